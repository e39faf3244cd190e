/*
 * Serializable response wrapping a PdfSignInfoResult together with status code and messages.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

public class PdfSignInfoRootResult implements Serializable {

    public String debugMsg;
    public PdfSignInfoResult result;
    public int code;
    public String message;

}
