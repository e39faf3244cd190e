package com.welbefen.kit.internal.common.bean.circle;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.AbstractPO;

/**
 * Who answered an event, by answer: yes (joins), no, maybe.
 */
public class ActivityResponsePO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private MessageAttributePO yes = new MessageAttributePO();
    private MessageAttributePO no = new MessageAttributePO();
    private MessageAttributePO maybe = new MessageAttributePO();

    public MessageAttributePO getYes() {
        return yes;
    }

    public MessageAttributePO getNo() {
        return no;
    }

    public MessageAttributePO getMaybe() {
        return maybe;
    }

    public void setYes(Object yes) {
        this.yes = toAttribute(yes, this.yes);
    }

    public void setNo(Object no) {
        this.no = toAttribute(no, this.no);
    }

    public void setMaybe(Object maybe) {
        this.maybe = toAttribute(maybe, this.maybe);
    }

    /**
     * A JSONObject is mapped into a new MessageAttributePO and a MessageAttributePO is kept as is;
     * anything else keeps the current value.
     */
    private static MessageAttributePO toAttribute(Object value, MessageAttributePO current) {
        if (value instanceof JSONObject) {
            return (MessageAttributePO) new MessageAttributePO().mapToBean(value);
        } else if (value instanceof MessageAttributePO) {
            return (MessageAttributePO) value;
        }
        return current;
    }
}
