/*
 * Runs natural-person and corporate registration, plus password recovery for both, on one screen
 * chosen by the "userState" and "action" intent extras. onCreate binds the views, then initView
 * loads the corporate and certificate type lists from TacSdk into two dropdown adapters, wires the
 * verification-code button and hides the rows the chosen mode does not use. Clicks arrive at
 * onViewClicked. It opens the dropdown popups and the date picker, and handles the validity-period
 * checkboxes, which derive the end date from startTime and selectTime. The main button either
 * advances the recovery steps, read back from row visibility and the button label, or calls
 * regist. corpType, certType and serviceSn carry values between steps and into the final TacSdk
 * calls.
 */
package com.lorravan.proxy.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.unit.TextUtil;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.welbefen.client.widget.CountDownTimerUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.api.VerifyCodeType;
import gov.valbenix.iam.tacsdk.rpc.msg.CertType;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpType;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import com.lorravan.myEnum.TimeEnum;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户注册和注册中间页面和忘记密码
 */
public class RegistActivity extends BaseFragmentActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.ll_1)
    LinearLayout ll1;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_business_name)
    EditText llBusinessName;
    @InjectView(R.id.ll_2)
    LinearLayout ll2;
    @InjectView(R.id.code)
    EditText code;
    @InjectView(R.id.ll_3)
    LinearLayout ll3;
    @InjectView(R.id.fading_name)
    EditText fadingName;
    @InjectView(R.id.fading_id)
    EditText fadingId;
    @InjectView(R.id.ll_account)
    LinearLayout llAcount;
    @InjectView(R.id.expand)
    ImageView expand;
    @InjectView(R.id.id_start_time)
    TextView idStartTime;
    @InjectView(R.id.id_end_time)
    TextView idEndTime;
    @InjectView(R.id.id5)
    LinearLayout id5;
    @InjectView(R.id.id10)
    LinearLayout id10;
    @InjectView(R.id.id20)
    LinearLayout id20;
    @InjectView(R.id.id_long)
    LinearLayout idLong;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.tv_vertify_code)
    TextView tvVertifyCode;
    @InjectView(R.id.et_vertify_code)
    EditText etVertifyCode;
    @InjectView(R.id.et_account)
    EditText etAccount;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.imageView)
    ImageView imageView;
    @InjectView(R.id.et_password2)
    EditText etPassword2;
    @InjectView(R.id.imageView2)
    ImageView imageView2;
    @InjectView(R.id.tv_yonghuxieyi)
    TextView tvYonghuxieyi;
    @InjectView(R.id.regist_btn)
    Button registBtn;

    /**
     * Each adapter wraps its list directly (corpTypeList, certTypeList), so adding entries and
     * calling notifyDataSetChanged is how the dropdowns get refreshed. Each PopupWindow is created
     * lazily on the first toggle and reused afterwards.
     */
    private CommonAdapter popAdapter, idPopAdapter;
    private PopupWindow popupWindow, idPopupWindow;
    private List<String> mDatasIndicator = new ArrayList<String>();
    /**
     * true means the password text is currently masked, so the next passwordInput call reveals it.
     */
    private boolean isHideFirst = true;
    @InjectView(R.id.iv5)
    ImageView iv5;
    @InjectView(R.id.iv10)
    ImageView iv10;
    @InjectView(R.id.iv20)
    ImageView iv20;
    @InjectView(R.id.iv_long)
    ImageView ivLong;
    @InjectView(R.id.ll_id)
    LinearLayout llId;
    @InjectView(R.id.expand_id)
    ImageView expandId;
    /**
     * Adapter positions of the highlighted dropdown entries. convert compares each row's position
     * with these to choose the selected or normal style.
     */
    private int mSelectCorpType, mSelectCertType;
    /**
     * Validity period in years as a string ("5", "10", "20"), or "long" for no end date. The value
     * is added to the start year to derive the end date. It starts at "10".
     */
    private String selectTime = "10";
    /**
     * At most one date picker is kept. showTime dismisses the previous one before it builds a new
     * one.
     */
    private PopChooseTimeHelper mPopBirthHelper;
    /**
     * Last date picked in the start date picker. Its first four characters are the year. It stays
     * null until a start date is picked.
     */
    private String startTime;
    @InjectView(R.id.tv_corp)
    TextView tvCorp;
    @InjectView(R.id.tv_id)
    TextView tvId;
    /**
     * Filled asynchronously by the TacSdk callbacks in initView. Before those return, the lists
     * are empty and the dropdowns show nothing.
     */
    private List<CorpType> corpTypeList = new ArrayList<>();
    private List<CertType> certTypeList = new ArrayList<>();
    /**
     * Codes sent to TacSdk for registration and recovery. Each is null until its type list loads,
     * then defaults to the first entry, and changes when the user picks a dropdown row.
     */
    private String corpType;
    private String certType;
    @InjectView(R.id.ll_phone)
    LinearLayout llPhone;
    @InjectView(R.id.ll_vertify_code)
    LinearLayout llVertifyCode;
    @InjectView(R.id.ll_password)
    LinearLayout llPassword;
    @InjectView(R.id.ll_password2)
    LinearLayout llPassword2;
    @InjectView(R.id.ll_yonghuxieyi)
    LinearLayout llYonghuxieyi;
    @InjectView(R.id.other_login)
    LinearLayout otherLogin;
    /**
     * Which date field the picker writes: "1" is the start date and "2" is the end date. The
     * period checkboxes reuse the last value when they have to reopen the picker.
     */
    protected String TYPE = "1";
    /**
     * 0 selects the natural-person flows and 1 the corporate ones. A missing extra defaults to 0.
     */
    private int userState;
    private boolean hasSeletedTime;
    @InjectView(R.id.ll_first)
    LinearLayout llFirst;
    @InjectView(R.id.ll_fading_name)
    LinearLayout llFadingName;
    @InjectView(R.id.ll_time)
    LinearLayout llTime;
    /**
     * "forgot" switches the screen from registration to password recovery.
     */
    private String action;
    /**
     * Session id for corporate recovery. It is null until getServiceSnCorpRetrievePassword
     * succeeds in the first recovery step. The later steps and the corporate code sending all pass
     * it along.
     */
    private String serviceSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // inject needs the layout set by setContentView, and initView needs the injected fields,
        // so these three calls must stay in this order.
        ButterKnife.inject(this);
        userState = getIntent().getIntExtra("userState", 0);
        action = getIntent().getStringExtra("action");
        initView();
    }

    private void initView() {
        // Both adapters render a type's display name into the shared pop_simple_list_item row and
        // highlight the row whose position matches the stored selection.
        popAdapter = new CommonAdapter<CorpType>(this, R.layout.pop_simple_list_item, corpTypeList) {
            @Override
            protected void convert(ViewHolder viewHolder, CorpType item, int position) {
                viewHolder.setText(R.id.tv_title, item.getName().toString());
                if (mSelectCorpType == position) {
                    viewHolder.setBackgroundRes(R.id.tv_title, R.drawable.biankuang_select_shape);
                    viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#567FE6"));
                } else {
                    viewHolder.setBackgroundRes(R.id.tv_title, R.drawable.biankuang_shape);
                    viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#666666"));
                }
            }
        };
        idPopAdapter = new CommonAdapter<CertType>(this, R.layout.pop_simple_list_item, certTypeList) {
            @Override
            protected void convert(ViewHolder viewHolder, CertType item, int position) {
                viewHolder.setText(R.id.tv_title, item.getCodeName().toString());
                if (mSelectCertType == position) {
                    viewHolder.setBackgroundRes(R.id.tv_title, R.drawable.biankuang_select_shape);
                    viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#567FE6"));
                } else {
                    viewHolder.setBackgroundRes(R.id.tv_title, R.drawable.biankuang_shape);
                    viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#666666"));
                }
            }
        };
        // Both type queries run asynchronously. Entries are appended, not replaced, and a null or
        // empty reply leaves the list and the current code untouched.
        TacSdk.corp_getTypeList(RegistActivity.this, new MsgObserver<List<CorpType>>() {
            @Override
            protected void onData(List<CorpType> corpTypes) {
                if (corpTypes != null && corpTypes.size() > 0) {
                    for (CorpType mCorpType : corpTypes) {
                        corpTypeList.add(mCorpType);
                    }
                    corpType = corpTypes.get(0).getCode();
                    popAdapter.notifyDataSetChanged();
                }
            }
        });
        TacSdk.natural_EnquiryDocumentType(RegistActivity.this, new MsgObserver<List<CertType>>() {
            @Override
            protected void onData(List<CertType> certTypes) {
                if (certTypes != null && certTypes.size() > 0) {
                    for (CertType mCertType : certTypes) {
                        certTypeList.add(mCertType);
                    }
                    certType = certTypeList.get(0).getCodeId();
                    idPopAdapter.notifyDataSetChanged();
                }
            }
        });

        // Sends an SMS code for one of four cases chosen by userState and whether action is
        // "forgot". Only corporate recovery skips the typed phone number and uses serviceSn
        // instead.
        tvVertifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //注册-验证码
                if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                    //倒计时60秒
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvVertifyCode, 60000, 1000);
                    // The countdown starts before the request is sent and does not depend on the
                    // request succeeding. It counts 60000 ms in 1000 ms ticks, which gives 60
                    // updates on tvVertifyCode.
                    countDownTimerUtils.start();
                    //自然人注册验证码
                    if (userState == 0 && !TextUtil.equals(action, "forgot")) {
                        TacSdk.sendVerifyCode(RegistActivity.this, etPhone.getText().toString(), VerifyCodeType.NATURE_REGISTER.getType(), new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void aVoid) {
                            }
                        });
                    }
                    //法人注册验证码
                    if (userState == 1 && !TextUtil.equals(action, "forgot")) {
                        TacSdk.sendVerifyCode(RegistActivity.this, etPhone.getText().toString(), VerifyCodeType.REGISTER_CP.getType(), new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void aVoid) {
                            }
                        });
                    }
                    //自然人密码找回
                    if (userState == 0 && TextUtil.equals(action, "forgot")) {
                        TacSdk.sendVerifyCode(RegistActivity.this, etPhone.getText().toString(), VerifyCodeType.FORGET_PASSWORD.getType(), new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void aVoid) {
                            }
                        });
                    }
                    //法人密码找回
                    if (userState == 1 && TextUtil.equals(action, "forgot")) {
                        // serviceSn is only set after the first corporate recovery step succeeds,
                        // and the phone and code rows become visible at that point too.
                        TacSdk.sendVerifyCodeCorpRetrievePassword(RegistActivity.this, serviceSn, new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void aVoid) {
                            }
                        });
                    }
                } else {
                    // With an empty phone field no timer starts and no request is sent.
                    ToastUtil.showShort(getApplicationContext(),"手机号不能为空");
                }
            }
        });

        // The natural-person layout hides the corporate rows (ll1, ll2, ll3, llAcount) and
        // relabels the shared fields.
        if (userState == 0) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            llAcount.setVisibility(View.GONE);
            tvYonghuxieyi.setText("《个人隐私协议》");
            tvTitle.setText("个人用户注册");
            fadingName.setHint("姓名");
            fadingId.setHint("证件号码");
            idStartTime.setHint("证件有效期开始时间");
            idEndTime.setHint("证件有效期结束时间");
            etPhone.setHint("手机号");
        }
        // Recovery first shows only the identity rows and labels the button "下一步". onViewClicked
        // reads that label and the row visibility to tell which step it is on.
        if (userState == 0 && TextUtil.equals(action, "forgot")) {
            tvTitle.setText("密码找回");
            registBtn.setText("下一步");
            llPhone.setVisibility(View.GONE);
            llVertifyCode.setVisibility(View.GONE);
            llPassword.setVisibility(View.GONE);
            llPassword2.setVisibility(View.GONE);
            llYonghuxieyi.setVisibility(View.INVISIBLE);
            otherLogin.setVisibility(View.VISIBLE);
        } else if (userState == 1 && TextUtil.equals(action, "forgot")) {
            tvTitle.setText("密码找回");
            registBtn.setText("下一步");
            ll2.setVisibility(View.GONE);
            llFadingName.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            llAcount.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llVertifyCode.setVisibility(View.GONE);
            llPassword.setVisibility(View.GONE);
            llPassword2.setVisibility(View.GONE);
            llYonghuxieyi.setVisibility(View.INVISIBLE);
            otherLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Opens or closes the corporate type dropdown under ll1 and switches the expand icon to match.
     * The item click listener is reattached on every call, but the content view only counts on the
     * first call, because that is when the window is built.
     */
    private void toggleCorpTypeList() {
        View view = getLayoutInflater().inflate(R.layout.pop_admin_license, null);
        XRecyclerView xrcView = view.findViewById(R.id.xrc_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrcView.setLayoutManager(linearLayoutManager);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setPullRefreshEnabled(false);
        xrcView.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {


                mSelectCorpType = position;
                // The list entry is read at position - 1, so a click at adapter position 1 selects
                // corpTypeList.get(0). mSelectCorpType keeps the raw position.
                corpType = corpTypeList.get(position - 1).getCode();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCorp.setText(corpTypeList.get(position - 1).getName().toString());

                        popupWindow.dismiss();
                    }
                });


                popAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Outside touches and the transparent background let a tap outside close the window. The
        // dismiss listener then resets the expand icon.
        if (popupWindow == null) {
            // true makes the window focusable while it is open.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    expand.setImageResource(R.drawable.btn_wyb_close);
                }
            });
        }

        // A second toggle while the window is open closes it, so the same control both opens and
        // closes the dropdown.
        if (popupWindow.isShowing()) {
            expand.setImageResource(R.drawable.btn_dropdown_normal);
            popupWindow.dismiss();
        } else {
            expand.setImageResource(R.drawable.btn_dropdown_open);
            popupWindow.showAsDropDown(ll1);
        }
    }

    /**
     * Same as toggleCorpTypeList for the certificate types, anchored under llId. Its icon changes and its
     * dismiss listener also act on expand.
     */
    private void toggleCertTypeList() {
        View view = getLayoutInflater().inflate(R.layout.pop_admin_license, null);
        XRecyclerView xrcView = view.findViewById(R.id.xrc_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrcView.setLayoutManager(linearLayoutManager);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setPullRefreshEnabled(false);
        xrcView.setAdapter(idPopAdapter);
        idPopAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {


                mSelectCertType = position;
                // Same offset as the corporate list: adapter position 1 maps to
                // certTypeList.get(0).
                certType = certTypeList.get(position - 1).getCodeId();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvId.setText(certTypeList.get(position - 1).getCodeName().toString());

                        idPopupWindow.dismiss();
                    }
                });


                idPopAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        if (idPopupWindow == null) {
            idPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            idPopupWindow.setOutsideTouchable(true);
            idPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            idPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    expand.setImageResource(R.drawable.btn_wyb_close);
                }
            });
        }

        // Both popups share expand for their open and closed icon, so opening the certificate list
        // also changes the icon beside the corporate type.
        if (idPopupWindow.isShowing()) {
            expand.setImageResource(R.drawable.btn_dropdown_normal);
            idPopupWindow.dismiss();
        } else {
            expand.setImageResource(R.drawable.btn_dropdown_open);
            idPopupWindow.showAsDropDown(llId);
        }
    }


    /**
     * Single handler for every click routed by the view injector, dispatched on the view's id. The
     * verification-code button has its own listener in initView and does not arrive here.
     */
    @OnClick({R.id.back, R.id.expand, R.id.id_start_time, R.id.id_end_time, R.id.id5, R.id.id10, R.id.id20, R.id.id_long, R.id.imageView, R.id.imageView2, R.id.tv_yonghuxieyi, R.id.regist_btn, R.id.ll_id})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.expand:
                toggleCorpTypeList();
                break;
            case R.id.ll_id:
                toggleCertTypeList();
                break;
            case R.id.id_start_time:
                // TYPE is stored before the picker opens so that a later period checkbox can
                // reopen the picker for this same field.
                TYPE = "1";
                showTime(view, TYPE);
                break;
            case R.id.id_end_time:
                TYPE = "2";
                showTime(view, TYPE);
                break;
            case R.id.id5:
                // Clicking the already selected period does nothing. Otherwise the checkbox images
                // switch to the new choice and the end date is recomputed from startTime.
                if (!TextUtils.equals(selectTime, "5")) {
                    selectTime = "5";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv5.setImageResource(R.drawable.btn_checkbox_selected);
                            iv10.setImageResource(R.drawable.btn_checkbox_normal);
                            iv20.setImageResource(R.drawable.btn_checkbox_normal);
                            ivLong.setImageResource(R.drawable.btn_checkbox_normal);
                            try {
                                // Example: start "2020-03-15" with "5" gives "2025-03-15". If no
                                // start date has been picked yet, startTime is null and the catch
                                // opens the picker for the field TYPE last pointed at.
                                int year = Integer.parseInt(startTime.substring(0, 4)) + Integer.parseInt(selectTime);
                                idEndTime.setText(year + startTime.substring(4));
                            } catch (Exception e) {
                                showTime(view, TYPE);
                            }

                        }
                    });

                }
                break;
            case R.id.id10:
                if (!TextUtils.equals(selectTime, "10")) {
                    selectTime = "10";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv5.setImageResource(R.drawable.btn_checkbox_normal);
                            iv10.setImageResource(R.drawable.btn_checkbox_selected);
                            iv20.setImageResource(R.drawable.btn_checkbox_normal);
                            ivLong.setImageResource(R.drawable.btn_checkbox_normal);
                            try {
                                int year = Integer.parseInt(startTime.substring(0, 4)) + Integer.parseInt(selectTime);
                                idEndTime.setText(year + startTime.substring(4));
                            } catch (Exception e) {
                                showTime(view, TYPE);
                            }


                        }
                    });

                }
                break;
            case R.id.id20:
                if (!TextUtils.equals(selectTime, "20")) {
                    selectTime = "20";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv5.setImageResource(R.drawable.btn_checkbox_normal);
                            iv10.setImageResource(R.drawable.btn_checkbox_normal);
                            iv20.setImageResource(R.drawable.btn_checkbox_selected);
                            ivLong.setImageResource(R.drawable.btn_checkbox_normal);
                            try {
                                int year = Integer.parseInt(startTime.substring(0, 4)) + Integer.parseInt(selectTime);
                                idEndTime.setText(year + startTime.substring(4));
                            } catch (Exception e) {
                                showTime(view, TYPE);
                            }

                        }
                    });

                }
                break;
            case R.id.id_long:
                // "long" has no year count, so the end date becomes the fixed text "长期有效" and
                // startTime is not read.
                if (!TextUtils.equals(selectTime, "long")) {
                    selectTime = "long";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv5.setImageResource(R.drawable.btn_checkbox_normal);
                            iv10.setImageResource(R.drawable.btn_checkbox_normal);
                            iv20.setImageResource(R.drawable.btn_checkbox_normal);
                            ivLong.setImageResource(R.drawable.btn_checkbox_selected);
                            idEndTime.setText("长期有效");
                        }
                    });
                }
                break;
            case R.id.imageView:
                passwordInput(etPassword, imageView);
                break;
            case R.id.imageView2:
                passwordInput(etPassword2, imageView2);
                break;
            // Each click runs exactly one branch. Recovery steps are chosen by userState, action,
            // the label on registBtn and, for corporate recovery, whether ll1 is still visible.
            // Anything that does not match a recovery step falls through to regist. The labels
            // "下一步" and "完成" act as step markers, so changing them alters the flow.
            case R.id.regist_btn:
                // The match check applies only while the second password row is visible, which
                // excludes the recovery steps that hide it. A mismatch stops the click before any
                // request.
                if (llPassword2.getVisibility() == View.VISIBLE && !TextUtils.equals(etPassword.getText().toString(), etPassword2.getText().toString())) {
                    ToastUtil.showShort(getApplicationContext(), "两次输入的密码不一致");
                    break;
                }
                //自然人密码找回，第一个页面的下一步页面
                if (userState == 0 && TextUtil.equals(action, "forgot") && TextUtils.equals(registBtn.getText(), "下一步")) {
                    // Dates are sent without dashes, so "2021-06-01" becomes "20210601", while
                    // "长期有效" is passed through unchanged. On success the label changes to "完成",
                    // and the next click runs the branch below.
                    TacSdk.natural_ThreeLevelRealNameAuthentication(this, fadingId.getText().toString(), fadingName.getText().toString(), idStartTime.getText().toString().replace("-", ""), idEndTime.getText().toString().replace("-", ""), new MsgObserver<String>() {
                        @Override
                        protected void onData(String s) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    registBtn.setText("完成");
                                    llPhone.setVisibility(View.VISIBLE);
                                    llVertifyCode.setVisibility(View.VISIBLE);
                                    llPassword.setVisibility(View.VISIBLE);
                                    llPassword2.setVisibility(View.VISIBLE);
                                    llFirst.setVisibility(View.GONE);
                                    otherLogin.setVisibility(View.GONE);

                                }
                            });


                        }
                    });
                }
                //自然人密码找回，最后的完成页面
                else if (userState == 0 && TextUtil.equals(action, "forgot") && TextUtils.equals(registBtn.getText(), "完成")) {
                    // certType is whatever the cert dropdown holds, by default the first loaded
                    // entry. The activity closes only when the request succeeds.
                    TacSdk.natural_RetrievePassword(this, fadingId.getText().toString(), etPassword.getText().toString(), etPhone.getText().toString(), etVertifyCode.getText().toString(), certType, fadingName.getText().toString(), new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void aVoid) {
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
                //法人密码找回，第一个页面的下一步页面
                else if (userState == 1 && TextUtil.equals(action, "forgot") && ll1.getVisibility() == View.VISIBLE && TextUtils.equals(registBtn.getText(), "下一步")) {
                    // Two requests run in sequence: the session id is fetched first, because the
                    // phone check needs it. Hiding ll1 on success moves the next click into the
                    // verification-code branch below.
                    TacSdk.getServiceSnCorpRetrievePassword(this, new MsgObserver<String>() {
                        @Override
                        protected void onData(String s) {
                            serviceSn = s;
                            TacSdk.checkCorpTelCorpRetrievePassword(RegistActivity.this, serviceSn, code.getText().toString(), etPhone.getText().toString(), corpType, certType, fadingName.getText().toString(), new MsgObserver<String>() {
                                @Override
                                protected void onData(String s) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll2.setVisibility(View.GONE);
                                            ll1.setVisibility(View.GONE);
                                            ll3.setVisibility(View.GONE);
                                            llFirst.setVisibility(View.GONE);
                                            llPhone.setVisibility(View.VISIBLE);
                                            llVertifyCode.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }
                            });

                        }
                    });


                }
                //法人密码找回，第三个页面界面
                else if (userState == 1 && TextUtil.equals(action, "forgot") && ll1.getVisibility() == View.GONE && TextUtils.equals(registBtn.getText(), "下一步")) {
                    // Checks the SMS code against the stored serviceSn. On success it shows the
                    // password rows and relabels the button "完成", which selects the final
                    // corporate branch.
                    TacSdk.verifyTheVerificationCode(this, serviceSn, etVertifyCode.getText().toString(), new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void aVoid) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvTitle.setText("新密码");
                                    registBtn.setText("完成");
                                    llPassword.setVisibility(View.VISIBLE);
                                    llPassword2.setVisibility(View.VISIBLE);
                                    llPhone.setVisibility(View.GONE);
                                    llVertifyCode.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }

                //法人密码找回，第四个页面完成界面
                else if (userState == 1 && TextUtil.equals(action, "forgot") && ll1.getVisibility() == View.GONE && TextUtils.equals(registBtn.getText(), "完成")) {
                    // Final corporate recovery step. It sends the new password with the same
                    // serviceSn and closes the screen on success.
                    TacSdk.corpRetrievePasswordByCreditCode(this, serviceSn, corpType, certType, fadingId.getText().toString(), etPassword.getText().toString(), new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void aVoid) {
                            finish();
                        }
                    });
                }

                //注册流程
                else {
                    // Registration is also reached in recovery mode when no step condition
                    // matches, for example once ll1 is hidden in natural-person recovery.
                    regist();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Submits registration with the current field values. userState 0 selects the natural-person
     * call and any other value the corporate enrollment. Dates lose their dashes as in recovery.
     * Both calls close the activity only on success.
     */
    private void regist() {
        if (userState == 0) {
            TacSdk.natural_Registered(this, etVertifyCode.getText().toString(), etPhone.getText().toString(), fadingId.getText().toString(), fadingName.getText().toString(), idStartTime.getText().toString().replace("-", ""), idEndTime.getText().toString().replace("-", ""), certType, etPassword.getText().toString(), "CHN", new MsgObserver<Void>() {
                @Override
                protected void onData(Void aVoid) {
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                }
            });

        } else {

            TacSdk.corpEnroll(this, corpType, llBusinessName.getText().toString(), code.getText().toString(), certType, "CHN", fadingId.getText().toString(), fadingName.getText().toString(), idStartTime.getText().toString().replace("-", ""), idEndTime.getText().toString().replace("-", ""), etAccount.getText().toString(), etPhone.getText().toString(), etVertifyCode.getText().toString(), etPassword.getText().toString(), new MsgObserver<Void>() {
                @Override
                protected void onData(Void aVoid) {
                    finish();
                }
            });

        }
    }

    /**
     * Flips the shared isHideFirst flag and applies the matching transformation and eye icon to
     * the given field. HideReturnsTransformationMethod shows the plain text, and
     * PasswordTransformationMethod masks it again.
     */
    public void passwordInput(EditText et, ImageView iv) {
        if (isHideFirst) {
            iv.setImageResource(R.drawable.btn_login_eye_open);
            //设置EditText文本为可见的
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isHideFirst = false;
        } else {
            iv.setImageResource(R.drawable.btn_login_eye_close);
            //设置EditText文本为隐藏的
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isHideFirst = true;
        }
        //光标跳转到输入框尾部
        int index = et.getText().toString().length();
        // Changing the transformation method moves the cursor, so it is placed back at the end of
        // the text; for "abc" the index is 3.
        et.setSelection(index);
    }


    /**
     * Picks a date for the start ("1") or end ("2") field. A start date also becomes startTime.
     */
    private void showTime(View view, final String type) {
        // Hides the soft keyboard so it does not cover the picker. A null view skips this step.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (mPopBirthHelper != null) {
            mPopBirthHelper.dismiss();
        }
        mPopBirthHelper = new PopChooseTimeHelper(this);
        mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY);

        mPopBirthHelper.setOnClickOkListener(new PopChooseTimeHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                // An empty or null pick changes nothing.
                if (birthday != null && !birthday.equals("")) {
                    if (type.equals("1")) {
                        startTime = birthday;
                        idStartTime.setText(birthday);
                        if (TextUtils.equals(selectTime, "long")) {
                            idEndTime.setText("长期有效");
                        } else {
                            // Requires the picked date to begin with a four-digit year. With
                            // selectTime "10", "2021-06-01" gives 2031 + "-06-01", which is
                            // "2031-06-01".
                            int year = Integer.parseInt(birthday.substring(0, 4)) + Integer.parseInt(selectTime);
                            idEndTime.setText(year + birthday.substring(4));

                        }

                    } else if (type.equals("2")) {
                        // When "long" is selected, the picked end date is immediately replaced by
                        // "长期有效", so picking an end date has no visible effect in that case.
                        idEndTime.setText(birthday);
                        if (TextUtils.equals(selectTime, "long")) {
                            idEndTime.setText("长期有效");
                        }

                    }
                }
            }
        });

        // The picker opens anchored to the clicked view.
        mPopBirthHelper.show(view);
    }


}
