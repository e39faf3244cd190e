package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

/**
 * One list row, with every field, dates included, kept as text.
 */
public class MyFQResult implements Serializable {
    public String docId;
    public String docTitle;
    public String flowName;
    public String iconUrl;
    public String sendFrom;
    public String sendDate;
    public String todoFlag;
    public String systemCode;
}
