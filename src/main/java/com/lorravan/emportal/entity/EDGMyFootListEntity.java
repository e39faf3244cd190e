package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * Reply of the user's footprints (recently visited items).
 */
public class EDGMyFootListEntity extends EDGListReply<EDGMyFootListEntity.Result> {

    public static class Result implements Serializable {
        private String keyId;
        private String appId;
        private String title;
        private String createDate;
        private String ext2;

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getExt2() {
            return ext2;
        }

        public void setExt2(String ext2) {
            this.ext2 = ext2;
        }
    }
}
