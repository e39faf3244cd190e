package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of people tied to a circle message (who liked it, bookmarked it, or answered an event
 * one way): their ids as text and their count.
 */
public class MessageAttributePO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int count;
    private List<String> ids = new ArrayList<String>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getIds() {
        return ids;
    }

    /**
     * Takes the server's id list (numbers or text) and keeps each id as text, so lookups by
     * String.valueOf(id) match. Null leaves the list as it was.
     */
    public void setIds(Object ids) {
        if (ids instanceof List) {
            List<String> list = new ArrayList<String>();
            for (Object id : (List<?>) ids) {
                if (id != null) {
                    list.add(String.valueOf(id));
                }
            }
            this.ids = list;
        }
    }
}
