/*
 * Holds the display and signing settings a revision dialog is configured with: text colour, size
 * and font, stamp alignment, bitmap load size, view dimensions, stamp and history flags, and pen
 * colour, size and type. Each setter stores its argument in the matching protected field, which
 * code in this package reads directly. Only setContentFontInfo checks any input. Fields keep the
 * initial values shown (black colours, left alignment, both flags true, -1 for sizes and
 * dimensions) until a setter replaces them.
 */
package com.almetix.apprevision;

import android.graphics.Color;

import com.almetix.iapprevision.iAppRevisionFont;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;

class CommonDialog {

    protected String offLineUrl;

    protected int contentColor = Color.BLACK;

    protected float textSize;

    protected iAppRevisionFont contentFace = new iAppRevisionFont();


    protected iAppRevisionSVGCommon.StampAlign stampAlign = iAppRevisionSVGCommon.StampAlign.ALIGN_LEFT;


    protected float loadBitmapSize = -1f;

    protected int revision_view_height = -1;
    protected int revision_view_width = -1;

    protected boolean isAddStamp = true;

    protected boolean isBuildHistoryData = true;

    protected int sign_color = Color.BLACK;
    protected float sign_size = -1f;
    protected int sign_type = 0;

    public void setReivisionViewSize(int revision_view_width,
                                     int revision_view_height) {
        this.revision_view_width = revision_view_width;
        this.revision_view_height = revision_view_height;
    }

    /**
     * Colour and font are always replaced, even with null, but the size changes only when it is
     * positive. A textSize of 0 or -3 keeps the previous value, which starts at 0.0f.
     */
    public void setContentFontInfo(int textColor, float textSize,
                                   iAppRevisionFont fontType) {
        this.contentColor = textColor;
        this.contentFace = fontType;
        if (textSize > 0.0f)
            this.textSize = textSize;
    }

    public void setStampAlign(iAppRevisionSVGCommon.StampAlign stampAlign) {
        this.stampAlign = stampAlign;
    }

    public void setLoadBitmapSize(float loadSize) {
        this.loadBitmapSize = loadSize;
    }

    public void setAddStamp(boolean win_layout) {
        this.isAddStamp = win_layout;
    }

    public void setBuildHistoryData(boolean isBuildHistoryData) {
        this.isBuildHistoryData = isBuildHistoryData;
    }

    public void setRegisterUrl(String offLineUrl) {
        this.offLineUrl = offLineUrl;
    }

    public int getSign_color() {
        return sign_color;
    }

    public void setSign_color(int sign_color) {
        this.sign_color = sign_color;
    }

    public float getSign_size() {
        return sign_size;
    }

    public void setSign_size(float sign_size) {
        this.sign_size = sign_size;
    }

    public int getSign_type() {
        return sign_type;
    }

    public void setSign_type(int sign_type) {
        this.sign_type = sign_type;
    }
}
