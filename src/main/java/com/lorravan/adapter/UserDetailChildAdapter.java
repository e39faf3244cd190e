/*
 * Adapts one department's contents to a list: sub-departments come first, sorted by DisOrder,
 * followed by that department's users with empty-id entries removed. getView picks one of two row
 * layouts by position, reuses recycled rows through view tags, and binds name, call and message
 * buttons, a colored initials badge or avatar, and a configurable detail line. Clicking a
 * sub-department reports the parent and child pair to the ChildFragmentListener; clicking a user
 * stores that user on BookInit and opens UserDetailsActivity. The phone and message buttons share
 * UserListListener, which sends a message through BookInit's callback, dials one number directly
 * or offers a CallPhonePopupWindow when the choice is unclear.
 */
package com.lorravan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.addressbook.R;
import com.lorravan.addressbook.UserDetailsActivity;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.ChildFragmentListener;
import com.lorravan.myEnum.PeopleHeadEnum;
import com.lorravan.others.LoadUserAvatar;
import com.lorravan.pop.CallPhonePopupWindow;
import com.lorravan.unit.ConfigStyleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：子类View适配器
 */
public class UserDetailChildAdapter extends BaseAdapter{
	/**
	 * These values match what getItemViewType returns: 1 for department rows and 0 for user rows.
	 */
	private static final int TYPE_USER_TAG = 0;
	private static final int TYPE_DEPARTMENT_TAG = 1;
	private Context context;
	private SYS_Department mSYS_Department;
	private ChildFragmentListener mChildFragmentListener;
	private LayoutInflater inflater;
	/**
	 * Users occupy the positions after all departments, so user index = position -
	 * arrDepartment.size().
	 */
	private ArrayList<SYS_User> arraySYS_User;
	/**
	 * Sorted ascending by DisOrder in the constructor and shown from position 0.
	 */
	private ArrayList<SYS_Department> arrDepartment;
	/**
	 * Avatars are loaded with Constant.SDCARD_PATH as the loader's path argument.
	 */
	private LoadUserAvatar avatarLoader;
	private boolean search;//关键字搜索标志
	/**
	 * Read once from BookInit in the constructor; later changes to the setting are not seen by
	 * this adapter.
	 */
	private PeopleHeadEnum mPeopleHeadEnum;
	
	Map<String,View> mMap = new HashMap<String,View>();
	
