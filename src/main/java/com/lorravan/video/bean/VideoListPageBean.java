package com.lorravan.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the video list.
 */
public class VideoListPageBean implements Serializable {

    public int pageNum;
    public int pageSize;
    public int total;
    public List<VideoDetailInfo> list;
}
