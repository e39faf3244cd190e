/*
 * Pairs an injected value with its parent id for use as a map or set key. Equality and hash both
 * use the two fields, and a null value matches only another null.
 */
package com.lorravan.commonx.base.view;

/**
 * View注入信息
 */
public class ViewInjectInfo {
    public Object value;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewInjectInfo)) return false;

        ViewInjectInfo that = (ViewInjectInfo) o;

        if (parentId != that.parentId) return false;
        if (value == null) {
            return that.value == null;
        }
        //noinspection SimplifiableIfStatement
        else {
            return value.equals(that.value);
        }

    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        // Example: an Integer value 5 (hash 5) with parentId 2 gives 31*5+2 = 157.
        result = 31 * result + parentId;
        return result;
    }
}
