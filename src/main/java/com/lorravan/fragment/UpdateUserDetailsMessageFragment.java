/*
 * Shows the current user's profile, taken from BookInit, as a list of label and value rows, and
 * handles taps on the phone, email and avatar rows. initData reads every declared field of an
 * OrgUser copy of that user by reflection. It keeps the fields whose TD_User config passes the
 * active check, sorts them by DisOrder and inflates one row per field into layout_grid_view. It
 * relies on the inflater set in initView, so initView must run first. A tap on a phone number
 * stores it in mobile_phone and opens a SelectPicPopupWindow that gets this fragment as its
 * listener; the bt_call, bt_save, bt_copy and bt_send branches of onClick then read that field, so
 * the number tap must come before them. addUser writes a contact relationship to the local
 * database and to the application's in-memory contact list.
 */
package com.lorravan.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.addressbook.PhotoActivity;
import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.app.PhoneClickText;
import com.lorravan.app.widget.UserMessageScrollView;
import com.lorravan.base.BaseFragment;
import com.lorravan.dao.TD_UserDAO;
import com.lorravan.dao.T_UserRelationshipDAO;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.PeopleMessage;
import com.lorravan.domain.SYS_User;
import com.lorravan.domain.TD_User;
import com.lorravan.domain.T_UserRelationship;
import com.lorravan.listener.AddressListener;
import com.lorravan.myApplication.BaseApplication;
import com.lorravan.others.LoadUserAvatar;
import com.lorravan.pop.SelectPicPopupWindow;
import com.lorravan.unit.ActivityUnit;
import com.lorravan.unit.ConfigStyleUtil;
import com.lorravan.unit.DensityUtil;
import com.lorravan.unit.WaterMarkBg;

