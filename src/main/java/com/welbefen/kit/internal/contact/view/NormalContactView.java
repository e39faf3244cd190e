/*
 * A contact browser for the normal mode. Taps on list entries open a person's detail, descend into
 * a department with its name as title, start the group, public service or VIP activities, load
 * department 0, or pass custom options to a registered listener. Long presses offer to delete a
 * person at the department -1 level, or to add a department, unless the contact manager disables
 * that action. An alphabet index bar is built once its height is known, and touching it scrolls
 * the list by way of indexMap. initView attaches all handlers, and refreshListView decides whether
 * the index bar is shown.
 */
package com.welbefen.kit.internal.contact.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactLoader;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.contact.ContactPublicGridActivity;
import com.welbefen.kit.internal.contact.GroupContactActivity;
import com.welbefen.kit.internal.contact.VipContactActivity;
import com.welbefen.kit.ui.contacts.ContactManager;

import java.util.List;

/**
 * 
 * 普通通讯录界面
 *
 */

public class NormalContactView extends BaseContactView {

	public final static int SIDEBAR_LIMIT = 7;

	/**
	 * Index bar letters from top to bottom. Their order maps a touch row to a letter, and "#" at
	 * row 0 scrolls to the top when indexMap lacks it.
	 */
	private String[] sidebarLetters = new String[] { "#", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Pixel height of one index bar row, set by showSidebar. It stays 0 until the bar has been
	 * laid out, and onTouch divides by it.
	 */
	private int letterHeight = 0;

	public NormalContactView(Context context) {
		super(context);
	}

	public NormalContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called once from initView. Every handler reads the level on top of contactStack, so each
	 * acts on the list currently shown.
	 */
	private void addListener() {
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The top of contactStack is the level on screen, so position indexes its list
					// directly.
					List<IContact> list = contactStack.peek().getList();
					switch (list.get(position).getContactType()) {
					case PEOPLE:
						ContactPeople people = (ContactPeople) list
								.get(position);
						CommonUtils.openContactDetail(mContext,
								people.getPerson_id());
						break;
					case DEPARTMENT:
						ContactDepartment department = (ContactDepartment) list
								.get(position);
						int dept_id = department.getDept_id();
						// Department IDs -1 and 0 leave the title bar as it is; any other ID shows
						// the department name above the list.
						loadDepartmentContacts(dept_id, department.getFull_name());
						if (dept_id != -1 && dept_id != 0) {
							deptTitle.setVisibility(View.VISIBLE);
							deptTitle.setText(department.getFull_name());
						}
						break;
					case OPTION_MULTICHAT:
						Intent groupIntent = new Intent(mContext,
								GroupContactActivity.class);
						mContext.startActivity(groupIntent);
						break;
					case OPTION_SERVICE:
						Intent servicesIntent = new Intent(mContext,
								ContactPublicGridActivity.class);
						mContext.startActivity(servicesIntent);
						break;
					case OPTION_VIP:
						Intent vipIntent = new Intent(mContext,
								VipContactActivity.class);
						mContext.startActivity(vipIntent);
						break;
					case OPTION_COMPANY:
						loadDepartment(0);
						break;
					case OPTION_CUSTOM:
						ContactOption option = (ContactOption) list
								.get((int) id);
						// The custom key goes to whatever listener the contact manager holds;
						// nothing happens when none is set.
						ContactManager.CustomOptionClickListener listener = contactManager
								.getCustomOptionClickListener();
						if (listener != null) {
							listener.onClick(mContext,
									option.getCustomKey());
						}
					default:
						break;
					}
				} catch (Exception e) {
					// Any exception from the lookup, the cast or an activity launch is only
					// printed, so a bad tap leaves the view unchanged.
					e.printStackTrace();
				}
			}
		});
		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<IContact> list = contactStack.peek().getList();
				// The department ID of the shown level decides whether the delete menu may appear.
				final int departID = contactStack.peek().getDepartID();
				final ContactPeople people;
				final ContactDepartment department;
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				/***************************************************************
				 * 通过判断点击的内容是个人或者部门, 显示不同的菜单
				 * 
				 ***************************************************************/
				switch (list.get((int) id).getContactType()) {
				case PEOPLE:
					// Breaking here reaches the final return false, so the press is not consumed
					// when deletion is disabled.
					if (MXUIEngine.getInstance().getContactManager()
							.isDisableUserContactDeleteActionEnabled()) {
						break;
					}
					// 部门ID为-1时,可以出现删除菜单
					if (departID == -1) {
						people = (ContactPeople) list.get((int) id);
						// 设置弹窗
						builder.setMessage(R.string.mx_ask_delete_person);
						// 删除
						builder.setPositiveButton(R.string.mx_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// On confirm, the person ID goes to loadContactsOfType
										// with false. On success countContacts is called and the
										// current level is reloaded, so the list reflects the
										// change.
										ContactLoader
												.getInstance()
												.loadContactsOfType(
														false,
														people.getPerson_id(),
														new ErrorToastCallBack(
																mContext) {

															@Override
															public void success(
																	Object object) {
																super.success(object);
																ContactLoader
																		.getInstance()
																		.countContacts(
																				mContext,
																				currentUserID,
																				people.getPerson_id()

																		);
																reloadCurrentLevel();
															}
														});
										dialog.dismiss();
									}
								});
						// 取消
						builder.setNegativeButton(R.string.mx_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
						// Returning true consumes the long press so no item click follows.
						return true;
					}
					break;
				case DEPARTMENT:
					if (MXUIEngine.getInstance().getContactManager()
							.isDisableUserContactAddActionEnabled()) {
						break;
					}
					department = (ContactDepartment) list.get((int) id);
					// 设置弹窗
					builder.setTitle(R.string.mx_ask_add_department_title);
					builder.setMessage(R.string.mx_ask_add_department_message);
					// 添加
					builder.setPositiveButton(R.string.mx_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Sends the current user and the department ID to loadGroups
									// and shows a success toast; errors are shown by
									// ErrorToastCallBack.
									ContactLoader.getInstance().loadGroups(
											currentUserID,
											department.getDept_id(),
											new ErrorToastCallBack(mContext) {

												@Override
												public void success(
														Object object) {
													CommonUtils
															.showToast(
																	mContext,
																	mContext.getString(R.string.mx_toast_add_success),
																	Toast.LENGTH_SHORT);
												}
											});
									dialog.dismiss();
								}
							});
					// 取消
					builder.setNegativeButton(R.string.mx_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					return true;
				default:
					break;
				}
				// Other contact types and the disabled branches leave the long press unhandled.
				return false;
			}
		});
		indexBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Maps the touch Y to a row. For example, a 540 px bar with 27 letters gives a
				// letterHeight of 20, so Y=65 is row 3, "C". A Y slightly above the bar, such as
				// -5, truncates to row 0.
				int position = (int) (event.getY() / letterHeight);
				// Touches far above or below the bar fall outside the letter range and only update
				// the background.
				if (position > -1 && position < sidebarLetters.length) {
					String letter = sidebarLetters[position];
					if (indexMap.containsKey(letter)) {
						int isKey = indexMap.get(letter).intValue();
						// indexMap positions count list rows only, so header views are added. With
						// one header, key 5 selects adapter position 6.
						if (contactListView.getHeaderViewsCount() > 0) {
							contactListView
									.setSelectionFromTop(
											isKey
													+ contactListView
															.getHeaderViewsCount(),
											0);
						} else {
							contactListView.setSelectionFromTop(isKey, 0);
						}
					} else if (letter.equals("#")) {
						contactListView.setSelectionFromTop(0, 0);
					}
					// The overlay shows the letter under the finger while touching.
					indexLayout.setVisibility(View.VISIBLE);
					headToastText.setText(sidebarLetters[position]);
				}
				// The bar background is drawn on press, and both the background and the overlay
				// are cleared on release.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					indexBar.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.mx_contact_sidebar));
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					indexBar.setBackgroundResource(0);
					indexLayout.setVisibility(View.GONE);
				default:
					break;
				}
				// Always consuming the touch keeps move and up events arriving at this listener.
				return true;
			}
		});
	}

	/**
	 * Clears the bar before adding rows, so repeated refreshes do not stack duplicate letters.
	 * Each row is a TextView of letterHeight pixels.
	 */
	private void buildSidebarLetters() {
		if (sidebarLetters != null) {
			indexBar.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, letterHeight);
			for (int i = 0; i < sidebarLetters.length; i++) {
				TextView view = new TextView(mContext);
				view.setLayoutParams(params);
				view.setPadding(0, 0, 0, 0);
				// 设置侧边栏字大小为高3/4
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterHeight * 3 / 4);
				view.setText(sidebarLetters[i]);
				indexBar.addView(view);
			}
		}
	}

	@Override
	protected void loadTopContacts(int departId) {
		super.loadTopContacts(departId);
	}

	/**
	 * 显示字母索引菜单
	 */
	public void showSidebar() {
		// Kept invisible while measuring so an empty bar is never shown.
		indexBar.setVisibility(View.INVISIBLE);
		// The height is 0 before layout, which gives a letterHeight of 0. A bar under 27 px also
		// gives 0 through integer division.
		letterHeight = indexBar.getHeight() / sidebarLetters.length;
		if (letterHeight > 0) {
			indexBar.setVisibility(View.VISIBLE);
			buildSidebarLetters();
		} else {
			/**
			 * 索引条高度尚未获取到时,延时重新获取
			 */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showSidebar();
				}
			}, 1000L);
		}
	}

	@Override
	protected void refreshListView() {
		super.refreshListView();
		// The index bar appears only in normal mode, at the department -1 level, and when search
		// is off. Otherwise it is removed from layout.
		if (params.getMode() == ContactsParams.CONTACT_NORMAL_MODE
				&& contactStack.peek().getDepartID() == -1
				&& !params.isNeedSearch()) {
			indexBar.setVisibility(View.VISIBLE);
			showSidebar();
		} else {
			indexBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		super.initView();
		// The selection area is hidden because this view never picks contacts.
		selectLayout.setVisibility(View.GONE);
		addListener();
	}
}
