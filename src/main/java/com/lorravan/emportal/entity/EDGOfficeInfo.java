package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * Reply of the matter (case) search: the cases with their state.
 */
public class EDGOfficeInfo extends EDGListReply<EDGOfficeInfo.Result> {

    public static class Result implements Serializable {
        private String codeNum;
        private String itemsOfApplication;
        private String department;
        private String demendUnit;
        private String applyTime;
        private String state;

        public String getCodeNum() {
            return codeNum;
        }

        public void setCodeNum(String codeNum) {
            this.codeNum = codeNum;
        }

        public String getItemsOfApplication() {
            return itemsOfApplication;
        }

        public void setItemsOfApplication(String itemsOfApplication) {
            this.itemsOfApplication = itemsOfApplication;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getDemendUnit() {
            return demendUnit;
        }

        public void setDemendUnit(String demendUnit) {
            this.demendUnit = demendUnit;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
