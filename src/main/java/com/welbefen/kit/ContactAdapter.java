/*
 * Feeds a list view with ContactPeople rows that show a name and an avatar, reusing recycled rows
 * through a ContactHolder kept in each view's tag. Every row has the same view type, so any
 * recycled view can be rebound without checking its kind.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
	private List<ContactPeople> data = null;
	private Context ctx;
	private ContactHolder holder;

	/**
	 * Caches one row's name and avatar views so that rebinding skips findViewById.
	 */
	class ContactHolder {
		TextView nameView;
		ImageView avatar;
	}

	public ContactAdapter(Context ctx, List<ContactPeople> data) {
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

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ContactPeople people = null;
		try {
			people = data.get(position);

			// The first use of a row inflates the person-item layout, hides the call, chat and
			// cell-number views once, and stores the holder as the tag; later reuses only read the
			// tag back, since those views stay hidden.
			if (convertView == null) {
				holder = new ContactHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.mx_cmcontact_person_item, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				convertView.findViewById(R.id.call_icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.chat_icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.cell_num).setVisibility(View.GONE);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);

			} else {
				holder = (ContactHolder) convertView.getTag();
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			holder.nameView.setText(people.getPerson_name());
			if (people.getAvatar_url() != null) {
				imageLoader.displayImage(people.getAvatar_url(), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
			} else {
				// Cancelling any pending load stops an image requested for this row's earlier
				// contact from landing on the reused view after the default avatar is set.
				imageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.mx_default_icon_avatar);
			}

		} catch (OutOfMemoryError e) {
			// After an OutOfMemoryError or any other exception the method still returns
			// convertView, which may be null or only partly bound.
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
