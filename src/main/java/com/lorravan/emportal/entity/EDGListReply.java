package com.lorravan.emportal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The reply shape of the EDG portal services: a code, a message and the list of results.
 * Each reply class names the type of its results.
 */
public class EDGListReply<R> implements Serializable {

    private int code;
    private String message;
    private List<R> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<R> getResult() {
        return result;
    }

    public void setResult(List<R> result) {
        this.result = result;
    }
}
