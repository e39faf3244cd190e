/*
 * Ways a user can sign in, each with display text. The four corporate account modes also carry a
 * numeric string code; all other modes get an empty code from the one-argument constructor.
 */
package gov.valbenix.iam.tacsdk.api;

import android.text.TextUtils;

public enum LoginMode {
    PASSWORD("密码"),
    FACE("人脸"),
    HOOFOO("密钥分割"),
    ALIPAY("支付宝"),
    CTID("CTID 网证"),
    WECHAT("微信"),
    ESSCLOGIN("电子社保卡"),
    FIDO_FP("指纹"),
    FIDO_GESTURE("手势"),
    FIDO_FACE("人脸"),
    FIDO_VOICE("声纹"),
    CORP_NATURE("法人以自然人身份"),
    CORP_PRIME("法人主账号", "2001"),
    CORP_UKEY("法人Ukey账号", "2002"),
    CORP_EBL("法人电子营业执照账号", "2003"),
    CORP_AGENTER("法人经办人账号", "2004");

    String info;
    String code;

    LoginMode(String info) {
        this(info, "");
    }

    LoginMode(String info, String code) {
        this.info = info;
        this.code = code;
    }

    /**
     * Matches constant names exactly and case-sensitively; an unknown or null name returns null.
     */
    public static LoginMode fromName(String name) {
        for (LoginMode mode : values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return null;
    }

    public static LoginMode fromCode(String code) {
        // The empty check matters: modes without a code store "", so without it fromCode("") would
        // return PASSWORD, the first such constant.
        if (!TextUtils.isEmpty(code)) {
            for (LoginMode mode : values()) {
                if (TextUtils.equals(code, mode.code)) {
                    return mode;
                }
            }
        }
        return null;
    }
}
