/*
 * Purposes a QR code can serve, each pairing a string code with a label. fromCode maps a code back
 * to its purpose.
 */
package gov.valbenix.iam.tacsdk.api;

public enum QrType {
    LOGIN_CORP("CP", "法人登录"), //法人移动办件
    LOGIN_NATURAL("NA", "自然人登录"),
    VALIDATE_FACE("FACE", "实人核验-协助浏览器找回密码"),
    AUTH_FACE("GSFACE", "实人核验-协助浏览器实名等级提升开启工商注册"),
    CERT_FACE("CERTFACE", "实人核验-协助浏览器修改证件号码"),
    SECONDFACE("SECONDFACE", "实人核验-协助浏览器二次认证"),
    UPGRADEFACE("UPGRADEFACE", "实人核验-协助浏览器实名等级提升"),
    /**
     * Shares its label with UPGRADEFACE but has a different code, so the codes "UPGRADEFACE" and
     * "10000" resolve to two distinct constants.
     */
    UPGRADEFACE_2("10000", "实人核验-协助浏览器实名等级提升"),
    HELP_PC_COMPLETE_INFO_BY_FACE("10100", "实人核验-协助浏览器补全信息"),
    CORP_FORGET_PASSWORD("10101", "法人忘记密码"),
    CORP_LOGOFF("10202", "法人注销"),
    NATURE_LOGOFF("10201", "自然人注销"),
    LICENSE("20000", "证照");
    private String code;
    private String label;

    QrType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public static QrType fromCode(String code) {
        for (QrType qrType : values()) {
            // Exact, case-sensitive match: "FACE" gives VALIDATE_FACE, but "face", an unknown code
            // or null returns null.
            if (qrType.code.equals(code)) {
                return qrType;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "QrType{" +
                "code='" + code + '\'' +
                ", label='" + label + '\'' +
                "} " + super.toString();
    }
}
