/*
 * Runs the account-related server calls: password or SMS-code login, identity fetch, logout,
 * password reset, key/value save, avatar upload, SSO token, ping, login-name lookup and a full
 * subscription sync, and stores their results in local caches and the database. Each public method
 * builds an ApiRequest, wraps the caller's ErrorToastCallBack in a ViewCallBackHolder and starts
 * it with an HttpRequestTask; the holder's success handler parses the JSON and then calls the
 * callback. Login and identity fetch pass user JSON through parseUserAccount, then
 * saveClientSettings and saveLicensedModules, then refresh auth headers. syncAllData hands each
 * network's subscriptions to saveApps, saveOcus and saveCloseFriends, which reconcile server lists
 * against stored rows through the AppDataCache, PersonCacheManager and ConversationDbHelper
 * singletons.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.ClientSettings;
import com.welbefen.kit.internal.common.bean.LicensedModules;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.WBNetworkPO;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationCatalog;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Declares no fields; every method works only through singletons and the request objects it
 * builds.
 */
public class UserService {
	/**
	 * save app data to db
	 */
	private void saveApps(Context context, int accountId, JSONArray appArrays) {
		// A missing or empty array returns before anything is read, so an empty server list never
		// deletes stored apps for the account.
		if (appArrays == null || appArrays.size() == 0) {
			return;
		}
		// Apps stored locally for this account; entries matched by app_id are removed from this
		// list below, and whatever is left is deleted at the end as no longer present on the
		// server.
		List<AppInfo> appList = new AppStoreService().loadAppList(context, accountId);
		List<AppInfo> tmpList = new ArrayList<AppInfo>();
		for (Object item : appArrays) {
			JSONObject object = (JSONObject) item;
			AppInfo appInfo;
			// 设置appInfo的基本信息
			appInfo = new AppInfo();
			// Fields shared by every app type are copied first; getIntValue and getBooleanValue
			// give 0 and false for absent keys, so a missing display_order becomes order 0.
			appInfo.setDescription(object.getString("description"));
			appInfo.setApp_id(object.getString("app_id"));
			appInfo.setType(object.getIntValue("type"));
			appInfo.setOid(object.getIntValue("id"));
			appInfo.setAvatar_url(object.getString("avatar_url"));
			appInfo.setName(object.getString("name"));
			appInfo.setNetwork_id(object.getIntValue("network_id"));
			appInfo.setCurrent_user_id(accountId);
			appInfo.setApp_order(object.getIntValue("display_order"));

			// Type 0 is handled as a grouped entry carrying a bundled_install flag and an "apps"
			// array of member ids; any other type is a single app with launcher, package, version,
			// flipper and category data. For example, type 2 fills package_name and version_code,
			// while type 0 fills only the member list.
			if (object.getIntValue("type") != 0) {
				appInfo.setAndroid_launcher(object.getString("android_launcher"));
				appInfo.setIs_default_install(object.getBooleanValue("is_default_install"));
				appInfo.setPackage_name(object.getString("package_name"));
				appInfo.setUpgrade_info_url(object.getString("upgrade_info_url"));
				appInfo.setUrl(object.getString("url"));
				appInfo.setVersion(object.getString("version"));
				appInfo.setVersion_code(object.getIntValue("version_code"));
				appInfo.setShow_in_flipper(object.getIntValue("show_in_flipper"));
				appInfo.setFlipper_avatar_url(object.getString("flipper_avatar_url"));
				List<String> categories = new ArrayList<String>();
				JSONArray jsonArray = object.getJSONArray("categories");
				// categories may be absent, in which case an empty list is stored rather than
				// null.
				if (jsonArray != null) {
					for (int z = 0; z < jsonArray.size(); z++) {
						categories.add(jsonArray.getString(z));
					}
				}
				appInfo.setCategories(categories);
			} else {// 客户端合并某应用列表
				appInfo.setBundled_install(object.getBooleanValue("bundled_install"));
				List<String> list = new ArrayList<String>();
				JSONArray jsonArray = object.getJSONArray("apps");
				for (int z = 0; z < jsonArray.size(); z++) {
					list.add(jsonArray.getString(z));
				}
				appInfo.setApps(list);
			}

			// initIfNeeded runs for every incoming app, new or already stored, before it is
			// collected.
			AppCenterController.getInstance().initIfNeeded(context, appInfo);

			tmpList.add(appInfo);
		}

		if (!tmpList.isEmpty()) {
			List list = new ArrayList<AppInfo>();
			for (int i = 0; i < tmpList.size(); i++) {
				AppInfo m = tmpList.get(i);
				String appId = m.getApp_id();
				// Matching example: server apps [A, B] and stored [A, C] remove A from appList, so
				// both A and B are written and C is deleted. Stored apps with a null or empty
				// app_id never match and so always end up deleted.
				if (appList != null && !appList.isEmpty()) {
					for (int j = 0; j < appList.size(); j++) {
						AppInfo n = appList.get(j);
						// Only the first stored entry with a matching app_id is removed; the break
						// keeps the loop from skipping an element after the removal shifts the
						// list.
						if (!(n.getApp_id() == null || "".equals(n.getApp_id())) && n.getApp_id().equals(appId)) {
							appList.remove(n);
							break;
						}

					}
				}

				list.add(m);
			}
			if (!list.isEmpty()) {
				// Every incoming app is passed on here, whether it is new or an update of a stored
				// one.
				AppCenterController.getInstance().updateAppList(context, list);
			}

			// Leftover stored apps are deleted only after the incoming list has been written.
			if (appList != null && !appList.isEmpty()) {
				ConversationDbHelper.getInstance(context).deleteAppInfos(appList);
			}

			// The refresh broadcast is sent only when the synced account is the current identity;
			// data for other networks is stored without notifying the UI, and receivers must hold
			// the kit's signature permission.
			int accountId2 = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
			if (accountId == accountId2) {
				Intent i = new Intent("com.welbefen.appstore.refresh");
				i.putExtra("com.welbefen.appstore.refresh.isNeedReoload", true);
				context.sendBroadcast(i, MXKit.getInstance().getAppSignaturePermission());
			}

		}

	}

