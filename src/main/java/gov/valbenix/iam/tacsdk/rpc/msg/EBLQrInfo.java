/*
 * Data holder for a QR code id, random string and system name.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class EBLQrInfo {
	private String qrid;//	二维码ID
	private String random;// 随机串
	private String sysName;//系统名称

}
