/*
 * Holds the inputs of one account operation, such as enroll, login, password or phone change,
 * real-name authentication, corporate activation or a QR scan, as an Android Parcelable.
 * newInstance fixes the operation type and user type for good. All other fields are filled
 * afterwards through setters. Enum-like fields are stored as name or level strings and converted
 * back in their getters, so the Parcel carries only an int and strings.
 */
package gov.valbenix.iam.tacsdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import gov.valbenix.iam.tacsdk.rpc.msg.AutonymClass;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok adds getters, and setters only for non-final fields. Where a hand-written method of the
 * same name exists, as for userType, targetAutonymClass and loginMode, Lombok generates nothing
 * and the typed version is the only accessor.
 */
@Data
@ToString
public class Transaction implements Parcelable {

    // 注册
    public static final int TYPE_ENROLL = 1;
    // 登陆
    public static final int TYPE_LOGIN = 2;
    // 重置密码
    public static final int TYPE_FORGET_PASSWORD = 3;
    // 找回手机号
    public static final int TYPE_RETRIEVE_PHONE = 4;
    // 修改手机号
    public static final int TYPE_MODIFY_PHONE = 5;
    // 修改密码
    public static final int TYPE_MODIFY_PASSWORD = 6;
    // 进行实名认证
    public static final int TYPE_AUTONYM_AUTH = 7;
    // 重新进行实名认证
    public static final int TYPE_AUTONYM_REAUTH = 8;
    // 使用人脸识别的方式登录
    public static final int TYPE_LOGIN_WITH_FACE = 9;
    // 添加代办者
    public static final int TYPE_ADD_AGENTER = 10;
    // 登陆时进行真实性校验
    public static final int TYPE_LOGIN_REAL_VALIDITY = 11;
    // 个人账户激活
    public static final int TYPE_ACCOUNT_ACTIVATE = 12;
    // 法人账户激活
    public static final int TYPE_CORP_ACTIVATE = 13;
    // 扫码信息
    public static final int TYPE_QRINFO = 14;
    // 登录绑定用户
    public static final int TYPE_LOGIN_AND_BIND = 15;
    // 注册并绑定
    public static final int TYPE_ENROLL_AND_BIND = 16;
    // 注册后登录
    public static final int TYPE_LOGIN_AFTER_REGISTER = 17;
    // 修改登录编号
    public static final int TYPE_MODIFY_LOGINNO = 18;

    // 交易类型
    private final int type;
    // 用户类型（UserType 名称）
    private final String userType;
    // 目标实名等级
    private String targetAutonymClass;
    // 登录编号
    private String loginNumber;
    // 登陆密码
    private String password;
    // 自然人姓名
    private String natureIdcardName;
    // 自然人身份证号码
    private String natureIdcardNumber;
    // 自然人身份证号码（Sec）
    private String natureIdcardNumberSec;
    // 自然人身份证有效期起始时间
    private String natureIdcardFromDate;
    // 自然人身份证有效期结束时间
    private String natureIdcardToDate;
    // 手机号码
    private String mobile;
    // 短信验证码
    private String verifyCode;
    // 实名认证级别
    private String natureRealnameLevel;
    // 实名认证时间
    private String natureRealnameTime;
    // 法人类型
    private String corpType;
    // 法人名称
    private String corpName;
    // 法人信用代码
    private String corpCreditCode;
    // 令牌序号
    private String tokenSno;
    // 会话编号
    private String sessionNo;
    // 二维码信息
    private String qrInfo;
    // 登录方式（LoginMode 名称）
    private String loginMode;
    // 人脸图片
    private String faceImg;
    // 证件类型
    private String certType;
    // 证件号码
    private String idCardNumber;

    /**
     * Only type and userType are set here. Every other field starts null until a setter fills it.
     */
    private Transaction(String userType, int type) {
        this.type = type;
        this.userType = userType;
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them, which is not the
     * declaration order (corpName comes before corpType, natureIdcardNumberSec near the end). A
     * new field must be added at the same position in both methods, or every later value shifts
     * into the wrong field.
     */
    protected Transaction(Parcel in) {
        type = in.readInt();
        userType = in.readString();
        targetAutonymClass = in.readString();
        loginNumber = in.readString();
        password = in.readString();
        natureIdcardName = in.readString();
        natureIdcardNumber = in.readString();
        natureIdcardFromDate = in.readString();
        natureIdcardToDate = in.readString();
        mobile = in.readString();
        verifyCode = in.readString();
        natureRealnameLevel = in.readString();
        natureRealnameTime = in.readString();
        corpName = in.readString();
        corpCreditCode = in.readString();
        corpType = in.readString();
        tokenSno = in.readString();
        sessionNo = in.readString();
        qrInfo = in.readString();
        loginMode = in.readString();
        faceImg = in.readString();
        certType = in.readString();
        natureIdcardNumberSec = in.readString();
        idCardNumber = in.readString();
    }

    /**
     * Stores the enum name, for example NATURE becomes "NATURE". A null userType throws
     * NullPointerException here.
     */
    public static Transaction newInstance(UserType userType, int type) {
        return new Transaction(userType.name(), type);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays on the receiving
     * side.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object holds only an int and strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract that the Parcel constructor reads back; keep the two lists
        // in step.
        dest.writeInt(type);
        dest.writeString(userType);
        dest.writeString(targetAutonymClass);
        dest.writeString(loginNumber);
        dest.writeString(password);
        dest.writeString(natureIdcardName);
        dest.writeString(natureIdcardNumber);
        dest.writeString(natureIdcardFromDate);
        dest.writeString(natureIdcardToDate);
        dest.writeString(mobile);
        dest.writeString(verifyCode);
        dest.writeString(natureRealnameLevel);
        dest.writeString(natureRealnameTime);
        dest.writeString(corpName);
        dest.writeString(corpCreditCode);
        dest.writeString(corpType);
        dest.writeString(tokenSno);
        dest.writeString(sessionNo);
        dest.writeString(qrInfo);
        dest.writeString(loginMode);
        dest.writeString(faceImg);
        dest.writeString(certType);
        dest.writeString(natureIdcardNumberSec);
        dest.writeString(idCardNumber);
    }

    /**
     * Calling equals on the constant's name makes this return false, not throw, when userType is
     * null.
     */
    public boolean isNature() {
        return UserType.NATURE.name().equals(userType);
    }

    /**
     * valueOf throws IllegalArgumentException if the stored string matches no UserType constant,
     * and NullPointerException if it is null.
     */
    public UserType getUserType() {
        return UserType.valueOf(userType);
    }

    public AutonymClass getTargetAutonymClass() {
        return AutonymClass.fromLevel(targetAutonymClass);
    }

    /**
     * Only the level string is kept. A null argument throws NullPointerException, unlike
     * setLoginMode, which accepts null.
     */
    public void setTargetAutonymClass(AutonymClass targetAutonymClass) {
        this.targetAutonymClass = targetAutonymClass.getLevel();
    }

    public LoginMode getLoginMode() {
        return LoginMode.fromName(loginMode);
    }

    /**
     * A null mode clears the field instead of failing, so getLoginMode then passes null to
     * LoginMode.fromName.
     */
    public void setLoginMode(LoginMode loginMode) {
        this.loginMode = loginMode == null ? null : loginMode.name();
    }
}
