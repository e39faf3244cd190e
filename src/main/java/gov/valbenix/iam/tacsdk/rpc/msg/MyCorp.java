package gov.valbenix.iam.tacsdk.rpc.msg;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class MyCorp {
	private String certificateSno;//证书编号		
	private String certificateKey;//证书秘钥		
	private String corpName;//企业名称		
	private String corpType;//企业性质		
	private String legalUserMobile;//法定代表人手机号码		
	private String legalUserName;//法定代表人姓名		
	private String legalUserCert;//法定代表人身份证号码		
	private String legalCertBeginDate;//证书起始日期		
	private String legalCertEndDate;//证书到期日期		
}
