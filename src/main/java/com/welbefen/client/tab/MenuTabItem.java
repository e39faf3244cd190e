package com.welbefen.client.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One tab of the main tab bar (ClientTabActivity): icon and title of the app it opens, a red dot
 * marker (e.g. new to-do items) and a number marker. The tab host finds it by its tag.
 */
public class MenuTabItem extends LinearLayout {

	private final ApplicationAllEnum buttomEnum;
	private final AppInfo mAppInfo;
	private final String tag;
	private final ImageView iconView;
	private final TextView titleView;
	private final View marker;
	private final TextView numberMarker;

	public MenuTabItem(Context context, ApplicationAllEnum buttomEnum) {
		super(context);
		this.buttomEnum = buttomEnum;
		// The enum constant is shared and its app info replaced by later lookups: keep this tab's.
		this.mAppInfo = buttomEnum.mAppInfo;
		this.tag = buttomEnum.name() + "_" + (mAppInfo != null ? mAppInfo.getApp_id() : buttomEnum.tab_item_id);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int pad = dp(4);
		setPadding(pad, pad, pad, pad);

		FrameLayout iconFrame = new FrameLayout(context);
		iconView = new ImageView(context);
		iconFrame.addView(iconView, new FrameLayout.LayoutParams(dp(26), dp(26), Gravity.CENTER));
		marker = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		marker.setBackground(dot);
		marker.setVisibility(GONE);
		iconFrame.addView(marker, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));
		numberMarker = new TextView(context);
		GradientDrawable badge = new GradientDrawable();
		badge.setCornerRadius(dp(8));
		badge.setColor(Color.RED);
		numberMarker.setBackground(badge);
		numberMarker.setTextColor(Color.WHITE);
		numberMarker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		numberMarker.setGravity(Gravity.CENTER);
		numberMarker.setMinWidth(dp(16));
		numberMarker.setVisibility(GONE);
		iconFrame.addView(numberMarker, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
		addView(iconFrame, new LayoutParams(dp(36), dp(30)));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(buttomEnum.name);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (!TextUtils.isEmpty(buttomEnum.url) && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(buttomEnum.url, iconView);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public ApplicationAllEnum getButtomEnum() {
		return buttomEnum;
	}

	/**
	 * The tab's tag in the tab host.
	 */
	@Override
	public String getTag() {
		return tag;
	}

	public AppInfo getmAppInfo() {
		return mAppInfo;
	}

	public void showMarker() {
		marker.setVisibility(VISIBLE);
	}

	public void hideMarker() {
		marker.setVisibility(GONE);
	}

	public void showNumberMarker(int number) {
		numberMarker.setText(number > 99 ? "99+" : String.valueOf(number));
		numberMarker.setVisibility(VISIBLE);
	}

	public void hideNumberMarker() {
		numberMarker.setVisibility(GONE);
	}
}
