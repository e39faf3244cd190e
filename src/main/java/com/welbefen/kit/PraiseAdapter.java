package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Rows of the people who praised the user's steps: avatar, name and when. */
public class PraiseAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<AccountBean> praises;

	public PraiseAdapter(Context context, List<AccountBean> praises) {
		this.mContext = context;
		this.praises = praises;
	}

	@Override
	public int getCount() {
		return praises == null ? 0 : praises.size();
	}

	@Override
	public Object getItem(int position) {
		return praises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_health_praise_item, null);
		}
		AccountBean praise = praises.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.praise_avatar);
		TextView name = (TextView) convertView.findViewById(R.id.praise_name);
		TextView time = (TextView) convertView.findViewById(R.id.praise_time);
		avatar.setImageResource(R.drawable.mx_default_icon_avatar);
		if (praise.getImage_url() != null) {
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(praise.getImage_url()), avatar,
					MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
		}
		name.setText(praise.getName());
		time.setText(praise.getTime() > 0 ? DateTimeHelper.formatRelativeTime(mContext, praise.getTime()) : "");
		return convertView;
	}
}
