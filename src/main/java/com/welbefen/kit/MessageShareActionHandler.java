/*
 * Turns a circle message into a ShareLink and opens the share screen chosen from the ShareMenu.
 * Sharing to chat uses a link whose title is a fixed label for the message type and whose
 * description is the message content. Sharing to circle puts the content in the title and uses the
 * type label only when the content is null or empty. Both links get a thumbnail for that type on
 * the server host, tagged with the app version, plus native and web links to the thread. A type
 * not handled here gives no link, and nothing is opened.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Intent;

import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.circle.NewMessageShareGraphActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;

public class MessageShareActionHandler implements ShareMenu.ShareMenuListener {
	/**
	 * Must be an Activity, because the circle share is started for a result.
	 */
	private Activity mContext;
	private MessagePO messagePo;

	public MessageShareActionHandler(Activity mContext, MessagePO messagePo) {
		this.mContext = mContext;
		this.messagePo = messagePo;
	}

	/**
	 * The title is the fixed label for the type, and the content goes in the description. Null or
	 * empty content becomes a single space.
	 */
	private ShareLink buildShareDescLink(MessagePO messagePO) {
		ShareLink shareLink = new ShareLink();
		switch (messagePO.getType()) {
		case MESSAGE_TYPE_TEXT:// 動態
			shareLink.setTitle(mContext.getString(R.string.mx_share_update));

			String contentData = messagePO.getMessageItemPO().getBody().getPlain();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setDesc(" ");
			} else {
				// Only the plain body of a text message goes through TextFormatter.formatPlain;
				// titles of the other types are used as they are.
				contentData = TextFormatter.getInstance(mContext).formatPlain(contentData);
				shareLink.setDesc(contentData);
			}

			// The thumbnail is the server host, then "/images/update.png?vc=", then the app
			// version name; for host H and version V this gives "H/images/update.png?vc=V".
			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/update.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_ACTIVITY:// 活动
			shareLink.setTitle(mContext.getString(R.string.mx_share_event));

			// This reuses contentData, which was declared in the text case, because all cases of a
			// switch share one scope.
			contentData = messagePO.getMessageItemPO().getActivityVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setDesc(" ");
			} else {
				shareLink.setDesc(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/event.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_POLL:// 投票
			shareLink.setTitle(mContext.getString(R.string.mx_share_poll));

			contentData = messagePO.getMessageItemPO().getVoteVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setDesc(" ");
			} else {
				shareLink.setDesc(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/poll.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_TASK:// 小任务
			shareLink.setTitle(mContext.getString(R.string.mx_share_mini_task));

			contentData = messagePO.getMessageItemPO().getTaskVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setDesc(" ");
			} else {
				shareLink.setDesc(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/mini_task.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_ANNOUCEMENT:// 公告
			shareLink.setTitle(mContext.getString(R.string.mx_share_announcement));

			contentData = messagePO.getMessageItemPO().getAnnouceVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setDesc(" ");
			} else {
				shareLink.setDesc(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/announcement.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		default:
			// Any other message type returns null, and both share handlers take that to mean
			// nothing is shared.
			return null;
		}
		shareLink.setAppUrl("native://showThread?" + messagePO.getMessageItemPO().getThread_id());
		shareLink.setUrl("#groups/" + messagePO.getGroupPO().getId() + "/threads/show?thread_id=" + messagePO.getMessageItemPO().getThread_id());
		return shareLink;
	}

	/**
	 * Like buildShareDescLink, but the content becomes the title, with the type label used only
	 * when the content is null or empty. No description is set.
	 */
	private ShareLink buildShareTitleLink(MessagePO messagePO) {
		ShareLink shareLink = new ShareLink();
		switch (messagePO.getType()) {
		case MESSAGE_TYPE_TEXT:// 動態
			String contentData = messagePO.getMessageItemPO().getBody().getPlain();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setTitle(mContext.getString(R.string.mx_share_update));
			} else {
				contentData = TextFormatter.getInstance(mContext).formatPlain(contentData);
				shareLink.setTitle(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/update.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_ACTIVITY:// 活动
			contentData = messagePO.getMessageItemPO().getActivityVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setTitle(mContext.getString(R.string.mx_share_event));
			} else {
				shareLink.setTitle(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/event.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_POLL:// 投票
			contentData = messagePO.getMessageItemPO().getVoteVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setTitle(mContext.getString(R.string.mx_share_poll));
			} else {
				shareLink.setTitle(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/poll.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_TASK:// 小任务
			contentData = messagePO.getMessageItemPO().getTaskVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setTitle(mContext.getString(R.string.mx_share_mini_task));
			} else {
				shareLink.setTitle(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/mini_task.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		case MESSAGE_TYPE_ANNOUCEMENT:// 公告
			contentData = messagePO.getMessageItemPO().getAnnouceVO().getTitle();// 内容
			if (contentData == null || "".equals(contentData)) {
				shareLink.setTitle(mContext.getString(R.string.mx_share_announcement));
			} else {
				shareLink.setTitle(contentData);
			}

			shareLink.setThumbnail(MXKit.getInstance().getKitConfiguration().getServerHost() + "/images/announcement.png?vc=" + MXKit.getInstance().getAppVersionName());
			break;
		default:
			return null;
		}
		// Builds the same native and web thread links as the chat version.
		shareLink.setAppUrl("native://showThread?" + messagePO.getMessageItemPO().getThread_id());
		shareLink.setUrl("#groups/" + messagePO.getGroupPO().getId() + "/threads/show?thread_id=" + messagePO.getMessageItemPO().getThread_id());
		return shareLink;
	}

	@Override
	public void onShareToChat() {
		// Does nothing if there is no message or its type has no share link.
		if (messagePo != null) {
			ShareLink shareLink = buildShareDescLink(messagePo);
			if (shareLink != null) {
				Intent intent = new Intent(mContext, ConversationSelecterActivity.class);
				// The conversation selector gets the link under this key, with app-to-app data
				// type 4.
				intent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
				intent.putExtra("app2app_data_type", 4);
				mContext.startActivity(intent);
			}
		}
	}

	@Override
	public void onShareToCircle() {
		if (messagePo != null) {
			ShareLink shareLink = buildShareTitleLink(messagePo);
			if (shareLink != null) {
				Intent intent = new Intent(mContext, NewMessageShareGraphActivity.class);
				intent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
				// Started for a result with request code 3, so the result is delivered to
				// mContext.
				mContext.startActivityForResult(intent, 3);
			}
		}
	}

}
