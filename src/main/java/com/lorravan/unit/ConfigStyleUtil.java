/*
 * Applies a fixed font scale to an activity and fills user-info templates. changeTextSize writes
 * Constant.TEXTVIEWSIXE into the activity's configuration and recomputes scaledDensity from it.
 * changeConfig builds an OrgUser with copyOrgUser, then replaces each {name} placeholder with that
 * object's same-named field, read by reflection, formatting gender codes and phone lists on the
 * way. Placeholder names must therefore match OrgUser's declared fields.
 */
package com.lorravan.unit;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.lorravan.app.Constant;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.SYS_User;

import java.lang.reflect.Field;
import java.util.regex.Matcher;

public class ConfigStyleUtil {
	public static void changeTextSize(Activity activity) {
		Configuration myConfig = activity.getResources().getConfiguration();
		// The resources' own Configuration object is modified in place before being applied.
		myConfig.fontScale = Constant.TEXTVIEWSIXE;
		DisplayMetrics myMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(myMetrics);
		// scaledDensity converts sp to pixels; for fontScale 1.2 and density 2.0 it becomes 2.4,
		// so 10sp text draws 24px high.
		myMetrics.scaledDensity = myConfig.fontScale * myMetrics.density;
		activity.getBaseContext().getResources()
				.updateConfiguration(myConfig, myMetrics);
	}

