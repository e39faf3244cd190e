/*
 * Feeds a chat message list view by turning each ConversationMessage into a row. getItemViewType
 * maps the message mode to one of 22 row type ids. getView uses that id to build a row through a
 * view holder from the message interceptor, or to reuse the holder stored in a recycled row's tag,
 * then binds the message with a second switch on its mode. The caller's message list is shared and
 * written to: selection listeners set each message's forward flag, and getForwardedMessages reads
 * those flags back for the ForwardListener. One voice engine, made in the constructor and linked
 * back to this adapter, is shared by every voice row; playNextVoice and the play-state methods go
 * through it. setMessageInterceptor must be called before the first row is built, and
 * setForwardListener before the user can toggle a selection.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.MXChatMessageInterceptor;
import com.welbefen.kit.ui.chat.PlayVoiceEngine;
import com.welbefen.kit.ui.chat.vh.AlonePluginViewHolder;
import com.welbefen.kit.ui.chat.vh.ArticleMultiViewHolder;
import com.welbefen.kit.ui.chat.vh.ArticleSingleViewHolder;
import com.welbefen.kit.ui.chat.vh.NotificationMessageViewHolder;
import com.welbefen.kit.ui.chat.vh.RevokedMessageViewHolder;
import com.welbefen.kit.ui.chat.vh.SystemMessageViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveFileViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveImageViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceivePluginViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveShareLinkViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveTextViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveVideoViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveVoiceViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendFileViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendImageViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendPluginViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendShareLinkViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendTextViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendVideoViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendVoiceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter2 extends BaseAdapter {
	/**
	 * Created in the constructor and shared by every voice row. The constructor and setHandler
	 * cast it to PlayVoiceEngineImpl, so it must stay an instance of that class.
	 */
	private PlayVoiceEngine playVoiceEngine = null;
	private Context mContext;
	/**
	 * The caller's own list, stored by reference and not copied. Changes the caller makes show up
	 * after the next notifyDataSetChanged, and the forward flags set here are visible to the
	 * caller too.
	 */
	private List<ConversationMessage> messages;
	/**
	 * Passed only to receive-side holders (text, voice, image, video, share link, file, plugin)
	 * when they are bound; send-side rows never get it.
	 */
	private boolean isNeedSenderName = false;
	/**
	 * Supplies the holders for row types 0 to 19 when a row is first built, so it must be set
	 * before getView creates one of those rows.
	 */
	private MXChatMessageInterceptor messageInterceptor = null;
	/**
	 * Given to most holders on each bind through setViewEventHandler, and to the voice engine
	 * through setHandler. It stays null until setHandler is called.
	 */
	private Handler handler;
	/**
	 * Read only by NOTIFICATION rows, which receive it in init.
	 */
	private int sessionType;
	/**
	 * Unboxed with booleanValue on each bind of a selectable row, so it must not be null while
	 * such a row is bound.
	 */
	private Boolean selectMode = Boolean.valueOf(false);
	/**
	 * Called by every selection listener that getView installs. It must be set before the user
	 * toggles a selection on any selectable row.
	 */
	public ForwardListener forwardListener;
	private int pendingState = 0;

	/**
	 * Keeps the given list and creates the voice engine. The engine gets a reference back to this
	 * adapter, so it can reach the adapter while it plays voice messages.
	 */
	public MessageListAdapter2(Context context, List<ConversationMessage> messages) {
		this.mContext = context;
		CommonUtils.initImageLoader(mContext);
		this.messages = messages;
		this.playVoiceEngine = new PlayVoiceEngineImpl();
		((PlayVoiceEngineImpl) this.playVoiceEngine).setAdapter(this);
	}

	/**
	 * Set before any selectable row can be toggled; the listeners call the stored listener without
	 * checking for null.
	 */
	public void setForwardListener(ForwardListener listener) {
		this.forwardListener = listener;
	}

	/**
	 * Posts notifyDataSetChanged to the main looper 250 milliseconds later, so callers on any
	 * thread can use it. Each call makes a new Handler and posts its own Runnable, so three calls
	 * within the delay cause three refreshes.
	 */
	public void refreshAfterDelay(ConversationMessage conversationMsg, UploadSegment upgradeSegment) {
		Handler h = new Handler(this.mContext.getMainLooper());
		h.postDelayed(new Runnable() {
			public void run() {
				MessageListAdapter2.this.notifyDataSetChanged();
			}
		}, 250);
	}

	/**
	 * Needed before the first getView that creates a row of type 0 to 19. Replacing it later
	 * affects only rows created afterwards, because recycled rows keep the holder stored in their
	 * tag.
	 */
	public void setMessageInterceptor(MXChatMessageInterceptor messageInterceptor) {
		this.messageInterceptor = messageInterceptor;
	}

	/**
	 * Takes effect only when NOTIFICATION rows are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	/**
	 * Scans from the top of the list for the first received voice message after the engine's
	 * playing position. It plays that message only if it is still new. When looping is off, the
	 * first iteration just turns earpiece mode off and returns. With an empty list nothing happens
	 * and earpiece mode is left as it was.
	 */
	public void playNextVoice() {
		for (int i = 0; i < this.messages.size(); i++) {
			ConversationMessage msg = this.messages.get(i);
			// Example with looping on, the playing position at 2, and modes [text, voice, voice,
			// text, new voice]. Indexes 0 to 3 are skipped by the first branch, and index 4 is a
			// new received voice. It is played, and because 4 + 1 equals the size of 5, earpiece
			// mode is also turned off.
			if (this.playVoiceEngine.isNeedLoop()) {
				if (i <= this.playVoiceEngine.getPlayingVoicePosition()
						|| msg.getMessageMode() != ConversationMessage.Mode.RECEIVE_VOICE) {
					// Turns earpiece mode off only when the scan reaches the last message without
					// finding a voice message to play.
					if (i + 1 == this.messages.size()) {
						AudioPlayer.getInstance().setEarpieceMode(false);
					}
				} else if (msg.isNewVoiceMessage()) {
					if (msg.isNewVoiceMessage()) {
						this.playVoiceEngine.playVoice(i);
					}
					if (i + 1 == this.messages.size()) {
						AudioPlayer.getInstance().setEarpieceMode(false);
					}
					return;
				} else {
					AudioPlayer.getInstance().setEarpieceMode(false);
					return;
				}
			} else {
				AudioPlayer.getInstance().setEarpieceMode(false);
				return;
			}
		}
	}

	/**
	 * Takes effect on the next bind; the caller must call notifyDataSetChanged for rows already on
	 * screen to redraw their selection state.
	 */
	public void setSelectMode(Boolean b) {
		this.selectMode = b;
	}

	/**
	 * Follows the shared list, so a caller who adds messages must notify the adapter before the
	 * list view reads the count again.
	 */
	public int getCount() {
		return this.messages.size();
	}

	public Object getItem(int position) {
		return this.messages.get(position);
	}

	/**
	 * Uses the position as the id, so a message's id changes whenever messages are inserted or
	 * removed ahead of it.
	 */
	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Returns an id from 0 to 21 for the recycler, and getView switches on the same ids, so the
	 * two methods must be changed together. For example, SENDER_VIDEO gives 10 and PLACE_HOLDER
	 * gives 20. SYSTEM and any unlisted mode both give 0, so they share the system message row.
	 */
	public int getItemViewType(int position) {
		ConversationMessage message = this.messages.get(position);
		switch (message.getMessageMode()) {
		case ARTICLE_SINGLE:
			return 1;
		case ARTICLE_MULTI:
			return 2;
		case RECEIVE_TEXT:
			return 3;
		case SENDER_TEXT:
			return 4;
		case RECEIVE_VOICE:
			return 5;
		case SENDER_VOICE:
			return 6;
		case RECEIVE_IMAGE:
			return 7;
		case SENDER_IMAGE:
			return 8;
		case RECEIVE_GRAPH:
			return 11;
		case SENDER_GRAPH:
			return 12;
		case RECEIVE_FILE:
			return 13;
		case SENDER_FILE:
			return 14;
		case RECEIVE_PLUGIN:
			return 15;
		case SENDER_PLUGIN:
			return 16;
		case SYSTEM:
			return 0;
		case RECEIVE_VIDEO:
			return 9;
		case SENDER_VIDEO:
			return 10;
		case NOTIFICATION:
			return 18;
		case ALONE_PLUGIN:
			return 17;
		case REVOKED:
			return 19;
		case BIG_PLACE_HOLDER:
			return 21;
		case PLACE_HOLDER:
			return 20;
		default:
			return 0;
		}
	}

	/**
	 * Gets the row in two steps. First it builds a new view with its holder, or takes the holder
	 * from a recycled view's tag. Then it binds the message according to its mode. Only the local
	 * holder that matches this row's type is non-null; the binding switch uses that same local.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View currentView = convertView;
		SystemMessageViewHolder systemMessageViewHolder = null;
		ArticleSingleViewHolder articleSingleViewHolder = null;
		ArticleMultiViewHolder articleMultiviewHolder = null;
		ReceiveTextViewHolder receiveTextViewHolder = null;
		SendTextViewHolder sendTextViewHolder = null;
		ReceiveVoiceViewHolder receiveVoiceViewHolder = null;
		SendVoiceViewHolder sendVoiceViewHolder = null;
		ReceiveImageViewHolder receiveImageViewHolder = null;
		SendImageViewHolder sendImageViewHolder = null;
		ReceiveShareLinkViewHolder receiveGraphViewHolder = null;
		SendShareLinkViewHolder sendGraphViewHolder = null;
		SendFileViewHolder sendFileViewHolder = null;
		ReceiveFileViewHolder receiveFileViewHolder = null;
		ReceivePluginViewHolder receivePluginViewHolder = null;
		SendPluginViewHolder sendPluginViewHolder = null;
		ReceiveVideoViewHolder receiveVideoViewHolder = null;
		SendVideoViewHolder sendVideoViewHolder = null;
		NotificationMessageViewHolder notificationMessageViewHolder = null;
		AlonePluginViewHolder alonePluginViewHolder = null;
		RevokedMessageViewHolder revokedMessageViewHolder = null;
		PlaceholderViewHolder placeholderViewHolder = null;
		PlaceholderPluginViewHolder placeholderPluginViewHolder = null;
		// The row type is worked out again from this message. A mode not listed in getItemViewType
		// gets type 0, while the binding switch below finds no case for it.
		ConversationMessage message = this.messages.get(position);
		// A new row is needed. The holder is stored as the view's tag so that the else branch can
		// get it back when the list view hands this view in again for reuse.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			// Holders for types 0 to 19 come from the message interceptor, so the code that sets
			// the interceptor decides what each row type looks like.
			case 0:
				systemMessageViewHolder = this.messageInterceptor.getSystemMessageViewHolder();
				currentView = systemMessageViewHolder.createCurrentView(this.mContext);
				currentView.setTag(systemMessageViewHolder);
				break;
			case 1:
				articleSingleViewHolder = this.messageInterceptor.getArticleSingleViewHolder();
				currentView = articleSingleViewHolder.createCurrentView(this.mContext);
				currentView.setTag(articleSingleViewHolder);
				break;
			case 2:
				articleMultiviewHolder = this.messageInterceptor.getArticleMultiViewHolder();
				currentView = articleMultiviewHolder.createCurrentView(this.mContext);
				currentView.setTag(articleMultiviewHolder);
				break;
			case 3:
				receiveTextViewHolder = this.messageInterceptor.getReceiveTextViewHolder();
				currentView = receiveTextViewHolder.createCurrentView(this.mContext);
				currentView.setTag(receiveTextViewHolder);
				break;
			case 4:
				sendTextViewHolder = this.messageInterceptor.getSendTextViewHolder();
				currentView = sendTextViewHolder.createCurrentView(this.mContext);
				currentView.setTag(sendTextViewHolder);
				break;
			case 5:
				receiveVoiceViewHolder = this.messageInterceptor.getReceiveVoiceViewHolder();
				currentView = receiveVoiceViewHolder.createCurrentView(this.mContext);
				currentView.setTag(receiveVoiceViewHolder);
				break;
			case 6:
				sendVoiceViewHolder = this.messageInterceptor.getSendVoiceViewHolder();
				currentView = sendVoiceViewHolder.createCurrentView(this.mContext);
				currentView.setTag(sendVoiceViewHolder);
				break;
			case 7:
				receiveImageViewHolder = this.messageInterceptor.getReceiveImageViewHolder();
				currentView = receiveImageViewHolder.createCurrentView(this.mContext);
				currentView.setTag(receiveImageViewHolder);
				break;
			case 8:
				sendImageViewHolder = this.messageInterceptor.getSendImageViewHolder();
				currentView = sendImageViewHolder.createCurrentView(this.mContext);
				currentView.setTag(sendImageViewHolder);
				break;
			case 9:
				receiveVideoViewHolder = this.messageInterceptor.getReceiveVideoViewHolder();
				currentView = receiveVideoViewHolder.createCurrentView(this.mContext);
				currentView.setTag(receiveVideoViewHolder);
				break;
			case 10:
				sendVideoViewHolder = this.messageInterceptor.getSendVideoViewHolder();
				currentView = sendVideoViewHolder.createCurrentView(this.mContext);
				currentView.setTag(sendVideoViewHolder);
				break;
			case 11:
				receiveGraphViewHolder = this.messageInterceptor.getReceiveShareLinkViewHolder();
				currentView = receiveGraphViewHolder.createCurrentView(this.mContext);
				currentView.setTag(receiveGraphViewHolder);
				break;
			case 12:
				sendGraphViewHolder = this.messageInterceptor.getSendShareLinkViewHolder();
				currentView = sendGraphViewHolder.createCurrentView(this.mContext);
				currentView.setTag(sendGraphViewHolder);
				break;
			case 13:
				receiveFileViewHolder = this.messageInterceptor.getReceiveFileViewHolder();
				currentView = receiveFileViewHolder.createCurrentView(this.mContext);
				currentView.setTag(receiveFileViewHolder);
				break;
			case 14:
				sendFileViewHolder = this.messageInterceptor.getSendFileViewHolder();
				currentView = sendFileViewHolder.createCurrentView(this.mContext);
				currentView.setTag(sendFileViewHolder);
				break;
			case 15:
				receivePluginViewHolder = this.messageInterceptor.getReceivePluginViewHolder();
				currentView = receivePluginViewHolder.createCurrentView(this.mContext);
				currentView.setTag(receivePluginViewHolder);
				break;
			case 16:
				sendPluginViewHolder = this.messageInterceptor.getSendPluginViewHolder();
				currentView = sendPluginViewHolder.createCurrentView(this.mContext);
				currentView.setTag(sendPluginViewHolder);
				break;
			case 17:
				alonePluginViewHolder = this.messageInterceptor.getAlonePluginViewHolder();
				currentView = alonePluginViewHolder.createCurrentView(this.mContext);
				currentView.setTag(alonePluginViewHolder);
				break;
			case 18:
				notificationMessageViewHolder = this.messageInterceptor.getNotificationMessageViewHolder();
				currentView = notificationMessageViewHolder.createCurrentView(this.mContext);
				currentView.setTag(notificationMessageViewHolder);
				break;
			case 19:
				revokedMessageViewHolder = this.messageInterceptor.getRevokedMessageViewHolder();
				currentView = revokedMessageViewHolder.createCurrentView(this.mContext);
				currentView.setTag(revokedMessageViewHolder);
				break;
			// The two placeholder row types are built here directly without the interceptor, and
			// the binding switch below does nothing for them.
			case 20:
				placeholderViewHolder = new PlaceholderViewHolder();
				currentView = placeholderViewHolder.createCurrentView(this.mContext);
				currentView.setTag(placeholderViewHolder);
				break;
			case 21:
				placeholderPluginViewHolder = new PlaceholderPluginViewHolder();
				currentView = placeholderPluginViewHolder.createCurrentView(this.mContext);
				currentView.setTag(placeholderPluginViewHolder);
				break;
			}
		} else {
			// The list view reuses a view only for a position with the same getItemViewType, so
			// the tag cast matches the holder class stored when the view was built.
			switch (getItemViewType(position)) {
			case 0:
				systemMessageViewHolder = (SystemMessageViewHolder) convertView.getTag();
				break;
			case 1:
				articleSingleViewHolder = (ArticleSingleViewHolder) convertView.getTag();
				break;
			case 2:
				articleMultiviewHolder = (ArticleMultiViewHolder) convertView.getTag();
				break;
			case 3:
				receiveTextViewHolder = (ReceiveTextViewHolder) convertView.getTag();
				break;
			case 4:
				sendTextViewHolder = (SendTextViewHolder) convertView.getTag();
				break;
			case 5:
				receiveVoiceViewHolder = (ReceiveVoiceViewHolder) convertView.getTag();
				break;
			case 6:
				sendVoiceViewHolder = (SendVoiceViewHolder) convertView.getTag();
				break;
			case 7:
				receiveImageViewHolder = (ReceiveImageViewHolder) convertView.getTag();
				break;
			case 8:
				sendImageViewHolder = (SendImageViewHolder) convertView.getTag();
				break;
			case 9:
				receiveVideoViewHolder = (ReceiveVideoViewHolder) convertView.getTag();
				break;
			case 10:
				sendVideoViewHolder = (SendVideoViewHolder) convertView.getTag();
				break;
			case 11:
				receiveGraphViewHolder = (ReceiveShareLinkViewHolder) convertView.getTag();
				break;
			case 12:
				sendGraphViewHolder = (SendShareLinkViewHolder) convertView.getTag();
				break;
			case 13:
				receiveFileViewHolder = (ReceiveFileViewHolder) convertView.getTag();
				break;
			case 14:
				sendFileViewHolder = (SendFileViewHolder) convertView.getTag();
				break;
			case 15:
				receivePluginViewHolder = (ReceivePluginViewHolder) convertView.getTag();
				break;
			case 16:
				sendPluginViewHolder = (SendPluginViewHolder) convertView.getTag();
				break;
			case 17:
				alonePluginViewHolder = (AlonePluginViewHolder) convertView.getTag();
				break;
			case 18:
				notificationMessageViewHolder = (NotificationMessageViewHolder) convertView.getTag();
				break;
			case 19:
				revokedMessageViewHolder = (RevokedMessageViewHolder) convertView.getTag();
				break;
			case 20:
				PlaceholderViewHolder placeholderViewHolder2 = (PlaceholderViewHolder) convertView.getTag();
				break;
			case 21:
				PlaceholderPluginViewHolder placeholderPluginViewHolder2 = (PlaceholderPluginViewHolder) convertView
						.getTag();
				break;
			}
		}
		// Binds by message mode, which maps one to one onto the row types chosen above. Each case
		// uses the holder local that the switch above just filled.
		switch (message.getMessageMode()) {
		case ARTICLE_SINGLE:
			articleSingleViewHolder.setViewEventHandler(this.handler);
			// Article rows get the handler and the full list with this position, but no select
			// mode or selection listener.
			articleSingleViewHolder.init(this.mContext, position, this.messages);
			break;
		case ARTICLE_MULTI:
			articleMultiviewHolder.setViewEventHandler(this.handler);
			articleMultiviewHolder.init(this.mContext, position, this.messages);
			break;
		case RECEIVE_TEXT:
			receiveTextViewHolder.setViewEventHandler(this.handler);
			// The sender name flag is set before init, so the row uses it when it is drawn.
			receiveTextViewHolder.setNeedSenderName(this.isNeedSenderName);
			receiveTextViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// The interceptor's text holder must be a ReceiveTextHolder, or this cast throws; the
			// selection API is reached through that class.
			ReceiveTextHolder receiveTextHolder = (ReceiveTextHolder) receiveTextViewHolder;
			// The listener keeps this bind's position. Marking or unmarking sets the message's
			// forward flag, refreshes every row, and tells the ForwardListener true if any message
			// is marked or false if none is. Each refresh binds the rows again, so the kept
			// position stays up to date.
			receiveTextHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			// Selection is restored from the message's forward flag on every bind, so a recycled
			// row shows the mark of its current message, not the one it showed before.
			if (this.messages.get(position).isForward()) {
				receiveTextHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			receiveTextHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case SENDER_TEXT:
			sendTextViewHolder.setViewEventHandler(this.handler);
			// Send-side rows never get the sender name flag; otherwise they are bound the same way
			// as receive-side rows.
			sendTextViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			SendTextHolder sendTextHolder = (SendTextHolder) sendTextViewHolder;
			sendTextHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				sendTextHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			sendTextHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case RECEIVE_VOICE:
			receiveVoiceViewHolder.setViewEventHandler(this.handler);
			receiveVoiceViewHolder.setNeedSenderName(this.isNeedSenderName);
			// The engine is given before init, so the row can use the shared engine for playback
			// as soon as it is bound.
			receiveVoiceViewHolder.setPlayVoiceEngine(this.playVoiceEngine);
			receiveVoiceViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			ReceiveVoiceHolder receiveVoiceHolder = (ReceiveVoiceHolder) receiveVoiceViewHolder;
			receiveVoiceHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				receiveVoiceHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			receiveVoiceHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case SENDER_VOICE:
			sendVoiceViewHolder.setViewEventHandler(this.handler);
			// Sent voice rows share the same engine as received ones, so only one engine's state
			// covers both.
			sendVoiceViewHolder.setPlayVoiceEngine(this.playVoiceEngine);
			sendVoiceViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			SendVoiceHolder sendVoiceHolder = (SendVoiceHolder) sendVoiceViewHolder;
			sendVoiceHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				sendVoiceHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			sendVoiceHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case RECEIVE_IMAGE:
			receiveImageViewHolder.setViewEventHandler(this.handler);
			receiveImageViewHolder.setNeedSenderName(this.isNeedSenderName);
			// The receive image holder is reached through ImageReceiveViewHolder for its selection
			// API, so the interceptor must return that type.
			receiveImageViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			((ImageReceiveViewHolder) receiveImageViewHolder).setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				((ImageReceiveViewHolder) receiveImageViewHolder).updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			((ImageReceiveViewHolder) receiveImageViewHolder).updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case SENDER_IMAGE:
			sendImageViewHolder.setViewEventHandler(this.handler);
			sendImageViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// The send image holder must be a SendImageHolder for this cast to work.
			SendImageHolder sendImageHolder = (SendImageHolder) sendImageViewHolder;
			sendImageHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				sendImageHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			sendImageHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case RECEIVE_VIDEO:
			receiveVideoViewHolder.setViewEventHandler(this.handler);
			receiveVideoViewHolder.setNeedSenderName(this.isNeedSenderName);
			receiveVideoViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// Received video rows use the same selection flow as text rows, with the sender name
			// flag set before init.
			ReceiveVideoHolder receiveVideoHolder = (ReceiveVideoHolder) receiveVideoViewHolder;
			receiveVideoHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				receiveVideoHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			receiveVideoHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case SENDER_VIDEO:
			sendVideoViewHolder.setViewEventHandler(this.handler);
			sendVideoViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// The send video holder must be a SendVideoHolder for this cast to work.
			SendVideoHolder sendVideoHolder = (SendVideoHolder) sendVideoViewHolder;
			sendVideoHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				sendVideoHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			sendVideoHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case RECEIVE_GRAPH:
			receiveGraphViewHolder.setViewEventHandler(this.handler);
			receiveGraphViewHolder.setNeedSenderName(this.isNeedSenderName);
			receiveGraphViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// Share link rows come from the RECEIVE_GRAPH mode (type 11) and are selected through
			// ReceiveShareLinkHolder.
			ReceiveShareLinkHolder receiveShareLinkHolder = (ReceiveShareLinkHolder) receiveGraphViewHolder;
			receiveShareLinkHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				receiveShareLinkHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			receiveShareLinkHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case SENDER_GRAPH:
			sendGraphViewHolder.setViewEventHandler(this.handler);
			sendGraphViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// SENDER_GRAPH rows (type 12) are selected through SendShareLinkHolder.
			SendShareLinkHolder sendShareLinkHolder = (SendShareLinkHolder) sendGraphViewHolder;
			sendShareLinkHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				sendShareLinkHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			sendShareLinkHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case RECEIVE_FILE:
			receiveFileViewHolder.setViewEventHandler(this.handler);
			receiveFileViewHolder.setNeedSenderName(this.isNeedSenderName);
			// The receive file holder is reached through FileReceiveViewHolder for its selection
			// API, so the interceptor must return that type.
			receiveFileViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			((FileReceiveViewHolder) receiveFileViewHolder).setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				((FileReceiveViewHolder) receiveFileViewHolder).updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			((FileReceiveViewHolder) receiveFileViewHolder).updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case SENDER_FILE:
			sendFileViewHolder.setViewEventHandler(this.handler);
			sendFileViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// The send file holder must be a SendFileHolder for this cast to work.
			SendFileHolder sendFileHolder = (SendFileHolder) sendFileViewHolder;
			sendFileHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				sendFileHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			sendFileHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case RECEIVE_PLUGIN:
			receivePluginViewHolder.setViewEventHandler(this.handler);
			receivePluginViewHolder.setNeedSenderName(this.isNeedSenderName);
			// The receive plugin holder is reached through PluginReceiveViewHolder for its
			// selection API, so the interceptor must return that type.
			receivePluginViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			((PluginReceiveViewHolder) receivePluginViewHolder).setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				((PluginReceiveViewHolder) receivePluginViewHolder).updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			((PluginReceiveViewHolder) receivePluginViewHolder).updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case SENDER_PLUGIN:
			sendPluginViewHolder.setViewEventHandler(this.handler);
			sendPluginViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			// The send plugin holder must be a SendPluginHolder for this cast to work.
			SendPluginHolder sendPluginHolder = (SendPluginHolder) sendPluginViewHolder;
			sendPluginHolder.setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				sendPluginHolder.updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			sendPluginHolder.updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		case ALONE_PLUGIN:
			alonePluginViewHolder.setViewEventHandler(this.handler);
			// ALONE_PLUGIN rows (type 17) can be selected through ForwardMessageViewHolder, so the
			// interceptor's alone plugin holder must be of that type.
			alonePluginViewHolder.init(this.mContext, position, this.messages, this.selectMode.booleanValue());
			((ForwardMessageViewHolder) alonePluginViewHolder).setOnSelectedListener(new ChatMessageBaseHolder.OnSelectedListener() {
				public void onSelected(Boolean b) {
					if (b.booleanValue()) {
						MessageListAdapter2.this.messages.get(position).setForward(true);
					} else {
						MessageListAdapter2.this.messages.get(position).setForward(false);
					}
					MessageListAdapter2.this.notifyDataSetChanged();
					if (MessageListAdapter2.this.getForwardedMessages() == null
							|| MessageListAdapter2.this.getForwardedMessages().size() == 0) {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(false));
					} else {
						MessageListAdapter2.this.forwardListener.onSelectionChanged(Boolean.valueOf(true));
					}
				}
			});
			if (this.messages.get(position).isForward()) {
				((ForwardMessageViewHolder) alonePluginViewHolder).updateSelection(this.selectMode, Boolean.valueOf(true));
				break;
			}
			((ForwardMessageViewHolder) alonePluginViewHolder).updateSelection(this.selectMode, Boolean.valueOf(false));
			break;
		// System rows get neither the handler nor the select mode, so they cannot be marked for
		// forwarding.
		case SYSTEM:
			systemMessageViewHolder.init(this.mContext, position, this.messages);
			break;
		case NOTIFICATION:
			notificationMessageViewHolder.setViewEventHandler(this.handler);
			// Notification rows are the only ones given the session type, passed before the
			// position.
			notificationMessageViewHolder.init(this.mContext, this.sessionType, position, this.messages);
			break;
		// Revoked rows get only the list and position, with no handler or selection.
		case REVOKED:
			revokedMessageViewHolder.init(this.mContext, position, this.messages);
			break;
		// PLACE_HOLDER and BIG_PLACE_HOLDER land here, so their rows are returned as built with no
		// binding.
		default:
			break;
		}
		// Returns the recycled view when there was one, or the newly built view with its holder
		// tag.
		return currentView;
	}

	/**
	 * Must stay above the highest id that getItemViewType returns (21). A type id equal to or
	 * above this count would be outside the range the list view's recycler expects.
	 */
	public int getViewTypeCount() {
		return 22;
	}

	/**
	 * Builds a new list on each call, in list order, holding every message whose forward flag is
	 * set. An empty list means nothing is marked; the method never returns null.
	 */
	public List<ConversationMessage> getForwardedMessages() {
		List<ConversationMessage> forwardedMsg = new ArrayList();
		for (int i = 0; i < this.messages.size(); i++) {
			if (this.messages.get(i).isForward()) {
				forwardedMsg.add(this.messages.get(i));
			}
		}
		return forwardedMsg;
	}

	/**
	 * Passes straight through to the shared voice engine.
	 */
	public boolean isPlaying() {
		return this.playVoiceEngine.isPlaying();
	}

	/**
	 * The handler reaches holders only when rows are bound again. The engine gets it at once
	 * through the PlayVoiceEngineImpl cast.
	 */
	public void setHandler(Handler handle) {
		this.handler = handle;
		((PlayVoiceEngineImpl) this.playVoiceEngine).setHandler(handle);
	}

	/**
	 * Takes effect only on receive-side rows bound after this call.
	 */
	public void setNeedSenderName(boolean isNeedSenderName) {
		this.isNeedSenderName = isNeedSenderName;
	}

	/**
	 * Sets the shared engine's play state without refreshing any row.
	 */
	public void setPlaying(boolean isPlaying) {
		this.playVoiceEngine.setPlaying(isPlaying);
	}

	/**
	 * Gets true when at least one message is marked for forwarding after a toggle, and false when
	 * none is.
	 */
	public interface ForwardListener {
		void onSelectionChanged(Boolean bool);
	}
}
