/*
 * Counts steps in the background and pushes today's stored step count to the server once an hour.
 * onStartCommand picks a hardware step counter on API 19+ when one exists and the accelerometer
 * otherwise, then starts the upload timer and a finish receiver. onSensorChanged sends counter
 * totals to StepCounterHelper and raw accelerometer samples to StepDetector, which keep the stored
 * record that uploadSteps later reads. Each timer tick also stops the service once the per-user
 * install flag is false. onDestroy undoes the listener, receiver and timer, while the finish
 * broadcast kills the service's process outright.
 */
package com.welbefen.kit.health.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.StepDetector;
import com.welbefen.kit.StepCounterHelper;
import com.welbefen.kit.DateHelper;
import com.welbefen.kit.HealthPreferences;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.StepRecordUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class SensorService extends Service implements SensorEventListener {
    private SensorManager sensorManager;

    private static final int   MAX_REPORT_DELAY = 1000 * 1000 * 60; //1min
    private static final int UPLOAD_INTERVAL  = 1000 * 60 * 60; //1hour
    /**
     * Static, so it is shared across service instances; scheduleUploadTimer cancels any earlier
     * timer before creating a new one, so repeated start commands leave a single hourly schedule.
     */
    private static Timer       timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final String time = DateHelper.formatNow(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Logger2.log("pedometer", "time:====" + time + "========SensorService [onDestroy] ");
        // Releases what onStartCommand set up: sensor listener, finish receiver and the static
        // timer, so no upload tick runs after the service is gone.
        sensorManager.unregisterListener(this);
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String time = DateHelper.formatNow(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Logger2.log("pedometer", "time:====" + time + "========SensorService [onStartCommand] ");

        // api19以下的开始使用加速度传感器
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            // 1. 判断系统是否支持计步器
            if (hasStepSensor(this)) {
                // 2. 注册计步器Service
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                // The fourth argument is the maximum report latency in microseconds: 300000000 µs
                // is 300 s, so the counter may batch its events and deliver them up to five
                // minutes late.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, 300000000);
            } else {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        // These run on every start command, so the upload timer restarts with an immediate tick
        // each time the service is started.
        scheduleUploadTimer();
        registerStopReceiver();
        return super.onStartCommand(intent, flags, startId);

    }

    private void scheduleUploadTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Delay 0 makes the first upload and install check run at once, then every
        // UPLOAD_INTERVAL, which is 1000 * 60 * 60 = 3,600,000 ms. The task runs on the Timer's
        // own thread, and the upload happens before the check, so a tick that stops the service
        // still posts the count first.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadSteps();
                //每小时检测一次app的安装状态
                checkAppInstall();
            }
        }, 0L, UPLOAD_INTERVAL);
    }

    /**
     * 上传步数
     */
    private void uploadSteps() {
        MXAPI mxapi = MXAPI.getInstance(this);
        MXCurrentUser currentUser = mxapi.currentUser();
        if (currentUser != null) {
            int currentUserID = currentUser.getId();
            HealthPreferences sp = new HealthPreferences(this);
            // The stored record is parsed into a date (index 0) and a step count (index 1); with
            // nothing stored, StepRecordUtils' default record is parsed instead.
            String stepsStr = sp.getString("health_sp_today_step" + currentUserID, StepRecordUtils.defaultRecord());
            final String[] steps = StepRecordUtils.parse(stepsStr);
            // A record whose date is not today, such as one left from yesterday, is never
            // uploaded; only a log line is written.
            if (!TextUtils.equals(steps[0], DateHelper.today())) {
                Logger2.log("pedometer", "not today");
            } else {
                Logger2.log("pedometer", "Start upLoad steps to server,step count is " + steps[1] + ",currentUserID is [" + currentUserID + "]----loginName is [" + currentUser.getLoginName() + "]");
                if (TextUtils.equals(steps[0], DateHelper.today())) {
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    // The count travels in the URL path, e.g. "/api/app/running_man/step/5230",
                    // and the parameter list is empty.
                    String path = "/api/app/running_man/step/" + steps[1];
                    // The callback only logs, so a failed upload is not retried until the next
                    // hourly tick.
                    mxapi.invokeRequest("POST", path, params, null, null, new MXRequestCallBack(this) {
                        @Override
                        public void onSuccess(String o) {
                            Logger2.log("pedometer", " upLoad success [" + currentUser.getLoginName() + "]");
                        }

                        @Override
                        public void onFailure(MXError mxError) {
                            Logger2.log("pedometer", " upLoad failure");
                        }
                    });
                }
            }
        }

    }

    /**
     * app安装检测
     */
    private void checkAppInstall() {
        MXAPI mxapi = MXAPI.getInstance(this);
        MXCurrentUser user =  mxapi.currentUser();
        // With no logged-in user the flag key becomes "health_install0".
        int userId = 0;
        if (user != null) {
            userId = user.getId();
        }
        HealthPreferences sp = new HealthPreferences(this);
        boolean appInstall = sp.getBoolean("health_install" + userId, false);
        if (!appInstall) {
            Logger2.log("pedometer", "=====[checkAppInstall]=====running_man is unInstall====================");
            // Stopping the service leads to onDestroy, which cancels the timer so no further ticks
            // run.
            stopSelf();
        } else {
            Logger2.log("pedometer", "=====[checkAppInstall]=====running_man is install====================");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int i = event.sensor.getType();
        if (i == Sensor.TYPE_STEP_COUNTER) {
            //计步传感器
            StepCounterHelper.getInstance().onStepCount(event.values[0], this);
        } else if (i == Sensor.TYPE_ACCELEROMETER) {
            //加速度传感器
            final float[] values = event.values;
            StepDetector.getInstance().processSensorValues(values, this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is the package name plus ".finish", so each host app gets its own stop
        // action.
        filter.addAction(getPackageName() + ".finish");
        // Only broadcasters holding the permission returned by getAppSignaturePermission can
        // deliver this action; with a null handler, onReceive runs on the main thread.
        registerReceiver(receiver, filter, MXKit.getInstance().getAppSignaturePermission(), null);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((context.getPackageName() + ".finish").equals(intent.getAction())) {
                Logger2.log("pedometer", "[SensorService] [BroadcastReceiver]stopSelf!");
                // Marks the step helper finished and stops sensor input before killing the process
                // found by getServicePid, which ends this service and everything else in that
                // process.
                StepCounterHelper.getInstance().setFinished(true);
                sensorManager.unregisterListener(SensorService.this);
                android.os.Process.killProcess(getServicePid(context, SensorService.class));
            }
        }
    };

    /**
     * Scans the running services for the entry whose package matches this app and whose class name
     * matches the given class, returning its pid; it returns -1 when the context, ActivityManager
     * or list is missing, or when nothing matches.
     */
    private int getServicePid(Context context, Class<SensorService> service) {
        if (context == null) return -1;
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return -1;
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        if ((list == null) || (list.isEmpty())) return -1;
        for (ActivityManager.RunningServiceInfo load : list) {
            if (load.service == null) {
                continue;
            }
            if (load.service.getPackageName().equals(context.getPackageName()) && service.getName().equals(load.service.getClassName())) {
                return load.pid;
            }
        }
        return -1;
    }

    /**
     * 判断是否支持计步传感器
     */
    private boolean hasStepSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (countSensor != null) {
            return true;
        }
        return false;
    }

}
