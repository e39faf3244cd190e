package com.lorravan.commonx.base.net;

/**
 * One file download of the DownloadManager and how far it got.
 */
public class DownloadInfo {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    private boolean autoResume;
    private boolean autoRename;
    private volatile State state = State.WAITING;
    private volatile long progress;
    private volatile long fileLength;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public long getProgress() {
        return progress;
    }

    void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
