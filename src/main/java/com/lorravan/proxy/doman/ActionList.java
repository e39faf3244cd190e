package com.lorravan.proxy.doman;

/**
 * An action offered on a work item (e.g. the first action's name is shown on the item).
 */
public class ActionList {

    private String actionId;
    private String actionName;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