	private void saveClientSettings(Context context, JSONObject object, UserAccount user) {
		// Defaults apply when a key is absent: topic creation, others adding topics and
		// private-group at-all default to true, every other flag to false; the containsKey checks
		// are what let the true defaults survive a missing key.
		boolean allow_create_topic = true;
		boolean allow_others_add_topic = true;
		boolean disable_user_contact_add_action = false;
		boolean disable_user_contact_delete_action = false;
		boolean show_contacts = false;
		boolean show_button_share = false;
		boolean show_button_topic = false;
		boolean show_button_report = false;
		boolean display_after_reported = false;
		boolean private_group_allow_at_all = true;
		if (object.containsKey("allow_create_topic")) {
			allow_create_topic = object.getBooleanValue("allow_create_topic");
		}
		if (object.containsKey("allow_others_add_topic")) {
			allow_others_add_topic = object.getBooleanValue("allow_others_add_topic");
		}

		if (object.containsKey("disable_user_contact_add_action")) {
			disable_user_contact_add_action = object.getBooleanValue("disable_user_contact_add_action");
		}

		if (object.containsKey("disable_user_contact_delete_action")) {
			disable_user_contact_delete_action = object.getBooleanValue("disable_user_contact_delete_action");
		}

		if (object.containsKey("show_contacts")) {
			show_contacts = object.getBooleanValue("show_contacts");
		}

		if (object.containsKey("show_button_share")) {
			show_button_share = object.getBooleanValue("show_button_share");
		}

		if (object.containsKey("show_button_topic")) {
			show_button_topic = object.getBooleanValue("show_button_topic");
		}

		if (object.containsKey("show_button_report")) {
			show_button_report = object.getBooleanValue("show_button_report");
		}

		/* 显示举报的方式 */
		if (object.containsKey("display_type_after_reported")) {
			// Any non-zero display type counts as true; for example 2 gives true and 0 gives
			// false.
			int display_type_after_reported = object.getIntValue("display_type_after_reported");
			display_after_reported = display_type_after_reported != 0;
		}

		/* 设置是否允许私有群@所有人 ,默认true*/
		if (object.containsKey("private_group_allow_at_all")) {
			private_group_allow_at_all = object.getBoolean("private_group_allow_at_all");
		}

		// These two keys have no containsKey guard, so a missing key reads as false.
		boolean allow_copy_message = object.getBooleanValue("allow_copy_message");
		boolean create_group_action = object.getBooleanValue("create_group_action");

		ClientSettings clientSettings = new ClientSettings();
		clientSettings.setAllow_create_topic(allow_create_topic);
		clientSettings.setAllow_others_add_topic(allow_others_add_topic);
		clientSettings.setAllow_copy_message(allow_copy_message);
		clientSettings.setCreate_group_action(create_group_action);
		clientSettings.setDisable_user_contact_add_action(disable_user_contact_add_action);
		clientSettings.setDisable_user_contact_delete_action(disable_user_contact_delete_action);
		clientSettings.setShow_contacts(show_contacts);
		clientSettings.setShow_button_report(show_button_report);
		clientSettings.setShow_button_share(show_button_share);
		clientSettings.setShow_button_topic(show_button_topic);
		clientSettings.setDisplay_after_reported(display_after_reported);
		clientSettings.setPrivate_group_allow_at_all(private_group_allow_at_all);
		// The settings are kept both on the account object and in AppDataCache under the account
		// id.
		user.setmClientSettings(clientSettings);
		int accountId = user.getAccount_id();
		AppDataCache.getInstance().setClientSettings(clientSettings, accountId);

	}

