/*
 * Sort setting for a request: an order type and a field name.
 */
package com.lorravan.MyView.barline.requestbean;

public class BarLineOrder {
    /**
     * order_type : 1
     * field_name : 1001_9001
     */

    public int order_type;
    public String field_name;
}
