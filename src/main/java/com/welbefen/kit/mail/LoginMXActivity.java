/*
 * Signs in to the kit with the fixed user name and password given below as soon as it is created.
 * On success it opens mail through AppLoadingActivity.loadApp with no app info and closes. A
 * failure shows the error message and leaves the screen open.
 */
package com.welbefen.kit.mail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.bean.MXError;

public class LoginMXActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MXKit.getInstance().loginMXKit(this, "demo_user", "PASSWORD_PLACEHOLDER", new MXKit.MXKitLoginListener() {

			@Override
			public void onSuccess() {
				AppLoadingActivity.loadApp(LoginMXActivity.this, null);
				LoginMXActivity.this.finish();
			}

			@Override
			public void onSMSVerify() {
				
			}

			@Override
			public void onFail(MXError e) {
				if(e != null){
					Toast.makeText(LoginMXActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
