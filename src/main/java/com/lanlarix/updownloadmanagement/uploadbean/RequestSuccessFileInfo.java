/*
 * Holder for one stored file's metadata, nested as the result payload in RequestSuccessReslut and
 * SmallFileUploadResultBean.
 */
package com.lanlarix.updownloadmanagement.uploadbean;


public class RequestSuccessFileInfo {
    public String fileId;
    public String sourceName;
    public String groupCorpId;
    public String fileDesc;
    public String fileCode;
    public String fileDate;
    public String filePath;
    public String extname;
    /**
     * The size is an int, unlike the string-typed fields around it, so it needs no parsing but
     * cannot go past Integer.MAX_VALUE.
     */
    public int	filesize;
    public String fileClassCode;
    public String updateTime;
    public String updateBy;
    public String createTime;
    public String createBy;
    public int statusFlag;
    public String filePurpose;
    public String filename;

}
