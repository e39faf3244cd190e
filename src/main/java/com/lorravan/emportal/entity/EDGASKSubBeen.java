package com.lorravan.emportal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the questions and answers of one consultation category.
 */
public class EDGASKSubBeen implements Serializable {

    private int code;
    private String message;
    private List<Result> result;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
