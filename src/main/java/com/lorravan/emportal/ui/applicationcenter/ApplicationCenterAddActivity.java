/*
 * Lists the apps the user has removed from the portal, lets the user mark some of them, and posts
 * their ids back to the server so they are added again. Both requests go through AnsynHttpRequest
 * with this activity as the callback, and success tells them apart by request name. The list fetch
 * fills appInfoList. The detail screen's result then sets check flags on its items, and onClick
 * and the add response read those flags. After a successful add, each checked id is stored in the
 * local DAO, RefreshTotal is notified and the activity finishes.
 */
package com.lorravan.emportal.ui.applicationcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.login.data.logindata.EmpApiLoginOutEntity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.GetRemoveApps;
import com.lorravan.proxy.doman.RemoveAppss;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.HTActivityUnit;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.RefreshTotal;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用中心界面,添加应用界面
 *
 */
public class ApplicationCenterAddActivity extends BaseFragmentActivity implements View.OnClickListener, ObserverCallBackType {
	/**
	 * Request names that route the callbacks in success and fail: HTTPTYPE tags the list fetch and
	 * MHTTPTYPE tags the add post.
	 */
	private static final String HTTPTYPE = "add";
	private static final String MHTTPTYPE = "message";
	private AppliationCenterDao mAppliationCenterDao;
	private String url = "";
	private String addAppUrl = "";
	/**
	 * Filled once from the fetch response and given to the adapter; each item's check flag decides
	 * whether its id goes into the add request.
	 */
	private ArrayList<RemoveAppss> appInfoList;
	private ImageView btn_daiban_person;
	private ProgressBar progress_;
	private LinearLayout ll_emptoy;
	private PullToRefreshListView mPullToRefreshListView;
	private ApplicationCenterAddAdapter mApplicationCenterAddAdapter;
	public ImageView iv_menu;
	/**
	 * The item last opened in the detail screen; onActivityResult marks this object, so it must be
	 * set before a result for request code 1000 arrives.
	 */
	private RemoveAppss mAppInfo;
	/**
	 * Kept as a field so success can pass the add request's exact parameters to the token-refresh
	 * helper.
	 */
	private ArrayList<NameValuePair> nameValuePairList;
	public TextView complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_add);
		initView();
		initData();
	}

	public void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_app_add);
		btn_daiban_person = (ImageView) findViewById(R.id.btn_daiban_person);
		progress_ = (ProgressBar) findViewById(R.id.progress_);
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		complete = (TextView) findViewById(R.id.complete);
		iv_menu.setVisibility(View.GONE);
		ll_emptoy = (LinearLayout) findViewById(R.id.layout_search_no);
	}

	public void initData() {
		complete.setOnClickListener(this);
		iv_menu.setOnClickListener(this);
		appInfoList = new ArrayList<RemoveAppss>();
		mPullToRefreshListView
				.setMode(com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		btn_daiban_person.setOnClickListener(this);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新");

		mAppliationCenterDao = new AppliationCenterDao(this);
		String portal_id = BookInit.getInstance().getPortalId();
		// Both URLs end with the portal id and then the current user id, for example
		// ".../app/getremovedapp/p1/u9" for portal "p1" and user "u9".
		url = ServerUrlConstant.SERVER_EMPAPI_URL() + "app/getremovedapp/"+portal_id+"/" + OAConText.getInstance(ApplicationCenterAddActivity.this).UserID;//获取删除的app应用的id
		addAppUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "app/addremovedapp/"+portal_id+"/" + OAConText.getInstance(ApplicationCenterAddActivity.this).UserID;//添加app应用
		// The fetch is sent before the adapter exists, and its response is handled in success
		// under HTTPTYPE; the adapter starts with null data and gets appInfoList later through
		// setData.
		AnsynHttpRequest.requestByPostWithToken(ApplicationCenterAddActivity.this, null, url, 4100,
				ApplicationCenterAddActivity.this, HTTPTYPE, LogManagerEnum.APP_CENTER_ADD.functionCode);
		mApplicationCenterAddAdapter = new ApplicationCenterAddAdapter(this, null);
		mPullToRefreshListView.setAdapter(mApplicationCenterAddAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the tapped item and opens the detail screen with request code 1000,
				// passing the item under the key "appInfo".
				mAppInfo = (RemoveAppss) parent.getItemAtPosition(position);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("appInfo", mAppInfo);
				HTActivityUnit.switchTo(ApplicationCenterAddActivity.this, AppCenterAddMessageActivity.class, map, 1000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only handles returns from the detail screen that carry an intent; a return with no data
		// leaves every check flag unchanged.
		if (requestCode == 1000 && data != null) {
			if (data.getStringExtra("result").equals("true")) {
				mAppInfo.setCheck(true);
			}
			// Once any item is found checked, the complete button stays visible; with an empty
			// list the loop never runs and the visibility is not changed.
			boolean hascheck = false;
			for (int i = 0; i < appInfoList.size(); i++) {
				if (appInfoList.get(i).isCheck()) {
					hascheck = true;
				}
				if (hascheck) {
					complete.setVisibility(View.VISIBLE);
				} else {
					complete.setVisibility(View.GONE);
				}
			}
			// Redraws the rows so the new check flag shows.
			mApplicationCenterAddAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.complete:
			case R.id.iv_menu://添加应用点击事件

				// An empty list means there is nothing to add, so only a toast is shown.
				if(appInfoList.size()!=0) {

					showDialog();
					setDialogValue("正在添加应用");
					// Checked ids are joined with a trailing comma each; checked ids 3 and 7 give
					// "3,7,".
					StringBuilder sb = new StringBuilder();
					int count = 0;
					for (int i = 0; i < appInfoList.size(); i++) {
						if (appInfoList.get(i).isCheck()) {
							sb.append(appInfoList.get(i).appId + ",");
							count++;
						}
					}
					// If nothing is checked, the dialog opened above is closed and the switch
					// exits without sending a request.
					if (count == 0) {
						Toast.makeText(this, "您还没有选择要添加的应用！", Toast.LENGTH_SHORT).show();
						dismissDialog();
						break;
					}
					nameValuePairList = new ArrayList<NameValuePair>();
					nameValuePairList.add(new BasicNameValuePair("appids", sb.toString()));
					// The reply reaches success under MHTTPTYPE.
					AnsynHttpRequest.requestByPostWithToken(ApplicationCenterAddActivity.this, nameValuePairList, addAppUrl, 4100,
							ApplicationCenterAddActivity.this, MHTTPTYPE, LogManagerEnum.APP_CENTER_ADD.functionCode);
				}else{
					Toast.makeText(this,"您没有可以添加的应用！",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_daiban_person:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen here, and the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void success(String requestValue, int type, String requestName) {
		if (requestName.equals(HTTPTYPE)) {
			// The helper gets the original URL, parameters and request name along with the raw
			// response. A null or empty result returns early and leaves the progress bar showing.
			String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(ApplicationCenterAddActivity.this, requestValue, type, url,null, ApplicationCenterAddActivity.this, requestName, LogManagerEnum.APP_CENTER_ADD.functionCode);
			if (finalRequestValue == null || finalRequestValue.equals("")) {
				return;
			}
			GetRemoveApps entity = FastJsonUtils.getPerson(finalRequestValue, GetRemoveApps.class);
			progress_.setVisibility(View.GONE);
			// Code 200 appends the returned items and hands the list to the adapter, and an empty
			// list shows the no-results layout. iv_menu stays hidden in both branches, so adding
			// starts from the complete button.
			if (entity.code == 200) {
				for (RemoveAppss mRemoveAppss : entity.result)
					appInfoList.add(mRemoveAppss);
				mApplicationCenterAddAdapter.setData(appInfoList);
				if (appInfoList.size() == 0) {
					ll_emptoy.setVisibility(View.VISIBLE);
					iv_menu.setVisibility(View.GONE);
				} else {
					ll_emptoy.setVisibility(View.GONE);
					iv_menu.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(ApplicationCenterAddActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
			}
		} else if (requestName.equals(MHTTPTYPE)) {
			String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(ApplicationCenterAddActivity.this, requestValue, type, addAppUrl,nameValuePairList, ApplicationCenterAddActivity.this, requestName, LogManagerEnum.APP_CENTER_ADD.functionCode);
			if (finalRequestValue == null || finalRequestValue.equals("")) {
				Toast.makeText(ApplicationCenterAddActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
				dismissDialog();
				return;
			}
			Log.d("requestValue--->", finalRequestValue);
			EmpApiLoginOutEntity entity = FastJsonUtils.getPerson(finalRequestValue, EmpApiLoginOutEntity.class);
			dismissDialog();
			// A null entity shows a generic error and a non-200 code shows the server's message;
			// the dialog is already dismissed at that point.
			if (entity == null || entity.code != 200) {
				Toast.makeText(ApplicationCenterAddActivity.this, entity == null ? "请求出错" : entity.message, Toast.LENGTH_SHORT).show();
				return;
			}

			// Walks the checked apps, collects their names for the toast (for example
			// "Mail,Chat,") and records each app id in the local DAO.
			StringBuilder sb = new StringBuilder();
			int cont = 0;
			for (int i = 0; i < appInfoList.size(); i++) {
				if (appInfoList.get(i).isCheck()) {
					sb.append(appInfoList.get(i).appName + ",");
					cont++;
					mAppliationCenterDao.addRemoveApp(appInfoList.get(i).appId + "");
				}
			}
			// Notifies RefreshTotal before showing the toast and closing the screen.
			RefreshTotal.addReshActivity();
			Toast.makeText(ApplicationCenterAddActivity.this, sb.toString() + "已添加到应用列表中！", Toast.LENGTH_SHORT).show();
			finish();

		}
	}

	@Override
	public void fail(String exceptionMessage, int type, String requestName) {
		// A failure hides the progress bar; a failed add closes the dialog, a failed list fetch shows the empty layout.
		progress_.setVisibility(View.GONE);
		if (MHTTPTYPE.equals(requestName)) {
			dismissDialog();
		} else {
			ll_emptoy.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void notNetwork() {
		// With no network, both indicators are cleared, and the empty layout shows only when
		// nothing has loaded yet.
		progress_.setVisibility(View.GONE);
		dismissDialog();
		ll_emptoy.setVisibility(appInfoList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void callbackMainUI(String successMessage) {

	}
}
