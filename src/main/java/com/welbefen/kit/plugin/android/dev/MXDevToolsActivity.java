/*
 * Shows a developer tools screen. Its rows open the diagnostic, web-detect, phone-details and demo
 * screens, and its switch writes the detailed-log flag straight to preferences. onCreate inflates
 * the layout and calls init, which binds the views, loads the current flags and attaches the
 * listeners. onResume rereads the web-detect flag, so the opened label follows any change made in
 * WebAddressActivity. A hidden test tools row appears only after a quick burst of taps on the
 * middle title, counted in a static counter that a delayed task resets.
 */
package com.welbefen.kit.plugin.android.dev;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.welbefen.kit.R;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.plugin.android.dignostic.DiagnosticActivity;
import com.welbefen.kit.ui.RootActivity;
import com.welbefen.kit.ui.widget.MXVariableTextView;

public class MXDevToolsActivity extends RootActivity implements View.OnClickListener {

    /**
     * Tap counter for the hidden test entry; being static, it is shared by every instance of this
     * screen and outlives a single activity object.
     */
    private static int CLICK_NUM = 0;
    private ImageButton mx_title_back_btn;
    private MXVariableTextView title_name;
    private Switch mx_open_detail_log;
    private LinearLayout mx_app_diagnostic;
    private FrameLayout mx_open_web_detect;
    private LinearLayout mx_about_phone, mx_demo_classes;
    private LinearLayout mx_test_tools;
    private LinearLayout middle_title;
    private MXVariableTextView hava_opended;
    private boolean log_is_open;
    private boolean web_detect_is_open;
    String zipFileFullPath = "";

    /**
     * Six taps on the middle title within three seconds of the first one reveal the test tools
     * row. Taps one to five raise the counter from 0 to 5, and the sixth finds it at 5 and shows
     * the row. Further taps before the reset show the row again and attach a fresh listener that
     * opens MXTestActivity.
     */
    private void initMiddleTitleEvent() {
        middle_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tap that starts a burst schedules the reset, so the three second window
                // is measured from that tap; the Handler uses the looper of the main thread, where
                // the click runs.
                if (CLICK_NUM == 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MXDevToolsActivity.CLICK_NUM = 0;
                        }
                    }, 3000);// 延迟3s恢复点击初识值
                }
                if (CLICK_NUM < 5) {    // 还没点够5次
                    CLICK_NUM++;
                } else {
                    mx_test_tools.setVisibility(View.VISIBLE);
                    mx_test_tools.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MXDevToolsActivity.this, MXTestActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void init() {
        mx_title_back_btn = (ImageButton) findViewById(R.id.title_left_button);
        title_name = (MXVariableTextView) findViewById(R.id.title_name);
        mx_open_detail_log = (Switch) findViewById(R.id.mx_open_detail_log);
        mx_app_diagnostic = (LinearLayout) findViewById(R.id.mx_app_diagnostic);
        mx_open_web_detect = (FrameLayout) findViewById(R.id.mx_open_web_detect);
        mx_about_phone = (LinearLayout) findViewById(R.id.mx_about_phone);
        mx_demo_classes = (LinearLayout) findViewById(R.id.mx_demo_classes);
        hava_opended = (MXVariableTextView) findViewById(R.id.have_opended);
        // Both flags are read once here, and the web-detect value is read again in onResume.
        log_is_open = SharedPreferenceKeys.isDebugEnabled(MXDevToolsActivity.this);
        web_detect_is_open = PreferenceEngine.getInstance(this).isDebugWebDebugEnabled();
        mx_test_tools = (LinearLayout) findViewById(R.id.mx_test_tools);
        // The switch is set before its listener is attached below, so restoring the saved state
        // does not write the preference back.
        mx_open_detail_log.setChecked(log_is_open);
        mx_demo_classes.setOnClickListener(this);
        middle_title = (LinearLayout) findViewById(R.id.middle_title);
        mx_open_detail_log.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceKeys.setDebugEnabled(MXDevToolsActivity.this, isChecked);
            }
        });
        mx_app_diagnostic.setOnClickListener(this);
        mx_open_web_detect.setOnClickListener(this);
        mx_about_phone.setOnClickListener(this);
        title_name.setText(R.string.mx_log_file_setting);
        mx_title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMiddleTitleEvent();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four rows that register this activity as their listener;
        // the demo row sends an implicit intent with a custom action, so whichever activity
        // declares that action handles it.
        int v_id = v.getId();
        if (v_id == R.id.mx_app_diagnostic) {
            Intent it = new Intent(MXDevToolsActivity.this, DiagnosticActivity.class);
            startActivity(it);
        } else if (v_id == R.id.mx_open_web_detect) {
            startActivity(new Intent(MXDevToolsActivity.this, WebAddressActivity.class));
        } else if(v_id == R.id.mx_about_phone){
            startActivity(new Intent(MXDevToolsActivity.this, PhoneDetailsActivity.class));
        } else if(v_id == R.id.mx_demo_classes){
            startActivity(new Intent("com.sys.myAction"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_activity_develop_tools);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume because the web-detect switch in WebAddressActivity changes this
        // preference while this screen sits in the background.
        web_detect_is_open = PreferenceEngine.getInstance(this).isDebugWebDebugEnabled();
        if (web_detect_is_open) {
            hava_opended.setVisibility(View.VISIBLE);
        } else {
            hava_opended.setVisibility(View.GONE);
        }
    }
}
