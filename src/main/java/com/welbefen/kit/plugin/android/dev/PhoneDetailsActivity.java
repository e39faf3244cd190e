/*
 * Displays basic device facts: the Android API level, the display density factor, and the screen
 * width and height from DensityUtils. onCreate inflates the layout and calls init once, which
 * fills the four text views and wires the back button to close the screen.
 */
package com.welbefen.kit.plugin.android.dev;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.ui.RootActivity;
import com.welbefen.kit.ui.widget.MXVariableTextView;

public class PhoneDetailsActivity extends RootActivity {
    private ImageButton mx_title_back_btn;
    private MXVariableTextView title_name;

    public void init() {
        TextView android_version = (TextView) findViewById(R.id.android_version);
        TextView screen_density = (TextView) findViewById(R.id.screen_density);
        TextView screen_width = (TextView) findViewById(R.id.screen_width);
        TextView screen_height = (TextView) findViewById(R.id.screen_height);
        title_name = (MXVariableTextView) findViewById(R.id.title_name);
        mx_title_back_btn = (ImageButton) findViewById(R.id.title_left_button);
        mx_title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Integer i = Build.VERSION.SDK_INT;
        // Concatenating with an empty string turns the number into text, because an int passed to
        // setText would be taken as a string resource id.
        android_version.setText(i + "");
        // Density is the scale against a 160 dpi baseline, so a 320 dpi screen shows 2.0.
        screen_density.setText(getResources().getDisplayMetrics().density + "");
        int window_width = DensityUtils.getScreenWidth(this);
        int window_height = DensityUtils.getScreenHeight(this);
        screen_width.setText(window_width + "");
        screen_height.setText(window_height + "");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_phone_details);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
