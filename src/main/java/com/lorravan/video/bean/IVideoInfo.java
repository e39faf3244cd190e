/*
 * Serializable contract that supplies a playable video's display title and path.
 */
package com.lorravan.video.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoTitle();

    String getVideoPath();
}
