/*
 * Shows the signed-in user's profile in one of three layouts chosen by the "_type" intent extra,
 * and lets the user edit the profile, change the password or sign out. onCreate inflates the
 * layout, binds the views through ButterKnife and calls initView. initView reads the extra and
 * hands it to swithView, which picks the visible rows and fills them from user objects held by
 * LorravanApplication. Clicks on three views reach OnClick. Sign-out clears local session data,
 * starts LoadingActivity and posts a logout request whose failures come back through fail under
 * the LOGIN_OUT tag.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.thread.AnsynHttpRequest;
import com.welbefen.client.LoadingActivity;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.msg.CertType;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ObserverCallBackType, so the HTTP helper reports the logout request's result
 * back to this activity.
 */
public class EDUPersonalInfoMationActivity extends BaseFragmentActivity implements ObserverCallBackType {
    /**
     * Title bar layout; initView finds its back arrow and centre title inside it.
     */
    @InjectView(com.welbefen.kit.R.id.title_layout)
    TitleLayout titleLayout;
    @InjectView(R.id.edu_edit_personal)
    RelativeLayout edu_edit_personal;

    @InjectView(R.id.tv_personal_level)
    TextView tv_personal_level;

    @InjectView(R.id.tv_personal_name)
    TextView tv_personal_name;

    @InjectView(R.id.tv_personal_nation)
    TextView tv_personal_nation;

    @InjectView(R.id.tv_personal_gender)
    TextView tv_personal_gender;

    @InjectView(R.id.tv_personal_sfz)
    TextView tv_personal_sfz;

    @InjectView(R.id.tv_personal_identification_number)
    TextView tv_personal_identification_number;

    @InjectView(R.id.tv_personal_phone)
    TextView tv_personal_phone;

    @InjectView(R.id.tv_personal_email)
    TextView tv_personal_email;

    @InjectView(R.id.tv_personal_legal_name)
    TextView tv_personal_legal_name;

    @InjectView(R.id.tv_personal_legal_credit_code)
    TextView tv_personal_legal_credit_code;

    @InjectView(R.id.tv_personal_legal_type)
    TextView tv_personal_legal_type;

    @InjectView(R.id.tv_personal_legal_dbr_name)
    TextView tv_personal_legal_dbr_name;

    @InjectView(R.id.tv_personal_legal_identification_number)
    TextView tv_personal_legal_identification_number;

    @InjectView(R.id.edu_line_nation)
    TextView edu_line_nation;

    @InjectView(R.id.tv_personal_legal_start_time)
    TextView tv_personal_legal_start_time;

    @InjectView(R.id.tv_personal_legal_end_time)
    TextView tv_personal_legal_end_time;

    @InjectView(R.id.tv_personal_legal_state)
    TextView tv_personal_legal_state;

    @InjectView(R.id.edu_change_pwd)
    RelativeLayout edu_change_pwd;

    @InjectView(R.id.edu_quick_login)
    RelativeLayout edu_quick_login;

    @InjectView(R.id.edu_sign_out)
    Button edu_sign_out;

    /**
     * These row containers are only shown or hidden by swithView; the tv_ fields above carry the
     * values.
     */
    @InjectView(R.id.edu_personal_smdj)
    RelativeLayout edu_personal_smdj;

    @InjectView(R.id.edu_personal_name)
    RelativeLayout edu_personal_name;

    @InjectView(R.id.edu_personal_nation)
    RelativeLayout edu_personal_nation;

    @InjectView(R.id.edu_personal_gender)
    RelativeLayout edu_personal_gender;

    @InjectView(R.id.edu_personal_sfz)
    RelativeLayout edu_personal_sfz;

    @InjectView(R.id.edu_personal_identification_number)
    RelativeLayout edu_personal_identification_number;

    @InjectView(R.id.edu_legal_person_name)
    RelativeLayout edu_legal_person_name;

    @InjectView(R.id.edu_credit_code)
    RelativeLayout edu_credit_code;

    @InjectView(R.id.edu_personal_legal_type)
    RelativeLayout edu_personal_legal_type;

    @InjectView(R.id.edu_personal_legal_dbr_name)
    RelativeLayout edu_personal_legal_dbr_name;

    @InjectView(R.id.edu_personal_legal_identification_number)
    RelativeLayout edu_personal_legal_identification_number;

    @InjectView(R.id.edu_personal_legal_start_time)
    RelativeLayout edu_personal_legal_start_time;

    @InjectView(R.id.edu_personal_legal_edn_time)
    RelativeLayout edu_personal_legal_edn_time;

    @InjectView(R.id.edu_personal_legal_state)
    RelativeLayout edu_personal_legal_state;

