/*
 * Shows the users passed in under the systemUser argument as a list that can be searched and
 * ticked. initData wraps a copy of that list in one SYS_Department and binds it through
 * UserDetailChooseChildAdapter. It uses the views that initView looks up, so initView has to run
 * first. Each text change calls searchUser, which filters the full list on a worker thread and
 * swaps in a fresh adapter on the UI thread. Ticks that the adapter reports through checkUser are
 * passed on to the host activity.
 */
package com.lorravan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravan.adapter.UserDetailChooseChildAdapter;
import com.lorravan.addressbook.R;
import com.lorravan.app.CharacterParser;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragment;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.CallBackChoosePeople;
import com.lorravan.listener.CallCheckUserListener;
import com.lorravan.listener.ChildFragmentListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChooseSystemFragment extends BaseFragment implements CallCheckUserListener, ChildFragmentListener, TextWatcher {

	private ListView child_list;
	private CallBackChoosePeople mCallBackChoosePeople;
	/**
	 * The full list from the arguments; every search filters this list, never the previous result.
	 */
	private ArrayList<SYS_User> userList;
	/**
	 * One department object shared by every refresh; each refresh replaces its user list and hands
	 * it to a new adapter.
	 */
	private SYS_Department currentSYS_Department;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.ht_fragment_choose_system, container,
				false);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement CallBackChoosePeople fails here with a
			// ClassCastException.
			mCallBackChoosePeople = (CallBackChoosePeople) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().getClass().getName()
					+ " must implements interface MyListener");
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void initView() {

		child_list = (ListView) getView().findViewById(R.id.child_list);
		mCustomEditText=(CustomEditText) getView().findViewById(R.id.child_search_input);
		ll_no_neirong=(LinearLayout) getView().findViewById(R.id.ll_no_neirong);
	}

	private CharacterParser characterParser;

	@Override
	protected void initData() {

		Bundle arguments = getArguments();
		characterParser = CharacterParser.getInstance();
		// The arguments must hold a serializable ArrayList of users under systemUser.
		userList=(ArrayList<SYS_User>)arguments.getSerializable("systemUser");
		currentSYS_Department=new SYS_Department();
		currentSYS_Department.getSYS_DepartmentList().clear();
		currentSYS_Department.getSYS_User().clear();
		// The department gets its own copy, so later replacements never alter userList.
		currentSYS_Department.setSYS_User(new ArrayList<SYS_User>(userList));
		UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
				currentSYS_Department, this, false, getActivity(), this);
		mUserDetailChildAdapter.system = true;
		mCustomEditText.addTextChangedListener(this);
		//为listView设置动画
		Animation anim = new AlphaAnimation(0.0f,1.0f);
		anim.setDuration(500); //设置动画时间
		// Each row fades in over 500 ms and the next row starts half a duration later, so the
		// third row begins at 500 ms.
		LayoutAnimationController controller = new LayoutAnimationController(anim,0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		child_list.setLayoutAnimation(controller);
		child_list.setAdapter(mUserDetailChildAdapter);
	}

	@Override
	public void checkUser(SYS_User mUser, ArrayList<SYS_User> checkAllUser,
			boolean isCheck, ImageView ivAvatar, CheckBox mCb,
			TextView default_tv, boolean isImage) {
		Bitmap obmp = null;
		// Only a tick adds the user and snapshots the avatar's drawing cache into a bitmap stored
		// on the user. An untick removes nothing here and passes a null bitmap.
		if (isCheck) {
			checkAllUser.add(mUser);
			ivAvatar.setDrawingCacheEnabled(true);
			obmp = Bitmap.createBitmap(ivAvatar.getDrawingCache());
			ivAvatar.setDrawingCacheEnabled(false);
			mUser.setBitmap(obmp);
		}
		int i = 0;
		mCallBackChoosePeople.callBackChoosePeopleMessage(checkAllUser,
				checkAllUser.size(), obmp, ivAvatar, default_tv, isImage,
		mUser.getColor(), i, isCheck,mCb);
	}

	@Override
	public void checkDepartment(SYS_Department crrentDepartment,
			ArrayList<SYS_Department> checkDepartment, boolean isCheck,
			ImageView ivAvatar, CheckBox mCb) {

	}

	@Override
	public void notifyDataSetChanged(SYS_Department upSYS_Department,
			SYS_Department mSYS_Department) {

	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	}  

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//为用户模块搜索
		searchUser(s.toString(),userList);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	private CustomEditText mCustomEditText;
	private void searchUser(String filterStr, List<SYS_User> list) {
		List<SYS_User> filterDateList = new ArrayList<SYS_User>();
		List<SYS_User> mSearchList = new ArrayList<SYS_User>();
		// An empty query is handled at once on the calling thread: the no-content layout is hidden
		// and the full list is restored.
		if (TextUtils.isEmpty(filterStr)) {
			ll_no_neirong.setVisibility(View.GONE);
			currentSYS_Department.setSYS_User(new ArrayList<SYS_User>(userList));
			UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
					currentSYS_Department, this, false, getActivity(), this);
			child_list.setAdapter(mUserDetailChildAdapter);
		} else {

			new Thread(new Runnable() {
				@Override
				public void run() {
					for (SYS_User sortModel : list) {
						String name = sortModel.getFullName();
						String suoxie = sortModel.getSuoxie();
						String phone=sortModel.getMobile();
						// A user matches when the query occurs in the full name, or in suoxie as
						// is or lowercased, or when the getSelling form of the name starts with
						// it; the mobile number is checked last. The query itself is not
						// lowercased, so ab finds suoxie AB, but AB does not find suoxie ab.
						if (name.indexOf(filterStr.toString()) != -1
								|| suoxie.indexOf(filterStr.toString()) != -1
								|| suoxie.toLowerCase().indexOf(
										filterStr.toString()) != -1
								|| characterParser.getSelling(name)
								.startsWith(filterStr.toString())) {
							filterDateList.add(sortModel);
						}else if(phone.contains(filterStr)){
							filterDateList.add(sortModel);
						}
					}
					// 根据a-z进行排序
					Collections.sort(filterDateList,new PinyinComparators());
					// If the fragment was detached while the thread ran, there is no activity and
					// the result is dropped.
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					// Each keystroke starts its own thread and the threads can finish in any
					// order, so the text check below must pass before the list is replaced.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A result for text no longer in the input is dropped.
							if (!filterStr.equals(mCustomEditText.getText().toString())) {
								return;
							}
							currentSYS_Department.setSYS_User(new ArrayList<SYS_User>(filterDateList));
							UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
									currentSYS_Department, ChooseSystemFragment.this, false, activity, ChooseSystemFragment.this);
							child_list.setAdapter(mUserDetailChildAdapter);
						}
					});
				}
			}).start();
		}
	}

	@SuppressLint("DefaultLocale")
	public class PinyinComparators implements Comparator<SYS_User> {

		@SuppressLint("DefaultLocale")
		public int compare(SYS_User o1, SYS_User o2) {
			int result = 0;
			// Users sort only by the uppercased first letter of their header, with blank headers
			// first. Collections.sort is stable, so users who share a letter keep their filtered
			// order. For headers b and A, the initials B and A give a positive result, so A comes
			// first.
			String py1 = o1.getHeader();
			String py2 = o2.getHeader();
			// 判断是否为空""
			if (isEmpty(py1) && isEmpty(py2)) {
				result = 0;
			} else if (isEmpty(py1)) {
				result = -1;
			} else if (isEmpty(py2)) {
				result = 1;
			} else {
				String initial1 = "",initial2="";
				try{
					 initial1 = o1.getHeader().toUpperCase().substring(0, 1);
					 initial2 = o2.getHeader().toUpperCase().substring(0, 1);
				}catch (Exception e) {}
				result = initial1.compareTo(initial2);
			}
			return result;
		}

		private boolean isEmpty(String str) {
			return "".equals(str.trim());
		}
	}
	private LinearLayout ll_no_neirong;
}
