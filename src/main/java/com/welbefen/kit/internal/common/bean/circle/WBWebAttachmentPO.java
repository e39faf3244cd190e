package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

/**
 * A third-party (web) module attached to a circle message; m_url is the page that shows it.
 */
public class WBWebAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String m_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getM_url() {
        return m_url;
    }

    public void setM_url(String m_url) {
        this.m_url = m_url;
    }
}
