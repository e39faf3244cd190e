/*
 * Builds a bottom popup of actions for one work-circle post, with one button for each option named
 * in the circle_quick_comment_more string array. Each name points to another typed array, whose
 * index 0 holds the option's data id and index 1 its label. Topic and report options are skipped
 * when the circle manager disables them. The like option changes to unlike when the current
 * identity has already liked the post. A tapped option closes the popup and then passes its view,
 * whose id comes from the typed array, to the MessageItemClickListener.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.ui.widget.MXVariableTextView;

public class MessageOptionMenu extends PopupWindow {
	private Context mContext = null;
	private MessagePO message;
	private View contentView = null;
	private MessageOptionListener listener = null;
	/**
	 * Receives every option tap and is called without a null check, so the constructor's listener
	 * argument must be non-null for the option buttons to work.
	 */
	private MessageItemClickListener actionListener = null;
	private TextView cancel_btn = null;

	public MessageOptionMenu(Context context, final int position,
			MessagePO message, MessageItemClickListener listener) {
		super(context);
		mContext = context;

		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.mx_message_option_menu_layout, null);

		this.actionListener = listener;
		this.message = message;
		// Runs before the popup is configured. The option container must already hold at least one
		// child from the layout, because options are inserted in front of its last child.
		addOptionViews();

		cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		this.setAnimationStyle(R.style.mx_popup_animation);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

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
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {

					if (isShowing() == true) {
						dismiss();
						flag = true;
					}
				}
				return flag;
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void updateLikeText(MessagePO messagePO, MXVariableTextView viewById,String  data) {
	    // Only the like option is affected. Any other data id returns at once.
	    if (!mContext.getString(R.string.circle_quick_comment_id_like).equals(data))
	        return;
		boolean like = false;
		//有点赞列表
		if (messagePO.getMessageItemPO().getLiked_by() != null && messagePO.getMessageItemPO().getLiked_by().getIds() != null) {

			// Without a cached user or identity, the label stays unchanged. Otherwise the identity
			// id is converted with String.valueOf, because the liked ids are compared as strings.
			UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
			if (userAccount == null) return;
			UserIdentity ui = userAccount.getCurrentIdentity();
			if (ui == null) return;

			//判断我是否在列中
			if(messagePO.getMessageItemPO().getLiked_by().getIds().contains(String.valueOf(ui.getId()))) {
				like = true;
			}
		}
		if (like) {//如果我点赞过
			viewById.setText(mContext.getString(R.string.mx_work_circle_message_item_unlike));
		}

	}

	private View createOptionView(int optionArrayId) {

	    // With no cached user or identity, every call returns null, so the popup shows no options.
	    UserAccount currentUser= AppDataCache.getInstance().getCachedUser();
        if (currentUser == null || currentUser.getCurrentIdentity() == null)return null;

		MXVariableTextView tv = null;
		TypedArray optionArray = mContext.getResources().obtainTypedArray(
				optionArrayId);
		// An array with fewer than two entries produces no button, but it is still recycled below.
		if (optionArray.length() >= 2) {
			String data = optionArray.getString(0);
			String text = optionArray.getString(1);
	        // The topic option is dropped when the circle manager hides the topic icon. It is also
	        // dropped when others may not add topics and the post's sender is not the current
	        // identity.
	        if (TextUtils.equals(data, mContext.getResources().getString(R.string.circle_quick_comment_id_topic)))
            {
                //    判断是否显示圈子
                if (!MXUIEngine.getInstance().getCircleManager()
                                .isShowTopicIcon()) {
                    // Each early return recycles the TypedArray, like the normal path at the end.
                    optionArray.recycle();
                    return null;
                }
                //    判断是否是自己发的，判断是否允许显示别人加入圈子
                if (!MXUIEngine.getInstance().getCircleManager()
                        .isAllowOthersAddTopicEnabled() && message.getMessageItemPO().getSender_id() != currentUser.getCurrentIdentity().getId()){
                    optionArray.recycle();
                    return null;
                }
            }
	        else if (TextUtils.equals(data, mContext.getResources().getString(R.string.circle_quick_comment_id_error)))
            {
                //    判断举报权限
                if (!MXUIEngine.getInstance().getCircleManager()
                                .isShowReportIcon()) {
                    optionArray.recycle();
                    return null;
                }
            }

			tv = new MXVariableTextView(mContext,1,18.0F);
			// The view id is the resource id at index 0, or -1 if there is none. This id is what
			// the action listener sees on the tapped view.
			tv.setId(optionArray.getResourceId(0, -1));
			int height = (int) mContext.getResources().getDimension(
					R.dimen.mx_common_btn_height);
			LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			buttonLp.setMargins(0, DensityUtils.dip2px(mContext, 5.0F), 0, 0);
			tv.setLayoutParams(buttonLp);
			tv.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.mx_comm_blue_button));
			tv.setGravity(Gravity.CENTER);
			tv.setText(text);
			tv.setTextColor(mContext.getResources().getColor(
					R.color.mx_bg_grey_dark));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup closes before the action listener runs.
					dismiss();
					actionListener.onClick(v);
				}
			});
			updateLikeText(message,tv,data);
		}
		optionArray.recycle();
		return tv;
	}

	private void addOptionViews() {
		String[] namArray = mContext.getResources().getStringArray(
				R.array.circle_quick_comment_more);

		LinearLayout group = (LinearLayout) contentView
				.findViewById(R.id.mx_circle_options_container);
		// Each option goes in at index count - 1, just before the container's last child. This
		// keeps options in array order and the original last child at the end. For example, with
		// one existing child, the first option goes to 0 and the second to 1.
		for (int i = 0; i < namArray.length; i++) {
			int count = group.getChildCount();
			String key = namArray[i];
			// Each name is looked up as an array resource in the app's own package.
			int resId = mContext.getResources().getIdentifier(key, "array",
					mContext.getPackageName());
			View v = createOptionView(resId);
			if (v != null) {
				group.addView(v, count - 1);
			}
		}
	}

	public interface MessageOptionListener {
		public void onFirstAction();

		public void onSecondAction();
	}
}
