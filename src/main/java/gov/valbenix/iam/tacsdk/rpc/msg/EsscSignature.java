/*
 * Data holder pairing signed original text with a certificate serial number.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class EsscSignature {
	private String params;//签名数据（原文）
	private String serialNo;//数字证书序列号
}
