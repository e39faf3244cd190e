package com.welbefen.kit.internal.common.bean;

/**
 * Counters of a circle group as the server sends them in its "stats" object.
 */
public class GroupStatusPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int members;
    private int updates;

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }
}
