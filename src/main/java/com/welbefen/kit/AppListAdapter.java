/*
 * Backs a list view of AppInfo entries, turning each one into a row that shows the app's name and
 * icon. The constructor keeps the caller's list as given, so getCount, getItem and getView all
 * read that same list, and changes to it appear after the owning view refreshes.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private Context mContext;

	private List<AppInfo> apps = null;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public AppListAdapter(Context context, List<AppInfo> data) {
		mContext = context;
		apps = data;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {

		return apps.size();
	}

	@Override
	public Object getItem(int position) {

		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppInfo app = apps.get(position);

		// A fresh row is inflated on every call, whether or not a recycled view is passed in, so
		// each row starts from the layout's default state.
		convertView = inflater.inflate(R.layout.item_dialog_cm_saveto, parent, false);

		TextView appName = (TextView) convertView.findViewById(R.id.tv_name_app);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.imv_icon_app);

		// Only a non-null avatar URL goes to the shared ImageLoader with the kit's app-icon
		// options; a null URL gets the bundled default head drawable at once.
		if (app.getAvatar_url() != null) {
			imageLoader.displayImage(app.getAvatar_url(), appIcon, MXKit.getInstance().getAppIconImageOptions(), AppConstants2.defaultImageLoadingListener);
		} else {
			appIcon.setImageResource(R.drawable.mx_brand_default_head);
		}

		appName.setText(app.getName());
		return convertView;
	}

}
