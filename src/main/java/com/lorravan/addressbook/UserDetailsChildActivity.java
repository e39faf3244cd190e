/*
 * Hosts UpdateUserDetailsChildFragment and passes the launch intent's values on to it. onCreate
 * reads size, isContact, isFunction, appName, the templet string and isHome. When isHome is set,
 * it also copies several configuration extras into static Constant fields, using defaults for
 * missing ones, before initContent adds the fragment. Back presses go first to the fragment
 * registered through setSelectedFragment, then to the fragment back stack, and finally close the
 * activity.
 */
package com.lorravan.addressbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.lorravan.Task.DownLoaderTask;
import com.lorravan.app.Constant;
import com.lorravan.base.BaseFragment;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.fragment.UpdateUserDetailsChildFragment;
import com.lorravan.listener.AddressListener;
import com.lorravan.listener.BackHandledInterface;

public class UserDetailsChildActivity extends BaseFragmentActivity implements AddressListener, BackHandledInterface {

	private Handler mHanlder = new Handler();
	private DownLoaderTask mDownLoaderTask;
	private int size;
	public BaseFragment mBaseFragment;
	private boolean isHome;
	private int isContact = -1;
	private String appName;
	private UpdateUserDetailsChildFragment mUserDetailsChildFragment;
	private String com_addressbook_mobileconfig_templet;
	private int isFunction;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_activity_main);

		Intent intent = getIntent();
		// Missing extras default to 0 for size, -1 for isContact and isFunction, false for isHome
		// and null for the strings.
		size = intent.getIntExtra("size", 0);
		isContact = intent.getIntExtra("isContact", -1);
		isHome = intent.getBooleanExtra("isHome", false);
		appName = intent.getStringExtra("appName");
		com_addressbook_mobileconfig_templet = intent.getStringExtra("com_addressbook_mobileconfig_templet");
		isFunction = intent.getIntExtra("isFunction", -1);
		if (isHome) {
			if (getIntent().getStringExtra("com_addressbook_mobileconfig_mxpp") != null) {
				getIntent().getStringExtra("com_addressbook_mobileconfig_mxpp");
			}
			if (getIntent().getStringExtra("com_addressbook_mobileconfig_contact") != null) {
				getIntent().getStringExtra("com_addressbook_mobileconfig_contact");
			}
			// Constant fields are static, so these values outlive this activity, and a launch
			// without isHome keeps whatever an earlier home launch stored. Each missing extra is
			// replaced by a default, such as "2" for the header type and "0" for the two flag
			// strings.
			Constant.ROOTNODE_STRINGID = getIntent().getStringExtra("com_addressbook_mobileconfig_dataroot_orgid") == null ? ""
					: getIntent().getStringExtra("com_addressbook_mobileconfig_dataroot_orgid");
			Constant.ADDRESS_HEADER_TYPE = getIntent().getStringExtra("com_addressbook_mobileconfig_headertype") == null ? "2"
					: getIntent().getStringExtra("com_addressbook_mobileconfig_headertype");
			Constant.ADDRESS_LIST_MESSAGE = getIntent().getStringExtra("com_addressbook_mobileconfig_listinfo") == null ? "我的{title}，电话：{mobile_phone}"
					: getIntent().getStringExtra("com_addressbook_mobileconfig_listinfo");
			Constant.IS_WATER_BACKGROUND = getIntent().getStringExtra("com_addressbook_mobileconfig_include_security") == null ? "0"
					: getIntent().getStringExtra("com_addressbook_mobileconfig_include_security");
			Constant.com_addressbook_mobileconfig_otherorg_show = getIntent().getStringExtra(
					"com_addressbook_mobileconfig_otherorg_show") == null ? "0" : getIntent().getStringExtra(
					"com_addressbook_mobileconfig_otherorg_show");

		}
		initContent();
	}

	@Override
	public void onClickChild(BaseFragment f) {
		// Any child click reported through AddressListener closes the activity.
		finish();
	}

	/**
	 * 初始化用户信息视图
	 */
	private void initContent() {
		// The fragment receives the values read in onCreate through its arguments bundle, under
		// the same keys as the intent extras.
		mUserDetailsChildFragment = new UpdateUserDetailsChildFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("size", size);
		mBundle.putInt("isContact", isContact);
		mBundle.putInt("isFunction", isFunction);
		mBundle.putString("appName", appName);
		mBundle.putString("com_addressbook_mobileconfig_templet", com_addressbook_mobileconfig_templet);
		mBundle.putBoolean("isHome", isHome);
		mUserDetailsChildFragment.setArguments(mBundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Added without addToBackStack, so this first fragment does not count toward
		// getBackStackEntryCount in onBackPressed.
		transaction.add(R.id.content, mUserDetailsChildFragment);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {

		// A registered fragment that returns true from onBackPressed consumes the press. Otherwise
		// an empty back stack closes the activity, and a non-empty one is popped by one entry.
		if (mBaseFragment == null || !mBaseFragment.onBackPressed()) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				finish();
			} else {
				getSupportFragmentManager().popBackStack();
			}

		}
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		this.mBaseFragment = selectedFragment;
	}
}
