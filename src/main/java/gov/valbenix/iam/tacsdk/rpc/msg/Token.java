/*
 * Holds a login token's serial number, terminal type, start and end times, refresh credential and
 * account, login and subject types as a serializable bean. Every field is set and read through a
 * plain accessor with no validation, so any of them may be null. Lombok generates equals, hashCode
 * and toString over all eight fields.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import java.io.Serializable;
import java.sql.Timestamp;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and stops older serialized instances from deserializing.
 */
@EqualsAndHashCode
@ToString
public class Token implements Serializable  {

    /**
     * 令牌序列号
     */
    private String tokenSNO;

    /**
     * 终端类型
     */
    private String termType;


    /**
     * 起始时间
     */
    private Timestamp fromTime;

    /**
     * 结束时间
     */
    private Timestamp toTime;

    /**
     * 刷新令牌凭据
     */
    private String refreshToken;

    /**
     * 参与人账户类型
     */
    private String accountType;

    /**
     * 登录方式
     */
    private String loginType;

    /**
     * 客户类型
     */
    private String subjectType;

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setFromTime(Timestamp fromTime) {
        this.fromTime = fromTime;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public void setToTime(Timestamp toTime) {
        this.toTime = toTime;
    }

    public void setTokenSNO(String tokenSNO) {
        this.tokenSNO = tokenSNO;
    }



    public String getTokenSNO() {
        return tokenSNO;
    }

    public String getTermType() {
        return termType;
    }

    public Timestamp getFromTime() {
        return fromTime;
    }

    public Timestamp getToTime() {
        return toTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getSubjectType() {
        return subjectType;
    }
}
