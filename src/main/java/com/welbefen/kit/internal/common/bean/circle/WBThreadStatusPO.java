package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

/**
 * Counters of a circle thread: updates (the message and its replies) and shares.
 */
public class WBThreadStatusPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int updates;
    private int shares;

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }
}
