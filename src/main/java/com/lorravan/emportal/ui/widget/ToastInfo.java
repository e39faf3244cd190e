/*
 * Keeps one process-wide Toast and lets callers set its text, position, duration and an optional
 * custom layout before showing it. getInstance creates the singleton lazily from an application
 * context. Once any setView overload has inflated the custom layout, setText and setToastText
 * write into that layout's content TextView instead of the Toast's own text, and nothing switches
 * it back.
 */
package com.lorravan.emportal.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.R;

/**
 * 系统吐司
 */
public class ToastInfo {
	/**
	 * Assigned by the constructor itself, and read without a lock on the fast path of getInstance.
	 */
	private static ToastInfo instance;

	private Toast toast;
	/**
	 * 自定义的视图
	 */
	private View  view;

	private ToastInfo(Context context) {
		// Registering here is why getInstance can discard the result of new.
		instance = this;
		// The Toast is built once with empty text and short duration; later calls only change its
		// text, view, gravity and duration.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static ToastInfo getInstance(Context appContext) {
		if(instance == null) {
			synchronized (ToastInfo.class) {
				if(instance == null) {
					if(appContext!=null) {
						// Uses the application context so the singleton holds no Activity. With a
						// null context it falls back to LorravanApplication.
						new ToastInfo((appContext.getApplicationContext()));
					} else {
						new ToastInfo(LorravanApplication.getInstance());
					}
				}
			}
		}

		return instance;
	}

	/**
	 * 设置内容显示
	 * @param s 字符串
	 * @return void
	 */
	public void setText(String s) {
		// Toast.setText works only on a toast whose view came from makeText, so after a custom
		// view is set the text must go to that view's TextView.
		if(view!=null) {
			TextView info = (TextView) view.findViewById(R.id.layout_toast_content);
			info.setText(s);
		} else {
			toast.setText(s);
		}
	}
	/**
	 * 设置内容显示
	 * @param id 资源文件中的字符
	 * @return void
	 */
	public void setText(int id) {
		if(view!=null) {
			TextView info = (TextView) view.findViewById(R.id.layout_toast_content);
			info.setText(id);
		} else {
			toast.setText(id);
		}
	}

	/**
	 * 显示吐司，正在显示时先取消
	 * @param duration
	 * @return void
	 */
	public void show(int duration) {
		// A toast already on screen is cancelled first, so the new duration and text start a fresh
		// showing.
		if(toast.getView().isShown()) {
			toast.cancel();
		}
		toast.setDuration(duration);
		toast.show();
	}
	/**
	 * 取消吐司
	 */
	public void cancel() {
		if(toast.getView().isShown()) {
			toast.cancel();
		}
	}

	/**
	 * 设置吐司位置  
	 * void
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		if(toast != null) {
			toast.setGravity(gravity, xOffset, yOffset);
		}
	}

	/**
	 * 自定义视图设置
	 * void
	 */
	public void setView(LayoutInflater inflater, int drawableIcon, int toastInfo) {
		if(toast != null) {
			// Storing the inflated view makes later setText calls target its content TextView.
			view = inflater.inflate(R.layout.layout_toast, null);
			ImageView icon = (ImageView) view.findViewById(R.id.layout_toast_icon);
			icon.setImageResource(drawableIcon);
			TextView info = (TextView) view.findViewById(R.id.layout_toast_content);
			info.setText(toastInfo);
			toast.setView(view);
		}
	}
	
	/**
	 * 自定义视图设置
	 * void
	 */
	public void setView(LayoutInflater inflater, BitmapDrawable drawableIcon, String toastInfo) {
		if(toast != null) {
			view = inflater.inflate(R.layout.layout_toast, null);
			ImageView icon = (ImageView) view.findViewById(R.id.layout_toast_icon);
			icon.setImageDrawable(drawableIcon);
			TextView info = (TextView) view.findViewById(R.id.layout_toast_content);
			info.setText(toastInfo);
			toast.setView(view);
		}
	}

	/**
	 * 自定义视图设置
	 * void
	 */
	public void setView(LayoutInflater inflater, int drawableIcon, String toastInfo) {
		if(toast != null) {
			view = inflater.inflate(R.layout.layout_toast, null);
			ImageView icon = (ImageView) view.findViewById(R.id.layout_toast_icon);
			icon.setImageResource(drawableIcon);
			TextView info = (TextView) view.findViewById(R.id.layout_toast_content);
			info.setText(toastInfo);
			toast.setView(view);
		}
	}

	/**
	 * 设置吐司文本
	 * void
	 */
	public void setToastText(String toastInfo) {
		if(toast != null) {
			// Like setText, this goes into the custom view's content TextView once a custom view
			// is set.
			setText(toastInfo);
		}
	}
	/**
	 * 自定义视图设置，只替换视图，不设置图标和文字
	 * void
	 */
	public void setView(LayoutInflater inflater, BitmapDrawable drawableIcon, int toastInfo) {
		// The view field is replaced as in the other overloads, so later setText calls fill this
		// layout's content TextView.
		if(toast != null) {
			view = inflater.inflate(R.layout.layout_toast, null);
			toast.setView(view);
		}
	}
}
