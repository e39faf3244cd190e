package com.welbefen.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.chat.PlayVoiceEngine;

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
		avatar.setOnLongClickListener(null);
		holder.displayUserName(senderName, null);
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
			sending.setVisibility(message.getMessageSendState() == ConversationMessage.MESSAGE_STATE_SENDING ? View.VISIBLE : View.GONE);
		}
		if (resend != null) {
			resend.setVisibility(message.getMessageSendState() == ConversationMessage.MESSAGE_STATE_FAIL ? View.VISIBLE : View.GONE);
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

	/** Text body (simple HTML, smiley keys) of a text row. */
	void bindText(Context context, ConversationMessage message) {
		String html = StringHelper.toHtmlLineBreaks(message.getBody_text());
		((TextView) content.findViewById(R.id.text_content)).setText(TextFormatter.getInstance(context)
				.format(context, new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html))));
		// a double tap shows the text full-screen (ConversationChatDetailActivity)
		content.findViewById(R.id.text_content).setOnTouchListener(new DoubleTapListener(context, message));
	}

	/** Length, playing state and new-voice dot of a voice row; a tap plays it or stops this row's voice. */
	void bindVoice(Context context, ConversationMessage message, final int position, final PlayVoiceEngine engine) {
		((TextView) content.findViewById(R.id.voice_duration))
				.setText(context.getString(R.string.mx_conversation_voice_duration, message.getDuration()));
		content.findViewById(R.id.voice_icon).setSelected(engine != null && engine.isPlaying()
				&& engine.getPlayingVoicePosition() == position);
		View newFlag = content.findViewById(R.id.voice_new_flag);
		newFlag.setVisibility(message.isNewVoiceMessage() ? View.VISIBLE : View.GONE);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (engine == null) {
					return;
				}
				if (engine.isPlaying() && engine.getPlayingVoicePosition() == position) {
					engine.stopPlayVoice();
				} else {
					engine.playVoice(position);
				}
			}
		});
	}

	/**
	 * The thumbnail of a picture or video row (local while uploading), the default picture
	 * without one; onLoaded runs once it shows. A video row also shows its length.
	 */
	void bindThumbnail(int imageId, ConversationMessage message, final Runnable onLoaded) {
		ImageView image = (ImageView) content.findViewById(imageId);
		String url = MediaFileHelper.resolveThumbnailUrl(message);
		if (url == null || url.length() == 0) {
			image.setImageResource(R.drawable.mx_default_image);
		} else {
			ImageLoader.getInstance().displayImage(url, image, AppConstants2.placeholderOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							onLoaded.run();
						}
					});
		}
		TextView duration = (TextView) content.findViewById(R.id.video_duration);
		if (duration != null) {
			int seconds = message.getDuration();
			duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
		}
	}

	/** Opens a shared thread of the work circle in the chat screen. */
	interface ThreadOpener {
		void openThread(int feedId);
	}

	/**
	 * Title, description and thumbnail of a shared link. A link shared from the work circle
	 * carries the thread id as source id and no source type: a tap opens the thread; any other
	 * link opens as a web page.
	 */
	void bindLink(final Context context, ConversationMessage message, final ThreadOpener opener) {
		TextView title = (TextView) content.findViewById(R.id.link_title);
		TextView desc = (TextView) content.findViewById(R.id.link_desc);
		ImageView thumb = (ImageView) content.findViewById(R.id.link_thumb);
		final ShareLink link = message.getShareLink();
		thumb.setImageResource(R.drawable.mx_default_image);
		if (link == null) {
			title.setText("");
			desc.setText("");
			content.setOnClickListener(null);
			return;
		}
		title.setText(link.getTitle());
		desc.setText(link.getDesc());
		if (link.getThumbnail() != null && link.getThumbnail().length() > 0) {
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(link.getThumbnail()), thumb,
					AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
		}
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int feedId = -1;
				try {
					feedId = link.getSource_id() == null ? -1 : Integer.parseInt(link.getSource_id());
				} catch (NumberFormatException e) {
					feedId = -1;
				}
				if (feedId > 0 && link.getSource_type() == null) {
					opener.openThread(feedId);
				} else if (link.getUrl() != null) {
					MXWebActivity.loadUrl(context, UrlUtils.resolveUrl(link.getUrl()));
				}
			}
		});
	}

	/** A centred line (system message, revoked message) with the time header. */
	static void bindLine(ChatMessageBaseHolder holder, View line, CharSequence text, int position,
			List<ConversationMessage> data) {
		((TextView) line.findViewById(R.id.system_text)).setText(text);
		holder.displayMessageDescriptHeader((LinearLayout) line.findViewById(R.id.mx_message_descript_header), position, data);
	}
}
