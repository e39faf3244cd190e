package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

import lorravan.com.componentlibrary.entity.ResultReply;
import lorravan.listener.AttachmentInfoResult;

/**
 * Reply to "is the attachment ready on the server": once finished, where to download it.
 */
public class DownFilesIsFinishResultInfo extends ResultReply<DownFilesIsFinishResultInfo.Result> {

    @Override
    protected Result newResult() {
        return new Result();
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
