/*
 * Maps each user category to the QR code types it accepts at login, and decides whether a scanned
 * QR code may be handled. Login checks use the constant's own set. Other checks use one fixed list
 * of face, logoff and corporate forgotten-password QR types, and that list is the same for every
 * constant.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.QrInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum UserType {
	NATURE("普通用户",new QrType[] {QrType.LOGIN_NATURAL,QrType.VALIDATE_FACE,QrType.AUTH_FACE,QrType.CERT_FACE,QrType.SECONDFACE, QrType.UPGRADEFACE, QrType.UPGRADEFACE_2,QrType.NATURE_LOGOFF,QrType.LICENSE}),
	CORPORATION("法人用户",new QrType[] {QrType.LOGIN_CORP,QrType.CORP_LOGOFF,QrType.LICENSE}),
	GOVERNMENT("政务人员用户",null);
	
	private String info;
	private Set<QrType> support;
	
	/**
	 * A null array leaves the set empty, so GOVERNMENT accepts no QR type at login.
	 */
	private UserType(String info, QrType[] qrTypes) {
		this.info = info;
		support = new HashSet<QrType>();
		if (qrTypes != null) {
			support.addAll(Arrays.asList(qrTypes));
		}
	}
	
	/**
	 * A null qrInfo gives false in both branches. For example, CORPORATION with LOGIN_CORP returns
	 * true when isLogin is true, but false otherwise, because LOGIN_CORP is not in the fixed list.
	 * Outside login, GOVERNMENT passes the same types as every other constant.
	 */
	public boolean supportQrInfo(QrInfo qrInfo, boolean isLogin) {
		if (isLogin) {
			return qrInfo != null && support.contains(qrInfo.getQrType());
		} else {
			return qrInfo != null && ( 
					qrInfo.getQrType() == QrType.VALIDATE_FACE
					|| qrInfo.getQrType() == QrType.AUTH_FACE
					|| qrInfo.getQrType() == QrType.CERT_FACE 
					|| qrInfo.getQrType() == QrType.SECONDFACE
					|| qrInfo.getQrType() == QrType.UPGRADEFACE
					|| QrType.UPGRADEFACE_2.equals(qrInfo.getQrType())
					|| QrType.HELP_PC_COMPLETE_INFO_BY_FACE.equals(qrInfo.getQrType()) 
					|| QrType.CORP_FORGET_PASSWORD.equals(qrInfo.getQrType())
					|| QrType.CORP_LOGOFF.equals(qrInfo.getQrType())
					|| QrType.NATURE_LOGOFF.equals(qrInfo.getQrType()));
		}
	}
}
