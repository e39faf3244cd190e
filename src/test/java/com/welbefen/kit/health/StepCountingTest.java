package com.welbefen.kit.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.welbefen.kit.DateHelper;
import com.welbefen.kit.HealthPreferences;
import com.welbefen.kit.StepCounterHelper;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.health.receiver.SensorReceiver;
import com.welbefen.kit.health.service.SensorService;
import com.welbefen.kit.internal.KitFixture;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The health plug-in's step counting: switched on and off with the plug-in, counting today's steps. */
@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {

    private Application app;
    private String installed;

    @Before
    public void setUp() throws Exception {
        KitFixture.signIn();
        app = RuntimeEnvironment.getApplication();
        installed = "health_install" + MXAPI.getInstance(app).currentUser().getId();
        // one counter per process: the previous test's readings and finish mark are not this one's
        Field helper = StepCounterHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Test
    public void thePlugInSwitchesCountingOnAndAnyBroadcastRestartsItUntilUninstalled() {
        MXHealth.getInstance().startSensorService(app);
        assertTrue(new HealthPreferences(app).getBoolean(installed, false));
        assertEquals(SensorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        new SensorReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(SensorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        MXHealth.getInstance().unInstallApp(app, null);
        assertFalse(new HealthPreferences(app).getBoolean(installed, true));
        assertEquals(SensorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        new SensorReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theStepCounterAddsTodaysStepsFromItsSecondReadingUntilTheFinishBroadcast() {
        new HealthPreferences(app).putBoolean(installed, true);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(counter);
        SensorService service = Robolectric.buildService(SensorService.class).create().startCommand(0, 1).get();
        assertTrue(sensors.hasListener(service, counter));

        // the counter gives the steps since the device started: the first reading is the base
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {5000f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {5120f}).build());
        String key = "health_sp_today_step" + MXAPI.getInstance(app).currentUser().getId();
        assertEquals(DateHelper.today() + ",120", new HealthPreferences(app).getString(key, null));

        app.sendBroadcast(new Intent(app.getPackageName() + ".finish"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(sensors.hasListener(service));
        StepCounterHelper.getInstance().onStepCount(5300f, app);
        assertEquals(DateHelper.today() + ",120", new HealthPreferences(app).getString(key, null));
    }

    @Test
    public void aPhoneWithAStepDetectorButNoStepCounterCountsWithTheAccelerometer() {
        new HealthPreferences(app).putBoolean(installed, true);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        SensorService service = Robolectric.buildService(SensorService.class).create().startCommand(0, 1).get();
        assertTrue(sensors.hasListener(service, accelerometer));
    }
}
