/*
 * One video type entry whose public fields are bound from JSON. Most values are Strings, even
 * numeric-sounding ones such as pageNum and pageSize; statusFlag is an int and page is a list of
 * strings.
 */
package com.lorravan.video.bean;

import java.util.List;

public class VideoClassifiVideoTypeListBean  {

    public String id;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public String remark;
    public String orderBy;
    public String displayOrder;
    public String pageNum;
    public String pageSize;
    public String groupCorpId;
    public String typeName;
    public int statusFlag;
    public String picPath;
    public String pictureId;
    public List<String> page;

}
