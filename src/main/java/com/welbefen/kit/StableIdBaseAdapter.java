package com.welbefen.kit;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Gives each item an id from a counter that only grows. Ids stay with their items through moves
 * and are not reused after a clear.
 */
public abstract class StableIdBaseAdapter extends BaseAdapter implements ColumnReorderable {
    public static final int INVALID_ID = -1;

    // each object needs to have an unique id, this is the next id to hand out
    private int nextId = INVALID_ID + 1;

    // store mapping between each unique object/item and it's current id
    private HashMap<Object, Integer> idMap = new HashMap<Object, Integer>();

    protected void assignIds(List<?> items) {
        for (Object o : items)
            assignId(o);
    }

    protected void assignId(Object o) {
        // Items are keyed by equals and hashCode. Assigning an equal item again replaces its
        // earlier id.
        idMap.put(o, nextId++);
    }

    @Override
    public final long getItemId(int position) {
        if (position >= 0 && position < idMap.size()) {
            Object item = getItem(position);
            return idMap.get(item);
        } else {
            return INVALID_ID;
        }
    }

    protected void releaseId(Object o) {
        idMap.remove(o);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    protected void clearIds() {
        idMap.clear();
    }

}
