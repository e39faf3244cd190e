/*
 * Shows the user's personal center and routes taps on its rows to other screens. onCreate binds
 * the layout's views, then initView reads the current portal, hides the matter and handled rows,
 * and calls initName. initName picks a display name and user type from the saved user state and
 * account type, and may reveal rows through showMatter. The portal and the type are kept in fields
 * that onClick reads later, and when the portal's name equals the no-login portal string, taps
 * open LoginActivity instead of their own screen.
 */
package com.lorravan.proxy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.InitWorkFlowFormActivity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.doman.EmpPortal;
import com.welbefen.client.LoginActivity;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

public class EDGPersonAppInfoActivity extends BaseFragmentActivity {

    @InjectView(R.id.edg_img_person)
    ImageView edg_img_person;
    @InjectView(R.id.edg_text_login)
    TextView edg_text_login;
    @InjectView(R.id.edg_linear_half)
    LinearLayout edg_linear_half;
    @InjectView(R.id.edg_linear_license)
    LinearLayout edg_linear_license;
    @InjectView(R.id.edg_linear_tracks)
    LinearLayout edg_linear_tracks;
    @InjectView(R.id.edg_my_handled)
    RelativeLayout edg_my_handled;
    @InjectView(R.id.edg_my_matter)
    RelativeLayout edg_my_matter;
    @InjectView(R.id.edg_my_complaint)
    RelativeLayout edg_my_complaint;
    @InjectView(R.id.edg_my_advice)
    RelativeLayout edg_my_advice;
    @InjectView(R.id.edg_application_evaluation)
    RelativeLayout edg_application_evaluation;
    @InjectView(R.id.edg_my_collection)
    RelativeLayout edg_my_collection;
    @InjectView(R.id.edg_my_setting)
    RelativeLayout edg_my_setting;
    @InjectView(R.id.rl_summary_evaluation)
    RelativeLayout rl_summary_evaluation;

