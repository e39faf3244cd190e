/*
 * Shows a two-action popup for a file attachment in a conversation message: online preview, or
 * download and open. Preview loads the server host joined with the message's owa_url in
 * MXWebActivity. Before the popup is shown, the download button is relabelled to the "look" string
 * when FileDao has a record for the message's download URL and a file with the message's name
 * exists under the kit's download root. Downloading is left to
 * CommonUtils.openConversationAttachment unless the URL already names a local file, which
 * FileViewTool opens directly.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.plugin.web.MXWebActivity;

import java.io.File;

public class ConversationFileMenuPopup extends PopupWindow {

	private Context mContext;
	/**
	 * Holds both buttons; tapping it outside them dismisses the popup.
	 */
	private View menuView = null;
	private TextView remoteViewButton = null;
	private TextView downloadButton = null;

	public ConversationFileMenuPopup(final Context context,
			final ConversationMessage message, int position) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		menuView = inflater.inflate(R.layout.mx_file_click_pop_menu_layout,
				null);

		remoteViewButton = (TextView) menuView
				.findViewById(R.id.remote_view_btn);
		downloadButton = (TextView) menuView.findViewById(R.id.download_btn);

		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.mx_popup_animation);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// An empty background drawable lets the window dismiss on outside touches on older
		// platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		// Both checks must pass: a FileDao record without the file on disk, or a file on disk
		// without a record, keeps the download label.
		if (FileDao.getInstance(context).existsByUrl(
				message.getDownload_url())
				&& localFileExists(message.getName())) {
			downloadButton.setText(R.string.mx_chat_file_look);
		}
		menuView.setClickable(true);
		menuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Needed so the view receives the menu-key events handled below.
		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int k, KeyEvent event) {
				if (k == KeyEvent.KEYCODE_MENU && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		// 在线预览
		remoteViewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = MXKit.getInstance().getKitConfiguration()
						.getServerHost() + message.getOwa_url();
				MXWebActivity.loadUrl(mContext, url);
				dismiss();
			}
		});

		// 附件下载
		downloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FileViewTool fileViewTool = new FileViewTool(context);
				if (message.getDownload_url().startsWith("file://")) {
					String filePath = message.getDownload_url().replaceFirst(
							"file://", "");
					fileViewTool.openMessageFile(filePath, message,
							ConversationFileMenuPopup.this.mContext);
				} else {
					CommonUtils.openConversationAttachment(context, message,
							true);
					dismiss();
				}
			}
		});
	}

	/**
	 * 检测本地文件是否存在
	 */
	private boolean localFileExists(String fileName) {
		// 获取文件的绝对路径
		String downLoadPath = MXKit.getInstance().getKitConfiguration()
				.getDownloadFileRoot()
				+ fileName;
		// 检测文件是否存在
		return new File(downLoadPath).exists();
	}
}
