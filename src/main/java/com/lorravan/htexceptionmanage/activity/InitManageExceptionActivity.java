/*
 * Hosts the exception to-do screen: it wires the header buttons and the drop-down menu, reads the
 * launch Intent extras, and adds one ManageExceptionTodoListFragment into the ll_exception
 * container. The "app_id" extra and the parsed watermark setting are handed to that fragment
 * through its arguments Bundle. The "Type" extra picks the entry mode, and that mode decides which
 * header button is visible. It also decides what the back action does and which value goes into
 * the shared Constant.addGeneralChannel.
 */
package com.lorravan.htexceptionmanage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.app.Constant;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.htexceptionmanage.fragment.ManageExceptionTodoListFragment;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.pop.ToRightPopMenum;
import com.welbefen.client.ClientTabActivity;

/**
 * 头部布局（包括两个切换按钮和更多布局）
 */
public class InitManageExceptionActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Copied from the "app_id" Intent extra during initView and passed on to the fragment; it
	 * stays null when the extra is absent.
	 */
	public String app_id;
	// flag 判断从消息列表还是application 进入改页面
	private boolean flag = false;
	private ManageExceptionTodoListFragment manageExceptionTodoListFragment;// 待办界面
	private ImageView functionButton;
	private TextView tv_exception_title;
	private ToRightPopMenum functionPopMenu;
	private int isWaterSecurity;// 是否开启水印
	@Override
	protected int getLayoutById() {
		return R.layout.activity_exception;
	}

	@Override
	protected void initView() {
		ImageView btn_exception_person = (ImageView) findViewById(R.id.btn_exception_person);
		ImageView btn_exception_person_home = (ImageView) findViewById(R.id.btn_exception_person_home);

		btn_exception_person.setOnClickListener(this);
		btn_exception_person_home.setOnClickListener(this);

		functionButton = (ImageView) findViewById(R.id.imageview_exception_more);

		// The menu is tied to ApplicationAllEnum.DB.tab_item_id and anchored to the more button,
		// so it is built once here and only shown or left alone in onClick.
		functionPopMenu = new ToRightPopMenum(this);
		functionPopMenu.setView(ApplicationAllEnum.DB.tab_item_id, functionButton);
		tv_exception_title = (TextView) findViewById(R.id.tv_exception_title);
		functionButton.setOnClickListener(this);

		String com_alert_mobileconfig_include_security = getIntent().getStringExtra(
				"com_alert_mobileconfig_include_security");
		// A missing or empty extra falls back to "0" so parseInt does not fail on them; any other
		// non-numeric text still throws NumberFormatException, and "1" gives isWaterSecurity = 1.
		if (com_alert_mobileconfig_include_security == null) {
			com_alert_mobileconfig_include_security = "0";
		}
		if (com_alert_mobileconfig_include_security.equals("")){
			com_alert_mobileconfig_include_security="0";
		}
		isWaterSecurity = Integer.parseInt(com_alert_mobileconfig_include_security);
		flag = getIntent().getBooleanExtra("Type", false);

		app_id = getIntent().getStringExtra("app_id");

		// Static shared state read elsewhere: a "Type" extra of true stores "home", while false or
		// an absent extra stores "notHome".
		Constant.addGeneralChannel = !flag ? "notHome" : "home";
		// Both buttons go to the same onClick case, so only which one is visible differs between
		// the two entry modes.
		if (!flag) {
			btn_exception_person_home.setVisibility(View.VISIBLE);
			btn_exception_person.setVisibility(View.GONE);
		}
		// 添加待办fragment
	
			Bundle mBundle = new Bundle();
			mBundle.putString("app_id", app_id);
			mBundle.putInt("com_alert_mobileconfig_include_security", isWaterSecurity);
			manageExceptionTodoListFragment = new ManageExceptionTodoListFragment();
			manageExceptionTodoListFragment.setArguments(mBundle);
		// The add and show are committed together, so the fragment appears in ll_exception once
		// the transaction runs after commit.
		FragmentTransaction transaction_task = getSupportFragmentManager().beginTransaction();
		transaction_task.add(R.id.ll_exception, manageExceptionTodoListFragment);
		transaction_task.show(manageExceptionTodoListFragment);
		transaction_task.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_exception_person:
			case R.id.btn_exception_person_home:

				// Entered as a standalone page, the activity simply closes; otherwise it must be
				// running inside a ClientTabActivity parent, or the cast fails.
				if (flag) {// 首页跳转
					finish();
				} else {
					((ClientTabActivity) getParent()).callUserMeesageMain();
				}
				break;
			case R.id.imageview_exception_more:
				// The check keeps a second tap from showing the menu again while it is already
				// open.
				if (!functionPopMenu.isShowing()) {
					functionPopMenu.showAsDropDown(view);
				}
				break;

		}
	}
}
