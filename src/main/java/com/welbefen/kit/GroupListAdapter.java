/*
 * Lists groups with avatar, name, lock icon and a join or quit button. A button tap calls
 * joinOrQuitGroup, which sends the request through GroupApi. On success it updates the group's
 * join state in place and reports to the handler with a message code that depends on the list type
 * and the action. setListType and setHandler must both be called before a request succeeds, since
 * the success path switches on the list type and sends to the handler.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.GroupActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private List<GroupPO> groups;
	private Context mContext;
	/**
	 * Chooses which handler messages a successful request sends; a null value makes the switch in
	 * success throw.
	 */
	private GroupActivity.GroupListType listType;
	private Handler handler;

	class GroupItemHolder {
		ImageView avatar;
		TextView nameView;
		ImageView lockIcon;
		Button joinButton;
	}

	public GroupListAdapter(Context context, List<GroupPO> groups) {
		this.mContext = context;
		this.groups = groups;
	}

	public void setListType(GroupActivity.GroupListType type) {
		this.listType = type;
	}

	/**
	 * On a non-null result in the all-groups list, joining a public group marks it "true" and
	 * sends message 1, and joining a private one marks it "pending" and sends empty message 0.
	 * Quitting marks it "false" and sends message 2. In the joined-groups list only a quit sends a
	 * message, code 3. A success toast follows in each of these cases; a null result does nothing.
	 */
	public void joinOrQuitGroup(final GroupPO group, final boolean join) {
		GroupApi api = new GroupApi();
		// The callback is built with a warning title and in-progress text, and failure defers to
		// its default handling.
		api.operateGroup(String.valueOf(group.getId()), join, new ErrorToastCallBack(mContext, true, mContext.getResources().getString(R.string.mx_warning_dialog_title), mContext.getResources().getString(R.string.mx_warning_dialog_in_progress)) {
			@Override
			public void success(Object object) {
				if (object != null) {
					switch (listType) {
						case ALL_GROUP:
							if (join) {
								if (group.isPublic_group()) {
									group.setHas_joined_by("true");
									Message message = handler.obtainMessage(1, group);
									handler.sendMessage(message);
								} else {
									group.setHas_joined_by("pending");
									handler.sendEmptyMessage(0);
								}
							} else {
								group.setHas_joined_by("false");
								Message message = handler.obtainMessage(2, group);
								handler.sendMessage(message);
							}
							break;
						case JOINED_GROUP:
							if (!join) {
								Message message = handler.obtainMessage(3, group);
								handler.sendMessage(message);
							}
							break;
					}
					CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.mx_tip_handle_success), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void failure(MXError error) {
				super.failure(error);
			}
		});
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupPO group = groups.get(position);
		GroupItemHolder holder;
		if (convertView == null) {
			holder = new GroupItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_group_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.joinButton = (Button) convertView.findViewById(R.id.join_or_quit);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		holder.nameView.setText(group.getName());
		// The default avatar is set first so a recycled row does not show the previous group's
		// picture while loading.
		holder.avatar.setImageResource(R.drawable.mx_default_icon_avatar);
		// The group's avatar_url is appended to the configured server host to form the address.
		ImageLoader.getInstance().displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + group.getAvatar_url(), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
		String has_joined_by = group.getHas_joined_by();
		String has_joined = group.getHas_joined();
		// Only groups that allow free leaving show the button. Its state follows the join fields:
		// "true" in has_joined_by or has_joined gives a quit button, "pending" in has_joined_by
		// gives a disabled one, and anything else gives a join request.
		if (group.isFree_leave()) {
			holder.joinButton.setVisibility(View.VISIBLE);
			if ("true".equals(has_joined_by) ||
					"true".equals(has_joined)) {
				holder.joinButton.setBackgroundResource(R.drawable.mx_comm_red_button);
				holder.joinButton.setText(R.string.mx_quit);
				holder.joinButton.setEnabled(true);
				holder.joinButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						joinOrQuitGroup(group, false);
					}
				});
			} else if ("pending".equals(has_joined_by)) {
				holder.joinButton.setBackgroundResource(R.drawable.mx_comm_gray_button2);
				holder.joinButton.setText(R.string.mx_pending);
				// Disabled with no new listener, so a recycled row's old listener never fires.
				holder.joinButton.setEnabled(false);
			} else {
				holder.joinButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
				holder.joinButton.setText(R.string.mx_request_in);
				holder.joinButton.setEnabled(true);
				holder.joinButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						joinOrQuitGroup(group, true);
					}
				});
			}
		} else {
			holder.joinButton.setVisibility(View.GONE);
		}
		if (!group.isPublic_group()) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			holder.lockIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
