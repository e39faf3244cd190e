package com.lorravan.proxy.doman;

import java.util.ArrayList;

/**
 * The slices of a pie report.
 */
public class PicDataMessage {

    public String unit;
    public ArrayList<Datas> data;
    public PicTitleMessage pieStyle;
}
