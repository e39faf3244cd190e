/*
 * Serializable record of one upload task, its file and its chunk progress, so the whole record can
 * go through Java serialization. Most fields are Strings, even positions, sizes and counts, so
 * callers must parse them before doing arithmetic.
 */
package com.lanlarix.updownloadmanagement.uploadbean;

import java.io.Serializable;


public class UploadFileInfoBean implements Serializable {
    public String threadLimitNum;
    public String totolNum;
    public String uploadThreadNum;
    public String uniqueId;
    public String skipSize;
    public String byteSize;
    public String status;
    public String fileLength;
    public String startPos;
    public String endPos;
    public String len;
    public String uploadTime;
    public String isHolded;
    public String serversID;
    public String wasteTime;
    public String resultErrMsg;
    public String fileName;
    /**
     * This is the only field given an initial value, so a new instance starts unchecked.
     */
    public boolean delectChecked = false;
    public String TASK_ID;
    public String isChunk;
    public String isMergeFile;
    /**
     * The chunk count and index are ints, unlike the string-typed positions and sizes above, so
     * they need no parsing.
     */
    public int chunks;
    public int chunk;
    public int mediaDuration;
    public String batchId;
    public String batchNumber;
    public String port;
    public String uploadUserId;
    public String ip;
    public String formId;
    public String taskName;
    public String createTime;
    public String fileId;
    public String clientIp;
    public String taskNo;
    public String filePath;
    public String submitBean;

}
