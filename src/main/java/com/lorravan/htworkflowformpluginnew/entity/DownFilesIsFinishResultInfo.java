package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

import lorravan.listener.AttachmentInfoResult;

/**
 * Reply to "is the attachment ready on the server": once finished, where to download it.
 */
public class DownFilesIsFinishResultInfo implements Serializable {

    private int code;
    private String message;
    private Result result;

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

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements Serializable {

        private boolean finished;
        private AttachmentInfoResult attachmentInfoResult;

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public AttachmentInfoResult getAttachmentInfoResult() {
            return attachmentInfoResult;
        }

        public void setAttachmentInfoResult(AttachmentInfoResult attachmentInfoResult) {
            this.attachmentInfoResult = attachmentInfoResult;
        }
    }
}
