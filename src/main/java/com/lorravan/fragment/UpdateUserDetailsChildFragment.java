/*
 * Displays an organisation's departments and their users as a drill-down list with a filter box,
 * inside a host activity that must implement AddressListener. initData picks the starting
 * department from the shared Constant settings and the fragment arguments, and loads it on a
 * worker thread. onComplete then binds the result to a new UserDetailChildAdapter on the UI
 * thread. When the adapter reports a tapped department through notifyDataSetChanged, the
 * department on screen is pushed onto upSYS_DepartmentList and the child is loaded the same way;
 * onBackPressed, setBack and the right title button pop that stack. Typing starts a background
 * user query, and its result is shown only if no newer query or clearing has happened since.
 */
package com.lorravan.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorravan.dao.SYS_OrgUserDAO;
import com.lorravan.dao.SYS_UserDAO;
import com.lorravan.dao.ViewSYS_OrgUserDAO;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.AddressListener;
import com.lorravan.listener.ChildFragmentListener;
import com.lorravan.myApplication.BaseApplication;
import com.lorravan.unit.WaterMarkBg;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateUserDetailsChildFragment extends BaseFragment implements ChildFragmentListener,TextWatcher,OnClickListener{
	private ImageView iv_no_book;
	private TextView tv_child_name;
	private EditText child_search_input;
	private ListView child_list;//列表
	/**
	 * The department whose children and users the list shows. It is replaced after every load, pop
	 * and reset, and it is the scope each search runs in.
	 */
	private SYS_Department currentSYS_Department=new SYS_Department();//当前结构体
	private Map<String,ArrayList<SYS_User>> currentDepartmentAllUserListCache = new HashMap<String,ArrayList<SYS_User>>();//缓存列表
	private TextView daibantopTabIndicator_bbslist,pro_count,pro_all;
	/** The character parser. 汉字转换为汉语拼音*/
	private CharacterParser characterParser;
	private LinearLayout ll_no_neirong;
	private FrameLayout pro_frame;
	private TextView tv_no_neirong;
    private Handler mHandler=new Handler();
    private boolean isHome;
    /**
     * Stack of the departments that were on screen before each drill-down, oldest first. Its size
     * is the number of levels the user can go back, and index 0 holds the top-level view.
     */
    private ArrayList<SYS_Department> upSYS_DepartmentList=null;
    private ImageView btn_daiban_person,bit_back;
    private ImageButton title_right_new_function;
    private ProgressBar progress_;
    private BaseApplication myApp;
	
    private SYS_OrgUserDAO mSYS_OrgUserDAO;//底层数据库操作
	private ViewSYS_OrgUserDAO mUserDao;
	/**
	 * Stays -1 when the argument is missing. A value of 0 makes drilling in switch the header to
	 * the back-button layout.
	 */
	private int isContact=-1;
	private int isFunction=-1;
	private String appName;
    /**
     * Last accepted search result, written only by the UI-thread callback in addUserListCache and
     * handed to searchUser on each keystroke.
     */
    private ArrayList<SYS_User> userAllList;
	/**
	 * Drill-down depth, raised by notifyDataSetChanged and lowered on each pop. It is compared as
	 * text with the configured level to decide when to stop loading subdepartments.
	 */
	private int indexNumber=0;
	/**
	 * Generation counter for searches. Each query captures ++searchSeq and clearing the box bumps
	 * it too, so a background result whose captured value no longer matches is dropped.
	 */
	private int searchSeq=0;
	private  SYS_DepartmentDAO mSYS_DepartmentDAO;
	private String com_addressbook_mobileconfig_templet;//添加配置文件
	
	/**
	 * Inflates the list layout; views are looked up later in initView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {			
		return inflater.inflate(R.layout.ht_fragment_child_contactlist, container, false);
		
	}
	/**
	 * Reads the launch arguments. getArguments() is used without a null check, so the fragment
	 * must be created with an arguments Bundle. Missing int keys fall back to -1 and isHome falls
	 * back to false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		isContact = bundle.getInt("isContact",-1);
		isFunction = bundle.getInt("isFunction",-1);
		appName = bundle.getString("appName");
		com_addressbook_mobileconfig_templet = bundle.getString("com_addressbook_mobileconfig_templet");
		isHome = bundle.getBoolean("isHome",false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Looks up all views. With IS_WATER_BACKGROUND set to "1", both the root frame and the list
	 * get a WaterMarkBg built from the current user's name with the fixed arguments shown.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void initView() {
		FrameLayout root = (FrameLayout) getView().findViewById(R.id.content);
		if(Constant.IS_WATER_BACKGROUND.equals("1")) {
			List<String> forwardMessage = new ArrayList<String>();
			forwardMessage.add(BookInit.getInstance().getCurrentUserName());
			Drawable drawable = new WaterMarkBg(getActivity(), forwardMessage, -35, 16);
			root.setBackgroundDrawable(drawable);
		}
		
		iv_no_book=(ImageView) getView().findViewById(R.id.iv_no_book);
		btn_daiban_person=(ImageView)getView().findViewById(R.id.btn_daiban_person);
		bit_back=(ImageView)getView().findViewById(R.id.bit_back);
		title_right_new_function=(ImageButton)getView().findViewById(R.id.title_right_new_function);
		// The navigation stack starts empty whenever the views are built, so navigation always
		// begins at the top level.
		upSYS_DepartmentList=new ArrayList<>();
		progress_=(ProgressBar)getView().findViewById(R.id.progress_);
		ll_no_neirong=(LinearLayout) getView().findViewById(R.id.ll_no_neirong);
		tv_no_neirong=(TextView) getView().findViewById(R.id.tv_no_neirong);
		daibantopTabIndicator_bbslist=(TextView) getView().findViewById(R.id.daibantopTabIndicator_bbslist);
		pro_count=(TextView) getView().findViewById(R.id.pro_count);
		pro_all=(TextView) getView().findViewById(R.id.pro_all);
		pro_frame=(FrameLayout) getView().findViewById(R.id.pro_frame);
		child_list = (ListView) getView().findViewById(R.id.child_list);
		if(Constant.IS_WATER_BACKGROUND.equals("1")) {
			List<String> forwardMessage = new ArrayList<String>();
			forwardMessage.add(BookInit.getInstance().getCurrentUserName());
			Drawable drawable = new WaterMarkBg(getActivity(), forwardMessage, -35, 16);
			child_list.setBackgroundDrawable(drawable);
		}
		// The string concatenation turns a null appName into the text "null" rather than an empty
		// title.
		daibantopTabIndicator_bbslist.setText(""+appName);
		tv_child_name = (TextView) getView().findViewById(R.id.tv_child_name);
		child_search_input=(EditText) getView().findViewById(R.id.child_search_input);
	}
	/**
	 * Sets the header buttons for home or non-home mode, creates the DAOs, wires the listeners,
	 * then loads the starting department off the UI thread. The views from initView must already
	 * exist.
	 */
	@Override
    protected void initData() { 
		if(isHome==true){
			title_right_new_function.setVisibility(View.GONE);
			btn_daiban_person.setVisibility(View.VISIBLE);
			bit_back.setVisibility(View.GONE);
		}else{
			
			// Outside home mode, viewtype "1" with level "0" hides the right title button; any
			// other setting shows it.
			if(!TextUtils.isEmpty(Constant.com_addressbook_mobileconfig_viewtype)&&Constant.com_addressbook_mobileconfig_viewtype.equals("1")&&!TextUtils.isEmpty(Constant.com_addressbook_mobileconfig_viewtype1_level)&&Constant.com_addressbook_mobileconfig_viewtype1_level.equals("0")){
				title_right_new_function.setVisibility(View.GONE);
			}else{
				title_right_new_function.setVisibility(View.VISIBLE);
			}
			bit_back.setVisibility(View.VISIBLE);
			btn_daiban_person.setVisibility(View.GONE);
		}
		mSYS_OrgUserDAO=new SYS_OrgUserDAO(getActivity());
		mUserDao=new ViewSYS_OrgUserDAO(getActivity());
		myApp=BaseApplication.getApplication(getActivity());
		
		child_search_input.addTextChangedListener(this);
		btn_daiban_person.setOnClickListener(this);
		title_right_new_function.setOnClickListener(this);
		bit_back.setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		
		mSYS_DepartmentDAO=new SYS_DepartmentDAO(getActivity(),myApp);
		// Database work runs on a plain thread, and views are touched only through onComplete's
		// runOnUiThread. A ParseException is only printed, and onComplete is then skipped, so the
		// list is not bound.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The root code is resolved from the portal id only while the shared value is
					// empty, and it is stored in Constant for later use.
					if(Constant.ROOTNODE_STRINGID.equals("")){
						Constant.ROOTNODE_STRINGID = mSYS_DepartmentDAO.departmentCode(BookInit.getInstance().getPortalId());
					}					
					if(!TextUtils.isEmpty(Constant.com_addressbook_mobileconfig_viewtype)&&Constant.com_addressbook_mobileconfig_viewtype.equals("1")&&!TextUtils.isEmpty(Constant.com_addressbook_mobileconfig_viewtype1_level)){
							
						// Level "0" means a flat user list: users are found by tree code, and no
						// subdepartments are loaded.
						if(Constant.com_addressbook_mobileconfig_viewtype1_level.equals("0")){
							// ROOTNODE_STRINGID may hold several department codes joined by "|".
							// split takes a regex, so the bar is escaped. For "A|B" the loop runs
							// for "A" and then "B", with disOrder 0 and 1.
							if(Constant.ROOTNODE_STRINGID.contains("|")){
								String[] strs=Constant.ROOTNODE_STRINGID.split("\\|");
								currentSYS_Department.getSYS_DepartmentList().clear();
								for (int i = 0; i < strs.length; i++) {
									String treeCode = mSYS_DepartmentDAO.departmentTreeCode(strs[i]);							
									ArrayList<SYS_User> arraylistUser = mUserDao.findIdByUser(treeCode, "", false,com_addressbook_mobileconfig_templet);
									SYS_Department mSYS_Department = mSYS_DepartmentDAO.getDepartmentInfo(strs[i]);
									mSYS_Department.setDepartmentCode(strs[i]);
									mSYS_Department.setTreeCode(treeCode);
									mSYS_Department.setSYS_User(new ArrayList<SYS_User>(arraylistUser));
									mSYS_Department.setDisOrder(i);									
									// The user list of every root is appended to
									// currentSYS_Department's own users, so the first screen lists
									// all roots' users together.
									currentSYS_Department.getSYS_User().addAll(new ArrayList<SYS_User>(arraylistUser));
								}								
							}else{
								// With a single root, its tree code is stored in the shared
								// Constant.GROUP_TREE_CODE. A new department holding only that
								// root's users replaces the current one.
								Constant.GROUP_TREE_CODE = mSYS_DepartmentDAO.departmentTreeCode(Constant.ROOTNODE_STRINGID);
								ArrayList<SYS_User> arraylistUser = mUserDao.findIdByUser(Constant.GROUP_TREE_CODE, "", false,com_addressbook_mobileconfig_templet);
								SYS_Department mSYS_Department = new SYS_Department();
								mSYS_Department.setDepartmentCode(Constant.ROOTNODE_STRINGID);//根结构
								mSYS_Department.setTreeCode(Constant.GROUP_TREE_CODE);//根树码
								mSYS_Department.setSYS_User(new ArrayList<SYS_User>(arraylistUser));
								currentSYS_Department=mSYS_Department;
							}														
						}else if(Constant.ROOTNODE_STRINGID.contains("|")&&TextUtils.isEmpty(com_addressbook_mobileconfig_templet)){
							String[] strs=Constant.ROOTNODE_STRINGID.split("\\|");
							currentSYS_Department.getSYS_DepartmentList().clear();
							for (int i = 0; i < strs.length; i++) {
								SYS_Department mSYS_Department = mSYS_DepartmentDAO.getDepartmentInfo(strs[i]);
								mSYS_Department.setDisOrder(i);
								currentSYS_Department.getSYS_DepartmentList().add(mSYS_Department);
							}
						}else{								
							// With one root, its info, subdepartments and users are loaded. An
							// empty template string is passed when no template is set.
							if(TextUtils.isEmpty(com_addressbook_mobileconfig_templet)){
								currentSYS_Department = mSYS_DepartmentDAO.getDepartmentInfo(Constant.ROOTNODE_STRINGID);		
								mSYS_DepartmentDAO.getSubDepartments(Constant.ROOTNODE_STRINGID,currentSYS_Department,"");								
								SYS_UserDAO mSYS_UserDAO=new SYS_UserDAO(getActivity());
								ArrayList<SYS_User> arraylistUser = mSYS_UserDAO.getSYSUer(Constant.ROOTNODE_STRINGID, currentSYS_Department,"");
								// getDepartmentInfo may return null. Users are attached only when
								// it did not, and onComplete then shows the empty view instead.
								if(currentSYS_Department!=null){
									currentSYS_Department.setSYS_User(arraylistUser);
								}
							}else{
								// With a template, the root code is always resolved again from the
								// portal id, replacing whatever value was read earlier.
								Constant.ROOTNODE_STRINGID = mSYS_DepartmentDAO.departmentCode(BookInit.getInstance().getPortalId());
								currentSYS_Department = mSYS_DepartmentDAO.getDepartmentInfo(Constant.ROOTNODE_STRINGID);		
								mSYS_DepartmentDAO.getSubDepartments(Constant.ROOTNODE_STRINGID,currentSYS_Department,com_addressbook_mobileconfig_templet);								
								SYS_UserDAO mSYS_UserDAO=new SYS_UserDAO(getActivity());
								ArrayList<SYS_User> arraylistUser = mSYS_UserDAO.getSYSUer(Constant.ROOTNODE_STRINGID, currentSYS_Department,com_addressbook_mobileconfig_templet);
								if(currentSYS_Department!=null){
									currentSYS_Department.setSYS_User(arraylistUser);
								}
							}
						}
							
					}else if(Constant.ROOTNODE_STRINGID.contains("|")&&TextUtils.isEmpty(com_addressbook_mobileconfig_templet)){
						String[] strs=Constant.ROOTNODE_STRINGID.split("\\|");
						currentSYS_Department.getSYS_DepartmentList().clear();
						for (int i = 0; i < strs.length; i++) {
							SYS_Department mSYS_Department = mSYS_DepartmentDAO.getDepartmentInfo(strs[i]);
							mSYS_Department.setDisOrder(i);
							currentSYS_Department.getSYS_DepartmentList().add(mSYS_Department);
						}
					}else{
						if(TextUtils.isEmpty(com_addressbook_mobileconfig_templet)){
							currentSYS_Department = mSYS_DepartmentDAO.getDepartmentInfo(Constant.ROOTNODE_STRINGID);		
							mSYS_DepartmentDAO.getSubDepartments(Constant.ROOTNODE_STRINGID,currentSYS_Department,"");								
							SYS_UserDAO mSYS_UserDAO=new SYS_UserDAO(getActivity());
							ArrayList<SYS_User> arraylistUser = mSYS_UserDAO.getSYSUer(Constant.ROOTNODE_STRINGID, currentSYS_Department,"");
							if(currentSYS_Department!=null){
								currentSYS_Department.setSYS_User(arraylistUser);
							}
						}else{
							Constant.ROOTNODE_STRINGID = mSYS_DepartmentDAO.departmentCode(BookInit.getInstance().getPortalId());
							currentSYS_Department = mSYS_DepartmentDAO.getDepartmentInfo(Constant.ROOTNODE_STRINGID);		
							mSYS_DepartmentDAO.getSubDepartments(Constant.ROOTNODE_STRINGID,currentSYS_Department,com_addressbook_mobileconfig_templet);								
							SYS_UserDAO mSYS_UserDAO=new SYS_UserDAO(getActivity());
							ArrayList<SYS_User> arraylistUser = mSYS_UserDAO.getSYSUer(Constant.ROOTNODE_STRINGID, currentSYS_Department,com_addressbook_mobileconfig_templet);
							if(currentSYS_Department!=null){
								currentSYS_Department.setSYS_User(arraylistUser);
							}
						}
					}					
					// Called on the worker thread; onComplete itself switches to the UI thread.
					onComplete();
			    } catch (ParseException e) {
				       e.printStackTrace();
				}
				
			}
		}).start();
		
	}	

	/**
	 * The host activity must implement AddressListener. Otherwise attaching fails with a
	 * ClassCastException that names the activity class.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mAddressListener = (AddressListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName()
                    + " must implements interface MyListener");
        }
	}
	
	 /**
	  * Returns true when the press was used by clearing the search or popping one level. It
	  * returns false at the top level with an empty box, so the host can handle the press.
	  */
	 @Override
	    public boolean onBackPressed() {
		    boolean flag=false;
		  // Non-empty search text is cleared first, and that alone consumes the back press without
		  // popping a level.
		  if(!TextUtils.isEmpty(child_search_input.getText().toString())){
			  child_search_input.setText("");
			  flag= true;
		  }else if(upSYS_DepartmentList.size()>0){
			  // A stack size of 1 means this pop returns to the top-level view, so the name header
			  // is hidden. Otherwise the header shows the name of the department being returned
			  // to.
			  if(upSYS_DepartmentList.size()==1){
		    	   
		    	   tv_child_name.setVisibility(View.GONE);
		    	   title_right_new_function.setVisibility(View.GONE);
		    	   if(isHome==true){
		    		   btn_daiban_person.setVisibility(View.VISIBLE);
			    	   bit_back.setVisibility(View.GONE);
		    	   }		    	   
			   }else{		    	  
				   btn_daiban_person.setVisibility(View.GONE);
				   bit_back.setVisibility(View.VISIBLE);
				   tv_child_name.setText(""+upSYS_DepartmentList.get(upSYS_DepartmentList.size()-1).getFullName());
				   tv_child_name.setVisibility(View.VISIBLE);
			   }
			   
			  iv_no_book.setVisibility(View.GONE);
		      child_list.setVisibility(View.VISIBLE);
			  ll_no_neirong.setVisibility(View.GONE);
			  
			  // The top of the stack becomes the shown department and is then removed. For
			  // example, with the stack [root, sales], pressing back shows sales and leaves
			  // [root].
			  UserDetailChildAdapter mUserDetailChildAdapter=new UserDetailChildAdapter(upSYS_DepartmentList.get(upSYS_DepartmentList.size()-1),this,false,getActivity());
			  child_list.setAdapter(mUserDetailChildAdapter);
			  currentSYS_Department=upSYS_DepartmentList.get(upSYS_DepartmentList.size()-1);
			  upSYS_DepartmentList.remove(upSYS_DepartmentList.size()-1);
			  // Depth is kept equal to the stack size, so the level check in notifyDataSetChanged
			  // stays aligned.
			  indexNumber--;
			  flag= true;
	   }	   
	    return flag;
	}    

	/**
	 * 点击事件进入右侧
	 * */
	@Override
	public void notifyDataSetChanged(SYS_Department upSYS_Department,final SYS_Department mSYS_Department) {		
		// Called by the adapter with the department on screen and the tapped child. The department
		// on screen is pushed for going back, depth is raised, and the child's content loads in
		// the background while the progress bar shows.
		tv_child_name.setText(""+mSYS_Department.getFullName());
		tv_child_name.setVisibility(View.VISIBLE);
		upSYS_DepartmentList.add(upSYS_Department);
		// Only when isContact is 0 does drilling in switch the header to the back-button layout.
		if(upSYS_DepartmentList.size()>0&&isContact==0){
			title_right_new_function.setVisibility(View.VISIBLE);
			btn_daiban_person.setVisibility(View.GONE);
			bit_back.setVisibility(View.VISIBLE);
		}
		 indexNumber++;
		 progress_.setVisibility(View.VISIBLE);
		 new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						SYS_Department loaded;
						// Once depth equals the configured level (with viewtype "1"), the child
						// shows only users found by tree code. Example with level "2": the first
						// tap makes indexNumber 1 and loads subdepartments; the second makes it 2,
						// and "2" equals "2", so only users load.
						if(!TextUtils.isEmpty(Constant.com_addressbook_mobileconfig_viewtype)&&Constant.com_addressbook_mobileconfig_viewtype.equals("1")&&!TextUtils.isEmpty(Constant.com_addressbook_mobileconfig_viewtype1_level)&&(indexNumber+"").equals(Constant.com_addressbook_mobileconfig_viewtype1_level)){//只展示一层						
							ArrayList<SYS_User> arraylistUser = mUserDao.findIdByUser(mSYS_Department.getTreeCode(),"",false,com_addressbook_mobileconfig_templet);
							mSYS_Department.setSYS_User(arraylistUser);
							loaded=mSYS_Department;
						}else{
							// Otherwise the child's subdepartments and its users are loaded, and
							// the department object returned by the DAO is the one shown.
							loaded = mSYS_DepartmentDAO.getSubDepartments(mSYS_Department.getDepartmentCode(), mSYS_Department,com_addressbook_mobileconfig_templet);
							SYS_UserDAO mSYS_UserDAO=new SYS_UserDAO(getActivity());
							ArrayList<SYS_User> arraylistUser = mSYS_UserDAO.getSYSUer(mSYS_Department.getDepartmentCode(), mSYS_Department,com_addressbook_mobileconfig_templet);
							loaded.setSYS_User(arraylistUser);							
						}
						
						 showLoaded(loaded);
					} catch (ParseException e) {
						e.printStackTrace();
						// On a parse failure the tapped department is still shown with whatever it
						// already held, so the progress bar is cleared.
						showLoaded(mSYS_Department);
					}
					
				}
			}).start();
	}
	@Override
	public void afterTextChanged(Editable s) {	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {	
	}
	/**
	 * Every change re-runs the search on the whole current text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchUser(s.toString(),userAllList);
	}
		
	/**
	 * Empty text restores the current department's full content without a query. Bumping searchSeq
	 * makes any pending search result be discarded. Non-empty text starts a background search
	 * within the current department.
	 */
	private void searchUser(String filterStr,List<SYS_User> list){
		ArrayList<SYS_User> filterDateList = new ArrayList<SYS_User>();
		
		if(TextUtils.isEmpty(filterStr)){
			searchSeq++;
			progress_.setVisibility(View.GONE);
			ll_no_neirong.setVisibility(View.GONE);
			
			UserDetailChildAdapter mUserDetailChildAdapter=new UserDetailChildAdapter(currentSYS_Department,this,false,getActivity());
			child_list.setAdapter(mUserDetailChildAdapter);
		}else{
			addUserListCache(currentSYS_Department,filterStr);
		}
	}
	/**
	 * The person button and the back button both go through setBack. The right title button jumps
	 * back to the top-level view in home mode and closes the activity otherwise.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_daiban_person){			
			setBack();
		}else if(v.getId()==R.id.title_right_new_function){
			if(isHome){
				ll_no_neirong.setVisibility(View.GONE);
				tv_child_name.setVisibility(View.GONE);
				title_right_new_function.setVisibility(View.GONE);
				btn_daiban_person.setVisibility(View.VISIBLE);
				bit_back.setVisibility(View.GONE);
				// The bottom of the stack is the top-level view. It becomes the shown department,
				// the stack is emptied, and depth returns to 0.
				if(upSYS_DepartmentList.size()>0){
					UserDetailChildAdapter mUserDetailChildAdapter=new UserDetailChildAdapter(upSYS_DepartmentList.get(0),this,false,getActivity());
					child_list.setAdapter(mUserDetailChildAdapter);
					currentSYS_Department=upSYS_DepartmentList.get(0);
					upSYS_DepartmentList.clear();
					indexNumber=0;
				}
			}else{
				getActivity().finish();
			}
			
		}else if(v.getId()==R.id.bit_back){			
			setBack();
		}
	}
	/**
	 * Unlike onBackPressed, this clears the search text and still pops a level in the same call.
	 * With an empty stack it finishes the activity outside home mode, and in home mode it calls
	 * the callback held by BookInit.
	 */
	public void setBack(){
		if(!TextUtils.isEmpty(child_search_input.getText().toString())){
			child_search_input.setText("");
		}
		if(upSYS_DepartmentList.size()>0){
			// Depth is lowered before the pop so it matches the stack size afterwards.
			indexNumber--;
		   	if(upSYS_DepartmentList.size()==1){
		    	   if(isHome){
		    		   title_right_new_function.setVisibility(View.GONE);
		    	   }		    	     
		    	   tv_child_name.setVisibility(View.GONE);
		    	   if(isHome){
		    		   btn_daiban_person.setVisibility(View.VISIBLE);
			    	   bit_back.setVisibility(View.GONE);
		    	   }		    	   
		    }else{
		    	title_right_new_function.setVisibility(View.VISIBLE);
		    	btn_daiban_person.setVisibility(View.GONE);
		    	bit_back.setVisibility(View.VISIBLE);
		    	tv_child_name.setText(""+upSYS_DepartmentList.get(upSYS_DepartmentList.size()-1).getFullName());
		    	tv_child_name.setVisibility(View.VISIBLE);
		    }
		    ll_no_neirong.setVisibility(View.GONE);
		    iv_no_book.setVisibility(View.GONE);
		    child_list.setVisibility(View.VISIBLE);
		    
		    // The top of the stack is bound, made the shown department and removed, which mirrors
		    // onBackPressed.
		    UserDetailChildAdapter mUserDetailChildAdapter=new UserDetailChildAdapter(upSYS_DepartmentList.get(upSYS_DepartmentList.size()-1),this,false,getActivity());
		    child_list.setAdapter(mUserDetailChildAdapter);
		    
	   		currentSYS_Department=upSYS_DepartmentList.get(upSYS_DepartmentList.size()-1);
	   		upSYS_DepartmentList.remove(upSYS_DepartmentList.size()-1);
		}else{
			if(!isHome){				
				getActivity().finish();				
			}else if(isHome){
				BookInit.getInstance().getmCallbackMX().callUserMeesageMain();
			}else{
				mAddressListener.onClickChild(this);
			}
		}
	}
	/**
	 * Assigns the loaded department on the UI thread just before binding, so the field changes
	 * where the adapter reads it. A detached fragment, whose activity is null, drops the result.
	 */
	private void showLoaded(final SYS_Department loaded){
		if(getActivity()!=null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					currentSYS_Department=loaded;
					onComplete();
				}
			});
		}
	}
	/**
	 * Binds currentSYS_Department. The empty view with its text is shown when the department is
	 * null or has neither subdepartments nor users. Nothing happens if the fragment is detached.
	 */
	public void onComplete(){
		if(getActivity()!=null){
			getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_no_neirong.setVisibility(View.VISIBLE);
						progress_.setVisibility(View.GONE);
						if(currentSYS_Department != null&&(currentSYS_Department.getSYS_DepartmentList().size()!=0||currentSYS_Department.getSYS_User().size() !=0)){
							ll_no_neirong.setVisibility(View.GONE);
						}else{
							ll_no_neirong.setVisibility(View.VISIBLE);
							tv_no_neirong.setText("暂无记录");
						}				
						UserDetailChildAdapter mUserDetailChildAdapter=new UserDetailChildAdapter(currentSYS_Department,UpdateUserDetailsChildFragment.this,false,UpdateUserDetailsChildFragment.this.getActivity());
						child_list.setAdapter(mUserDetailChildAdapter);
					} 
		          });
		}
	}
	/**
	 * Queries users for the department's tree code and the typed text on a new thread, then shows
	 * them in a copy of the department that holds only the found users. Example: typing "zh"
	 * captures seq 1, and "zha" captures seq 2; when the result for seq 1 arrives, 1 differs from
	 * 2, so it is ignored.
	 */
	public synchronized void addUserListCache(final SYS_Department currentSYS_Department, final String likes) {
		final int seq=++searchSeq;
		progress_.setVisibility(View.VISIBLE);
		new Thread(new Runnable() { 
			
			public void run() { 
				try {					
					// The department parameter shadows the field and is fixed at call time, so
					// navigating during the query does not change its scope.
					final ArrayList<SYS_User> found = mUserDao.findIdByUser(currentSYS_Department.getTreeCode(),likes,true,com_addressbook_mobileconfig_templet);
					Log.d("addUserListCache", "------------->");
					// The copy keeps the code, name and parent but has no subdepartments, so
					// search results list users only.
					final SYS_Department mSYS_Department=new SYS_Department();
					mSYS_Department.setDepartmentCode(currentSYS_Department.getDepartmentCode());
					mSYS_Department.setFullName(currentSYS_Department.getFullName());
					mSYS_Department.setParentDepartment(currentSYS_Department.getParentDepartment());
					mSYS_Department.setSYS_User(new ArrayList<SYS_User>(found));
					// If the fragment was detached meanwhile, getActivity() is null, and the
					// resulting exception is caught and printed below.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() { 
							// A newer query or a cleared box has raised searchSeq since this query
							// started, so this result is stale.
							if(seq!=searchSeq){
								return;
							}
							userAllList=found;
							progress_.setVisibility(View.GONE);
							// An empty result shows the no-content view above the rebound,
							// user-less list.
							if(userAllList.size()==0){
								ll_no_neirong.setVisibility(View.VISIBLE);
							}else{
								ll_no_neirong.setVisibility(View.GONE);
							}
							UserDetailChildAdapter mUserDetailChildAdapter=new UserDetailChildAdapter(mSYS_Department,UpdateUserDetailsChildFragment.this,true,getActivity());
							child_list.setAdapter(mUserDetailChildAdapter);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private AddressListener mAddressListener;
	@SuppressLint("DefaultLocale")
    public class PinyinComparators implements Comparator<SYS_User> {
		@SuppressLint("DefaultLocale")
		@Override
		public int compare(SYS_User o1, SYS_User o2) {
			int sort=0;
			String py1 = o1.getHeader();// 首字母				
			String py2 = o2.getHeader();				
			if(isEmpty(py1)&&isEmpty(py2)){	
				sort=0;
			}else if(isEmpty(py1)){					
				sort=-1;
			}else if(isEmpty(py2)){
				sort=1;
			}else{
				String before="";
				String after="";
				try {
					before = o1.getHeader().toUpperCase().substring(0, 1);
					after = o2.getHeader().toUpperCase().substring(0, 1);
				} catch (Exception e) {}
				sort =before.compareTo(after);
			}
			return sort;
		}
		/**
		 * Blank means empty after trimming. The header must not be null, since trim is called on
		 * it.
		 */
		private boolean isEmpty(String str){
			return ("").equals(str.trim());
		}
	}
}
