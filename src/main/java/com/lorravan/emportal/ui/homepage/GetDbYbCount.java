/*
 * Request holder for fetching to-do or done records: a start and end index, a to-do flag, a model
 * name and a title, all as strings that default to empty, plus an OAConText that starts null.
 */
package com.lorravan.emportal.ui.homepage;

import com.lorravan.emportal.entity.OAConText;

public class GetDbYbCount {
    public String recordStartIndex="";
    public String   recordEndIndex="";
    public String todoFlag="";
    public String ModelName="";
    public String Title="";
    public OAConText context;
}
