/*
 * Lets a web page open the native contact picker in single or multiple choice mode, or open a
 * public account's detail screen. execute first replaces onUserSelectListener with one bound to
 * the current callback context. selectUser then builds ContactsParams and starts the picker with
 * request code 18881 or 18882. onActivityResult reads the ContactsResult from the returned intent
 * and turns the persons and departments into JSON, placed under a data key in a result from
 * generateCallBackResult. It hands that result to the listener, which passes it to the page.
 * Because the listener is replaced on each call, a picker result goes to the callback of the
 * latest execute.
 */
package com.welbefen.kit.plugin.web.contacts;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.contact.ContactDetailPublicActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;
import com.welbefen.kit.ui.web.WebManager;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.engine.mx.MXCordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contacts extends MXCordovaPlugin {

	/**
	 * This field is null until execute first runs and is replaced on every call after that.
	 */
	private WebManager.OnUserSelectListener onUserSelectListener;

	private void selectUser(Activity activity,
							boolean multi_select,
							boolean dept_selectable,
							boolean personal_contact_enable,
							String customDeptIDs,
							boolean allowSelectSelf) {

		ContactsParams.Builder builder = new ContactsParams.Builder();

		// An empty custom list browses the whole directory with IM permission checks. A non-empty
		// list limits the picker to those departments and turns the check off.
		if (TextUtils.isEmpty(customDeptIDs)) {
			builder.setJudgeImPermission(true);
			// start from the root department
			builder.setStartDeptID(ContactsParams.DEFLAUT_START_DEPT_ID);
		} else {
			builder.setCustomDept(true);
			builder.setCustomDeptIDs(customDeptIDs);
			// This is set only when true, so otherwise the builder keeps its own default.
			if (personal_contact_enable) {
				builder.setCustomPersonalContactEnable(personal_contact_enable);
			}
			// start from the custom department list
			builder.setStartDeptID(ContactsParams.CUSTOM_START_DEPT_ID);
			builder.setJudgeImPermission(false);
		}

		builder.setAllowSelectSelf(allowSelectSelf);

		builder.setDeptSelectAble(dept_selectable);

		if (multi_select) {
			// multi select mode, answered with request code 18882
			builder.setMode(ContactsParams.CONTACT_MULTI_COHICE_MODE);
			MXContactsActivity.cordovaStartContactActivityForResult(this, activity, cordova,
					builder.build(cordova.getActivity()), 18882);
		} else {
			// single select mode, answered with request code 18881
			builder.setMode(ContactsParams.CONTACT_SINGLE_CHOICE_MODE);
			MXContactsActivity.cordovaStartContactActivityForResult(this, activity, cordova,
					builder.build(cordova.getActivity()), 18881);
		}

	}

	@Override
	public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

		// The listener is built before the action check, so even an empty or unknown action
		// replaces it.
		this.onUserSelectListener = new WebManager.OnUserSelectListener() {
			@Override
			public void onMutiSelect(String data) {

			}

			@Override
			public void onMutiSelect(JSONObject jsonObject) {
				callbackContext.success(jsonObject);
			}

			@Override
			public void onSingleSelect(String callback) {

			}

			@Override
			public void onSingleSelect(JSONObject jsonObject) {
				callbackContext.success(jsonObject);
			}
		};

		if (TextUtils.isEmpty(action)) {
			return false;
		}

		boolean result = false;

		if (action.equals("selectUsers")) {

			result = true;

			boolean dept_selectable = args.getBoolean(0);
			// The optional department ids at index 1 are joined into one comma-separated string. A
			// missing array leaves the string empty, which selects the root-department path in
			// selectUser.
			JSONArray sDepts = args.optJSONArray(1);
			boolean personal_contact_enable = args.optBoolean(2);

			String customDeptIDs = "";
			if (sDepts != null) {
				customDeptIDs = StringHelper.joinJsonArray(sDepts, ",");
			}

			// Index 3 is optional. If it is absent or not a boolean, the exception is swallowed
			// and selecting oneself stays allowed.
			boolean allowSelectSelf = true;
			try {
				allowSelectSelf = args.getBoolean(3);
			} catch (Exception e) {

			}

			// The page is not answered here. The reply comes later from onActivityResult through
			// the listener.
			this.selectUser(cordova.getActivity(), true, dept_selectable, personal_contact_enable, customDeptIDs, allowSelectSelf);

		} else if (action.equals("selectUser")) {

			result = true;

			boolean dept_selectable = args.getBoolean(0);
			JSONArray sDepts = args.optJSONArray(1);
			boolean personal_contact_enable = args.optBoolean(2);

			String customDeptIDs = "";
			if (sDepts != null) {
				customDeptIDs = StringHelper.joinJsonArray(sDepts, ",");
			}

			boolean allowSelectSelf = true;
			try {
				allowSelectSelf = args.getBoolean(3);
			} catch (Exception e) {

			}

			this.selectUser(cordova.getActivity(), false, dept_selectable, personal_contact_enable, customDeptIDs, allowSelectSelf);

		} else if (action.equals("showOCU")) {

			// The detail screen always opens and no callback is sent. execute returns true only
			// when no user is cached, and false otherwise.
			String ocuId = args.getString(0);
			Intent ocuDetailIntent = new Intent(cordova.getActivity().getBaseContext(), ContactDetailPublicActivity.class);
			ocuDetailIntent.putExtra("public_ocu_id", ocuId);
			ocuDetailIntent.putExtra("conversation_back", true);
			cordova.getActivity().startActivity(ocuDetailIntent);
			result = false;

			if (AppDataCache.getInstance().getCachedUser() == null) {
				result = true;
			}

		}

		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Without an intent there is no result to read, so the page gets no reply. resultCode is
		// not checked.
		if (data == null) {
			return;
		}

		switch (requestCode) {
			case 18881:
				try {
					ContactsResult contactsResult = (ContactsResult) data.getSerializableExtra("result_for_choice");

					List<WBPersonPO> persons = contactsResult.getPersonResult();
					List<ContactDepartment> departments = contactsResult.getDepartmentResult();

					// A department is used only when no person was picked, and a person only when
					// no department was picked. If both lists have entries, or neither has, nothing is
					// sent.
					ContactDepartment department = null;
					if (persons.isEmpty() && !departments.isEmpty()) {
						department = departments.get(0);
					}

					WBPersonPO person = null;
					if (departments.isEmpty() && !persons.isEmpty()) {
						person = persons.get(0);
					}

					JSONObject userData = null;
					// This result is built before it is known whether anything will be sent. If
					// neither a person nor a department is chosen, it is dropped.
					JSONObject jsonObject = this.generateCallBackResult(true, null);

					if (person != null) {
						// Unlike the multi-select path, a single person gets no type field, while
						// a department is tagged with type department.
						userData = new JSONObject();
						userData.put("id", person.getId());
						userData.put("email", person.getEmail());
						userData.put("name", person.getName());
						userData.put("login_name", person.getLogin_name());
						userData.put("avatar_url", person.getAvatar_url());
						userData.put("dept_id", person.getDept_id());
						userData.put("dept_code", person.getDept_code());
						userData.put("dept_name", person.getDept_name());

						jsonObject.put("data", userData);
						if (onUserSelectListener != null) {
							this.onUserSelectListener.onSingleSelect(jsonObject);
						}

					} else if (department != null) {
						userData = new JSONObject();
						userData.put("id", department.getId());
						userData.put("full_name", department.getFull_name());
						userData.put("short_name", department.getShort_name());
						userData.put("dept_id", department.getDept_id());
						userData.put("dept_code", department.getDept_code());
						userData.put("parent_dept_code", department.getParent_dept_code());
						userData.put("parent_dept_id", department.getParentDeptID());
						userData.put("type", "department");

						jsonObject.put("data", userData);
						if (onUserSelectListener != null) {
							this.onUserSelectListener.onSingleSelect(jsonObject);
						}
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
				break;
			case 18882:
				try {
					ContactsResult contactsResult = (ContactsResult) data.getSerializableExtra("result_for_choice");
					List<WBPersonPO> persons = contactsResult.getPersonResult();
					List<ContactDepartment> departments = contactsResult.getDepartmentResult();

					// Persons go into one array first, then departments, each tagged with a type
					// of user or department. Either list may be null and is then skipped.
					JSONArray array = new JSONArray();

					if (persons != null) {
						for (int i = 0; i < persons.size(); i++) {
							WBPersonPO person = persons.get(i);
							JSONObject personObject = new JSONObject();

							personObject.put("id", person.getId());
							personObject.put("email", person.getEmail());
							personObject.put("name", person.getName());
							personObject.put("login_name", person.getLogin_name());
							personObject.put("avatar_url", person.getAvatar_url());
							personObject.put("dept_id", person.getDept_id());
							personObject.put("dept_code", person.getDept_code());
							personObject.put("dept_name", person.getDept_name());
							personObject.put("type", "user");
							array.put(personObject);
						}
					}

					if (departments != null) {
						for (ContactDepartment department : departments) {

							JSONObject userData = new JSONObject();
							userData.put("id", department.getId());
							userData.put("full_name", department.getFull_name());
							userData.put("short_name", department.getShort_name());
							userData.put("dept_id", department.getDept_id());
							userData.put("dept_code", department.getDept_code());
							userData.put("parent_dept_code", department.getParent_dept_code());
							userData.put("parent_dept_id", department.getParentDeptID());
							userData.put("type", "department");
							array.put(userData);
						}
					}

					// Even with no entries, the page still gets a success result whose data is an
					// empty array.
					JSONObject resultObject = this.generateCallBackResult(true, null);
					resultObject.put("data", array);

					if (onUserSelectListener != null) {
						this.onUserSelectListener.onMutiSelect(resultObject);
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
				break;
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		// Every message is ignored and null is returned for each.
		return null;
	}
}
