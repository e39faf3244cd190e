/*
 * Serializable notice entry whose title, iconurl, otherInfo1 and otherInfo2 fill the list
 * adapter's rows. Several fields are typed Object, so they carry whatever value the parser
 * supplies.
 */
package com.lorravan.emportal.ui.announcement.entity;

import java.io.Serializable;

public class GetNoticeListByConditionResult implements Serializable {

    public Object adapterUrl;
    public Object dataId;
    public String formId;
    public String iconurl;
    public Object iconTagValue;
    public String id;
    public Object todoFlag;
    public String newTag;
    public String url;
    public Object empCisConfig;
    public long appId;
    public String title;
    public String time;
    public Object subSystemId;
    public String otherInfo1;
    public String otherInfo2;

}
