package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * Reply of the user's collection (favourites).
 */
public class EDGCollectionEntity extends EDGListReply<EDGCollectionEntity.Result> {

    public static class Result implements Serializable {
        private String keyId;
        private String appId;
        private String title;
        private String createDate;
        private String systemCode;
        private String type;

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

        public String getSystemCode() {
            return systemCode;
        }

        public void setSystemCode(String systemCode) {
            this.systemCode = systemCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
