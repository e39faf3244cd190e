/*
 * Shows a department tree as a browsable list from which the user picks people or departments,
 * with a search box that filters the current level. initData loads the root department on a worker
 * thread, and onComplete then shows it on the UI thread and fills the per-department user cache.
 * notifyDataSetChanged moves down one level by pushing the department being left onto
 * upSYS_DepartmentList, while onBackPressed and onAKeyBackPressed pop back up.
 * currentSYS_Department, userAllList and departmentAll are shared by navigation, search and the
 * cache, and each level change replaces them. Selections go to the host activity through
 * CallBackChoosePeople, which onAttach requires, and the views and mode set in initView must exist
 * before initData runs.
 */
package com.lorravan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravan.adapter.UserDetailChooseChildAdapter;
import com.lorravan.addressbook.ChooseGeneralActivity;
import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.CharacterParser;
import com.lorravan.app.Constant;
import com.lorravan.base.BaseFragment;
import com.lorravan.dao.SYS_DepartmentDAO;
import com.lorravan.dao.SYS_UserDAO;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.CallBackChoosePeople;
import com.lorravan.listener.CallCheckUserListener;
import com.lorravan.listener.ChildFragmentListener;
import com.lorravan.myApplication.BaseApplication;
import com.lorravan.myEnum.ChooseWayEnum;
import com.lorravan.unit.DensityUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserChooseChildFragment extends BaseFragment implements
		ChildFragmentListener,TextWatcher, View.OnClickListener,CallCheckUserListener {
	private TextView pro_count;
	private FrameLayout pro_frame;
	private TextView pro_all;
	private ProgressBar progress_;
	// 部门view
	private ListView child_list;
	// 部门头部view
	private TextView tv_child_name;
	private ImageView iv_no_book;
	// 搜索框
	private EditText child_search_input;
	private LinearLayout ll_no_neirong;
	private TextView tv_no_neirong;
	private ImageView btn_daiban_person;
	private ImageButton title_right_new_function;
	private BaseApplication myApp;
	/** 存储所有的部门 */
	ArrayList<SYS_Department> departmentAll;
	/** 当前部门人员集合缓存 */
	private Map<String, ArrayList<SYS_User>> currentDepartmentAllUserListCache = new HashMap<String, ArrayList<SYS_User>>();

	/** 当前部门对象 */
	private SYS_Department currentSYS_Department;
	/** 当前部门人员的集合 */
	private ArrayList<SYS_User> userAllList;
	/** 当前部门的上级部门集合 */
	private ArrayList<SYS_Department> upSYS_DepartmentList;
	private ChooseWayEnum mChooseWayEnum;
	private CharacterParser characterParser;
	private CallBackChoosePeople mCallBackChoosePeople;
	/**
	 * Row height in pixels passed to the selection callbacks; it starts as 50 dp converted by
	 * DensityUtil and is replaced in onComplete by the measured height of the first list row.
	 */
	private int itemHight;

	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.ht_fragment_choose_contactlist,
				container, false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		Bundle bundle = getArguments();

		super.onActivityCreated(savedInstanceState);
	}

	// 初始化变量
	@Override
	protected void initView() {
		// Default row height used until onComplete can measure a real row.
		itemHight = DensityUtil.dip2px(getActivity(), 50);
		// The mode is read once here; initData, notifyDataSetChanged and searchUser all switch on
		// it, so it must be set before they run.
		mChooseWayEnum = BookInit.getInstance().getChooseWayEnum();
		iv_no_book = (ImageView) getView().findViewById(R.id.iv_no_book);
		btn_daiban_person = (ImageView) getView().findViewById(
				R.id.btn_daiban_person);
		title_right_new_function = (ImageButton) getView().findViewById(
				R.id.title_right_new_function);
		// 当前部门上层部门集合
		upSYS_DepartmentList = new ArrayList<SYS_Department>();

		progress_ = (ProgressBar) getView().findViewById(R.id.progress_);

		pro_count = (TextView) getView().findViewById(R.id.pro_count);
		pro_all = (TextView) getView().findViewById(R.id.pro_all);
		pro_frame = (FrameLayout) getView().findViewById(R.id.pro_frame);

		child_list = (ListView) getView().findViewById(R.id.child_list);

		tv_child_name = (TextView) getView().findViewById(R.id.tv_child_name);

		child_search_input = (EditText) getView().findViewById(
				R.id.child_search_input);

		ll_no_neirong = (LinearLayout) getView().findViewById(
				R.id.ll_no_neirong);

		tv_no_neirong = (TextView) getView().findViewById(R.id.tv_no_neirong);

	}

	/**
	 * Builds a new department holding new lists and new String copies of the code, parent and
	 * names, then makes it current; the department and user objects inside the lists are still
	 * shared. All four strings and both lists must be non-null, since addAll and the String copy
	 * constructor throw on null.
	 */
	public void copyDepartment(SYS_Department parentSYS_Department) {
		if (parentSYS_Department != null) {
			SYS_Department mNewSYS_Department = new SYS_Department();
			List<SYS_Department> SYS_DepartmentList = new ArrayList<SYS_Department>();
			SYS_DepartmentList.addAll(parentSYS_Department
					.getSYS_DepartmentList());
			// 当前部门人员集合
			List<SYS_User> SYS_User = new ArrayList<SYS_User>();
			SYS_User.addAll(parentSYS_Department.getSYS_User());
			// 当前部门ID
			String code = new String(parentSYS_Department.getDepartmentCode());
			String ParentDepartment = new String(
					parentSYS_Department.getParentDepartment());
			String ShortName = new String(parentSYS_Department.getShortName());
			String FullName = new String(parentSYS_Department.getFullName());

			mNewSYS_Department.setDepartmentCode(code);
			mNewSYS_Department.setParentDepartment(ParentDepartment);
			mNewSYS_Department.setShortName(ShortName);
			mNewSYS_Department.setFullName(FullName);
			mNewSYS_Department.setSYS_User(SYS_User);
			mNewSYS_Department.setSYS_DepartmentList(SYS_DepartmentList);
			this.currentSYS_Department = mNewSYS_Department;
		}
	}

	// 初始化数据，加载通讯录
	@Override
	protected void initData() {
		progress_.setVisibility(View.GONE);
		myApp = BaseApplication.getApplication(getActivity());

		child_search_input.addTextChangedListener(this);
		btn_daiban_person.setOnClickListener(this);
		title_right_new_function.setOnClickListener(this);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// 当前部门人员集合
		userAllList = new ArrayList<SYS_User>();

		departmentAll = new ArrayList<SYS_Department>();
		// Only DEPARTMENTCHOOSE changes the hint; the other modes keep the hint set in the layout.
		switch (mChooseWayEnum) {
		case DEPARTMENTCHOOSE:
			child_search_input.setHint("按部门/拼音");
			break;
		}
		// Search stays disabled until onComplete has a loaded tree and a filled userAllList to
		// filter.
		child_search_input.setEnabled(false);
		final SYS_DepartmentDAO mSYS_DepartmentDAO = new SYS_DepartmentDAO(getActivity(),null);
		// The database work runs off the UI thread; onComplete posts the result back. If
		// ParseException is thrown, onComplete is not called, so the input stays disabled and
		// callBackProGone is never sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 根部门编号未设置时从数据库读取
					if (Constant.ROOTNODE_STRINGID.equals("")) {
						// The looked-up code is kept in the static Constant field, so later loads
						// skip this query.
						Constant.ROOTNODE_STRINGID = mSYS_DepartmentDAO.departmentCode(BookInit.getInstance().getPortalId());
					}
					currentSYS_Department = mSYS_DepartmentDAO.getDepartments(Constant.ROOTNODE_STRINGID, new SYS_Department(), "");
					onComplete();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CallBackChoosePeople; otherwise attaching fails with a
		// ClassCastException naming the activity class.
		try {
			mCallBackChoosePeople = (CallBackChoosePeople) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().getClass().getName()
					+ " must implements interface MyListener");
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true when the fragment handled back itself, by clearing the search or moving up
		// one level. It returns false when the search is empty and the stack is empty, so the
		// caller can handle back.
		boolean isOnBack = false;
		if (child_search_input != null) {
			// 有搜索内容点击返回按钮清理内容
			if (!TextUtils.isEmpty(child_search_input.getText().toString())) {
				// Setting the text fires onTextChanged, which calls searchUser with an empty
				// string and restores the unfiltered list.
				child_search_input.setText("");
				isOnBack = true;
			} else {
				// 有上级部门点击返回按钮
				if (upSYS_DepartmentList.size() > 0) {
					// 当前选择的上级部门
					if (upSYS_DepartmentList.size() == 1) {
						// A stack of size one means the department being returned to is the root,
						// so the header is hidden. Example: after entering A from root R and then
						// B from A, the stack is [R, A]. The first back shows A's name and pops to
						// [R]. The second back hides the header and pops to an empty stack.
						tv_child_name.setVisibility(View.GONE);
						((ChooseGeneralActivity) getActivity()).setGone();
					} else {
						tv_child_name.setText(""
								+ upSYS_DepartmentList.get(
										upSYS_DepartmentList.size() - 1)
										.getFullName());
						tv_child_name.setVisibility(View.VISIBLE);
					}
					iv_no_book.setVisibility(View.GONE);
					child_list.setVisibility(View.VISIBLE);
					UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
							upSYS_DepartmentList.get(upSYS_DepartmentList
									.size() - 1), UserChooseChildFragment.this,
							false, getActivity(), this);
					child_list.setAdapter(mUserDetailChildAdapter);
					// Fresh lists are needed because addUserListCache appends into them, and on a
					// cache miss the userAllList object itself is stored in the cache. Reusing the
					// old list would add this level's users to the previous department's cached
					// entry.
					userAllList = new ArrayList<SYS_User>();
					departmentAll = new ArrayList<SYS_Department>();
					// The top of the stack is the parent that notifyDataSetChanged pushed on
					// entry, so it becomes current before it is popped.
					currentSYS_Department = upSYS_DepartmentList
							.get(upSYS_DepartmentList.size() - 1);
					addUserListCache(currentSYS_Department);
					upSYS_DepartmentList.remove(upSYS_DepartmentList.size() - 1);
					isOnBack = true;
				}
			}
		}
		return isOnBack;
	}

	/**
	 * Jumps straight back to the root, which is always the first element pushed, and empties the
	 * whole stack in one step.
	 */
	public void onAKeyBackPressed() {
		// 当前选择的上级部门
		if (upSYS_DepartmentList.size() > 0) {
			tv_child_name.setVisibility(View.GONE);
			iv_no_book.setVisibility(View.GONE);
			child_list.setVisibility(View.VISIBLE);
			UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
					upSYS_DepartmentList.get(0),
					UserChooseChildFragment.this, false,
					getActivity(), this);
			child_list.setAdapter(mUserDetailChildAdapter);
			userAllList = new ArrayList<SYS_User>();
			departmentAll = new ArrayList<SYS_Department>();
			currentSYS_Department = upSYS_DepartmentList.get(0);
			addUserListCache(currentSYS_Department);
			upSYS_DepartmentList.clear();
		}
	}

	@Override
	public void notifyDataSetChanged(SYS_Department upSYS_Department,
			SYS_Department mSYS_Department) {
		// Kept so that a refused move in DEPARTMENTCHOOSE mode can restore the current department.
		SYS_Department previousSYS_Department = currentSYS_Department;
		// 把当前要进入的部门进行赋值给当前部门
		currentSYS_Department = mSYS_Department;
		switch (mChooseWayEnum) {
		case DEPARTMENTCHOOSE:
			// In department mode the entered department's own user list is cleared on the shared
			// tree object, so only subdepartments are listed and searched.
			currentSYS_Department.getSYS_User().clear();
			break;
		}
		// 如果当前部门无子类
		if (currentSYS_Department.getSYS_DepartmentList() == null
				|| currentSYS_Department.getSYS_DepartmentList().size() == 0) {
			boolean isflag = false;
			switch (mChooseWayEnum) {
			case DEPARTMENTCHOOSE:
				isflag = true;
				break;
			}
			// In DEPARTMENTCHOOSE mode a department with no subdepartments cannot be entered: the
			// current department is restored, and nothing is pushed or redrawn. In the other modes
			// a leaf is entered and may show the empty image.
			if (isflag) {
				currentSYS_Department = previousSYS_Department;
				return;
			}
		}

		tv_child_name.setText("" + mSYS_Department.getFullName());
		tv_child_name.setVisibility(View.VISIBLE);
		// Pushed only after the move is accepted, so the stack depth always equals the number of
		// levels below the root.
		upSYS_DepartmentList.add(upSYS_Department);
		// 部门有子部门或人员时才展示列表
		if (currentSYS_Department.getSYS_DepartmentList() == null
				|| currentSYS_Department.getSYS_User() == null
				|| (currentSYS_Department.getSYS_DepartmentList().size() + currentSYS_Department
						.getSYS_User().size()) == 0) {
			iv_no_book.setVisibility(View.VISIBLE);
			child_list.setVisibility(View.GONE);

		} else {
			iv_no_book.setVisibility(View.GONE);
			child_list.setVisibility(View.VISIBLE);
		}

		UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
				mSYS_Department, UserChooseChildFragment.this, false,
				getActivity(), this);
		child_list.setAdapter(mUserDetailChildAdapter);
		// Reset before addUserListCache for the same reason as in onBackPressed.
		userAllList = new ArrayList<SYS_User>();
		departmentAll = new ArrayList<SYS_Department>();
		addUserListCache(currentSYS_Department);
		((ChooseGeneralActivity) getActivity()).setVisible();
	}

	/**
	 * 当前部门人员集合（参数）添加到（后）部门人员集合缓存中
	 * 
	 * @param currentSYS_Department
	 */
	public void addUserListCache(SYS_Department currentSYS_Department) {
		// departmentAll is rebuilt on every call by appending, so callers must reset it first.
		// Users are cached by department code: the first visit collects them through getAllUser
		// into userAllList and stores that same list, and later visits reuse it without reloading.
		// Departments that share a code share one entry.
		if (currentSYS_Department != null) {
			// 存储所有的部门
			getAllDepartment(currentSYS_Department);
			if (currentDepartmentAllUserListCache.get(currentSYS_Department
					.getDepartmentCode()) == null) {
				// 存储所有用户
				getAllUser(currentSYS_Department);
				// 集合缓存
				currentDepartmentAllUserListCache.put(
						currentSYS_Department.getDepartmentCode(), userAllList);

			} else {
				userAllList = currentDepartmentAllUserListCache
						.get(currentSYS_Department.getDepartmentCode());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Called on every edit, including the clearing done by onBackPressed. It always filters the
	 * current userAllList, so a search covers only the department being shown.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 根据输入框中的值进行对数据的查询，显示符合要求的数据
		searchUser(s.toString(), userAllList);
	}

	/**
	 * True while a non-empty search is on screen; the posted search result reads it again before
	 * replacing the list.
	 */
	boolean isSoso = false;

	/**
	 * 
	 * 搜索人员
	 * 
	 * @param filterStr
	 * @param list
	 */
	private void searchUser(final String filterStr, final List<SYS_User> list) {
		// 搜索后的人员的集合
		final List<SYS_User> filterDateList = new ArrayList<SYS_User>();
		// 搜索后的部门的集合
		final List<SYS_Department> departmentSearch = new ArrayList<SYS_Department>();
		// 为空时刷新原有的集合数据
		if (TextUtils.isEmpty(filterStr)) {
			ll_no_neirong.setVisibility(View.GONE);
			isSoso = false;
			UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
					currentSYS_Department, UserChooseChildFragment.this, false,
					getActivity(), this);
			mUserDetailChildAdapter.setSoso(isSoso);
			child_list.setAdapter(mUserDetailChildAdapter);
		} else {
			// Each call creates its own result lists, so a slower earlier search never writes into
			// a later one's results.
			isSoso = true;
			// 筛选列表
			filterDateList.clear();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A temporary department carries the current code and names but holds only the
					// matches, so the adapter can show results without changing the tree.
					final SYS_Department mSYS_Department = new SYS_Department();
					mSYS_Department
							.setDepartmentCode(currentSYS_Department
									.getDepartmentCode());
					mSYS_Department.setFullName(currentSYS_Department
							.getFullName());
					mSYS_Department
							.setParentDepartment(currentSYS_Department
									.getParentDepartment());
					switch (mChooseWayEnum) {
					case DEPARTMENTCHOOSE:
						for (SYS_Department sortModel : departmentAll) {
							String name = sortModel.getFullName();
							String suoxie = sortModel.getSuoxie();
							// Suoxie is tested as it is and lowercased, but the filter is never
							// lowercased. Example: with suoxie "ZS", the filter "zs" matches
							// through the lowercased copy, "ZS" matches directly, and "Zs" matches
							// neither. Here the getSelling form of the name may contain the filter
							// anywhere.
							if (name.indexOf(filterStr.toString()) != -1
									|| suoxie.indexOf(filterStr.toString()) != -1
									|| suoxie.toLowerCase().indexOf(
											filterStr.toString()) != -1
									|| characterParser.getSelling(name)
											.contains(filterStr.toString())) {
								departmentSearch.add(sortModel);
							}
						}
						mSYS_Department.setSYS_DepartmentList(departmentSearch);
						break;
					case PEOPLECHOOSE:
						for (SYS_User sortModel : list) {
							String name = sortModel.getFullName();
							String suoxie = sortModel.getSuoxie();
							String phone = sortModel.getMobile();
							// For people, the getSelling form must start with the filter, and a
							// user whose other fields miss is still kept if the mobile number
							// contains the filter, for example "138" matching any mobile
							// containing it.
							if (name.indexOf(filterStr.toString()) != -1
									|| suoxie.indexOf(filterStr.toString()) != -1
									|| suoxie.toLowerCase().indexOf(
											filterStr.toString()) != -1
									|| characterParser.getSelling(name)
											.startsWith(filterStr.toString())) {
								filterDateList.add(sortModel);
							} else if (phone.contains(filterStr)) {
								filterDateList.add(sortModel);
							}
						}
						// 根据a-z进行排序
						Collections.sort(filterDateList,
								new PinyinComparators());
						// Sorted before being copied into a new list for the result department.
						mSYS_Department
								.setSYS_User(new ArrayList<SYS_User>(filterDateList));
						break;
					case FREECHOOSE:
						for (SYS_User sortModel : list) {
							String name = sortModel.getFullName();
							String suoxie = sortModel.getSuoxie();
							String phone = sortModel.getMobile();
							if (name.indexOf(filterStr.toString()) != -1
									|| suoxie.indexOf(filterStr.toString()) != -1
									|| suoxie.toLowerCase().indexOf(
											filterStr.toString()) != -1
									|| characterParser.getSelling(name)
											.startsWith(filterStr.toString())) {
								filterDateList.add(sortModel);
							} else if (phone.contains(filterStr)) {
								filterDateList.add(sortModel);
							}
						}
						// 根据a-z进行排序
						Collections.sort(filterDateList,
								new PinyinComparators());
						mSYS_Department
								.setSYS_User(new ArrayList<SYS_User>(filterDateList));

						// FREECHOOSE matches both users and departments; departments here also use
						// the prefix test on the getSelling form.
						for (SYS_Department sortModel : departmentAll) {
							String name = sortModel.getFullName();
							String suoxie = sortModel.getSuoxie();
							if (name.indexOf(filterStr.toString()) != -1
									|| suoxie.indexOf(filterStr.toString()) != -1
									|| suoxie.toLowerCase().indexOf(
											filterStr.toString()) != -1
									|| characterParser.getSelling(name)
											.startsWith(filterStr.toString())) {
								departmentSearch.add(sortModel);
							}
						}
						mSYS_Department.setSYS_DepartmentList(departmentSearch);
						break;
					}
					// The fragment may be detached while filtering runs; then there is no activity
					// to post to and the result is dropped.
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The filter runs off the UI thread. isSoso is re-read here so that a
							// result arriving after the input was cleared does not replace the
							// unfiltered list. A result for text no longer in the input is dropped.
							if (isSoso && getActivity() != null
									&& filterStr.equals(child_search_input.getText().toString())) {
								// The no-results panel is only toggled in the two single-kind
								// modes; in FREECHOOSE it keeps whatever visibility it had before.
								switch (mChooseWayEnum) {
								case DEPARTMENTCHOOSE:
									if (mSYS_Department
											.getSYS_DepartmentList() == null
											|| mSYS_Department
													.getSYS_DepartmentList()
													.size() == 0) {
										ll_no_neirong
												.setVisibility(View.VISIBLE);
									} else {
										ll_no_neirong.setVisibility(View.GONE);
									}
									break;
								case PEOPLECHOOSE:
									if (mSYS_Department.getSYS_User() == null
											|| mSYS_Department.getSYS_User()
													.size() == 0) {
										ll_no_neirong
												.setVisibility(View.VISIBLE);
									} else {
										ll_no_neirong.setVisibility(View.GONE);
									}
									break;
								}
								UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
										mSYS_Department,
										UserChooseChildFragment.this, true,
										getActivity(),
										UserChooseChildFragment.this);
								mUserDetailChildAdapter.setSoso(isSoso);
								child_list.setAdapter(mUserDetailChildAdapter);
							}
						}
					});
				}
			}).start();
		}

	}

	@SuppressLint("DefaultLocale")
	public class PinyinComparators implements Comparator<SYS_User> {

		@Override
		@SuppressLint("DefaultLocale")
		public int compare(SYS_User o1, SYS_User o2) {
			// Orders users only by the uppercased first character of their header. Users with a
			// blank header sort before the rest, and two blanks compare equal. Example: "bob" and
			// "Alice" give "B".compareTo("A") = 1, so Alice comes first. Equal initials compare as
			// 0, and because Collections.sort is stable, those users keep their filter order.
			String py1 = o1.getHeader();
			String py2 = o2.getHeader();
			int flag = 0;
			// 判断是否为空""
			if (!isEmpty(py1) || !isEmpty(py2)) {
				if (isEmpty(py1)) {
					flag = -1;
				} else if (isEmpty(py2)) {
					flag = 1;
				} else {
					String initial1 = "";
					String initial2 = "";
					try {
						initial1 = o1.getHeader().toUpperCase().substring(0, 1);
						initial2 = o2.getHeader().toUpperCase().substring(0, 1);
					} catch (Exception e) {

					}
					flag = initial1.compareTo(initial2);
				}
			}
			return flag;
		}

		/**
		 * Calls trim directly, so headers must be non-null.
		 */
		private boolean isEmpty(String value) {
			return "".equals(value.trim());
		}
	}

	/**
	 * Depth-first: a department's direct children are appended before recursing into each one, so
	 * the department itself is never included. Example: root with children A (child A1) and B
	 * gives [A, B, A1]. Every level must return a non-null subdepartment list.
	 */
	public void getAllDepartment(SYS_Department mSYS_Department) {
		departmentAll.addAll(mSYS_Department.getSYS_DepartmentList());
		Iterator<SYS_Department> in = mSYS_Department.getSYS_DepartmentList()
				.iterator();
		while (in.hasNext()) {
			final SYS_Department supSYS_Department = in.next();
			getAllDepartment(supSYS_Department);
		}
	}

	/**
	 * When getQueryBook is true, the users are already held on the tree, so this collects the
	 * whole subtree recursively. Otherwise it loads only this department's own users from the
	 * database and stores them back on the department. If the load throws ParseException, the
	 * department's user list is set to an empty list.
	 */
	public void getAllUser(SYS_Department currentSYS_Department) {
		if (BookInit.getInstance().getQueryBook()) {
			// 所有人员
			userAllList.addAll(currentSYS_Department.getSYS_User());
			Iterator<SYS_Department> in = currentSYS_Department
					.getSYS_DepartmentList().iterator();
			while (in.hasNext()) {
				final SYS_Department supSYS_Department = in.next();
				getAllUser(supSYS_Department);
			}
		} else {
			SYS_UserDAO mSYS_UserDAO = new SYS_UserDAO(getActivity());
			ArrayList<SYS_User> arraylistUser = new ArrayList<SYS_User>();
			try {
				arraylistUser = mSYS_UserDAO.getSYSUer(
						currentSYS_Department.getDepartmentCode(),
						currentSYS_Department, "");
				userAllList.addAll(arraylistUser);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			currentSYS_Department.setSYS_User(arraylistUser);
		}
	}

	@Override
	public void onClick(View mView) {
		// The back-arrow image behaves like the back key; its true or false result is not needed
		// here.
		if (mView.getId() == R.id.btn_daiban_person) {
			onBackPressed();
		} else if (mView.getId() == R.id.title_right_new_function) {
			BookInit.getInstance().getmCallbackMX().callAddBook();
		}
	}

	@Override
	public void checkUser(SYS_User mUser, ArrayList<SYS_User> checkAllUser,
			boolean isCheck, ImageView ivAvatar, CheckBox cbPeople,
			TextView default_tv, boolean isImage) {
		Bitmap obmp = null;
		// When checked, the user is appended and the avatar's drawing cache is enabled only long
		// enough to take a bitmap from it. When unchecked, nothing is added here, and null is
		// passed as the bitmap.
		if (isCheck) {
			checkAllUser.add(mUser);
			ivAvatar.setDrawingCacheEnabled(true);
			obmp = Bitmap.createBitmap(ivAvatar.getDrawingCache());
			ivAvatar.setDrawingCacheEnabled(false);
			mUser.setBitmap(obmp);
		}
		// The list size and itemHight are passed so the host can lay out the chosen people.
		mCallBackChoosePeople.callBackChoosePeopleMessage(checkAllUser,
				checkAllUser.size(), obmp, ivAvatar, default_tv, isImage,
				mUser.getColor(), itemHight, isCheck, cbPeople);
	}

	@Override
	public void checkDepartment(SYS_Department crrentDepartment,
			ArrayList<SYS_Department> checkDepartment, boolean isCheck,
			ImageView ivAvatar, CheckBox mCb) {
		Bitmap obmp = null;
		// Same bitmap handling as checkUser, but the bitmap is not stored on the department.
		if (isCheck) {
			checkDepartment.add(crrentDepartment);
			ivAvatar.setDrawingCacheEnabled(true);
			obmp = Bitmap.createBitmap(ivAvatar.getDrawingCache());
			ivAvatar.setDrawingCacheEnabled(false);
		}
		for (SYS_Department mSYS_Department : checkDepartment) {
			getCheckAllUser(mSYS_Department);
		}
		mCallBackChoosePeople.callBackChooseDepartment(checkDepartment,
				checkDepartment.size(), obmp, ivAvatar, itemHight, isCheck, mCb);
	}

	public void getCheckAllUser(SYS_Department currentSYS_Department) {
		Iterator<SYS_Department> in = currentSYS_Department
				.getSYS_DepartmentList().iterator();
		while (in.hasNext()) {
			final SYS_Department supSYS_Department = in.next();
			getCheckAllUser(supSYS_Department);
		}
	}

	/**
	 * Runs on the loader thread and posts all view work to the UI thread; if the activity is
	 * already gone, nothing is shown and the search box stays disabled.
	 */
	public void onComplete() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					child_search_input.setEnabled(true);
					mCallBackChoosePeople.callBackProGone();
					progress_.setVisibility(View.GONE);
					UserDetailChooseChildAdapter mUserDetailChildAdapter = new UserDetailChooseChildAdapter(
							currentSYS_Department, UserChooseChildFragment.this,
							false, getActivity(), UserChooseChildFragment.this);
					mUserDetailChildAdapter.setSoso(false);
					child_list.setAdapter(mUserDetailChildAdapter);
					// Fills the cache for the root, so userAllList is the root's user set. With
					// getQueryBook true that is every user in the tree; otherwise it is only the
					// root's own users.
					addUserListCache(currentSYS_Department);
					// Publishes that list to the application object as the full user list.
					BaseApplication.getApplication(getActivity())
							.setUserListAll(userAllList);
					ListAdapter listAdapter = child_list.getAdapter();
					if (listAdapter != null) {
						View listItem = listAdapter.getView(0, null,
								child_list);
						if (listItem != null) {
							try {
								// Measuring with 0, 0 uses an unspecified size, giving the row's
								// natural height; if measuring fails, itemHight keeps its 50 dp
								// default.
								listItem.measure(0, 0);
								itemHight = listItem.getMeasuredHeight();
							} catch (Exception e) {

							}
						}
					}
				}
			});
		}
	}

}
