/*
 * Builds requests for external networks and sends each through an HttpRequestTask, forwarding
 * converted results to the caller's ErrorToastCallBack. Listing picks one of three interfaces by
 * list type and filters by the current identity. Joining or leaving uses POST or DELETE on one
 * network path and reports the network found under the response's meta object.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.ExternalNetworkPO;
import com.welbefen.kit.internal.common.util.NetworkListType;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetworkApi {
	
	/**
	 * 获取外部networks列表
	 * @param type
	 * @param callBack
	 */
	public void getNetworks(NetworkListType type, final ErrorToastCallBack callBack){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Needs a cached user with a current identity; without one this throws before the request
		// is built.
		params.add(new BasicNameValuePair("has_joined_by",String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId())));
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.GET);
		// A null type makes this switch throw; a value matching none of the cases leaves the
		// interface unset.
		switch (type) {
		case NETWORK_OURS:
			apiRequest.setInterface(MXInterface.OUR_NETWORKS);
			break;
		case NETWORK_RELETAVE:
			apiRequest.setInterface(MXInterface.RELATED_NETWORKS);
			break;
		case NETWORK_MINE:
			apiRequest.setInterface(MXInterface.MY_NETWORKS);
			break;
		}
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		apiRequest.setParams(params);
		
		ViewCallBackHolder CallBack =new ViewCallBackHolder() {
			
			@Override
			public void success(Object value) {
				// The whole response is taken as a list of JSON objects and converted into
				// ExternalNetworkPO beans.
				ArrayList<ExternalNetworkPO> networks = (ArrayList<ExternalNetworkPO>)new ExternalNetworkPO().collectionConvert((ArrayList<JSONObject>)value,ExternalNetworkPO.class);				
				mCallBack.success(networks);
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
	 * 加入或退出外部network
	 * @param network_id
	 * @param join
	 * @param callBack
	 */
	public void operateNetwork(String network_id, boolean join, final ErrorToastCallBack callBack){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ApiRequest apiRequest = new ApiRequest();
		// As with groups, the verb alone tells join from leave; no parameters are sent.
		if(join)
			apiRequest.setMethod(MXMethod.POST);
		else
			apiRequest.setMethod(MXMethod.DELETE);
		apiRequest.setInterface(MXInterface.OPERATE_NETWORKS.insertParam(network_id));
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		apiRequest.setParams(params);
		
		ViewCallBackHolder CallBack =new ViewCallBackHolder() {
			
			@Override
			public void success(Object value) {
				HashMap<String, JSONObject> map = (HashMap<String, JSONObject>)value;
				JSONObject obj = map.get("meta");
				// A response without meta leaves obj null and makes this line throw.
				ExternalNetworkPO network = (ExternalNetworkPO)new ExternalNetworkPO().mapToBean(obj.get("network"));				
				mCallBack.success(network);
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
