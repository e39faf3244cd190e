/*
 * Turns a contacts listing into department and people entries for a contact list.
 * parseContactsFromResult takes the "items" array out of a response and hands it to parseContacts,
 * which walks the array once and builds one typed entry per element.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.ArrayList;
import java.util.List;

public class ContactListParser
{
	/**
	 * Returns null, not an empty list, when the array is null. An element counts as a department
	 * only when its type is "department"; every other element, including one with no type, becomes
	 * a person.
	 */
	public List<IContact> parseContacts(JSONArray result, int department_id)
	{
		List<IContact> contacts = new ArrayList<IContact>();
		if (result == null)
		{
			contacts = null;
		}
		else
		{
			for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) result)
			{
				if ("department".equals(jsonObject.getString("type")))
				{
					ContactDepartment cd = new ContactDepartment(IContact.ContactType.DEPARTMENT);
					cd.setDept_id(jsonObject.getIntValue("id"));
					cd.setShort_name(jsonObject.getString("short_name"));
					cd.setFull_name(jsonObject.getString("full_name"));
					if (department_id != -999)
						cd.setParent_dept_id(department_id);
					cd.setDept_code(jsonObject.getString("dept_code"));
					cd.setParent_dept_code(jsonObject.getString("parent_dept_code"));
					cd.setParent_dept_id(jsonObject.getIntValue("parent_dept_id"));
					contacts.add(cd);
				}
				else
				{
					ContactPeople cp = new ContactPeople(IContact.ContactType.PEOPLE);
					cp.setPerson_id(jsonObject.getIntValue("id"));
					cp.setPerson_name(jsonObject.getString("name"));
					cp.setAccount_id(jsonObject.getIntValue("account_id"));
					cp.setRole_code(jsonObject.getIntValue("role_code"));
					cp.setAvatar_url(jsonObject.getString("avatar_url"));
					cp.setShort_pinyin(jsonObject.getString("short_pinyin"));
					cp.setPinyin(jsonObject.getString("pinyin"));
					cp.setMobile_number(jsonObject.getString("cellvoice1"));
					cp.setWork_number(jsonObject.getString("workvoice"));
					cp.setDept_name(jsonObject.getString("dept_name"));
					cp.setEmail(jsonObject.getString("email"));
					cp.setLogin_name(jsonObject.getString("login_name"));
					cp.setCall_phones(jsonObject.getString("call_phones"));
					cp.setEmail_exts(jsonObject.getString("email_exts"));
					cp.setAdmin(jsonObject.getBooleanValue("admin"));
					cp.setPermission(jsonObject.getIntValue("permission"));
					cp.setDept_code(jsonObject.getString("dept_code"));
					// Any exception while reading or setting dept_id is printed and the person
					// keeps the dept_id it had, so one bad value does not stop the listing.
					try
					{
						cp.setDept_id(jsonObject.getInteger("dept_id"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					// online is set only when the key is present, so a missing key leaves the
					// bean's own default.
					if (jsonObject.containsKey("online"))
					{
						cp.setOnline(jsonObject.getString("online"));
					}
					// When department_id is not -999 it replaces the dept_id read from the
					// element, so every person is placed under the department that was passed in.
					if (department_id != -999)
						cp.setDept_id(department_id);
					contacts.add(cp);
				}
			}
		}
		return contacts;

	}

	/**
	 * A null response also gives null, through parseContacts receiving a null array.
	 */
	public List<IContact> parseContactsFromResult(JSONObject result, int dept_id)
	{
		JSONArray items = result == null ? null : (JSONArray) result.get("items");
		return this.parseContacts(items, dept_id);
	}

}
