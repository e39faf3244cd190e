package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;

/**
 * Body of a text message (update) of the work circle: the rich text with its smileys and links.
 * In a list a long text is cut to a few lines; the detail screen shows all of it.
 */
public class PollHelper extends MessageItemRenderer {

	private static final int LIST_MAX_LINES = 6;

	private final Context mContext;
	private final MessageActionListener actionListener;
	private final boolean isDetail;
	private TextView contentView;

	public PollHelper(Context context, MessageActionListener actionListener, boolean isDetail) {
		this.mContext = context;
		this.actionListener = actionListener;
		this.isDetail = isDetail;
	}

	@Override
	public void attachLayout(View messageLayout, RelativeLayout container) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_text_item, null);
		contentView = (TextView) view.findViewById(R.id.content);
		if (isDetail) {
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			contentView.setMaxLines(LIST_MAX_LINES);
		}
		container.addView(view);
	}

	@Override
	public void bindMessage(MessagePO message, boolean isDetail) {
		WBTextBodyPO body = message.getMessageItemPO().getBody();
		if (body == null || (body.getRich() == null && body.getPlain() == null)) {
			contentView.setText("");
			contentView.setVisibility(View.GONE);
			return;
		}
		contentView.setVisibility(View.VISIBLE);
		// The rich body is HTML (links, mentions); the plain one is shown as it is.
		CharSequence text = body.getRich() != null ? Html.fromHtml(body.getRich()) : body.getPlain();
		contentView.setText(TextFormatter.getInstance(mContext).format(mContext, new SpannableStringBuilder(text)));
	}
}
