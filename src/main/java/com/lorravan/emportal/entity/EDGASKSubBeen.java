package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * Reply of the questions and answers of one consultation category.
 */
public class EDGASKSubBeen extends EDGListReply<EDGASKSubBeen.Result> {

    public static class Result implements Serializable {
        private String title;
        private String answer;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
