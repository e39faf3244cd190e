/*
 * Request body naming the app, app version and user, with one sort order and a list of filter
 * Conditions, each made of a field, a relation and values.
 */
package com.lorravan.MyView.barline.requestbean;

import com.lorravan.proxy.doman.Conditions;

import java.util.ArrayList;

public class BarRequsetnBean {
    /**
     * conditions : [{"field_id":1001,"field_name":"业务日期","relation":"in","value":["1456988505468","1456988705468"]}]
     */

    public String app_id;
    public String app_version_id;
    public String user_id;
    public BarLineOrder order;
    public ArrayList<Conditions> conditions;


}
