/*
 * Bundles a log target directory, file name, content and a flag for whether the entry should be
 * written.
 */
package com.welbefen.kit.api.bean;

public class MXLogBean {

    private String dir;
    private String name;
    private String content;
    private boolean needLog;

    /**
     * Private, so outside code must pass all four values through the public constructor; the
     * setters can still change them afterwards.
     */
    private MXLogBean() {
    }

    public MXLogBean(String dir, String name, String content, boolean needLog) {
        this.dir = dir;
        this.name = name;
        this.content = content;
        this.needLog = needLog;
    }

    public String getContent() {
        return content;
    }

    public String getDir() {
        return dir;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedLog() {
        return needLog;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedLog(boolean needLog) {
        this.needLog = needLog;
    }
}
