/*
 * Shows conversation members in a grid, plus an add tile and a remove tile that are told apart
 * from members by their person id matching ConversationSettingActivity constants. getView binds
 * each row as one of these three kinds and turns taps into Handler messages. An add tap sends 0, a
 * member tap sends 1 with the person id as a string, and a delete tap sends 2 with that id. The
 * remove tile flips a shared delete mode that shows delete badges on members other than the
 * current user. setHandler must be called before any tile is tapped, since every listener uses the
 * handler directly.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.im.ConversationSettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConversationMemberAdapter extends BaseAdapter {

	private List<ContactPeople> data = null;
	private Context ctx;
	/**
	 * Delete mode; while true, getView shows a delete badge on every member but the current user.
	 */
	private boolean isDeleteStatus = false;
	private Handler handler;
	/**
	 * Shared by all rows and reassigned on each getView call, so it only holds the holder of the
	 * row being bound.
	 */
	private MemberHolder holder;

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Type 0 is a member, 1 the add tile and 2 the remove tile, so the list only hands back a
	 * recycled row of the same kind; getViewTypeCount must stay at 3 to cover them.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		ContactPeople people = data.get(position);
		if (people.getPerson_id() == ConversationSettingActivity.ADD_BUTTON_ID) {
			type = 1;
		} else if (people.getPerson_id() == ConversationSettingActivity.REMOVE_BUTTON_ID) {
			type = 2;
		}
		return type;
	}

	public ConversationMemberAdapter(Context ctx, List<ContactPeople> data) {
		this.ctx = ctx;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class MemberHolder {
		ImageView avatarView;
		TextView deleteView;
		TextView nameView;
		LinearLayout adminFlag;

		private MemberHolder() {
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			final ContactPeople people = data.get(position);
			if (convertView == null) {
				holder = new MemberHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.mx_conversation_message_setting_people_grid_item, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.person_avatar);
				holder.deleteView = (TextView) convertView.findViewById(R.id.person_del);
				holder.nameView = (TextView) convertView.findViewById(R.id.person_name);
				holder.adminFlag = (LinearLayout) convertView.findViewById(R.id.admin_flag);
				convertView.setTag(holder);
			} else {
				holder = (MemberHolder) convertView.getTag();
			}
			int person_id = people.getPerson_id();
			// The current user's id, read from the cache, keeps the delete badge off the user's
			// own entry.
			int currentPersonId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
			// Reset first because a recycled member row may still show the flag of the person it
			// showed before.
			holder.adminFlag.setVisibility(View.GONE);
			if (person_id == ConversationSettingActivity.ADD_BUTTON_ID) {
				holder.avatarView.setImageResource(R.drawable.mx_btn_bg_grid_add_selector);
				holder.nameView.setVisibility(View.GONE);
				holder.deleteView.setVisibility(View.GONE);
				holder.avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping add leaves delete mode before message 0 is sent.
						if (isDeleteStatus) {
							isDeleteStatus = false;
						}
						handler.sendEmptyMessage(0);
					}
				});
			} else if (person_id == ConversationSettingActivity.REMOVE_BUTTON_ID) {
				holder.avatarView.setImageResource(R.drawable.mx_btn_bg_grid_remove_selector);
				holder.deleteView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.GONE);
				holder.avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap flips delete mode, and notifyDataSetChanged redraws every row
						// so badges appear or vanish together.
						isDeleteStatus = !isDeleteStatus;
						notifyDataSetChanged();
					}
				});
			} else {

				ImageLoader imageLoader = ImageLoader.getInstance();
				// With no avatar URL a bundled default head is shown, so a recycled row never
				// keeps an older member's picture.
				if (people.getAvatar_url() != null) {
					imageLoader.displayImage(people.getAvatar_url(), holder.avatarView, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
				} else {
					holder.avatarView.setImageResource(R.drawable.mx_brand_default_head);
				}
				holder.avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = handler.obtainMessage(1, String.valueOf(people.getPerson_id()));
						handler.sendMessage(msg);
					}
				});
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(people.getPerson_name());
				if (people.isAdmin()) {
					holder.adminFlag.setVisibility(View.VISIBLE);
				}
				// Both branches set the badge's visibility, since a recycled row may still show it
				// from an earlier bind.
				if (isDeleteStatus && person_id != currentPersonId) {
					holder.deleteView.setVisibility(View.VISIBLE);
					holder.deleteView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message msg = handler.obtainMessage(
									2,
									String.valueOf(people.getPerson_id()));
							handler.sendMessage(msg);
						}
					});
				} else {
					holder.deleteView.setVisibility(View.GONE);
				}
			}
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError only requests a collection and any other exception is printed;
			// either way the row is returned as far as it was bound.
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
