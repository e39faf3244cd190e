/*
 * Holds one string per bottom tab: display labels for most, component codes for GT and GZQ.
 */
package com.lorravan.proxy.myenum;

public enum ButtomEnum {
    DB("待办"), TXL("通讯录"), GT("app_messages"), GZQ("app_worksocial"), CJ("插件"), ZY("主页");

    public String s;

    private ButtomEnum(String s) {
        this.s = s;
    }
}
