package com.lorravan.commonx.base.db.table;

/**
 * One reported key with its value.
 */
public class KeyValue {

    public String key;
    public Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
