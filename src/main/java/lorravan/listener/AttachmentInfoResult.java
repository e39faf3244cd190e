package lorravan.listener;

import java.io.Serializable;

/**
 * A prepared attachment: the address to download it from and its file name.
 */
public class AttachmentInfoResult implements Serializable {

    private String downloadURL;
    private String fileName;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
