package com.welbefen.kit.internal.common.bean.circle;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.AbstractPO;
import com.welbefen.kit.internal.common.bean.WBNetworkPO;

/**
 * A request (to join a network or a group, or addressed to a user) that a notification tells of.
 */
public class WBRequestPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private WBTargetPO targetPO;
    private WBNetworkPO networkPO;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public WBTargetPO getTargetPO() {
        return targetPO;
    }

    /**
     * The server's "target" object; a JSONObject is mapped, a WBTargetPO kept.
     */
    public void setTarget(Object target) {
        if (target instanceof JSONObject) {
            this.targetPO = (WBTargetPO) new WBTargetPO().mapToBean(target);
        } else if (target instanceof WBTargetPO) {
            this.targetPO = (WBTargetPO) target;
        }
    }

    public WBNetworkPO getNetworkPO() {
        return networkPO;
    }

    /**
     * The server's "network" object; a JSONObject is mapped, a WBNetworkPO kept.
     */
    public void setNetwork(Object network) {
        if (network instanceof JSONObject) {
            this.networkPO = (WBNetworkPO) new WBNetworkPO().mapToBean(network);
        } else if (network instanceof WBNetworkPO) {
            this.networkPO = (WBNetworkPO) network;
        }
    }
}
