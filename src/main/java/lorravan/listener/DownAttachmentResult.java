/*
 * Holder for the outcome of an attachment download: the parsed attachment info, an error message
 * and an integer finished marker, each reached through a getter and setter pair.
 */
package lorravan.listener;

public class DownAttachmentResult {
 private AttachmentInfoResult attachmentInfoResult;
 private String  erroMsg ;
 /**
  * Stays 0 until setFinished is called.
  */
 private int  finished ;


    public void setAttachmentInfoResult(AttachmentInfoResult attachmentInfoResult) {
        this.attachmentInfoResult = attachmentInfoResult;
    }

    public AttachmentInfoResult getAttachmentInfoResult() {
        return attachmentInfoResult;
    }

    public void setErroMsg(String erroMsg) {
        this.erroMsg = erroMsg;
    }

    public String getErroMsg() {
        return erroMsg;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getFinished() {
        return finished;
    }
}
