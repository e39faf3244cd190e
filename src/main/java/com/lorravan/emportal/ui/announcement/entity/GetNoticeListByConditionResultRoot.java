/*
 * Response wrapper pairing a numeric code and message with the list of notice entries.
 */
package com.lorravan.emportal.ui.announcement.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetNoticeListByConditionResultRoot implements Serializable {
    public int code;
    public Object debugMsg;
    public String msg;
    public ArrayList<GetNoticeListByConditionResult> result;
}
