package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.List;

/**
 * Rows of the "@ someone" picker of a circle message: the "@ everyone of the group" option and
 * people, each person with a check mark when selected (the ids of selectedIds).
 */
public class AtPersonListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<IContact> contacts;
	private final List<String> selectedIds;

	public AtPersonListAdapter(Context context, List<IContact> contacts, List<String> selectedIds) {
		this.mContext = context;
		this.contacts = contacts;
		this.selectedIds = selectedIds;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_at_person_item, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView dept = (TextView) convertView.findViewById(R.id.dept);
		ImageView selectIcon = (ImageView) convertView.findViewById(R.id.selectIcon);
		IContact contact = contacts.get(position);
		String avatarUrl;
		avatar.setImageResource(R.drawable.mx_default_icon_avatar);
		if (contact instanceof ContactPeople) {
			ContactPeople people = (ContactPeople) contact;
			name.setText(people.getPerson_name());
			dept.setText(people.getDept_name());
			dept.setVisibility(View.VISIBLE);
			selectIcon.setVisibility(View.VISIBLE);
			selectIcon.setImageResource(selectedIds.contains(String.valueOf(people.getPerson_id()))
					? R.drawable.mx_icon_checkbox_selected : R.drawable.mx_icon_checkbox_normal);
			avatarUrl = people.getAvatar_url();
		} else {
			ContactOption option = (ContactOption) contact;
			name.setText(option.getName());
			dept.setVisibility(View.GONE);
			selectIcon.setVisibility(View.GONE);
			avatarUrl = option.getAvatarUrl();
		}
		if (avatarUrl != null && avatarUrl.length() > 0) {
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(avatarUrl), avatar,
					MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
		}
		return convertView;
	}
}
