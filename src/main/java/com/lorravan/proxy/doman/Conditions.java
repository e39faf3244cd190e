package com.lorravan.proxy.doman;

import java.util.ArrayList;

/**
 * A filter of a report request, e.g. field 1001 with relation "in" and a list of values.
 */
public class Conditions {

    public long field_id;
    public String field_name;
    public String relation;
    public ArrayList<String> value;
}
