package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.plugin.android.pedometer.PedometerActivity;

/**
 * Counts steps from accelerometer readings: a step is a peak of the acceleration's magnitude
 * above the threshold, at least 250 ms after the last one. Each step adds one to today's stored
 * record (a new day starts from 0) and is told to the listener with the day's count.
 */
public class StepDetector {

	private static final float THRESHOLD = 11.5f;
	private static final long MIN_INTERVAL_MS = 250;

	private static StepDetector instance;

	private PedometerActivity.StepListener stepListener;
	private float lastMagnitude = 0f;
	private boolean rising = false;
	private long lastStepTime = 0;

	public static synchronized StepDetector getInstance() {
		if (instance == null) {
			instance = new StepDetector();
		}
		return instance;
	}

	public void setStepListener(PedometerActivity.StepListener listener) {
		this.stepListener = listener;
	}

	public void processSensorValues(float[] values, Context context) {
		if (values == null || values.length < 3) {
			return;
		}
		float magnitude = (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
		long now = System.currentTimeMillis();
		boolean step = false;
		if (magnitude < lastMagnitude && rising && lastMagnitude > THRESHOLD && now - lastStepTime >= MIN_INTERVAL_MS) {
			step = true;
			lastStepTime = now;
		}
		rising = magnitude > lastMagnitude;
		lastMagnitude = magnitude;
		if (step) {
			addSteps(context, 1);
		}
	}

	void addSteps(Context context, int steps) {
		HealthPreferences sp = new HealthPreferences(context);
		String key = StepRecordUtils.key(context);
		int today = StepRecordUtils.todaySteps(sp.getString(key, StepRecordUtils.defaultRecord())) + steps;
		sp.putString(key, StepRecordUtils.record(today));
		if (stepListener != null) {
			stepListener.stepChange(today);
		}
	}
}
