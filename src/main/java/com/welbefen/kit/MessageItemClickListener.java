/*
 * Handles taps on a circle message's action controls, choosing the action by view id. Reply, topic
 * change and error report open activities for a result. Like flips the current identity's like
 * through WBMessageService and updates the local liked-by list and count once the request
 * succeeds. Share and more are passed to the MessageActionListener. Collection saves the message
 * with a body chosen by its type. Paths that cast mContext need it to be an Activity.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.circle.MessageErrorPostActivity;
import com.welbefen.kit.internal.circle.MessageReplyActivity;
import com.welbefen.kit.internal.circle.MessageTopicChangeActivity;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.List;

public class MessageItemClickListener implements View.OnClickListener {
	private Context mContext;
	private MessagePO messagePo;
	/**
	 * Set when a like request starts and cleared in both its success and failure callbacks; while
	 * it is true, further like taps are ignored.
	 */
	private boolean likeInProgress = false;
	private MessageActionListener actionListener;

	public MessageItemClickListener(Context mContext, MessagePO messagePo, MessageActionListener actionListener) {
		this.mContext = mContext;
		this.messagePo = messagePo;
		this.actionListener = actionListener;
	}

	public void setActionListener(MessageActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Most action views use string resource ids as their view ids, so these branches compare
		// against R.string values; only the more button uses an R.id.
		if (id == R.string.circle_quick_comment_id_reply) {
			Intent intent = new Intent(mContext, MessageReplyActivity.class);
			intent.putExtra("replied_to_id", String.valueOf(messagePo.getMessageItemPO().getId()));
			intent.putExtra("send_group_key", messagePo.getGroupPO());
			// If the circle manager supplies a custom activity, the reply screen is started from
			// it, so the result for request code 2 goes there. Otherwise it is started from
			// mContext.
			Activity circleActivity = MXUIEngine.getInstance().getCircleManager().getCustomActivity();
			if (circleActivity == null) {
				((Activity) mContext).startActivityForResult(intent, 2);
			} else {
		
				circleActivity.startActivityForResult(intent, 2);
				
				
			}

		} else if (id == R.string.circle_quick_comment_id_like) {
			if (likeInProgress) {
				return;
			}
			likeInProgress = true;
			int messageId = messagePo.getMessageItemPO().getId();
			final MessageAttributePO likedBy = messagePo.getMessageItemPO().getLiked_by();
			// When liked_by is null, no request is sent and likeInProgress stays set, so this
			// listener ignores any later like taps.
			if (likedBy != null) {
				List<String> likedByIds = likedBy.getIds();
				int identityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
				// Checks whether the current identity's id, as a decimal string, is in the list;
				// for example id 42 is matched against "42". The request then sends the opposite
				// state: false to unlike, true to like.
				final boolean alreadyLiked = likedByIds.contains(String.valueOf(identityId));
				WBMessageService messageService = new WBMessageService();
				messageService.likeMessage(messageId, alreadyLiked ? false : true, new ErrorToastCallBack(mContext) {
					@Override
					public void failure(MXError error) {
						likeInProgress = false;
						super.failure(error);
					}

					@Override
					public void success(Object data) {
						likeInProgress = false;
						super.success(data);
						// Local state changes only after the server succeeds. Unliking removes the
						// id and lowers the count (for example 5 to 4). Liking puts the id first
						// and raises the count (5 to 6). The listener is then told to redraw the
						// message.
						int likedCount = likedBy.getCount();
						if (alreadyLiked) {
							likedByIds.remove(String.valueOf(identityId));
							likedBy.setCount(--likedCount);
						} else {
							likedByIds.add(0, String.valueOf(identityId));
							likedBy.setCount(++likedCount);
						}
						actionListener.messageDataChange(messagePo);
					}

				});
			}

		} else if (id == R.string.circle_quick_comment_id_share) {	
			actionListener.messageShare(messagePo);
		} else if (id == R.id.more_container) {
			actionListener.messageMoreOption(messagePo);

		} else if (id == R.string.circle_quick_comment_id_collection) {
			int messageId = messagePo.getMessageItemPO().getId();
			int threadId = messagePo.getThreadVO().getId();
			String body = "";
			// The saved body is the plain text for text messages and the title of the task,
			// activity, poll or announcement; any other type uses the plain body.
			switch (messagePo.getType()) {
			case MESSAGE_TYPE_TEXT:
				body = messagePo.getMessageItemPO().getBody().getPlain();
				break;
			case MESSAGE_TYPE_TASK:
				body = messagePo.getMessageItemPO().getTaskVO().getTitle();
				break;
			case MESSAGE_TYPE_ACTIVITY:
				body = messagePo.getMessageItemPO().getActivityVO().getTitle();
				break;
			case MESSAGE_TYPE_POLL:
				body = messagePo.getMessageItemPO().getVoteVO().getTitle();
				break;
			case MESSAGE_TYPE_ANNOUCEMENT:
				body = messagePo.getMessageItemPO().getAnnouceVO().getTitle();
				break;
			default:
				body = messagePo.getMessageItemPO().getBody().getPlain();
				break;
			}
			String webURL = "#groups/" + messagePo.getGroupPO().getId() + "/threads/show?thread_id=" + threadId;
			String nativeURL = "native://showThread?" + threadId;
			CollectionSaver collectionSaver = new CollectionSaver();
			// Only success is overridden here, to show the saved toast; failure is handled by
			// ErrorToastCallBack.
			collectionSaver.save(messageId, body, webURL, nativeURL, new ErrorToastCallBack(mContext, true, mContext.getResources().getString(R.string.mx_warning_dialog_title),
					mContext.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

				@Override
				public void success(Object data) {
					CommonUtils.showToast(mContext, R.string.mx_work_circle_message_fav, Toast.LENGTH_SHORT);
				}

			});
		} else if (id == R.string.circle_quick_comment_id_topic) {
			Intent intent = new Intent(mContext, MessageTopicChangeActivity.class);
			// Opens the topic screen with page type 0 and request code 1.
			intent.putExtra("current_page_type", 0);
			intent.putExtra("message_key", messagePo);
			((Activity) mContext).startActivityForResult(intent, 1);
		} else if (id == R.string.circle_quick_comment_id_error) {
			// The error report screen returns its result under request code 10003.
			Intent intent = new Intent(mContext, MessageErrorPostActivity.class);
			intent.putExtra("message_key", messagePo);
			((Activity) mContext).startActivityForResult(intent, 10003);

		}
	}

}
