/*
 * Holds integer request and result codes for activity exchanges, plus two mutable static fields,
 * otherses and isBack, shared by every caller in the process.
 */
package com.lorravan.htworkflowformpluginnew.constant;

import com.lorravan.htworkflowformpluginnew.entity.Others;

import java.util.ArrayList;

public class ActivityResultConstant {
    public static final int OPTION_REQUEST_CODE_0 = 0;
    public static final int OPTION_REQUEST_CODE_1 = 1;
    public static final int DOACTION_RESULT_OK = 30;
    public static final int SAVEOCUS_RESULT_OK = 19;
    public static final int POSITION_RESULT = 7001;


    public static ArrayList<Others> otherses = new ArrayList<>();
    public static boolean isBack = false;
}
