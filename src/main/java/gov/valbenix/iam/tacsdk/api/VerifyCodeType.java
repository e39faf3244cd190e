/*
 * Lists the purposes a verification code can be sent for. Each constant pairs the string sent as
 * the code type with a readable label. getType returns the string, and toString shows both values
 * followed by the constant name.
 */
package gov.valbenix.iam.tacsdk.api;

public enum VerifyCodeType {
	/**
	 *  <option value="register">自然人注册</option>
	 *  <option value="Update_Cert">自然人修改证件信息</option>
	 *  <option value="update_login_name">自然人更新用户名（账号）</option>
	 *  <option value="Modification_phone">自然人修改手机号</option>
	 *  <option value="Change_Password">自然人修改密码</option>
	 *  <option value="Forget_password">自然人密码找回</option>
	 *  <option value="activation_active">自然人激活账号</option>
	 *  <option value="bdzh_zfb">绑定支付宝</option>
	 *  <option value="bdzh_wx">绑定微信</option>
	 *  <option value="Register_cp">法人注册</option>
	 *  <option value="Change_Password_cp">法人修改密码</option>
	 *  <option value="Modification_phone_cp">法人修改手机号</option>
	 *  <option value="Forget_password_cp">法人找回密码</option>
	 */	
	NATURE_REGISTER("register", "自然人注册"),
	UPDATE_CERT("Update_Cert", "自然人修改证件信息"),
	UPDATE_LOGIN_NAME("update_login_name", "自然人更新用户名（账号）"),
	MODIFICATION_PHONE("Modification_phone", "自然人修改手机号"),
	CHANGE_PASSWORD("Change_Password", "自然人修改密码"),
	FORGET_PASSWORD("Forget_password", "自然人密码找回"),
	ACTIVATION_ACTIVE("activation_active", "自然人激活账号"),
	BDZH_ZFB("bdzh_zfb", "绑定支付宝"),
	BDZH_WX("bdzh_wx", "绑定微信"),
	REGISTER_CP("Register_cp", "法人注册"),
	CHANGE_PASSWORD_CP("Change_Password_cp", "法人修改密码"),
	MODIFICATION_PHONE_CP("Modification_phone_cp", "法人修改手机号"),
	FORGET_PASSWORD_CP("Forget_password_cp", "法人找回密码"),
	/**
	 * This constant is the only one missing from the option list above.
	 */
	THIRD_LOGIN("Third_login", "第三方登录");
	;
	
	/**
	 * Unlike info, this field is not final. A constant exists once per class loader, so a new
	 * value is seen by every caller that uses that constant.
	 */
	private String type;
	private final String info;
	private VerifyCodeType(String type, String info) {
		this.type = type;
		this.info = info;
	}
	public String getType() {
		return type;
	}
	/**
	 * The change outlives the call: every later getType on this constant returns the new string,
	 * including calls made from other threads.
	 */
	public void setType(String type) {
		this.type = type;
	}
	public String getInfo() {
		return info;
	}
	@Override
	public String toString() {
		// super.toString() on an enum returns the constant name. For example, NATURE_REGISTER
		// prints VerifyCodeType{type='register', info='自然人注册'} NATURE_REGISTER.
		return "VerifyCodeType{type='" + type + "', info='" + info + "'} " + super.toString();
	}
	
	
}
