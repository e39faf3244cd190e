/*
 * Checked exception that carries only a message string.
 */
package peltetec.com.chatkit.error;

/**
 * 自定义 ChatKit 异常
 */
public class ChatKitException extends Exception {

    public ChatKitException(String msg) {
        super(msg);
    }
}
