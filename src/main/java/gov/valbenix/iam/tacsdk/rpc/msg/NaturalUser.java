/*
 * Pairs a NaturalAccount with a NaturalInfo, and through decrypte rewrites four account fields in
 * place using SM4Utils.decryptData_ECB keyed by CertUtils.accessSecret. Equality and hash follow
 * account alone, so extInfo never affects them.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import android.text.TextUtils;

import gov.valbenix.iam.tacsdk.rpc.transport.sec.SM4Utils;
import gov.valbenix.iam.tacsdk.utils.CertUtils;

import java.io.Serializable;

public class NaturalUser implements Serializable {

    private NaturalAccount account;
    private NaturalInfo extInfo;

    public void setAccount(NaturalAccount account) {
        this.account = account;
    }

    public void setExtInfo(NaturalInfo extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        return "NaturalUser(account=" + this.getAccount() + ", extInfo=" + this.getExtInfo() + ")";
    }

    protected boolean canEqual(Object other) {
        return (other instanceof NaturalUser);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NaturalUser)) return false;
        final NaturalUser other = (NaturalUser) o;
        if (!other.canEqual((Object) this)) return false;
        // extInfo is left out, so two users with the same account and different extInfo are equal;
        // the account comparison itself reduces to cert.
        final Object this$account = this.getAccount();
        final Object other$account = other.getAccount();
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) return false;
        return true;
    }

    @Override
    public int hashCode() {

        int PRIME = 59;
        int result = 1;
        final Object $account = this.getAccount();
        result = result * PRIME + ($account == null ? 43 : $account.hashCode());
        return result;
    }

    public NaturalAccount getAccount() {
        return this.account;
    }

    public NaturalInfo getExtInfo() {
        return this.extInfo;
    }

    /**
     * Changes the held account in place and returns this for chaining. Only loginNo, mobile, name
     * and cert are processed, and their Key and Sec fields and all other fields stay untouched.
     * Each call works on whatever the four fields hold then, so a repeat call processes them
     * again. A null account leaves everything as is.
     */
    public NaturalUser decrypte(){
        if (account!=null){
            SM4Utils sm4Utils=new SM4Utils();
            account.setLoginNo(decryptData_ECB(sm4Utils, account.getLoginNo()));
            account.setMobile(decryptData_ECB(sm4Utils, account.getMobile()));
            account.setName(decryptData_ECB(sm4Utils, account.getName()));
            account.setCert(decryptData_ECB(sm4Utils, account.getCert()));
        }

        return this;

    }

    /**
     * Null or empty input yields an empty string without calling SM4Utils, so after decrypte a
     * field that was null reads as "".
     */
    String decryptData_ECB(SM4Utils sm4Utils, String s) {
        return TextUtils.isEmpty(s) ? "" : sm4Utils.decryptData_ECB(s, CertUtils.accessSecret);
    }
}
