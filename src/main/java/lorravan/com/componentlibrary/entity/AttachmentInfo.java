package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * An attachment of a document: its id, title, file type (extension) and size in bytes.
 */
public class AttachmentInfo implements Serializable {

    private String attachmentID;
    private String attachmentTitle;
    private String attachmentType;
    private double attachmentSize;

    public String getAttachmentID() {
        return attachmentID;
    }

    public void setAttachmentID(String attachmentID) {
        this.attachmentID = attachmentID;
    }

    public String getAttachmentTitle() {
        return attachmentTitle;
    }

    public void setAttachmentTitle(String attachmentTitle) {
        this.attachmentTitle = attachmentTitle;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public double getAttachmentSize() {
        return attachmentSize;
    }

    public void setAttachmentSize(double attachmentSize) {
        this.attachmentSize = attachmentSize;
    }
}
