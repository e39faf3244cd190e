package lorravan.listener;

/**
 * Reply envelope of an attachment download request.
 */
public class DownAttachmentRoot {

    private int code;
    private String message;
    private String debugMsg;
    private DownAttachmentResult result;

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

    public String getDebugMsg() {
        return debugMsg;
    }

    public void setDebugMsg(String debugMsg) {
        this.debugMsg = debugMsg;
    }

    public DownAttachmentResult getResult() {
        return result;
    }

    public void setResult(DownAttachmentResult result) {
        this.result = result;
    }
}
