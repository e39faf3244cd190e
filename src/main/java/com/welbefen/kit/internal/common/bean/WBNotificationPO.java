package com.welbefen.kit.internal.common.bean;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBRequestPO;
import com.welbefen.kit.internal.common.bean.circle.WBTargetPO;
import com.welbefen.kit.internal.common.util.NotificationType;

import java.util.List;

/**
 * A circle notification: who acted (activity), on what, and the messages or requests it is about.
 */
public class WBNotificationPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private NotificationType notificationType;
    private ActivityPO activityPO;
    private List<MessagePO> messagePOList;
    private List<WBRequestPO> requestPOList;

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public ActivityPO getActivityPO() {
        return activityPO;
    }

    public void setActivityPO(ActivityPO activityPO) {
        this.activityPO = activityPO;
    }

    public List<MessagePO> getMessagePOList() {
        return messagePOList;
    }

    public void setMessagePOList(List<MessagePO> messagePOList) {
        this.messagePOList = messagePOList;
    }

    public List<WBRequestPO> getRequestPOList() {
        return requestPOList;
    }

    public void setRequestPOList(List<WBRequestPO> requestPOList) {
        this.requestPOList = requestPOList;
    }

    /**
     * The activity a notification reports: the ids of the people who acted and what they acted on
     * (raw target objects, and the same as beans).
     */
    public static class ActivityPO extends AbstractPO {

        private static final long serialVersionUID = 1L;

        private JSONArray actor_ids;
        private JSONArray targets;
        private List<WBTargetPO> targetList;

        public JSONArray getActor_ids() {
            return actor_ids;
        }

        public void setActor_ids(JSONArray actor_ids) {
            this.actor_ids = actor_ids;
        }

        public JSONArray getTargets() {
            return targets;
        }

        @SuppressWarnings("unchecked")
        public void setTargets(JSONArray targets) {
            this.targets = targets;
            this.targetList = (List<WBTargetPO>) collectionConvert(targets, WBTargetPO.class);
        }

        public List<WBTargetPO> getTargetList() {
            return targetList;
        }
    }
}
