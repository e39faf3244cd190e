/*
 * Shows the current user's details across three swipeable tabs, with the user's full name in the
 * header. onCreate binds the tab labels, then fills a ViewPager with the message fragment held by
 * BookInit plus new work and file fragments. It also sizes a cursor image to a third of the screen
 * width and slides it as pages scroll. currentIndex, updated in onPageSelected, tells the scroll
 * handler which way the cursor is moving; page 0 starts out selected and highlighted.
 */
package com.lorravan.addressbook;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.adapter.MyFragmentPagerAdapter;
import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragment;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.domain.SYS_User;
import com.lorravan.fragment.UpdateUserDetailsMessageFragment;
import com.lorravan.fragment.UserDetailsFileFragment;
import com.lorravan.fragment.UserDetailsWorkFragment;
import com.lorravan.listener.AddressListener;
import com.lorravan.listener.BackHandledInterface;
import com.lorravan.listener.CallbackMX;

import java.util.ArrayList;

public class UserDetailsActivity extends BaseFragmentActivity implements AddressListener, BackHandledInterface {

	private ViewPager mPager;// 页卡内容
	private ArrayList<BaseFragment> fragmentList;// Fragment对象
	private TextView userName;

	private TextView tvPeopleMessage, tvWork, tvFile;
	private ImageView back;
	/**
	 * Taken from BookInit in onCreate and used for the full name shown in the header.
	 */
	private SYS_User currentSYS_Department;

	private CallbackMX mCallbackMX;
	private ImageView image;
	/**
	 * Page last reported by onPageSelected; it stays 0 until the first page change.
	 */
	private int currentIndex; // 当前页卡编号
	private int screenWidth;
	public String app_id = null;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters: the views must be found before the pager colours a label and before the
		// cursor width is set, and initData needs both userName and currentSYS_Department.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_fragment_user_details);
		currentSYS_Department = BookInit.getInstance().getCurrentUser();
		InitTextView();
		InitViewPager();
		initTabLineWidth();
		initData();
		mCallbackMX = BookInit.getInstance().getmCallbackMX();
	}

	public void initData() {
		app_id = getIntent().getStringExtra("app_id");
		// Appending "" makes a null full name show as the text "null" instead of failing.
		userName.setText(currentSYS_Department.getFullName() + "");

	}

	public void InitTextView() {
		tvPeopleMessage = (TextView) findViewById(R.id.tv_people_message);
		userName = (TextView) findViewById(R.id.tv_user_name);
		tvWork = (TextView) findViewById(R.id.tv_work);
		tvFile = (TextView) findViewById(R.id.tv_file);
		image = (ImageView) findViewById(R.id.cursor);
		back = (ImageView) findViewById(R.id.back);

		tvPeopleMessage.setOnClickListener(new TabClickListener(0));
		// The back image shares the tab listener, but its view id makes the click call finish
		// rather than change the page.
		back.setOnClickListener(new TabClickListener(0));
		tvWork.setOnClickListener(new TabClickListener(1));
		tvFile.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * 初始化ViewPager
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<BaseFragment>();
		UpdateUserDetailsMessageFragment mUserDetailsMessageFragment = BookInit.getInstance()
				.getmUserDetailsMessageFragment();
		UserDetailsFileFragment mUserDetailsFileFragment = new UserDetailsFileFragment();
		UserDetailsWorkFragment mUserDetailsWorkFragment = new UserDetailsWorkFragment();
		// List order sets page order: 0 details, 1 work, 2 file, matching the indexes given to the
		// tab listeners.
		fragmentList.add(mUserDetailsMessageFragment);
		fragmentList.add(mUserDetailsWorkFragment);
		fragmentList.add(mUserDetailsFileFragment);
		// 给ViewPager设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		tvPeopleMessage.setTextColor(Color.BLUE);
		// 设置当前页面为第一页
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
				Log.e("offset:", offset + "");
				if (currentIndex == 0 && position == 0) // 0->1
				{
					// The cursor moves by offset times a third of the screen, measured from the
					// current tab's left edge. With screenWidth 1080, moving off tab 0 at offset
					// 0.5 gives 0.5 * 360 + 0 = 180.
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
				} else if (currentIndex == 1 && position == 0) // 1->0
				{
					// When dragging back, position is the lower page and the margin is pulled left
					// of the current tab. With 1080, currentIndex 1 and offset 0.75: -0.25 * 360 +
					// 360 = 270. Other index and position pairs leave the margin unchanged.
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
				} else if (currentIndex == 1 && position == 1) // 1->2
				{
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
				} else if (currentIndex == 2 && position == 1) // 2->1
				{
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
				}
				image.setLayoutParams(lp);
			}

			public void onPageSelected(int position) {
				// Every label turns black first, so only the selected page's label ends up blue.
				resetTextView();
				switch (position) {
				case 0:
					tvPeopleMessage.setTextColor(Color.BLUE);
					break;
				case 1:
					tvWork.setTextColor(Color.BLUE);
					break;
				case 2:
					tvFile.setTextColor(Color.BLUE);
					break;
				}
				currentIndex = position;
			}
		});
	}

	/**
	 * 重置颜色
	 */
	private void resetTextView() {
		tvPeopleMessage.setTextColor(Color.BLACK);
		tvWork.setTextColor(Color.BLACK);
		tvFile.setTextColor(Color.BLACK);
	}

	@SuppressWarnings("deprecation")
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
		// The cursor spans one of the three tabs; integer division drops any remainder, so a width
		// of 1081 gives 360.
		lp.width = screenWidth / 3;
		image.setLayoutParams(lp);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.main, menu1);
		return true;
	}

	private void initContent() {

	}

	public class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			if (v.getId() == R.id.back) {
				finish();
			} else {
				mPager.setCurrentItem(index);
			}
		}

	}

	public BaseFragment mBaseFragment;

	@Override
	public void onBackPressed() {
		// Back closes the screen directly; the fragment recorded by setSelectedFragment is not
		// asked first.
		finish();
	}

	@Override
	public void onClickChild(BaseFragment f) {

	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		this.mBaseFragment = selectedFragment;
	}
}
