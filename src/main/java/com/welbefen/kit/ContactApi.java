/*
 * Wraps the server's contact endpoints and a local contact database for callers. Each network
 * method builds an ApiRequest with an HTTP method, an MXInterface endpoint, name/value parameters
 * and null headers and uploads. It then wraps a response handler in a ViewCallBackHolder, attaches
 * the caller's ErrorToastCallBack and starts an HttpRequestTask. The handler parses the response
 * with ContactListParser, maps it into beans or passes it through, then forwards either the result
 * or the MXError to that callback. The sync handlers first write what they receive into
 * ConversationDbHelper tables keyed by an owner id, and one also fills PersonCacheManager. The
 * synchronous methods take a Context and pass straight through to ConversationDbHelper's
 * singleton, returning its count, flag or list.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.ContactsDataUpdateInfo;
import com.welbefen.kit.internal.common.bean.UserDetailShow;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no fields, so instances share nothing and each request's state lives in its own ApiRequest
 * and holder.
 */
public class ContactApi {

	/**
	 * Parses a global search result. searchContactsGlobal builds a new holder for each call, so
	 * every caller keeps its own callback.
	 */
	private ViewCallBackHolder searchCallBack() {
		// Casts the payload to a JSONObject and passes -999 to the parser, in the slot where the
		// list methods pass the requested parent department id.
		return new ViewCallBackHolder() {

		@Override
		public void success(Object object) {
			ContactListParser parser = new ContactListParser();
			mCallBack.success(parser.parseContactsFromResult((JSONObject) object, -999));
		}

		@Override
		public void failure(MXError error) {
			mCallBack.failure(error);
		}
		};
	}

	/**
	 * Writes the given contacts into the owner's personal contact table through
	 * replacePersonalContacts and returns the count that call reports; nothing is counted here.
	 */
	public int countContacts(Context context, int ownerId, List<ContactPeople> contacts) {
		int count = 0;
		count = ConversationDbHelper.getInstance(context).replacePersonalContacts(contacts, ownerId);
		return count;
	}

	/**
	 * The empty ArrayList made first is replaced by the helper's result, so the caller receives
	 * exactly what searchPersonalContacts returns.
	 */
	public List<ContactPeople> findContacts(Context context, int ownerId, String keyword) {
		List<ContactPeople> contacts = new ArrayList<ContactPeople>();
		contacts = ConversationDbHelper.getInstance(context).searchPersonalContacts(ownerId, keyword);
		return contacts;
	}

