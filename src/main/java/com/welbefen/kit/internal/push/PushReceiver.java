/*
 * Keeps the push service alive: each broadcast takes a partial wake lock, checks that encrypted
 * databases and a cached user exist, then decides whether to start, reconnect or kill the push
 * service. Health is judged from whether the service is running, the age of the last stored MQTT
 * ping time and the last stored connection status. A wake-up alarm broadcast schedules another one
 * 60 seconds later, so the check repeats while those alarms keep arriving. Each return path out of
 * onReceive releases the wake lock it took.
 */
package com.welbefen.kit.internal.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.PushUtil;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.core.PushConnectService;

import java.util.Timer;
import java.util.TimerTask;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Action of the self-scheduled alarm; only broadcasts with this action re-arm the next alarm.
	 */
	public static final String WEAKUP_ALARM_ACTION = "com.welbefen.kit.push.service.weakup.alarm";
	/**
	 * Number of start attempts allowed while isFromLastSeenFinished is false; static and mutable,
	 * so shared by every instance.
	 */
	public static int startPushRetryLimit = 4;
	private String pushServiceClassName = "com.welbefen.kit.internal.core.PushConnectService";
	private String TAG = "PushReceiver";
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Two-stage stop: first a package-specific finish broadcast, then 200 ms later, on a daemon
	 * timer thread, the service process is killed if it is still found running. Synchronized on
	 * the class, so concurrent calls run the first stage one at a time, while the timer task runs
	 * outside that lock.
	 */
	public static synchronized void stopService(final Context context) {
		Logger2.log("mxpush", "[PR] [stopService]");
		boolean isServiceExist = PushUtil.isServiceRunning(context, PushConnectService.class);

		if (isServiceExist) {
			Logger2.logFormat("mxpush", "[PR] [stopService]isServiceExist : {}", isServiceExist);
			context.sendBroadcast(new Intent(context.getPackageName() + ".finish"));

			Timer timer = new Timer(true);
			final TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					boolean isServiceExist = PushUtil.isServiceRunning(context, PushConnectService.class);
					Logger2.logFormat("mxpush", "[PR] [stopService]  isServiceExist {}", isServiceExist);
					if (isServiceExist) {
						try {
							int pushServicePid = PushUtil.findServicePid(context, PushConnectService.class);
							Logger2.logFormat("mxpush", "[PR] [stopService]  pushServicePid {}", pushServicePid);
							// -1 means no pid was found, and then nothing is killed.
							if (pushServicePid != -1) {
								android.os.Process.killProcess(pushServicePid);
							}
						} catch (Exception e) {
							Logger2.logFormat("mxpush", "[PR] [stopService]  killProcess fail exception is{}", e);
							e.printStackTrace();
						}
					}
				}
			};
			timer.schedule(timerTask, 200);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		acquireWakeLock(context);
		Logger2.logFormat("mxpush", "[PR] [onReceive]  action {}", intent.getAction());
		// Stops here, releasing the lock, when the encrypted databases are absent.
		if (!CommonUtils.hasCipheredDatabases()) {
			releaseWakeLock();
			return;
		}
		if (!this.hasCurrentUser(context)) {
			Logger2.log("mxpush", "[PR]CurrentUser not Exist!");
			Log.i(TAG, "currentUser not exist  RETURN!");
			releaseWakeLock();
			return;
		}

		checkAndRestartService(context);

		// Only the alarm action re-arms; any other action runs the check once.
		if (intent.getAction().equals(WEAKUP_ALARM_ACTION)) {
			Log.i(TAG, "start another alarm in 60s");
			startServiceAlarm(context);
		}
		releaseWakeLock();
	}

	/**
	 * Decision order: retry gate first; if the service runs, a ping older than 2 minutes forces a
	 * reconnect and older than 10 minutes also kills the service, otherwise a lost connection
	 * status alone triggers the reconnect. Example: a ping 5 minutes old sends the finish
	 * broadcast and reconnects 2 seconds later; 12 minutes old calls stopService and also
	 * reconnects.
	 */
	private void checkAndRestartService(final Context context) {
		// Passing true counts this call as a retry attempt while the gate is closed.
		if (!checkStartPushRetry(context, true)) {
			Logger2.log("mxpush", "[PR] [checkAndRestartService]  FromLastSeen Not Finished!");
		} else {
			boolean isServiceExist = PushUtil.isServiceRunning(context, PushConnectService.class);
			Logger2.logFormat("mxpush", "[PR] [checkAndRestartService]  isServiceExist: {}", isServiceExist);
			if (isServiceExist) {
				boolean lastMQTTPingNotActive = false;
				PreferenceEngine preferenceEngine = PreferenceEngine.getInstance(context);
				long lastMQTTPingtime = preferenceEngine.getPushMqttPingTimestamp();
				// A stored timestamp of 0 makes this the full current epoch time, which exceeds
				// both thresholds.
				long timeFromLastMQTTPing = System.currentTimeMillis() - lastMQTTPingtime;
				Logger2.logFormat("mxpush", "[PR] [checkAndRestartService]  timeFromLastMQTTPing {}", timeFromLastMQTTPing);

				if (timeFromLastMQTTPing > 2 * 60 * 1000) {
					lastMQTTPingNotActive = true;
				}

				boolean isConnectionLost = this.isMqttConnectionLost(context);
				boolean shouldReconnectMQTT = false;
				if (lastMQTTPingNotActive) {
					Logger2.logFormat("mxpush", "[PR] [checkAndRestartService]  lastMQTTPingNotActive {}", lastMQTTPingNotActive);
					shouldReconnectMQTT = true;

					if (timeFromLastMQTTPing > 10 * 60 * 1000) {
						Logger2.log("mxpush", "[PR] [checkAndRestartService]  long time not actived force stop service");
						stopService(context);
					} else {
						context.sendBroadcast(new Intent(context.getPackageName() + ".finish"));
					}
				} else if (isConnectionLost) {
					Logger2.logFormat("mxpush", "[PR] [checkAndRestartService]  lastMQTTPingNotActive {}", lastMQTTPingNotActive);
					shouldReconnectMQTT = true;
				}

				if (shouldReconnectMQTT) {

					// The Handler is bound to the receiver's thread; the 2-second delay lets the
					// 200 ms kill in stopService run before connectService is called.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							MXKit.getInstance().connectService(context);
						}

					}, 2 * 1000);

				}
			} else {
				// A service that is not running is started at once, with no delay.
				Logger2.log("mxpush", "[PR]Service not exist anymore, try launch MXPushService!!");
				MXKit.getInstance().connectService(context);
			}
		}
	}

	/**
	 * Only the in-memory cached user decides the result.
	 */
	private boolean hasCurrentUser(Context context) {
		PreferenceEngine preferenceEngine = PreferenceEngine.getInstance(context);
		UserAccount user = AppDataCache.getInstance().getCachedUser();
		if (user != null) {
			return true;
		}

		return false;
	}

	// 获取锁
	private void acquireWakeLock(Context context) {
		// A lock left over from an earlier call on this instance is released first, so at most one
		// is held.
		if (wakeLock != null && wakeLock.isHeld()) {
			try {
				wakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				wakeLock = null;
			}
		}
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// PARTIAL_WAKE_LOCK keeps the CPU running during the check even with the screen off; it is
		// acquired with no timeout, so releaseWakeLock must run on each exit.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushDataHandleService");
		if (null != wakeLock) {
			wakeLock.acquire();
		}

	}

	/**
	 * CONNECTED and suspended count as alive, connecting and failed as lost; any other status
	 * value falls through as not lost.
	 */
	private boolean isMqttConnectionLost(Context context) {
		boolean isConnectionLost = false;
		int lastMqttStatus = SharedPreferenceKeys.getMqttConnectStatus(context);
		Logger2.logFormat("mxpush", "[PR][isMqttConnectedLost]lastMqttStatus is {} ", lastMqttStatus);

		if (lastMqttStatus == AppConstants2.ConnectionState.CONNECTED
			|| lastMqttStatus == AppConstants2.ConnectionState.stateSuspended) {
			isConnectionLost = false;
		} else if (lastMqttStatus == AppConstants2.ConnectionState.stateConnecting) {
			isConnectionLost = true;
		} else if (lastMqttStatus == AppConstants2.ConnectionState.stateFailed) {
			isConnectionLost = true;
		}

		return isConnectionLost;
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			try {
				wakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				wakeLock = null;
			}
		}
	}

	/**
	 * Gate for starting push: open once isFromLastSeenFinished is true or the retry count reaches
	 * startPushRetryLimit. With the limit at 4 and the flag false, counts 0 to 3 return false
	 * (incrementing when isRunRetry is true), so the fifth such call, at count 4, returns true.
	 */
	public static boolean checkStartPushRetry(Context context, boolean isRunRetry) {
		boolean isFromLastSeenFinished = false;
		isFromLastSeenFinished = SharedPreferenceKeys.isFromLastSeenFinished(context);
		Logger2.logFormat("mxpush", "[PR][isFromLastSeenFinished]isFromLastSeenFinished is {} ", isFromLastSeenFinished);
		int retryTimes = MXKit.getInstance().getStartPushRetryTimes();
		if (!isFromLastSeenFinished) {
			if (retryTimes < startPushRetryLimit) {
				Logger2.logFormat("mxpush", "[PR]isFromLastSeenFinished is false and return retryTimes is {}", retryTimes);
				if (isRunRetry) {
					MXKit.getInstance().setStartPushRetryTimes(retryTimes + 1);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Schedules one wake-up broadcast back to this receiver 60 seconds ahead on the
	 * elapsed-realtime clock, which wakes the device and ignores wall-clock changes; the same
	 * intent and request code 0 give the same PendingIntent, so a new set replaces any pending
	 * alarm.
	 */
	private void startServiceAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, PushReceiver.class);
		i.setAction(WEAKUP_ALARM_ACTION);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		long triggerAtTime = SystemClock.elapsedRealtime() + 60 * 1000;
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
	}

}
