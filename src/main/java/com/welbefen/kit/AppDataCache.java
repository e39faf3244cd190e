/*
 * Keeps the app's cached data in static maps backed by serialized files: the signed-in user,
 * groups, conversation catalogs, ocu records, sso tokens, client settings, licensed modules,
 * license app flags and app configs. Getters load a map from its file the first time it is null,
 * fall back to an empty map, and then look up a key that is usually built as app id, colon and
 * item id. Most savers fill the same map while locked on the singleton and then write the whole
 * map back to its file. getInstance must run first, because it creates the instance the savers
 * lock on and preloads the user, groups, sso tokens and catalogs.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.ClientSettings;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.LicensedModules;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.internal.common.bean.appstore.OcuImageInfo;
import com.welbefen.kit.internal.common.bean.circle.FeedPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.MiniApp;
import com.welbefen.kit.internal.common.bean.im.ConversationCatalog;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class AppDataCache {
	/**
	 * Created once by getInstance; the savers below synchronize on it, so it must exist before any
	 * write.
	 */
	private static AppDataCache instance = null;
	// 当前登录用户
	private static UserAccount cachedUser = null;
	// 数字群组id与对象对应表
	private static HashMap<String, GroupPO> cachedGroups = null;
	/**
	 * Ocu records keyed "appId:id", with the id taken from getId, and persisted as a whole in the
	 * "ocus" file; for example app 3 and ocu 9 give "3:9".
	 */
	private static HashMap<String, ConversationOcuInfo> cachedOcus = null;
	//ocuid : ssotoken
	private static HashMap<String, String> ssoTokens = null;
	//key:appId, value:token
	private static HashMap<String, String> appSsoTokens = null;
	//key:id
	private static HashMap<String,ConversationCatalog> catalogs = null;
	/**
	 * Second ocu map, keyed "appId:ocu_id" from getOcu_id and persisted in the "ocuinfos" file;
	 * getOcuInfoByLaunchAppId scans this map.
	 */
	private static HashMap<String, ConversationOcuInfo> ocuInfos = null;
	//key:appid + ":" + "client_settings"
	private static HashMap<String, ClientSettings> clientSettings = null;
	//key:appid + ":" + "licensed_modules"
	private static HashMap<String, LicensedModules> licensedModules = null;
	//key:licenseApp_value appid, value:licensesApps的MAP
	private static HashMap<String, HashMap<String, Boolean>> licenseApps = null;
	//key:appid + ":" + appConfig的id
	private static HashMap<String, AppConfig> appConfigs = null;

	private AppDataCache() {
	}

	public static AppDataCache getInstance() {
		synchronized (AppDataCache.class) {
			Object lock = new Object();
			if (instance == null) {
				synchronized (lock) {
					// The instance is assigned before the loads because loadCachedUser
					// synchronizes on it; the four loads fill the static maps from storage so
					// later getters read memory.
					instance = new AppDataCache();
					cachedUser = instance.loadCachedUser();
					cachedGroups = instance.getGroups();
					ssoTokens = instance.getSsoTokens();	
					catalogs = instance.getCatalogs();
				}
			}
		}
		return instance;
	}

	private UserAccount loadCachedUser() {
		synchronized (instance) {
			// Reads back what setUser wrote under "user".
			UserAccount user = (UserAccount) CommonUtils.loadSerializable("user");
			Logger2.log("debug", "MXCacheManager [cachedUser]user:" + user);
			return user;
		}
	}

	public HashMap<String, Boolean> getLicenseApps(int paramAppId) {
		// Reloads from the per-app file when this app's entry is missing in memory; the file
		// "licenseApp" + id holds the whole outer map, and assigning it replaces the entire
		// in-memory map. For example app 7 reads "licenseApp7" and returns its entry "7".
		if (licenseApps == null || licenseApps.get(String.valueOf(paramAppId)) == null) {
			licenseApps = (HashMap<String, HashMap<String, Boolean>>) CommonUtils.loadSerializable("licenseApp" + String.valueOf(paramAppId));
		}
		// If the load yields null, the map becomes empty and the lookup returns null instead of
		// throwing.
		if(licenseApps == null){
			licenseApps = new HashMap<String, HashMap<String, Boolean>>();
		}
		return licenseApps.get(String.valueOf(paramAppId));
	}

	public List<MessagePO> getMessagePOs(String msgID) {
		// Each chat's message list lives in its own file, "message_" plus the id, and is read from
		// storage on every call.
		return (List<MessagePO>) CommonUtils.loadSerializable("message_" + msgID);
	}
	
	public OcuImageInfo getOcuBannerInfo(int ocuId){
		// The file for ocu 12 is "ocuBannerInfo : 12" and holds a one-entry map keyed "12", in the
		// form setOcuBannerInfo writes.
		HashMap<String, OcuImageInfo> bannerId = (HashMap<String, OcuImageInfo>) CommonUtils.loadSerializable("ocuBannerInfo : " + ocuId);
		return bannerId == null || bannerId.isEmpty() ? null : bannerId.get(ocuId+"");
	}

	public void removeMessagePOs(String msgID) {
		CommonUtils.deleteSerializable("message_" + msgID);
	}

	public String getAppSsoToken(int paramAppId,String appId) {
		// These tokens are held only in memory; a null or empty appId, or no token stored yet,
		// yields null.
		if(appSsoTokens == null || appId == null || "".equals(appId)){
			return null;
		}
		// Key matches setAppSsoToken, so app 3 and appId "abc" give "3:abc".
		return appSsoTokens.get(String.valueOf(paramAppId) + ":" +appId);
	}

	public void setOcuBannerInfo(int ocuId,OcuImageInfo ocuInfo) {
		synchronized (instance) {
			// A null info deletes the stored banner instead of saving one.
			if(ocuInfo!=null){
				HashMap<String, OcuImageInfo> bannerId = new HashMap<String, OcuImageInfo>();
				bannerId.put(ocuId+"", ocuInfo);
				CommonUtils.saveSerializable("ocuBannerInfo : " + ocuId, bannerId);
			}else{
				CommonUtils.deleteSerializable("ocuBannerInfo : " + ocuId);
			}
		}
	}

	public void setAppSsoToken(int paramAppId,String appId, String token) {
		synchronized (instance) {
			if(appSsoTokens == null){
				appSsoTokens = new HashMap<String, String>();
			}
			// Unlike setSsoToken, this map is not written to a file, so it lasts only while the
			// process runs.
			appSsoTokens.put(String.valueOf(paramAppId) + ":" +appId, token);
		}
	}

	public void setClientSettings(ClientSettings settings,int paramAppId) {
		synchronized (instance) {
			if(clientSettings == null){
				// All apps share one "client_settings" file, so the map is loaded before the put
				// to keep other apps' entries when the file is rewritten.
				clientSettings = (HashMap<String, ClientSettings>) CommonUtils.loadSerializable("client_settings");
			}
			if(clientSettings == null){
				clientSettings = new HashMap<String, ClientSettings>();
			}
			// App 7 stores under "7:client_settings", the key getClientSettings reads.
			clientSettings.put(String.valueOf(paramAppId) + ":" +"client_settings", settings);
			CommonUtils.saveSerializable("client_settings", clientSettings);
		}
	}
	
	
	public void saveGroup(GroupPO group) {
		synchronized (instance) {
			if (cachedGroups == null) {
				cachedGroups = new HashMap<String, GroupPO>();
			}
			// Keyed by the group id as a string; each save rewrites the whole map to "groups".
			cachedGroups.put(String.valueOf(group.getId()), group);
			CommonUtils.saveSerializable("groups", cachedGroups);
		}
	}

	public void setLicensedModules(LicensedModules modules,int paramAppId) {
		synchronized (instance) {
			if(licensedModules == null){
				// Same load, put and save sequence as setClientSettings; app 7 is stored under
				// "7:licensed_modules" in the shared "licensed_modules" file.
				licensedModules = (HashMap<String, LicensedModules>) CommonUtils.loadSerializable("licensed_modules");
			}
			if(licensedModules == null){
				licensedModules = new HashMap<String, LicensedModules>();
			}
			licensedModules.put(String.valueOf(paramAppId) + ":" +"licensed_modules", modules);
			CommonUtils.saveSerializable("licensed_modules", licensedModules);
		}
	}

	public void setUser(UserAccount user) {
		synchronized (instance) {
			// Saved to storage before the field is updated; getCachedUser reloads from "user" only
			// when the field is null.
			CommonUtils.saveSerializable("user", user);
			Logger2.log("debug", "MXCacheManager save [cacheUser]user:" + user);
			cachedUser = user;
		}
	}

	//appConfig
	public void setAppConfig(AppConfig appConfig,int paramAppId){
		// A null config is ignored; configs are kept in memory only, keyed "appId:appID", for
		// example "3:cfg1", which getAppConfig reads with the same pair.
		if(appConfig!=null){
			synchronized (instance) {
				if(appConfigs==null){
					appConfigs = new HashMap<String, AppConfig>();
				}
				appConfigs.put(paramAppId+":"+appConfig.getAppID(), appConfig);
			}
		}
	}

	public void setFeed(FeedPO feed) {
		// A single feed is stored under "message_feed", and each call overwrites it.
		CommonUtils.saveSerializable("message_feed", feed);
	}

	public void saveCatalog(ConversationCatalog catalog){
		synchronized(instance){
			if(catalogs == null){
				// Loaded before the put so catalogs already on disk are kept when "catalogs" is
				// rewritten.
				catalogs =(HashMap<String,ConversationCatalog>)CommonUtils.loadSerializable("catalogs");
			}
			if(catalogs == null){
				catalogs = new HashMap<String,ConversationCatalog>();
			}
			catalogs.put(String.valueOf(catalog.getId()), catalog);
			CommonUtils.saveSerializable("catalogs",catalogs);
		}
	}

	public void saveOcu(ConversationOcuInfo ocuInfo,int paramAppId) {
		synchronized (instance) {
			if (cachedOcus == null) {
				cachedOcus = (HashMap<String, ConversationOcuInfo>) CommonUtils
						.loadSerializable("ocus");
			}
			if (cachedOcus == null) {
				cachedOcus = new HashMap<String, ConversationOcuInfo>();
			}
			
			// Keyed "appId:id" so getOcu(appId, ocuId) finds it; app 2 with id 9 gives "2:9".
			cachedOcus.put(String.valueOf(paramAppId) + ":" +String.valueOf(ocuInfo.getId()), ocuInfo);
			CommonUtils.saveSerializable("ocus", cachedOcus);
		}
	}

	
	public void setSsoToken(String ocuId, String fd,String token) {
		synchronized (instance) {
			if (ssoTokens == null) {
				ssoTokens = new HashMap<String, String>();
			}
			// The key is ocuId:fd, which getSsoToken reads back with the same pair; the map is
			// saved to "ocu_ssotoken" so the tokens outlast the process.
			ssoTokens.put(ocuId +":" + fd, token);
			CommonUtils.saveSerializable("ocu_ssotoken", ssoTokens);
		}
	}

	public void setMessagePOs(String chatID, List<MessagePO> list) {
		// The list is cast to Serializable, so callers must pass a serializable List
		// implementation such as ArrayList.
		CommonUtils.saveSerializable("message_" + chatID,(Serializable) list);
	}

	public void saveGroups(HashMap<String, GroupPO> groups) {
		synchronized (instance) {
			if (cachedGroups == null) {
				cachedGroups = new HashMap<String, GroupPO>();
			}
			// A null argument leaves both the map and its file untouched; otherwise entries with
			// matching ids are replaced.
			if(groups != null){
				cachedGroups.putAll(groups);
				CommonUtils.saveSerializable("groups", cachedGroups);
			}
		}
	}

	public void setLicenseApps(HashMap<String, Boolean> licenseApps,int paramAppId) {
		synchronized (instance) {
			// Uses the same per-app reload as getLicenseApps, so the write starts from what this
			// app's file holds.
			if(AppDataCache.licenseApps == null || AppDataCache.licenseApps.get(String.valueOf(paramAppId)) == null){
				AppDataCache.licenseApps = (HashMap<String, HashMap<String, Boolean>>) CommonUtils.loadSerializable("licenseApp" + String.valueOf(paramAppId));
			}
			if(AppDataCache.licenseApps == null){
				AppDataCache.licenseApps = new HashMap<String, HashMap<String, Boolean>>();
			}
			// The whole outer map is then written to this app's file, for example "licenseApp7".
			AppDataCache.licenseApps.put(String.valueOf(paramAppId), licenseApps);
			CommonUtils.saveSerializable("licenseApp" + String.valueOf(paramAppId), AppDataCache.licenseApps);
		}
	}

	public ConversationOcuInfo getOcuInfo(int paramAppId,String ocuId){
		if(ocuInfos == null){
			ocuInfos = (HashMap<String,ConversationOcuInfo>)CommonUtils.loadSerializable("ocuinfos");
		}
		if(ocuInfos == null){
			ocuInfos = new  HashMap<String,ConversationOcuInfo>(); 
		}
		// The key is "appId:ocuId", matching the key saveOcuInfo builds from getOcu_id.
		return ocuInfos.get(String.valueOf(paramAppId)+":"+ ocuId);
	}
	
	public void loadApps(final ErrorToastCallBack callback) {
		List<MiniApp> apps = (List<MiniApp>) CommonUtils.loadSerializable("apps");
		// A non-empty cached list answers at once with no request; an empty or missing list
		// triggers a fetch.
		if(apps!=null && apps.size()!=0){
			callback.success(apps);
			return;
		}else{
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			ApiRequest apiRequest = new ApiRequest();
	        apiRequest.setMethod(MXMethod.GET);
	        apiRequest.setInterface(MXInterface.GET_MINI_APPS);
	        apiRequest.setHeaders(null);
	        apiRequest.setUploadFiles(null);
	        // The request sends no parameters, headers or files.
	        apiRequest.setParams(params);
	        
			ViewCallBackHolder mCallHolder = new ViewCallBackHolder() {

				@Override
				public void failure(MXError mxError) {
					mCallBack.failure(mxError);
				}

				@Override
				public void success(Object result) {
					// The cast requires the response to be a JSON array of app objects; fastjson's
					// getIntValue and getBooleanValue give 0 and false for missing fields.
					JSONArray appObjects = (JSONArray) result;
					
					//parse mini apps from json array
					List<MiniApp> apps = new ArrayList<MiniApp>();
					for (int i = 0; i < appObjects.size(); i++) {
						JSONObject appObject = (JSONObject) appObjects.get(i);
						MiniApp miniApp = new MiniApp();
						miniApp.setId(appObject.getIntValue("id"));
						miniApp.setName(appObject.getString("name"));
						miniApp.setText(appObject.getString("text"));
						miniApp.setPlugin(appObject.getBooleanValue("plugin"));
						apps.add(miniApp);
					}

					// Once the parsed list is cached, later loadApps calls skip the network until
					// clearCache deletes "apps".
					CommonUtils.saveSerializable("apps", (Serializable)apps);
					
					mCallBack.success(apps);
				}
			};

			// The caller's callback is attached before the request starts, so both failure and
			// success can reach it.
			mCallHolder.setViewCallBack(callback);
			new HttpRequestTask(mCallHolder).startRequest(apiRequest);
		}
	}
	
	public void saveOcuInfo(ConversationOcuInfo ocuInfo,int paramAppId){
		synchronized(instance){
			if(ocuInfos == null){
				ocuInfos = (HashMap<String,ConversationOcuInfo>)CommonUtils.loadSerializable("ocuinfos");
			}
			if(ocuInfos == null){
				ocuInfos = new  HashMap<String,ConversationOcuInfo>(); 
			}
			// key为appid+ocuid
			ocuInfos.put(String.valueOf(paramAppId) + ":"+ ocuInfo.getOcu_id(), ocuInfo);
			CommonUtils.saveSerializable("ocuinfos", ocuInfos);
		}
	}

	public void saveOcuList(List<ConversationOcuInfo> ocuList,int paramAppId) {
		synchronized (instance) {
			if (cachedOcus == null) {
				cachedOcus = (HashMap<String, ConversationOcuInfo>) CommonUtils
						.loadSerializable("ocus");
			}
			if (cachedOcus == null) {
				cachedOcus = new HashMap<String, ConversationOcuInfo>();
			}			
			// A null or empty list still rewrites the "ocus" file with the current map.
			if(ocuList != null && !ocuList.isEmpty()){
				for (ConversationOcuInfo ocuInfo : ocuList) {
					cachedOcus.put(String.valueOf(paramAppId) + ":"  + String.valueOf(ocuInfo.getId()), ocuInfo);
				}
			}
			CommonUtils.saveSerializable("ocus", cachedOcus);
		}
	}
	
	public ConversationOcuInfo getOcuInfoByLaunchAppId(String launchAppId,int paramAppId){
		HashMap<String,ConversationOcuInfo> ocuInfos = this.getOcuInfos();
		// Scans every entry across all app ids in HashMap order and returns the first whose launch
		// app id equals launchAppId; launchAppId must not be null.
		Iterator<Map.Entry<String, ConversationOcuInfo>> mIterator = ocuInfos.entrySet().iterator();
		while(mIterator.hasNext()){
			Map.Entry<String, ConversationOcuInfo> entry = mIterator.next();
			ConversationOcuInfo value = entry.getValue();
			if(launchAppId.equals(value.getLaunch_app_id())){
				return value;
			}
		}
		return null;
	}

	public void saveOcuInfoList(List<ConversationOcuInfo> ocuList,int paramAppId) {
		synchronized (instance) {
			if (ocuInfos == null) {
				ocuInfos = (HashMap<String, ConversationOcuInfo>) CommonUtils
						.loadSerializable("ocuinfos");
			}
			if (ocuInfos == null) {
				ocuInfos = new HashMap<String, ConversationOcuInfo>();
			}			
			// A null or empty list still rewrites "ocuinfos" with the current map.
			if(ocuList != null && !ocuList.isEmpty()){
				for (ConversationOcuInfo ocuInfo : ocuList) {
					ocuInfos.put(String.valueOf(paramAppId) + ":" + ocuInfo.getOcu_id(), ocuInfo);
				}
			}
			CommonUtils.saveSerializable("ocuinfos", ocuInfos);
		}
	}

	public UserAccount getCachedUser() {
		// Besides the user, this call lazily loads groups, ocus and ocu infos, so those maps are
		// non-null after it returns.
		if (cachedUser == null) {
			cachedUser = instance.loadCachedUser();
		}
		if(cachedGroups == null){
			cachedGroups = instance.getGroups();
		}
		if(cachedOcus == null){
			cachedOcus = instance.getOcus();
		}
		if(ocuInfos == null){
			ocuInfos = instance.getOcuInfos();
		}
		
		return cachedUser;
	}

	public HashMap<String, String> getSsoTokens() {
		// Loads "ocu_ssotoken" once and never returns null; it returns the live map, so a caller's
		// edits are saved only when setSsoToken writes the file.
		if (ssoTokens == null) {
			ssoTokens = (HashMap<String, String>) CommonUtils
					.loadSerializable("ocu_ssotoken");
		}
		if(ssoTokens==null){
			ssoTokens = new HashMap<String, String>();
		}
		return ssoTokens;
	}

	public HashMap<String, ConversationOcuInfo> getOcus() {
		// Same lazy load as above for "ocus", returning the live map.
		if (cachedOcus == null) {
			cachedOcus = (HashMap<String, ConversationOcuInfo>) CommonUtils
					.loadSerializable("ocus");
		}
		if(cachedOcus == null){
			cachedOcus = new HashMap<String, ConversationOcuInfo>();
		}
		return cachedOcus;
	}


	public HashMap<String, ConversationOcuInfo> getOcuInfos() {
		// Same lazy load for "ocuinfos", returning the live map.
		if(ocuInfos == null){
			ocuInfos = (HashMap<String,ConversationOcuInfo>)CommonUtils.loadSerializable("ocuinfos");
		}
		if(ocuInfos == null){
			ocuInfos = new HashMap<String,ConversationOcuInfo>();
		}
		return ocuInfos;
	}
	
	public HashMap<String, ConversationCatalog> getCatalogs() {
		// Same lazy load for "catalogs", returning the live map.
		if(catalogs == null){
			catalogs = (HashMap<String,ConversationCatalog>)CommonUtils.loadSerializable("catalogs");
		}
		if(catalogs == null){
			catalogs = new HashMap<String,ConversationCatalog>();
		}
		return catalogs;
	}

	public HashMap<String, GroupPO> getGroups() {
		if (cachedGroups == null) {
			// This is the only loader that catches exceptions from reading; a failure is printed
			// and the map falls back to empty.
			try {
				cachedGroups = (HashMap<String, GroupPO>) CommonUtils
						.loadSerializable("groups");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(cachedGroups==null){
			cachedGroups = new HashMap<String, GroupPO>();
		}

		return cachedGroups;
	}

	public FeedPO getFeed() {
		return (FeedPO) CommonUtils.loadSerializable("message_feed");
	}
	
	//appConfig
	public AppConfig getAppConfig(String appConfigId,int appId){
		// Nothing loads configs from storage, so a new process returns null until setAppConfig
		// runs.
		if(appConfigs==null){
			appConfigs = new HashMap<String, AppConfig>();
		}
		return appConfigs.get(appId + ":" + appConfigId);
	}

	public void clearCache(Context context) {
		// Deletes the user-bound files and nulls the matching fields so the next getters reload
		// them; groups, catalogs, client settings, licensed modules, license apps and app configs
		// stay in memory and are not deleted here.
		CommonUtils.deleteSerializable("draft_mail");
		CommonUtils.deleteSerializable("message_feed");
		CommonUtils.deleteSerializable("apps");
		CommonUtils.deleteSerializable("user");
		CommonUtils.deleteSerializable("message_");
		CommonUtils.deleteSerializable("ocu_ssotoken");
		CommonUtils.deleteSerializable("app_ssotoken");
		cachedUser = null;
		cachedOcus = null;
		ssoTokens = null;
		appSsoTokens = null;
		ocuInfos = null;
		
		// Finally drops the stored user token through the preference store.
		PreferenceEngine pe = PreferenceEngine.getInstance(context);
		pe.clearUserToken();
	}

	public String getSsoToken(String ocuId, String iqId) {
		if (ssoTokens == null) {
			ssoTokens = (HashMap<String, String>) CommonUtils
					.loadSerializable("ocu_ssotoken");
		}
		if(ssoTokens==null){
			ssoTokens = new HashMap<String, String>();
		}
		// The map is loaded before the argument check, so even a rejected call fills ssoTokens; a
		// null or empty id returns null.
		if(ocuId==null || "".equals(ocuId) || iqId == null || "".equals(iqId)){
			return null;
		}
		return ssoTokens.get(ocuId +":" +iqId);
	}

	public ConversationOcuInfo getOcu(String appId, String ocuId) {
		ConversationOcuInfo ocu = null;
		if (cachedOcus == null) {
			cachedOcus = (HashMap<String, ConversationOcuInfo>) CommonUtils
					.loadSerializable("ocus");
		}
		if(cachedOcus == null){
			cachedOcus = new HashMap<String, ConversationOcuInfo>(); 
		}
		// appId "2" and ocuId "9" read "2:9", the key saveOcu writes for app 2 and id 9.
		ocu = cachedOcus.get(appId + ":" +ocuId);
		
		return ocu;
	}

	public void saveCatalogs(List<ConversationCatalog> catalogs){
		synchronized(instance){
			// The parameter shadows the static field, so this.catalogs names the cache and
			// catalogs names the incoming list.
			if(this.catalogs == null){
				this.catalogs =(HashMap<String,ConversationCatalog>)CommonUtils.loadSerializable("catalogs");
			}
			if(this.catalogs == null){
				this.catalogs = new HashMap<String,ConversationCatalog>();
			}			
			if(catalogs != null && !catalogs.isEmpty()){
				for(ConversationCatalog catalog : catalogs){
					this.catalogs.put(String.valueOf(catalog.getId()), catalog);
				}
			}
			CommonUtils.saveSerializable("catalogs",this.catalogs);
		}
	}
	
	public void saveGroupList(List<GroupPO> groupList){
		synchronized (instance) {
			if (cachedGroups == null) {
				cachedGroups = new HashMap<String, GroupPO>();
			}		
			if(groupList != null && !groupList.isEmpty()){
				for (GroupPO group : groupList) {
					cachedGroups.put(String.valueOf(group.getId()), group);
				}
			}
			CommonUtils.saveSerializable("groups", cachedGroups);
		}
	}

	public ClientSettings getClientSettings(int paramAppId) {
		if(clientSettings == null){
			clientSettings = (HashMap<String, ClientSettings>) CommonUtils.loadSerializable("client_settings");
		}
		if(clientSettings == null){
			clientSettings = new HashMap<String, ClientSettings>();
		}
		// Returns null for an app with no saved settings.
		return clientSettings.get(String.valueOf(paramAppId) + ":" +"client_settings");
	}

	public LicensedModules getLicensedModules(int paramAppId) {
		if(licensedModules == null){
			licensedModules = (HashMap<String, LicensedModules>) CommonUtils.loadSerializable("licensed_modules");
		}
		if(licensedModules == null){
			licensedModules = new HashMap<String, LicensedModules>();
		}
		return licensedModules.get(String.valueOf(paramAppId) + ":" +"licensed_modules");
	}

	public ConversationCatalog getCatalog(String catalogId){
		if(catalogs == null){
			catalogs = (HashMap<String,ConversationCatalog>)CommonUtils.loadSerializable("catalogs");
		}
		if(catalogs == null){
			catalogs = new  HashMap<String,ConversationCatalog>(); 
		}	
		// Catalog ids are plain keys with no app prefix, as saveCatalog stores them.
		return catalogs.get(catalogId);
	}
}
