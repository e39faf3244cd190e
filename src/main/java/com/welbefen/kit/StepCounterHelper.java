package com.welbefen.kit;

import android.content.Context;

/**
 * Turns the step counter sensor's total (steps since the device started) into today's steps: the
 * difference to the previous reading is added to today's record. After setFinished(true) (the
 * service is being stopped) readings are ignored.
 */
public class StepCounterHelper {

	private static StepCounterHelper instance;

	private float lastTotal = -1;
	private boolean finished = false;

	public static synchronized StepCounterHelper getInstance() {
		if (instance == null) {
			instance = new StepCounterHelper();
		}
		return instance;
	}

	public void onStepCount(float total, Context context) {
		if (finished) {
			return;
		}
		// The first reading (or one below the last after a restart of the device) is the base.
		if (lastTotal < 0 || total < lastTotal) {
			lastTotal = total;
			return;
		}
		int delta = (int) (total - lastTotal);
		if (delta > 0) {
			lastTotal = total;
			StepDetector.getInstance().addSteps(context, delta);
		}
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