	/**
	 * Both lists start empty, so a null department or null child lists give a count of 0 instead
	 * of a NullPointerException.
	 */
	public UserDetailChildAdapter (SYS_Department mSYS_Department,ChildFragmentListener mChildFragmentListener, boolean search, Context context){
		this.search = search;
		arraySYS_User = new  ArrayList<SYS_User>();
		arrDepartment = new  ArrayList<SYS_Department>();
		this.mSYS_Department = mSYS_Department;
		this.context = context;
		this.mChildFragmentListener = mChildFragmentListener;
		this.inflater = LayoutInflater.from(context);
		if(this.mSYS_Department!=null && this.mSYS_Department.getSYS_User()!=null){
			arraySYS_User = (ArrayList<SYS_User>) this.mSYS_Department.getSYS_User();
			for (int i = 0; i < arraySYS_User.size(); i++) {
				// After a removal the following elements shift left, so i-- makes the next pass
				// recheck the same index; for ["x","",""] the entries at 1 and then again at 1 are
				// removed, leaving ["x"].
				if(arraySYS_User.get(i).getUserId().equals("")){
					arraySYS_User.remove(i);
					i--;
				}
			}
		}
		// The department list is taken as it is; unlike the users it is not filtered.
		if(this.mSYS_Department!=null && this.mSYS_Department.getSYS_DepartmentList()!=null){
			arrDepartment = (ArrayList<SYS_Department>) this.mSYS_Department.getSYS_DepartmentList();
		}
		//进行排序
		Comparator comp = new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				SYS_Department p1 = (SYS_Department) object1;
				SYS_Department p2 = (SYS_Department) object2;
				if (p1.DisOrder < p2.DisOrder) {
					return -1;
				} else if (p1.DisOrder == p2.DisOrder) {
					return 0;
				} else if (p1.DisOrder > p2.DisOrder) {
					return 1;
				}
				return 0;
			}
		};
		// Ascending DisOrder order; Collections.sort is stable, so departments with equal DisOrder
		// keep their incoming order.
		Collections.sort(arrDepartment, comp);	
		avatarLoader = new LoadUserAvatar(context, Constant.SDCARD_PATH);
        mPeopleHeadEnum =  BookInit.getInstance().getPeopleHeadEnum();
	}
	
	
	/**
	 * Two types let the ListView recycle department and user rows separately, so a convertView
	 * passed to getView always comes from the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * With 3 departments, positions 0 to 2 return 1 (department) and position 3 onward return 0
	 * (user).
	 */
	@Override
	public int getItemViewType(int position) {
		if ((position < arrDepartment.size())) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Departments plus users; for 3 departments and 5 users, 8 rows.
	 */
	@Override
	public int getCount() {
		return arraySYS_User.size()+arrDepartment.size();
	}

	/**
	 * Uses the same split as getItemViewType: with 3 departments, position 4 returns user index 1.
	 */
	@Override
	public Object getItem(int position) {
		return position < arrDepartment.size() ? arrDepartment.get(position): arraySYS_User.get(position - arrDepartment.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * ViewHolderChild 类的描述：孩子节点ViewHolder
	 */
	class ViewHolderChild{
		ImageView ivAvatar;
		TextView  tv_department_name;
		RelativeLayout fragment_child;	
	}
	
	/**
	 * ViewHolderChildPeople 类的描述：孩子节点是人员的ViewHolder
	 */
	class ViewHolderChildPeople{
		ImageView ivAvatar;
		TextView  tvName;
		TextView tv_phone;
		ImageView iv_SMS;
		ImageView iv_phone;
		TextView default_tv;//默认头像
        //用户Item整体布局
        RelativeLayout user_relative;
	}
	
	 /**
     *描述：获取View
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row type selects both the layout and the view tag key used to store and recover its
		// holder.
		int type = getItemViewType(position);
		ViewHolderChild mViewHolderChild = null;
		ViewHolderChildPeople mViewHolderChildPeople = null;
		if (type ==1) {
			if (convertView == null){
				mViewHolderChild = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.ht_fragment_child_contactlist_adapter, null);//导入布局
				mViewHolderChild.ivAvatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
				mViewHolderChild.tv_department_name = (TextView)convertView.findViewById(R.id.tv_department_name);
				mViewHolderChild.fragment_child = (RelativeLayout)convertView.findViewById(R.id.fragment_child);			
				// The holder is stored under R.id.tag_department instead of the plain tag, keeping
				// the plain tag free.
				convertView.setTag(R.id.tag_department, mViewHolderChild);
			}else if(convertView!=null){
				mViewHolderChild = (ViewHolderChild) convertView.getTag(R.id.tag_department);
			}
			// A new listener is attached on every bind, because a recycled row may have shown a
			// different department.
			mViewHolderChild.tv_department_name.setText(arrDepartment.get(position).getShortName());
			mViewHolderChild.fragment_child.setOnClickListener(new DepartmentOnClickListener(mSYS_Department,arrDepartment.get(position)));	
		
		} else if(type==0){
			// Looked up before convertView is handled, so the user is known both for a new row and
			// for a recycled one.
			final SYS_User mSYS_User=arraySYS_User.get(position - arrDepartment.size());
			if (convertView == null){
				mViewHolderChildPeople = new ViewHolderChildPeople();
				convertView = inflater.inflate(R.layout.ht_item_contact_list, null);
				mViewHolderChildPeople.ivAvatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
				mViewHolderChildPeople.tvName = (TextView)convertView.findViewById(R.id.tv_name);
				mViewHolderChildPeople.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
				mViewHolderChildPeople.iv_SMS = (ImageView)convertView.findViewById(R.id.iv_SMS);
				mViewHolderChildPeople.iv_phone = (ImageView)convertView.findViewById(R.id.iv_phone);
				mViewHolderChildPeople.default_tv = (TextView)convertView.findViewById(R.id.default_tv);
                //增加用户item整体布局
                mViewHolderChildPeople.user_relative = (RelativeLayout)convertView.findViewById(R.id.user_relative);
				convertView.setTag(R.id.tag_people, mViewHolderChildPeople);
			}else if(convertView!=null){
				mViewHolderChildPeople = (ViewHolderChildPeople) convertView.getTag(R.id.tag_people);
			}
			// The button is enabled only when at least one of mobile, office or home number is
			// non-empty and has no "*".
			if(TextUtils.isEmpty(mSYS_User.getMobile()) && TextUtils.isEmpty(mSYS_User.getTelephone()) && TextUtils.isEmpty(mSYS_User.getHome_phone())){
				mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_disabled);
				mViewHolderChildPeople.iv_phone.setEnabled(false);
			}else{
				boolean mobile;
				if(mSYS_User.getMobile().equals("") || (mSYS_User.getMobile().contains("*"))){
					  mobile = true;
				}else{
					  mobile = false;
				}
				boolean titlePhone;
				if(mSYS_User.getTelephone().equals("") || (mSYS_User.getTelephone().contains("*"))){
					titlePhone = true;
				}else{
					titlePhone = false;
				}
				boolean homePhone;
				if(mSYS_User.getHome_phone().equals("") || (mSYS_User.getHome_phone().contains("*"))){
					homePhone = true;
				}else{
					homePhone = false;
				}
				if(mobile && titlePhone&& homePhone){
					mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_disabled);
					mViewHolderChildPeople.iv_phone.setEnabled(false);
				}else{
					mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_selected);
					mViewHolderChildPeople.iv_phone.setEnabled(true);
				}
			}
			// emiType 1 enables the message button; any other value shows it disabled; null only
			// makes it visible and leaves its enabled state as the recycled row had it.
			if(mSYS_User.getEmiType()!=null){
				if(mSYS_User.getEmiType()==1){
					mViewHolderChildPeople.iv_SMS.setVisibility(View.VISIBLE);
					mViewHolderChildPeople.iv_SMS.setEnabled(true);
					mViewHolderChildPeople.iv_SMS.setFocusable(true);
					mViewHolderChildPeople.iv_SMS.setImageResource(R.drawable.btn_email_selected);
				}else{
					mViewHolderChildPeople.iv_SMS.setVisibility(View.VISIBLE);
					mViewHolderChildPeople.iv_SMS.setImageResource(R.drawable.btn_email_disabled);
					mViewHolderChildPeople.iv_SMS.setEnabled(false);
					mViewHolderChildPeople.iv_SMS.setFocusable(false);
				}
			}else{
				mViewHolderChildPeople.iv_SMS.setVisibility(View.VISIBLE);
			}
			
			// Action 1 forces the enabled phone image and actions 0, 2, 3 and 4 leave it as set
			// above; any other value forces the disabled image. Only the image changes here, not
			// whether the button is enabled.
			if(mSYS_User.getmTD_User()!=null){
				switch(mSYS_User.getmTD_User().getAction()){
					case 0:
						break;
					case 1:
						mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_selected);
						break;
					case 2:
						break;
					case 3:
						break;
					case 4:
						break;				
					default:
						mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_disabled);
						break;
						
				}
			}
			Random mm = new Random();
			
			// Picks a badge color by position, wrapping around the palette: with 10 colors,
			// position 13 uses index 3.
			int index = position % Constant.colorList.length;
			
			
			convertView.setOnClickListener(new DepartmentPeopleOnClickListener(mSYS_User));
			// Search results with a non-empty org name are shown as the full name followed by "-("
			// org name ")"; every other user shows the full name alone.
			String fullName = "";
			if(!TextUtils.isEmpty(mSYS_User.getOrg_name())){//针对搜索到的
				if (mSYS_User.isSoso()) {
					fullName = mSYS_User.getFullName()+"-("+mSYS_User.getOrg_name()+")";
				}else {
					fullName =  mSYS_User.getFullName();
				}
			}else{
				fullName = mSYS_User.getFullName();
			}
			mViewHolderChildPeople.tvName.setText(fullName);
			// The phone and message buttons share one listener class, which tells the two apart by
			// view id.
			mViewHolderChildPeople.iv_phone.setOnClickListener(new UserListListener(mSYS_User));
			mViewHolderChildPeople.iv_SMS.setOnClickListener(new UserListListener(mSYS_User));
			
			
			// A null URL becomes "" so the equals checks below and the load in showUserAvatar
			// treat it as "no avatar".
			String phoneSrl=mSYS_User.getPhotosurl();
			// Short.parseShort throws NumberFormatException if the configured value is not a
			// number.
			short headType = Short.parseShort(Constant.ADDRESS_HEADER_TYPE);
			if(phoneSrl==null){
				phoneSrl="";
			}
			if(phoneSrl.equals("")) {//无头像的情况
				String name = mSYS_User.getFullName();
				if(headType == 4){
					name = mSYS_User.getUserNickname();
				}
				// A color of 0 means none assigned yet; the chosen color is saved on the user, so
				// later binds keep it even at another position.
				int color = mSYS_User.getColor();
				if(color == 0){
					mSYS_User.setColor(Constant.colorList[index]);
					color = Constant.colorList[index];
				}
				GradientDrawable myGrad = (GradientDrawable)mViewHolderChildPeople.default_tv.getBackground();
				myGrad.setColor(color);
				
				Pattern p = Pattern.compile("[a-zA-Z]");
				Matcher m = p.matcher(name);
				// first and last bound the part of the name shown on the badge; the headType
				// switch below overrides the enum's choice whenever headType is 2, 3 or 4.
				int first=0;
				int last=0;
				//判断优先级
				switch (mPeopleHeadEnum) {
				case DEFAULT:
					mViewHolderChildPeople.default_tv.setVisibility(View.GONE);
					break;
				case SURNAME:
						first=0;
						last=1;
					break;
				case THENAME:
						first = name.length()-2;
						last = name.length();
					break;
					default:
					break;
				}
				// Types 0 and 1 only set visibility and keep the enum's range; type 4 shows the
				// whole name, which is the user's nickname in that case.
				switch (headType) {
				case 1:
					mViewHolderChildPeople.default_tv.setVisibility(View.GONE);
					break;
				case 0:
					mViewHolderChildPeople.default_tv.setVisibility(View.VISIBLE);
					break;
				case 2:
					mViewHolderChildPeople.default_tv.setVisibility(View.VISIBLE);
					first = name.length()-2;
					last = name.length();
					break;
				case 3:
					mViewHolderChildPeople.default_tv.setVisibility(View.VISIBLE);
					first=0;
					last=1;
					break;
				case 4:
					mViewHolderChildPeople.default_tv.setVisibility(View.VISIBLE);
					first = 0;
					last = name.length();
					break;
				default:
					break;
				}
				// matches() tests the entire name against a single letter class. For a one-letter
				// name "a" with headType 2, first is -1 and last is 1, so Math.max gives
				// substring(0,1) and the badge reads "A".
				if (m.matches()) {
					mViewHolderChildPeople.default_tv.setText(""+name.substring(Math.max(0, first), last).toUpperCase());
				}else{
					// Names shorter than two characters are shown whole, which keeps the range
					// first=length-2 from going negative. For "abcd" with headType 2 the badge
					// shows substring(2,4) = "cd".
					if(name.length()<2){
						mViewHolderChildPeople.default_tv.setText(name);
					}else{
						mViewHolderChildPeople.default_tv.setText(""+name.substring(first, last));
					}
					
				}
				// The badge text is also saved on the user object.
				mSYS_User.nameJan = ""+mViewHolderChildPeople.default_tv.getText().toString();
				
			}else{
				mViewHolderChildPeople.default_tv.setVisibility(View.GONE);
				mViewHolderChildPeople.ivAvatar.setVisibility(View.VISIBLE);
			}
			
			// The default picture is set first so a recycled row does not keep the previous user's
			// avatar while the new one loads.
			if(mSYS_User!=null && !mSYS_User.getUserId().equals(BookInit.getInstance().getCrrentUserId())) {
				mViewHolderChildPeople.ivAvatar.setImageResource(R.drawable.default_useravatar);
				showUserAvatar(mViewHolderChildPeople.ivAvatar, phoneSrl, mSYS_User);
			}
			
			// The template is filled per user; a blank result hides the detail line, and an
			// exception is only printed, leaving the line as the recycled row had it.
			if(!Constant.ADDRESS_LIST_MESSAGE.equals("")) {
				try {
					String text = Constant.ADDRESS_LIST_MESSAGE;
					
					text = ConfigStyleUtil.changeConfig(text, mSYS_User);
					if(!"".equals(text.trim())) {
						mViewHolderChildPeople.tv_phone.setVisibility(View.VISIBLE);
						mViewHolderChildPeople.tv_phone.setText(text);
					} else {
						mViewHolderChildPeople.tv_phone.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The logged-in user's row repeats the phone rule, hides the message button and the
			// initials badge, and shows the self placeholder before any cached bitmap.
			if(mSYS_User!=null && mSYS_User.getUserId().equals(BookInit.getInstance().getCrrentUserId())) { //登录用户
				//用户名
				String fullName2 = mViewHolderChildPeople.tvName.getText().toString();
				mViewHolderChildPeople.tvName.setText(fullName2);
				
				mViewHolderChildPeople.iv_SMS.setVisibility(View.GONE);
				if(TextUtils.isEmpty(mSYS_User.getMobile()) && TextUtils.isEmpty(mSYS_User.getTelephone()) && TextUtils.isEmpty(mSYS_User.getHome_phone())){
					mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_disabled);
					mViewHolderChildPeople.iv_phone.setEnabled(false);
				}else{
					boolean mobile;
					if(mSYS_User.getMobile().equals("") || (mSYS_User.getMobile().contains("*"))){
						  mobile = true;
					}else{
						  mobile = false;
					}
					boolean titlePhone;
					if(mSYS_User.getTelephone().equals("") || (mSYS_User.getTelephone().contains("*"))){
						titlePhone = true;
					}else{
						titlePhone = false;
					}
					boolean homePhone;
					if(mSYS_User.getHome_phone().equals("") || (mSYS_User.getHome_phone().contains("*"))){
						homePhone = true;
					}else{
						homePhone = false;
					}
					if(mobile && titlePhone&& homePhone){
						mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_disabled);
						mViewHolderChildPeople.iv_phone.setEnabled(false);
					}else{
						mViewHolderChildPeople.iv_phone.setImageResource(R.drawable.btn_phone_selected);
						mViewHolderChildPeople.iv_phone.setEnabled(true);
					}
				}
				 //隐藏默认头像文字
				mViewHolderChildPeople.default_tv.setVisibility(View.GONE);
				mViewHolderChildPeople.ivAvatar.setImageResource(R.drawable.img_headportrait_self);
				showUserAvatar(mViewHolderChildPeople.ivAvatar, phoneSrl, mSYS_User);
			}
		}
		return convertView;
	}
 
	/**
	 * 显示用户头像：登录用户优先使用缓存的头像，其余按地址加载
	 */
	private void showUserAvatar(ImageView iamgeView, final String avatar, final SYS_User mSYS_User) {
		// Clearing the tag first stops a download started for this view's earlier row from drawing
		// into it.
		iamgeView.setTag(null);
		// The logged-in user uses the bitmap cached on BookInit, when there is one, and no
		// download starts.
		if(mSYS_User!=null && BookInit.getInstance().getBitmap()!=null && BookInit.getInstance().getCrrentUserId().equals(mSYS_User.getUserId())) {
			iamgeView.setImageBitmap(BookInit.getInstance().getBitmap());
		} else if (avatar != null && !avatar.equals("")) {
			// The tag holds the exact String object that the callback compares against.
			iamgeView.setTag(avatar);
			Bitmap bitmap = avatarLoader.loadImage(iamgeView, avatar, new LoadUserAvatar.ImageDownloadedCallBack() {

				@Override
				public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
					// The comparison is by reference, so the bitmap is drawn only if the view is
					// still tagged with this call's avatar object.
					if (imageView.getTag() == avatar) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			// A non-null return means the loader had the image ready, so it is shown at once;
			// otherwise the callback shows it when the download ends.
			if (bitmap != null) {
				iamgeView.setImageBitmap(bitmap);
			}

		}

	}
	
	/**
	 * Department 类的描述：点击部门的监听事件
	 */
	class DepartmentOnClickListener implements View.OnClickListener{
		
		/**
		 * The parent is this adapter's department; the child is the row that was clicked.
		 */
		private SYS_Department currentSYS_Department;
		private SYS_Department upSYS_Department;
		
		public DepartmentOnClickListener(SYS_Department upSYS_Department,SYS_Department currentSYS_Department){
			this.currentSYS_Department = currentSYS_Department;
			this.upSYS_Department = upSYS_Department;
		}

		@Override
		public void onClick(View v) {
			// Both departments are handed to the listener; this adapter's data is not changed
			// here.
			mChildFragmentListener.notifyDataSetChanged(upSYS_Department,currentSYS_Department);
		}
	}
	
	/**
	 * DepartmentPeopleOnClickListener 类的描述：部门中点击人员的监听事件
	 */
	class DepartmentPeopleOnClickListener implements View.OnClickListener{
		
		private SYS_User currentSYS_User;
		
		public DepartmentPeopleOnClickListener(SYS_User currentSYS_User){
			this.currentSYS_User = currentSYS_User;
		}

		@Override
		public void onClick(View v) {
			// The intent carries no extras; the selected user is placed on the BookInit singleton
			// before the activity is started.
			Intent intent = new Intent(context, UserDetailsActivity.class);
			BookInit.getInstance().setCurrentUser(currentSYS_User);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Dispatches on the clicked view's id: message button, phone button, or any other view.
	 */
	class UserListListener implements View.OnClickListener{
		private SYS_User mSYS_User;
		public UserListListener(SYS_User mSYS_User) {
			this.mSYS_User = mSYS_User;
		}
		@Override
		public void onClick(View v) {
			// Sends the user's login name to the message callback held by BookInit.
			if(v.getId() == R.id.iv_SMS) {
				BookInit.getInstance().getmCallbackMX().callbackSendMessage(mSYS_User.getLogin_name());
			} else if(v.getId() == R.id.iv_phone){
				// When the office number is the only non-empty one, it is dialed directly unless
				// it contains "*" or office phone secrecy is configured as "2", in which case a
				// toast refuses it.
				if(!TextUtils.isEmpty(mSYS_User.getTelephone()) && TextUtils.isEmpty(mSYS_User.getMobile()) && TextUtils.isEmpty(mSYS_User.getHome_phone())){
					if(!(mSYS_User.getTelephone().contains("*"))&&(!Constant.com_addressbook_mobileconfig_office_phone_secrecy.equals("2"))){
						// A number holding several entries, split by ASCII or full-width commas or
						// semicolons or spaces, opens the popup so one can be chosen.
						if (mSYS_User.getTelephone().contains(",")
								|| mSYS_User.getTelephone().contains("，")
								|| mSYS_User.getTelephone().contains(";")
								|| mSYS_User.getTelephone().contains("；")
								|| mSYS_User.getTelephone().contains(" ")) {
							CallPhonePopupWindow menuWindow = new CallPhonePopupWindow(
									context, this,
									mSYS_User.getMobile(),
									mSYS_User.getTelephone(),mSYS_User.home_phone);
							menuWindow.showAtLocation(v,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call itself.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + mSYS_User.getTelephone()));
							// NEW_TASK is required when startActivity is called from a Context
							// that is not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}else{
						Toast.makeText(context, "对不起，该号码不支持拨打，请您查询后重试", Toast.LENGTH_SHORT).show();
					}
				}else if(TextUtils.isEmpty(mSYS_User.getTelephone()) && !TextUtils.isEmpty(mSYS_User.getMobile()) && TextUtils.isEmpty(mSYS_User.getHome_phone())){
					// The same rule for a mobile number that is the only non-empty one, using the
					// mobile secrecy setting.
					if(!(mSYS_User.getMobile().contains("*"))&&(!Constant.com_addressbook_mobileconfig_mobile_phone_secrecy.equals("2"))){
						if (mSYS_User.getMobile().contains(",")
								|| mSYS_User.getMobile().contains("，")
								|| mSYS_User.getMobile().contains(";")
								|| mSYS_User.getMobile().contains("；")
								|| mSYS_User.getMobile().contains(" ")) {
							CallPhonePopupWindow menuWindow = new CallPhonePopupWindow(
									context, this,
									mSYS_User.getMobile(),
									mSYS_User.getTelephone(),mSYS_User.home_phone);
							menuWindow.showAtLocation(v,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + mSYS_User.getMobile()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}else{
						Toast.makeText(context, "对不起，该号码不支持拨打，请您查询后重试", Toast.LENGTH_SHORT).show();
					}
				}else if(TextUtils.isEmpty(mSYS_User.getTelephone()) && TextUtils.isEmpty(mSYS_User.getMobile()) && !TextUtils.isEmpty(mSYS_User.getHome_phone())){
					// The same rule for a home number that is the only non-empty one, using the
					// home secrecy setting.
					if(!(mSYS_User.getHome_phone().contains("*"))&&(!Constant.com_addressbook_mobileconfig_home_phone_secrecy.equals("2"))){
						if (mSYS_User.getHome_phone().contains(",")
								|| mSYS_User.getHome_phone().contains("，")
								|| mSYS_User.getHome_phone().contains(";")
								|| mSYS_User.getHome_phone().contains("；")
								|| mSYS_User.getHome_phone().contains(" ")) {
							CallPhonePopupWindow menuWindow = new CallPhonePopupWindow(
									context, this,
									mSYS_User.getMobile(),
									mSYS_User.getTelephone(),mSYS_User.home_phone);
							menuWindow.showAtLocation(v,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						} else {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + mSYS_User.getHome_phone()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}else{
						Toast.makeText(context, "对不起，该号码不支持拨打，请您查询后重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					// With no numbers or with two or more, the popup is shown with all three, and
					// this listener is passed along to it.
					CallPhonePopupWindow menuWindow = new CallPhonePopupWindow(context,
							this,
							mSYS_User.getMobile(), mSYS_User.getTelephone(),mSYS_User.home_phone);
					menuWindow.showAtLocation(v,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				// For any other view the tag's text is dialed as the number; a number containing
				// "*" is refused with a toast.
				if(!v.getTag().toString().contains("*")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag().toString()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "对不起，该号码不支持拨打，请您查询后重试", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		
	}
	
}
