package com.lorravan.emportal.ui.daiban;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.widget.MainViewPager;
import com.lorravan.emportal.ui.widget.NewTopTabIndicator;

import lorravan.com.componentlibrary.base.MyBaseFragment;

import java.util.ArrayList;

/**
 * 我发起的 / 我关注的
 */
public class MineListFragment extends MyBaseFragment {
	private ArrayList<Fragment> pages;

	private MyAdapter mAdapter;
	private String[] titleArray;
	private ImageView mineDivider;
	private NewTopTabIndicator tabIndicatorMine;
	private MainViewPager viewPagerMine;
	private int todoFlag;
	public String modelName;



	@Override
	protected int getLayoutId() {
		return R.layout.mine_list_fragment;
	}

	@Override
	protected void initViews() {
		mineDivider = (ImageView) findViewById(R.id.imageview_mine_divider);
		tabIndicatorMine = (NewTopTabIndicator) findViewById(R.id.topTabIndicator_mine);
		viewPagerMine = (MainViewPager) findViewById(R.id.viewPager_mine);
		// A limit of 2 keeps both possible pages alive once created, so switching tabs does not
		// recreate them.
		viewPagerMine.setOffscreenPageLimit(2);
		viewPagerMine.setNoScroll(true);
		// pages is cleared rather than replaced when it already exists, so running initViews again
		// does not add the tabs a second time.
		if(pages==null){
			pages = new ArrayList<Fragment>();
		}else{
			pages.clear();
		}




		MineFaQiFragment mMineFaQiFragment=new MineFaQiFragment();
		MinePrevenanceFragment mMinePrevenanceFragment=new MinePrevenanceFragment();
		// Without arguments, isStartValue and isFavValue keep their default 0, which falls to the
		// last branch below and shows both tabs.
		if(getArguments()!=null){
			isFavValue = getArguments().getInt("isFavValue");
			isStartValue = getArguments().getInt("isStartValue");
			todoFlag = getArguments().getInt("todoFlag");
			modelName = getArguments().getString("modelName");
		}
		Bundle mBundle=new Bundle();
		mBundle.putInt("todoFlag",todoFlag);
		mBundle.putString("modelName",modelName);
		mMineFaQiFragment.setArguments(mBundle);
		mMinePrevenanceFragment.setArguments(mBundle);
		// The cases are exclusive: only start=1 gives the "我发起的" tab alone, only fav=1 gives
		// "我关注的" alone, and any other pair (both 1, both 0, other numbers) gives both tabs, titles
		// in the same order as pages.
		if(isStartValue==1&&isFavValue!=1){
			pages.add(mMineFaQiFragment);
			titleArray = new String[]{"我发起的"};
		}else if(isStartValue!=1&&isFavValue==1){
			pages.add(mMinePrevenanceFragment);
			titleArray = new String[]{"我关注的"};
		}else{
			pages.add(mMineFaQiFragment);
			pages.add(mMinePrevenanceFragment);
			titleArray = new String[]{"我发起的","我关注的"};
		}
		inittitles();
		mAdapter = new MyAdapter(getChildFragmentManager());
		viewPagerMine.setAdapter(mAdapter);

	}

	public void inittitles() {
		tabIndicatorMine.setCommonDataByColorRes(viewPagerMine, titleArray,
				R.color.color_title,R.color.color_ff888888);

	}

	/**
	 * Reads the outer pages list on each call, so count and items always match what initViews
	 * built.
	 */
	class MyAdapter extends FragmentPagerAdapter {


		public MyAdapter(FragmentManager fm) {

			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return pages.get(position);
		}

		@Override
		public int getCount() {

			return pages.size();
		}




	}

	private int isFavValue;
	private int isStartValue;

}