	public static String changeConfig(String configFile, SYS_User user) {
		// copyOrgUser runs outside the try, so a non-numeric user id throws NumberFormatException
		// to the caller instead of producing an empty string.
		OrgUser orgUser = copyOrgUser(user);
		// Every dot in the whole template becomes an underscore, both in placeholder names and in
		// the literal text around them, so {a.b} names the field a_b.
		String configContent = configFile.replace(".", "_");
		int begIndex = -1;
		int endIndex = 0;

		int endIndexPre = -1;
		try {
			StringBuffer contentReturn = new StringBuffer();
			String tempStr = "";
			// 将每个 {字段名} 替换为用户对应字段的值
			while (begIndex != -1 || endIndex != -1) {
				// Each search resumes just past its own last hit, pairing braces in order of
				// appearance; the loop stops only when both searches fail in the same pass.
				begIndex = configContent.indexOf("{", begIndex + 1);
				endIndex = configContent.indexOf("}", endIndex + 1);
				if (endIndex != -1 && begIndex != -1) {
					String param = configContent.substring(begIndex + 1,
							endIndex);
					// A name with no matching OrgUser field throws NoSuchFieldException, which the
					// outer catch turns into an empty result.
					Field field = orgUser.getClass().getDeclaredField(param);
					field.setAccessible(true);
					String fieldValue = "";
					try {
						// A null field value becomes the text null through the string
						// concatenation.
						fieldValue = "" + field.get(orgUser);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Gender codes 1 and 2 map to 男 and 女; anything else, including null, maps to
					// 未知.
					if (param.equalsIgnoreCase("gender")) {
						if (fieldValue.equals("1")) {
							fieldValue = "男";
						} else if (fieldValue.equals("2")) {
							fieldValue = "女";
						} else {
							fieldValue = "未知";
						}
					}
					// Phone values are split on the first separator found, checked in the order
					// comma, colon, semicolon, space, full-width comma; each piece goes through
					// DensityUtil.cellPhone and the pieces are rejoined with that same separator.
					if (param.equalsIgnoreCase("mobile_phone")
							|| param.equalsIgnoreCase("office_phone")
							|| param.equalsIgnoreCase("home_phone")) {
						if (fieldValue.toString().contains(",")) {
							String[] array = fieldValue.toString().split(",");
							fieldValue = "";
							for (String temp : array) {
								fieldValue += DensityUtil.cellPhone(
										temp.toString(), param) + ",";
							}
						} else if (fieldValue.toString().contains(":")) {
							String[] array = fieldValue.toString().split(":");
							fieldValue = "";
							for (String temp : array) {
								fieldValue += DensityUtil.cellPhone(
										temp.toString(), param) + ":";
							}
						} else if (fieldValue.toString().contains(";")) {
							String[] array = fieldValue.toString().split(";");
							fieldValue = "";
							for (String temp : array) {
								fieldValue += DensityUtil.cellPhone(
										temp.toString(), param) + ";";
							}
						} else if (fieldValue.toString().contains(" ")) {
							String[] array = fieldValue.toString().split(" ");
							fieldValue = "";
							for (String temp : array) {
								fieldValue += DensityUtil.cellPhone(
										temp.toString(), param) + " ";
							}
						} else if (fieldValue.toString().contains("，")) {
							String[] array = fieldValue.toString().split("，");
							fieldValue = "";
							for (String temp : array) {
								fieldValue += DensityUtil.cellPhone(
										temp.toString(), param) + "，";
							}
						} else {
							// A single number also gets a trailing comma so the trim below treats
							// every case alike.
							fieldValue = DensityUtil.cellPhone(fieldValue.toString(),
									param)
									+ ",";
						}
						// Drops the trailing separator; for 1;2 the value is cellPhone of 1, then
						// ;, then cellPhone of 2, then ;, and the last ; is removed.
						fieldValue = fieldValue.toString().substring(0,
								fieldValue.toString().length() - 1);

					}
					// Chunk runs from after the previous '}' through this '}'; the value replaces
					// the one placeholder in it. The value is inserted literally.
					tempStr = configContent.substring(endIndexPre + 1,
							endIndex + 1);
					String regex = "\\{[^}]*\\}";
					tempStr = tempStr.replaceAll(regex, Matcher.quoteReplacement("" + fieldValue));
					// Remembering this '}' makes the next chunk start right after it, so no
					// template text is copied twice.
					endIndexPre = endIndex;
					contentReturn.append(tempStr);
				}
			}
			// Only chunks ending in '}' are appended, so text after the last '}' is not in the
			// result.
			return contentReturn.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 将选择人的信息拷贝到selectUser对象中
	 */
	public static OrgUser copyOrgUser(SYS_User userInfo) {
		OrgUser selectUser = new OrgUser();
		selectUser.setUser_id(Long.parseLong(userInfo.getUserId()));
		selectUser.setOrg_name(userInfo.getOrg_name());
		selectUser.setTree_name(userInfo.getTree_name());
		// OrgUser names differ from SYS_User's, e.g. getFullName fills user_name and getSuoxie
		// fills user_pyname; templates must use the OrgUser names.
		selectUser.setUser_name(userInfo.getFullName());
		selectUser.setUser_type((short) userInfo.getUserType());
		selectUser.setAdmin_type(userInfo.getAdminType());
		selectUser.setEmi_type(userInfo.getEmiType());
		selectUser.setUser_nickname(userInfo.getUserNickname());
		selectUser.setUser_pyname(userInfo.getSuoxie());
		selectUser.setDisplay_order(userInfo.getDisplay_order());
		selectUser.setMobile_phone(userInfo.getMobile());
		selectUser.setOffice_phone(userInfo.getOffice());
		selectUser.setPic_path(userInfo.getPhotosurl());
		selectUser.setRemark(userInfo.getRemark());
		selectUser.setGender(userInfo.getGender());
		selectUser.setTitle(userInfo.getTitle());
		selectUser.setBirthday(userInfo.getBirthday());
		selectUser.setHome_phone(userInfo.getHome_phone());
		selectUser.setOffice_address(userInfo.getOffice_address());
		selectUser.setPostal_code(userInfo.getPostal_code());
		selectUser.setPic_path(userInfo.getPhotosurl());
		selectUser.setHead_type(userInfo.getHeadType());
		selectUser.setLogin_name(userInfo.getLogin_name());
		selectUser.setOrg_user_org_fax(userInfo.getOrg_user_org_fax());
		selectUser
				.setOrg_user_org_office_phone(userInfo
						.getOrg_user_org_office_phone());
		selectUser.setOrg_user_org_org_title(userInfo
				.getOrg_user_org_org_title());
		selectUser.setOrg_user_org_user_titlename(userInfo
				.getOrg_user_org_user_titlename());
		selectUser.setFax(userInfo.getFax());
		selectUser.setEfn1(userInfo.getEfn1());
		selectUser.setEfn2(userInfo.getEfn2());
		selectUser.setEfn3(userInfo.getEfn3());
		selectUser.setEfi1(userInfo.getEfi1());
		selectUser.setEfi2(userInfo.getEfi2());
		selectUser.setEfi3(userInfo.getEfi3());
		selectUser.setEfi4(userInfo.getEfi4());
		selectUser.setEfi5(userInfo.getEfi5());
		selectUser.setEfd1(userInfo.getEfd1());
		selectUser.setEfd2(userInfo.getEfd2());
		selectUser.setEfs1(userInfo.getEfs1());
		selectUser.setEfs2(userInfo.getEfs2());
		selectUser.setEfs3(userInfo.getEfs3());
		selectUser.setEfs4(userInfo.getEfs4());
		selectUser.setEfs5(userInfo.getEfs5());
		selectUser.setEfs6(userInfo.getEfs6());
		selectUser.setEfs7(userInfo.getEfs7());
		selectUser.setEfs8(userInfo.getEfs8());
		selectUser.setEfs9(userInfo.getEfs9());
		selectUser.setEfs10(userInfo.getEfs10());
		selectUser.setEmail(userInfo.getEmail());
		return selectUser;
	}
}
