/*
 * Serializable holder for the login name, password, third-party user id and group id, all as
 * public strings.
 */
package com.lorravan.emportal.ui.login.data.logindata;

import java.io.Serializable;

/**
 * <p>Description： 登录， 密码 ， 集团ID</p>
 */

public class LoginInfo implements Serializable {
    private static final long serialVersionUID = -7682122215486146655L;

    public String loginName;
    public String loginPassword;
    //第三方用户id
    public String thirdUserId;
    //集团id
    public String groupCorpId;
}
