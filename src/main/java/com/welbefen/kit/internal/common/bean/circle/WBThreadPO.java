/*
 * Holds one thread record and orders threads for sorting. Two setters accept loosely typed input.
 * setStats takes either a parsed JSON object, which it converts into a WBThreadStatusPO through
 * the inherited mapToBean, or a ready status object. setUpdated_at formats the time text and also
 * fills the numeric updated_time. compareTo reads that numeric field and orderBy, so both orderBy
 * and updated_at must be set before a list of these is sorted.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.internal.common.bean.AbstractPO;

import java.util.List;

public class WBThreadPO extends AbstractPO implements Comparable<WBThreadPO> {
    private static final long serialVersionUID = 6080104832600411356L;
    
    private int id;
    private int thread_starter_id;
    private String url;
    private String orderBy;
    /**
     * Replaced only by setStats, and only when it is given a JSONObject or a WBThreadStatusPO; it
     * stays null otherwise.
     */
    private WBThreadStatusPO stats;
    private String updated_at;
    /**
     * Derived from updated_at in setUpdated_at and has no setter of its own. It stays 0 until that
     * setter runs with a non-empty formatted value.
     */
    private long updated_time;
    private long last_modified_at;
    private boolean has_attachments;
    private List<TopicAttachmentPO> topics;
    
    public int getId() {
        return id;
    }
    
    public long getLast_modified_at() {
        return last_modified_at;
    }
    
    public String getOrderBy() {
        return orderBy;
    }
    
    public WBThreadStatusPO getStats() {
        return stats;
    }
    
    public int getThread_starter_id() {
        return thread_starter_id;
    }
    
    public List<TopicAttachmentPO> getTopics() {
        return topics;
    }
    
    public String getUpdated_at() {
        return updated_at;
    }
    
    public long getUpdated_time() {
        return updated_time;
    }
    
    public String getUrl() {
        return url;
    }
    
    public boolean isHas_attachments() {
        return has_attachments;
    }
    
    public void setHas_attachments(boolean has_attachments) {
        this.has_attachments = has_attachments;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setLast_modified_at(long last_modified_at) {
        this.last_modified_at = last_modified_at;
    }
    
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
    
    /**
     * Any other argument, null included, leaves the current stats as they are rather than clearing
     * them.
     */
    public void setStats(Object statsTemp) {
        if (statsTemp != null && statsTemp instanceof JSONObject) {
            WBThreadStatusPO bean = new WBThreadStatusPO();
            this.stats = (WBThreadStatusPO) bean.mapToBean(statsTemp);
        }
        else if (statsTemp != null && statsTemp instanceof WBThreadStatusPO) {
            this.stats = (WBThreadStatusPO) statsTemp;
        }
    }
    
    public void setThread_starter_id(int thread_starter_id) {
        this.thread_starter_id = thread_starter_id;
    }
    
    public void setTopics(List<TopicAttachmentPO> topics) {
        this.topics = topics;
    }
    
    public void setUpdated_at(String updated_at) {
        // The formatted string is kept and then parsed as a whole number, so updated_at ends up
        // holding digits. If formatting yields null or an empty string, updated_time keeps its
        // previous value. Non-numeric text makes Long.parseLong throw NumberFormatException.
        this.updated_at = DateTimeHelper.formatDateTime(updated_at, null);
        if (this.updated_at != null && !"".equals(this.updated_at)) {
            this.updated_time = Long.parseLong(this.updated_at);
        }
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * With orderBy "thread" sorts by id descending, otherwise by update time descending.
     */
    @Override
    public int compareTo(WBThreadPO another) {
        // Starts at -1; equal update times give 0.
        int rel = -1;
        // Only this object's orderBy picks the rule; the other thread's orderBy is ignored.
        if (this.orderBy != null && !"".equals(this.orderBy) && "thread".equals(this.orderBy)) {
            // A missing other thread, or an id of 0 on either side, returns -1 and places this one
            // first.
            if (another == null || another.getId() == 0 || this.id == 0) {
                return rel;
            }
            else {
                // Sorts by id, highest first: this id 5 against another id 9 gives 4, so this
                // thread sorts after thread 9.
                return another.getId() - id;
            }
        }
        else {
            // Sorts by update time, newest first. Equal times give 0.
            if (another.getUpdated_time() > updated_time) {
                // A later time on the other thread gives 1, so this one moves after it; a later
                // time on this side keeps the starting -1.
                rel = 1;
            }
            else if (another.getUpdated_time() == updated_time) {
                rel = 0;
            }
        }
        return rel;
    }
}
