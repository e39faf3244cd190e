/*
 * Runs a chained sign-in for a personal account (userState 0) or a corporate account (userState
 * 1). A login tap signs in through TacSdk, and consumRegist then posts the returned identity to
 * the reg endpoint. On its reply, login() hands this activity to netWorkManager.logFunactionStart
 * under the name "login", and success() answers that name by running loginEmpm against
 * logincontroller/login. LoginMX then signs in through ConcreteLogin and picks a portal,
 * sysUserSuccess applies that portal's style, and onSuccess/launchApp open the next screen and
 * finish. The trimmed usernameString and passwordString, kept current by the text watcher, and the
 * shared dialog and netWorkManager fields carry state across these asynchronous steps.
 */
package com.welbefen.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.commonx.util.UIUtil;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.service.BookService;
import com.lorravan.emportal.ui.login.data.logindata.LoginEntity;
import com.lorravan.emportal.ui.login.data.logindata.LoginInfo;
import com.lorravan.emportal.ui.login.data.logindata.PNList;
import com.lorravan.proxy.activity.RegistActivity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.proxy.doman.TacDeptInfo;
import com.lorravan.proxy.doman.TacUserInfo;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.proxy.interfaces.INetWorkManager.State;
import com.lorravan.proxy.myenum.HomePageStyleEnum;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.CacheActivity;
import com.lorravan.proxy.util.DesUtil;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.Network;
import com.welbefen.client.util.CacheManager;
import com.welbefen.client.util.ConfigStyleUtil;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.content.ConcreteLogin;
import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.listener.CallBackSuccess;
import lorravan.com.componentlibrary.listener.ICallLoginMXListener;
import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.SecuritySharedPreference;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CallBackSuccess so that ComponentInit can call sysUserSuccess once OnClick registers
 * this activity, and ObserverCallBackType so that the logFunactionStart call in login() can report
 * back through success and fail.
 */
public class OtherLoginActivity extends RootActivity implements CallBackSuccess,ObserverCallBackType{
	@InjectView(R.id.back) ImageView back;
	@InjectView(R.id.username) CustomEditText username;
	@InjectView(R.id.password) CustomEditText password;
	@InjectView(R.id.imageView) ImageView imageView;
	@InjectView(R.id.login_btn) Button login_btn;
	@InjectView(R.id.tv_regist)TextView tv_regist;

	/**
	 * Intents for the BookService instances started from the LoginMX callbacks; they are held so
	 * that onDestroy can stop whichever were started.
	 */
	private Intent mBookService1;
	private Intent mBookService2;

	/**
	 * Assigned in login() just before logFunactionStart; loginEmpm and the LoginMX callbacks read
	 * it, and the shown path reaches them only after that assignment.
	 */
	protected INetWorkManager netWorkManager;// 容器代理
	/**
	 * True once passwordInput has masked the password; the next tap on imageView reveals it again.
	 */
	protected boolean isHideFirst = false;
	/**
	 * One LoadingDialog shared by the whole login chain: login() shows it, and whichever failure,
	 * style-download error or teardown path ends the chain dismisses it.
	 */
	protected LoadingDialog dialog;
	/**
	 * Both strings start from the intent extras and are replaced by the trimmed field texts on
	 * each edit; the login calls send these values, not the live field contents.
	 */
	protected String usernameString = "";
	protected String passwordString = "";
	protected AppliationCenterDao appCenterDao;
	/**
	 * Endpoint used by consumRegist, built from the server base URL when the class is loaded.
	 */
	public static final String reg = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/user/reg";

	/**
	 * Read from the extra "isNeedCheck" with a default of true, and passed on as "ischeckupgrade"
	 * when ClientTabActivity starts.
	 */
	protected boolean isNeedCheck;//是否检查升级

	/**
	 * Values that bindWechat and bindAlipay hand to PreferenceUtils.saveBindState to record how
	 * the binding call ended.
	 */
	public static final int BIND_SUCCESS = 1;

	public static final int BIND_FAIL = 0;

	/**
	 * Third-party user id from the launching intent; when it is empty, bindWechat and bindAlipay
	 * do nothing.
	 */
	protected String AuthUserID;

	/**
	 * Name of the last account that logged in successfully. login() reads it, and loginEmpm
	 * compares it with the username field to decide whether per-user data must be cleared.
	 */
	protected String lastLoginName;

	/**
	 * 0 selects the personal branch and 1 the corporate branch in loginSdk; with any other value,
	 * a login tap only registers the success callback.
	 */
	protected int userState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.inject must follow setContentView because the injector finds the views in
		// the inflated layout, and initView needs the injected fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_login);
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		// A missing or empty extra becomes "" so that the later trim() calls work on a string.
		usernameString = TextUtils.isEmpty(getIntent().getStringExtra("usernameString")) ? "" : getIntent().getStringExtra("usernameString");
		passwordString = TextUtils.isEmpty(getIntent().getStringExtra("passwordString")) ? "" : getIntent().getStringExtra("passwordString");
		username.setText(usernameString);
		password.setText(passwordString);
		// The watchers are added after setText, so the prefilled values do not fire them; until
		// the first edit, the button's enabled state is whatever the layout defines.
		username.addTextChangedListener(new UserNameAndPwdTextWatcher());
		password.addTextChangedListener(new UserNameAndPwdTextWatcher());
		appCenterDao = new AppliationCenterDao(OtherLoginActivity.this);

