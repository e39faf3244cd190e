/*
 * Groups a Message, an int Status and a PicDataResult as public fields.
 */
package com.lorravan.proxy.doman;

import com.lorravan.emportal.ui.daiban.MineMode.Message;

public class ResultPic {
    public Message Message;
    public int Status;
    public PicDataResult Result;
}
