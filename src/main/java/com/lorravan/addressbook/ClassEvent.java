/*
 * Plain holder with public fields whose toString reports only msg.
 */
package com.lorravan.addressbook;

public class ClassEvent {
    public int number;
    public String msg;
    public boolean isWelcome;
    public  boolean Control_portal;//控制常用导航

    @Override
    public String toString() {
        return "msg:" + msg;
    }

}
