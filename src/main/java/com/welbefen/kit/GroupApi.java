/*
 * Builds the app's group requests and sends each one through an HttpRequestTask. Each method fills
 * an ApiRequest with a verb, an interface and parameters, then wraps the caller's
 * ErrorToastCallBack in an anonymous ViewCallBackHolder whose success converts the JSON response
 * into beans before forwarding, while failures pass straight through. createGroup and
 * changeGroupName also update the groups and user cached in AppDataCache. createGroup chains into
 * addGroupMembers on the same instance when users are given, so its caller then receives the group
 * from the add response rather than the newly created one.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.GroupMember;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupApi {
	
	/**
	 * 加入或退出群组
	 * @param group_id
	 * @param join
	 * @param callBack
	 */
	public void operateGroup(String group_id, boolean join, final ErrorToastCallBack callBack){
		// Empty list: the join or leave choice is carried only by the HTTP verb.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ApiRequest apiRequest = new ApiRequest();
		// join selects POST and leave selects DELETE, both on the same group path.
		if(join)
			apiRequest.setMethod(MXMethod.POST);
		else
			apiRequest.setMethod(MXMethod.DELETE);
		// Same OPERATE_GROUPS path that addGroupMembers posts to; only the verb and the parameters
		// differ.
		apiRequest.setInterface(MXInterface.OPERATE_GROUPS.insertParam(group_id));
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		apiRequest.setParams(params);
		
		ViewCallBackHolder CallBack =new ViewCallBackHolder() {
			
			@Override
			public void success(Object value) {
				// Assumes the response is one JSON object; a response of any other type fails this
				// cast.
				GroupPO obj = (GroupPO)new GroupPO().mapToBean((JSONObject)value);				
				mCallBack.success(obj);
			}
			
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		// mCallBack is read in success and failure, so the caller's callback is attached before
		// the request is started.
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(apiRequest);
				
	}
	
	/**
	 * 创建新群组
	 * @param group_name
	 * @param callBack
	 */
	public void createGroup(final String group_name,final String users, final ErrorToastCallBack callBack){
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.POST);
		apiRequest.setInterface(MXInterface.NEW_GROUP);
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// New groups are always created private, unmoderated, hidden and with limit_size 0; only
		// the name comes from the caller.
		params.add(new BasicNameValuePair("name",group_name));
		params.add(new BasicNameValuePair("public","false"));
		params.add(new BasicNameValuePair("moderated","false"));
		params.add(new BasicNameValuePair("hidden","true"));
		params.add(new BasicNameValuePair("limit_size","0"));
		apiRequest.setParams(params);
		
		ViewCallBackHolder CallBack =new ViewCallBackHolder() {
			
			@Override
			public void success(Object value) {
				// The response is taken as an array whose first element is the new group; an empty
				// array makes get(0) throw.
				JSONArray array = (JSONArray)value;
				GroupPO obj = (GroupPO)new GroupPO().mapToBean(array.get(0));				
				// If mapToBean yields null, nothing is cached and the caller's callback is not
				// called at all.
				if(obj != null){
					// An already cached copy is preferred so its other fields are kept; either way
					// the stored group is marked admin, free to leave and joined, with has_joined
					// set to the string "true".
					GroupPO temp = AppDataCache.getInstance().getGroups().get(String.valueOf(obj.getId()));
					if(temp != null){
						temp.setAdmin(true);
						temp.setFree_leave(true);
						temp.setHas_joined("true");
						AppDataCache.getInstance().saveGroup(temp);
					}else{
						obj.setAdmin(true);
						obj.setFree_leave(true);
						obj.setHas_joined("true");
						AppDataCache.getInstance().saveGroup(obj);
					}
					// Needs a cached user with a current identity; otherwise this throws after the
					// group has already been saved.
					UserAccount ua = AppDataCache.getInstance().getCachedUser();
					UserIdentity ui = ua.getCurrentIdentity();
					// The contains checks keep the joined and displayed lists free of duplicates
					// when the id is already present.
					if(!ui.getJoined_groups().contains(String.valueOf(obj.getId())))
						ui.getJoined_groups().add(String.valueOf(obj.getId()));
					if(!ui.getDisplayGroups().contains(String.valueOf(obj.getId())))
						ui.getDisplayGroups().add(String.valueOf(obj.getId()));
					// Puts the modified identity back under its network id before the whole
					// account is handed to setUser.
					ua.getIdentityMap().put(String.valueOf(ui.getNetwork_id()), ui);
					AppDataCache.getInstance().setUser(ua);
					
					// With a non-empty users string the caller's result comes from the second
					// request, so its success or failure reaches the same callback; a null or
					// empty string reports the created group directly.
					if(users != null && !"".equals(users)){
						GroupApi.this.addGroupMembers(String.valueOf(obj.getId()), users, callBack);
					}else
						mCallBack.success(obj);
				}
			}
			
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(apiRequest);
				
	}
	
	/**
	 * 加群成员
	 * @param group_id
	 * @param callBack
	 */
	public void addGroupMembers(String group_id,String user_ids, final ErrorToastCallBack callBack){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.POST);
		apiRequest.setInterface(MXInterface.OPERATE_GROUPS.insertParam(group_id));
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		// user_ids goes out as a single parameter exactly as given; joining several ids into one
		// string is left to the caller.
		params.add(new BasicNameValuePair("user_ids",user_ids));
	
		apiRequest.setParams(params);
		
		ViewCallBackHolder CallBack =new ViewCallBackHolder() {
			
			@Override
			public void success(Object value) {
				JSONObject obj = (JSONObject)value;
				// The updated group is read from meta.group; a response without meta makes obj.get
				// return null and this line throw.
				GroupPO group = (GroupPO)new GroupPO().mapToBean(((JSONObject)obj.get("meta")).get("group"));				
				mCallBack.success(group);
			}
			
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(apiRequest);
				
	}
	
	/**
	 * 获取所有群列表
	 * @param callBack
	 */
	public void getAllGroups(final ErrorToastCallBack callBack){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Restricts the list to groups joined by the current identity; needs a cached user with a
		// current identity, or this throws before any request exists.
		params.add(new BasicNameValuePair("has_joined_by",String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId())));
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.GET);
		apiRequest.setInterface(MXInterface.GET_ALL_GROUPS);
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
	
		apiRequest.setParams(params);
		
		ViewCallBackHolder CallBack =new ViewCallBackHolder() {
			
			@Override
			public void success(Object value) {
				// The response is treated as a map whose items entry is a list of JSON objects,
				// each converted into a GroupPO.
				HashMap<String, ArrayList<JSONObject>> map = (HashMap<String, ArrayList<JSONObject>>)value;
				ArrayList<GroupPO> groups = (ArrayList<GroupPO>)new GroupPO().collectionConvert(map.get("items"),GroupPO.class);			
				mCallBack.success(groups);
			}
			
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(apiRequest);
				
	}
	
	/**
	 * 修改群名称
	 * 
	 * @param group_id
	 * @param callBack
	 */
	public void changeGroupName(final int group_id,final String name, final ErrorToastCallBack callBack) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.PUT);
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name",name));
		apiRequest.setParams(params);
		// The group id is filled into the path, while the new name travels as a parameter of the
		// PUT.
		apiRequest.setInterface(MXInterface.CHANGE_GROUP_NAME.insertParam(group_id));
		ViewCallBackHolder holder = new ViewCallBackHolder() {
			
			@Override
			public void success(Object value) {
				// Only a group already in the cache gets the new name; an uncached group stays
				// uncached, and the raw response is forwarded either way.
				GroupPO temp = AppDataCache.getInstance().getGroups().get(String.valueOf(group_id));
				if(temp != null){
					temp.setName(name);
					AppDataCache.getInstance().saveGroup(temp);
				}
				mCallBack.success(value);
			}
			
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(apiRequest);
	}
	
	/**
	 * 退出群
	 * 
	 * @param group_id
	 * @param callBack
	 */
	public void removeGroupMember(final int group_id, final int member_id, final ErrorToastCallBack callBack) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.DELETE);
		// Both the group id and the member id go into the path; the DELETE sends no parameters.
		apiRequest.setInterface(MXInterface.DELETE_GROUP_MEMBER.insertParam(group_id, member_id));
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		apiRequest.setParams(params);

		ViewCallBackHolder CallBack = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {
				// Like addGroupMembers, reports the group found under meta.group, here read
				// through a map cast; a missing meta makes the next line throw.
				HashMap<String, JSONObject> map = (HashMap<String, JSONObject>) value;
				JSONObject obj = map.get("meta");
				GroupPO group = (GroupPO) new GroupPO().mapToBean(obj.get("group"));
				mCallBack.success(group);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(apiRequest);

	}
	
	/**
	 * 获取群成员
	 * 
	 * @param group_id
	 * @param callBack
	 */
	public void getGroupMembers(final int group_id, final ErrorToastCallBack callBack) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.GET);
		apiRequest.setInterface(MXInterface.GET_GROUP_MEMBERS.insertParam(group_id));
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("included_admin","true"));
		apiRequest.setParams(params);

		ViewCallBackHolder holder = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {
				// A null response is reported as a null success, not as a failure.
				if(value == null){
					mCallBack.success(null);
				}else{
					JSONObject obj = (JSONObject)value;
					ContactListParser ex = new ContactListParser();
					List<IContact> infos = new ArrayList<IContact>();
					// Users and departments are merged into one contact list, users first; either
					// array may be missing and is then skipped.
					JSONArray users = obj.getJSONArray("users");
					if(users != null)
						infos.addAll(ex.parseContacts(users, -999));
					JSONArray department = obj.getJSONArray("departments");
					if(department != null)
					 infos.addAll(ex.parseContacts(department, -999));
					// getBooleanValue gives false for a missing key, so absent flags mean not
					// admin and not free to leave.
					boolean isAdmin = obj.getBooleanValue("is_admin");
					boolean freeLeave = obj.getBooleanValue("free_leave");
					GroupMember member = new GroupMember();
					member.setAdmin(isAdmin);
					member.setFreeLeave(freeLeave);
					member.setMemberData(infos);
					mCallBack.success(member);
				}

			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(apiRequest);
	}
	
	/**
	 * 解散群
	 * 
	 * @param group_id
	 * @param callBack
	 */
	public void deleteGroup(final int group_id, final ErrorToastCallBack callBack) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.DELETE);
		apiRequest.setInterface(MXInterface.DELETE_GROUP.insertParam(group_id));
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		apiRequest.setParams(params);

		ViewCallBackHolder CallBack = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {
				// Forwards the raw response and leaves the cached groups and user untouched.
				mCallBack.success(value);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(apiRequest);
	
	}

}