    @InjectView(R.id.login_name)
    TextView loginName;

    /**
     * Call tag sent with the logout request; fail checks it to recognise that request's errors.
     */
    public static final String LOGIN_OUT = "LoginOut";
    /**
     * Centre title of the title bar, set per account type in swithView.
     */
    protected TextView _centerTitle;

    /**
     * Rebuilt on each EmpApiLoginOut call from the server base URL.
     */
    protected String LoginOutUrl = "";

    protected String type = "";//类型:法人、经办人、个人

    /**
     * Copied from the application in initView and read only by the default branch of swithView.
     */
    private LoginUser<NaturalUser> naturalLoginUser;
    private String path;
    /**
     * Starts empty and is replaced when the certificate-type query delivers data; swithView maps
     * the user's certificate code to a display name through it.
     */
    private List<CertType> certTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, which looks the annotated IDs up
        // in it. initView then relies on titleLayout and the rows being non-null.
        setContentView(R.layout.edu_personal_infomation);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        //登录用户个人信息
        naturalLoginUser = LorravanApplication.instance().naturalLoginUser;
        // The back arrow closes this screen and does nothing else.
        titleLayout.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        _centerTitle = (TextView) titleLayout.findViewById(R.id.tv_title_title);
        // The extra must be present, because a switch on a null String throws
        // NullPointerException.
        type = getIntent().getStringExtra("_type");
        swithView(type);

    }

    /**
     * Successful responses, including the logout's, need no handling here.
     */
    @Override
    public void success(String message, int type, String callTag) {
    }

    /**
     * Only failures tagged LOGIN_OUT are handled, and callTag must be non-null for the equals
     * call. A message containing "超时" or "TIMEOUT" gets the timeout toast; any other message, or
     * null, gets the generic failure toast.
     */
    @Override
    public void fail(String exceptionMessage, int type, String callTag) {
        if (callTag.equals(LOGIN_OUT)) {
            if (exceptionMessage != null && (exceptionMessage.contains("超时") || exceptionMessage.contains("TIMEOUT"))) {
                Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "退出EMPM失败", Toast.LENGTH_SHORT).show();
            }
            // Closes the dialog in both failure cases.
            dismissDialog();
        }
    }

    @Override
    public void notNetwork() {

    }

    @Override
    public void callbackMainUI(String status) {

    }

    /*
 * 用户单击动作处理
 */
    @OnClick({R.id.edu_sign_out, R.id.edu_edit_personal, R.id.edu_change_pwd})
    public void OnClick(View view) {
        // Only the three IDs in @OnClick reach here, through the injector's listeners; any other
        // ID matches no case and does nothing.
        switch (view.getId()) {
            case R.id.edu_sign_out:
                // Sign-out first blanks the BookInit portal and network selection, so none of this
                // session's choices stay in the singleton.
                BookInit.getInstance().setPortalId("");
                BookInit.getInstance().setPortalName("");
                BookInit.getInstance().setEmi_network_id("");
                BookInit.getInstance().setMx_appid("");
                BookInit.getInstance().setNetwork_name("");
                BookInit.getInstance().setNetwork_code("");
                String file = "UsersTemp";
                String files = "Others";
                // Deletes the two stored data files by these fixed names, then drops the token and
                // the saved user info.
                LorravanApplication.instance().delFileData(file);
                LorravanApplication.instance().delFileData(files);
                PreferenceUtils.clearToken();
                PreferenceUtils.resetUserInfo(this);
                // LoadingActivity is started before the SDK logout and the full preference wipe.
                // Those steps still run, because startActivity only queues the new screen.
                Intent intent = new Intent(this, LoadingActivity.class);
                startActivity(intent);
                TacSdk.logout();
                PreferenceUtils.clearAllPreference(this);
                // The server logout request is sent last, after all the local state above has been
                // cleared; a failure is reported through fail.
                EmpApiLoginOut();
                break;
            case R.id.edu_edit_personal:
                // Edit and change-password open their screens through go, with no extras.
                go(EDUEditPersonalInfoActivity.class);
                break;
            case R.id.edu_change_pwd:
                go(EditPassWordActivity.class);
                break;
        }
    }

    /**
     * 用户退出
     *
     */
    public void EmpApiLoginOut() {
        // The path is appended to the base URL as is, so the base returned by ServerUrlConstant
        // has to end with a separator.
        LoginOutUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "logincontroller/loginout";
        // No body is passed. LOGIN_OUT as the tag and this activity as the callback route the
        // result to success or fail.
        AnsynHttpRequest.requestByPostWithToken(this, null, LoginOutUrl, 4100, this, LOGIN_OUT, "0");

    }

    /**
     * Picks one of three layouts by type: "法人", "经办人", or anything else, which is treated as a
     * natural person. Each branch sets the title, sets the visibility of every row, then fills
     * values inside a try whose catch swallows any exception. A missing user object therefore
     * leaves the rows after it at their layout text.
     */
    private void swithView(String type) {
        switch (type) {
            case "法人":
                _centerTitle.setText(getResources().getString(R.string.personal_identity_info));
                edu_personal_smdj.setVisibility(View.GONE);
                edu_personal_name.setVisibility(View.GONE);

                edu_personal_nation.setVisibility(View.GONE);

                edu_personal_gender.setVisibility(View.GONE);

                edu_personal_sfz.setVisibility(View.GONE);
                edu_personal_identification_number.setVisibility(View.GONE);

                // For "法人" all eight corporate rows are shown and all six natural-person rows are
                // hidden.
                edu_legal_person_name.setVisibility(View.VISIBLE);
                edu_credit_code.setVisibility(View.VISIBLE);
                edu_personal_legal_type.setVisibility(View.VISIBLE);
                edu_personal_legal_dbr_name.setVisibility(View.VISIBLE);
                edu_personal_legal_identification_number.setVisibility(View.VISIBLE);
                edu_personal_legal_start_time.setVisibility(View.VISIBLE);
                edu_personal_legal_edn_time.setVisibility(View.VISIBLE);
                edu_personal_legal_state.setVisibility(View.VISIBLE);
                try {
                    // Values come from two application objects: corpUser for the organisation
                    // account and corpLoginUser for the logged-in account. Either one being null
                    // ends the fill at its first use.
                    CorpUser corpUser = LorravanApplication.instance().corpUser;
                    LoginUser<CorpUser> corpLoginUser = LorravanApplication.instance().corpLoginUser;
                    loginName.setText(corpLoginUser.getUser().getAccount().getLoginNoSec());
                    tv_personal_name.setText(corpLoginUser.getUser().getAccount().getNameSec());
                    tv_personal_legal_name.setText(corpUser.getAccount().getName());
                    tv_personal_legal_credit_code.setText(corpUser.getAccount().getCreditNo());
                    tv_personal_legal_type.setText(corpUser.getAccount().getType());
                    // In this branch the dbr name and its certificate number come from corpUser;
                    // the "经办人" branch takes them from corpLoginUser instead.
                    tv_personal_legal_dbr_name.setText(corpUser.getAccount().getLegalNameSec());
                    tv_personal_legal_identification_number.setText(corpUser.getAccount().getLegalCertNoSec());
                    tv_personal_legal_start_time.setText(corpLoginUser.getUser().getAccount().getLegalCertFromDateSec());
                    tv_personal_legal_end_time.setText(corpLoginUser.getUser().getAccount().getLegalCertToDateSec());
                    // The phone row shows the legal mobile number from the login account.
                    tv_personal_phone.setText(corpLoginUser.getUser().getAccount().getLegalMobileSec());
                    tv_personal_legal_state.setText(corpUser.getAccount().getRealStatus());
                } catch (Exception e) {
                }
                break;
            case "经办人":
                _centerTitle.setText(getResources().getString(R.string.personal_identity_info));
                edu_personal_smdj.setVisibility(View.GONE);
                edu_personal_name.setVisibility(View.GONE);

                edu_personal_nation.setVisibility(View.GONE);

                edu_personal_gender.setVisibility(View.GONE);

                edu_personal_sfz.setVisibility(View.GONE);

                edu_personal_identification_number.setVisibility(View.GONE);

                edu_legal_person_name.setVisibility(View.VISIBLE);
                edu_credit_code.setVisibility(View.VISIBLE);
                edu_personal_legal_type.setVisibility(View.VISIBLE);
                edu_personal_legal_dbr_name.setVisibility(View.VISIBLE);
                // Unlike "法人", this branch hides the identification number, start time and end
                // time rows, though their text is still set below.
                edu_personal_legal_identification_number.setVisibility(View.GONE);
                edu_personal_legal_start_time.setVisibility(View.GONE);
                edu_personal_legal_edn_time.setVisibility(View.GONE);
                edu_personal_legal_state.setVisibility(View.VISIBLE);
                try {
                    CorpUser corpUser = LorravanApplication.instance().corpUser;
                    LoginUser<CorpUser> corpLoginUser = LorravanApplication.instance().corpLoginUser;
                    loginName.setText(corpLoginUser.getUser().getAccount().getLoginNoSec());
                    tv_personal_name.setText(corpLoginUser.getUser().getAccount().getNameSec());
                    tv_personal_legal_name.setText(corpUser.getAccount().getName());
                    tv_personal_legal_credit_code.setText(corpUser.getAccount().getCreditNo());
                    tv_personal_legal_type.setText(corpUser.getAccount().getType());
                    tv_personal_legal_dbr_name.setText(corpLoginUser.getUser().getAccount().getLegalNameSec());
                    tv_personal_legal_identification_number.setText(corpLoginUser.getUser().getAccount().getLegalCertNoSec());
                    tv_personal_legal_start_time.setText(corpLoginUser.getUser().getAccount().getLegalCertFromDateSec());
                    tv_personal_legal_end_time.setText(corpLoginUser.getUser().getAccount().getLegalCertToDateSec());
                    tv_personal_phone.setText(corpLoginUser.getUser().getAccount().getLegalMobileSec());
                    tv_personal_legal_state.setText(corpUser.getAccount().getRealStatus());
                } catch (Exception e) {

                }
                break;

            // Any other type, including the empty string, is treated as a natural person.
            default:
                //查询证件类型
                TacSdk.natural_EnquiryDocumentType(this, new MsgObserver<List<CertType>>() {
                    @Override
                    protected void onData(List<CertType> data) {
                        certTypeList = data;
                    }
                });
                _centerTitle.setText(getResources().getString(R.string.personal_information));
                edu_personal_smdj.setVisibility(View.VISIBLE);
                edu_personal_name.setVisibility(View.VISIBLE);
                edu_personal_nation.setVisibility(View.VISIBLE);
                edu_personal_gender.setVisibility(View.VISIBLE);
                edu_personal_sfz.setVisibility(View.VISIBLE);
                edu_personal_identification_number.setVisibility(View.VISIBLE);
                edu_legal_person_name.setVisibility(View.GONE);
                edu_credit_code.setVisibility(View.GONE);
                edu_personal_legal_type.setVisibility(View.GONE);
                edu_personal_legal_dbr_name.setVisibility(View.GONE);
                edu_personal_legal_identification_number.setVisibility(View.GONE);
                edu_personal_legal_start_time.setVisibility(View.GONE);
                edu_personal_legal_edn_time.setVisibility(View.GONE);
                edu_personal_legal_state.setVisibility(View.GONE);
                try {
                    // The first three rows are filled only when a user exists. The lines after
                    // this block dereference getUser() again, so a null user throws there and the
                    // catch ends the fill.
                    if (naturalLoginUser.getUser() != null) {
                        tv_personal_level.setText(naturalLoginUser.getUser().getAccount().getRealLevel().toString());
                        loginName.setText(naturalLoginUser.getUser().getAccount().getLoginNoSec());
                        tv_personal_name.setText(naturalLoginUser.getUser().getAccount().getNameSec());
                    }
                    if (naturalLoginUser.getUser().getAccount().getNation() != null) {
                        // The nation value goes into edu_line_nation; tv_personal_nation is not
                        // written anywhere in this class.
                        edu_line_nation.setText(naturalLoginUser.getUser().getAccount().getNation().toString());
                    }
                    if (naturalLoginUser.getUser().getAccount().getGender() != null) {
                        tv_personal_gender.setText(naturalLoginUser.getUser().getAccount().getGender().toString());
                    }
                    String userCertType = naturalLoginUser.getUser().getAccount().getCertType();
                    String codeName = "";
                    // Maps the user's certificate code to its display name. If several entries
                    // share the code, the last one wins; if certTypeList has not been filled yet,
                    // codeName stays empty.
                    for (CertType certType : certTypeList) {
                        if (TextUtils.equals(userCertType, certType.getCodeId())) {
                            codeName = certType.getCodeName();
                        }
                    }
                    tv_personal_sfz.setText(codeName);
                    tv_personal_identification_number.setText(naturalLoginUser.getUser().getAccount().getCertSec());
                    tv_personal_phone.setText(naturalLoginUser.getUser().getAccount().getMobileSec());
                    // Names longer than five characters are replaced by the OA user name from
                    // preferences. A 6-character name shows getOAUserName, while a 5-character
                    // name is shown as it is.
                    tv_personal_legal_name.setText(LorravanApplication.instance().corpUser.getAccount().getName().length() > 5 ? PreferenceUtils.getOAUserName(this) : LorravanApplication.instance().corpUser.getAccount().getName());
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Starts the given activity with no extras; this screen is not finished, so it stays on the
     * back stack.
     */
    void go(Class<?> classes) {
        Intent mIntent = new Intent(this, classes);
        startActivity(mIntent);
    }

}
