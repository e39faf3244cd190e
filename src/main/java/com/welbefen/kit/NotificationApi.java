/*
 * Sends the notification requests: registering the device and its token, fetching unread counts,
 * accepting or rejecting a request by id, and clearing unread messages. Each builds an ApiRequest
 * with no headers or upload files and hands it to an HttpRequestTask together with a holder that
 * forwards to the caller's ErrorToastCallBack. Only getUnreadCount transforms its response: it
 * copies per-network unread counters onto the networks cached for the current user before
 * reporting the converted list, so the cache must hold a user before it is called.
 */
package com.welbefen.kit;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.WBNetworkPO;
import com.welbefen.kit.internal.common.bean.WBUnreadNetworkNotfiPO;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationApi {

	public void registerNotification(final String deviceUUID, final String cliendToken, final String deviceSN, final String deviceVersion, final String deviceFingerPrint, final String deviceName, final String clientVersion, final ErrorToastCallBack callBack) {

		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.POST);
		List<NameValuePair> paramsvalue = new ArrayList<NameValuePair>();
		// cliendToken is sent under apn_token; each of the other arguments maps to exactly one
		// device or client parameter.
		paramsvalue.add(new BasicNameValuePair("apn_token", cliendToken));
		paramsvalue.add(new BasicNameValuePair("device_uuid", deviceUUID));
		paramsvalue.add(new BasicNameValuePair("device_sn", deviceSN));
		paramsvalue.add(new BasicNameValuePair("device_os_version", deviceVersion));
		paramsvalue.add(new BasicNameValuePair("device_fingerprint", deviceFingerPrint));
		paramsvalue.add(new BasicNameValuePair("device_name", deviceName));
		paramsvalue.add(new BasicNameValuePair("client_version", clientVersion));
		request.setParams(paramsvalue);
		// The interface takes no path parameter; everything the server needs is in these pairs.
		request.setInterface(MXInterface.REGIST_NOTIFICATION);

		ViewCallBackHolder CallBack = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {
				// The raw response is forwarded unchanged.
				mCallBack.success(value);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(request);

	}


	public void getUnreadCount(final ErrorToastCallBack callBack) {

		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.GET);
		List<NameValuePair> paramsvalue = new ArrayList<NameValuePair>();
		// An empty list: this GET sends no query parameters.
		request.setParams(paramsvalue);
		request.setInterface(MXInterface.GET_UNREAD_COUNT);

		ViewCallBackHolder CallBack = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {				
				// Converts the response into one unread record per network.
				ArrayList<WBUnreadNetworkNotfiPO> networks = (ArrayList<WBUnreadNetworkNotfiPO>)new WBUnreadNetworkNotfiPO().collectionConvert(value,WBUnreadNetworkNotfiPO.class);
				// Indexing by the id string lets each cached network find its counters with one
				// lookup; if an id repeats, the last record wins.
				HashMap<String, WBUnreadNetworkNotfiPO> map = new HashMap<String, WBUnreadNetworkNotfiPO>();
				for(WBUnreadNetworkNotfiPO info : networks){
					map.put(String.valueOf(info.getId()), info);
				}
				// Counters are written onto the WBNetworkPO objects already in the cached user's
				// joined list; networks missing from the response keep their previous counts.
				List<WBNetworkPO> joinedNetworks = AppDataCache.getInstance().getCachedUser().getJoined_networks();
				for(WBNetworkPO info : joinedNetworks){
					WBUnreadNetworkNotfiPO unread = map.get(String.valueOf(info.getId()));
					if(unread != null){
						info.setUnseen_notification_count(unread.getUnseen_notification_count());
						info.setUnseen_private_messages_count(unread.getUnseen_private_messages_count());
						info.setPending_requests_count(unread.getPending_requests_count());
						// The response's following_feed_unseen_count is stored in the cached
						// following_feed_count field.
						info.setFollowing_feed_count(unread.getFollowing_feed_unseen_count());
					}
				}				
				// The caller receives the converted unread list, not the updated cached networks.
				mCallBack.success(networks);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(request);

	}

	public void applyRequest(final int id, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.POST);
		List<NameValuePair> paramsvalue = new ArrayList<NameValuePair>();
		request.setParams(paramsvalue);
		// The id goes into the path, and no parameters are sent.
		request.setInterface(MXInterface.APPLY_REQUEST.insertParam(id));

		ViewCallBackHolder CallBack = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {		
				mCallBack.success(value);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(request);
	}
	public void clearUnreadMessages(final int message_id, final int feed_id, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.POST);
		List<NameValuePair> paramsvalue = new ArrayList<NameValuePair>();
		// Both ids are sent as decimal strings; this interface takes no path parameter.
		paramsvalue.add(new BasicNameValuePair("message_id", String.valueOf(message_id)));
		paramsvalue.add(new BasicNameValuePair("feed_id", String.valueOf(feed_id)));
		request.setParams(paramsvalue);
		request.setInterface(MXInterface.CLEAR_UNREAD_MESSAGE);

		ViewCallBackHolder CallBack = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {		
				mCallBack.success(value);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(request);
	}
	public void rejectRequest(final int id, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.POST);
		List<NameValuePair> paramsvalue = new ArrayList<NameValuePair>();
		request.setParams(paramsvalue);
		// Mirrors applyRequest but on the REJECT_REQUEST path; the raw response is forwarded as
		// is.
		request.setInterface(MXInterface.REJECT_REQUEST.insertParam(id));

		ViewCallBackHolder CallBack = new ViewCallBackHolder() {

			@Override
			public void success(Object value) {
				mCallBack.success(value);
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		CallBack.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(CallBack);
		task.startRequest(request);
	}

}
