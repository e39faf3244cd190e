/*
 * Collects an agent's name, ID number, ID validity dates, phone, login name, password and
 * authorization dates, then submits them through TacSdk.corpAddAgenter with the tokenSNO from the
 * launching intent. All taps go to onViewClicked. Date fields open a picker through showTime, and
 * the four period rows set selectTime and recompute the ID end date from startTime with plusYears.
 * The eye icon toggles password masking. TYPE records the last date field tapped and is reused
 * when a period row must open the picker instead. A successful submit closes the screen.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.util.LogUtil;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import com.lorravan.myEnum.TimeEnum;

public class EDUCreateAgentActivity extends BaseFragmentActivity {
    @InjectView(R.id.edu_create_agent_title)
    TitleLayout edu_create_agent_title;
    @InjectView(R.id.edu_create_agent_btn)
    Button edu_create_agent_btn;
    @InjectView(R.id.edu_agent_name)
    CustomEditText edu_agent_name;
    @InjectView(R.id.edu_agent_sfz_number)
    CustomEditText edu_agent_sfz_number;
    @InjectView(R.id.edu_agent_sfz_start_time)
    TextView edu_agent_sfz_start_time;
    @InjectView(R.id.edu_agent_sfz_end_time)
    TextView edu_agent_sfz_end_time;
    @InjectView(R.id.edu_agent_phone)
    CustomEditText edu_agent_phone;
    @InjectView(R.id.edu_agent_user_name)
    CustomEditText edu_agent_user_name;
    @InjectView(R.id.edu_agent_user_pwd)
    EditText edu_agent_user_pwd;
    @InjectView(R.id.edu_agent_authorization_start_time)
    TextView edu_agent_authorization_start_time;
    @InjectView(R.id.edu_agent_authorization_end_time)
    TextView edu_agent_authorization_end_time;
    @InjectView(R.id.iv5)
    ImageView iv5;
    @InjectView(R.id.id5)
    LinearLayout id5;
    @InjectView(R.id.iv10)
    ImageView iv10;
    @InjectView(R.id.id10)
    LinearLayout id10;
    @InjectView(R.id.iv20)
    ImageView iv20;
    @InjectView(R.id.id20)
    LinearLayout id20;
    @InjectView(R.id.iv_long)
    ImageView ivLong;
    @InjectView(R.id.id_long)
    LinearLayout idLong;
    @InjectView(R.id.imageView)
    ImageView imageView;
    @InjectView(R.id.set_scrollview)
    ScrollView setScrollview;
    /**
     * Read once from the intent in initView and passed unchanged to the submit call; it is null if
     * the extra is absent.
     */
    private String tokenSNO;
    /**
     * The open date picker. showTime dismisses it before building a new one, so two pickers never
     * stack.
     */
    private PopChooseTimeHelper mPopBirthHelper;
    /**
     * The chosen ID validity period: "5", "10" or "20" years, read with Integer.parseInt, or
     * "long" for no end date. It starts at "10", so a first tap on the 10-year row changes
     * nothing.
     */
    private String selectTime = "10";
    /**
     * The last ID start date picked, kept in the picker's text form. It stays null until that
     * date is first picked.
     */
    private String startTime;
    /**
     * Flips on each eye tap. False means the next tap masks the password; true means the next tap
     * shows it.
     */
    private boolean isHideFirst = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject, which looks up every bound id in it.
        // initView then relies on the bound title view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_create_my_agent);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {

        tokenSNO = getIntent().getStringExtra("tokenSNO");
        // The title bar's right icon is found inside the bound TitleLayout rather than bound
        // itself, and tapping it closes the screen.
        edu_create_agent_title.findViewById(R.id.iv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.id5, R.id.id10, R.id.id20, R.id.id_long, R.id.edu_agent_authorization_start_time, R.id.imageView, R.id.edu_agent_authorization_end_time, R.id.edu_create_agent_btn, R.id.edu_agent_sfz_start_time, R.id.edu_agent_sfz_end_time})
    public void onViewClicked(View view) {
        // Period rows act only when the choice actually changes. Date fields store their TYPE
        // before opening the picker, so a later period-row fallback reuses it.
        switch (view.getId()) {
            case R.id.id5:
                if (!TextUtils.equals(selectTime, "5")) {
                    selectTime = "5";
                    // runOnUiThread runs the block at once when, as here, the click already
                    // arrives on the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            iv5.setImageResource(R.drawable.btn_checkbox_selected);
                            iv10.setImageResource(R.drawable.btn_checkbox_normal);
                            iv20.setImageResource(R.drawable.btn_checkbox_normal);
                            ivLong.setImageResource(R.drawable.btn_checkbox_normal);
                            try {
                                // With startTime "2020-03-15" this shows "2025-03-15".
                                edu_agent_sfz_end_time.setText(plusYears(startTime, Integer.parseInt(selectTime)));
                            } catch (Exception e) {

                                // Before an ID start date is picked startTime is null. The picker then
                                // opens instead, using whatever TYPE was set last, "1" at first.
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

                                // Same recompute as the 5-year row; a null startTime again falls
                                // back to opening the picker.
                                edu_agent_sfz_end_time.setText(plusYears(startTime, Integer.parseInt(selectTime)));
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

                                edu_agent_sfz_end_time.setText(plusYears(startTime, Integer.parseInt(selectTime)));
                            } catch (Exception e) {

                                showTime(view, TYPE);

                            }
                        }
                    });

                }

                break;
            case R.id.id_long:
                if (!TextUtils.equals(selectTime, "long")) {
                    // The long-term choice needs no start date, so there is no try here. The end
                    // field shows a fixed label in place of a date.
                    selectTime = "long";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv5.setImageResource(R.drawable.btn_checkbox_normal);
                            iv10.setImageResource(R.drawable.btn_checkbox_normal);
                            iv20.setImageResource(R.drawable.btn_checkbox_normal);
                            ivLong.setImageResource(R.drawable.btn_checkbox_selected);
                            edu_agent_sfz_end_time.setText("长期有效");
                        }
                    });
                }

                break;
            case R.id.imageView:
                passwordInput(edu_agent_user_pwd, imageView);
                break;
            case R.id.edu_agent_authorization_start_time:
                // Stored in the field as well as passed, so a later period-row fallback reopens
                // the picker with type "3".
                TYPE = "3";
                showTime(view, TYPE);

                break;
            case R.id.edu_agent_authorization_end_time:
                TYPE = "4";
                showTime(view, TYPE);
                break;
            case R.id.edu_create_agent_btn:
                createAgent();
                break;
            case R.id.edu_agent_sfz_start_time:
                TYPE = "1";
                showTime(view, TYPE);
                break;
            case R.id.edu_agent_sfz_end_time:
                TYPE = "2";
                showTime(view, TYPE);
                break;
        }
    }

    private void createAgent() {
        // Sends the form's text as it stands, with dashes stripped from dates, so "2020-03-15"
        // goes as "20200315". The long-term label has no dashes and is sent unchanged, and empty
        // fields go as empty strings.
        TacSdk.corpAddAgenter(this, tokenSNO, edu_agent_user_name.getText().toString(), edu_agent_user_pwd.getText().toString(), edu_agent_phone.getText().toString(),
                edu_agent_name.getText().toString(),
                edu_agent_sfz_number.getText().toString(),
                edu_agent_sfz_start_time.getText().toString().replace("-",""),
                edu_agent_sfz_end_time.getText().toString().replace("-",""),
                edu_agent_authorization_start_time.getText().toString().replace("-",""),
                edu_agent_authorization_end_time.getText().toString().replace("-",""),
                new MsgObserver<Void>() {
                    @Override
                    protected void onData(Void data) {
                        // Only a successful result closes the screen; on error the screen stays
                        // open with its input.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base observer's error handling and also logs the error text.
                        super.onError(e);
                        LogUtil.d("Spider", "" + e.toString());
                    }
                });
    }

    /**
     * The last date field opened: "1" is ID start, "2" ID end, "3" authorization start and "4"
     * authorization end. The period rows' fallback passes it to showTime.
     */
    protected String TYPE = "1";

    private void showTime(View view, final String type) {
        // Hides the soft keyboard before the picker appears; this step is skipped when no view is
        // given.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (mPopBirthHelper != null) {
            mPopBirthHelper.dismiss();
        }
        // Each call builds a fresh helper with year, month and day columns. Its OK callback
        // captures type, so a date goes to the field chosen when this picker opened, even if TYPE
        // changes later.
        mPopBirthHelper = new PopChooseTimeHelper(EDUCreateAgentActivity.this);
        mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY);
        mPopBirthHelper.setOnClickOkListener(new PopChooseTimeHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                // Null or empty picks are ignored and leave every field as it was.
                if (birthday != null && !birthday.equals("")) {
                    if (type.equals("1")) {
                        // Set only for the ID start date, so the period options shift from it.
                        startTime = birthday;
                        edu_agent_sfz_start_time.setText(birthday);
                        // A new ID start date recomputes the end from the current period. With
                        // "10", a start of "2020-03-15" gives "2030-03-15".
                        if (TextUtils.equals(selectTime, "long")) {
                            edu_agent_sfz_end_time.setText("长期有效");
                        } else {
                            edu_agent_sfz_end_time.setText(plusYears(birthday, Integer.parseInt(selectTime)));
                        }
                    } else if (type.equals("2")) {
                        // A hand-picked end date stays until a new start date is picked or a
                        // different period row is chosen.
                        edu_agent_sfz_end_time.setText(birthday);
                    } else if (type.equals("3")) {
                        edu_agent_authorization_start_time.setText(birthday);
                    } else if (type.equals("4")) {
                        edu_agent_authorization_end_time.setText(birthday);
                    }


                }
            }
        });

        mPopBirthHelper.show(view);
    }

    /**
     * Adds years to a "yyyy-MM-dd" date; 29 February becomes 28 February in a non-leap year.
     */
    private static String plusYears(String date, int years) {
        // Only the first four characters are the year. For "2020-02-29" plus 5, year is 2025 and
        // rest is "-02-29".
        int year = Integer.parseInt(date.substring(0, 4)) + years;
        String rest = date.substring(4);
        // Gregorian rule: 2024 and 2000 are leap years, 2100 is not.
        boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        if (!leap && rest.startsWith("-02-29")) {
            // Keeps anything after the day, so "2020-02-29" plus 5 gives "2025-02-28".
            rest = "-02-28" + rest.substring(6);
        }
        return year + rest;
    }

    private void passwordInput(EditText et, ImageView iv) {
        // isHideFirst starts false, so the first tap masks the text and shows the closed eye.
        if (isHideFirst) {
            iv.setImageResource(R.drawable.btn_login_eye_open);
            HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
            et.setTransformationMethod(hideMethod);
            isHideFirst = false;
        } else {
            iv.setImageResource(R.drawable.btn_login_eye_close);
            TransformationMethod method = PasswordTransformationMethod.getInstance();
            et.setTransformationMethod(method);
            isHideFirst = true;
        }
        int index = et.getText().toString().length();
        et.setSelection(index);//将光标移至字符串末尾
    }

}
