package com.lorravan.emportal.ui.login.data.logindata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the portal sign-in (logincontroller/login): code 200 with the signed-in user, else a
 * message.
 */
public class LoginEntity implements Serializable {

    private int code;
    private String message;
    private String debugMsg;
    private LoginResult result;

    /**
     * The signed-in user: tokens, ids, the accounts in other systems and the IM networks.
     */
    public static class LoginResult implements Serializable {
        public String accessToken;
        public String refreshToken;
        /** 0: portal user, 1: IM user */
        public int isEMIUser;
        private String userId;
        private String userName;
        private String loginName;
        private String groupCorpId;
        private ArrayList<CisAccount> cisAccountList;
        private ArrayList<PNList> pnList;

        public int getIsEMIUser() {
            return isEMIUser;
        }

        public void setIsEMIUser(int isEMIUser) {
            this.isEMIUser = isEMIUser;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getGroupCorpId() {
            return groupCorpId;
        }

        public void setGroupCorpId(String groupCorpId) {
            this.groupCorpId = groupCorpId;
        }

        public ArrayList<CisAccount> getCisAccountList() {
            return cisAccountList;
        }

        public void setCisAccountList(ArrayList<CisAccount> cisAccountList) {
            this.cisAccountList = cisAccountList;
        }

        public ArrayList<PNList> getPnList() {
            return pnList;
        }

        public void setPnList(ArrayList<PNList> pnList) {
            this.pnList = pnList;
        }
    }

    /**
     * The user's account in another system; applyType "1" is the OA account.
     */
    public static class CisAccount implements Serializable {
        public String applyType;
        public String cisAccountId;
        public String cisDeptId;
        public String cisDeptName;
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

    public String getDebugMsg() {
        return debugMsg;
    }

    public void setDebugMsg(String debugMsg) {
        this.debugMsg = debugMsg;
    }

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }
}
