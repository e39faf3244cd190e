/*
 * Search request parameters, with the paging values held as strings rather than numbers.
 */
package com.lorravan.emportal.ui.document.data;

public class DocumentSerachParmarsEntity {

    public String name;
    public String nodeIds;
    public String userId;
    public String pageSize;
    public String pageNum;

}
