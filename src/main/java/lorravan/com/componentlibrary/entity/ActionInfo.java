package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * An action the user may take on a document (e.g. submit, return, save).
 */
public class ActionInfo implements Serializable {

    private String actionID;
    private String actionName;

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
