/*
 * Shows a conversation's QR code screen: the name, avatar and conversation id come from the
 * launching intent's extras, and a missing id (read as -999) closes the screen at once. The QR
 * image is fetched by the image loader from the configured server host plus a query path that ends
 * in the conversation id. Memory and disk caching are both off for it. The view is sized to half
 * the display width, and when loading completes the serialized conversation extra decides whether
 * the mask over the code stays and shows a label or both mask views are hidden.
 */
package com.welbefen.kit.internal.im;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ConversationSettingQRCodeActivity extends BaseActivity {

	private ImageView avatarImageView = null;

	private TextView conversationNameView = null;

	private ImageView qrImageView = null;

	private ImageView maskImageView;
	private TextView maskTextView;

	private ImageButton leftbutton = null;

	private TextView system_titleName = null;
	/**
	 * The server host goes before this path and the conversation id after it, so for host H and id
	 * 42 the request URL is H, then this path, then 42.
	 */
	private static final String QR_CODE_URL_PATH = "/qr_conversation/get_qrcode?conversation_id=";

	/**
	 * Builds the whole screen in one pass from the intent; the layout is set first because every
	 * findViewById below depends on it.
	 */
	private void initView() {
		setContentView(R.layout.mx_conversation_message_setting_qr);
		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_message_setting_qrcode_title);
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		conversationNameView = (TextView) findViewById(R.id.conversation_name);
		// The name is shown only when present and non-empty; otherwise the layout's own text
		// stays.
		String name = getIntent().getStringExtra("Conversation_name");
		if (name != null && !"".equals(name)) {
			conversationNameView.setText(name);
		}
		// -999 marks an absent extra; finish() does not stop this method, so the else branch is
		// what keeps the rest from running.
		int conversationId = getIntent().getIntExtra("Conversation_id", -999);
		if (conversationId == -999) {
			finish();
		} else {
			UserAccount user = AppDataCache.getInstance().getCachedUser();
			// Stays 0 when no user is cached; it is passed to the avatar helper together with the
			// avatar URL.
			int identityId = 0;
			if (user != null) {
				identityId = user.getCurrentIdentity().getId();
			}

			String avatar = getIntent().getStringExtra("Conversation_avatar");
			avatarImageView = (ImageView) findViewById(R.id.conversation_avatar);
			if (avatar != null && !"".equals(avatar)) {
				UrlUtils.displayAvatar(avatarImageView, avatar, identityId);
			} else {
				avatarImageView.setImageResource(R.drawable.mx_default_icon_avatar);
			}

			qrImageView = (ImageView) findViewById(R.id.conversation_qr_image);
			// The square side is half the display width, truncated: on a 1080-pixel-wide display w
			// is 540, applied to both width and height.
			int w = (int) (((ConversationSettingQRCodeActivity.this).getWindowManager().getDefaultDisplay().getWidth()) * 0.5);
			ViewGroup.LayoutParams layoutParams = this.qrImageView.getLayoutParams();
			layoutParams.width = w;
			layoutParams.height = w;
			qrImageView.setLayoutParams(layoutParams);
			maskImageView = (ImageView) findViewById(R.id.conversation_qr_image_mask);
			maskTextView = (TextView) findViewById(R.id.conversation_qr_mask_text);
			// Declared final so the loading listener can read it after the asynchronous download
			// finishes.
			final Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");
			String qrUrl = MXKit.getInstance().getKitConfiguration().getServerHost() + QR_CODE_URL_PATH + conversationId;
			// With both caches off, the image is requested from the server on every display
			// instead of being reused.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
			ImageLoader.getInstance().displayImage(qrUrl, qrImageView, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Invite-enabled conversations keep the mask visible over the loaded code and
					// set its label; otherwise both mask views are removed from the layout with
					// GONE.
					if(conversation.isInvite()){
						qrImageView.setImageBitmap(loadedImage);
						ConversationSettingQRCodeActivity.this.maskTextView.setText(R.string.mx_label_group_qr_mask);
					}else {
						maskImageView.setVisibility(View.GONE);
						maskTextView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; every other key goes to the default
		// handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
