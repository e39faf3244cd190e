/*
 * Sets up the main address book screen from launch extras and shows an AddressFragment in the
 * content container. onCreate first copies configuration extras into static Constant fields, using
 * defaults when they are missing, and sets the app id and book type on the BookInit singleton. It
 * then parses the "mxpp" and "contact" flags into isFunction and isContact and calls initContent.
 * initContent reuses the fragment cached in BookInit under the type "tab" or caches a new one,
 * then adds it with an argument bundle. When both flags are 0 it also starts
 * UserDetailsChildActivity and finishes. Back press opens the device home screen instead of
 * closing the activity.
 */
package com.lorravan.addressbook;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorravan.Task.DownLoaderTask;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.base.BaseFragment;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.fragment.AddressFragment;
import com.lorravan.listener.AddressListener;
import com.lorravan.listener.BackHandledInterface;
import com.lorravan.unit.ActivityUnit;

import lorravan.com.componentlibrary.content.ConcreteLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主界面
 *
 */
public class BookActivity extends BaseFragmentActivity implements AddressListener,
        BackHandledInterface {

    private ImageView btn_daiban_person;
    public BaseFragment mBaseFragment;
    @SuppressWarnings("unused")
    private JSONObject jsonObject;
    private AddressFragment mAddressFragment;
    private boolean isHome;
    private Handler mHanlder = new Handler();
    private DownLoaderTask mDownLoaderTask;
    private ImageButton title_right_new_function;
    private BaseFragment mContent;

    // 自定义插件款的相关属性
    private String app_id, appName, com_addressbook_mobileconfig_templet;

    private String addressFragmentType = "";
    /**
     * Both flags stay -1 unless the matching extras parse as integers in onCreate.
     */
    private int isFunction = -1, isContact = -1;

    @TargetApi(16)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_activity_main);
        // getStringExtra returns null for an absent extra, so each value read here may be null.
        addressFragmentType = getIntent().getStringExtra("addressFragmentType");
        app_id = getIntent().getStringExtra("app_id");
        appName = getIntent().getStringExtra("appName");
        com_addressbook_mobileconfig_templet = getIntent().getStringExtra("com_addressbook_mobileconfig_templet");
        isHome = getIntent().getBooleanExtra("isHome", false);
        /***
         * for 手机通讯录定制
         */
        BookInit.getInstance().setTxlAppId(app_id);


        // A missing mxpp extra becomes "-1", which later parses to isFunction = -1.
        String mxpp;
        if (getIntent().getStringExtra("com_addressbook_mobileconfig_mxpp") == null) {
            mxpp = "-1";
        } else {
            mxpp = getIntent().getStringExtra("com_addressbook_mobileconfig_mxpp");
        }

        // A missing contact extra becomes "-1", which later parses to isContact = -1.
        String contact;
        if (getIntent().getStringExtra("com_addressbook_mobileconfig_contact") == null) {
            contact = "-1";
        } else {
            contact = getIntent().getStringExtra("com_addressbook_mobileconfig_contact");
        }

        // These four settings fall back only when the extra is null, so an empty string is kept as
        // it is. For example, a headertype of "" stays "" rather than becoming "2".
        Constant.ROOTNODE_STRINGID = getIntent().getStringExtra("com_addressbook_mobileconfig_dataroot_orgid") == null ? "" : getIntent().getStringExtra("com_addressbook_mobileconfig_dataroot_orgid");
        Constant.ADDRESS_HEADER_TYPE = getIntent().getStringExtra("com_addressbook_mobileconfig_headertype") == null ? "2" : getIntent().getStringExtra("com_addressbook_mobileconfig_headertype");
        Constant.ADDRESS_LIST_MESSAGE = getIntent().getStringExtra("com_addressbook_mobileconfig_listinfo") == null ? "我的{title}，电话：{mobile_phone}" : getIntent().getStringExtra("com_addressbook_mobileconfig_listinfo");
        Constant.IS_WATER_BACKGROUND = getIntent().getStringExtra("com_addressbook_mobileconfig_include_security") == null ? "0" : getIntent().getStringExtra("com_addressbook_mobileconfig_include_security");
        // These settings use TextUtils.isEmpty, so both a missing extra and an empty string take
        // the default. For example, a home_phone_secrecy of "" becomes "1".
        Constant.com_addressbook_mobileconfig_home_phone_secrecy = TextUtils.isEmpty(getIntent().getStringExtra("com_addressbook_mobileconfig_home_phone_secrecy")) ? "1" : getIntent().getStringExtra("com_addressbook_mobileconfig_home_phone_secrecy");
        Constant.com_addressbook_mobileconfig_office_phone_secrecy = TextUtils.isEmpty(getIntent().getStringExtra("com_addressbook_mobileconfig_office_phone_secrecy")) ? "1" : getIntent().getStringExtra("com_addressbook_mobileconfig_office_phone_secrecy");
        Constant.com_addressbook_mobileconfig_mobile_phone_secrecy = TextUtils.isEmpty(getIntent().getStringExtra("com_addressbook_mobileconfig_mobile_phone_secrecy")) ? "1" : getIntent().getStringExtra("com_addressbook_mobileconfig_mobile_phone_secrecy");
        Constant.com_addressbook_mobileconfig_otherorg_show = TextUtils.isEmpty(getIntent().getStringExtra("com_addressbook_mobileconfig_otherorg_show")) ? "0" : getIntent().getStringExtra("com_addressbook_mobileconfig_otherorg_show");
        Constant.com_addressbook_mobileconfig_viewtype = TextUtils.isEmpty(getIntent().getStringExtra("com_addressbook_mobileconfig_viewtype")) ? "0" : getIntent().getStringExtra("com_addressbook_mobileconfig_viewtype");
        Constant.com_addressbook_mobileconfig_viewtype1_level = TextUtils.isEmpty(getIntent().getStringExtra("com_addressbook_mobileconfig_viewtype1_level")) ? "0" : getIntent().getStringExtra("com_addressbook_mobileconfig_viewtype1_level");
        // A login type of 1 overrides any mxpp extra, so isFunction becomes 0.
        if (ConcreteLogin.getInstance().getType() == 1) {
            mxpp = "0";
        }

        // A value that is not a number, such as "abc", leaves the flag at -1 instead of throwing.
        try {
            isFunction = Integer.parseInt(mxpp);
        } catch (NumberFormatException e) {
            isFunction = -1;
        }
        try {
            isContact = Integer.parseInt(contact);
        } catch (NumberFormatException e) {
            isContact = -1;
        }
        // IS_CONTACT is true only when the contact extra parsed to exactly 1; -1 and 0 both give
        // false.
        Constant.IS_CONTACT = isContact == 1;

        // initContent reads addressFragmentType, so every Constant field is set before the
        // fragment is created.
        Constant.START_TYPE = addressFragmentType;
        initContent();

    }

    @Override
    public void onClickChild(BaseFragment f) {
        switchContent(f);
    }

    private void initContent() {
        BookInit.getInstance().setBookType(addressFragmentType);
        // For "tab", the fragment cached in BookInit's map is reused. Any other type gets a new
        // fragment, stored in the map under that type, which replaces the entry that was there.
        if (addressFragmentType.equals("tab")) {
            mAddressFragment = BookInit.getInstance().getMyMap().get(addressFragmentType);
        } else {
            mAddressFragment = new AddressFragment();
            BookInit.getInstance().getMyMap().put(addressFragmentType, mAddressFragment);
        }
        // When both flags are 0, the same values are passed to UserDetailsChildActivity as a Map
        // and this activity finishes.
        if (isFunction == 0 && isContact == 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("isContact", isContact);
            map.put("isFunction", isFunction);
            map.put("appName", appName);
            map.put("com_addressbook_mobileconfig_templet", com_addressbook_mobileconfig_templet);
            map.put("isHome", isHome);
            ActivityUnit.switchTo(this, UserDetailsChildActivity.class, map);
            // finish() does not return from the method, so the bundle and fragment transaction
            // below still run in this case.
            finish();
        }
        // The fragment receives its launch values, and app_id, through this bundle rather than
        // reading the intent itself.
        Bundle bundle = new Bundle();
        bundle.putInt("isContact", isContact);
        bundle.putInt("isFunction", isFunction);
        bundle.putString("appName", appName);
        bundle.putString("com_addressbook_mobileconfig_templet", com_addressbook_mobileconfig_templet);
        bundle.putBoolean("isHome", isHome);
        bundle.putString("app_id", app_id);
        mAddressFragment.setArguments(bundle);
        // The fragment now in use is registered with BookInit so other code can reach it through
        // the singleton.
        BookInit.getInstance().setmAddressFragment(mAddressFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, mAddressFragment);
        mContent = mAddressFragment;
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved. In that case the addition may not be restored later.
        transaction.commitAllowingStateLoss();
    }

    public void switchContent(BaseFragment to) {
    }

    /**
     * The activity stays alive in the background. The book type is reset to "tab", so the next
     * initContent with type "tab" reuses the cached fragment.
     */
    @Override
    public void onBackPressed() {
        BookInit.getInstance().setBookType("tab");
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /**
     * Stores the fragment reported through BackHandledInterface. In this class the value is only
     * assigned.
     */
    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mBaseFragment = selectedFragment;
    }

}
