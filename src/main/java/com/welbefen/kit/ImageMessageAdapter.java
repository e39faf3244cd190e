package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

/** Grid of the pictures sent in a conversation (thumbnails). */
public class ImageMessageAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<ConversationMessage> messages;

	public ImageMessageAdapter(Context context, List<ConversationMessage> messages) {
		this.mContext = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_image_message_grid_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image_thumb);
		String url = MediaFileHelper.resolveThumbnailUrl(messages.get(position));
		ImageLoader.getInstance().displayImage(url, image, AppConstants2.thumbnailOptions,
				AppConstants2.defaultImageLoadingListener);
		return convertView;
	}
}
