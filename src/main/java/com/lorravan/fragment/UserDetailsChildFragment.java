/*
 * Shows a drill-down contact list over a department tree. The root department comes from the
 * application or is loaded on a worker thread, and each level is shown by setting a new
 * UserDetailChildAdapter on the list. Opening a sub-department through notifyDataSetChanged pushes
 * the parent onto upSYS_DepartmentList, and the back key or the back button pops it again. Each
 * time the shown department changes, the flat list of every user under it is built once and cached
 * by department code. Typing in the search box filters that list on a worker thread, sorts the
 * matches by header initial and posts them to the UI thread only if the search text has not
 * changed meanwhile.
 */
package com.lorravan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravan.adapter.UserDetailChildAdapter;
import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.CharacterParser;
import com.lorravan.app.Constant;
import com.lorravan.base.BaseFragment;
import com.lorravan.dao.SYS_DepartmentDAO;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.AddressListener;
import com.lorravan.listener.ChildFragmentListener;
import com.lorravan.myApplication.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own ChildFragmentListener for the adapters, its own TextWatcher for the search box
 * and its own click listener for both title buttons.
 */
public class UserDetailsChildFragment extends BaseFragment implements
		ChildFragmentListener,TextWatcher,View.OnClickListener {
	private CharacterParser characterParser;
	/**
	 * Department whose contents the list shows now; search results and the user cache are both
	 * taken from it.
	 */
	private SYS_Department currentSYS_Department;
	private ArrayList<SYS_Department> upSYS_DepartmentList;// 每级部门
	/**
	 * Flat list of all users under currentSYS_Department, filled by getAllUser; the same instance
	 * is stored in the cache, so it must be replaced by a new list before a different department
	 * is cached.
	 */
	private ArrayList<SYS_User> userAllList;
	/**
	 * 按部门编码缓存的部门下全部成员
	 */
	private Map<String, ArrayList<SYS_User>> currentDepartmentAllUserListCache = new HashMap<String, ArrayList<SYS_User>>();

	private FrameLayout pro_frame;
	/**
	 * The hosting activity, cast in onAttach; told through onClickChild when the back button is
	 * pressed with no parent level left.
	 */
	private  AddressListener mAddressListener;
	private ImageView iv_no_book;
	private TextView tv_child_name, pro_count, pro_all;
	private EditText  child_search_input;
	// 通讯录listview
	private ListView child_list;
	private ProgressBar progress_;
	private ImageView btn_daiban_person;
	private ImageButton title_right_new_function;
	private BaseApplication myApp;
	/**
	 * Created on the thread that constructs the fragment, normally the main thread, so posts from
	 * the loader thread run on the UI.
	 */
	private Handler mHandler = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ht_fragment_child_contactlist,
				container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		getArguments();

		super.onActivityCreated(savedInstanceState);

	}
	@Override
	protected void initView() {
		iv_no_book = (ImageView) getView().findViewById(R.id.iv_no_book);
		btn_daiban_person = (ImageView) getView().findViewById(
				R.id.btn_daiban_person);
		title_right_new_function = (ImageButton) getView().findViewById(
				R.id.title_right_new_function);
		// The navigation stack starts empty, so a back press at the root is not consumed.
		upSYS_DepartmentList = new ArrayList<SYS_Department>();
		progress_ = (ProgressBar) getView().findViewById(R.id.progress_);
		pro_count = (TextView) getView().findViewById(R.id.pro_count);
		pro_all = (TextView) getView().findViewById(R.id.pro_all);
		pro_frame = (FrameLayout) getView().findViewById(R.id.pro_frame);
		child_list = (ListView) getView().findViewById(R.id.child_list);
		tv_child_name = (TextView) getView().findViewById(R.id.tv_child_name);
		child_search_input = (EditText) getView().findViewById(R.id.child_search_input);
	}
	@Override
	protected void initData() {
		myApp = BaseApplication.getApplication(getActivity());
		child_search_input.addTextChangedListener(this);
		btn_daiban_person.setOnClickListener(this);
		title_right_new_function.setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		currentSYS_Department = myApp
				.getSYS_Department_();
		userAllList = new ArrayList<SYS_User>();
		// With no department held by the application, the tree is loaded on a worker thread. The
		// progress bar stays visible until loading ends.
		if (currentSYS_Department == null) {
			final SYS_DepartmentDAO mSYS_DepartmentDAO = new SYS_DepartmentDAO(
					getActivity(), myApp);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The root code is looked up once and stored in the shared Constant field,
						// so later loads skip the lookup.
						if (Constant.ROOTNODE_STRINGID.equals("")) {
							Constant.ROOTNODE_STRINGID = mSYS_DepartmentDAO.departmentCode(
                                    com.lorravan.api.BookInit.getInstance().getPortalId());
						}
						// The tree is assigned from the worker thread and read afterwards by the
						// UI task that onComplete posts.
						currentSYS_Department = mSYS_DepartmentDAO
								.getDepartments(Constant.ROOTNODE_STRINGID,
										new SYS_Department(), "");
						// onComplete moves the adapter and cache work to the UI thread itself.
						onComplete();
					} catch (ParseException e) {
						e.printStackTrace();
						// View changes must run on the UI thread, hence the post through mHandler;
						// only the progress bar is hidden and the list gets no adapter.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								progress_.setVisibility(View.GONE);
							}
						});
					}
				}
			}).start();
		} else {
			progress_.setVisibility(View.GONE);
			UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
					currentSYS_Department, this, false, getActivity());
			child_list.setAdapter(mUserDetailChildAdapter);
			// Builds the flat user list for search at once, into the empty userAllList made above.
			addUserListCache(currentSYS_Department);
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity has to implement AddressListener; otherwise the cast fails and a
			// ClassCastException with a clearer message is thrown.
			mAddressListener = (AddressListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().getClass().getName()
					+ " must implements interface MyListener");
		}
	}
	@Override
	public boolean onBackPressed() {
		// Back first clears a non-empty search, which through onTextChanged restores the full
		// department view, and only then navigates up.
		if (!TextUtils.isEmpty(child_search_input.getText().toString())) {
			child_search_input.setText("");
			return true;
		} else {
			// Pops one level: with the stack [root, A] while B is shown, A becomes current, its
			// name is shown and the stack becomes [root]; at size 1 the root is shown with the
			// title hidden; with an empty stack false is returned so the host handles back.
			if (upSYS_DepartmentList.size() > 0) {
				if (upSYS_DepartmentList.size() == 1) {
					tv_child_name.setVisibility(View.GONE);
				} else {
					tv_child_name.setText(""
							+ upSYS_DepartmentList.get(
									upSYS_DepartmentList.size() - 1)
									.getFullName());
					tv_child_name.setVisibility(View.VISIBLE);
				}
				iv_no_book.setVisibility(View.GONE);
				child_list.setVisibility(View.VISIBLE);
				UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
						upSYS_DepartmentList.get(upSYS_DepartmentList.size() - 1),
						this, false, getActivity());
				child_list.setAdapter(mUserDetailChildAdapter);
				// A fresh list is needed before addUserListCache, since getAllUser appends into
				// userAllList and that instance may already be cached for another department.
				userAllList = new ArrayList<SYS_User>();
				currentSYS_Department = upSYS_DepartmentList.get(upSYS_DepartmentList.size() - 1);
				addUserListCache(currentSYS_Department);
				// Removal comes last because the same top entry is read three times above.
				upSYS_DepartmentList.remove(upSYS_DepartmentList.size() - 1);
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void notifyDataSetChanged(SYS_Department upSYS_Department,
									 SYS_Department mSYS_Department) {
		// Called from the adapter when a sub-department is opened; the department shown so far is
		// pushed as the level to return to.
		currentSYS_Department = mSYS_Department;
		tv_child_name.setText("" + mSYS_Department.getFullName());
		tv_child_name.setVisibility(View.VISIBLE);
		upSYS_DepartmentList.add(upSYS_Department);
		// The empty picture shows when either list is missing or both together hold zero entries;
		// the adapter is still replaced below.
		if (currentSYS_Department.getSYS_DepartmentList() == null || currentSYS_Department.getSYS_User() == null || currentSYS_Department.getSYS_DepartmentList().size()+currentSYS_Department.getSYS_User().size() == 0) {
			iv_no_book.setVisibility(View.VISIBLE);
			child_list.setVisibility(View.GONE);
		} else {
			iv_no_book.setVisibility(View.GONE);
			child_list.setVisibility(View.VISIBLE);
		}
		UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
				mSYS_Department, this, false, getActivity());
		child_list.setAdapter(mUserDetailChildAdapter);
		userAllList = new ArrayList<SYS_User>();
		addUserListCache(currentSYS_Department);
	}

	/**
	 * On a cache miss the tree under the department is walked into userAllList and that list
	 * itself is stored; on a hit userAllList is just switched to the cached list. Callers must
	 * give userAllList a new empty list before a miss, or users of the previous department would
	 * be mixed in.
	 */
	public void addUserListCache(SYS_Department currentSYS_Department){
		if(currentDepartmentAllUserListCache.get(currentSYS_Department.getDepartmentCode()) == null){
			getAllUser(currentSYS_Department);
			currentDepartmentAllUserListCache.put(currentSYS_Department.getDepartmentCode(), userAllList);
		}else{
			userAllList = currentDepartmentAllUserListCache.get(currentSYS_Department.getDepartmentCode());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke; each non-empty text starts its own worker thread, and stale
		// results are dropped in searchUser.
		searchUser(s.toString(), userAllList);
	}

	@SuppressLint("DefaultLocale")
	public class PinyinComparators implements Comparator<SYS_User> {

		@SuppressLint("DefaultLocale")
		public int compare(SYS_User o1, SYS_User o2) {
			String py1 = o1.getHeader();
			String py2 = o2.getHeader();
			if ((isEmpty(py1) && isEmpty(py2))) {
				return 0;
			} else if (isEmpty(py1)) {
				return -1;
			} else if (isEmpty(py2)) {
				return 1;
			} else {
				String initial1 = "";
				String initial2 = "";
				// Any exception leaves the affected initial as an empty string, which sorts before
				// every letter.
				try {
					initial1 = o1.getHeader().toUpperCase().substring(0, 1);
					initial2 = o2.getHeader().toUpperCase().substring(0, 1);
				} catch (Exception e) {

				}
				return initial1.compareTo(initial2);
			}
		}

		private boolean isEmpty(String str) {
			if ("".equals(str.trim())) {
				return true;
			}
			return false;
		}
	}

	private void searchUser(final String filterStr, final List<SYS_User> list) {
		final List<SYS_User> filterDateList = new ArrayList<SYS_User>();
		// An empty filter shows the whole current department again instead of a search result.
		if (TextUtils.isEmpty(filterStr)) {
			UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
					currentSYS_Department, this, false, getActivity());
			child_list.setAdapter(mUserDetailChildAdapter);
		} else {
			filterDateList.clear();
			new Thread(new Runnable() {

				@Override
				public void run() {
					for (SYS_User sortModel : list) {
						String name = sortModel.getFullName();
						String suoxie = sortModel.getSuoxie();
						String phone = sortModel.getMobile();
						// A user matches when the name or its abbreviation contains the text, the
						// lower-cased abbreviation contains it, the name's spelling from
						// characterParser starts with it, or the mobile number contains it; each
						// user is added at most once.
						if (name.indexOf(filterStr.toString()) != -1
								|| suoxie.indexOf(filterStr.toString()) != -1
								|| suoxie.toLowerCase().indexOf(filterStr.toString()) != -1
								|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
							filterDateList.add(sortModel);
						}else if(phone.contains(filterStr)){
							filterDateList.add(sortModel);
						}
					}
					Collections.sort(filterDateList, new PinyinComparators());
					// The result is wrapped in a copy of the current department holding only the
					// matching users, so currentSYS_Department itself is left unchanged.
					final SYS_Department mSYS_Department = new SYS_Department();
					mSYS_Department.setDepartmentCode(currentSYS_Department.getDepartmentCode());
					mSYS_Department.setFullName(currentSYS_Department.getFullName());
					mSYS_Department.setParentDepartment(currentSYS_Department.getParentDepartment());
					mSYS_Department.setSYS_User(new ArrayList<SYS_User>(filterDateList));
					final Activity activity = getActivity();
					// The fragment may have been detached while filtering; then the result is
					// discarded.
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Threads from earlier keystrokes can finish late: after typing "a"
							// then "ab", a late result for "a" is dropped because the box holds
							// "ab".
							if (!filterStr.equals(child_search_input.getText().toString())) {
								return;
							}
							UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
									mSYS_Department, UserDetailsChildFragment.this,
									true, activity);
							child_list.setAdapter(mUserDetailChildAdapter);
						}
					});
				}
			}).start();
		}
	}

	// 获得当前部门下的所有的成员
	public void getAllUser(SYS_Department currentSYS_Department) {
		// Depth-first: this department's own users come first, then each sub-department's users in
		// list order. A missing list at any level is skipped.
		if (currentSYS_Department.getSYS_User() != null) {
			userAllList.addAll(currentSYS_Department.getSYS_User());
		}
		if (currentSYS_Department.getSYS_DepartmentList() == null) {
			return;
		}
		Iterator<SYS_Department> in = currentSYS_Department
				.getSYS_DepartmentList().iterator();
		while (in.hasNext()) {
			SYS_Department supSYS_Department = in.next();
			getAllUser(supSYS_Department);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_daiban_person) {
			// Clearing the search makes onTextChanged briefly restore the old department, which
			// the navigation below then replaces.
			if (!TextUtils.isEmpty(child_search_input.getText().toString())) {
				child_search_input.setText("");
			}
			if (upSYS_DepartmentList.size() > 0) {
				if (upSYS_DepartmentList.size() == 1) {
					tv_child_name.setVisibility(View.GONE);
				} else {
					tv_child_name.setText(""
							+ upSYS_DepartmentList.get(
									upSYS_DepartmentList.size() - 1)
									.getFullName());
					tv_child_name.setVisibility(View.VISIBLE);
				}
				iv_no_book.setVisibility(View.GONE);
				child_list.setVisibility(View.VISIBLE);
				UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
						upSYS_DepartmentList.get(upSYS_DepartmentList.size() - 1),
						this, false, getActivity());
				child_list.setAdapter(mUserDetailChildAdapter);
				userAllList = new ArrayList<SYS_User>();
				currentSYS_Department = upSYS_DepartmentList.get(upSYS_DepartmentList.size() - 1);
				addUserListCache(currentSYS_Department);
				upSYS_DepartmentList.remove(upSYS_DepartmentList.size() - 1);
			} else {
				// At the top level the host activity decides what the button does.
				mAddressListener.onClickChild(this);
			}
		} else if (view.getId() == R.id.title_right_new_function) {
			// Delegates to the callback held by BookInit; the list itself is not changed here.
			com.lorravan.api.BookInit.getInstance().getmCallbackMX().callAddBook();
		}
	}
	public void onComplete(){
		// The loader thread may finish after the fragment is detached; then nothing is shown.
		if(getActivity()!=null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress_.setVisibility(View.GONE);
					UserDetailChildAdapter mUserDetailChildAdapter = new UserDetailChildAdapter(
							currentSYS_Department, UserDetailsChildFragment.this, false, getActivity());
					child_list.setAdapter(mUserDetailChildAdapter);
					// Builds the search cache on the UI thread by walking the whole tree loaded on
					// the worker thread.
					addUserListCache(currentSYS_Department);
				}
			});}
	}
}
