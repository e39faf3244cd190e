/*
 * Shows one application passed in through the intent extra "appInfo" and lets the user confirm
 * adding it. onCreate binds the views, then initData builds the add URL from the server base,
 * portal id and user id, fills in the name, description and short name, and loads the icon or
 * shows a default drawable. Pressing the add button marks the app checked and returns result code
 * 1000 to the caller. success() handles a server response: on code 200 it records the app id
 * through the DAO, shows a toast and closes, and otherwise it toasts the server message.
 */
package com.lorravan.emportal.ui.applicationcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.api.BookInit;
import com.lorravan.app.widget.XCRoundRectImageView;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.BitmapUtils;
import com.lorravan.commonx.base.bitmap.BitmapDisplayConfig;
import com.lorravan.commonx.base.bitmap.callback.BitmapLoadCallBack;
import com.lorravan.commonx.base.bitmap.callback.BitmapLoadFrom;
import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.login.data.logindata.EmpApiLoginOutEntity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.RemoveAppss;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AppCenterAddMessageActivity extends BaseFragmentActivity implements View.OnClickListener,ObserverCallBackType {

	private ImageView iv_back;
	private TextView add_app_desc;
	private TextView add_app_name;
	private TextView daibantopTabIndicator_bbslist;
	private TextView exitlogin_btn;
	private RemoveAppss appInfo;
	private XCRoundRectImageView xc_pic_logo;
	/**
	 * Stays empty until initData builds it; success passes it to the token-refresh helper as the
	 * request URL.
	 */
	private String addAppUrl = "";
	private ArrayList<NameValuePair> nameValuePairList;
	private AppliationCenterDao mAppliationCenterDao ;
	private static final String HTTPTYPE = "Message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appcenter_add_mess);

		// initView must run first, because initData calls setters on the views found there and
		// would throw NullPointerException otherwise.
		initView();//初始化视图
		
		initData();//初始化数据
	}

	public void initView() {
		add_app_desc = (TextView) findViewById(R.id.add_app_desc);
		add_app_name = (TextView) findViewById(R.id.add_app_name);
		exitlogin_btn = (TextView) findViewById(R.id.exitlogin_btn);
		daibantopTabIndicator_bbslist = (TextView) findViewById(R.id.daibantopTabIndicator_bbslist);
		iv_back = (ImageView) findViewById(R.id.iv_back1);
		xc_pic_logo=(XCRoundRectImageView) findViewById(R.id.xc_pic_logo);
	}

	public void initData() {
		iv_back.setOnClickListener(this);
		mAppliationCenterDao = new AppliationCenterDao(this);
		// The result has the form base + "app/addremovedapp/" + portalId + "/" + UserID.
		addAppUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "app/addremovedapp/" + BookInit.getInstance().getPortalId() + 
				"/" + OAConText.getInstance(this).UserID;
		// The extra must be present, because the following lines dereference appInfo at once.
		appInfo = (RemoveAppss) getIntent().getSerializableExtra("appInfo");
		exitlogin_btn.setOnClickListener(this);
		// The "" + prefix shows a null field as the text "null" instead of throwing.
		add_app_desc.setText("" + appInfo.appDesc);
		add_app_name.setText("" + appInfo.appName);
		daibantopTabIndicator_bbslist
				.setText("" + appInfo.appShortname);
		//修改硬件加速
		if(appInfo.getPicPath()!=null&&!appInfo.getPicPath().endsWith("null")){
			xc_pic_logo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			 //加载应用图标
	        BitmapUtils.instance().display(xc_pic_logo, appInfo.getPicPath(),
					new BitmapLoadCallBack<ImageView>() {
	
						@SuppressLint("NewApi")
						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// Only a successful load replaces the image; onLoadFailed leaves the
							// view as it was.
							container.setImageBitmap(bitmap);
						}
	
						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
	
						}
	               });
		}else{
			xc_pic_logo.setImageResource(R.drawable.icon_app_centre_normal);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back1:// 返回
			finish();
			break;
		case R.id.exitlogin_btn:// 添加应用
			// No request is sent here; the caller reads result code 1000 with the extra "result"
			// set to "true".
			appInfo.setCheck(true);
			Intent intent = new Intent();
			intent.putExtra("result", "true");
			setResult(1000, intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void success(String request, int type, String HTTPTYPE) {
		// The helper gets the URL, the parameter list, this listener and the APP_CENTER_ADD
		// function code; a null or empty result skips everything below, including dismissDialog.
		String result = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, request, type, this.addAppUrl, this.nameValuePairList, this, HTTPTYPE, LogManagerEnum.APP_CENTER_ADD.functionCode);
				if (result != null && !result.equals("")) {
					EmpApiLoginOutEntity appCenterQuitEntity = FastJsonUtils.getPerson(
							result, EmpApiLoginOutEntity.class);
					dismissDialog();
					if (appCenterQuitEntity.code == 200) {
						// The app id is recorded locally only after the server answers with code
						// 200.
						mAppliationCenterDao.addRemoveApp("" + appInfo.appId);
						Toast.makeText(this,
								appInfo.appName + "已添加到应用列表中！",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(this, appCenterQuitEntity.message,
								Toast.LENGTH_SHORT).show();
					}
				}
	}

	/**
	 * Failures, UI messages and lost network are ignored, so the user sees no feedback for them.
	 */
	@Override
	public void fail(String request, int type, String HTTPTYPE) {
		
	}

	@Override
	public void callbackMainUI(String msg) {
		
	}

	@Override
	public void notNetwork() {
		
	}

}
