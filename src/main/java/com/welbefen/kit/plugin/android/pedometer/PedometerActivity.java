/*
 * Shows and drives a step counter fed by the accelerometer. On creation it reads a per-user
 * preference value and shows part of it in the count view. The register button subscribes the
 * activity to accelerometer events and resets the view to 0. Each event's values go to the
 * StepDetector singleton, whose step callback writes the new count back to the view. The
 * unregister button and onDestroy stop the events, and the confirm button overwrites the stored
 * value with today's date and the typed text.
 */
package com.welbefen.kit.plugin.android.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbefen.kit.StepRecordUtils;
import com.welbefen.kit.DateHelper;
import com.welbefen.kit.HealthPreferences;
import com.welbefen.kit.R;
import com.welbefen.kit.StepDetector;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.internal.BaseActivity;

public class PedometerActivity extends BaseActivity implements
		SensorEventListener {

	private TextView mx_pedometer_count;// 记步数的控件
	private Button register;// 注册计步器
	private Button unRegister;// 反注册计步器
	private EditText edit_view;
	private Button confirm;
	/**
	 * Null until register is first clicked, which is why unRegisterSensor checks it before use.
	 */
	private SensorManager sensorManager;

	/**
	 * 注册计步器
	 */
	private void registerSensor() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor defaultSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		sensorManager.registerListener(this, defaultSensor,
				SensorManager.SENSOR_DELAY_UI);

		// The singleton keeps this listener, so each register click replaces the previous one; the
		// count view changes after a step only through this callback.
		StepDetector.getInstance().setStepListener(new StepListener() {
			@Override
			public void stepChange(int step) {
				mx_pedometer_count.setText(String.valueOf(step));
			}
		});
	}

	/**
	 * 反注册计步器
	 */
	private void unRegisterSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_pedometer_layout);
		mx_pedometer_count = (TextView) findViewById(R.id.mx_pedometer_count);
		register = (Button) findViewById(R.id.register);
		unRegister = (Button) findViewById(R.id.unRegister);
		edit_view = (EditText) findViewById(R.id.edit_view);
		confirm = (Button) findViewById(R.id.confirm);

		MXCurrentUser currentUser = MXAPI.getInstance(this).currentUser();
		// Without a current user the id is 0, so the key becomes the base key followed by 0.
		int userId = currentUser != null ? currentUser.getId() : 0;

		HealthPreferences sp = new HealthPreferences(this);
		String stepStr = sp.getString("health_sp_today_step"
				+ userId, "哈哈哈,获取失败");
		// The stored value is written by the confirm button below as DateHelper.today(), a comma
		// and the entered text; element 1 of the parsed result is what the view shows.
		String[] split = StepRecordUtils.parse(stepStr);
		mx_pedometer_count.setText(split[1]);

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerSensor();
				mx_pedometer_count.setText(String.valueOf(0));
			}
		});

		unRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unRegisterSensor();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String editStr = edit_view.getText().toString().trim();
				// Blank or whitespace-only input is stored as 0 rather than as an empty field.
				if (TextUtils.isEmpty(editStr)) {
					editStr = "0";
				}
				sp.putString("health_sp_today_step"
						+ userId, DateHelper.today() + "," + editStr);

			}
		});

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		StepDetector.getInstance().processSensorValues(values, this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so the sensor service stops delivering events to this
		// activity.
		unRegisterSensor();
		super.onDestroy();
	}

	public interface StepListener {
		public void stepChange(int step);
	}

}
