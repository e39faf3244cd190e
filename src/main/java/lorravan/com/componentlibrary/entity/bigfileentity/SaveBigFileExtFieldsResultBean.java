/*
 * Result of a save call: a numeric code, a debug message and a message.
 */
package lorravan.com.componentlibrary.entity.bigfileentity;

public class SaveBigFileExtFieldsResultBean {

    public int code;
    public String debugMsg;
    public String message;
}
