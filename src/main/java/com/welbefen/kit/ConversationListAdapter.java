package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationSearchActivity;
import com.welbefen.kit.internal.im.ConversationSearchListActivity;

import java.util.List;

/**
 * Rows of a conversation list (chat tab, catalog, search results): avatar, name, the last message
 * (or the draft), its time, the unread count (a dot when muted) and the "@me" mark. The row id is
 * the position.
 */
public class ConversationListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Conversation> conversations;

	public ConversationListAdapter(Context context, List<Conversation> conversations) {
		this.mContext = context;
		this.conversations = conversations;
	}

	@Override
	public int getCount() {
		return conversations == null ? 0 : conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_conversation_list_item, null);
			holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.conversation_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.conversation_name);
			holder.messageView = (TextView) convertView.findViewById(R.id.conversation_last_message);
			holder.timeView = (TextView) convertView.findViewById(R.id.conversation_time);
			holder.unreadView = (TextView) convertView.findViewById(R.id.sms_num);
			holder.unreadDot = (ImageView) convertView.findViewById(R.id.sms_unread_image);
			holder.atMeView = (TextView) convertView.findViewById(R.id.conversation_at_me);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Conversation conversation = conversations.get(position);

		holder.avatarView.setImageResource(R.drawable.mx_default_icon_avatar);
		UserAccount user = AppDataCache.getInstance().getCachedUser();
		if (!TextUtils.isEmpty(conversation.getAvatar_url()) && user != null) {
			UrlUtils.displayAvatar(holder.avatarView, conversation.getAvatar_url(), user.getCurrentIdentity().getId());
		}

		String name = conversation.getConversation_name();
		if (TextUtils.isEmpty(name)) {
			if (TextUtils.isEmpty(conversation.getInterlocutor_user_name())) {
				conversation.convertInterlocutor_user_name(mContext);
				ConversationDbHelper.getInstance(mContext).updateInterlocutorNames(conversation);
			}
			name = conversation.getInterlocutor_user_name();
		}
		holder.nameView.setText(conversation.getSearchHitName() == null ? name : Html.fromHtml(conversation.getSearchHitName()));

		if (conversation.isDraft() && !TextUtils.isEmpty(conversation.getDraftText())) {
			holder.messageView.setText(mContext.getString(R.string.mx_conversation_draft, conversation.getDraftText()));
		} else {
			holder.messageView.setText(lastMessageText(conversation));
		}

		String updateAt = conversation.getUpdate_at();
		String time = "";
		if (!TextUtils.isEmpty(updateAt)) {
			try {
				time = DateTimeHelper.formatRelativeTime(mContext, Long.parseLong(updateAt));
			} catch (NumberFormatException e) {
				time = updateAt;
			}
		}
		holder.timeView.setText(time);

		// A muted conversation shows a dot instead of the count.
		int unread = conversation.getUnread_messages_count();
		boolean muted = !conversation.isNotify();
		holder.unreadView.setVisibility(unread > 0 && !muted ? View.VISIBLE : View.GONE);
		holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
		holder.unreadDot.setVisibility(unread > 0 && muted ? View.VISIBLE : View.GONE);
		holder.atMeView.setVisibility(conversation.isSomeoneAtMe() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * The text shown for the last message, by the message type stored with the conversation. A hit
	 * of the message search (its message's row set) shows that message: the search puts its type
	 * in last_msg_type and its text, the keyword marked in HTML, in last_msg_text. The search
	 * screens' other rows are hits of the name search, which puts in last_msg_text the members whose
	 * names hold the keyword (marked in HTML), or null.
	 */
	private CharSequence lastMessageText(Conversation conversation) {
		boolean hit = conversation.getLast_msg_row_id() > 0;
		if (!hit && (mContext instanceof ConversationSearchActivity || mContext instanceof ConversationSearchListActivity)) {
			return conversation.getLast_msg_text() == null ? "" : Html.fromHtml(conversation.getLast_msg_text());
		}
		String type = hit ? conversation.getLast_msg_type() : conversation.getLast_msg_att_catalog();
		if (type == null) {
			return "";
		}
		if ("rich_content_message".equals(type) || "notification".equals(type)) {
			return conversation.getLast_msg_article_title();
		} else if (ConversationMessage.MESSAGE_TYPE_IMAGE.equals(type)) {
			return mContext.getString(R.string.mx_conversation_last_message_image);
		} else if (ConversationMessage.MESSAGE_TYPE_VIDEO.equals(type)) {
			return mContext.getString(R.string.mx_conversation_last_message_video);
		} else if (ConversationMessage.MESSAGE_TYPE_VOICE.equals(type)) {
			return mContext.getString(R.string.mx_conversation_last_message_voice);
		} else if (ConversationMessage.MESSAGE_TYPE_FILE.equals(type)) {
			return mContext.getString(R.string.mx_conversation_last_message_file, conversation.getLast_msg_att_title());
		} else if (ConversationMessage.MESSAGE_TYPE_PLUGIN.equals(type)) {
			return SearchResultAdapter.pluginMessageLabel(mContext, conversation.getLast_msg_text());
		}
		String text = conversation.getLast_msg_text();
		return text == null ? "" : hit ? Html.fromHtml(text) : text;
	}

	static class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView messageView;
		TextView timeView;
		TextView unreadView;
		ImageView unreadDot;
		TextView atMeView;
	}
}
