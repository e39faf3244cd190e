/*
 * Declares a callback that receives a list of Doc items and a validation flag.
 */
package com.lorravan.htworkflowformpluginnew.listener;

import com.lorravan.htworkflowformpluginnew.entity.Doc;

import java.util.ArrayList;

public interface IWorkFlowCheckCountBack {
    void workFlowCheckCount(ArrayList<Doc> list, boolean ValidateUnion);
}
