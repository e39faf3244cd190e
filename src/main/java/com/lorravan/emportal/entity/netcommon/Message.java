/*
 * Error message model with a boxed status code, server message text and element name, reached
 * through getters and setters and printable through toString.
 */
package com.lorravan.emportal.entity.netcommon;

import java.io.Serializable;

/**
 * 代表错误信息的model类
 *
 *
 */
public class Message implements Serializable {

    /**
     * Matches the serial id of com.lorravan.emportal.entity.Message, though the two are separate
     * classes in different packages.
     */
    private static final long serialVersionUID = 7357349180283089241L;
    private Integer mStatusCode;
    //服务端消息
    private String mStatusMessage;
    private String mElementName;

    public Integer getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(Integer mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(String mStatusMessage) {
        this.mStatusMessage = mStatusMessage;
    }

    public String getElementName() {
        return mElementName;
    }

    public void setElementName(String mElementName) {
        this.mElementName = mElementName;
    }

    @Override
    public String toString() {
        // Quotes the two strings but not the code, and a null field prints as the word null, e.g.
        // code 3, no message and element "x" give Message{mStatusCode=3, mStatusMessage='null',
        // mElementName='x'}.
        return "Message{" +
                "mStatusCode=" + mStatusCode +
                ", mStatusMessage='" + mStatusMessage + '\'' +
                ", mElementName='" + mElementName + '\'' +
                '}';
    }
}
