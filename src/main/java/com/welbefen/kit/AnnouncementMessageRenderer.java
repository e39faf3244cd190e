package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.circle.AnnouceAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;

/** Body of an announcement of the work circle: its title and its text (cut short in a list). */
public class AnnouncementMessageRenderer extends MessageItemRenderer {

	private static final int LIST_MAX_LINES = 4;

	private final Context mContext;
	private final MessageActionListener actionListener;
	private final boolean isList;
	private TextView titleView;
	private TextView contentView;

	public AnnouncementMessageRenderer(Context context, MessageActionListener actionListener, boolean isList) {
		this.mContext = context;
		this.actionListener = actionListener;
		this.isList = isList;
	}

	@Override
	public void attachLayout(View messageLayout, RelativeLayout container) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_announcement_item, null);
		titleView = (TextView) view.findViewById(R.id.mx_announcement_title);
		contentView = (TextView) view.findViewById(R.id.content);
		if (isList) {
			contentView.setMaxLines(LIST_MAX_LINES);
		}
		container.addView(view);
	}

	@Override
	public void bindMessage(MessagePO message, boolean isDetail) {
		AnnouceAttachmentPO announcement = message.getMessageItemPO().getAnnouceVO();
		titleView.setText(announcement == null ? "" : announcement.getTitle());
		WBTextBodyPO body = message.getMessageItemPO().getBody();
		if (body == null) {
			contentView.setText("");
		} else {
			contentView.setText(body.getRich() != null ? Html.fromHtml(body.getRich()) : body.getPlain());
		}
	}
}
