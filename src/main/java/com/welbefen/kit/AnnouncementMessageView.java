package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

/** List item for announcements: the shared parts plus the announcement body. */
public class AnnouncementMessageView extends CircleMessageItem {
	private AnnouncementMessageRenderer announcementRenderer;

	public AnnouncementMessageView(Context context, MessageActionListener callback) {
		super(context, callback);
		announcementRenderer = new AnnouncementMessageRenderer(context, callback, true);
		announcementRenderer.attachLayout(currentView, attachmentContainer);
		currentView.setTag(this);
	}

	public View getAnnouncementView(MessagePO message) {
		super.bindMessage(message);
		announcementRenderer.bindMessage(message, false);
		return currentView;
	}
}
