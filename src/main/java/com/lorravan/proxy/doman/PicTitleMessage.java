/*
 * Plain holder of picture-title display settings as public fields, with no methods or validation.
 */
package com.lorravan.proxy.doman;

import com.lorravan.MyView.barline.bean.Title;

/**
 * 图片title实体类
 *
 */

public class PicTitleMessage {

    public float percent;
    public String backgroundColor;
    public String textColor;
    public boolean full;
    public String startAngle;
    public boolean clockWise;
    public Title title;
}
