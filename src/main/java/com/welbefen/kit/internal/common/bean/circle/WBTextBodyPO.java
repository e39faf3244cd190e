package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

/**
 * Text of a circle message, as rich (marked-up) and plain text.
 */
public class WBTextBodyPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private String rich;
    private String plain;

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getPlain() {
        return plain;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }
}