		isNeedCheck = getIntent().getBooleanExtra("isNeedCheck", true);
		AuthUserID = getIntent().getStringExtra("AuthUserID");

		//用户注册状态
		userState = getIntent().getIntExtra("userState", 0);
		//添加activity到集合
		CacheActivity.addActivity(OtherLoginActivity.this);
		// Clears any portal style left from an earlier session; sysUserSuccess sets a new one
		// after login.
		BookInit.getInstance().setmApcUserdefinePortal(null);
		BookInit.getInstance().setSdCardPath(CommonSettings.DEFAULT_DOCFILE_CACHE_FOLDER);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Storing the new intent lets launchApp read its extras later; fields set in initView,
		// such as userState, keep the values from the first intent.
		setIntent(intent);
		super.onNewIntent(intent);
	}
	/**
	 * One handler for all six clickable views, wired by the generated injector.
	 */
	@OnClick({R.id.back, R.id.login_btn,R.id.imageView, R.id.tv_regist, R.id.tv_corp_login, R.id.tv_forgot})
	public void OnClick(View view){
		int id = view.getId();
		if(id==R.id.back){
			this.finishWithAnimation();
		}else if(id==R.id.imageView){
			passwordInput(password, imageView);
		}else if(id==R.id.login_btn){
			// Registers this activity as ComponentInit's success target; the LoginMX callbacks
			// later reach it through getSuccess().sysUserSuccess(true).
			ComponentInit.getInstance().setSuccess(this);


			// Passes the fields rather than the live text; after any edit they match the fields,
			// because the watcher copies the trimmed text into them.
			loginSdk(usernameString,passwordString);
		}else if (id == R.id.tv_regist) {
			Intent intent = new Intent(this, RegistActivity.class);
			intent.putExtra("userState",userState);
			startActivity(intent);
		}else if (id == R.id.tv_corp_login) {
			// Opens another copy of this screen with userState 1 so that loginSdk takes the
			// corporate branch; no other extras of the current intent are carried over.
			startActivity(new Intent(this, getClass()).putExtra("userState", 1));
		}else if (id == R.id.tv_forgot) {
			Intent intent = new Intent(this, RegistActivity.class);
			intent.putExtra("userState",userState);
			intent.putExtra("action", "forgot");
			startActivity(intent);
		}
	}

	/**
	 * Called only from the personal-login callback, because it reads the token from
	 * LorravanApplication.naturalLoginUser, which that callback has just set.
	 */
	private void bindWechat() {

		if(!TextUtils.isEmpty(AuthUserID)) {
			TacSdk.bindWeChat(this, LorravanApplication.naturalLoginUser.getToken().getTokenSNO(), AuthUserID, new MsgObserver<Void>() {
				@Override
				protected void onData(Void aVoid) {
					PreferenceUtils.saveBindState(BIND_SUCCESS);
				}
				@Override
				public void onError(Throwable e) {
					super.onError(e);
					PreferenceUtils.saveBindState(BIND_FAIL );
				}
			});
		}
	}
	/**
	 * Follows the same flow as bindWechat; both write to the same bind state, so whichever call
	 * finishes last decides the stored value.
	 */
	private void bindAlipay() {

		if(!TextUtils.isEmpty(AuthUserID)) {
			TacSdk.bindAlipay(this, LorravanApplication.naturalLoginUser.getToken().getTokenSNO(), AuthUserID, new MsgObserver<Void>() {
				@Override
				protected void onData(Void aVoid) {
					PreferenceUtils.saveBindState(BIND_SUCCESS );
				}
				@Override
				public void onError(Throwable e) {
					super.onError(e);

					PreferenceUtils.saveBindState(BIND_FAIL);
				}
			});
		}
	}

	/**
	 * The parameters shadow the fields of the same name, and OnClick passes those fields. Both
	 * branches end their success callback by calling consumRegist.
	 */
	private void loginSdk(String usernameString, String passwordString) {
		if(userState == 0) {
			// The entered name and password are stored for binding before the SDK call, so they
			// stay stored even when the login then fails.
			PreferenceUtils.saveBindUserName(usernameString);
			PreferenceUtils.saveBindUserPwd(passwordString);
			TacSdk.natural_Login(this, usernameString, passwordString, new MsgObserver<LoginUser<NaturalUser>>() {
				@Override
				protected void onData(LoginUser<NaturalUser> naturalUserLoginUser) {
					PreferenceUtils.saveUserState(userState);
					LorravanApplication.instance().naturalLoginUser = naturalUserLoginUser;
					// The application object keeps the decrypted user record next to the raw login
					// result.
					LorravanApplication.instance().naturalUser = naturalUserLoginUser.getUser().decrypte();
					TacUserInfo tac = new TacUserInfo();
					// Mobile, name and user id are each encoded only when present; an absent value
					// leaves that TacUserInfo field unset.
					if(naturalUserLoginUser.getUser().getAccount().getMobile()!=null){
						tac.setMobilePhone(DesUtil.encode("DES_KEY_PLACEHOLDER",naturalUserLoginUser.getUser().getAccount().getMobile()));
					}
					if(naturalUserLoginUser.getUser().getAccount().getName()!=null){
						tac.setUserName(DesUtil.encode("DES_KEY_PLACEHOLDER",naturalUserLoginUser.getUser().getAccount().getName()));
					}
					tac.setLoginPassword(DesUtil.encode("DES_KEY_PLACEHOLDER",passwordString));
					tac.setLoginName(DesUtil.encode("DES_KEY_PLACEHOLDER",usernameString));
					if(naturalUserLoginUser.getUser().getAccount().getUserId()!=null){
						tac.setThirdUserId(DesUtil.encode("DES_KEY_PLACEHOLDER",naturalUserLoginUser.getUser().getAccount().getUserId()));
					}
					TacDeptInfo dept = new TacDeptInfo();

					// A personal account has no organization, so the department is sent with an
					// empty id and an empty name.
					dept.setOrgId("");
					dept.setOrgName("");
					// The user type sent to reg is the encoded decimal text of userState, here
					// "0".
					String userstype = DesUtil.encode("DES_KEY_PLACEHOLDER","" + userState);
					consumRegist(tac,dept,userstype);
					// Both bindings start as soon as consumRegist is issued; they do not wait for
					// its reply.
					bindAlipay();
					bindWechat();
				}
			});
		} else if (userState == 1) {
			TacSdk.corpLogin(this, usernameString, passwordString, new MsgObserver<LoginUser<CorpUser>>() {
				@Override
				protected void onData(LoginUser<CorpUser> corpUserLoginUser) {
					// Unlike the personal branch, the results go into static fields of
					// LorravanApplication, and no WeChat or Alipay binding follows.
					PreferenceUtils.saveUserState(userState);
					LorravanApplication.corpLoginUser = corpUserLoginUser;
					LorravanApplication.corpUser = corpUserLoginUser.getUser().decrypte();
					LorravanApplication.accountType = corpUserLoginUser.getToken().getAccountType();
					// the portal knows the company's sign-in by its legal person or agent
					TacUserInfo tac = new TacUserInfo();
					tac.setMobilePhone(DesUtil.encode("DES_KEY_PLACEHOLDER", LorravanApplication.corpUser.getAgenter().getMobile()));
					tac.setUserName(DesUtil.encode("DES_KEY_PLACEHOLDER", LorravanApplication.corpUser.getAgenter().getName()));
					tac.setLoginPassword(DesUtil.encode("DES_KEY_PLACEHOLDER", passwordString));
					tac.setLoginName(DesUtil.encode("DES_KEY_PLACEHOLDER", usernameString));
					// The corporate id serves as the encoded third-party user id and, unencoded,
					// as the department id; the company name becomes the department name.
					tac.setThirdUserId(DesUtil.encode("DES_KEY_PLACEHOLDER", LorravanApplication.corpUser.getAccount().getCorpId()));
					TacDeptInfo dept = new TacDeptInfo();
					dept.setOrgId(LorravanApplication.corpUser.getAccount().getCorpId());
					dept.setOrgName(LorravanApplication.corpUser.getAccount().getName());
					consumRegist(tac, dept, DesUtil.encode("DES_KEY_PLACEHOLDER", "" + userState));
				}
			});
		}
	}

	/**
	 * Posts userType, userInfo and deptInfo to reg with request code 4100 and name "reg". Only a
	 * non-empty reply tagged "reg" moves on to login(); fail and notNetwork are empty, so those
	 * outcomes end the chain with no message.
	 */
	private  void consumRegist(TacUserInfo tac,TacDeptInfo dept,String userstype){
		Map<String, Object> paramesRegistMap = new HashMap<String, Object>();
		paramesRegistMap.put("userType",userstype );
		paramesRegistMap.put("userInfo",tac );
		paramesRegistMap.put("deptInfo",dept );

		AnsynHttpRequest.requestByPostWithToken(OtherLoginActivity.this, paramesRegistMap, reg, 4100,
				new ObserverCallBackType() {

					@Override
					public void success(String requestValue, int type, String requestName) {
						if ((!TextUtils.isEmpty(requestValue)) && (TextUtils.equals(requestName, "reg"))) {
							OtherLoginActivity.this.login();
						}

					}

					@Override
					public void fail(String exceptionMessage, int type, String requestName) {
					}

					@Override
					public void notNetwork() {
					}

					@Override
					public void callbackMainUI(String successMessage) {
					}

				}, "reg",LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode());
	}

	/**
	 * First decides whether user data refreshes in the background: never on a first login (last
	 * time still "1999-01-01 00:00:00") or after an account change, otherwise yes. Example: a last
	 * name of "alice" with usernameString "bob" gives false, and "alice" with "alice" gives true.
	 */
	private void login(){
		LorravanApplication.isWelcom = true;
		lastLoginName = PreferenceUtils.getLastSuccessName(this);
		if(TextUtils.equals(PreferenceUtils.getLastTime(), "1999-01-01 00:00:00")){//首次登陆
			LorravanApplication.setBackGroundUpdate(false);
		}else{//不是首次登陆
			if(!TextUtils.equals(lastLoginName, usernameString)){//账号不同
				LorravanApplication.setBackGroundUpdate(false);
			}else{//账号相同
				LorravanApplication.setBackGroundUpdate(true);
			}
		}
		// Without a network the chain stops here with only a toast; no dialog has been shown yet.
		if (!Network.checkNetWork(this)) {
			Toast.makeText(OtherLoginActivity.this, "网络未连接",
					Toast.LENGTH_SHORT).show();
		} else {
			if (getCurrentFocus() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The name "getconfig" shows the app configuration in a dialog instead of logging in;
			// because the check trims, " getconfig " matches as well.
			if(usernameString!=null&&!"".equals(usernameString.trim()))
			{
				if("getconfig".equals(usernameString.trim()))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(OtherLoginActivity.this);
					builder.setTitle("app config");
					String configinfo = buildConfigInfo();
					// When buildConfigInfo returns "", the dialog shows only its title and the OK
					// button.
					if(configinfo!=null&&!"".equals(configinfo))
					{
						builder.setMessage(configinfo);
					}
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}		
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				}else
				{
					// A blank password returns here silently, before any loading dialog appears.
					if (usernameString.trim().length() == 0||passwordString.trim().length() == 0) {
						return;
					}
					dialog = new LoadingDialog(OtherLoginActivity.this);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					// netWorkManager is created here, before logFunactionStart and the later
					// callbacks use it.
					netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);

					//在SharedPreferens文件中保存需要记录登录名信息
					SecuritySharedPreference sp = new SecuritySharedPreference(OtherLoginActivity.this, "system_preference", Context.MODE_PRIVATE);
					// The login name is written to the "system_preference" store under
					// "login_name" before the server has confirmed it.
					SecuritySharedPreference.SecurityEditor editor = sp.edit();
					editor.putString("login_name", usernameString);
					editor.apply();
					// Passes this activity as the callback under the name "login": success()
					// answers that name by calling loginEmpm, and fail() dismisses the dialog and
					// shows a toast.
					netWorkManager.logFunactionStart(this, this, "login", LogManagerEnum.APP_MOBILE_LOGIN.functionCode);	
				}
			}else
			{
				// This branch is reached only with a blank username, so this check returns before
				// the dialog is shown.
				if (usernameString.trim().length() == 0||passwordString.trim().length() == 0) {
					return;
				}
				dialog = new LoadingDialog(OtherLoginActivity.this);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);

				//在SharedPreferens文件中保存需要记录登录名信息
				SecuritySharedPreference sp = new SecuritySharedPreference(OtherLoginActivity.this, "system_preference", Context.MODE_PRIVATE);
				SecuritySharedPreference.SecurityEditor editor = sp.edit();
				editor.putString("login_name", usernameString);
				editor.apply();
				netWorkManager.logFunactionStart(this, this, "login", LogManagerEnum.APP_MOBILE_LOGIN.functionCode);
			}
		}
	}

	/**
	 * Any exception from ConcreteLogin is swallowed and yields "", which login() treats as having
	 * no message.
	 */
	private String buildConfigInfo() {
		String buff = "";
		try{
			buff = ConcreteLogin.getInstance().buildConfigInfo(this);
		}catch(Exception e){
			
		}
		return buff;
	}
	/**
	 * Switches the field between shown and masked text and swaps the eye icon to match;
	 * isHideFirst records the state after each tap. The cursor is then placed after the last
	 * character, for example at index 8 for an 8-character password.
	 */
	private void passwordInput(EditText et, ImageView iv) {
		if (isHideFirst) {
			iv.setImageResource(R.drawable.btn_login_eye_open);
			HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod
					.getInstance();
			et.setTransformationMethod(hideMethod);
			isHideFirst = false;
		} else {
			iv.setImageResource(R.drawable.btn_login_eye_close);
			TransformationMethod passwordMethod = PasswordTransformationMethod
					.getInstance();
			et.setTransformationMethod(passwordMethod);
			isHideFirst = true;
		}
		int index = et.getText().toString().length();
		et.setSelection(index);
	}
	//门户文件下载成功的回调函数
	@Override
	public void sysUserSuccess(boolean flag) {
		// Called with true from the LoginMX callbacks through ComponentInit's success target. The
		// stored portal supplies the home page, apc and color styles and the text scale; onSuccess
		// runs only once ConfigStyleUtil reports that the switch has finished.
		if (flag) {// 成功
			EmpPortal mEmpPortal = appCenterDao.getPortalId();
			HomePageStyleEnum.saveHomePages(mEmpPortal.home_style);
			BookInit.getInstance().setApc_style(mEmpPortal.apc_style);
			// 门户风格初始化
			ApcUserdefinePortal apcUserdefinePortal = new ApcUserdefinePortal();
			apcUserdefinePortal.setUsing_home_style(mEmpPortal.home_style);
			apcUserdefinePortal.setUsing_color_style(mEmpPortal.color_style);
			BookInit.getInstance().setmApcUserdefinePortal(apcUserdefinePortal);
			
			// Each font_style step adds 10% to the base scale: font_style 0 gives 1.0, and 2 gives
			// 1.2.
			Constant.TEXTVIEWSIXE =  1.0f+ 0.1f * mEmpPortal.font_style; //文字大小

			ConfigStyleUtil.changeTextSize(this,new ConfigStyleUtil.FinishPortalSwitch() {
				@Override
				public void finishPortalSwitchActivity() {
					onSuccess();
				}
			});
		} else {
			// On false, the dialog closes and the user stays on this screen to try again.
			UIUtil.showToast(this, "文件下载失败，请尝试重新登录");
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
	private void onSuccess(){
		SecuritySharedPreference sp = new SecuritySharedPreference(OtherLoginActivity.this, 
				"all_portal_num", Context.MODE_PRIVATE);
		// Clears the whole "all_portal_num" store with a synchronous commit and turns auto-login
		// off before launchApp leaves the screen.
		sp.edit().clear().commit();
		//清除自动登录的状态
		PreferenceUtils.setIsAutoLogin(this,false);
		launchApp();
	}
	/**
	 * For an app-to-app start, the held share content is forwarded by type: 0 text, 1 one image
	 * Uri, 2 a list of image Uris, 3 a Uri for mail. Each cast must match what CacheManager holds,
	 * or it throws ClassCastException. Any other type forwards nothing, but the activity still
	 * finishes; -1 means the extra was absent.
	 */
	private void launchApp() {
		boolean isApp2App = getIntent().getBooleanExtra("start_type_app2app", false);
		int app2appType = getIntent().getIntExtra("app2app_data_type", -1);
		if (isApp2App && app2appType != -1) {
			switch (app2appType) {
				case 0:
					ConcreteLogin.getInstance().shareTextToChat(this,(String) CacheManager.getInstance().getHoldedShareContent());
					break;
				case 1:
					ConcreteLogin.getInstance().shareImageToChat(this,(Uri) CacheManager.getInstance().getHoldedShareContent());
					break;
				case 2:
					ConcreteLogin.getInstance().shareImagesToChat(this,(List<Uri>) CacheManager.getInstance().getHoldedShareContent());
					break;
				case 3:
					ConcreteLogin.getInstance().shareToMail(this,(Uri) CacheManager.getInstance().getHoldedShareContent());
					break;
			}
		} else {
			// 是否检查升级
			Intent intent = new Intent(this, ClientTabActivity.class);
			intent.putExtra("ischeckupgrade", isNeedCheck);
			startActivity(intent);
		}
		// Finishing here covers both paths, so the login screen does not stay behind the next
		// screen.
		finish();
	}

	@Override
	public void setProgressbar(final String value) {
		// Posts the update to the UI thread so that callers on any thread can change the dialog; a
		// null value or a missing dialog is ignored.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && value != null) {
					dialog.setValue(value);
				}
			}
		});
	}
	@Override
	public void success(String requestValue, int type, String requestName) {
		// Only the "login" request started in login() continues the chain; any other name is
		// ignored.
		if ("login".equals(requestName)) {
			loginEmpm();
		}
	}
	/**
	 *登陆emip
	 */
	private void loginEmpm() {
		// Sends the plain login name, the DesUtil-encoded password and the group corp id from
		// OAConText; the user name and group id are also stored on BookInit for later use.
		final LoginInfo login = new LoginInfo();

		login.loginName = usernameString;
		// 保存,以便提供给上传文档接口调用
		BookInit.getInstance().setCurrentUserName(login.loginName);
		login.loginPassword = DesUtil.encode("DES_KEY_PLACEHOLDER", passwordString);
		login.groupCorpId = OAConText.getInstance(OtherLoginActivity.this).group_corp_id;
		BookInit.getInstance().setGroup_corp_id(login.groupCorpId);
		String url = ServerUrlConstant.SERVER_EMPAPI_URL() + "logincontroller/login";
		AnsynHttpRequest.requestByPostWithHeader(OtherLoginActivity.this, login, url,
				4099, new ObserverCallBack() {

					@Override
					public void success(String requestValue) {
						LoginEntity loginResult = null;
						PreferenceUtils.savePassword(OtherLoginActivity.this,passwordString);
						if (requestValue != null) {

							String oaUserID = "";
							String oaDeptName = "";
							String oaDeptID = "";
							loginResult = JSONObject.parseObject(requestValue, LoginEntity.class);
							// A null parse result gets its own toast and log entry before the
							// dialog closes.
							if(loginResult == null){
								Toast.makeText(OtherLoginActivity.this, "登录出错，返回值为空！", Toast.LENGTH_SHORT).show();
								netWorkManager.logFunactionFinsh(OtherLoginActivity.this,OtherLoginActivity.this, "loginfinshFail", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), loginResult != null ? loginResult.getMessage() : "登录出错，返回值为空！", State.FAIL);
								dialog.dismiss();
							}else{
								// Only code 200 counts as success. Any other code clears the last
								// successful name, shows the server message unless it is empty or
								// the text "null", and logs the failure.
								switch (loginResult.getCode()) {
									case 200:
										PreferenceUtils.saveAccessToken(loginResult.getResult().accessToken);
										PreferenceUtils.saveRefreshToken(loginResult.getResult().refreshToken);

										//保存登陆成功用户名
										PreferenceUtils.saveLastSuccessName(OtherLoginActivity.this, usernameString);

										// Scans the CIS account list for entries whose applyType
										// is "1". When several match, the last one sets the OA
										// user id, department name and department id; when none
										// match, those stay "".
										for (int i = 0; loginResult.getResult().getCisAccountList() != null && i < loginResult.getResult().getCisAccountList().size(); i++) {
											if (loginResult != null && loginResult.getResult() != null
													&& loginResult.getResult().getCisAccountList() != null) {
												if (loginResult.getResult().getCisAccountList().get(i).applyType
														.equals("1")) {

													oaUserID = loginResult.getResult().getCisAccountList().get(i).cisAccountId;
													oaDeptName = loginResult.getResult().getCisAccountList().get(i).cisDeptName;
													oaDeptID = loginResult.getResult().getCisAccountList().get(i).cisDeptId;
												}
											}
										}

										// 保存用户信息
										PreferenceUtils.saveUserInfo(OtherLoginActivity.this,
												loginResult.getResult().getUserName(),
												loginResult.getResult().getUserId(), oaUserID,
												loginResult.getResult().getUserName(), oaDeptID,
												oaDeptName, loginResult.getResult()
														.getIsEMIUser(),
												loginResult.getResult().getGroupCorpId(),
												loginResult.getResult().getLoginName()
										);


										BookInit.getInstance().setGroup_corp_id(loginResult.getResult().getGroupCorpId());
										final ConcreteLogin mConcreteLogin = ConcreteLogin.getInstance();
										mConcreteLogin.setType(1);
										// 账号发生变化后，清除用户相关信息
										if (PreferenceUtils.getEMPUserID(OtherLoginActivity.this) != null
												&& lastLoginName != null
												&& !lastLoginName.equals(username.getText().toString())) {
											// Reached when a user id is already saved and the
											// previous successful name differs from the username
											// field. lastLoginName was read in login() before
											// saveLastSuccessName ran above, so it still holds the
											// earlier account. The old portal data, broadcast
											// flag, org user and bitmaps are cleared, and the last
											// time goes back to the first-login value.
											try {
												appCenterDao.deleteUserProtal();
											} catch (Exception e) {
												e.printStackTrace();
											}
											BookInit.getInstance().setBoradCast(false);
											PreferenceUtils.saveLastTime("1999-01-01 00:00:00");
											BookInit.getInstance().setOrgUser(null);
											BookInit.getInstance().bitmapClean();
										} else {
											// For the same account, an existing database also
											// resets the last time. onMXFail rereads this value,
											// while onMXSuccess uses the flag that login() set
											// earlier.
											if( DBCipherManager.isDBexists(OtherLoginActivity.this)){
												PreferenceUtils.saveLastTime("1999-01-01 00:00:00");
											}
										}
										try {
											BookInit.getInstance().setCrrentUserId(loginResult.getResult().getUserId());
											// An exception here is only printed, and the chain
											// stops with the loading dialog still showing.
											LoginMX(loginResult.getResult().isEMIUser,loginResult.getResult().getPnList());
										} catch (Exception e) {
											e.printStackTrace();
										}
										break;
								//登录失败时，清空用户名数据
								default:
									PreferenceUtils.resetLastSuccessName(OtherLoginActivity.this);
									if (loginResult != null && !"null".equalsIgnoreCase(loginResult.getMessage()) && !TextUtils.isEmpty(loginResult.getMessage()))
										Toast.makeText(OtherLoginActivity.this, loginResult.getMessage(), Toast.LENGTH_SHORT).show();
									netWorkManager.logFunactionFinsh(OtherLoginActivity.this,OtherLoginActivity.this, "loginfinshFail", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), loginResult != null ? loginResult.getMessage() : "", State.FAIL);
									dialog.dismiss();
								}
							}
						} else {
							// A null reply only logs the failure and closes the dialog; no toast
							// is shown.
							netWorkManager.logFunactionFinsh(OtherLoginActivity.this,OtherLoginActivity.this, "loginfinshFail", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), loginResult != null ? loginResult.getMessage() : "", State.FAIL);
							if(dialog!=null){
								if(dialog.isShowing()){
									dialog.dismiss();
								}
							}
						}

					}
					//登录失败时，清空用户名数据
					@Override
					public void fail(String exceptionMessage) {
						if(dialog!=null){
							if(dialog.isShowing()){
								dialog.dismiss();
							}
						}
						// A transport failure clears the saved name, auto-login and user info, and
						// empties every portal field on BookInit, so nothing from the
						// half-finished login remains.
						PreferenceUtils.resetLastSuccessName(OtherLoginActivity.this);
						PreferenceUtils.setIsAutoLogin(OtherLoginActivity.this, false);
						Toast.makeText(OtherLoginActivity.this, TextUtils.isEmpty(exceptionMessage)?"登录出错！":exceptionMessage , Toast.LENGTH_SHORT).show();
						PreferenceUtils.resetUserInfo(OtherLoginActivity.this);
						BookInit.getInstance().setPortalId("");
						BookInit.getInstance().setPortalName("");
						BookInit.getInstance().setEmi_network_id("");
						BookInit.getInstance().setMx_appid("");
						BookInit.getInstance().setNetwork_name("");
						BookInit.getInstance().setNetwork_code("");
						netWorkManager.logFunactionFinsh(OtherLoginActivity.this,OtherLoginActivity.this, "loginfinshFail", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), exceptionMessage, State.FAIL);

					}

					@Override
					public void notNetwork() {
					}

					@Override
					public void callbackMainUI(String successMessage) {

					}
				}, LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode());
	}

	//信聊登录 (isEMIUser 0:EMP用户  1:信聊用户)
	private void LoginMX(int isEMIUser,final ArrayList<PNList> pnLists ){
		// isEMIUser 0 sets ConcreteLogin type 1, and any other value sets type 0. Both callbacks
		// choose a portal from pnLists, log the result and start BookService. The listener is set
		// before the login call at the end so that ConcreteLogin has it when it reports back.
		final ConcreteLogin mConcreteLogin = ConcreteLogin.getInstance();
		mConcreteLogin.setType(isEMIUser==0 ?1:0);
		mConcreteLogin.setICallLoginMXListener(new ICallLoginMXListener() {

			@Override
			public void onMXSuccess() {
				//按网络ID匹配门户
				if(pnLists!=null && pnLists.size()>0){
					PNList mPNListTemp = null;
					try{
						ArrayList<Integer> netWorksIds = ConcreteLogin.getInstance().getNetworkIds(OtherLoginActivity.this);
						// Each network id is compared as decimal text with the portal's mx app id.
						// break leaves only the inner loop, so when several portals match, the
						// last one wins: ids [12, 30] with app ids "30" then "12" pick the second
						// portal.
						for(PNList mPNList : pnLists){
							for(int i=0;i<netWorksIds.size();i++){
								if((""+String.valueOf(netWorksIds.get(i))).equals(mPNList.getMxAppid())){
									mPNListTemp = mPNList;
									break;
								}
							}
						}

					}catch(Exception e){
						// If reading the network ids fails, any match found so far is kept, and
						// with none the first portal is used below.
						e.printStackTrace();
					}
					//未匹配到时取第一个门户
					if(mPNListTemp == null){
						mPNListTemp = pnLists.get(0);
					}
					BookInit.getInstance().setPortalId(mPNListTemp.getPortalId());
					BookInit.getInstance().setPortalName(mPNListTemp.getPortalName());
					BookInit.getInstance().setEmi_network_id(mPNListTemp.getMxNetworkId());
					BookInit.getInstance().setMx_appid(mPNListTemp.getMxAppid());
					BookInit.getInstance().setNetwork_name(mPNListTemp.getNetworkName());
					BookInit.getInstance().setNetwork_code(mPNListTemp.getNetworkCode());
				}

				// Logs a behavior entry and then finishes the "login" function as a success, using
				// the IM URL and the OAConText login name.
				netWorkManager.logBehaviorAdd(OtherLoginActivity.this,OtherLoginActivity.this, "logBehaviorSuc", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), "登录成功", State.SUCCESS, "EMI_Login_EMI", PreferenceUtils.getImUrl(), OAConText.getInstance(OtherLoginActivity.this).login_name);
				netWorkManager.logFunactionFinsh(OtherLoginActivity.this,OtherLoginActivity.this, "loginfinshFail", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), "登录成功", State.SUCCESS);
				//重置
				LogManagerEnum.APP_MOBILE_LOGIN.functionId = "";

				// 判断是否是首次登录
				if (LorravanApplication.isBackGroundUpdate()) {
					// With background update on (same account and not a first login, as decided in
					// login()), the portal style is applied at once through this activity's
					// sysUserSuccess; otherwise nothing here calls it.
					ComponentInit.getInstance().getSuccess()
							.sysUserSuccess(true);
				}

				//下载用户文件
				mBookService1 = new Intent(OtherLoginActivity.this, BookService.class);
				// BookService receives the OAConText user id under the key "LoginName" and "login"
				// as its origin; onDestroy stops it again.
				mBookService1.putExtra("LoginName", OAConText.getInstance(LorravanApplication.instance()).UserID);
				mBookService1.putExtra("from", "login");
				startService(mBookService1);
			}

			@Override
			public void onMXFail(String message) {
				// A failed ConcreteLogin sign-in falls back to type 1 and closes the dialog. It
				// still picks a portal and starts BookService, and when the last time is not the
				// first-login value it also runs sysUserSuccess.
				ConcreteLogin.getInstance().setType(1);
				netWorkManager.logBehaviorAdd(OtherLoginActivity.this,OtherLoginActivity.this, "logBehaviorSuc", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), message, State.FAIL, "EMI_Login_EMI", PreferenceUtils.getImUrl(), OAConText.getInstance(OtherLoginActivity.this).login_name);
				netWorkManager.logFunactionFinsh(OtherLoginActivity.this,OtherLoginActivity.this, "loginfinshFail", LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode(), message, State.FAIL);
				if(dialog!=null){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}
				//按网络ID匹配门户
				if(pnLists!=null && pnLists.size()>0){
					PNList mPNListTemp = null;
					try{
						ArrayList<Integer> netWorksIds = ConcreteLogin.getInstance().getNetworkIds(OtherLoginActivity.this);
						for(PNList mPNList : pnLists){
							for(int i=0;i<netWorksIds.size();i++){
								if((""+String.valueOf(netWorksIds.get(i))).equals(mPNList.getMxAppid())){
									mPNListTemp = mPNList;
									break;
								}
							}
						}

					}catch(Exception e){
						e.printStackTrace();
					}
					//未匹配到时取第一个门户
					if(mPNListTemp == null){
						mPNListTemp = pnLists.get(0);
					}
					BookInit.getInstance().setPortalId(mPNListTemp.getPortalId());
					BookInit.getInstance().setPortalName(mPNListTemp.getPortalName());
					BookInit.getInstance().setEmi_network_id(mPNListTemp.getMxNetworkId());
					BookInit.getInstance().setMx_appid(mPNListTemp.getMxAppid());
					BookInit.getInstance().setNetwork_name(mPNListTemp.getNetworkName());
					BookInit.getInstance().setNetwork_code(mPNListTemp.getNetworkCode());
				}

				//重置

				LogManagerEnum.APP_MOBILE_LOGIN.functionId = "";

				// 判断是否是首次登录
				if(TextUtils.equals(PreferenceUtils.getLastTime(), "1999-01-01 00:00:00")){//首次登录

					// Unlike onMXSuccess, this rereads the last time, so a reset made in loginEmpm
					// for a changed account or an existing database applies here.
					LorravanApplication.setBackGroundUpdate(false);
				}else{
					LorravanApplication.setBackGroundUpdate(true);
					ComponentInit.getInstance().getSuccess()
							.sysUserSuccess(true);
				}

				mBookService2 = new Intent(OtherLoginActivity.this,
						BookService.class);
				mBookService2.putExtra("LoginName", OAConText.getInstance(LorravanApplication.instance()).UserID);
				mBookService2.putExtra("from","login");
				// 启动Service
				startService(mBookService2);

			}
		});
		// Starts the sign-in with the stored field values; the result arrives through the listener
		// set above.
		mConcreteLogin.login(this, usernameString, passwordString);
	}

	@Override
	public void fail(String exceptionMessage, int type, String requestName) {
		// Failure of the "login" function started in login(): closes the dialog and shows the
		// message, or a generic text when the message is empty.
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		Toast.makeText(OtherLoginActivity.this, TextUtils.isEmpty(exceptionMessage)?"登录出错！":exceptionMessage , Toast.LENGTH_SHORT).show();
	}
	@Override
	public void notNetwork() {

	}
	@Override
	public void callbackMainUI(String successMessage) {

	}
	private class UserNameAndPwdTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence value, int start, int before, int count) {
			// value is the text of whichever field changed, and usernameString is the value from
			// before this edit. Reaching the else branch means one of the four tested strings is
			// non-blank, so that branch enables the button and copies both trimmed texts. Example:
			// clearing "bob" from the username field keeps the button enabled and sets
			// usernameString to "". A later edit that leaves its own field blank then disables the
			// button.
			if ((usernameString.trim().length() == 0)
					&& (value.toString().trim().length() == 0)) {
				login_btn.setEnabled(false);
			} else {
				if ((usernameString.trim().length() > 0)
						|| (username.getText().toString().trim().length() > 0)
						|| (passwordString.trim().length() > 0)
						|| (password.getText().toString().trim().length() > 0)) {
					login_btn.setEnabled(true);
					usernameString = username.getText().toString().trim();
					passwordString = password.getText().toString().trim();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	protected void onDestroy() {
		// Stops any BookService that the LoginMX callbacks started, and closes a dialog that is
		// still showing so it does not outlive the activity.
		super.onDestroy();
		if(mBookService1 !=null){
			this.stopService(mBookService1);
		}
		if(mBookService2 !=null){
			this.stopService(mBookService2);
		}
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
}
