/*
 * Shows a two-action popup for a collected file item: online preview or download. Preview loads
 * the server host joined with the item's owa_url in MXWebActivity. Download copies the item's
 * fields into a FilePO and hands it to CommonUtils.openFileAttachment. Tapping outside the buttons
 * or pressing the menu key closes the popup, as does each action.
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

import com.welbefen.kit.internal.common.bean.CollectionObject;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.plugin.web.MXWebActivity;

public class FileMenuPopup extends PopupWindow {
	private Context mContext;
	private View menuView = null;
	private TextView remoteViewButton = null;
	private TextView downloadButton = null;

	public FileMenuPopup(final Context context, final CollectionObject collection, int position) {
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
						.getServerHost() + collection.getOwa_url();
				MXWebActivity.loadUrl(mContext, url);
				dismiss();
			}
		});
		// 附件下载
		downloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// openFileAttachment works on a FilePO, so the collection item is mapped field by
				// field into a new one.
				FilePO file = new FilePO();
				file.setName(collection.getFile_name());
				// created_at must hold epoch milliseconds as a decimal string: it is parsed to a
				// long and reformatted as an ISO date-time, and a null or non-numeric value makes
				// Long.parseLong throw before the attachment is opened.
				file.setCreated_at(DateTimeHelper.toIsoDateTimeFromMillis(Long
						.parseLong(collection.getCreated_at())));
				file.setDownload_url(collection.getDownload_url());
				file.setThumbnail_url(collection.getThumbnail_url());
				file.setSize(collection.getFile_size());
				file.setContent_type(collection.getContent_type());
				// The sender of the collected item becomes the file's creator.
				file.setCreator_id(collection.getSender_id());
				CommonUtils.openFileAttachment(context, file, true);
				dismiss();
			}
		});
	}

}
