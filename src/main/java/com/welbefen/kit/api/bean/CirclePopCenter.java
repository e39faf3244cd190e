/*
 * Shows a drop-down popup that lists the current user's group categories and groups, and reports
 * the pick through a Handler. The constructor wires fixed buttons that open other activities or
 * close the popup. init then reads the cached user identity, picks a plain or a scrolling
 * container by item count, and fills it with an "all" row, category blocks from addCategorys and
 * sorted groups from addDisplayGroups. Row clicks update selectedCategoryID and selectedGroup and
 * post what 0 (all) or what 1 (a group) to switchPopHandler, so setswitchPopHandler must be called
 * first. Several clicks cast the Context to Activity, so it must be one.
 */
package com.welbefen.kit.api.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.internal.common.GroupActivity;
import com.welbefen.kit.internal.common.GroupMembersActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserGroupCategory;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.contact.NewCircleChoiceContactsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirclePopCenter extends PopupWindow {

	/**
	 * Receives the result: what 0 with no object after the all row, what 1 with the chosen GroupPO
	 * otherwise. It is null until setswitchPopHandler is called.
	 */
	private android.os.Handler switchPopHandler;
	private LinearLayout new_workcircle_btn = null;
	private ScrollView all_group_scroll;
	private LinearLayout all_group_scroll_layout;
	private LinearLayout all_groups_layout;
	private LinearLayout view_group_list;
	private View mask_area = null;
	private View view_divider = null;
	/**
	 * -1 means no category is highlighted; any other value is a key of catagoryMap.
	 */
	private int selectedCategoryID = -1;
	private GroupPO selectedGroup = null;
	private LinearLayout all_my_attention;
	private LinearLayout circle_option_layout;

	/**
	 * Maps category id to its inflated view; addCategorys fills it and refreshPopLayout reads it.
	 * A repeated id replaces the earlier entry while both views stay in the layout.
	 */
	private Map<Integer, View> catagoryMap = new HashMap<Integer, View>();
	private LayoutInflater mInflater = null;
	private Context mContext;
	/**
	 * Maps group id string to GroupPO, taken once from AppDataCache in the constructor; every row
	 * lookup goes through it, and ids with no entry are skipped.
	 */
	private HashMap<String, GroupPO> cachedGroups = null;

	public CirclePopCenter(Context context, View v, int width, int height) {
		// The final true makes the popup focusable, so it takes key and touch input while open.
		super(v, width, height, true);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		cachedGroups = AppDataCache.getInstance().getGroups();
		all_group_scroll = (ScrollView) v.findViewById(R.id.all_group_scroll);
		all_group_scroll_layout = (LinearLayout) v.findViewById(R.id.all_group_scroll_layout);
		all_groups_layout = (LinearLayout) v.findViewById(R.id.all_groups_layout);
		view_group_list = (LinearLayout) v.findViewById(R.id.view_group_list);
		new_workcircle_btn = (LinearLayout) v.findViewById(R.id.new_workcircle_btn);
		mask_area = v.findViewById(R.id.mask_area);
		view_divider = v.findViewById(R.id.view_divider);

		setFocusable(true);
		setOutsideTouchable(true);
		// On older platform versions a PopupWindow needs a non-null background before outside
		// touches and the back key can dismiss it, so an empty BitmapDrawable is set.
		setBackgroundDrawable(new BitmapDrawable());
		circle_option_layout = (LinearLayout) v.findViewById(R.id.circle_option_layout);
		new_workcircle_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a multi-choice contact picker that allows an empty selection. Its result
				// returns to the host Activity under request code 10001, and the popup closes
				// right after the launch.
				ContactsParams params = new ContactsParams.Builder().setMode(ContactsParams.CONTACT_MULTI_COHICE_MODE).setHeadTitle(mContext.getString(R.string.mx_contact_new_group_title))
						.setAllowSelectNoPerson(true).build(mContext);
				NewCircleChoiceContactsActivity.startContactActivityForResult((Activity) mContext, params, 10001);
				dismiss();
			}

		});

		view_group_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GroupActivity.class);
				mContext.startActivity(intent);
				dismiss();
			}

		});

		mask_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

	}

	/**
	 * Inflates one block per category, with its group rows, appends each block to target_layout
	 * and records it in catagoryMap. Returns the id of the first category whose group list is not
	 * empty, or -1 if none has groups; for example, categories with ids 3 (no groups) and 7 (with
	 * groups) return 7.
	 */
	private int addCategorys(List<UserGroupCategory> catagorys, LinearLayout target_layout) {
		int defaultSelectedID = -1;
		if (catagorys != null && !catagorys.isEmpty()) {
			for (int i = 0; i < catagorys.size(); i++) {
				final UserGroupCategory catagory = catagorys.get(i);
				final View catagory_view = mInflater.inflate(R.layout.mx_pop_work_circle_category_item, null);
				catagoryMap.put(catagory.getId(), catagory_view);
				TextView category_title = (TextView) catagory_view.findViewById(R.id.groups_category_name);
				category_title.setText(catagory.getName());
				List<String> groups = catagory.getGroups();
				// Only categories with groups get the down arrow and can become the default; a
				// category without groups still gets its title block.
				if (groups != null && !groups.isEmpty()) {
					category_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mx_mm_submenu_down, 0);
					if (defaultSelectedID == -1) {
						defaultSelectedID = catagory.getId();
					}
					LinearLayout catagory_groups_layout = (LinearLayout) catagory_view.findViewById(R.id.catagory_groups_layout);
					// Clears any rows in this freshly inflated block before the resolved groups
					// are added.
					catagory_groups_layout.removeAllViews();
					for (int j = 0; j < groups.size(); j++) {
						// A group id missing from cachedGroups produces no row.
						final GroupPO group = cachedGroups.get(groups.get(j));
						if (group != null) {
							final View group_view = mInflater.inflate(R.layout.mx_pop_work_circle_category_group_item, null);
							final boolean group_type = group.isPublic_group();
							ImageView img_lock = (ImageView) group_view.findViewById(R.id.lock);
							if (group_type) {
								img_lock.setVisibility(View.GONE);
							} else {
								img_lock.setVisibility(View.VISIBLE);
							}

							TextView group_title = (TextView) group_view.findViewById(R.id.name);
							group_title.setText(group.getName());
							group_view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Unlike rows from addDisplayGroups, this leaves
									// selectedCategoryID as it was.
									selectedGroup = group;
									sendGroupSelectResult();
								}

							});

							ImageView member_icon = (ImageView) group_view.findViewById(R.id.member_icon);
							// Main groups get no member shortcut. Other groups open the member
							// list for a result under request code 10002, passing id, name and the
							// public flag, then close the popup.
							if (group.isMain()) {
								member_icon.setVisibility(View.GONE);
							} else {
								member_icon.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, GroupMembersActivity.class);
										intent.putExtra("group_id", group.getId());
										intent.putExtra("group_name", group.getName());
										intent.putExtra("is_public", group_type);
										((Activity) mContext).startActivityForResult(intent, 10002);
										dismiss();
									}

								});
							}

							// This hides the divider only when the last listed id resolved; the
							// check after the loop covers trailing ids that were skipped, so the
							// last added row never shows a divider.
							if (j == (groups.size() - 1)) {
								group_view.findViewById(R.id.group_divider).setVisibility(View.GONE);
							}

							catagory_groups_layout.addView(group_view);
						}
					}
					int groupRowCount = catagory_groups_layout.getChildCount();
					if (groupRowCount > 0) {
						catagory_groups_layout.getChildAt(groupRowCount - 1).findViewById(R.id.group_divider).setVisibility(View.GONE);
					}
				}

				target_layout.addView(catagory_view);
			}
		}

		return defaultSelectedID;
	}

	/**
	 * Resolves the ids to cached groups, drops unknown ones, sorts the rest by GroupPO's natural
	 * ordering and appends one row each to target_layout. A null or empty list, or one with no
	 * known ids, adds nothing.
	 */
	private void addDisplayGroups(List<String> groups_id, LinearLayout target_layout) {

		if (groups_id != null && !groups_id.isEmpty()) {
			List<GroupPO> temp_groups = new ArrayList<GroupPO>();
			for (int i = 0; i < groups_id.size(); i++) {
				GroupPO thisGroup = cachedGroups.get(groups_id.get(i));
				if (thisGroup != null) {
					temp_groups.add(thisGroup);
				}
			}

			if (!temp_groups.isEmpty()) {
				Collections.sort(temp_groups);
				for (int i = 0; i < temp_groups.size(); i++) {
					final GroupPO group = temp_groups.get(i);
					final boolean isPublic = group.isPublic_group();
					final View group_view = mInflater.inflate(R.layout.mx_pop_work_circle_group_item, null);
					ImageView img_lock = (ImageView) group_view.findViewById(R.id.lock);
					if (isPublic) {
						img_lock.setVisibility(View.GONE);
					} else {
						img_lock.setVisibility(View.VISIBLE);
					}

					TextView group_title = (TextView) group_view.findViewById(R.id.name);
					group_title.setText(group.getName());
					group_view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Picking a group outside any category clears the category selection
							// before the result is posted.
							selectedCategoryID = -1;
							selectedGroup = group;
							sendGroupSelectResult();
						}

					});
					ImageView member_icon = (ImageView) group_view.findViewById(R.id.member_icon);
					if (group.isMain()) {
						member_icon.setVisibility(View.GONE);
					} else {
						member_icon.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, GroupMembersActivity.class);
								intent.putExtra("group_id", group.getId());
								intent.putExtra("group_name", group.getName());
								intent.putExtra("is_public", isPublic);
								((Activity) mContext).startActivityForResult(intent, 10002);
								dismiss();
							}

						});
					}
					// The index here counts only resolved groups, so the last appended row is the
					// one without a divider.
					if (i == (temp_groups.size() - 1)) {
						group_view.findViewById(R.id.group_divider).setVisibility(View.GONE);
					}
					target_layout.addView(group_view);
				}
			}

		}
	}

	/**
	 * Inflates the all row from the group row layout, hides its lock and member icons and stores
	 * it in all_my_attention, replacing any earlier row. init adds it first in either container.
	 */
	private void createAllMyAttention() {
		all_my_attention = (LinearLayout) mInflater.inflate(R.layout.mx_pop_work_circle_group_item, null);
		all_my_attention.findViewById(R.id.member_icon).setVisibility(View.GONE);
		all_my_attention.findViewById(R.id.lock).setVisibility(View.GONE);
		TextView group_title = (TextView) all_my_attention.findViewById(R.id.name);
		group_title.setText(R.string.mx_work_circle_group_all);
		all_my_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears both selections and posts an empty message with what 0 instead of a group
				// result.
				selectedCategoryID = -1;
				selectedGroup = null;
				refreshPopLayout(selectedCategoryID);
				switchPopHandler.sendEmptyMessage(0);
			}

		});
	}

	/**
	 * Moves the category highlight to catagoryID and does nothing when it already equals
	 * selectedCategoryID. The old category, if any, is reset to white with the down arrow. With
	 * -1, every category view is whitened and selectedCategoryID keeps its value. Any other id
	 * becomes selectedCategoryID and must be a key in catagoryMap, or the lookup returns null. For
	 * example, from -1 a call with 7 sets the field to 7 and puts the arrow on category 7.
	 */
	private void refreshPopLayout(int catagoryID) {
		if (selectedCategoryID != catagoryID) {
			if (selectedCategoryID != -1) {
				View temp = catagoryMap.get(selectedCategoryID);
				temp.setBackgroundColor(mContext.getResources().getColor(R.color.mx_white));
				TextView title = (TextView) temp.findViewById(R.id.groups_category_name);
				title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mx_mm_submenu_down, 0);
			}

			if (catagoryID == -1) {
				Collection<View> temp = catagoryMap.values();
				for (View v : temp) {
					v.setBackgroundColor(mContext.getResources().getColor(R.color.mx_white));
				}
			} else {
				selectedCategoryID = catagoryID;
				TextView title = (TextView) catagoryMap.get(selectedCategoryID).findViewById(R.id.groups_category_name);
				title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mx_mm_submenu_down, 0);
			}
		}
	}

	/**
	 * Posts what 1 with selectedGroup as the message object; it needs switchPopHandler to be set.
	 */
	private void sendGroupSelectResult() {
		Message msg = switchPopHandler.obtainMessage(1, selectedGroup);
		switchPopHandler.sendMessage(msg);
	}

	/**
	 * Shows or hides the create button and its divider together, so no divider is left on its own.
	 */
	public void handleCreateCicleBtn(boolean visable) {
		new_workcircle_btn.setVisibility(visable ? View.VISIBLE : View.GONE);
		view_divider.setVisibility(visable ? View.VISIBLE : View.GONE);
	}

	public void handleGroupOptionBtn(boolean visable) {
		circle_option_layout.setVisibility(visable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebuilds the list from the cached user's current identity; with no user or no identity, the
	 * popup is left as it was. The count that picks the container adds the joined groups to the
	 * number of display categories, while the rows come from the display groups and display
	 * categories. For example, 4 joined groups and 3 categories give 7, which selects the
	 * scrolling container.
	 */
	public void init() {

		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();

		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			UserIdentity currentIdentity = cachedUser.getCurrentIdentity();
			List<UserGroupCategory> group_categorys = currentIdentity.getDisplayGroupCategories();
			List<String> displayGroups = currentIdentity.getDisplayGroups();

			int displayGroupNum = currentIdentity.getJoined_groups().size();
			if (group_categorys != null && !group_categorys.isEmpty()) {
				displayGroupNum = displayGroupNum + group_categorys.size();
			}

			// Short lists use the plain layout, longer ones the scrolling layout
			if (displayGroupNum <= 6) {
				all_group_scroll.setVisibility(View.GONE);
				all_groups_layout.setVisibility(View.VISIBLE);
				all_groups_layout.removeAllViews();
				createAllMyAttention();
				all_groups_layout.addView(all_my_attention);
				int categoryID = addCategorys(group_categorys, all_groups_layout);
				addDisplayGroups(displayGroups, all_groups_layout);

				// With nothing counted, the all row is the last row, so its divider is hidden.
				if (displayGroupNum == 0) {
					all_my_attention.findViewById(R.id.group_divider).setVisibility(View.GONE);
				}

				// Highlights the default category from addCategorys; when that is -1 and nothing
				// was selected, refreshPopLayout does nothing.
				if (!catagoryMap.isEmpty()) {
					refreshPopLayout(categoryID);
				}
			} else {
				all_group_scroll.setVisibility(View.VISIBLE);
				all_groups_layout.setVisibility(View.GONE);
				all_group_scroll_layout.removeAllViews();
				createAllMyAttention();
				all_group_scroll_layout.addView(all_my_attention);
				int categoryID = addCategorys(group_categorys, all_group_scroll_layout);
				addDisplayGroups(displayGroups, all_group_scroll_layout);

				if (displayGroupNum == 0) {
					all_my_attention.findViewById(R.id.group_divider).setVisibility(View.GONE);
				}

				if (!catagoryMap.isEmpty()) {
					refreshPopLayout(categoryID);
				}
			}
		}
	}

	/**
	 * Sets the scrolling container to full width and gives it a height from a landscape or
	 * portrait dimension resource. It changes only the scrolling container, which init uses for
	 * more than six items; the plain container keeps its own size.
	 */
	public void resetAllGroupHeight(Context context) {
		ViewGroup.LayoutParams params = all_group_scroll.getLayoutParams();
		params.width = ScrollView.LayoutParams.MATCH_PARENT;
		boolean isLandscape = DensityUtils.isLandscape(context);
		if (isLandscape) {
			params.height = context.getResources().getDimensionPixelSize(R.dimen.mx_circle_pop_center_horizontal);
		} else {
			params.height = context.getResources().getDimensionPixelSize(R.dimen.mx_circle_pop_center_vertical);
		}
		all_group_scroll.setLayoutParams(params);
	}

	/**
	 * Must be called before any row is clicked, since the row listeners send through this handler.
	 */
	public void setswitchPopHandler(Handler switchPopHandler) {
		this.switchPopHandler = switchPopHandler;
	}

	/**
	 * Anchors the popup below parentView at its left edge.
	 */
	public void show(View parentView) {
		showAsDropDown(parentView);
	}
}
