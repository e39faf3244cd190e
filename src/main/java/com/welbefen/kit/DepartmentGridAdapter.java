/*
 * Shows departments in a grid, each cell with a shortened name and the same bundled department
 * icon. The caller's list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DepartmentGridAdapter extends BaseAdapter {

	private List<ContactDepartment> data = null;
	private Context ctx;
	/**
	 * Shared across rows and reassigned on every getView call.
	 */
	private DepartmentHolder holder;

	class DepartmentHolder {
		TextView nameView;
		ImageView avatarView;

		private DepartmentHolder() {
		}
	}

	public DepartmentGridAdapter(Context ctx, List<ContactDepartment> data) {
		this.ctx = ctx;
		this.data = data;
	}

	/**
	 * Names longer than four characters keep their first three plus an ellipsis: a nine-character
	 * name becomes three characters and "...", while a four-character name is left whole.
	 */
	private String shortenName(String name) {
		if (name.length() > 4) {
			return name.substring(0, 3) + "...";
		} else {
			return name;
		}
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

	/**
	 * One cell layout serves every department, so any recycled cell can be reused.
	 */
	@Override
	public int getViewTypeCount() {

		return 1;
	}

	@Override
	public int getItemViewType(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactDepartment dept = data.get(position);
		if (convertView == null) {
			holder = new DepartmentHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.mx_conversation_message_setting_dept_grid_item,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.dept_name);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.dept_avatar);
			convertView.setTag(holder);
		} else {
			holder = (DepartmentHolder) convertView.getTag();
		}
		holder.nameView.setVisibility(View.VISIBLE);
		holder.nameView.setText(shortenName(dept.getShort_name()));
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("drawable://" + R.drawable.mx_icon_department,
				holder.avatarView, MXKit.getInstance().getAvatarDisplayImageOptions(),
				AppConstants2.defaultImageLoadingListener);
		return convertView;
	}

}
