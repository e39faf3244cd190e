package com.lorravan.emportal.ui.helppage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.emportal.R;

/**
 * The guide shown over a screen the first time the user opens it after signing in (extra
 * "current_helppage" names the screen: "daiyiban", the to-do and done lists). A tap anywhere
 * closes it. A page this screen has no guide for closes at once.
 */
public class HelpActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_PAGE = "current_helppage";
    public static final String PAGE_DAIYIBAN = "daiyiban";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        if (!PAGE_DAIYIBAN.equals(page)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_help);
        ((ImageView) findViewById(R.id.iv_help_page)).setImageResource(R.drawable.help_daiyiban);
        ((TextView) findViewById(R.id.tv_help_text)).setText(R.string.portal_help_daiyiban);
        findViewById(R.id.rl_help_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
