package lorravan.com.componentlibrary.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the document detail request: status, message and the document (its tabs, actions,
 * attachments and the values the user has edited so far).
 */
public class DocResultInfo extends ResultReply<DocResultInfo.Result> {

    @Override
    protected Result newResult() {
        return new Result();
    }

    /** The document of a detail reply. */
    public static class Result implements Serializable {

        private String docId;
        private String docTitle;
        private String flowId;
        private String flowName;
        private String currentTrackId;
        private String currentNodeId;
        private String currentNodeName;
        private String systemCode;
        private String todoFlag;
        private List<InfoTab> tabs;
        private List<ActionInfo> listActionInfo;
        private List<AttachmentInfo> listAttInfo;
        private List<EditField> editFields = new ArrayList<EditField>();

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getDocTitle() {
            return docTitle;
        }

        public void setDocTitle(String docTitle) {
            this.docTitle = docTitle;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public String getFlowName() {
            return flowName;
        }

        public void setFlowName(String flowName) {
            this.flowName = flowName;
        }

        public String getCurrentTrackId() {
            return currentTrackId;
        }

        public void setCurrentTrackId(String currentTrackId) {
            this.currentTrackId = currentTrackId;
        }

        public String getCurrentNodeId() {
            return currentNodeId;
        }

        public void setCurrentNodeId(String currentNodeId) {
            this.currentNodeId = currentNodeId;
        }

        public String getCurrentNodeName() {
            return currentNodeName;
        }

        public void setCurrentNodeName(String currentNodeName) {
            this.currentNodeName = currentNodeName;
        }

        public String getSystemCode() {
            return systemCode;
        }

        public void setSystemCode(String systemCode) {
            this.systemCode = systemCode;
        }

        public String getTodoFlag() {
            return todoFlag;
        }

        public void setTodoFlag(String todoFlag) {
            this.todoFlag = todoFlag;
        }

        public List<InfoTab> getTabs() {
            return tabs;
        }

        public void setTabs(List<InfoTab> tabs) {
            this.tabs = tabs;
        }

        public List<ActionInfo> getListActionInfo() {
            return listActionInfo;
        }

        public void setListActionInfo(List<ActionInfo> listActionInfo) {
            this.listActionInfo = listActionInfo;
        }

        public List<AttachmentInfo> getListAttInfo() {
            return listAttInfo;
        }

        public void setListAttInfo(List<AttachmentInfo> listAttInfo) {
            this.listAttInfo = listAttInfo;
        }

        /** Values edited on the document's forms (sent with an action). */
        public List<EditField> getEditFields() {
            return editFields;
        }

        /**
         * Keeps the edited values; fields that belong to no form row yet are marked with the data
         * id of the form they were edited on.
         */
        public void setEditFields(List<EditField> editFields, String dataId) {
            if (editFields != null) {
                for (EditField editField : editFields) {
                    if (editField != null && (editField.getDataId() == null || editField.getDataId().length() == 0)) {
                        editField.setDataId(dataId);
                    }
                }
            }
            setEditFields2(editFields);
        }

        /** Keeps the edited values as they are. */
        public void setEditFields2(List<EditField> editFields) {
            this.editFields = editFields == null ? new ArrayList<EditField>() : editFields;
        }
    }
}