	// 保存ocu
	private void saveOcus(Context context, int accountId, JSONArray ocuArray) {
		// A missing or empty array returns at once, so no stored owners are deleted when the
		// server sends none.
		if (ocuArray == null || ocuArray.size() == 0) {
			return;
		}
		// 先查询数据库orcu
		List<ConversationOCUOwner> dbOcuList = new ConversationService().getSubscribedOwners(context,
				accountId);
		// Holds every incoming JSON item; stored owners matched by id are removed from dbOcuList
		// in the loop below, and those left over are deleted at the end.
		List<JSONObject> tmpOcuList = new ArrayList<JSONObject>();
		List<ConversationOCUOwner> saveOcuOwnerList = new ArrayList<ConversationOCUOwner>();
		List<ConversationOcuInfo> ocuInfos = new ArrayList<ConversationOcuInfo>();
		for (int i = 0; i < ocuArray.size(); i++) { // 先把该人员加入临时列表，再移除数据库中相匹配的
			JSONObject ocuItem = (JSONObject) ocuArray.get(i);
			int oid = ocuItem.getIntValue("id");
			if (dbOcuList != null && !dbOcuList.isEmpty()) {
				for (int k = 0; k < dbOcuList.size(); k++) {
					ConversationOCUOwner ownerItem = dbOcuList.get(k);
					// Matches on public_person_id against the JSON "id"; only the first match is
					// removed, then the break stops the scan.
					if (ownerItem.getPublic_person_id() == oid) {
						dbOcuList.remove(ownerItem);
						break;
					}
				}
			}
			tmpOcuList.add(ocuItem);
		}

		for (int z = 0; z < tmpOcuList.size(); z++) {
			JSONObject object = tmpOcuList.get(z);
			ConversationOCUOwner owner = new ConversationOCUOwner();
			// Every owner built from the sync gets role code 3 and is tied to the account id
			// passed in, not to the current identity.
			owner.setRole_code(3);
			int personId = object.getIntValue("id");
			owner.setPublic_person_id(personId);
			owner.setAvatar_url(object.getString("avatar_url"));
			owner.setPerson_name(object.getString("name"));
			owner.setCurrent_user_id(accountId);
			owner.setTop_display_order(object.getIntValue("top_display_order"));

			// Each subscribed account is also stored as a cached person parsed from the same JSON.
			CachePerson person = new CachePerson().parseJson(object);
			PersonCacheManager.getInstance(context).insertPerson(person);

			JSONObject catalog = object.getJSONObject("category");
			if (catalog != null) {
				ConversationCatalog conversationCatalog = null;
				int categoryId = catalog.getIntValue("id");
				// Only a positive category id other than 1 is parsed and cached; for id 0 or 1 the
				// owner keeps no catalog id and catalog notify is not set.
				if (categoryId > 0 && categoryId != 1) {
					ConversationParser catalogParser = new ConversationParser();
					conversationCatalog = catalogParser
							.parseConversationCatalog(catalog);
				}
				if (conversationCatalog != null) {
					AppDataCache.getInstance().saveCatalog(conversationCatalog);
					owner.setCatalog_id(conversationCatalog.getId());
					owner.setCatalog_notify(conversationCatalog.isNotify());
				}
			}

			JSONObject ocuInfoJson = object.getJSONObject("ocu_info");
			// ocu_info is optional; when present its id and type are copied onto the owner as
			// strings, and the info is collected for the cache writes after the loop.
			if (ocuInfoJson != null) {
				ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
				ocuInfo.construct(ocuInfoJson);
				ocuInfo.setOcuUserID(owner.getPublic_person_id());
				owner.setOcuID(String.valueOf(ocuInfo.getId()));
				owner.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
				ocuInfos.add(ocuInfo);
			}

			saveOcuOwnerList.add(owner);
		}

		if (!saveOcuOwnerList.isEmpty()) {
			// Owners are written first; then each owner that already has a conversation gets its
			// display order and category brought in line and the conversation is saved again.
			ConversationDbHelper.getInstance(context).saveOcuOwners(saveOcuOwnerList);
			boolean flag = false;
			Iterator i = saveOcuOwnerList.iterator();
			while (i.hasNext()) {
				ConversationOCUOwner n = (ConversationOCUOwner) i.next();
				ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);
				Conversation conversation = dbHelper.getConversationByOcu(n.getPublic_person_id(),
						n.getCurrent_user_id());
				if (conversation != null) {
					// flag records whether any existing conversation was touched, and it alone
					// decides whether the refresh broadcast below goes out.
					flag = true;
					if (conversation.getDisplay_order() != n.getTop_display_order()) {
						conversation.setDisplay_order(n.getTop_display_order());
					}
					// Category rule: an empty category takes the catalog id only when it is
					// positive; a non-empty one is replaced by a positive catalog id or cleared to
					// null otherwise. Example: category "7" with catalog id 0 becomes null, while
					// an empty category with catalog id 0 stays empty.
					if (conversation.getCategory_id() == null
							|| "".equals(conversation.getCategory_id())) {
						if (n.getCatalog_id() > 0) {
							conversation.setCategory_id(String.valueOf(n.getCatalog_id()));
						}
					} else if (n.getCatalog_id() > 0) {
						conversation.setCategory_id(String.valueOf(n.getCatalog_id()));
					} else {
						conversation.setCategory_id(null);
					}
					// The cached image for the server host plus this conversation's avatar path is
					// removed before the conversation is saved.
					CommonUtils.removeImageCache(MXKit.getInstance()
							.getKitConfiguration().getServerHost()
							+ conversation.getAvatar_url());
					ConversationDbHelper.getInstance(context).saveConversation(conversation, false);
					ConversationDbHelper.getInstance(context).updateInterlocutorNames(conversation);
				}

			}
			int currentID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
			// Broadcasts only when some conversation was updated and the synced account is the
			// current identity, then also sends the unread-count broadcast.
			if (flag && accountId == currentID && context != null) {
				ChatSessionState.getInstance().markInForeground();
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("com.welbefen.action.conversationList.refresh");
				context.sendBroadcast(broadcastIntent);

				CommonUtils.sendUnreadBroadcast(context, false);
			}
		}

