/*
 * Serializable wrapper whose only field, page, holds a VideoListPageBean.
 */
package com.lorravan.video.bean;

import java.io.Serializable;

public class VideoListResultBean implements Serializable{

    public VideoListPageBean page;

}
