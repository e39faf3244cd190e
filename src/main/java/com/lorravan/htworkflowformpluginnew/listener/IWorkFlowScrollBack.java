/*
 * Callback pair for animating a view out of sight and back again.
 */
package com.lorravan.htworkflowformpluginnew.listener;

public interface IWorkFlowScrollBack {
    void animateHide();
    void animateBack();
}
