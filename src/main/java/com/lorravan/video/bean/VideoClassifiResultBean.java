/*
 * Response envelope: status code, message texts and a VideoClassifiResBean in result.
 */
package com.lorravan.video.bean;

public class VideoClassifiResultBean {

    public int code;
    public String message;
    public String debugMsg;
    public VideoClassifiResBean result;

}
