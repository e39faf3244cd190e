package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

/**
 * The frame of a chat row shared by the text, voice, picture, video, link, file and plugin
 * holders: time header, avatar and sender name (received rows), the content view, the send state
 * (sent rows: progress while sending, a resend button after a failure) and the forward
 * selection.
 */
final class ChatRow {

	final View root;
	final LinearLayout header;
	final ImageView avatar;
	final TextView senderName;
	final View content;
	final ProgressBar sending;
	final ImageButton resend;
	final ImageButton selectButton;
	final View forwardView;
	ChatMessageBaseHolder.OnSelectedListener onSelectedListener;
	private boolean selected;

	ChatRow(Context context, boolean sent, int contentLayout) {
		root = LayoutInflater.from(context).inflate(
				sent ? R.layout.mx_conversation_message_row_to : R.layout.mx_conversation_message_row_from, null);
		header = (LinearLayout) root.findViewById(R.id.mx_message_descript_header);
		avatar = (ImageView) root.findViewById(R.id.user_avatar);
		senderName = (TextView) root.findViewById(R.id.sender_name);
		FrameLayout area = (FrameLayout) root.findViewById(R.id.message_content);
		content = LayoutInflater.from(context).inflate(contentLayout, area, false);
		area.addView(content);
		sending = (ProgressBar) root.findViewById(R.id.message_sending);
		resend = (ImageButton) root.findViewById(R.id.message_resend);
		selectButton = (ImageButton) root.findViewById(R.id.message_forward_selected);
		forwardView = root.findViewById(R.id.forward_click_view);
	}

	/** Header, sender, send state and selection of the message at the position. */
	void bind(final ChatMessageBaseHolder holder, Context context, final int position,
			final List<ConversationMessage> data, Boolean selectable) {
		final ConversationMessage message = data.get(position);
		avatar.setImageResource(R.drawable.mx_default_icon_avatar);
		CachePerson person = PersonCache.getInstance().getPerson(context, message.getSender_id());
		if (person != null) {
			holder.displayUserAvatar(avatar, person.getAvatar_url(), position);
			final String name = person.getName();
			if (senderName != null) {
				holder.displayUserName(senderName, name);
			}
			if (senderName != null && name != null && name.length() > 0) {
				avatar.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return holder.handleAtEvent(name);
					}
				});
			}
		}
		if (sending != null) {
			sending.setVisibility(message.getMessageSendState() == 1 ? View.VISIBLE : View.GONE);
		}
		if (resend != null) {
			resend.setVisibility(message.getMessageSendState() == 2 ? View.VISIBLE : View.GONE);
			if (holder instanceof ResendableMessageViewHolder) {
				resend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ResendableMessageViewHolder) holder).handleResendEvent(position);
					}
				});
			}
		}
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return holder.handleLongClickEvent(v.getContext(), position, message);
			}
		});
		holder.displayMessageDescriptHeader(header, position, data);
		holder.setSelectedView(selectButton, forwardView, selectable);
		selected = message.isForward();
		forwardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = !selected;
				selectButton.setSelected(selected);
				if (onSelectedListener != null) {
					onSelectedListener.onSelected(selected);
				}
			}
		});
	}

	void updateSelection(Boolean selectable, Boolean isSelected) {
		if (selectable) {
			selectButton.setSelected(isSelected);
		}
	}
}
