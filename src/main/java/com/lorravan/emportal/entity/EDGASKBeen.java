package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * Reply of the question categories of the online consultation.
 */
public class EDGASKBeen extends EDGListReply<EDGASKBeen.Result> {

    public static class Result implements Serializable {
        private String matterId;
        private String title;

        public String getMatterId() {
            return matterId;
        }

        public void setMatterId(String matterId) {
            this.matterId = matterId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
