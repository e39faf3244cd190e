/*
 * Asks the server for the mail-server settings of an email address, then builds an
 * AccountSetupBasics.Provider with incoming and outgoing URI templates from the JSON reply.
 * fetchProvider starts an asynchronous request and always returns null. The result goes to
 * mCallBack.success: the provider, or null when the reply is null or a URI can't be built. Request
 * failures go to mCallBack.failure.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupBasics;

import java.net.URI;
import java.net.URISyntaxException;

public class ProviderFetcher {
	private static ProviderFetcher instance;
	
	/**
	 * Created lazily on the first call and returned on every later call.
	 */
	public static ProviderFetcher getInstance(){
		if(instance==null){
			instance = new ProviderFetcher();
		}
		return instance;
	}

	/**
	 * These values match the mailbox_ssl and smtp_ssl codes read in fetchProvider: 0 for plain, 1
	 * for SSL, 2 for TLS.
	 */
	public static int SECURITY_NONE = 0;
	public static int SECURITY_SSL = 1;
	public static int SECURITY_TLS = 2;

	public AccountSetupBasics.Provider fetchProvider(final Context context, String email, final ErrorToastCallBack eeCallBack) {
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setMethod(MXMethod.GET);
		apiRequest.setInterface(MXInterface.MAIL_SERVER_CONFIG.insertParam(email));
		apiRequest.setParams(null);
		apiRequest.setHeaders(null);
		apiRequest.setUploadFiles(null);
		ViewCallBackHolder callBack = new ViewCallBackHolder() {

			@Override
			public void success(Object arg) {
				JSONObject jsonObject = (JSONObject) arg;
				if (jsonObject == null) {
					mCallBack.success(null);
				} else {
					String mailbox_server = jsonObject.getString("mailbox");
					// fastjson's getIntValue returns 0 for a missing key, so a missing ssl code is
					// read as plain.
					int mailbox_port = jsonObject.getIntValue("mailbox_port");
					int protocol = jsonObject.getIntValue("protocol");
					String server_id = jsonObject.getString("server_id");
					String server_name = jsonObject.getString("server_name");
					String smtp = jsonObject.getString("smtp");
					int smtp_port = jsonObject.getIntValue("smtp_port");
					int mailbox_ssl = jsonObject.getIntValue("mailbox_ssl");
					int smtp_ssl = jsonObject.getIntValue("smtp_ssl");
					AccountSetupBasics.Provider provider = new AccountSetupBasics.Provider();
					provider.id = server_id;
					provider.label = server_name;
					// The domain and the id are both taken from server_id.
					provider.domain = server_id;

					String incoming = "";
					// Protocol 1 maps to IMAP and 2 to POP3, with the ssl code picking the suffix;
					// for example protocol 2 with mailbox_ssl 1 gives "pop3+ssl". Any other pair
					// leaves the scheme empty.
					if (protocol == 1 && mailbox_ssl == 1) {
						incoming = "imap+ssl";
					} else if (protocol == 1 && mailbox_ssl == 2) {
						incoming = "imap+tls";
					} else if (protocol == 1 && mailbox_ssl == 0) {
						incoming = "imap";
					} else if (protocol == 2 && mailbox_ssl == 1) {
						incoming = "pop3+ssl";
					} else if (protocol == 2 && mailbox_ssl == 2) {
						incoming = "pop3+tls";
					} else if (protocol == 2 && mailbox_ssl == 0) {
						incoming = "pop3";
					}
					String outgoing = "";
					if (smtp_ssl == 1) {
						outgoing = "smtp+ssl";
					} else if (smtp_ssl == 2) {
						outgoing = "smtp+tls";
					} else if (smtp_ssl == 0) {
						outgoing = "smtp";
					}
					URI incomingUri;
					try {
						// The URI carries only the scheme, host and port, with no user, path,
						// query or fragment.
						incomingUri = new URI(incoming, null, mailbox_server, mailbox_port, null, null, null);
						URI outgoingUri = new URI(outgoing, null, smtp, smtp_port, null, null, null);
						provider.incomingUriTemplate = incomingUri;
						provider.outgoingUriTemplate = outgoingUri;
						// Both servers use the same "$user" username template.
						provider.incomingUsernameTemplate="$user";
						provider.outgoingUsernameTemplate="$user";
					
					} catch (URISyntaxException e) {
						e.printStackTrace();
						mCallBack.success(null);
						return;
					}
					mCallBack.success(provider);
				}
			}

			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}
		};
		callBack.setViewCallBack(eeCallBack);
		HttpRequestTask task = new HttpRequestTask(callBack);
		task.startRequest(apiRequest);
		return null;
	}
}
