/*
 * Serializable set of boolean flags, all false until set, plus a nested AppsBean holding one more
 * flag; apps stays null until setApps is called. No serialVersionUID is declared, so Java
 * serialization computes one from the class structure, and adding or removing fields changes it
 * and stops earlier serialized data from reading back.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

public class LicensedModules implements Serializable {

    private AppsBean apps;
    private boolean appstore;
    private boolean im;
    private boolean mail;
    private boolean mxpp;
    private boolean work_circle;

    public AppsBean getApps() {
        return apps;
    }

    public boolean isAppstore() {
        return appstore;
    }

    public boolean isIm() {
        return im;
    }

    public boolean isMail() {
        return mail;
    }

    public boolean isMxpp() {
        return mxpp;
    }

    public boolean isWork_circle() {
        return work_circle;
    }

    public void setApps(AppsBean apps) {
        this.apps = apps;
    }

    public void setAppstore(boolean appstore) {
        this.appstore = appstore;
    }

    public void setIm(boolean im) {
        this.im = im;
    }

    public void setMail(boolean mail) {
        this.mail = mail;
    }

    public void setMxpp(boolean mxpp) {
        this.mxpp = mxpp;
    }

    public void setWork_circle(boolean work_circle) {
        this.work_circle = work_circle;
    }

    /**
     * Static nested class, so it can be created without a LicensedModules instance; it holds only
     * the app_video_chat flag, false by default.
     */
    public static class AppsBean {

        private boolean app_video_chat;

        public boolean isApp_video_chat() {
            return app_video_chat;
        }

        public void setApp_video_chat(boolean app_video_chat) {
            this.app_video_chat = app_video_chat;
        }
    }
}
