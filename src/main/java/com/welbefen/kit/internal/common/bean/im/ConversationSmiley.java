package com.welbefen.kit.internal.common.bean.im;

import java.io.Serializable;

/**
 * A smiley: the text key that stands for it in a message and its picture.
 */
public class ConversationSmiley implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private int imageID;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
}
