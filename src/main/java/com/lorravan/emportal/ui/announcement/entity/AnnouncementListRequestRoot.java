/*
 * Serializable notice-list query parameters: paging by start and end record indexes held as
 * strings, a time range, a title keyword, and extra field-value filters in otherConditions.
 */
package com.lorravan.emportal.ui.announcement.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AnnouncementListRequestRoot implements Serializable {
    public String flag;
    public String startTime;
    public String endTime;
    public String appId;
    public String recordStartIndex;
    public String dbIdentifier;
    public String userId;
    public String recordEndIndex;
    public String modelName;
    public String titleKeyWord;
    public ArrayList<OtherConditionsRequest> otherConditions;
}