import lorravan.com.componentlibrary.content.ConcreteLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateUserDetailsMessageFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView default_tv;//头像是姓名
	private LayoutInflater inflater;
	private LinearLayout layout_grid_view;//GridView布局
	private SelectPicPopupWindow menuWindow; // 弹出框
	private LinearLayout layout_message;//发送消息的
	private TextView tv_add_friends;//加为联系人布局
	/**
	 * Number taken from the last tapped phone tag (the part after ':'); the popup actions and the
	 * new_people and modify_people branches all read it.
	 */
	public String mobile_phone;
	private View footerView;
	private UserMessageScrollView mUserMessageScrollView;
	private SYS_User mSYS_User;
	/**
	 * Field rows built by initData, sorted by ascending DisOrder before the views are inflated.
	 */
	private ArrayList<PeopleMessage> modelName;
	private TextView tv_change_vip;
	//发送消息
	private TextView tv_send;
	//AddressListener接口实例
	private AddressListener mAddressListener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The container is passed only for layout params; with false the fragment manager attaches
		// the view, not the inflater.
		return inflater.inflate(R.layout.ht_fragment_user_details_people_update,
				container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    /* 在这个函数里通过类型转换获得申明好的接口引用*/
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
        	// Fails fast when the host activity does not implement AddressListener; the rethrown
        	// exception carries the host class name.
        	mAddressListener = (AddressListener) activity;
        }
        catch(ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must implements interface MyListener");
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void initView() {
		tv_send=(TextView) getView().findViewById(R.id.tv_send);
		tv_add_friends=(TextView) getView().findViewById(R.id.tv_add_friends);
		// A login type of 1 hides the add-contact button, but initData later sets its visibility
		// again from the contact list and Constant.IS_CONTACT, so that decision can replace this
		// one.
		if ((ConcreteLogin.getInstance().getType()==1)) {
			tv_add_friends.setVisibility(View.GONE);
		}
		layout_message=(LinearLayout) getView().findViewById(R.id.layout_message);
		default_tv=(TextView) getView().findViewById(R.id.default_tv);
		layout_grid_view=(LinearLayout) getView().findViewById(R.id.layout_grid_view);
		mUserMessageScrollView=(UserMessageScrollView) getView().findViewById(R.id.set_scrollview);
		// Kept for initData, which inflates each row and the footer with it.
		inflater = LayoutInflater.from(getActivity());
		LinearLayout layout= (LinearLayout) getView().findViewById(R.id.main);
		// The watermark is used only when the constant is exactly "1"; its single label is the
		// current user's name, and -35 and 16 are passed through to WaterMarkBg as they stand.
		if(Constant.IS_WATER_BACKGROUND.equals("1"))
		{
			List<String> labels= new ArrayList<>();
			labels.add(BookInit.getInstance().getCurrentUserName());
			mUserMessageScrollView.setBackgroundDrawable(new WaterMarkBg(getActivity(), labels, -35,16));
		}
	}

	@Override
	protected void initData() {
		BookInit.getInstance().getPeopleHeadEnum();
		mSYS_User = BookInit.getInstance().getCurrentUser();

		LoadUserAvatar avatarLoader = new LoadUserAvatar(getActivity(), Constant.SDCARD_PATH);
		// Only fields declared on OrgUser itself become candidate rows, because getDeclaredFields
		// leaves out inherited fields.
		OrgUser mOrgUser = ConfigStyleUtil.copyOrgUser(mSYS_User);
		PeopleMessage mPeopleMessage = null;
		try {
			Field[] field = mOrgUser.getClass().getDeclaredFields();
			modelName = new ArrayList<PeopleMessage>();
			for (int i = 0; i < field.length; i++) {
				String name = field[i].getName();
				field[i].setAccessible(true);
				String value = "";
				TD_UserDAO mTD_UserDAO = new TD_UserDAO(getActivity());
				// A field is shown only if it has a TD_User config and its IsActive is neither 0
				// nor 1; for example, IsActive 2 is kept and 0 is skipped.
				TD_User mTD_User = mTD_UserDAO.getTD_User(name, true);
				if (mTD_User != null && mTD_User.getIsActive() != 0 && mTD_User.getIsActive() != 1) {
					try {
						Field f = mOrgUser.getClass().getDeclaredField(name);
						f.setAccessible(true);
						// String concatenation turns a null field into the text "null", which is
						// why the later checks compare values with "null" as well as with "".
						value = f.get(mOrgUser) + "";
					} catch (Exception e) {
						e.printStackTrace();
					}
					mPeopleMessage = new PeopleMessage();
					mPeopleMessage.setName(name);
					// Gender codes map as "1" to 男 and "2" to 女; anything else, including "null",
					// becomes 未知.
					if (name.equals("gender")) {
						if (value.equals("1")) {
							mPeopleMessage.setValue("男");
						} else if (value.equals("2")) {
							mPeopleMessage.setValue("女");
						} else {
							mPeopleMessage.setValue("未知");
						}
					} else if (name.equals("birthday")) {
						// Keeps only the text before the first space, e.g. "A B" becomes "A"; an
						// empty birthday leaves the row's value unset.
						if (value != null && !value.equals("")) {
							mPeopleMessage.setValue(value.split(" ")[0]);
						}
					} else {
						mPeopleMessage.setValue(value);
					}
					mPeopleMessage.setDisOrder(mTD_User.getDisOrder());
					mPeopleMessage.setmTD_User(mTD_User);
					modelName.add(mPeopleMessage);
				}
			}
		} catch (Exception e) {
			// A failure partway through leaves modelName holding the rows built so far.
			e.printStackTrace();
		}
		// Orders rows by ascending DisOrder; Collections.sort is stable, so rows with equal
		// DisOrder keep their field order.
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
				PeopleMessage p1 = (PeopleMessage) o1;
				PeopleMessage p2 = (PeopleMessage) o2;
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
		Collections.sort(modelName, comp);
		for(PeopleMessage msg:modelName)
		{
			View peopleMessage = inflater.inflate(
					R.layout.ht_activity_people_add_update, null);
			TextView tv_name = (TextView) peopleMessage.findViewById(R.id.tv_name);
			// A per-row view that shadows the default_tv field; each row tints and labels its own.
			final TextView default_tv=(TextView) peopleMessage.findViewById(R.id.default_tv);
			TextView tv_name_value = (TextView) peopleMessage.findViewById(R.id.tv_name_value);
			ImageView tv_message_head = (ImageView) peopleMessage.findViewById(R.id.tv_message_head);
			RelativeLayout rl_head_view = (RelativeLayout) peopleMessage.findViewById(R.id.rl_head_view);
			tv_name.setText(msg.getmTD_User().getDisLabel()+" : ");
			// Read here and used after the colours are set; any value other than "0" masks the
			// row's text.
			final String mProtect_mode=msg.getmTD_User().getProtect_mode();

			if (msg.getName().equals("head_type")) {
				tv_name_value.setVisibility(View.INVISIBLE);
				rl_head_view.setVisibility(View.VISIBLE);
				String photosurl = mSYS_User.getPhotosurl();
				String s=photosurl==null?"":photosurl;
				if (s != null && !s.equals("")) {
					tv_message_head.setVisibility(View.VISIBLE);
					default_tv.setVisibility(View.GONE);
					tv_message_head.setOnClickListener(this);
					if (s.equals(""))
						tv_message_head.setEnabled(false);
					// The bitmap cached in BookInit is reused only when the shown user is the
					// logged-in user; any other user's avatar is loaded from the photo URL.
					if (mSYS_User != null && BookInit.getInstance().getBitmap()!=null && BookInit.getInstance().getCrrentUserId().equals(mSYS_User.getUserId())) {
						tv_message_head.setImageBitmap(BookInit.getInstance().getBitmap());
					} else {
						Bitmap bitmap = avatarLoader
								.loadImage(
										tv_message_head,
										s,
										new LoadUserAvatar.ImageDownloadedCallBack() {

											public void onImageDownloaded(
													ImageView imageView,
													Bitmap bitmap) {
												// The tag is compared with s by reference (==), so
												// the update runs only when the view's tag is this
												// same String instance. The cached bitmap is
												// preferred over the downloaded one, and the
												// download then replaces the cache.
												if (imageView.getTag() == s) {
													if (BookInit.getInstance().getBitmap() != null)
														imageView.setImageBitmap(BookInit.getInstance().getBitmap());
													else
														imageView.setImageBitmap(bitmap);
													BookInit.getInstance().setBitmap(bitmap);
												}
											}
										});
						// A non-null return is applied at once; otherwise the callback sets the
						// image when it arrives.
						if (bitmap != null) {
							tv_message_head.setImageBitmap(bitmap);
						}
					}
				} else {
					// Without a photo URL, the configured header type picks the display: 0 loads
					// an image using the row value as the URL, 1 shows the image view, and 2 to 4
					// show the initials badge. Any other number leaves both views as the layout
					// set them.
					switch (Short.parseShort(Constant.ADDRESS_HEADER_TYPE)) {
						case 0:
							tv_message_head.setVisibility(View.VISIBLE);
							tv_message_head.setTag(msg.getValue());
							if (mSYS_User != null && BookInit.getInstance().getBitmap()!=null && BookInit.getInstance().getCrrentUserId().equals(mSYS_User.getUserId()))
								tv_message_head.setImageBitmap(BookInit.getInstance().getBitmap());
							else {
								Bitmap bitmap = avatarLoader
										.loadImage(
												tv_message_head,
												msg.getValue(),
												new LoadUserAvatar.ImageDownloadedCallBack() {
													public void onImageDownloaded(
															ImageView imageView,
															Bitmap bitmap) {
														imageView.setImageBitmap(bitmap);
													}
												});
								if (bitmap != null) {
									tv_message_head.setImageBitmap(bitmap);
								}
							}
							// The tag is replaced by the field name once the load has started;
							// taps on this view are matched by its id in onClick anyway.
							tv_message_head.setTag(msg.getName());
							tv_message_head.setOnClickListener(this);
							default_tv.setVisibility(View.GONE);
							if (s.equals(""))
								tv_message_head.setEnabled(false);
							break;
						case 1:

							tv_message_head.setVisibility(View.VISIBLE);
							default_tv.setVisibility(View.GONE);
							break;
						case 2:
						case 3:
						case 4:

							default_tv.setVisibility(View.VISIBLE);
							break;
					}
					// Runs for every header type, even when default_tv is hidden; its background
					// must be a GradientDrawable. For the logged-in user the initials are cleared
					// and the background becomes the self image.
					GradientDrawable myGrad = (GradientDrawable) default_tv
							.getBackground();
					myGrad.setColor(mSYS_User.getColor());
					default_tv.setText(mSYS_User.nameJan);
					if (BookInit.getInstance().getCrrentUserId().equals(mSYS_User.getUserId())) {
						default_tv.setText("");
						default_tv
								.setBackgroundResource(R.drawable.img_headportrait_self);
					}
				}
			}else{
				rl_head_view.setVisibility(View.GONE);
				default_tv.setVisibility(View.GONE);
				tv_message_head.setVisibility(View.GONE);
				tv_name_value.setVisibility(View.VISIBLE);
				tv_name_value.setTag(msg.getName());
				// Phone values are split on the first separator found, tested in the order comma,
				// semicolon, space, and each part becomes a tappable span. For example "A,B" gives
				// two spans, and a value holding both commas and spaces is split only on commas.
				if (msg.getName().equals("office_phone")||msg.getName().equals("mobile_phone")||msg.getName().equals("home_phone")) {


					if(!msg.getValue().equals("") && !msg.getValue().equals("null")){
						tv_name_value.setText("");
						String telephone=msg.getValue();
						if (telephone.contains(",")) {
							String[] s = telephone.split(",");
							for (String st : s) {
								SpannableString spannableString = new SpannableString(
										"  " + DensityUtil.cellPhone(st, msg.getName()));
								// The span gets this fragment as its listener, so these taps also
								// end in onClick.
								ClickableSpan clickttt = new PhoneClickText(
										getActivity(),
										DensityUtil.getTagType(st, msg.getName()), msg.getName(),this);
								// The span covers the formatted part after the two-space prefix.
								spannableString.setSpan(clickttt, 2, spannableString.length(),
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								tv_name_value.append(spannableString);
								// Without LinkMovementMethod the TextView would not pass taps on
								// to ClickableSpan.
								tv_name_value.setMovementMethod(LinkMovementMethod.getInstance());
							}
						} else if (telephone.contains(";")) {
							String[] s = telephone.split(";");
							for (String st : s) {
								SpannableString spannableString = new SpannableString(
										"  " + DensityUtil.cellPhone(st, msg.getName()));
								ClickableSpan clickttt = new PhoneClickText(
										getActivity(),
										DensityUtil.getTagType(st, msg.getName()), msg.getName(),this);
								spannableString.setSpan(clickttt, 2, spannableString.length(),
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								tv_name_value.append(spannableString);
								tv_name_value.setMovementMethod(LinkMovementMethod.getInstance());
							}
						}else if (telephone.contains(" ")) {
							String[] s = telephone.split(" ");
							for (String st : s) {
								SpannableString spannableString = new SpannableString(
										"  " + DensityUtil.cellPhone(st, msg.getName()));
								ClickableSpan clickttt = new PhoneClickText(
										getActivity(),
										DensityUtil.getTagType(st, msg.getName()), msg.getName(),this);
								spannableString.setSpan(clickttt, 2, spannableString.length(),
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								tv_name_value.append(spannableString);
								tv_name_value.setMovementMethod(LinkMovementMethod.getInstance());
							}
						} else {
							String st[] = new String[1];
							st[0] = telephone;
							tv_name_value.setText(DensityUtil.cellPhone(telephone, msg.getName()));
							// A single number is plain text whose tag has the form "name:type",
							// e.g. "mobile_phone:X". onClick splits that tag on ':' and takes
							// index 1 as the number.
							tv_name_value.setTag(msg.getName()+":"+DensityUtil.getTagType(telephone, msg.getName()));
							if (!(msg.getValue().equals("")))
								tv_name_value.setOnClickListener(this);
						}
						}
					else{
						// Empty values and the text "null" both show 未填写.
						tv_name_value.setText("未填写");
						tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.grayaddress));
						}
					} else {
						// This gray can be changed by the colour block below, which runs for every
						// row.
						tv_name_value.setText(!(msg.getValue().equals("")) && !(msg.getValue().equals("null")) ? msg.getValue() : "未填写");
						tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.grayaddress));
					}
			}
			// Contact fields turn blue when they have a non-blank value other than "null" and gray
			// otherwise. An email with a non-empty value also becomes tappable.
			if (msg.getName().equals("home_phone")||msg.getName().equals("office_phone")||msg.getName().equals("mobile_phone")||msg.getName().equals("email")) {
			if(!msg.getValue().trim().equals("") && !msg.getValue().equals("null")){
				tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.blueaddress));
			}else{
				tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.grayaddress));
			}
			if(msg.getName().equals("email")&& !(msg.getValue().equals("")))
			{
				tv_name_value.setOnClickListener(this);
				tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.blueaddress));
			}else if(msg.getName().equals("email")&& (msg.getValue().equals("")))
			{
				tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.grayaddress));
			}
		}
		else if (!msg.getValue().equals("") && !(msg.getValue().equals("未填写")) && !(msg.getValue().equals("null"))) {
				tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.black));
			} 
			else {
				tv_name_value.setTextColor(getActivity().getResources().getColor(R.color.grayaddress));
			}
			msg.getmTD_User().getSecretFlag();
			//判断是否需要加密
			if(!mProtect_mode.equals("0"))
			{
				// Only the shown text changes; the tags and listeners set above stay on the view.
				tv_name_value.setText("*******");  //加密
			}
			layout_grid_view.addView(peopleMessage);
		}
		// The footer is appended after every row and starts hidden; footerScroll shows it with its
		// progress view and hides it again 2000 ms later, while headerScroll does nothing.
		footerView = inflater.inflate(R.layout.ht_list_pull_footerview, null);
		layout_grid_view.addView(footerView);
		footerView.setVisibility(View.GONE);
		mUserMessageScrollView.setOverScrollListener(new UserMessageScrollView.OverScrollListener() {
			
			@Override
			public void headerScroll() {
			
			}

			@Override
			public void footerScroll() {
				View v=footerView.findViewById(R.id.progress_);
					footerView.setVisibility(View.VISIBLE);
					v.setVisibility(View.VISIBLE);
					// new Handler() binds to the Looper of the thread calling footerScroll.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									footerView.setVisibility(View.GONE);
								}
							}, 2000);
				
			}
		});
		tv_add_friends.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		// On the user's own profile the messaging area is hidden.
		if(BookInit.getInstance().getCrrentUserId().equals(mSYS_User.getUserId()))
		{
			layout_message.setVisibility(View.GONE);
		}
		List<T_UserRelationship> mList=BaseApplication.getApplication(getActivity()).getContactList();
		// The probe carries only the contact user id, so whether contains matches depends on how
		// T_UserRelationship.equals compares.
		T_UserRelationship mT_UserRelationship = new T_UserRelationship();
		mT_UserRelationship.setCUserId(mSYS_User.getUserId());
		// A null EmiType leaves tv_send as the layout set it; 1 shows it and any other value hides
		// it.
		if((mSYS_User.getEmiType())!=null){
          if((mSYS_User.getEmiType())==1){
			  tv_send.setVisibility(View.VISIBLE);
		  }else{
			  tv_send.setVisibility(View.GONE);
		  }
		}
		// An existing contact always hides the button; otherwise Constant.IS_CONTACT decides,
		// replacing any hiding done in initView.
		if(mList.contains(mT_UserRelationship))
		{
			tv_add_friends.setVisibility(View.GONE);
		}
		else{
			if(Constant.IS_CONTACT)
					tv_add_friends.setVisibility(View.VISIBLE);
			else
				tv_add_friends.setVisibility(View.GONE);
		}
	}
	//点击事件的处理
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View view) {
		// Branches are tested in order and the first match wins. The tag tests use contains, so
		// any tag holding "mobile_phone" is caught before the later id tests.
		if (view.getId() == R.id.tv_message_head) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("photoUrl", mSYS_User.getPhotosurl());
			// isCurrent tells PhotoActivity whether the cached bitmap of the logged-in user
			// applies.
			if (mSYS_User != null && BookInit.getInstance().getBitmap()!=null && BookInit.getInstance().getCrrentUserId().equals(mSYS_User.getUserId())) {
				map.put("isCurrent", true);
				ActivityUnit.switchTo(getActivity(), PhotoActivity.class, map);
			} else {
				map.put("isCurrent", false);
				ActivityUnit.switchTo(getActivity(), PhotoActivity.class, map);// 点击头像要跳转到一个展示头像的activity
			}
		}else if(view.getTag()!=null&&view.getTag().toString().contains("mobile_phone")){
			// A number containing '*', or a secrecy setting of "2", shows a toast instead of the
			// call/save/copy/SMS popup.
			mobile_phone = view.getTag().toString().split(":")[1];
			if(!mobile_phone.contains("*")&& !Constant.com_addressbook_mobileconfig_mobile_phone_secrecy.equals("2"))
			{
			menuWindow = new SelectPicPopupWindow(getActivity(), this);
			menuWindow.showAtLocation((View) getActivity().findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				Toast.makeText(getActivity(),"对不起，该号码不支持拨打，请您查询后重试", Toast.LENGTH_SHORT).show();
			}
		}else if (view.getTag()!=null&&!TextUtils.isEmpty(view.getTag().toString())&&view.getTag().toString().equals("new_people")) {
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType("vnd.android.cursor.dir/person");
				intent.setType("vnd.android.cursor.dir/contact");
				// Each setType replaces the previous one, so the intent carries the raw_contact
				// directory type.
				intent.setType("vnd.android.cursor.dir/raw_contact");
				intent.putExtra(ContactsContract.Intents.Insert.NAME,mSYS_User.getFullName());
				intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,Phone.TYPE_MOBILE);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE,mobile_phone);
				startActivity(intent);
			
		}else if (view.getTag()!=null&&!TextUtils.isEmpty(view.getTag().toString())&&view.getTag().toString().equals("modify_people")) {
				Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
				intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE,mobile_phone);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,Phone.TYPE_WORK);
				intent.putExtra(ContactsContract.Intents.Insert.NAME,mSYS_User.getFullName());
				// resolveActivity returns null when no installed app handles the intent, so
				// nothing is started then.
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
					startActivity(intent);
				}
		}else if (view.getId() == R.id.bt_call) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mobile_phone));
			// NEW_TASK starts the dialer in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (view.getId() == R.id.bt_save) {
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile_phone);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
					Phone.TYPE_WORK);
			intent.putExtra(ContactsContract.Intents.Insert.NAME,
					mSYS_User.getFullName());

			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(intent);
			}
		} else if (view.getId() == R.id.bt_copy) {
			ClipboardManager cm = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the last tapped number; if no number has been tapped yet, mobile_phone is
			// still null.
			ClipData mClipData = ClipData.newPlainText("Label", mobile_phone);

			cm.setPrimaryClip(mClipData);
			Toast.makeText(getActivity(), "复制完成！",
					Toast.LENGTH_SHORT).show();
		} else if (view.getId() == R.id.bt_send) {
			// The smsto URI opens an SMS composer addressed to the last tapped number.
			Uri smsToUri = Uri.parse("smsto:" + mobile_phone);

			Intent mIntent = new Intent(
					android.content.Intent.ACTION_SENDTO, smsToUri);

			startActivity(mIntent);
		} else if (view.getId() == R.id.tv_add_friends) {
			// Only hands the relationship and app id to the BookInit callback; the local database
			// write is done in addUser.
			T_UserRelationship mT_UserRelationship = new T_UserRelationship();
			mT_UserRelationship.setCUserId(mSYS_User.getUserId());
			mT_UserRelationship
					.setUserId(BookInit.getInstance().getCrrentUserId());
			mT_UserRelationship.setmSYS_User(mSYS_User);
			BookInit.getInstance().getmCallbackMX().callAddCUser(mT_UserRelationship,BookInit.getInstance().getTxlAppId());


		}else if(view.getId()==R.id.tv_send){

			// Messaging is addressed by login name, not by user id.
			BookInit.getInstance().getmCallbackMX().callbackSendMessage(mSYS_User.getLogin_name());
		}else if (view.getTag()!=null&&view.getTag().toString().contains("office_phone")) {//办公电话
			// Same rule as the mobile branch, but governed by the office phone secrecy setting.
			mobile_phone = view.getTag().toString().split(":")[1];
			if(!mobile_phone.contains("*")&& !Constant.com_addressbook_mobileconfig_office_phone_secrecy.equals("2")) {
				menuWindow = new SelectPicPopupWindow(getActivity(), this);
				menuWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				Toast.makeText(getActivity(),"对不起，该号码不支持拨打，请您查询后重试", Toast.LENGTH_SHORT).show();
			}

		}
		else if (view.getTag()!=null&&view.getTag().toString().contains("home_phone")) {//家庭电话
			// Same rule as the mobile branch, governed by the home phone secrecy setting.
			mobile_phone = view.getTag().toString().split(":")[1];
			if(!(mobile_phone.contains("*"))&& !Constant.com_addressbook_mobileconfig_home_phone_secrecy.equals("2")){
			menuWindow = new SelectPicPopupWindow(getActivity(), this);
			menuWindow.showAtLocation((View) getActivity().findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			else{
				Toast.makeText(getActivity(),"对不起，该号码不支持拨打，请您查询后重试", Toast.LENGTH_SHORT).show();
			}
		}
		else if(view.getTag()!=null&&view.getTag().equals("email")&&mSYS_User.getEmail()!=null) {
			if(mSYS_User.getEmail().contains("*"))
			{
				Toast.makeText(getActivity(),"对不起，该加密文件无法发送，请您查询后重试", Toast.LENGTH_SHORT).show();
			}else {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");
				String reciver[] = {mSYS_User.getEmail()};
				email.putExtra(Intent.EXTRA_EMAIL, reciver);
				email.putExtra(Intent.EXTRA_SUBJECT, "发送给" + mSYS_User.getFullName() + "的邮件");
				email.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			}
		}else if (view.getTag()!=null&&view.getTag().equals("head_type"))
			if (mSYS_User.getPhotosurl() != null
					&& !mSYS_User.getPhotosurl().equals("")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("photoUrl", mSYS_User.getPhotosurl());
				ActivityUnit.switchTo(getActivity(), PhotoActivity.class, map);
			}
		}

	public SYS_User getmSYS_User() {
		return mSYS_User;
	}

	/**
	 * initData reassigns mSYS_User from BookInit, so a value set here before initData runs is
	 * replaced.
	 */
	public void setmSYS_User(SYS_User mSYS_User) {
		this.mSYS_User = mSYS_User;
	}



	/**
	 * Inserts one row (current user id, contact id, group_corp_id) through the DAO, shows a toast
	 * and finishes the activity. It then adds the relationship to the application's contact list,
	 * which the contains check in initData reads.
	 */
	public void addUser(){

		T_UserRelationship mT_UserRelationship = new T_UserRelationship();
		mT_UserRelationship.setCUserId(mSYS_User.getUserId());
		mT_UserRelationship
				.setUserId(BookInit.getInstance().getCrrentUserId());
		//写入本地数据库
		mT_UserRelationship.setmSYS_User(mSYS_User);

		String CUserId = BookInit.getInstance().getCrrentUserId();
		T_UserRelationshipDAO mT_UserRelationshipDAO = new T_UserRelationshipDAO(getActivity());
		String s[]={CUserId,mSYS_User.getUserId(),mSYS_User.getGroup_corp_id()};
		ArrayList<String[]> arr = new ArrayList<String[]>();
		arr.add(s);
		mT_UserRelationshipDAO.insert(new String[] { "user_id","contact_id","group_corp_id" }, arr);
		Toast.makeText(getActivity(),"加入联系人成功！",Toast.LENGTH_SHORT).show();
		getActivity().finish();
		BaseApplication.getApplication(getActivity()).getContactList().add(mT_UserRelationship);
	}
}