		if (!ocuInfos.isEmpty()) {
			AppDataCache.getInstance().saveOcuList(ocuInfos, accountId);
			AppDataCache.getInstance().saveOcuInfoList(ocuInfos, accountId);
		}
		// Stored owners that matched no incoming id are deleted last.
		if (dbOcuList != null && !dbOcuList.isEmpty()) {
			ConversationDbHelper.getInstance(context).deleteOcuOwners(dbOcuList);
		}
	}

	private void saveLicensedModules(Context context, JSONObject object, UserAccount user) {
		LicensedModules licensedModules = new LicensedModules();
		licensedModules.setIm(object.getBooleanValue("im"));
		// Key presence alone turns work_circle on, so {"work_circle": false} still sets it to
		// true, unlike the other modules, which read the value.
		if (object.containsKey("work_circle")) {
			licensedModules.setWork_circle(true);
		} else {
			licensedModules.setWork_circle(false);
		}
		licensedModules.setMxpp(object.getBooleanValue("mxpp"));
		licensedModules.setAppstore(object.getBooleanValue("appstore"));
		licensedModules.setMail(object.getBooleanValue("mail"));

		int accountId = user.getAccount_id();

		// The "apps" object is turned into a name-to-boolean map by serializing it to a string and
		// reading it back with Gson, then cached under the account id.
		JSONObject appsJsonObject = object.getJSONObject("apps");
		HashMap<String, Boolean> appsMap = new Gson().fromJson(appsJsonObject.toString(), new TypeToken<HashMap<String, Boolean>>() {
		}.getType());
		AppDataCache.getInstance().setLicenseApps(appsMap, accountId);

		// As with client settings, the modules are kept both on the account object and in
		// AppDataCache under the account id.
		user.setmLicensedModules(licensedModules);
		AppDataCache.getInstance().setLicensedModules(licensedModules, accountId);
	}

	// 保存常用联系人
	private void saveCloseFriends(Context context, int accountId, JSONArray closeFriendsArray) {
		// A missing or empty array returns before any stored contacts are read, so nothing is
		// deleted in that case.
		if (closeFriendsArray == null || closeFriendsArray.size() == 0) {
			return;
		}
		ContactListParser parser = new ContactListParser();
		List<IContact> list = parser.parseContacts(closeFriendsArray, -999);
		// If parsing yields no contacts, stored contacts are also left untouched.
		if (list.isEmpty()) {
			return;
		}

		// Contacts stored for this account; each incoming person_id removes its first stored
		// match, and the stored contacts left over are deleted below.
		List<ContactPeople> dbCloseFriendList = new ContactApi().getContactsByGroup(context,
				accountId);
		List closeFriendList = new ArrayList<ContactPeople>();
		for (int z = 0; z < list.size(); z++) {
			// Each parsed entry is cast to ContactPeople to read its person_id.
			ContactPeople contactPeople = (ContactPeople) list.get(z);
			int personId = contactPeople.getPerson_id();
			if (dbCloseFriendList != null && !dbCloseFriendList.isEmpty()) {
				for (int k = 0; k < dbCloseFriendList.size(); k++) {
					ContactPeople dbPeople = dbCloseFriendList.get(k);
					if (dbPeople.getPerson_id() == personId) {
						dbCloseFriendList.remove(dbPeople);
						break;
					}

				}

			}
			closeFriendList.add(contactPeople);
		}

		if (!closeFriendList.isEmpty()) {
			// All incoming contacts are passed to the replace call, and only afterwards are the
			// unmatched stored ones deleted.
			ConversationDbHelper.getInstance(context).replaceVipContacts(closeFriendList, accountId);
		}
		if (dbCloseFriendList != null && !dbCloseFriendList.isEmpty()) {
			ConversationDbHelper.getInstance(context).deleteVipContacts(dbCloseFriendList,
					accountId);
		}
	}

	private UserAccount parseUserAccount(Context context, JSONObject jsStr) {
		// Returns null for null input or when the parser yields no account; otherwise fills
		// identities and network entries from "users", updates the person cache, restores the
		// previous current identity and stores the account in AppDataCache.
		UserAccount user = null;
		if (jsStr == null) {
			return user;
		}
		IdentityParser parser = new IdentityParser();
		user = parser.parseUserAccount(jsStr);
		if (user != null) {
			WBNetworkPO person;
			UserIdentity identity;
			JSONArray networks = jsStr.getJSONArray("users");
			if (networks != null && !networks.isEmpty()) {

				// Each "users" entry gives one identity, one network record keyed by its network
				// id, and an updated cached person for that identity id.
				for (Object item : networks) {
					JSONObject userJson = (JSONObject) item;
					identity = parser.parseUserIdentity(context, userJson);
					if (identity != null) {
						user.addUserIdentify(identity);
						person = new WBNetworkPO();
						person.setId(identity.getNetwork_id());
						person.setName(identity.getNetwork_name());
						person.setIs_external(identity.isExternal_network());
						person.setWith_user_id(identity.getId());
						person.setNetwork_unique_name(identity.getNetwork_unique_name());
						user.addNetworkInfo(person);

						// An existing cached person is updated in place, so fields not set here
						// keep their earlier values; a new one is created only when none is
						// stored.
						CachePerson dbPsn = PersonCache
								.getInstance().getPerson(context, identity.getId());
						if (dbPsn == null) {
							dbPsn = new CachePerson();
						}
						dbPsn.setPersonID(identity.getId());
						dbPsn.setName(identity.getName());
						dbPsn.setAvatar_url(identity.getAvatar_urlForDB());
						// The login name is written only for the home identity.
						if (identity.isHome_user()) {
							dbPsn.setLogin_name(user.getLogin_name());
						}
						PersonCacheManager.getInstance(context).insertPerson(dbPsn);

						// A positive unseen count marks the circle unread for that identity id; a
						// count of 0 leaves any existing mark as it is.
						int unseenCount = identity.getFollowing_feed_unseen_count();
						if (unseenCount > 0) {
							PreferenceEngine.getInstance(context).markCircleUnread(
									String.valueOf(identity.getId()));
						}

					}
				}
			}
			UserAccount userCache = null;
			try {
				// Loads the previously serialized account; a ClassCastException is caught and
				// printed, leaving userCache null.
				userCache = (UserAccount) CommonUtils.loadSerializable("user");
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			// If the network of the previously selected identity is still in the new identity map,
			// that identity becomes current again; otherwise the current identity stays as parsing
			// left it.
			if (userCache != null && (userCache.getCurrentIdentity() != null)
					&& user.getIdentityMap().containsKey(
							String.valueOf(userCache.getCurrentIdentity().getNetwork_id()))) {
				identity = user.getIdentityMap().get(
						String.valueOf(userCache.getCurrentIdentity().getNetwork_id()));
				user.setCurrentIdentity(identity);
			}

			//更新缓存中用户信息
			AppDataCache.getInstance().setUser(user);
		}

		return user;
	}

	public void logout(final Context context, ErrorToastCallBack callBack) {

		// Sends a DELETE to the sign-out endpoint with this device's identifier in the path and no
		// parameters; the response is passed to the callback unchanged and no local state is
		// cleared here.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		ApiRequest signout = new ApiRequest();

		signout.setMethod(MXMethod.DELETE);
		String device_id = CommonUtils.getUniqueIdentifier(context);
		StringBuilder builder = new StringBuilder().append(device_id);
		signout.setInterface(MXInterface.SIGNOUT.insertParam(builder.toString()));
		signout.setHeaders(null);
		signout.setUploadFiles(null);
		signout.setParams(params);

		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				Logger2.logMessage("mxpush", "[WBUserService] [logout][failure!!!]");
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				Logger2.logMessage("mxpush", "[WBUserService] [logout][success!!!]");
				if (mCallBack != null) {
					mCallBack.success(obj);
				}
			}

		};

		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(signout);
	}

	/**
	 * @param context       上下文
	 * @param loginName     用户输入的登录名，此处不做判空处理
	 * @param password      用户输入的密码，此处不做判空处理
	 * @param grant_type    授权类型
	 * @param deviceId      设备id
	 * @param dialogCallback 请求回调接口
	 */
	public void login(final Context context, final String loginName, String password,
					  final String grant_type, String deviceId, ErrorToastCallBack dialogCallback) {

		// Builds a form-encoded OAuth2 POST; the password never leaves as given but only as a
		// digest combined with a fresh nonce that is sent alongside.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", grant_type));
		params.add(new BasicNameValuePair("login_name", loginName));

		// nonce
		String nonceString = CryptoUtil.generateNonce();
		// A new nonce is generated for every call, so the same password gives a different digest
		// each time.
		params.add(new BasicNameValuePair("nonce", nonceString));

		// 如果使用了安全键盘，需要解码

		if (ResourceStrings.getBooleanResource(context, "client_enable_safe_keyboard")) {
			// With the safe-keyboard resource enabled, the incoming password is decrypted first
			// and the digest is taken over the decrypted value.
			String decodePwd = CryptoUtil.decrypt(password);
			password = decodePwd;
		}
		// 使用摘要算法后的密码
		String digestPwd = CryptoUtil.digest(nonceString, password);
		params.add(new BasicNameValuePair("password", digestPwd));

		params.add(new BasicNameValuePair("client_id",
				MXKit.getInstance().getKitConfiguration().getAppClientId()));
		params.add(new BasicNameValuePair("include_user", "true"));
		params.add(new BasicNameValuePair("device_uuid", deviceId));
		// MQTT参数
		params.add(new BasicNameValuePair("mqtt", "true"));

		ApiRequest login = new ApiRequest();
		login.setMethod(MXMethod.POST);
		login.setInterface(MXInterface.OAUTH2);
		TreeMap<String, String> headers = new TreeMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// The checksum header is a hash of the configured server's hostname and the login name
		// joined by a colon. Any of the three caught exceptions leaves it null, and the request is
		// then sent without the header.
		String urlRequest = null;
		try {
			String host = MXKit.getInstance().getKitConfiguration().getServerHost();
			URI uri = new URI(host);
			if (uri != null) {
				String plain = uri.getHost()+":" + loginName;
				urlRequest = DigestUtil.hash(plain);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		//设置header中的校验值
		if (urlRequest != null) {
			headers.put("X-CLIENT-CHECKSUM", urlRequest);
		}

		login.setHeaders(headers);
		login.setUploadFiles(null);
		login.setParams(params);

		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@SuppressWarnings("unchecked")
			@Override
			public void failure(MXError error) {
				Log.e("WBUserService", "failure oauth2=" + error);
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				// Three outcomes reach the callback: a null body gives success(null); a non-empty
				// redirect_url gives success with the server host plus that path as a String;
				// otherwise tokens and account are stored and success gets the UserAccount, so
				// callers must tell the cases apart by result type.
				JSONObject object = (JSONObject) obj;
				if (object == null) {
					if (mCallBack != null) {
						mCallBack.success(null);
					}
					return;
				}
				String redirect_url = object.getString("redirect_url");
				if (redirect_url != null && !"".equals(redirect_url)) {
					if (mCallBack != null) {
						String url = MXKit.getInstance().getKitConfiguration().getServerHost() +
								redirect_url;
						mCallBack.success(url);
					}
					return;

				}

				// The token is persisted before the account is parsed and before auth headers are
				// refreshed at the end of this handler.
				UserToken token = new UserToken();
				token.setAccess_token(object.getString("access_token"));
				token.setToken_type(object.getString("token_type"));
				long expiresins = object.getLongValue("expires_in");
				token.setExpires_in(expiresins);
				token.setRefresh_token(object.getString("refresh_token"));
				token.setMqtt_password(object.getString("mqtt_password"));
				PreferenceEngine.getInstance(mContext).saveUserToken(token);

				JSONObject userObject = object.getJSONObject("user_info");
				UserAccount user = parseUserAccount(mContext, userObject);

				// Client settings are saved only when an account was parsed, since they are
				// attached to that account.
				if (user != null) {
					JSONObject clientSettingsObject = object.getJSONObject("client_settings");
					if (clientSettingsObject != null) {

						saveClientSettings(mContext, clientSettingsObject, user);
					}
				}

				// Licensed modules are processed whether or not an account was parsed above.
				JSONObject licensedModulesObject = object.getJSONObject("licensed_modules");
				if (licensedModulesObject != null) {
					saveLicensedModules(mContext, licensedModulesObject, user);
				}

				CommonUtils.updateAuthHeaders(mContext);

				if (mCallBack != null) {
					mCallBack.success(user);
				}
			}
		};

		holder.setViewCallBack(dialogCallback);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(login);

	}

	public void getUserIdsByLoginNames(ErrorToastCallBack requestCallback,
									   String[] loginNames) {
		// Login names are joined with a trailing comma, for example ["a", "b"] gives "a,b,"; an
		// empty array sends an empty string. Results are parsed and cached through parseUserList.
		ApiRequest request = new ApiRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		StringBuffer keyValue = new StringBuffer();
		for (String name : loginNames) {
			keyValue.append(name).append(",");
		}
		params.add(new BasicNameValuePair("sso_key", "login_name"));
		params.add(new BasicNameValuePair("key_values", keyValue.toString()));

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.GET_USER_IDS_BY_LOGINNAMES);

		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				JSONObject object = (JSONObject) obj;
				List<WBPersonPO> data = parseUserList(mContext, object);
				if (mCallBack != null) {
					mCallBack.success(data);
				}
			}

		};
		holder.setViewCallBack(requestCallback);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * 保存自定义的一些key_value
	 */
	public void saveAccountInfo(String value, String key, ErrorToastCallBack request) {
		// Sends one caller-chosen key and value as a PUT to the path of the current identity's id,
		// read from the cached user when the request is built.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(key, value));

		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.PUT);
		int id = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
		apiRequest.setInterface(MXInterface.SAVE_ACCOUNT_INFO.insertParam(id));
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		apiRequest.setParams(params);
		ViewCallBackHolder callBackHolder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				if (mCallBack != null) {
					mCallBack.success(obj);
				}
			}
		};
		callBackHolder.setViewCallBack(request);
		HttpRequestTask task = new HttpRequestTask(callBackHolder);
		task.startRequest(apiRequest);

	}

	protected List<WBPersonPO> parseUserList(Context context, JSONObject jsStr) {
		// Maps each entry of "items" to a WBPersonPO in server order and also stores it as a
		// cached person, so a lookup refreshes the person cache as a side effect.
		JSONArray jsonArray = (JSONArray) jsStr.get("items");
		List<WBPersonPO> list = new ArrayList<WBPersonPO>();
		for (Object item : jsonArray) {
			JSONObject obj = (JSONObject) item;
			WBPersonPO person = (WBPersonPO) new WBPersonPO().mapToBean(obj);
			list.add(person);
			CachePerson dbPsn = new CachePerson().parseJson(obj);
			PersonCacheManager.getInstance(context).insertPerson(dbPsn);
		}
		return list;
	}

	public void resetPassword(String oldPwd, String newPwd, ErrorToastCallBack callBack) {
		// Both passwords are sent as given in form parameters, and the response is passed to the
		// callback unchanged.
		ApiRequest request = new ApiRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("current_pwd", oldPwd));
		params.add(new BasicNameValuePair("new_pwd", newPwd));

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setMethod(MXMethod.POST);
		request.setInterface(MXInterface.RESET_PASSWORD);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				if (mCallBack != null) {
					mCallBack.success(obj);
				}
			}

		};

		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	public void getOcuSsoToken(final String ssoKey, final String ocuId, ErrorToastCallBack callBack) {
		// The ocu id goes into the request path and no parameters are set.
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.OCU_SSO_TOKEN.insertParam(ocuId));
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				JSONObject jsonObject = (JSONObject) obj;
				if (jsonObject != null) {
					String ssoToken = jsonObject.getString("sso_token");
					// A non-empty token is cached under the ssoKey and ocu id pair and returned; a
					// missing body or empty token ends in success(null), not failure.
					if (ssoToken != null && !"".equals(ssoToken)) {
						AppDataCache.getInstance().setSsoToken(ssoKey, ocuId, ssoToken);
						if (mCallBack != null) {
							mCallBack.success(ssoToken);
						}
						return;
					}
				}

				if (mCallBack != null) {
					mCallBack.success(null);
				}
			}

		};

		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	public void ping(ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.PING);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				// A null response calls no callback at all, so a caller waiting for success or
				// failure gets neither in that case.
				if (mCallBack != null && obj != null) {
					mCallBack.success(obj);
				}
			}

		};

		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	public void verifySmsCode(String phone, String smsCode, final ErrorToastCallBack callback) {

		// Uses the same scheme as login: the SMS code is sent only as a digest with a fresh nonce,
		// and the checksum header hashes the server hostname with the phone number instead of a
		// login name.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cellvoice1", phone));
		// nonce
		String nonceString = CryptoUtil.generateNonce();
		params.add(new BasicNameValuePair("nonce", nonceString));
		// 使用摘要算法后的短信验证码
		String digestSmsCode = CryptoUtil.digest(nonceString, smsCode);
		params.add(new BasicNameValuePair("valid_code", digestSmsCode));
		params.add(new BasicNameValuePair("client_id",
				MXKit.getInstance().getKitConfiguration().getAppClientId()));
		// MQTT参数
		params.add(new BasicNameValuePair("mqtt", "true"));

		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		request.setInterface(MXInterface.SMS_CODE_VERIFY);
		TreeMap<String, String> headers = new TreeMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		String urlRequest = null;
		try {
			String host = MXKit.getInstance().getKitConfiguration().getServerHost();
			URI uri = new URI(host);
			if (uri != null) {
				String plain = uri.getHost()+":" + phone;
				urlRequest = DigestUtil.hash(plain);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		//设置header中的校验值
		if (urlRequest != null) {
			headers.put("X-CLIENT-CHECKSUM", urlRequest);
		}
		request.setHeaders(headers);
		request.setUploadFiles(null);
		request.setParams(params);

		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@SuppressWarnings("unchecked")
			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				JSONObject object = (JSONObject) obj;
				if (object == null) {
					if (mCallBack != null) {
						mCallBack.success(null);
					}
					return;
				}

				// The token is saved before the identity fetch below, which then runs as a second
				// request.
				UserToken token = new UserToken();
				token.setAccess_token(object.getString("access_token"));
				token.setToken_type(object.getString("token_type"));
				long expiresins = object.getLongValue("expires_in");
				token.setExpires_in(expiresins);
				token.setRefresh_token(object.getString("refresh_token"));
				token.setMqtt_password(object.getString("mqtt_password"));
				PreferenceEngine.getInstance(mContext).saveUserToken(token);

				// The same callback is handed on, so on this path the caller's success receives
				// the UserAccount from the identity fetch, not this response; a null body ends
				// earlier with success(null) and no fetch.
				fetchUserIdentity(callback);
			}
		};

		holder.setViewCallBack(callback);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	public void fetchUserIdentity(ErrorToastCallBack callback) {
		ApiRequest fetchuser = new ApiRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		fetchuser.setHeaders(null);
		fetchuser.setUploadFiles(null);
		fetchuser.setParams(params);
		fetchuser.setMethod(MXMethod.GET);
		fetchuser.setInterface(MXInterface.USER_IDENTIFY);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				JSONObject object = (JSONObject) obj;
				// A null account ends in success(null) with nothing saved; otherwise settings and
				// modules are stored and auth headers refreshed before success gets the account.
				UserAccount user = parseUserAccount(mContext, object);
				if (user != null) {
					JSONObject clientSettingsObject = object.getJSONObject("client_settings");
					if (clientSettingsObject != null) {
						saveClientSettings(mContext, clientSettingsObject, user);
					}

					JSONObject licensedModulesObject = object.getJSONObject("licensed_modules");
					if (licensedModulesObject != null) {
						saveLicensedModules(mContext, licensedModulesObject, user);
					}

					CommonUtils.updateAuthHeaders(mContext);

					if (mCallBack != null) {
						mCallBack.success(user);
					}
					return;
				}
				if (mCallBack != null) {
					mCallBack.success(null);
				}
			}

		};

		holder.setViewCallBack(callback);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(fetchuser);

	}

	/**
	 * 同步各网络订阅的应用、公众号和常用联系人
	 */
	public void syncAllData(ErrorToastCallBack callback) {
		// Fetches subscription data for every network in one GET and stores it per network through
		// saveApps, saveOcus and saveCloseFriends.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.SYNC_ALL_DATA_FROM_SERVER);
		request.setHeaders(null);
		request.setUploadFiles(null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// include_category is sent as "true"; saveOcus reads each ocu's "category" object when one
		// is present.
		params.add(new BasicNameValuePair("include_category", String.valueOf((true))));
		request.setParams(params);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				if (obj == null) {
					if (mCallBack != null) {
						mCallBack.success(null);
					}
					return;
				}
				// Only entries whose network_id is in the cached account's network-to-identity map
				// are stored, and the mapped identity id is the account id used. Example:
				// network_id 12 with map entry "12" to "345" saves under 345. With no cached
				// account, the callback is never called.
				UserAccount user = AppDataCache.getInstance().getCachedUser();
				if (user != null) {
					Map<String, String> map = user.getNetworkIdentifyMap();
					JSONArray array = (JSONArray) obj;
					for (int i = 0; i < array.size(); i++) {
						JSONObject jsonObject = (JSONObject) array.get(i);
						int networkId = jsonObject.getIntValue("network_id");
						if (map.containsKey(String.valueOf(networkId))) {
							String otherNetworkIdentityId = map.get(String.valueOf(networkId));
							JSONObject subsribeInfo = jsonObject.getJSONObject("subscriptions");
							// A network without "subscriptions" is skipped and the rest are still
							// processed.
							if (subsribeInfo == null) {
								continue;
							}
							// Each network is saved in the order apps, ocus, close friends; each
							// saver returns early on its own missing or empty array.
							saveApps(mContext, Integer.parseInt(otherNetworkIdentityId),
									subsribeInfo.getJSONArray("apps"));
							saveOcus(mContext, Integer.parseInt(otherNetworkIdentityId),
									subsribeInfo.getJSONArray("ocus"));
							saveCloseFriends(mContext, Integer.parseInt(otherNetworkIdentityId),
									subsribeInfo.getJSONArray("close_friends"));
						}
					}
					if (mCallBack != null) {
						mCallBack.success(null);
					}
				}

			}

		};

		holder.setViewCallBack(callback);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	public void uploadAvatar(String path, ErrorToastCallBack callBack) {
		// Sends the single file as the upload with no parameters.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		request.setInterface(MXInterface.UPLOAD_HEADER);
		request.setHeaders(null);
		List<UploadFile> files = new ArrayList<UploadFile>();
		files.add(new UploadFile(new File(path)));
		request.setUploadFiles(files);

		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				// Only the first returned element's normal_url is used; it is set on both the
				// current identity and the identity map entry for its network, then the account is
				// stored again. An empty or null response calls no callback.
				JSONArray jsonArray = (JSONArray) obj;
				if (jsonArray != null && jsonArray.size() > 0) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String url = jsonObject.getString("normal_url");
					UserAccount user = AppDataCache.getInstance().getCachedUser();
					String networkIdentityKey = String
							.valueOf(user.getCurrentIdentity().getNetwork_id());
					UserIdentity identity = user.getIdentityMap().get(networkIdentityKey);
					user.getCurrentIdentity().setAvatar_url(url);
					identity.setAvatar_url(url);
					AppDataCache.getInstance().setUser(user);
					if (mCallBack != null) {
						mCallBack.success(url);
					}
				}
			}

		};

		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	public void requestSmsCode(String phoneNumber, ErrorToastCallBack callback) {
		// The phone number goes into the request path; success returns the server's "message", or
		// null when the body is empty.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.SMS_REQUEST.insertParam(phoneNumber));
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				if (mCallBack != null) {
					mCallBack.failure(error);
				}
			}

			@Override
			public void success(Object obj) {
				JSONObject object = (JSONObject) obj;
				String message = null;
				if (object != null) {
					message = object.getString("message");
				}
				if (mCallBack != null) {
					mCallBack.success(message);
				}
			}

		};

		holder.setViewCallBack(callback);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

}
