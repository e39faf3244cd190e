/*
 * Request parameters, all ints: a video type ID plus page number and size.
 */
package com.lorravan.video.bean;

public class VideoListRequestBean{

    public int videoTypeID;
    public int pageNum;//请求页码
    public int pageSize;

}
