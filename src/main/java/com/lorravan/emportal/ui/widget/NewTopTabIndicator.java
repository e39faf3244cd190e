/*
 * Builds a horizontal, scrollable strip of text tabs from a title array and keeps it in step with
 * an optional ViewPager. setCommonData, or its color-resource variant, stores the pager, titles
 * and colors and then builds the strip, so no tab exists before it is called. A tab click either
 * moves the pager, whose page-change callback returns to onPageSelected, or calls onPageSelected
 * directly when there is no pager. onPageSelected notifies the OnPageSelect listener, then
 * selectTab scrolls the strip toward the selected tab and recolors every tab, showing only the
 * selected tab's cursor. Highlight colors depend on the color_style of the portal record read once
 * in the constructor.
 */
package com.lorravan.emportal.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.R;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.EmpPortal;

/**
 * 自定义 TabIndicator
 */
@SuppressWarnings("deprecation")
public class NewTopTabIndicator extends FrameLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private int currIndex = 0;
	private int tabNum = 0;
	// 屏幕宽度
	private int mScreenWidth;
	// Tab前后的添加边距
	private int mMarginLeft = 0, mMarginRight = 0;

	// 选中时的光标
	private ImageView cursor;
	// 选中时显示的LinearLayout
	private LinearLayout mBackground;
	// 前后填充的view
	private View mLeftBackground, mRightBackground;
	// TextView父容器
	private LinearLayout layout;

	/**
	 * Optional callback told of each selection; the view it receives is the last clicked tab,
	 * which is null if no tab has been clicked yet.
	 */
	private OnPageSelect mOnPageSelect;
	// 当Tab超过屏幕长度时滚动标题栏
	private HorizontalScrollView head_scrollview;
	private Context context;

	public void setmOnPageSelect(OnPageSelect mOnPageSelect) {
		this.mOnPageSelect = mOnPageSelect;
	}

	public OnPageSelect getmOnPageSelect() {
		return mOnPageSelect;

	}

	public NewTopTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(context);
		// May be null; each use of empPortal checks for null and then falls back to the default
		// colors.
		empPortal = mAppliationCenterDao.getPortalId();
	}

	// 选中时的颜色
	private int selectColor;
	// 默认颜色
	private int defaultColor;
	private final EmpPortal empPortal;
	/**
	 * TAB的设置
	 * 
	 * @param mViewPager
	 * @param titleArray
	 *            TAB标题
	 * @param selectColor
	 *            选中时的颜色
	 * @param defaultColor
	 *            默认颜色
	 */
	public void setCommonData(ViewPager mViewPager, String[] titleArray,
			int selectColor, int defaultColor) {
		// The titles must be stored before initTab runs, because it reads their count and text.
		this.mViewPager = mViewPager;
		this.titleArray = titleArray;
		this.selectColor = selectColor;
		this.defaultColor = defaultColor;
		initTab(context);
	}

	/**
	 * Tab 左右边距的设置
	 * 
	 * @param mMarginLeft
	 *            左边距
	 * @param mMarginRight
	 *            右边距
	 */
	public void setMarginLR(int mMarginLeft, int mMarginRight) {
		this.mMarginLeft = mMarginLeft;
		this.mMarginRight = mMarginRight;

	}

	/**
	 * TAB的设置
	 * 
	 * @param mViewPager
	 * @param titleArray
	 *            TAB标题
	 * @param resSelectColor
	 *            选中时的颜色的资源文件
	 * @param resDefaultColor
	 *            默认颜色的资源文件
	 */
	public void setCommonDataByColorRes(ViewPager mViewPager,
			String[] titleArray, int resSelectColor,
			int resDefaultColor) {
		// Resolves both color resource ids to color values and delegates, so both setters leave
		// the indicator in the same state.
		this.setCommonData(mViewPager, titleArray,
				context.getResources().getColor(resSelectColor),
				context.getResources().getColor(resDefaultColor));
	}

	private ViewPager mViewPager;
	private String[] titleArray = new String[] {};

	private void initTab(Context context) {
		// The layout is inflated into this view before InitTextView and InitImageView look up its
		// children by id.
		tabNum = titleArray.length;
		View.inflate(context, R.layout.layout_newtabindicator, this);
		InitTextView();
		InitImageView();

		if (mViewPager != null) {
			// Registers this indicator so page changes made by swiping also reach onPageSelected.
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(0);
		}
		// The cast requires an Activity context; the screen width read here is what selectTab uses
		// to center the selected tab.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		mScreenWidth = dm.widthPixels;
	}

	/**
	 * 初始化显示能滚动的标题
	 */
	private void InitTextView() {
		layout = (LinearLayout) findViewById(R.id.linearLayout_newtabindicator_bar);
		head_scrollview = (HorizontalScrollView) findViewById(R.id.head_scrollview);

		for (int i = 0; i < tabNum; i++) {
			// Each tab's layout weight is its title length, so spare row width is shared in
			// proportion to title length; titles "News" and "Notice" get weights 4 and 6.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					titleArray[i].length());
			View view = View.inflate(context,
					R.layout.layout_newtabtitle_item, null);
			// Only when there are more than three tabs does each one get 10dp margins on both
			// sides.
			if(tabNum >3)
			params.setMargins(DeviceUtils.dip2px(context, 10), 0,
					DeviceUtils.dip2px(context, 10), 0);
			
			TextView textView = (TextView) view.findViewById(R.id.tab_indicator_first);
			
			// Only the first tab starts highlighted, in a fixed color chosen by color_style; the
			// others start in another fixed color until selectTab recolors them.
			if(empPortal!=null && empPortal.color_style == 3 && i == 0) {
				textView.setTextColor(Color.parseColor("#DC5656"));
			} else if(i == 0) {
				textView.setTextColor(Color.parseColor("#297BFB"));
			} else {
				textView.setTextColor(Color.parseColor("#ff555555"));
			}

			textView.setText(titleArray[i]);
			// The tag is the tab index, which onClick parses back into a page number.
			textView.setTag(i);
			params.gravity = Gravity.CENTER_VERTICAL;
			textView.setOnClickListener(this);
			layout.addView(view, params);

		}
	}

	private View view;

	/**
	 * 初始化显示光标
	 */
	private void InitImageView() {
		cursor = (ImageView) this
				.findViewById(R.id.imageview_newtabindicator_cursor);
		mBackground = (LinearLayout) findViewById(R.id.linearLayout_newtabindicator_background);
		mLeftBackground = findViewById(R.id.v_newtabindicator_left);
		mRightBackground = findViewById(R.id.v_newtabindicator_right);
		// Selects tab 0 as soon as the strip is built, matching the pager's setCurrentItem(0) in
		// initTab.
		selectTab(0);
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null) {
			// The clicked view is kept so onPageSelected, reached through the pager listener or
			// called directly without a pager, can hand it to OnPageSelect.
			this.view = view;
			if (mViewPager != null) {
				mViewPager.setCurrentItem(Integer.parseInt(tag.toString()),
						true);
			} else {
				onPageSelected(Integer.parseInt(tag.toString()));
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	private void selectTab(int tab_postion) {
		// Every pass computes the same target: the scroll offset that puts the selected tab's
		// center at the screen center, e.g. left 600, width 200, screen 720 gives 600 + 100 - 360
		// = 340.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View checkView = layout.getChildAt(tab_postion);
			int tabWidth = checkView.getMeasuredWidth();
			int tabLeft = checkView.getLeft();
			int targetScrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
			head_scrollview.smoothScrollTo(targetScrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < layout.getChildCount(); j++) {
			View checkView = layout.getChildAt(j);
			TextView tv = (TextView) checkView
					.findViewById(R.id.tab_indicator_first);
			// Each tab item carries its own cursor image, found inside that item, so only the
			// selected item's cursor is made visible.
			ImageView imageView = (ImageView) checkView.findViewById(R.id.imageview_newtabindicator_cursor);
			if (j == tab_postion) {
				// color_style 3 uses form_bg_user_red for the text and cursor; every other style,
				// or a null portal, uses form_bg_user.
				if(empPortal!=null && empPortal.color_style == 1) {
					imageView.setBackgroundColor(context.getResources().getColor(R.color.form_bg_user));
					tv.setTextColor(context.getResources().getColor(R.color.form_bg_user));
				} else if(empPortal!=null && empPortal.color_style == 3){
					imageView.setBackgroundColor(context.getResources().getColor(R.color.form_bg_user_red));
					tv.setTextColor(context.getResources().getColor(R.color.form_bg_user_red));
				} else {
					imageView.setBackgroundColor(context.getResources().getColor(R.color.form_bg_user));
					tv.setTextColor(context.getResources().getColor(R.color.form_bg_user));
					
				}
				imageView.setVisibility(View.VISIBLE);
			} else {
				// Unselected tabs take the defaultColor passed to setCommonData.
				tv.setTextColor(defaultColor);
				imageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The listener is told first, before the pager and tab colors are updated.
		if (mOnPageSelect != null)
			mOnPageSelect.onPageSelect(view, position);
		if (mViewPager != null)
			mViewPager.setCurrentItem(position);
		// Any exception from selectTab is dropped, so currIndex still records the new position.
		try {
			selectTab(position);
		} catch (Exception e) {

		}
		currIndex = position;
	}

	public interface OnPageSelect {
		public void onPageSelect(View view, int position);
	}
}
