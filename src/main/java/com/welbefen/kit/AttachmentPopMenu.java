package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.plugin.web.MXWebActivity;

/**
 * Bottom sheet for a file attached to a circle message (same layout as FileMenu): preview it
 * online or download and open it.
 */
public class AttachmentPopMenu extends PopupWindow {

	public AttachmentPopMenu(final Context context, final WBNormalMessageAttachmentPO attachment) {
		super(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.mx_file_click_pop_menu_layout, null);
		TextView remoteViewButton = (TextView) contentView.findViewById(R.id.remote_view_btn);
		TextView downloadButton = (TextView) contentView.findViewById(R.id.download_btn);
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.mx_popup_animation);
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		contentView.setClickable(true);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		// Without an online view the preview button is hidden.
		boolean hasPreview = attachment.getOwa_url() != null && attachment.getOwa_url().length() > 0;
		remoteViewButton.setVisibility(hasPreview ? View.VISIBLE : View.GONE);
		remoteViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MXWebActivity.loadUrl(context, UrlUtils.resolveUrl(attachment.getOwa_url()));
				dismiss();
			}
		});
		// Downloading is offered only where the configuration allows it.
		boolean downloadForbidden = MXKit.getInstance().getKitConfiguration().isFileDownloadForbidden();
		downloadButton.setVisibility(downloadForbidden ? View.GONE : View.VISIBLE);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.openNormalAttachment(context, attachment, true);
				dismiss();
			}
		});
	}
}
