/*
 * Base activity that forwards each lifecycle step and each activity launch to the callbacks object
 * held by the MXKit singleton, whenever one is registered. On create and on resume it sets the
 * requested orientation from a per-account setting fetched through MXAPI. On resume it also checks
 * how long ago the push MQTT ping was stored and, after more than two minutes, broadcasts a launch
 * action to PushReceiver. Launch methods drop a repeat launch of the same component within one
 * second, tracking the last target and time in instance fields.
 */
package com.welbefen.kit.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseActivity;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContextReleaser;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.push.PushReceiver;
import com.welbefen.kit.Logger2;

public class RootActivity extends BaseActivity {

	/**
	 * Target component of the last launch that went through; the next intent is compared with it
	 * to spot a repeated launch.
	 */
	private ComponentName componentName;
	/**
	 * Uptime in ms of the last accepted launch; 0 means none yet, so the first launch passes the
	 * time check unless uptime is still under one second.
	 */
	private long startActivityTime;
	/**
	 * Window in ms within which a second launch of the same component is ignored.
	 */
	private final long DELAYTIME = 1000;
	/**
	 * Static, so it holds the result of the most recent orientation lookup made by any instance.
	 */
	protected static Boolean isSensor;

	public RootActivity() {
		componentName = getComponentName();
		startActivityTime = 0;
	}

	@Override
	public void finish() {
		super.finish();
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivityFinish(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setScreenOrientation();
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivityCreate(this, bundle);
		}
	}

	@Override
	protected void onDestroy() {
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivityDestroy(this);
		}
		super.onDestroy();
		ContextReleaser.release(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivityPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setScreenOrientation();
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivityResume(this);
		}

		// wake up the push service when the last MQTT ping is too old
		long lastPingTime = PreferenceEngine.getInstance(this).getPushMqttPingTimestamp();
		// Example: a ping stored 150000 ms ago gives 150000 > 120000, so the service is woken; a
		// stored 0 makes the gap the whole epoch time, which also passes.
		long timeFromLastMQTTPing = System.currentTimeMillis() - lastPingTime;
		Logger2.logFormat("mxpush", "[RootActivity] [onResume]  timeFromLastMQTTPing {}", timeFromLastMQTTPing);
		if (timeFromLastMQTTPing > 120000) {
			Logger2.log("mxpush", "[RootActivity] [onResume] wack up service!!");
			// Explicit intent to PushReceiver carrying the launch action, so the broadcast goes to
			// that receiver class.
			Intent intent = new Intent(this, PushReceiver.class);
			intent.setAction("com.welbefen.kit.push.service.launch.alarm");
			this.sendBroadcast(intent);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivitySaveInstanceState(this, bundle);
		}
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onStart() {
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivityStart(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onActivityStop(this);
		}
		super.onStop();
	}

	public void setScreenOrientation() {
		UserAccount currentUser = AppDataCache.getInstance().getCachedUser();
		// Without a cached user the lookup uses account id 0.
		int account_id = (currentUser != null ? currentUser.getAccount_id() : 0);
		isSensor = MXAPI.getInstance(RootActivity.this).getScreenOrientation(this, account_id);
		// True lets the screen rotate with the sensor; false locks it to portrait.
		if (isSensor) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Example: launching the same component 400 ms after the last accepted launch returns here
		// without starting anything; at 1200 ms, or for a different component, the launch goes on.
		// Intents without an explicit component are never filtered.
		if (componentName != null && intent.getComponent() != null)
			if (SystemClock.uptimeMillis() - startActivityTime <= DELAYTIME && intent.getComponent().equals(componentName))
				return;
		super.startActivity(intent);
		if (MXKit.getInstance().getLifecycleCallbacks() != null) {
			MXKit.getInstance().getLifecycleCallbacks().onStartActivity(this);
		}
		// Recorded only after a launch that went through, so dropped repeats do not extend the
		// window.
		startActivityTime = SystemClock.uptimeMillis();
		componentName = intent.getComponent();
	}

	@Override
	public void startActivityForResult(Intent intent, int i) {
		// Same duplicate filter as startActivity; any exception from the launch is logged and a
		// short toast is shown on the UI thread instead of propagating to the caller.
		try {
			if (componentName != null && intent.getComponent() != null)
				if (SystemClock.uptimeMillis() - startActivityTime <= DELAYTIME && intent.getComponent().equals(componentName))
					return;
			super.startActivityForResult(intent, i);
			if (MXKit.getInstance().getLifecycleCallbacks() != null) {
				MXKit.getInstance().getLifecycleCallbacks().onStartActivityForResult(this);
			}
			startActivityTime = SystemClock.uptimeMillis();
			componentName = intent.getComponent();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "" + e);
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CommonUtils.showToast(RootActivity.this, "Fail To start Activity!", Toast.LENGTH_SHORT);
				};
			});
		}
	}
}
