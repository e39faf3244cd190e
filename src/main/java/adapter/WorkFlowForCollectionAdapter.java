/*
 * Supplies one page fragment for each entry of the child-type list given at construction, so the
 * page count is that list's size. getItem first returns a fragment still held in the
 * weak-reference cache for that position. Otherwise makeModule builds one, passing the tab at the
 * same position in tabs when there is one, and the result is cached. isTabForm and tabFormCount
 * read the same child-type list.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragment.ScheduleFormFragment;

import lorravan.com.componentlibrary.base.BaseFragment;
import lorravan.com.componentlibrary.entity.InfoTab;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkFlowForCollectionAdapter extends FragmentPagerAdapter {
	public static final int TAB_FORM = 0;
	public static final int TAB_TEXT = 1;
	public static final int TAB_ATTACHMENT = 2;
	public static final int TAB_FLOW = 3;

	private Context mContext;
	private FragmentManager mFm;
	/**
	 * Keyed by page position; weak references let a fragment be collected, after which getItem
	 * builds a new one.
	 */
	private HashMap<Integer, WeakReference<BaseFragment>> mFragments = new HashMap<Integer, WeakReference<BaseFragment>>();
	private int mChildCount = 0;
	private List<ChildType> mChildIndex = new ArrayList<ChildType>();
	public List<InfoTab> tabs;
	public static String[] Type = new String[] {};
	private String currentDocId;
	public String app_id;
	private int com_workflow_mobileconfig_include_options;

	public WorkFlowForCollectionAdapter(Context context, FragmentManager fm,
			List<ChildType> list) {
		super(fm);
		// Entries are copied, so later changes to the caller's list do not change the page count.
		mChildIndex.addAll(list);
		mContext = context.getApplicationContext();
		mFm = fm;
	}

	public WorkFlowForCollectionAdapter(Context context, FragmentManager fm,
			List<ChildType> list, String docid, List<InfoTab> infotabs,
			String appid, int com_workflow_mobileconfig_include_options) {
		super(fm);
		mChildIndex.addAll(list);
		mContext = context.getApplicationContext();
		mFm = fm;
		tabs = infotabs;
		currentDocId = docid;
		this.app_id = appid;
		this.com_workflow_mobileconfig_include_options = com_workflow_mobileconfig_include_options;
	}

	@SuppressWarnings("unused")
	@Override
	public Fragment getItem(int position) {
		if (mFragments.containsKey(position)) {
			WeakReference<BaseFragment> mFr = mFragments.get(position);
			// A reference whose fragment was already collected falls through here and the fragment
			// is rebuilt.
			if (mFr != null && mFr.get() != null) {
				return mFr.get();
			}
		}
		BaseFragment mFr = null;
		// A position past the end of tabs, or a null tabs as left by the first constructor, gets a
		// null tab; for example, three child types and two tabs give position 2 a null tab.
		if (tabs != null && position < tabs.size()) {
			mFr = makeModule(position, tabs.get(position));
		} else {
			mFr = makeModule(position, null);
		}
		if (mFr != null) {
			WeakReference<BaseFragment> mWr = new WeakReference<BaseFragment>(
					mFr);
			mFragments.put(position, mWr);
		}
		return mFr;
	}

	private BaseFragment makeModule(int position, InfoTab infotab) {
		BaseFragment mModule = null;
		// The schedule-form case and the default build the same fragment type, so each position
		// yields a ScheduleFormFragment.
		switch (mChildIndex.get(position)) {
		case TAB_SCHEDULE_FORM:
			mModule = new ScheduleFormFragment(infotab, app_id,
					com_workflow_mobileconfig_include_options);
			break;

		default:
			mModule = new ScheduleFormFragment(infotab, app_id,
					com_workflow_mobileconfig_include_options);
		}
		return mModule;
	}

	/**
	 * 页签类型
	 */
	public enum ChildType {
		TAB_FORM, // 表单
		TAB_TEXT, // 正文
		TAB_ATTACHMENT, // 附件
		TAB_FLOW, // 流程
		TAB_START_FORM, // 发起页面表单
		TAB_AIP, // 单AIP
		TAB_URL,
		TAB_DOCAIP, // 文档类型的AIP
		TAB_OFD_DOC,
		TAB_OFD_FORM, // ofd表单
		TAB_SCHEDULE_FORM//日程详情
	}

	@Override
	public int getCount() {
		return mChildIndex.size();
	}

	public boolean isTabForm() {
		return mChildIndex.contains(ChildType.TAB_FORM);
	}

	// 返回第一个表单页签的位置，没有时返回0
	public int tabFormCount() {
		// For [TAB_TEXT, TAB_FORM] this returns 1; a list with no form tab and one with a form tab
		// first both return 0, and isTabForm tells these apart.
		for (int n = 0; n < mChildIndex.size(); n++) {
			if (mChildIndex.get(n) == ChildType.TAB_FORM) {
				return n;
			}
		}
		return 0;
	}
}
