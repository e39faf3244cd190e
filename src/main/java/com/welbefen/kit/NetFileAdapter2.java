/*
 * Shows messages that carry attached files as rows with a thumbnail, file name, size, sender name
 * and creation date, reusing row views through a FileHolder kept in each view's tag. The thumbnail
 * URL is built by prefixing the kit's configured server host to the message's thumbnail path. The
 * sender name comes from the logged-in identity or, for other senders, from the person cache.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.widget.MXVariableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * adapter for attached files
 * 
 */
public class NetFileAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<ConversationMessage> messages;

	public NetFileAdapter2(Context context,
			List<ConversationMessage> ConversationMessages) {
		mContext = context;
		messages = ConversationMessages;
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

		FileHolder holder;
		// The first use of a row inflates the layout and looks up all seven views once; later
		// calls read the holder back from the tag.
		if (convertView == null) {
			holder = new FileHolder();
			convertView = View
					.inflate(mContext, R.layout.mx_net_file_complex_item, null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.file_thumbnail);
			holder.downloadedFlag = (ImageView) convertView
					.findViewById(R.id.file_downloaded_flag);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);
			holder.fileName = (MXVariableTextView) convertView
					.findViewById(R.id.file_name);
			holder.fileSize = (MXVariableTextView) convertView
					.findViewById(R.id.file_size);
			holder.fileCreator = (MXVariableTextView) convertView
					.findViewById(R.id.file_creator);
			holder.fileCreateDate = (MXVariableTextView) convertView
					.findViewById(R.id.file_create_date);
			convertView.setTag(holder);
		} else {
            holder = (FileHolder) convertView.getTag();
        }

		// The default attachment icon is set before the load starts, so a reused row shows it
		// rather than the previous file's thumbnail while the new image loads.
		holder.thumbnail.setImageResource(R.drawable.mx_default_icon_attach);
		ImageLoader.getInstance().displayImage(
				MXKit.getInstance().getKitConfiguration().getServerHost()
						+ messages.get(position).getThumbnail_url(),
				holder.thumbnail, null,
				AppConstants2.defaultImageLoadingListener);
        holder.fileName.setText(messages.get(position).getName());
        holder.fileSize.setText(CommonUtils.formatFileSize(messages.get(position).getSize()));

		AppDataCache sessionManager = AppDataCache.getInstance();
		// A message sent by the current identity shows that identity's name directly; any other
		// sender is looked up in PersonCache.
		if (messages.get(position).getSender_id() == sessionManager
				.getCachedUser().getCurrentIdentity().getId()) {
			String currentIdentifyName = sessionManager.getCachedUser()
					.getCurrentIdentity().getName();
			holder.fileCreator.setText(currentIdentifyName);
		} else {
			CachePerson currentPerson = PersonCache.getInstance().getPerson(
					mContext, messages.get(position).getSender_id());
			if (currentPerson != null) {
				holder.fileCreator.setText(currentPerson.getName());
				holder.fileCreator.setVisibility(View.VISIBLE);
			} else {
				// An unknown sender leaves the creator text empty.
				holder.fileCreator.setText("");
			}
		}

		// created_at holds epoch milliseconds as a string; it is parsed, turned into an ISO
		// date-time, then formatted with the localized year-month-day pattern, and a value that is
		// not a number throws NumberFormatException.
		String creatTime = DateTimeHelper.formatDateTime(DateTimeHelper
				.toIsoDateTimeFromMillis(Long.parseLong(messages.get(position)
						.getCreated_at())), mContext
				.getString(R.string.mx_date_format_y_m_d));

		holder.fileCreateDate.setText(creatTime);
		return convertView;
	}

	/**
	 * Holds one row's views so that rebinding skips findViewById.
	 */
	class FileHolder {
		public ImageView thumbnail;
		public ImageView downloadedFlag;
		public ProgressBar progressBar;
		public MXVariableTextView fileName;
		public MXVariableTextView fileSize;
		public MXVariableTextView fileCreator;
		public MXVariableTextView fileCreateDate;
	}

}
