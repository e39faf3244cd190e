package com.lanlarix.updownloadmanagement.uploadbean;

import java.io.Serializable;

/**
 * One big-file upload task: the file (path, name, length), its chunks (whether it is chunked, the
 * chunk count and the next chunk to send), the task's identity (md5 + time, also TASK_ID in
 * T_UPLOADTASKTABLE), the server's batch number and the form it belongs to.
 */
public class ChunkInfo implements Serializable {

    private String filePath;
    private String fileName;
    private long fileLength;
    private boolean isChunk;
    private int chunks;
    private int chunk;
    private int uploadStatus;
    private String formId;
    private String uniqueId;
    private String submitBean;
    private String md5;
    private String createTime;
    private String taskName;
    private int mediaDuration;
    private String batchNumber;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /** The whole file's size (the file is sent in chunks of UploadFileContast.chunkSize). */
    public long getFileSize() {
        return fileLength;
    }

    public boolean isChunk() {
        return isChunk;
    }

    public void setIsChunk(boolean isChunk) {
        this.isChunk = isChunk;
    }

    public int getChunks() {
        return chunks;
    }

    public void setChunks(int chunks) {
        this.chunks = chunks;
    }

    /** Index of the next chunk to send (0 for a new task). */
    public int getChunk() {
        return chunk;
    }

    public void setChunk(int chunk) {
        this.chunk = chunk;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getSubmitBean() {
        return submitBean;
    }

    public void setSubmitBean(String submitBean) {
        this.submitBean = submitBean;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }
}
