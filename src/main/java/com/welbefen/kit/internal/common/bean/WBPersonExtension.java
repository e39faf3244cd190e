/*
 * Serializable profile record for one person, extending AbstractPO, holding contact numbers and
 * department, job and personal details as strings, alongside ids and flags. Beyond its accessors
 * it resolves the stored avatar path into a full address using the server host from the kit
 * configuration, and derives a larger-avatar address from that. It also merges the editable
 * profile fields from another instance into this one, leaving identity fields alone.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.MXKit;

import java.util.List;

public class WBPersonExtension extends AbstractPO {

	/**
	 * Fixed serialization id; changing it breaks deserialization of stored copies.
	 */
	private static final long serialVersionUID = -1928429977274452918L;

	private String api_url;
	private String cellvoice1;
	private String cellvoice2;
	private String department; // 部门
	private String email;
	private String experience; // 工作经历
	private int id;
	private String interests; // 兴趣爱好
	private String login_name;
	private String name;// 姓名
	private String signature; // 签名
	private String skills; // 专业技能
	private String title; // 职务
	private String web_url;
	private String workvoice; // 工作电话
	private String extension; // 分机
	private String pinyin;
	private String workfax;// 传真号
	private String emp_code; // 员工号
	private String avatar_url;
	private String dept_code;
	private int dept_id;
	/**
	 * role_code, permission and dept_id default to 0 when never set, and no range is checked here.
	 */
	private int role_code;
	private String preferred_mobile;
	private boolean auto_subscribed;
	private boolean actived;
	private String short_pinyin;
	private boolean enable_actions;
	private int permission;
	/**
	 * These two start as empty strings rather than null, so reading them before any set gives "",
	 * though a setter can still store null.
	 */
	private String call_phones = "";
	private String email_exts = "";	
	private boolean is_followed_by;
	/**
	 * Set and shared by reference; merge takes over the other instance's list object, not copies
	 * of its elements.
	 */
	private List<UserDetailShow> userShow;

	public String getApi_url() {
		return api_url;
	}

	public String getAvatar_url() {
		if (avatar_url == null || avatar_url.startsWith("http://") || avatar_url.startsWith("https://")) {
			return avatar_url;
		}
		return MXKit.getInstance().getKitConfiguration().getServerHost()
				+ avatar_url;
	}

	/**
	 * Returns the path exactly as stored, absolute or relative, with no host added.
	 */
	public String getAvatar_urlForDB() {
		return avatar_url;
	}

	public String getCall_phones() {
		return call_phones;
	}

	public String getCellvoice1() {
		return cellvoice1;
	}

	public String getCellvoice2() {
		return cellvoice2;
	}

	public String getDepartment() {
		return department;
	}

	public String getDept_code() {
		return dept_code;
	}

	public int getDept_id() {
		return dept_id;
	}

	public String getEmail() {
		return email;
	}

	public String getEmail_exts() {
		return email_exts;
	}

	public String getEmp_code() {
		return emp_code;
	}

	public String getExperience() {
		return experience;
	}

	public String getExtension() {
		return extension;
	}

	public int getId() {
		return id;
	}

	public String getInterests() {
		return interests;
	}

	public String getLargeAvatar_url() {
		String url = getAvatar_url();
		return url == null ? null : url + "/large";
	}

	public String getLogin_name() {
		return login_name;
	}

	public String getName() {
		return name;
	}

	public int getPermission() {
		return permission;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getPreferred_mobile() {
		return preferred_mobile;
	}

	public int getRole_code() {
		return role_code;
	}

	public String getShort_pinyin() {
		return short_pinyin;
	}

	public String getSignature() {
		return signature;
	}

	public String getSkills() {
		return skills;
	}

	public String getTitle() {
		return title;
	}
	
	public List<UserDetailShow> getUserShow() {
		return userShow;
	}
	
	public String getWeb_url() {
		return web_url;
	}
	

	public String getWorkfax() {
		return workfax;
	}

	public String getWorkvoice() {
		return workvoice;
	}

	public boolean isActived() {
		return actived;
	}

	public boolean isAuto_subscribed() {
		return auto_subscribed;
	}

	public boolean isEnable_actions() {
		return enable_actions;
	}

	public boolean isIs_followed_by() {
		return is_followed_by;
	}

	/**
	 * Copies fifteen profile fields from the given instance, overwriting even with null or false.
	 * Left as they are: id, name, login_name, email, avatar_url, dept_code, dept_id, both pinyin
	 * fields, role_code, permission, api_url, web_url, actived, enable_actions, is_followed_by,
	 * call_phones and email_exts. The parameter shadows the extension field, so setExtension reads
	 * the other object's value. A null argument throws NullPointerException at the first call.
	 */
	public void merge(WBPersonExtension extension) {
		setDepartment(extension.getDepartment());

		setTitle(extension.getTitle());

		setSignature(extension.getSignature());

		setExperience(extension.getExperience());

		setSkills(extension.getSkills());

		setInterests(extension.getInterests());

		setCellvoice1(extension.getCellvoice1());

		setCellvoice2(extension.getCellvoice2());

		setWorkvoice(extension.getWorkvoice());

		setExtension(extension.getExtension());

		setWorkfax(extension.getWorkfax());

		setPreferred_mobile(extension.getPreferred_mobile());

		setEmp_code(extension.getEmp_code());

		// auto_subscribed is the only flag merge carries over, so a source left at the default
		// copies false.
		setAuto_subscribed(extension.isAuto_subscribed());
		
		setUserShow(extension.getUserShow());
	}

	public void setActived(boolean actived) {
		this.actived = actived;
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}

	public void setAuto_subscribed(boolean auto_subscribed) {
		this.auto_subscribed = auto_subscribed;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setCall_phones(String call_phones) {
		this.call_phones = call_phones;
	}

	public void setCellvoice1(String cellvoice1) {
		this.cellvoice1 = cellvoice1;
	}

	public void setCellvoice2(String cellvoice2) {
		this.cellvoice2 = cellvoice2;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmail_exts(String email_exts) {
		this.email_exts = email_exts;
	}

	public void setEmp_code(String emp_code) {
		this.emp_code = emp_code;
	}

	public void setEnable_actions(boolean enable_actions) {
		this.enable_actions = enable_actions;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public void setIs_followed_by(boolean is_followed_by) {
		this.is_followed_by = is_followed_by;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setPreferred_mobile(String preferred_mobile) {
		this.preferred_mobile = preferred_mobile;
	}
	public void setRole_code(int role_code) {
		this.role_code = role_code;
	}
	public void setShort_pinyin(String short_pinyin) {
		this.short_pinyin = short_pinyin;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setSkills(String skills) {
		this.skills = skills;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserShow(List<UserDetailShow> userShow) {
		this.userShow = userShow;
	}
	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public void setWorkfax(String workfax) {
		this.workfax = workfax;
	}
	public void setWorkvoice(String workvoice) {
		this.workvoice = workvoice;
	}
}
