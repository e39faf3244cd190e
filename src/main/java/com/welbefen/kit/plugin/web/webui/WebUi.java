/*
 * Connects a Cordova web view to the native screen chrome held by the activity's WebManager.
 * Script calls arrive through execute, which fetches the manager's UI-change listener and forwards
 * each named action to it, such as title, toolbar, option menu, colors, zoom panel and window
 * closing. Page events arrive through onMessage and reach the UI or webkit-state listeners. When a
 * page starts loading, its URL's mxLayout number is decoded bit by bit to set the initial
 * visibility of the title, toolbar and menu.
 */
package com.welbefen.kit.plugin.web.webui;

import android.text.TextUtils;

import com.welbefen.kit.ui.web.WebManager;

import java.net.URLDecoder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.mx.MXCordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: 与webview的UI有关的回调
 */
public class WebUi extends MXCordovaPlugin {


	/**
	 * 根据url里mxLayout参数的数值各位, 来隐藏或显示页头title、工具栏和右上角菜单
	 */
	private void handleWebViewLayout(Object url, WebManager webManager) {
		// Only a non-empty String URL is considered, so any other data type leaves the layout
		// unchanged.
		if (url != null && url instanceof String) {
			String strUrl = (String) url;
			if (!TextUtils.isEmpty(strUrl)) {
				WebManager.OnWebViewUIChangeListener onWebViewUIChangeListener = webManager
						.getOnWebViewUIChangeListener();
				if (onWebViewUIChangeListener != null) {
					String decodeUrl = null;
					try {
						// If decoding fails, decodeUrl stays null and the layout step is skipped.
						decodeUrl = URLDecoder.decode(strUrl, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (decodeUrl != null) {
						String key="mxLayout";
						// The key must follow "?" or "&", so a parameter whose name merely ends in
						// mxLayout does not match.
						int indexOf = decodeUrl.indexOf("?"+key+"=");

						if (indexOf < 0) {
							indexOf = decodeUrl.indexOf("&"+key+"=");
						}
						if (indexOf > 0) {
							String substring = decodeUrl.substring(indexOf + 1);
							// 截取第一个数值
							int indexOf_ = substring.indexOf("&");
							if (indexOf_ != -1) {
								substring = substring.substring(key.length()+1, indexOf_);
							} else {
								substring = substring.substring(key.length()+1);
							}
							try {
								// With 5 (binary 101), bit 1 is set so the title is left alone,
								// bit 2 is clear so the toolbar is hidden, and bit 4 is set so the
								// option menu is shown; the title is only ever hidden here, never
								// shown. A non-numeric value throws, is logged, and no change is
								// made.
								int parseInt = Integer.parseInt(substring);
								// 1.页头title
								if ((parseInt & 1) == 0) {
									// 隐藏WEB页头菜单title
									onWebViewUIChangeListener.hideWebViewTitle();
								}
								// 2.工具栏
								if ((parseInt & 2) == 0) {
									onWebViewUIChangeListener.hideToolbar();
								} else {
									onWebViewUIChangeListener.showToolbar();
								}
								// 3.下拉菜单 bit3是否显示右上角菜单
								if ((parseInt & 4) == 0) {
									onWebViewUIChangeListener.hideOptionMenu();
								} else {
									onWebViewUIChangeListener.showOptionMenu();
								}

							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false when the activity is not a CordovaActivity, has no WebManager, the action is
	 * empty, or no UI listener is set. Actions that read args.getString(0) throw JSONException
	 * when the first argument is missing.
	 */
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		WebManager webManager;
		if (cordova.getActivity() instanceof CordovaActivity) {
			webManager = ((CordovaActivity)cordova.getActivity()).getWebManager();
		}else{
			webManager =null;
		}
		if(webManager==null){
			return false;
		}
		boolean result=false;
		WebManager.OnWebViewUIChangeListener onWebViewUIChangeListener = webManager
				.getOnWebViewUIChangeListener();
		if(TextUtils.isEmpty(action)){
			return false;
		}
		if(onWebViewUIChangeListener==null){
			return false;
		}
		// The title, menu, toolbar, closeWindow and disableBackKey actions report success right
		// away. The later color, header-menu and zoom actions return true without calling the
		// callback here.
		if (action.equals("hideWebViewTitle")) {
			onWebViewUIChangeListener.hideWebViewTitle();
			callbackContext.success();
			result=true;
		}else if(action.equals("showWebViewTitle")){
			onWebViewUIChangeListener.showWebViewTitle(args.getString(0));
			callbackContext.success();
			result=true;
		}else if(action.equals("setWebViewTitle")){
			onWebViewUIChangeListener.setWebViewTitle(args.getString(0));
			callbackContext.success();
			result=true;
		}else if(action.equals("hideOptionMenu")){
			onWebViewUIChangeListener.hideOptionMenu();
			callbackContext.success();
			result=true;
		}else if(action.equals("showOptionMenu")){
			onWebViewUIChangeListener.showOptionMenu();
			callbackContext.success();
			result=true;
		}else if(action.equals("hideToolbar")){
			onWebViewUIChangeListener.hideToolbar();
			callbackContext.success();
			result=true;
		}else if(action.equals("showToolbar")){
			onWebViewUIChangeListener.showToolbar();
			callbackContext.success();
			result=true;
		}else if(action.equals("closeWindow")){
			onWebViewUIChangeListener.closeWindow();
			callbackContext.success();
			result=true;
		}else if(action.equals("disableBackKey")){
			onWebViewUIChangeListener.disableBackKey();
			callbackContext.success();
			result=true;
		}else if(action.equals("setNavBgColor")){
			onWebViewUIChangeListener.setHeaderColor(args.getString(0));
			result=true;
		}else if (action.equals("setCustomHeaderMenu")) {
			onWebViewUIChangeListener.customHeaderMenu(args.getString(0));
			// The listener set on the WebManager replaces any earlier one, so later item clicks
			// report back through this call's callback context.
			WebManager.WebViewPopuListener listener = new WebManager.WebViewPopuListener() {
				@Override
				public void onPoPuItemClickListener(String result) {
					callbackContext.mxSuccess(result, true);
				}
			};
			webManager.setPopuListener(listener);
			result=true;
		}else if (action.equals("showZoomPanel")) {
			onWebViewUIChangeListener.showZoomPanel();
			result=true;
		}else if (action.equals("setPopupMenuBgColor")) {
			onWebViewUIChangeListener.setPopupMenuBgColor(args.getString(0));
			result=true;
		}else {
			// Unrecognized actions go to the parent plugin, whose answer becomes the result.
			result=super.execute(action,args,callbackContext);
		}
		return result;
	}

	/**
	 重写方法接收mxkit发送过来的方法回调
	 */
	@Override
	public Object onMessage(String id, Object data) {

		// Each message is routed to the current listeners and then always passed to the parent
		// plugin. Nothing is routed when the activity has no WebManager.
		WebManager webManager;
		if (cordova.getActivity() instanceof CordovaActivity){
			webManager = ((CordovaActivity)cordova.getActivity()).getWebManager();
		}else{
			webManager =null;
		}
		if(webManager==null){
			return null;
		}

		if("onReceivedTitle".equals(id)){
			// onReceivedTitle expects String data, and onProgressChanged expects Integer data.
			String title=(String)data;
			WebManager.OnWebViewUIChangeListener onWebViewUIChangeListener = webManager
					.getOnWebViewUIChangeListener();
			if (onWebViewUIChangeListener != null) {
				onWebViewUIChangeListener.setWebViewTitle(title);
			}

		}else if ("onProgressChanged".equals(id)) {
			int newProgress=(Integer)data;
			WebManager.OnWebkitStateChangeListener mOnWebkitStateChangeListener = webManager
					.getOnWebkitStateChangeListener();
			if (mOnWebkitStateChangeListener != null) {
				mOnWebkitStateChangeListener.onProgressChanged(newProgress);
			}
		}else if("onPageStarted".equals(id)){
			// The mxLayout bits are applied before the state listener hears that the page has
			// started.
			if(webManager.getOnWebViewUIChangeListener()!=null){
				handleWebViewLayout(data, webManager);
			}
			WebManager.OnWebkitStateChangeListener mOnWebkitStateChangeListener = webManager
					.getOnWebkitStateChangeListener();
			if (mOnWebkitStateChangeListener != null) {
				mOnWebkitStateChangeListener.onPageStarted();
			}

		}else if("onPageFinished".equals(id)){

			WebManager.OnWebkitStateChangeListener mOnWebkitStateChangeListener = webManager
					.getOnWebkitStateChangeListener();
			if (mOnWebkitStateChangeListener != null) {
				mOnWebkitStateChangeListener.onPageFinished();
			}
		}
		return super.onMessage(id,data);
	}
}
