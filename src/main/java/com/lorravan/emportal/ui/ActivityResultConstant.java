/*
 * Defines two shared integer result codes, 30 and 19.
 */
package com.lorravan.emportal.ui;

public class ActivityResultConstant {
    //分配回执的是RESULT_OK
    public static final int DOACTION_RESULT_OK = 30;

    //征文保存过的RESULT_OK
    public static final int SAVEOCUS_RESULT_OK = 19;
}
