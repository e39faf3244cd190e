/*
 * Lets the user toggle three web debugging preferences and save the address used as the web-detect
 * output. init reads the stored address and flags from PreferenceEngine, sets the switches, then
 * attaches listeners, so each later toggle is written at once while the initial state is not
 * written back. The address row is visible only while web detection is on, both at start and
 * whenever its switch changes. The address is stored only through the save button, after a
 * non-empty check, and the web-detect flag saved here is what MXDevToolsActivity reads on resume.
 */
package com.welbefen.kit.plugin.android.dev;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ui.RootActivity;
import com.welbefen.kit.ui.widget.MXButton;
import com.welbefen.kit.ui.widget.MXVariableEditText;
import com.welbefen.kit.ui.widget.MXVariableTextView;

public class WebAddressActivity extends RootActivity {
    private ImageButton mx_title_back_btn;
    private MXVariableTextView title_name;
    private Switch mx_open_debug_gap, mx_open_chrome_remote_debug, mx_open_cross_domain;
    private LinearLayout mx_web_update_address_layout;
    private MXVariableEditText mx_web_address;
    private MXButton save_button;

    public void init() {
        String output_address = PreferenceEngine.getInstance(this).getDebugWebDebugOutputAddress();
        mx_title_back_btn = (ImageButton) findViewById(R.id.title_left_button);
        title_name = (MXVariableTextView) findViewById(R.id.title_name);
        mx_open_debug_gap = (Switch) findViewById(R.id.mx_open_debug_gap);
        mx_open_chrome_remote_debug = (Switch) findViewById(R.id.mx_open_chrome_remote_debug);
        mx_web_update_address_layout = (LinearLayout) findViewById(R.id.mx_web_update_address_layout);
        mx_web_address = (MXVariableEditText) findViewById(R.id.mx_web_address);
        save_button = (MXButton) findViewById(R.id.debug_btn_save);
        mx_open_cross_domain = (Switch) findViewById(R.id.mx_open_cross_domain);
        // A stored null or empty address leaves the field as the layout defines it instead of
        // overwriting it.
        if (!TextUtils.isEmpty(output_address)) {
            mx_web_address.setText(output_address);
        }
        boolean web_detect_enabled = PreferenceEngine.getInstance(this).isDebugWebDebugEnabled();
        boolean web_debug = PreferenceEngine.getInstance(this).isWebContentDebugEnabled();
        boolean cross_domain_enabled = PreferenceEngine.getInstance(this).isCrossDomainEnabled();
        // The switches are checked before any listener exists, so these calls change only the
        // display and not the stored preferences.
        mx_open_debug_gap.setChecked(web_detect_enabled);
        mx_open_cross_domain.setChecked(cross_domain_enabled);
        mx_open_chrome_remote_debug.setChecked(web_debug);
        // Initial visibility mirrors the stored web-detect flag, and the listener below keeps it
        // in step afterwards.
        if (web_detect_enabled) {
            mx_web_update_address_layout.setVisibility(View.VISIBLE);
        } else {
            mx_web_update_address_layout.setVisibility(View.GONE);
        }
        mx_open_debug_gap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first and the address row is then shown or hidden, so turning
                // detection off hides the address without clearing the saved one.
                PreferenceEngine.getInstance(WebAddressActivity.this).setDebugWebDebugEnabled(isChecked);
                if (isChecked) {
                    mx_web_update_address_layout.setVisibility(View.VISIBLE);
                } else {
                    mx_web_update_address_layout.setVisibility(View.GONE);
                }
            }
        });
        mx_open_chrome_remote_debug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The remote debugging and cross-domain toggles only persist their flags; nothing
                // on this screen reacts to them.
                PreferenceEngine.getInstance(WebAddressActivity.this).setWebContentDebugEnabled(isChecked);
            }
        });
        mx_open_cross_domain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceEngine.getInstance(WebAddressActivity.this).setCrossDomainEnabled(isChecked);
            }
        });
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only for null or zero length, so an address of spaces
                // passes and is saved as typed, while an empty field saves nothing, leaves the
                // stored value as it was and shows a toast.
                String address_str = mx_web_address.getText().toString();
                if (TextUtils.isEmpty(address_str)) {
                    CommonUtils.showToast(WebAddressActivity.this, "web检测输出地址不能为空", Toast.LENGTH_SHORT);
                } else {
                    PreferenceEngine.getInstance(WebAddressActivity.this).setDebugWebDebugOutputAddress(address_str);
                    CommonUtils.showToast(WebAddressActivity.this, "保存成功", Toast.LENGTH_SHORT);
                }
            }
        });
        title_name.setText(R.string.mx_open_web_detect);
        mx_title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_web_address);
        init();
    }
}
