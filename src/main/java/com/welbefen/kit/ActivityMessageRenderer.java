package com.welbefen.kit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.circle.ActionDialog;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

/**
 * Body of an event message of the work circle: title, time from start to end, place, text. A tap
 * on it opens the answer dialog (join, not join, maybe) of the bound event.
 */
public class ActivityMessageRenderer extends MessageItemRenderer {

	private final Context mContext;
	private final MessageActionListener actionListener;
	private TextView titleView;
	private TextView timeView;
	private TextView locationView;
	private TextView descriptionView;
	private MessagePO message;

	public ActivityMessageRenderer(Context context, MessageActionListener actionListener) {
		this.mContext = context;
		this.actionListener = actionListener;
	}

	@Override
	public void attachLayout(View messageLayout, RelativeLayout container) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_activity_item, null);
		titleView = (TextView) view.findViewById(R.id.mx_activity_title);
		timeView = (TextView) view.findViewById(R.id.mx_activity_time);
		locationView = (TextView) view.findViewById(R.id.mx_activity_location);
		descriptionView = (TextView) view.findViewById(R.id.mx_activity_description);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (message != null && message.getMessageItemPO().getActivityVO() != null) {
					new ActionDialog(mContext, actionListener, message, R.style.mx_common_dialog).show();
				}
			}
		});
		container.addView(view);
	}

	@Override
	public void bindMessage(MessagePO message, boolean isDetail) {
		this.message = message;
		ActivityAttachmentPO activity = message.getMessageItemPO().getActivityVO();
		if (activity == null) {
			titleView.setText("");
			timeView.setText("");
			locationView.setText("");
			descriptionView.setText("");
			return;
		}
		titleView.setText(activity.getTitle());
		String start = activity.getStart(mContext);
		String end = activity.getEnd(mContext);
		StringBuilder time = new StringBuilder();
		if (!TextUtils.isEmpty(start)) {
			time.append(DateTimeHelper.formatDateTime(start, "yyyy-MM-dd HH:mm"));
		}
		if (!TextUtils.isEmpty(end)) {
			time.append(" - ").append(DateTimeHelper.formatDateTime(end, "yyyy-MM-dd HH:mm"));
		}
		timeView.setText(mContext.getString(R.string.mx_work_circle_activity_time, time.toString()));
		String location = activity.getLocation(mContext);
		locationView.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
		locationView.setText(mContext.getString(R.string.mx_work_circle_activity_location, location));
		String description = activity.getDescription(mContext);
		descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
		descriptionView.setText(description);
	}
}
