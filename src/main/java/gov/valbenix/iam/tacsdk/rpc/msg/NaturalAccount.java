/*
 * Holds one natural-person account record as plain mutable fields: login number, mobile, name and
 * cert details, plus type, real-name level and date, status, registration date, flags, nation and
 * gender. Several values have companion fields ending in Key or Sec. Every field is filled and
 * read through setters and getters with no checks, so each String stays null until set. Identity
 * rests on cert alone in equals and hashCode, while toString prints every field. getAuthLevel
 * derives a label from realLevel by way of getAutonym.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

public class NaturalAccount {

    /**
     * loginNo, mobile and cert each sit beside a Key and a Sec field, but nothing here keeps those
     * three in step; each is an independent string set and read on its own.
     */
    private String loginNo;
    private String loginNoKey;
    private String loginNoSec;

    private String mobile;
    private String mobileKey;
    private String mobileSec;

    private String type;
    private String realLevel;
    private String realDate;
    private String status;
    private String registrationDate;
    /**
     * hoofoo, hoofooProtect and realName are primitive booleans, so they read false until set,
     * unlike the String fields, which start as null.
     */
    private boolean hoofoo;
    private boolean hoofooProtect;
    private String certType;
    private String certName;
    private String name;
    private String nameSec;
    private String cert;
    private String certKey;
    private String certSec;
    private String certFromDate;
    private String certFromDateSec;
    private String certToDate;
    private String certToDateSec;
    private boolean realName;
    private String userId;
    private String nation;
    private String gender;

    public void setLoginNo(String loginNo) {
        this.loginNo = loginNo;
    }

    public void setLoginNoKey(String loginNoKey) {
        this.loginNoKey = loginNoKey;
    }

    public void setLoginNoSec(String loginNoSec) {
        this.loginNoSec = loginNoSec;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileKey(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public void setMobileSec(String mobileSec) {
        this.mobileSec = mobileSec;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRealLevel(String realLevel) {
        this.realLevel = realLevel;
    }

    public void setRealDate(String realDate) {
        this.realDate = realDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setHoofoo(boolean hoofoo) {
        this.hoofoo = hoofoo;
    }

    public void setHoofooProtect(boolean hoofooProtect) {
        this.hoofooProtect = hoofooProtect;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSec(String nameSec) {
        this.nameSec = nameSec;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCertKey(String certKey) {
        this.certKey = certKey;
    }

    public void setCertSec(String certSec) {
        this.certSec = certSec;
    }

    public void setCertFromDate(String certFromDate) {
        this.certFromDate = certFromDate;
    }

    public void setCertFromDateSec(String certFromDateSec) {
        this.certFromDateSec = certFromDateSec;
    }

    public void setCertToDate(String certToDate) {
        this.certToDate = certToDate;
    }

    public void setCertToDateSec(String certToDateSec) {
        this.certToDateSec = certToDateSec;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        // Prints every field through the getters, including the Key and Sec companions and cert,
        // and shows whatever the fields hold at that moment. After NaturalUser.decrypte it
        // therefore shows the processed loginNo, mobile, name and cert, and null fields print as
        // the text null.
        return "NaturalAccount(loginNo=" + this.getLoginNo() + ", loginNoKey=" + this.getLoginNoKey() + ", loginNoSec=" + this.getLoginNoSec() + ", mobile=" + this.getMobile() + ", mobileKey=" + this.getMobileKey() + ", mobileSec=" + this.getMobileSec() + ", type=" + this.getType() + ", realLevel=" + this.getRealLevel() + ", realDate=" + this.getRealDate() + ", status=" + this.getStatus() + ", registrationDate=" + this.getRegistrationDate() + ", hoofoo=" + this.isHoofoo() + ", hoofooProtect=" + this.isHoofooProtect() + ", certType=" + this.getCertType() + ", certName=" + this.getCertName() + ", name=" + this.getName() + ", nameSec=" + this.getNameSec() + ", cert=" + this.getCert() + ", certKey=" + this.getCertKey() + ", certSec=" + this.getCertSec() + ", certFromDate=" + this.getCertFromDate() + ", certFromDateSec=" + this.getCertFromDateSec() + ", certToDate=" + this.getCertToDate() + ", certToDateSec=" + this.getCertToDateSec() + ", realName=" + this.isRealName() + ", userId=" + this.getUserId() + ", nation=" + this.getNation() + ", gender=" + this.getGender() + ")";
    }

    /**
     * Lets a subclass that overrides canEqual refuse equality with a plain NaturalAccount; equals
     * calls it on the other object, not on this one.
     */
    protected boolean canEqual(Object other) {
        return (other instanceof NaturalAccount);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NaturalAccount)) return false;
        final NaturalAccount other = (NaturalAccount) o;
        // Asking the other side keeps a.equals(b) and b.equals(a) in agreement when only one of
        // them is a subclass with a narrower canEqual.
        if (!other.canEqual((Object) this)) return false;
        // Equality uses cert alone. Two accounts with the same cert but different loginNo, mobile
        // or status compare equal, and two accounts whose cert is null also compare equal.
        final Object this$cert = this.getCert();
        final Object other$cert = other.getCert();
        if (this$cert == null ? other$cert != null : !this$cert.equals(other$cert)) return false;
        return true;
    }

    @Override
    public int hashCode() {

        // The hash covers only cert, matching equals. A null cert gives 1 * 59 + 43 = 102, and any
        // other cert gives 59 + cert.hashCode().
        int PRIME = 59;
        int result = 1;
        final Object $cert = this.getCert();
        // cert is mutable and NaturalUser.decrypte rewrites it, so an account's hash changes
        // across that call; one stored in a hash-based set or used as a map key before the call
        // lands in the wrong bucket afterwards.
        result = result * PRIME + ($cert == null ? 43 : $cert.hashCode());
        return result;
    }

    public String getLoginNo() {
        return this.loginNo;
    }

    public String getLoginNoKey() {
        return this.loginNoKey;
    }

    public String getLoginNoSec() {
        return this.loginNoSec;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getMobileKey() {
        return this.mobileKey;
    }

    public String getMobileSec() {
        return this.mobileSec;
    }

    public String getType() {
        return this.type;
    }

    public String getRealLevel() {
        return this.realLevel;
    }

    public String getRealDate() {
        return this.realDate;
    }

    public String getStatus() {
        return this.status;
    }

    public String getRegistrationDate() {
        return this.registrationDate;
    }

    public boolean isHoofoo() {
        return this.hoofoo;
    }

    public boolean isHoofooProtect() {
        return this.hoofooProtect;
    }

    public String getCertType() {
        return this.certType;
    }

    public String getCertName() {
        return this.certName;
    }

    public String getName() {
        return this.name;
    }

    public String getNameSec() {
        return this.nameSec;
    }

    public String getCert() {
        return this.cert;
    }

    public String getCertKey() {
        return this.certKey;
    }

    public String getCertSec() {
        return this.certSec;
    }

    public String getCertFromDate() {
        return this.certFromDate;
    }

    public String getCertFromDateSec() {
        return this.certFromDateSec;
    }

    public String getCertToDate() {
        return this.certToDate;
    }

    public String getCertToDateSec() {
        return this.certToDateSec;
    }

    public boolean isRealName() {
        return this.realName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getNation() {
        return this.nation;
    }

    public String getGender() {
        return this.gender;
    }

    /**
     * Maps the raw realLevel string through AutonymClass.fromLevel on each call with no caching,
     * so a later setRealLevel changes the result.
     */
    public AutonymClass getAutonym() {
        return AutonymClass.fromLevel(realLevel);
    }

    /**
     * Returns the label of whatever getAutonym picks for realLevel, so it follows realLevel and
     * inherits whatever fromLevel yields for a null or unrecognised level.
     */
    public String getAuthLevel() {
        return getAutonym().getLabel();
    }
}
