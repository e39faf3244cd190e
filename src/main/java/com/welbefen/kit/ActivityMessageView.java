package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

/** List item for event messages: the shared parts plus the event body. */
public class ActivityMessageView extends CircleMessageItem {
	private ActivityMessageRenderer activityRenderer;

	public ActivityMessageView(Context context, MessageActionListener callback) {
		super(context, callback);
		activityRenderer = new ActivityMessageRenderer(context, callback);
		activityRenderer.attachLayout(currentView, attachmentContainer);
		currentView.setTag(this);
	}

	public View getActivityView(MessagePO message) {
		super.bindMessage(message);
		activityRenderer.bindMessage(message, false);
		return currentView;
	}
}
