/*
 * Serializable response envelope with a code, message texts and a VideoListResultBean in result.
 */
package com.lorravan.video.bean;

import java.io.Serializable;

public class VideoListBean implements Serializable{

    public int code;
    public String message;
    public String debugMsg;
    public VideoListResultBean result;

}