    /**
     * Set in initView; initName, onClick and go all compare its name with the no-login portal
     * string, so it has to be assigned before any of them run.
     */
    private EmpPortal portalId;
    public static final String TYPE_FR = "法人";
    public static final String TYPE_ZR = "自然人";
    public static final String TYPE_JBR = "经办人";
    /**
     * Stays empty unless initName sets it; with user state 1 and account type 2004 but an empty
     * login_name it keeps this value, and the profile screen then receives an empty _type.
     */
    private String currentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edg_appinfo);
        ButterKnife.inject(this);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        AppliationCenterDao _centerDao = new AppliationCenterDao(this);
        portalId = _centerDao.getPortalId();
        // Both rows start hidden; initName may show one of them for user state 1 with a non-empty
        // login_name, and otherwise they stay hidden.
        edg_my_matter.setVisibility(View.GONE);
        edg_my_handled.setVisibility(View.GONE);
        initName();

    }

    /**
     * Builds the greeting in three steps: a portal check, a check that the shared OAConText has a
     * UserName, then a branch on the saved user state and, for state 1, on
     * LorravanApplication.accountType. Only a failure of the first two checks shows the no-login
     * text; a state that matches no branch still shows the signed-in prefix with an empty name.
     */
    @SuppressLint("SetTextI18n")
    private void initName() {
        try {
            if (!portalId.getPortal_name().equals(getResources().getString(R.string.no_login_portal))) {
                if (OAConText.getInstance(this) != null && OAConText.getInstance(this).UserName != null) {
                    String name = "";
                    // State 0 reads the name from naturalUser's account; getNameSec is used only
                    // when getName throws, not when it returns an empty value.
                    if (PreferenceUtils.getUserState(this) == 0) {
                        currentType = TYPE_ZR;
                        try {
                            name = LorravanApplication.naturalUser.getAccount().getName();
                        } catch (Exception e) {
                            name = LorravanApplication.naturalUser.getAccount().getNameSec();
                        }
                    } else if (PreferenceUtils.getUserState(this) == 1 && LorravanApplication.accountType.equals("2004")) {
                        // Both the type and the row switch depend on login_name being non-empty,
                        // while the name lookup below runs either way.
                        if (!TextUtils.isEmpty(OAConText.getInstance(getApplicationContext()).login_name)) {
                            currentType = TYPE_JBR;
                            showMatter(true);
                        }
                        try {
                            name = LorravanApplication.corpUser.getAgenter().getName();
                        } catch (Exception e) {
                            // Fallback when getName throws: a nameSec longer than five characters
                            // is replaced by the saved OA user name. For example, a six-character
                            // value uses getOAUserName, while a five-character one is shown
                            // directly.
                            if (LorravanApplication.corpUser.getAgenter().getNameSec().length() > 5) {
                                name = PreferenceUtils.getOAUserName(this);
                            } else {
                                name = LorravanApplication.corpUser.getAgenter().getNameSec();
                            }
                        }
                    } else if (PreferenceUtils.getUserState(this) == 1 && LorravanApplication.accountType.equals("2001")) {
                        if (!TextUtils.isEmpty(OAConText.getInstance(getApplicationContext()).login_name)) {
                            currentType = TYPE_FR;
                            // The opposite of the 2004 branch: it hides the matter row and shows
                            // the handled and summary rows.
                            showMatter(false);
                        }
                        try {
                            // Same five-character limit, applied to getName first and to
                            // getNameSec only if reading getName throws.
                            if (LorravanApplication.corpUser.getAccount().getName().length() > 5) {
                                name = PreferenceUtils.getOAUserName(this);
                            } else {
                                name = LorravanApplication.corpUser.getAccount().getName();
                            }
                        } catch (Exception e) {
                            if (LorravanApplication.corpUser.getAccount().getNameSec().length() > 5) {
                                name = PreferenceUtils.getOAUserName(this);
                            } else {
                                name = LorravanApplication.corpUser.getAccount().getNameSec();
                            }
                        }
                    }
                    edg_text_login.setText(getResources().getString(R.string.edg_my_login_sc) + name);
                } else {
                    edg_text_login.setText(getResources().getString(R.string.edg_no_login));
                }
            } else {
                edg_text_login.setText(getResources().getString(R.string.edg_no_login));
            }
        } catch (Exception e) {
            e.printStackTrace();
            edg_my_matter.setVisibility(View.GONE);
            edg_my_handled.setVisibility(View.GONE);
            rl_summary_evaluation.setVisibility(View.GONE);
            edg_text_login.setText(getResources().getString(R.string.edg_no_login));
        }

    }

    /**
     * true shows only the matter row; false hides it and shows the handled and summary rows
     * together, so this method never leaves both sets visible at once.
     */
    private void showMatter(boolean isShow) {
        if (isShow) {
            edg_my_matter.setVisibility(View.VISIBLE);
            edg_my_handled.setVisibility(View.GONE);
            rl_summary_evaluation.setVisibility(View.GONE);
        } else {
            edg_my_matter.setVisibility(View.GONE);
            edg_my_handled.setVisibility(View.VISIBLE);
            rl_summary_evaluation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id list matches the listeners installed by the injector, which call this method. The
     * text view's id is not in it, and an id with no case falls through the switch with no action.
     */
    @OnClick({R.id.edg_img_person, R.id.rl_summary_evaluation, R.id.edg_linear_half, R.id.edg_linear_license, R.id.edg_linear_tracks, R.id.edg_my_handled, R.id.edg_my_matter, R.id.edg_my_complaint, R.id.edg_my_advice, R.id.edg_application_evaluation, R.id.edg_my_collection, R.id.edg_my_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edg_img_person:
                Intent _curentIntent;
                if (!portalId.getPortal_name().equals(getResources().getString(R.string.no_login_portal))) {
                    _curentIntent = new Intent(this, EDUPersonalInfoMationActivity.class);
                    _curentIntent.putExtra("_type", currentType);
                } else {
                    _curentIntent = new Intent(this, LoginActivity.class);
                }
                startActivity(_curentIntent);
                break;
            case R.id.rl_summary_evaluation:
                go(EDUSummaryEvaluation.class);
                break;
            case R.id.edg_linear_half:
                if (!portalId.getPortal_name().equals(getResources().getString(R.string.no_login_portal))) {
                    Intent office = new Intent(this, InitWorkFlowFormActivity.class);
                    AppliationCenterDao appliationCenterDao = new AppliationCenterDao(this);
                    // Looks up the app stored under code 032 and forwards its version's
                    // configuration as extras, one per config entry, keyed by its config code.
                    AppInfo mAppInfo = appliationCenterDao.getAppInfoByAppCode("032");
                    if (mAppInfo.getmAppVersion() != null) {
                        for (AppVersionConfig mAppVersionConfig : mAppInfo.getmAppVersion().getAppVersionConfigArrayList()) {
                            office.putExtra(mAppVersionConfig.getConfig_code(),
                                    mAppVersionConfig.getConfig_value());
                        }
                    }
                    // These fixed extras are put after the loop, so putExtra replaces any config
                    // entry that used the same key. The numeric ids are concatenated with an empty
                    // string so they are sent as text.
                    if (mAppInfo.getmAppVersion() != null) {
                        office.putExtra("app_version_id", mAppInfo.getmAppVersion().getApp_version_id() + "");
                    }
                    office.putExtra("app_id", mAppInfo.getApp_id() + "");
                    office.putExtra("appShortName", mAppInfo.getApp_name());
                    office.putExtra("appName", mAppInfo.getApp_name());
                    office.putExtra("isHome", true);
                    office.putExtra("Type", true);
                    startActivity(office);

                } else {
                    Intent intent = new Intent(EDGPersonAppInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.edg_linear_license:
                go(EDUMyLicenseActivity.class);
                break;
            case R.id.edg_linear_tracks:
                go(EDGMyFootView.class);
                break;
            case R.id.edg_my_handled:
                go(EDUAgentActivity.class);
                break;
            case R.id.edg_my_matter:
                go(MatterDetailActivity.class);
                break;
            case R.id.edg_my_complaint:
                go(MyComplaintActivity.class);
                break;
            case R.id.edg_my_advice:
                go(MyAdvisoryActivity.class);
                break;
            case R.id.edg_application_evaluation:
                go(AppEvaluateActivity.class);
                break;
            case R.id.edg_my_collection:
                go(MyCollectionActivity.class);
                break;
            case R.id.edg_my_setting:
                go(MySettingActivity.class);
                break;

        }
    }


    /**
     * Shared by most rows: opens cls only when the portal name differs from the no-login portal
     * string, otherwise opens LoginActivity. The profile and half rows make the same test inline.
     */
    void go(Class<?> cls) {
        if (!portalId.getPortal_name().equals(getResources().getString(R.string.no_login_portal))) {
            Intent mIntent = new Intent(this, cls);
            startActivity(mIntent);
        } else {
            Intent intent = new Intent(EDGPersonAppInfoActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }
}
