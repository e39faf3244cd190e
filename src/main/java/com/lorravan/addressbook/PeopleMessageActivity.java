/*
 * Shows the signed-in user's profile as a list of rows, one for each OrgUser field that the
 * TD_User configuration marks for display. onCreate uses the OrgUser held by BookInit, or else
 * builds one from the SYS_User found for the current user id, and closes the screen if neither
 * exists. Each chosen field is read by reflection, formatted and sorted by display order, then
 * handed to FragmentPeopleMessageAdapter. onResume rebuilds the rows from BookInit's OrgUser into
 * the same adapter, and a camera result is passed on to the crop screen.
 */
package com.lorravan.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.lorravan.adapter.FragmentPeopleMessageAdapter;
import com.lorravan.api.BookInit;
import com.lorravan.dao.SYS_UserDAO;
import com.lorravan.dao.TD_UserDAO;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.PeopleMessage;
import com.lorravan.domain.SYS_User;
import com.lorravan.domain.TD_User;
import com.lorravan.photo.TailoringActivity;
import com.lorravan.unit.ActivityUnit;
import com.lorravan.unit.ConfigStyleUtil;
import com.lorravan.unit.PhotoBitmapUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录个人信息主页面
 * 
 */
public class PeopleMessageActivity extends BaseFragmentActivity {

