package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

import java.util.ArrayList;
import java.util.List;

/**
 * The task part of a circle message: its title, its items, and the thread and group it belongs to.
 */
public class WBTaskAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private int thread_id;
    private int group_id;
    private boolean can_modify;
    private List<WBTaskItemPO> check_items = new ArrayList<WBTaskItemPO>();
    /** the task's own address, where its items are marked */
    private String api_url;

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public boolean isCan_modify() {
        return can_modify;
    }

    public void setCan_modify(boolean can_modify) {
        this.can_modify = can_modify;
    }

    public List<WBTaskItemPO> getCheck_items() {
        return check_items;
    }

    /**
     * The server's item array is mapped into WBTaskItemPO beans; a list of beans is kept as is.
     */
    @SuppressWarnings("unchecked")
    public void setCheck_items(Object check_items) {
        if (check_items instanceof List) {
            List<?> list = (List<?>) check_items;
            if (!list.isEmpty() && list.get(0) instanceof WBTaskItemPO) {
                this.check_items = (List<WBTaskItemPO>) list;
            } else {
                this.check_items = (List<WBTaskItemPO>) collectionConvert(list, WBTaskItemPO.class);
            }
        }
    }
}
