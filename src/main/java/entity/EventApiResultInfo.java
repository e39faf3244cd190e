/*
 * Serializable result holder with private fields behind getter and setter pairs: a message, an
 * EventApiInfo result and three separate int codes.
 */
package entity;

import java.io.Serializable;

public class EventApiResultInfo implements Serializable {

    private String message;
    private EventApiInfo Result;
    /**
     * Status, code and resultStatus are independent ints that read 0 until set; no method derives
     * one from another.
     */
    private int Status;

    private int code;
    private int resultStatus;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public EventApiInfo getResult() {
        return Result;
    }

    /**
     * The parameter is lowercase result, so the bare name Result here refers to the field.
     */
    public void setResult(EventApiInfo result) {
        Result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
