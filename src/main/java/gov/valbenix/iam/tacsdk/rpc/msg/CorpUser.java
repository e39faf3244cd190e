/*
 * Decrypts the sensitive fields of an enterprise account and its agent in place with SM4 in ECB
 * mode, keyed by CertUtils.accessSecret. The business info in extInfo is never touched. decrypte
 * returns this, so calls can be chained.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import android.text.TextUtils;

import gov.valbenix.iam.tacsdk.rpc.transport.sec.SM4Utils;
import gov.valbenix.iam.tacsdk.utils.CertUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hash code use only account, so two users with the same account but different agents
 * compare equal.
 */
@Data
@ToString
@EqualsAndHashCode(of = "account")
public class CorpUser {
	private CorpAccount account;//	企业账号
	private CorpInfo extInfo;//			企业工商信息
	private Agenter agenter;//		法定代表人信息 / 代办人信息

	// 解密数据
	public CorpUser decrypte() {
		SM4Utils sm4Utils = new SM4Utils();
		if (account != null) {
			account.setName(decryptData_ECB(sm4Utils,account.getName()));
			account.setLoginNo(decryptData_ECB(sm4Utils,account.getLoginNo()));
			account.setCreditNo(decryptData_ECB(sm4Utils,account.getCreditNo()));
			//对法定人姓名、身份证、手机号解密
			account.setLegalName(decryptData_ECB(sm4Utils,account.getLegalName()));
			account.setLegalMobile(decryptData_ECB(sm4Utils,account.getLegalMobile()));
			account.setLegalCertNo(decryptData_ECB(sm4Utils,account.getLegalCertNo()));
		}
		// A null account or agent section is skipped and stays null.
		if (agenter != null) {
			agenter.setLoginNo(decryptData_ECB(sm4Utils,agenter.getLoginNo()));
			agenter.setCert(decryptData_ECB(sm4Utils,agenter.getCert()));
			agenter.setMobile(decryptData_ECB(sm4Utils,agenter.getMobile()));
			agenter.setName(decryptData_ECB(sm4Utils,agenter.getName()));
		}
		return this;
	}

	String decryptData_ECB(final SM4Utils sm4Utils, final String data) {
		// Null or empty input becomes "" instead of being decrypted, so a null field reads ""
		// after decrypte.
		return TextUtils.isEmpty(data) ? "" : sm4Utils.decryptData_ECB(data, CertUtils.accessSecret);
	}
}
