/*
 * Response whose boolean Result reports the outcome, alongside code and messages.
 */
package com.lorravan.htworkflowformpluginnew.entity;

public class OpintionDelectOrEditResult {
    public String debugMsg;
    public boolean Result;
    public String message;
    public int code;
}
