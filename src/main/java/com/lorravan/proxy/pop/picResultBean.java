package com.lorravan.proxy.pop;

/**
 * Reply of filecontroller/getPicture: the path of the advert picture.
 */
public class picResultBean {

    public int code;
    public String message;
    public PicResult result;

    public static class PicResult {
        public String picPath;
    }
}
