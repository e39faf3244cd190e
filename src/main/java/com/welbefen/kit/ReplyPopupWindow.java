package com.welbefen.kit;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The quick-action popup of a circle message (layout mx_circle_comment_popupwindow): like or
 * unlike, reply, share and more. Each action view gets the id the click listener tells the
 * actions apart by (R.string.circle_quick_comment_id_*, R.id.more_container); a tap closes the
 * popup and hands the view on.
 */
public class ReplyPopupWindow extends PopupWindow {

	private final View.OnClickListener actionListener;
	private boolean liked;

	public ReplyPopupWindow(View contentView, int width, int height, View.OnClickListener actionListener) {
		super(contentView, width, height);
		this.actionListener = actionListener;
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	/** Binds the action views; call after setLiked. */
	public void init() {
		View content = getContentView();
		TextView likeView = (TextView) content.findViewById(R.id.like);
		likeView.setText(liked ? R.string.mx_work_circle_message_item_unlike : R.string.mx_work_circle_message_item_like);
		bind((LinearLayout) content.findViewById(R.id.like_container), R.string.circle_quick_comment_id_like);
		bind((LinearLayout) content.findViewById(R.id.comment_container), R.string.circle_quick_comment_id_reply);
		bind((LinearLayout) content.findViewById(R.id.share_container), R.string.circle_quick_comment_id_share);
		bind((LinearLayout) content.findViewById(R.id.more_container), R.id.more_container);
	}

	private void bind(View view, int actionId) {
		if (view == null) {
			return;
		}
		view.setId(actionId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (actionListener != null) {
					actionListener.onClick(v);
				}
			}
		});
	}
}
