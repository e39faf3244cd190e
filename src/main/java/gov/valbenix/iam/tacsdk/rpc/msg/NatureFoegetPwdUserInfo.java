/*
 * Carries a natural person's certificate and contact details as eleven mutable strings. Full
 * values (certNo, loginNo, mobilePhone, userName) sit next to desensitization counterparts, along
 * with cert details such as certKey, certNation and certType. Setters store values unchecked and
 * getters return them, so any field may be null. Unlike NaturalAccount, equals and hashCode cover
 * every field, and toString prints all eleven.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

/**
 * Description: 自然人用户信息
 */
public class NatureFoegetPwdUserInfo {

    /**
     * No field is derived from another. The desensitization fields are not computed from certNo,
     * loginNo, mobilePhone or userName here, so any pairing between them comes from whoever calls
     * the setters.
     */
    private String certKey;
    private String certNation;
    private String certNo;
    private String certType;
    private String desensitizationCertNo;
    private String desensitizationLoginNo;
    private String desensitizationMobilePhone;
    private String desensitizationUserName;
    private String loginNo;
    private String mobilePhone;
    private String userName;

    /**
     * Hook for subclasses: equals checks it on the other object, so a subclass that narrows
     * canEqual is unequal to a plain instance in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof NatureFoegetPwdUserInfo;
    }

    /**
     * Compares all eleven fields in declaration order and returns false at the first mismatch,
     * with two nulls counting as equal. A full value and its desensitized form are compared
     * separately, so objects with the same certNo but different desensitizationCertNo are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NatureFoegetPwdUserInfo)) return false;
        final NatureFoegetPwdUserInfo other = (NatureFoegetPwdUserInfo) o;
        // Running the other object's canEqual against this one keeps the result symmetric when a
        // subclass is involved.
        if (!other.canEqual((Object) this)) return false;
        final Object this$certKey = this.getCertKey();
        final Object other$certKey = other.getCertKey();
        if (this$certKey == null ? other$certKey != null : !this$certKey.equals(other$certKey)) return false;
        final Object this$certNation = this.getCertNation();
        final Object other$certNation = other.getCertNation();
        if (this$certNation == null ? other$certNation != null : !this$certNation.equals(other$certNation))
            return false;
        final Object this$certNo = this.getCertNo();
        final Object other$certNo = other.getCertNo();
        if (this$certNo == null ? other$certNo != null : !this$certNo.equals(other$certNo)) return false;
        final Object this$certType = this.getCertType();
        final Object other$certType = other.getCertType();
        if (this$certType == null ? other$certType != null : !this$certType.equals(other$certType)) return false;
        final Object this$desensitizationCertNo = this.getDesensitizationCertNo();
        final Object other$desensitizationCertNo = other.getDesensitizationCertNo();
        if (this$desensitizationCertNo == null ? other$desensitizationCertNo != null : !this$desensitizationCertNo.equals(other$desensitizationCertNo))
            return false;
        final Object this$desensitizationLoginNo = this.getDesensitizationLoginNo();
        final Object other$desensitizationLoginNo = other.getDesensitizationLoginNo();
        if (this$desensitizationLoginNo == null ? other$desensitizationLoginNo != null : !this$desensitizationLoginNo.equals(other$desensitizationLoginNo))
            return false;
        final Object this$desensitizationMobilePhone = this.getDesensitizationMobilePhone();
        final Object other$desensitizationMobilePhone = other.getDesensitizationMobilePhone();
        if (this$desensitizationMobilePhone == null ? other$desensitizationMobilePhone != null : !this$desensitizationMobilePhone.equals(other$desensitizationMobilePhone))
            return false;
        final Object this$desensitizationUserName = this.getDesensitizationUserName();
        final Object other$desensitizationUserName = other.getDesensitizationUserName();
        if (this$desensitizationUserName == null ? other$desensitizationUserName != null : !this$desensitizationUserName.equals(other$desensitizationUserName))
            return false;
        final Object this$loginNo = this.getLoginNo();
        final Object other$loginNo = other.getLoginNo();
        if (this$loginNo == null ? other$loginNo != null : !this$loginNo.equals(other$loginNo)) return false;
        final Object this$mobilePhone = this.getMobilePhone();
        final Object other$mobilePhone = other.getMobilePhone();
        if (this$mobilePhone == null ? other$mobilePhone != null : !this$mobilePhone.equals(other$mobilePhone))
            return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        return true;
    }

    /**
     * Folds the same eleven fields in the same order as equals, so equal objects always hash
     * alike. Each step is result * 59 plus the field's hash, or 43 for null. With every field null
     * that gives 102 after certKey, then 102 * 59 + 43 = 6061 after certNation, and so on, with
     * int overflow wrapping silently.
     */
    @Override
    public int hashCode() {

        final int PRIME = 59;
        int result = 1;
        // Every field is mutable and feeds the hash, so changing any of them while the object sits
        // in a HashSet or serves as a HashMap key leaves it in the wrong bucket.
        final Object $certKey = this.getCertKey();
        result = result * PRIME + ($certKey == null ? 43 : $certKey.hashCode());
        final Object $certNation = this.getCertNation();
        result = result * PRIME + ($certNation == null ? 43 : $certNation.hashCode());
        final Object $certNo = this.getCertNo();
        result = result * PRIME + ($certNo == null ? 43 : $certNo.hashCode());
        final Object $certType = this.getCertType();
        result = result * PRIME + ($certType == null ? 43 : $certType.hashCode());
        final Object $desensitizationCertNo = this.getDesensitizationCertNo();
        result = result * PRIME + ($desensitizationCertNo == null ? 43 : $desensitizationCertNo.hashCode());
        final Object $desensitizationLoginNo = this.getDesensitizationLoginNo();
        result = result * PRIME + ($desensitizationLoginNo == null ? 43 : $desensitizationLoginNo.hashCode());
        final Object $desensitizationMobilePhone = this.getDesensitizationMobilePhone();
        result = result * PRIME + ($desensitizationMobilePhone == null ? 43 : $desensitizationMobilePhone.hashCode());
        final Object $desensitizationUserName = this.getDesensitizationUserName();
        result = result * PRIME + ($desensitizationUserName == null ? 43 : $desensitizationUserName.hashCode());
        final Object $loginNo = this.getLoginNo();
        result = result * PRIME + ($loginNo == null ? 43 : $loginNo.hashCode());
        final Object $mobilePhone = this.getMobilePhone();
        result = result * PRIME + ($mobilePhone == null ? 43 : $mobilePhone.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        return result;
    }

    /**
     * Setters accept any string, including null or empty, and apply no format or length check.
     */
    public void setCertKey(String certKey) {
        this.certKey = certKey;
    }

    public void setCertNation(String certNation) {
        this.certNation = certNation;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setDesensitizationCertNo(String desensitizationCertNo) {
        this.desensitizationCertNo = desensitizationCertNo;
    }

    public void setDesensitizationLoginNo(String desensitizationLoginNo) {
        this.desensitizationLoginNo = desensitizationLoginNo;
    }

    public void setDesensitizationMobilePhone(String desensitizationMobilePhone) {
        this.desensitizationMobilePhone = desensitizationMobilePhone;
    }

    public void setDesensitizationUserName(String desensitizationUserName) {
        this.desensitizationUserName = desensitizationUserName;
    }

    public void setLoginNo(String loginNo) {
        this.loginNo = loginNo;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Lists both the full and the desensitized value of each pair through the getters; a null
        // field prints as the text null.
        return "NatureFoegetPwdUserInfo(certKey=" + this.getCertKey() + ", certNation=" + this.getCertNation() + ", certNo=" + this.getCertNo() + ", certType=" + this.getCertType() + ", desensitizationCertNo=" + this.getDesensitizationCertNo() + ", desensitizationLoginNo=" + this.getDesensitizationLoginNo() + ", desensitizationMobilePhone=" + this.getDesensitizationMobilePhone() + ", desensitizationUserName=" + this.getDesensitizationUserName() + ", loginNo=" + this.getLoginNo() + ", mobilePhone=" + this.getMobilePhone() + ", userName=" + this.getUserName() + ")";
    }

    public String getCertKey() {
        return this.certKey;
    }

    public String getCertNation() {
        return this.certNation;
    }

    public String getCertNo() {
        return this.certNo;
    }

    public String getCertType() {
        return this.certType;
    }

    public String getDesensitizationCertNo() {
        return this.desensitizationCertNo;
    }

    public String getDesensitizationLoginNo() {
        return this.desensitizationLoginNo;
    }

    public String getDesensitizationMobilePhone() {
        return this.desensitizationMobilePhone;
    }

    public String getDesensitizationUserName() {
        return this.desensitizationUserName;
    }

    public String getLoginNo() {
        return this.loginNo;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getUserName() {
        return this.userName;
    }
}
