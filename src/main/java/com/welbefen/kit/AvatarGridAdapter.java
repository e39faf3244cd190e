/*
 * Shows a grid of person avatars from a list of person ids. Each cell starts with a default icon;
 * if the id is found in PersonCache, the cell shows that person's avatar and name, and tapping the
 * avatar opens their contact detail. Call setIds with a non-null list before the grid is drawn,
 * because getCount reads the list directly.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.cache.CachePerson;

import java.util.List;

public class AvatarGridAdapter extends BaseAdapter {
	List<String> ids;

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	private Context context;

	public AvatarGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the id at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated view is bound to ids.get(position); a recycled convertView is
		// returned as it is, still showing the person it was first bound to.
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.mx_action_join_avatar, null);
			ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
			TextView nameView = (TextView) view.findViewById(R.id.avatar_name);
			avatarView.setImageResource(R.drawable.mx_default_icon_attach);
			final CachePerson person = PersonCache.getInstance().getPersonById(context, ids.get(position));
			if (person != null) {
				CommonUtils.loadAvatar(person.getAvatar_url(), avatarView);
				avatarView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtils.openContactDetail(context, person.getPersonID());
					}
				});
				nameView.setText(person.getName());
				// The cell width is the avatar size, and its height is that width plus the grid
				// height dimension. These layout params are set only when the person was found.
				int width = (int) context.getResources().getDimension(R.dimen.mx_circle_item_action_popup_avatar_size);
				int height = (int) context.getResources().getDimension(R.dimen.mx_circle_item_action_popup_gridview_height);
				view.setLayoutParams(new AbsListView.LayoutParams(width, width + height));
			}
			convertView = view;
		}
		return convertView;
	}

}
