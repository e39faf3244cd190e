package com.welbefen.kit.plugin.android.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.StepDetector;
import com.welbefen.kit.internal.KitFixture;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The pedometer demo: counts steps from the accelerometer onto the day's stored steps. */
@RunWith(RobolectricTestRunner.class)
public class PedometerActivityTest {

    private static String count(PedometerActivity screen) {
        return ((TextView) screen.findViewById(R.id.mx_pedometer_count)).getText().toString();
    }

    @Test
    public void peaksOfTheAccelerationAtAQuarterSecondApartAddStepsToTheDay() throws Exception {
        KitFixture.signIn();
        // one detector per process: the previous test's readings are not this one's
        Field detector = StepDetector.class.getDeclaredField("instance");
        detector.setAccessible(true);
        detector.set(null, null);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);

        PedometerActivity first = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edit_view)).setText("100");
        first.findViewById(R.id.confirm).performClick();
        PedometerActivity screen = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        assertEquals("100", count(screen));

        screen.findViewById(R.id.register).performClick();
        assertTrue(sensors.hasListener(screen, accelerometer));
        step(sensors, accelerometer);
        Thread.sleep(300);
        step(sensors, accelerometer);
        assertEquals("102", count(screen));
        // a second peak within 250 ms is the same step
        step(sensors, accelerometer);
        assertEquals("102", count(screen));

        screen.findViewById(R.id.unRegister).performClick();
        assertFalse(sensors.hasListener(screen));
    }

    /** Stopping the counter before it was started leaves the screen as it is. */
    @Test
    public void stoppingBeforeStartingKeepsTheScreen() {
        KitFixture.signIn();
        PedometerActivity screen = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        String before = count(screen);
        screen.findViewById(R.id.unRegister).performClick();
        assertEquals(before, count(screen));
        assertFalse(screen.isFinishing());
    }

    /** Still (9.8), a peak above the threshold, and down again: one step. */
    private static void step(ShadowSensorManager sensors, Sensor accelerometer) {
        for (float z : new float[] {9.8f, 13f, 9.8f}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, z}).build());
        }
    }
}
