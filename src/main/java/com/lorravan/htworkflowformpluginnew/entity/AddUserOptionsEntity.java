/*
 * Response holder carrying a status code, messages and the resulting UserOption.
 */
package com.lorravan.htworkflowformpluginnew.entity;

public class AddUserOptionsEntity {
    public String message;
    public int code;
    public UserOption result;
    public String debugMsg;
}