	private ListView lv_people_message;
	private FragmentPeopleMessageAdapter mFragmentPeopleMessageAdapter;
	private ArrayList<PeopleMessage> modelName;
	private ImageView btn_daiban_person;
	/**
	 * Read from the "isHome" intent extra; it switches both the corner button icon and what a
	 * click on that button does.
	 */
	private boolean isHome = false;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_activity_people_message);
		initView();
		initDate();

	}

	public void initView() {
		lv_people_message = (ListView) findViewById(R.id.lv_people_message);
		btn_daiban_person = (ImageView) findViewById(R.id.btn_daiban_person);
	}

	public void initDate() {
		isHome = getIntent().getBooleanExtra("isHome", false);
		if (isHome) {
			btn_daiban_person.setBackgroundResource(R.drawable.mx_btn_community_list_phone);
		}
		SYS_UserDAO mSYS_UserDAO = new SYS_UserDAO(this);
		SYS_User mSYS_User = null;
		OrgUser mOrgUser = BookInit.getInstance().getOrgUser();
		// The SYS_User lookup runs only when BookInit holds no OrgUser, so when an OrgUser exists
		// mSYS_User stays null and the adapter receives null for it.
		if (mOrgUser == null) {
			// 登记用户id
			try {
				mSYS_User = mSYS_UserDAO.findLoginNameSYS_User(BookInit.getInstance().getCrrentUserId());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// With no user from either source there is nothing to list, so the screen closes instead
		// of building rows.
		if (mSYS_User == null && mOrgUser == null) {
			finish();
		} else {
			if (mSYS_User != null) {
				mOrgUser = ConfigStyleUtil.copyOrgUser(mSYS_User);
			}
			Field[] field = mOrgUser.getClass().getDeclaredFields();
			modelName = new ArrayList<PeopleMessage>();
			modelName = new ArrayList<PeopleMessage>();
			for (int i = 0; i < field.length; i++) {
				// 获取属性的名字
				String name = field[i]
						.getName();
				field[i].setAccessible(true);
				String value = "";
				TD_UserDAO mTD_UserDAO = new TD_UserDAO(this);
				TD_User mTD_User = mTD_UserDAO.getTD_User(name, true);
				// A field gets a row only when a TD_User entry exists for its name and its active
				// flag is neither 0 nor 1; every other field is skipped.
				if (mTD_User == null || (mTD_User.getIsActive() == 0) || mTD_User.getIsActive() == 1) {

				} else {
					try {
						Field f = mOrgUser.getClass().getDeclaredField(name);
						f.setAccessible(true);
						// String concatenation turns a null field into the text "null" and a
						// number into its digits, so value is a non-null string from here on.
						value = "" + f.get(mOrgUser);
					} catch (Exception e) {
						e.printStackTrace();
					}
					PeopleMessage mPeopleMessage = new PeopleMessage();
					mPeopleMessage.setName(name);
					// Gender codes map to text: "1" gives 男, "2" gives 女, and anything else,
					// including "null", gives 未知.
					if (name.equals("gender")) {
						if (value.equals("1")) {
							mPeopleMessage.setValue("男");
						} else if (value.equals("2")) {
							mPeopleMessage.setValue("女");
						} else {
							mPeopleMessage.setValue("未知");
						}
					} else if (name.equals("birthday")) {
						// Only the part before the first space is kept, so "1990-05-01 00:00:00"
						// shows as "1990-05-01"; a value with no space is kept whole.
						if (value != null && !value.equals("")) {
							mPeopleMessage.setValue(value.split(" ")[0]);// 截取前边的年月日
						}
					} else {
						mPeopleMessage.setValue(value);
					}
					mPeopleMessage.setDisOrder(mTD_User.getDisOrder());
					mPeopleMessage.setmTD_User(mTD_User);
					modelName.add(mPeopleMessage);
				}
			}
			// Sorts rows by ascending DisOrder; Collections.sort is stable, so rows with equal
			// DisOrder keep field declaration order. For example, orders 3, 1, 3 become 1, 3, 3.
			Comparator comp = new Comparator() {
				public int compare(Object o1, Object o2) {
					PeopleMessage p1 = (PeopleMessage) o1;
					PeopleMessage p2 = (PeopleMessage) o2;
					return (p1.DisOrder < p2.DisOrder ? -1 : (p1.DisOrder == p2.DisOrder ? 0 : 1));

				}
			};
			Collections.sort(modelName, comp);
			mFragmentPeopleMessageAdapter = new FragmentPeopleMessageAdapter(this, modelName, mSYS_User, mOrgUser);
			lv_people_message.setAdapter(mFragmentPeopleMessageAdapter);
			btn_daiban_person.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isHome) {
						BookInit.getInstance().getmCallbackMX().callUserMeesageMain();
					} else {
						finish();
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 102 is handled as a camera capture whose picture was written to filename.jpg at
		// the root of external storage.
		case 102:// 调用照相机返回图
			if (resultCode == Activity.RESULT_OK) {
				try {
					String tempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/filename.jpg";
					// The photo goes through PhotoBitmapUtils.amendRotatePhoto, and
					// TailoringActivity receives the returned path under the key "imagePath".
					String imageFilePath = PhotoBitmapUtils.amendRotatePhoto(tempFilePath, this);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("imagePath", imageFilePath);
					ActivityUnit.switchTo(this, TailoringActivity.class, map);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("Spider", "exception->> " + e.getMessage() + "------" + e);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are rebuilt only from BookInit's OrgUser; a profile that came from the SYS_User
		// lookup in initDate is left as it was.
		OrgUser mOrgUser = BookInit.getInstance().getOrgUser();
		if (mOrgUser != null) {
			Field[] field = mOrgUser.getClass().getDeclaredFields();
			modelName = new ArrayList<PeopleMessage>();
			modelName = new ArrayList<PeopleMessage>();
			for (int i = 0; i < field.length; i++) {
				// 获取属性的名字
				String name = field[i]
						.getName();
				field[i].setAccessible(true);
				String value = "";
				TD_UserDAO mTD_UserDAO = new TD_UserDAO(this);
				TD_User mTD_User = mTD_UserDAO.getTD_User(name, true);
				if (mTD_User == null || (mTD_User.getIsActive() == 0) || mTD_User.getIsActive() == 1) {

				} else {
					try {
						Field f = mOrgUser.getClass().getDeclaredField(name);
						f.setAccessible(true);
						value = "" + f.get(mOrgUser);
					} catch (Exception e) {
						e.printStackTrace();
					}
					PeopleMessage mPeopleMessage = new PeopleMessage();
					mPeopleMessage.setName(name);
					if (name.equals("gender")) {
						if (value.equals("1")) {
							mPeopleMessage.setValue("男");
						} else if (value.equals("2")) {
							mPeopleMessage.setValue("女");
						} else {
							mPeopleMessage.setValue("未知");
						}
					} else if (name.equals("birthday")) {
						if (value != null && !value.equals("")) {
							mPeopleMessage.setValue(value.split(" ")[0]);// 截取前边的年月日
						}
					} else {
						mPeopleMessage.setValue(value);
					}
					mPeopleMessage.setDisOrder(mTD_User.getDisOrder());
					mPeopleMessage.setmTD_User(mTD_User);
					modelName.add(mPeopleMessage);
				}
			}
			Comparator comp = new Comparator() {
				public int compare(Object o1, Object o2) {
					PeopleMessage p1 = (PeopleMessage) o1;
					PeopleMessage p2 = (PeopleMessage) o2;
					return (p1.DisOrder < p2.DisOrder ? -1 : (p1.DisOrder == p2.DisOrder ? 0 : 1));

				}
			};
			Collections.sort(modelName, comp);
			// Reuses the adapter built in initDate, replacing its rows and OrgUser rather than
			// creating a new adapter.
			mFragmentPeopleMessageAdapter.setData(modelName, mOrgUser);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
