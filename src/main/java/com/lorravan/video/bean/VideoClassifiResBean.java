/*
 * Holds the list of VideoClassifiVideoTypeListBean entries from a response payload.
 */
package com.lorravan.video.bean;

import java.util.List;

public class VideoClassifiResBean {

    public List<VideoClassifiVideoTypeListBean> pjVideoTypeList;

}