	/**
	 * Each filter is sent only when positive, so 0 or a negative deptId, userId or page leaves
	 * that parameter out of the autocomplete request.
	 */
	public void autocompleteContacts(int deptId, int userId, int page, ErrorToastCallBack callback) {
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.GET);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (deptId > 0) {
			NameValuePair customDepartment = new BasicNameValuePair("g", String.valueOf(deptId));
			params.add(customDepartment);
		}
		if (userId > 0) {
			// The user filter is sent as a typed model reference: userId 42 becomes
			// models=user:42.
			NameValuePair customUser = new BasicNameValuePair("models", "user:" + String.valueOf(userId));
			params.add(customUser);
		}
		if (page > 0) {
			NameValuePair pageOffset = new BasicNameValuePair("page", String.valueOf(page));
			params.add(pageOffset);
		}

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONTACT_AUTOCOMPLETE);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				ContactListParser parser = new ContactListParser();
				// This endpoint's payload is cast to a JSONArray, unlike the search and list
				// endpoints, which are read as a JSONObject; a payload of the other shape would
				// throw ClassCastException here.
				mCallBack.success(parser.parseContacts((JSONArray) object, -999));
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		// The caller's callback is attached before startRequest; every network method here keeps
		// this order.
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * @param lastDepartment
	 *            所获取的最后一个部门的id。
	 * @param lastPerson
	 *            当前页所显示得最后一个用户的id。
	 * @param parentDept
	 *            获取父节点下得部门。
	 */
	public void listContactsCustomDetailed(int lastDepartment, int lastPerson, int parentDept, String limit,
			String specificDeptCodes, boolean allDept, boolean withContacts, ErrorToastCallBack callback) {
		// last_dept_id and last_user_id mark where the previous page ended and are omitted when
		// not positive, so 0 for both sends no position; parent_id follows the same rule.
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.GET);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (lastDepartment > 0) {
			String lastDeptStr = String.valueOf(lastDepartment);
			NameValuePair last_dept_id = new BasicNameValuePair("last_dept_id", lastDeptStr);
			params.add(last_dept_id);
		}
		if (lastPerson > 0) {
			String lastPersonStr = String.valueOf(lastPerson);
			NameValuePair last_user_id = new BasicNameValuePair("last_user_id", lastPersonStr);
			params.add(last_user_id);
		}
		if (!TextUtils.isEmpty(specificDeptCodes)) {
			NameValuePair specificDeptCode = new BasicNameValuePair("specific_dept_codes", specificDeptCodes);
			params.add(specificDeptCode);
		}
		if (parentDept > 0) {
			String parentStr = String.valueOf(parentDept);
			NameValuePair parent_idItem = new BasicNameValuePair("parent_id", parentStr);
			params.add(parent_idItem);
		}
		// limit, all_dept and with_contacts are always sent; the booleans go as "true" or "false"
		// from String.valueOf, and a null limit still adds the pair.
		NameValuePair limitItem = new BasicNameValuePair("limit", limit);
		params.add(limitItem);

		NameValuePair allDeptItem = new BasicNameValuePair("all_dept", String.valueOf(allDept));
		params.add(allDeptItem);

		NameValuePair withContactsItem = new BasicNameValuePair("with_contacts", String.valueOf(withContacts));
		params.add(withContactsItem);

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONTACT_LIST_CUSTOM);

		// Copied into a final local so the anonymous holder can read it; the parser receives the
		// same parent id that was requested, even when it was not positive and so not sent.
		final int parentDeptId = parentDept;

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				ContactListParser parser = new ContactListParser();
				mCallBack.success(parser.parseContactsFromResult((JSONObject) object, parentDeptId));
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * @param lastDepartment
	 *            所获取的最后一个部门的id。
	 * @param lastPerson
	 *            当前页所显示得最后一个用户的id。
	 * @param parentDept
	 *            获取父节点下得部门。
	 */
	public void listContactsCustom(int lastDepartment, int lastPerson, int parentDept, String specificDeptCodes,
			boolean allDept, boolean withContacts, ErrorToastCallBack callback) {
		// Fixes the page size at 20 and forwards every other argument unchanged.
		listContactsCustomDetailed(lastDepartment, lastPerson, parentDept, String.valueOf(20), specificDeptCodes,
				allDept, withContacts, callback);
	}

	/**
	 * POSTs an empty parameter list to an endpoint with personId in its path, then stores the
	 * returned contacts under ownderId before reporting them.
	 */
	public void syncPersonalContactDept(int ownderId, int personId, ErrorToastCallBack callback) {
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.POST);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		request.setParams(params);
		request.setInterface(MXInterface.SYNC_PERSONAL_CONTACT_DEPT_TO_SERVER.insertParam(personId));
		request.setHeaders(null);
		request.setUploadFiles(null);

		final int ownerPersonId = ownderId;

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				// A null payload is reported as success with null and touches no table.
				if (object == null) {
					mCallBack.success(null);
					return;
				}
				JSONArray objArray = (JSONArray) object;
				ContactListParser parser = new ContactListParser();
				List<IContact> contacts = parser.parseContacts(objArray, -999);

				ConversationDbHelper db = ConversationDbHelper.getInstance(this.mContext);
				if (contacts != null && !contacts.isEmpty()) {
					List<ContactPeople> contactPeoples = new ArrayList<ContactPeople>();
					for (IContact contact : contacts) {
						// Each parsed contact is cast to ContactPeople; any other IContact type in
						// the response would throw ClassCastException before any write.
						contactPeoples.add((ContactPeople) contact);
					}

					if (contactPeoples != null && !contactPeoples.isEmpty()) {
						// The delete runs before the replace on the same list, so the replace's
						// rows are the ones written last.
						db.deletePersonalContacts(contactPeoples, ownerPersonId);
						db.replacePersonalContacts(contactPeoples, ownerPersonId);
					}
				}

				// Whatever the parser returned is passed on after the database writes finish, even
				// when nothing was stored.
				mCallBack.success(contacts);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * 按照关键字自动补全联系人。
	 * 
	 * @param deptId
	 *            部门id。
	 * @param userId
	 *            用户id。
	 * @param keyword
	 *            搜索用关键字。
	 */
	public void autocompleteContactsByKeyword(int deptId, int userId, String keyword, ErrorToastCallBack callback) {
		// Same endpoint and dept/user filters as autocompleteContacts, but a q keyword replaces
		// the page; a null or empty keyword is not sent.
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.GET);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (deptId > 0) {
			NameValuePair customDepartment = new BasicNameValuePair("g", String.valueOf(deptId));
			params.add(customDepartment);
		}
		if (userId > 0) {
			NameValuePair customUser = new BasicNameValuePair("models", "user:" + String.valueOf(userId));
			params.add(customUser);
		}
		if (keyword != null && !"".equals(keyword)) {
			NameValuePair searchKey = new BasicNameValuePair("q", keyword);
			params.add(searchKey);
		}

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONTACT_AUTOCOMPLETE);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				ContactListParser parser = new ContactListParser();
				mCallBack.success(parser.parseContacts((JSONArray) object, -999));
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * 按照关键字搜索联系人。
	 * 
	 * @param keyword
	 *            搜索用关键字。
	 * @param depId
	 *            部门Id。
	 */
	public void searchContactsInDept(String keyword, int depId, ErrorToastCallBack callback) {
		// limit is always 50; from_dept_id scopes the search only when depId is positive, so with
		// depId 0 the request carries the same parameters as searchContactsGlobal.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (keyword != null && !"".equals(keyword)) {
			NameValuePair searchKey = new BasicNameValuePair("q", keyword);
			params.add(searchKey);
		}
		if (depId > 0) {
			NameValuePair deptKey = new BasicNameValuePair("from_dept_id", String.valueOf(depId));
			params.add(deptKey);
		}
		// String.valueOf on a String returns the same text, so the value is just "50".
		NameValuePair limitItem = new BasicNameValuePair("limit", String.valueOf("50"));
		params.add(limitItem);

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONTACT_SEARCH);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				ContactListParser parser = new ContactListParser();
				mCallBack.success(parser.parseContactsFromResult((JSONObject) object, -999));
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * @param keyword
	 *            搜索用关键字。
	 */
	public void searchContactsGlobal(String keyword, ErrorToastCallBack callback) {
		// With a null or empty keyword, only the limit of 50 is sent.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (keyword != null && !"".equals(keyword)) {
			NameValuePair searchKey = new BasicNameValuePair("q", keyword);
			params.add(searchKey);
		}
		NameValuePair limitItem = new BasicNameValuePair("limit", String.valueOf("50"));
		params.add(limitItem);

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONTACT_SEARCH);

		ViewCallBackHolder holder = searchCallBack();
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * 添加或者删除本地IM联系人
	 * 
	 * @param isPersonalContact
	 *            是否是IM联系人。
	 * @param personId
	 *            用户Id。
	 */
	public void updatePersonalContact(boolean isPersonalContact, int personId, ErrorToastCallBack callback) {
		// Adds (POST) or removes (DELETE) personId as a personal contact on the server, with the
		// id in the path; only the POST sets a parameter list, and it is empty. The response is
		// forwarded unparsed and this method touches no local table.
		ApiRequest request = new ApiRequest();

		if (isPersonalContact) {
			request.setMethod(MXMethod.POST);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			request.setParams(params);
		} else {
			request.setMethod(MXMethod.DELETE);
		}

		request.setInterface(MXInterface.SYNC_PERSONAL_CONTACT_TO_SERVER.insertParam(personId));
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				mCallBack.success(object);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * Hands the contacts to replaceVipContacts for the owner and returns the count that call
	 * reports.
	 */
	public int deleteContacts(Context context, int ownerId, List<ContactPeople> contacts) {
		int count = 0;
		count = ConversationDbHelper.getInstance(context).replaceVipContacts(contacts, ownerId);
		return count;
	}

	/**
	 * Searches the owner's VIP contacts by name; the caller receives exactly the list
	 * searchVipContacts returns.
	 */
	public List<ContactPeople> findContactsByName(Context mContext, int ownerId, String name) {
		List<ContactPeople> contacts = new ArrayList<ContactPeople>();
		contacts = ConversationDbHelper.getInstance(mContext).searchVipContacts(ownerId, name);
		return contacts;
	}

	/**
	 * @param lastDepartment
	 *            所获取的最后一个部门的id。
	 * @param lastPerson
	 *            当前页所显示得最后一个用户的id。
	 */
	public void listContactsPaged(int lastDepartment, int lastPerson, int parentDept, boolean allDept,
			ErrorToastCallBack callback) {
		// Page size is fixed at 20; otherwise this is listContacts unchanged.
		listContacts(lastDepartment, lastPerson, parentDept, allDept, String.valueOf(20), callback);
	}

	/**
	 * @param lastDepartment
	 *            所获取的最后一个部门的id。
	 * @param lastPerson
	 *            当前页所显示得最后一个用户的id。
	 * @param parent
	 *            父节点id
	 * @param allDept
	 *            是否获取所有部门。
	 * @param limit
	 *            每页数量
	 */
	public void listContacts(int lastDepartment, int lastPerson, int parent, boolean allDept, final String limit,
			ErrorToastCallBack callback) {
		// Like listContactsCustomDetailed but against CONTACT_LIST and without specific_dept_codes
		// or with_contacts; the position ids and parent are sent only when positive, limit and
		// all_dept always.
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.GET);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (lastDepartment > 0) {
			String lastDeptStr = String.valueOf(lastDepartment);
			NameValuePair last_dept_id = new BasicNameValuePair("last_dept_id", lastDeptStr);
			params.add(last_dept_id);
		}
		if (lastPerson > 0) {
			String lastPersonStr = String.valueOf(lastPerson);
			NameValuePair last_user_id = new BasicNameValuePair("last_user_id", lastPersonStr);
			params.add(last_user_id);
		}
		if (parent > 0) {
			NameValuePair parent_idItem = new BasicNameValuePair("parent_id", String.valueOf(parent));
			params.add(parent_idItem);
		}
		NameValuePair limitItem = new BasicNameValuePair("limit", limit);
		params.add(limitItem);

		NameValuePair allDeptItem = new BasicNameValuePair("all_dept", String.valueOf(allDept));
		params.add(allDeptItem);

		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONTACT_LIST);

		// Final copy for the handler; the parser receives the requested parent id, including 0 or
		// a negative value when no parent_id was sent.
		final int parentId = parent;

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				ContactListParser parser = new ContactListParser();
				mCallBack.success(parser.parseContactsFromResult((JSONObject) object, parentId));
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * 按照关键字在指定部门下搜索联系人。
	 * 
	 * @param keyword
	 *            搜索用关键字。
	 * @param fromDept
	 *            部门id。
	 */
	public void listDeptContactsByQuery(String keyword, int fromDept, String specificDeptCodes,
			ErrorToastCallBack callback) {
		// Unlike the other searches, q and specific_dept_codes are added unconditionally, so a
		// null or empty value still produces a pair; only from_dept_id depends on being positive.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair qItem = new BasicNameValuePair("q", keyword);
		params.add(qItem);
		NameValuePair specificDeptCodesItem = new BasicNameValuePair("specific_dept_codes", specificDeptCodes);
		params.add(specificDeptCodesItem);
		if (fromDept > 0) {
			String fromDeptStr = String.valueOf(fromDept);
			NameValuePair from_dept_id = new BasicNameValuePair("from_dept_id", fromDeptStr);
			params.add(from_dept_id);
		}
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONTACT_LIST_CUSTOM);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				ContactListParser parser = new ContactListParser();
				// fromDept is read directly because it is never reassigned; the parser gets it
				// even when it was not positive and so not sent.
				mCallBack.success(parser.parseContactsFromResult((JSONObject) object, fromDept));
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * 同步本地联系人。
	 * 
	 * @param ownderId
	 *            用户Id。
	 * @param userIds
	 *            需要同步的userId。
	 * @param needLoadAll
	 *            是否全量更新。
	 */
	public void syncPersonalContacts(int ownderId, List<String> userIds, boolean needLoadAll,
			ErrorToastCallBack callback) {
		// needLoadAll picks between the incremental and full sync endpoints; either way the
		// response's items are stored and meta.deleted_ids removed under ownderId.
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.GET);
		if (!needLoadAll) {
			request.setInterface(MXInterface.SYNC_PERSONAL_CONTACT_FROM_SERVER);
		} else {
			request.setInterface(MXInterface.SYNC_PERSONAL_CONTACT_ALL_FROM_SERVER);
		}
		if (userIds != null && !userIds.isEmpty()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer buffer = new StringBuffer();
			// Joins the ids with a comma after each one: ["3","7"] builds "3,7,".
			for (int i = 0; i < userIds.size(); i++) {
				buffer.append(userIds.get(i)).append(",");
			}

			String str = buffer.toString();
			String newuserIds = str;
			// Every element appended a comma, so the check holds in this branch and the substring
			// drops the final one, giving "3,7".
			if (str.indexOf(",") != -1) {
				newuserIds = str.substring(0, str.length() - 1);
			}
			NameValuePair item = new BasicNameValuePair("user_ids", newuserIds);

			params.add(item);
			request.setParams(params);
		} else {
			// With no ids the parameters are set to null rather than to an empty list.
			request.setParams(null);
		}

		request.setHeaders(null);
		request.setUploadFiles(null);

		final int ownerPersonId = ownderId;

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				if (object == null) {
					mCallBack.success(null);
					return;
				}
				JSONObject objObject = (JSONObject) object;
				// The payload must be a JSONObject whose items array holds the contacts; fastjson
				// returns null for a missing items key, which is what the parser then receives.
				JSONArray jsonArray = objObject.getJSONArray("items");
				ContactListParser parser = new ContactListParser();
				List<IContact> contacts = parser.parseContacts(jsonArray, -999);

				ConversationDbHelper db = ConversationDbHelper.getInstance(this.mContext);
				if (contacts != null && !contacts.isEmpty()) {
					List<ContactPeople> contactPeoples = new ArrayList<ContactPeople>();
					for (IContact contact : contacts) {
						contactPeoples.add((ContactPeople) contact);
					}

					// Changed and new contacts are written first; deletions listed in meta are
					// applied after this write.
					db.replacePersonalContacts(contactPeoples, ownerPersonId);
				}

				JSONObject objMeta = objObject.getJSONObject("meta");
				if (objMeta != null) {
					JSONArray delist = objMeta.getJSONArray("deleted_ids");

					if (delist != null && !delist.isEmpty()) {
						List<ContactPeople> peoples = new ArrayList<ContactPeople>();
						for (int i = 0; i < delist.size(); i++) {
							ContactPeople delPeople = new ContactPeople(IContact.ContactType.PEOPLE);
							// Only person_id is set on these stub ContactPeople, which is all the
							// delete is given; a non-numeric id makes parseInt throw
							// NumberFormatException, and the success callback is then never
							// reached.
							delPeople.setPerson_id(Integer.parseInt(delist.getString(i)));
							peoples.add(delPeople);
						}
						db.deletePersonalContacts(peoples, ownerPersonId);
					}
				}

				// Reports the parsed contacts only; the deleted ids are not passed on.
				mCallBack.success(contacts);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * Fetches one person's profile from an endpoint with the owner and person ids in its path,
	 * builds a single WBPersonExtension from it, writes that into the personal and VIP tables and
	 * the person cache, then reports it.
	 */
	public void syncPersonalDepts(int ownerPersonId, int personId, ErrorToastCallBack callback) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.GET_PERSONAL_INFO.insertParam(String.valueOf(ownerPersonId),
				String.valueOf(personId)));
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				// The payload is cast to HashMap, so it must arrive as a map; the top-level fields
				// are mapped into the result first.
				WBPersonExtension result = (WBPersonExtension) new WBPersonExtension().mapToBean(object);
				Object userItem = ((HashMap<String, Object>) object).get("user_info");
				if (userItem != null) {
					WBPersonExtension subDept = (WBPersonExtension) new WBPersonExtension().mapToBean(userItem);
					// Fields from the nested user_info map are merged into the top-level bean;
					// without user_info the top-level mapping stands alone.
					result.merge(subDept);
				}
				Object userDetails = ((HashMap<String, Object>) object).get("user_show");
				if (userDetails != null) {
					// user_show is converted element by element into UserDetailShow beans; the raw
					// List cast skips generic type checking.
					List<UserDetailShow> userShow = (List) new UserDetailShow().collectionConvert(userDetails,
							UserDetailShow.class);
					result.setUserShow(userShow);
				}

				// Both tables and the cache are updated before the callback runs, so a caller
				// reading them inside success sees the new data.
				ConversationDbHelper.getInstance(mContext).updatePersonalFromExtension(result);
				ConversationDbHelper.getInstance(mContext).updateVipFromExtension(result);
				PersonCacheManager.getInstance(mContext).addPerson(result);

				mCallBack.success(result);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * Returns whatever int deletePersonalContact(ownerId, type) reports.
	 */
	public int getContactCount(Context context, int ownerId, int type) {
		int count = 0;
		count = ConversationDbHelper.getInstance(context).deletePersonalContact(ownerId, type);
		return count;
	}

	/**
	 * True when hasPersonalContact finds personId among the owner's personal contacts.
	 */
	public boolean hasContact(Context context, int ownerId, int personId) {
		boolean hasContact = false;
		hasContact = ConversationDbHelper.getInstance(context).hasPersonalContact(ownerId, personId);
		return hasContact;
	}

	/**
	 * @param context
	 *            上下文。
	 * @param ownerId
	 *            拥有者userId。
	 * @param personId
	 *            用户Id。
	 */
	public int getContactFlag(Context context, int ownerId, int personId) {
		// Returns whatever int deleteVipContact(ownerId, personId) reports.
		int delete = 0;
		delete = ConversationDbHelper.getInstance(context).deleteVipContact(ownerId, personId);
		return delete;
	}

	/**
	 * 添加或者删除VIP联系人。
	 * 
	 * @param isVipContact
	 *            是否添加。
	 * @param personId
	 *            用户Id。
	 */
	public void updateVipContact(boolean isVipContact, int personId, ErrorToastCallBack callback) {
		// Adding POSTs the id as the user_ids value; removing sends DELETE with the id in the path
		// and no parameters. The response is forwarded unparsed and no local table changes.
		ApiRequest request = new ApiRequest();

		if (isVipContact) {
			request.setMethod(MXMethod.POST);
			request.setInterface(MXInterface.SYNC_VIP_CONTACT_TO_SERVER_POST);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair item = new BasicNameValuePair("user_ids", String.valueOf(personId));
			params.add(item);
			request.setParams(params);
		} else {
			request.setMethod(MXMethod.DELETE);
			request.setInterface(MXInterface.SYNC_VIP_CONTACT_TO_SERVER_DELETE.insertParam(personId));
		}

		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				mCallBack.success(object);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * Asks hasVipContact whether personId is among the owner's VIP contacts.
	 */
	public boolean checkContactFlag(Context context, int ownerId, int personId) {
		return ConversationDbHelper.getInstance(context).hasVipContact(ownerId, personId);
	}

	/**
	 * 同步VIP联系人。
	 * 
	 * @param ownderId
	 *            用户Id。
	 * @param userIds
	 *            需要更新的userIds。
	 */
	public void syncVipContacts(int ownderId, List<String> userIds, ErrorToastCallBack callback) {
		// Follows syncPersonalContacts' flow for VIP contacts on a single endpoint, storing items
		// through replaceVipContacts and removing meta.deleted_ids through deleteVipContacts.
		ApiRequest request = new ApiRequest();

		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.SYNC_VIP_CONTACT_FROM_SERVER);
		if (userIds != null && !userIds.isEmpty()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < userIds.size(); i++) {
				buffer.append(userIds.get(i)).append(",");
			}

			String str = buffer.toString();
			String newuserIds = str;
			// Same trimming as in syncPersonalContacts: ["5"] builds "5," and becomes "5".
			if (str.indexOf(",") != -1) {
				newuserIds = str.substring(0, str.length() - 1);
			}
			NameValuePair item = new BasicNameValuePair("user_ids", newuserIds);

			params.add(item);
			request.setParams(params);
		} else {
			request.setParams(null);
		}
		request.setHeaders(null);
		request.setUploadFiles(null);

		final int ownerPersonId = ownderId;

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				if (object == null) {
					mCallBack.success(null);
					return;
				}
				JSONObject objObject = (JSONObject) object;
				JSONArray jsonArray = objObject.getJSONArray("items");
				ContactListParser parser = new ContactListParser();
				List<IContact> contacts = parser.parseContacts(jsonArray, -999);

				ConversationDbHelper db = ConversationDbHelper.getInstance(this.mContext);
				if (contacts != null && !contacts.isEmpty()) {
					List<ContactPeople> contactPeoples = new ArrayList<ContactPeople>();
					for (IContact contact : contacts) {
						contactPeoples.add((ContactPeople) contact);
					}

					db.replaceVipContacts(contactPeoples, ownerPersonId);
				}

				JSONObject objMeta = objObject.getJSONObject("meta");
				if (objMeta != null) {
					JSONArray delist = objMeta.getJSONArray("deleted_ids");

					if (delist != null && !delist.isEmpty()) {
						List<ContactPeople> peoples = new ArrayList<ContactPeople>();
						for (int i = 0; i < delist.size(); i++) {
							ContactPeople delPeople = new ContactPeople(IContact.ContactType.PEOPLE);
							delPeople.setPerson_id(Integer.parseInt(delist.getString(i)));
							peoples.add(delPeople);
						}
						db.deleteVipContacts(peoples, ownerPersonId);
					}
				}

				mCallBack.success(contacts);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * Lists the owner's personal contacts; the list returned is the one from listPersonalContacts,
	 * not the empty one made first.
	 */
	public List<ContactPeople> getContactsByDept(Context context, int ownerId) {
		List<ContactPeople> deptContacts = new ArrayList<ContactPeople>();
		deptContacts = ConversationDbHelper.getInstance(context).listPersonalContacts(ownerId);
		return deptContacts;
	}

	/**
	 * Lists the owner's VIP contacts; the list returned is the one from listVipContacts.
	 */
	public List<ContactPeople> getContactsByGroup(Context context, int ownerId) {
		List<ContactPeople> vipContacts = new ArrayList<ContactPeople>();
		vipContacts = ConversationDbHelper.getInstance(context).listVipContacts(ownerId);
		return vipContacts;
	}

	/**
	 * 获取通讯录数据的更新信息。
	 * 
	 * @param version
	 *            本地通讯录数据版本。
	 */
	public void fetchContactsUpdateInfo(String version, ErrorToastCallBack callback) {
		// A null version sends no contacts_version parameter, while an empty string is still sent.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		request.setInterface(MXInterface.SQLITE_CONTACTS);
		if (version != null) {
			NameValuePair item = new BasicNameValuePair("contacts_version", version);
			params.add(item);
		}
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				// Casting null is allowed, so a null payload reaches the check below and is
				// reported as success with null.
				JSONObject json = (JSONObject) object;
				if (json == null) {
					mCallBack.success(null);
					return;
				}

				ContactsDataUpdateInfo info = new ContactsDataUpdateInfo();
				// fastjson's getIntValue and getLongValue yield 0 for a missing key and getString
				// yields null, so a partial response still builds an info object.
				info.setNetwork_id(json.getIntValue("network_id"));
				info.setFile_url(json.getString("file_url"));
				info.setVersion(json.getString("version"));
				info.setMd5(json.getString("md5"));
				info.setFile_size(json.getLongValue("file_size"));
				mCallBack.success(info);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}

	/**
	 * 请求电话回拨。
	 * 
	 * @param dialPhoneNumber
	 *            回拨的电话号码。
	 */
	public void requestDialBack(String dialPhoneNumber, ErrorToastCallBack callback) {
		// POSTs the number as phone_number exactly as given and forwards the server's response
		// unparsed.
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair item = new BasicNameValuePair("phone_number", dialPhoneNumber);
		params.add(item);
		request.setParams(params);
		request.setInterface(MXInterface.REQUEST_DIAL_BACK);
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object object) {
				mCallBack.success(object);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callback);

		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}
}
