/*
 * Dispatches an app-to-app request chosen by the "app2appType" extra. Modes 101, 102 and 104
 * forward a share link or plugin message to another screen and finish at once. Modes 100 and 103
 * open a contact picker for result and stay open until onActivityResult turns the picked entries
 * into MXUser or AddressContact objects. Those objects go to the callback that MXCallbackHost
 * returns for the key carried in "callbackIndex". Unknown modes finish immediately, and exceptions
 * in either method are only printed.
 */
package com.welbefen.kit.api.internal;

import android.content.Intent;
import android.os.Bundle;

import com.welbefen.kit.api.bean.AddressContact;
import com.welbefen.kit.api.bean.MXUser;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.AddressContactsCallback;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.NewMessageShareGraphActivity;
import com.welbefen.kit.internal.common.bean.LocalContact;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.contact.LocalContactListActivity;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;
import com.welbefen.kit.ui.chat.MXChatPluginMessge;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class App2AppBlankActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// A missing extra gives -1, which falls to the default branch and finishes.
			int mode = getIntent().getIntExtra("app2appType", -1);
			String appName = getIntent().getStringExtra("com.welbefen.intent.share.APP_NAME");
			// This key identifies the caller's callback in MXCallbackHost; modes 100 and 103 hand
			// it to the picker as callbackIndex.
			String callbackKey = getIntent().getStringExtra(
					"callbackKey");
			ShareLink shareLink;
			switch (mode) {
			case 101:
				// share a link to a conversation
				shareLink = (ShareLink) getIntent().getSerializableExtra(
						"SHARE_LINK");
				Intent intent = new Intent(App2AppBlankActivity.this,
						ConversationSelecterActivity.class);
				intent.putExtra(
						"MXKIT_WEB_SHARE_GRAPH", shareLink);
				// Type code 4 goes with a share link here and in mode 102; mode 104 sends 6 with a
				// plugin message.
				intent.putExtra("app2app_data_type", 4);
				// The confirm flag is copied through and defaults to false when absent.
				intent.putExtra("app2app_confirm_after_share", getIntent().getBooleanExtra("app2app_confirm_after_share", false));
				intent.putExtra("com.welbefen.intent.share.APP_NAME", appName);
				startActivity(intent);
				// Finishing right after starting removes this activity, so leaving the selector
				// does not return here.
				finish();
				break;
			case 102:
				// share a link as a new circle message
				shareLink = (ShareLink) getIntent().getSerializableExtra(
						"SHARE_LINK");
				intent = new Intent(App2AppBlankActivity.this,
						NewMessageShareGraphActivity.class);
				intent.putExtra(
						"MXKIT_WEB_SHARE_GRAPH", shareLink);
				intent.putExtra("com.welbefen.intent.share.APP_NAME", appName);
				intent.putExtra("app2app_confirm_after_share", getIntent().getBooleanExtra("app2app_confirm_after_share", false));
				intent.putExtra("app2app_data_type", 4);
				startActivity(intent);
				finish();
				break;
			case 100:
				// select one or more users from the contacts
				boolean selectBigCircle = getIntent().getBooleanExtra(
						"mxinterface_selectuser", false);
				boolean isAll = getIntent().getBooleanExtra(
						"mxinterface_selectuser_all", false);
				// Unchecked cast; a non-null list becomes the preselected persons.
				List<String> ids = (List<String>) getIntent()
						.getSerializableExtra(
								"mxinterface_selectuser_person_id");
				String title = getIntent().getStringExtra(
						"mxinterface_selectuser_title");
				ContactsParams.Builder builder = new ContactsParams.Builder();
				builder.setCallbackIndex(callbackKey);
				builder.setAllDept(isAll);
				// A null or empty title leaves the builder's default heading.
				if (title != null && !"".equals(title))
					builder.setHeadTitle(title);
				if (ids != null)
					builder.setSelectedPersons(ids);
				if (selectBigCircle) {
					builder.setMode(ContactsParams.CONTACT_MULTI_COHICE_MODE);
					MXContactsActivity.startContactActivityForResult(
							App2AppBlankActivity.this, builder.build(this),
							18882);
				} else {
					builder.setMode(ContactsParams.CONTACT_SINGLE_CHOICE_MODE);
					MXContactsActivity.startContactActivityForResult(
							App2AppBlankActivity.this, builder.build(this),
							18881);
				}
				// There is no finish here, because the activity waits for the picker's result in
				// onActivityResult.
				break;
			case 103:
				// select contacts from the local address book
				Intent localContactsIntent = new Intent(this, LocalContactListActivity.class);
				localContactsIntent.putExtra("callbackIndex", callbackKey);
				localContactsIntent.putExtra("page_title",
						getIntent().getStringExtra("mxinterface_select_address_title"));
				startActivityForResult(localContactsIntent,
						18884);
				break;
			case 104:
				// send a plugin message to a conversation
				MXChatPluginMessge message = (MXChatPluginMessge) getIntent().getSerializableExtra("CUSTOM_MESSAGE");
				intent = new Intent(App2AppBlankActivity.this,
						ConversationSelecterActivity.class);
				intent.putExtra("MXKIT_PLUGIN_MESSAGE", message);
				intent.putExtra("app2app_data_type", 6);
				startActivity(intent);
				finish();
				break;
			default:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {

			// A result without data finishes with no callback invoked, whatever its resultCode;
			// for results that carry data, resultCode is not checked.
			if (data == null) {
				finish();
				return;
			}
			switch (requestCode) {
			case 18881:
				// single user selected
				ContactsResult contactsResult = (ContactsResult) data
						.getSerializableExtra("result_for_choice");

				// Only the first selected person is used; an empty list throws
				// IndexOutOfBoundsException, which the catch block prints.
				WBPersonPO personPO = contactsResult.getPersonResult().get(0);
				// The key is read from the result intent, not from the launching intent.
				String callbackIndex = data
						.getStringExtra("callbackIndex");
				// Person fields are copied one by one; mobile comes from cellvoice1 and the login
				// name from login_name.
				MXUser userInfo = new MXUser();
				userInfo.setId(personPO.getId());
				userInfo.setEmail(personPO.getEmail());
				userInfo.setName(personPO.getName());
				userInfo.setLoginName(personPO.getLogin_name());
				userInfo.setAvatarUrl(personPO.getAvatar_url());
				userInfo.setDept_id(personPO.getDept_id());
				userInfo.setDept_code(personPO.getDept_code());
				userInfo.setDept_name(personPO.getDept_name());
				userInfo.setMobile(personPO.getCellvoice1());
				MXApiCallback msgCallback = MXCallbackHost.getInstance()
						.popCallback(callbackIndex);
				// A missing callback, or one of another type, is skipped silently; the
				// single-choice case passes one MXUser.
				if (msgCallback != null)
					if (msgCallback instanceof UserCallback) {
						((UserCallback) msgCallback).onResult(userInfo);
					}

				break;
			case 18882:
				// multiple users selected
				contactsResult = (ContactsResult) data
						.getSerializableExtra("result_for_choice");
				List<WBPersonPO> personList = contactsResult.getPersonResult();
				// The same field mapping as the single case is applied here, in list order.
				List<MXUser> users = new ArrayList<MXUser>();
				for (int i = 0; i < personList.size(); i++) {
					MXUser user = new MXUser();
					user.setId(personList.get(i).getId());
					user.setEmail(personList.get(i).getEmail());
					user.setName(personList.get(i).getName());
					user.setLoginName(personList.get(i).getLogin_name());
					user.setAvatarUrl(personList.get(i).getAvatar_url());
					user.setDept_id(personList.get(i).getDept_id());
					user.setDept_code(personList.get(i).getDept_code());
					user.setDept_name(personList.get(i).getDept_name());
					user.setMobile(personList.get(i).getCellvoice1());
					users.add(user);
				}
				callbackIndex = data.getStringExtra("callbackIndex");
				msgCallback = MXCallbackHost.getInstance().popCallback(
						callbackIndex);
				// Here UserCallback receives the whole list rather than one MXUser.
				if (msgCallback != null)
					if (msgCallback instanceof UserCallback) {
						((UserCallback) msgCallback).onResult(users);
					}
				break;
			case 18884:
				// local address book contacts selected
				List<LocalContact> localContactList = (List<LocalContact>) data
						.getSerializableExtra("selected_local_contacts");
				// Each local contact keeps only its name and phone.
				List<AddressContact> addressContactList = new ArrayList<AddressContact>();
				for (int i = 0; i < localContactList.size(); i++) {
					AddressContact addressContact = new AddressContact();
					addressContact.setName(localContactList.get(i).getName());
					addressContact
							.setPhoneNumber(localContactList.get(i).getPhone());
					addressContactList.add(addressContact);
				}
				callbackIndex = data.getStringExtra("callbackIndex");
				msgCallback = MXCallbackHost.getInstance().popCallback(
						callbackIndex);
				if(msgCallback != null) {
					// Only an AddressContactsCallback receives the list; other callback types are
					// ignored.
					if (msgCallback instanceof AddressContactsCallback) {
						((AddressContactsCallback) msgCallback)
								.onResult(addressContactList);
					}
				}
				break;
			default:
				break;
			}
			// This is reached for every request code, including unrecognized ones, once data is
			// non-null.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
