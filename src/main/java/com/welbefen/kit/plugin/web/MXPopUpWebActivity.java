/*
 * Shows a web page as a modal dialog, built on MXWebActivity, when the popup flag is set. onCreate
 * wires the shared web manager, reads the launch intent, then loads the resulting URL.
 * setContentView wraps the page view in a dialog layout with a close button and a tappable body
 * that reopens the same launch URL full screen. The back key and the close button finish the
 * dialog, and a load error shrinks the page container to 60% of the screen height.
 */
package com.welbefen.kit.plugin.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;

public class MXPopUpWebActivity extends MXWebActivity {
	/**
	 * 模态webview内容
	 */
	private RelativeLayout dialogWebContain;

	private LinearLayout dialogWebviewContainer;

	private ImageButton mBtnWebViewDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webManager = MXUIEngine.getInstance().getWebManager();
		setWebManager(webManager);
		handleIntentData();
		// handleExtParams runs only when handleIntentData left a non-empty url; a URL taken from
		// the intent data string below skips it.
		if (url != null && !"".equals(url))
			handleExtParams();
		initWebListener();
		if (TextUtils.isEmpty(url)) {
			url = getIntent().getDataString();
		}
		loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the whole dialog instead of passing the key on to the superclass.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReceivedError(int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(errorCode, description, failingUrl);
		if (isPopUpFlag) {
			FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) dialogWebviewContainer
					.getLayoutParams(); // 取webview容器当前的布局参数
			// For example a 1920-pixel-high display gives 1152; the int cast drops any fraction.
			linearParams.height = (int) (getWindowManager().getDefaultDisplay()
					.getHeight() * 0.6);// 容器高度设为屏幕高度的0.6
			dialogWebviewContainer.setLayoutParams(linearParams);
		}
	}

	@Override
	public void setContentView(View view) {
		if (isPopUpFlag) {
			dialogWebContain = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.mx_activity_web_dialog, null);
			mBtnWebViewDialog = (ImageButton) dialogWebContain
					.findViewById(R.id.mx_web_close);
			dialogWebviewContainer = (LinearLayout) dialogWebContain
					.findViewById(R.id.mx_webView_contain);
			dialogWebviewContainer.addView(view);
			LinearLayout dialogContain = (LinearLayout) dialogWebContain
					.findViewById(R.id.fl_mx_activity_web_dialog_inside);
			dialogContain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The full-screen activity gets the same launch URL with popup false; this
					// dialog is not finished, so it stays beneath it.
					Intent intent = new Intent(getApplicationContext(),
							MXWebActivity.class);
					intent.putExtra("MXKIT_WEB_LAUNCH_URL",
							getIntent().getStringExtra("MXKIT_WEB_LAUNCH_URL"));
					intent.putExtra("MXKIT_WEB_IS_POPUP", false);
					MXPopUpWebActivity.this.startActivity(intent);
				}
			});

			mBtnWebViewDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 关闭模态窗口
					finish();
				}
			});

			// 设置进入时不弹出键盘
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							dialogWebContain.getWindowToken(), 0);
				}
			}, 200);
			super.setContentView(dialogWebContain);
		}
	}

}
