/*
 * Contact-support screen offering several ways to reach help. Three image buttons each open an
 * in-app chat through MXAPI with one fixed login name, the phone view opens the dialer with a
 * fixed number, and the email view offers a chooser for a support message. All listeners are
 * attached once in onCreate, after the layout is inflated and the views are looked up. The left
 * title button leaves the screen through finishWithAnimation.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseActivity;

import com.gov.edu.emportal.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXApiCallback;

public class ConnectionActivity extends BaseActivity {

    private ImageView iv_kfxj;
    private ImageView iv_kfzsy;
    private ImageView iv_htzf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connection);
        TextView phone = (TextView) findViewById(R.id.tv_phone);
        TextView title = (TextView) findViewById(R.id.title_name);

        iv_kfxj = (ImageView) findViewById(R.id.iv_kfxj);
        iv_kfzsy = (ImageView) findViewById(R.id.iv_kfzsy);
        iv_htzf = (ImageView) findViewById(R.id.iv_htzf);


        // Each chat button passes a one-element array of login names. Its loading, failure and
        // success callbacks are empty, so the chat request's outcome is not reflected on this
        // screen.
        iv_kfxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] loginNames = {"kfxj"};
                MXAPI.getInstance(ConnectionActivity.this).chat(loginNames, new MXApiCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFail(MXError error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });

            }
        });

        // Same pattern as the previous button, with its own login name.
        iv_kfzsy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] loginNames = {"kfzsy"};
                MXAPI.getInstance(ConnectionActivity.this).chat(loginNames, new MXApiCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFail(MXError error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });


            }
        });

        // Same pattern again; this button's login name is "kfzf".
        iv_htzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] loginNames = {"kfzf"};
                MXAPI.getInstance(ConnectionActivity.this).chat(loginNames, new MXApiCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFail(MXError error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });

            }
        });

        title.setText("联系客服");

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // ACTION_DIAL only fills the number into the dialer, and the user still places the
                // call, so no call permission is needed.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:010-55501234-100"));
                startActivity(intent);
            }
        });

        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });

        findViewById(R.id.system_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with the text/plain type lets any app that handles plain-text shares
                // respond. The address goes in as a one-element array because EXTRA_EMAIL expects
                // a String array.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@helpdesk.example" });
                intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
                intent.putExtra(Intent.EXTRA_TEXT, "TEXT");
                intent.setType("text/plain");
                // createChooser shows the app picker each time instead of reusing a default
                // handler.
                startActivity(Intent.createChooser(intent, "选择客户端程序"));
            }
        });
    }

    /**
     * Calls the superclass finish, then applies the slide_left_in and slide_right_out animations.
     * It is called right after finish so the animations apply to this exit.
     */
    protected void finishWithAnimation() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
