package com.lorravan.htworkflowformpluginnew.entity;

import com.lorravan.proxy.doman.ServerReply;

import java.io.Serializable;

import lorravan.listener.AttachmentInfoResult;

/**
 * Reply to "is the attachment ready on the server": once finished, where to download it.
 */
public class DownFilesIsFinishResultInfo extends ServerReply<DownFilesIsFinishResultInfo.Result> implements Serializable {

    /** The reply's result; an empty one until the reply has been read. */
    @Override
    public Result getResult() {
        if (super.getResult() == null) {
            setResult(new Result());
        }
        return super.getResult();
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
