package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskItemPO;

/**
 * Body of a task message of the work circle: the task's title and its check items (done ones
 * checked, with their due date), which a tap checks off.
 */
public class CommentHelper extends MessageItemRenderer {

	private final Context mContext;
	private final boolean isDetail;
	private final MessageActionListener actionListener;
	private TextView titleView;
	private LinearLayout itemsLayout;

	public CommentHelper(Context context, boolean isDetail, MessageActionListener actionListener) {
		this.mContext = context;
		this.isDetail = isDetail;
		this.actionListener = actionListener;
	}

	@Override
	public void attachLayout(View messageLayout, RelativeLayout container) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_task_item, null);
		titleView = (TextView) view.findViewById(R.id.mx_task_title);
		itemsLayout = (LinearLayout) view.findViewById(R.id.mx_task_items);
		container.addView(view);
	}

	@Override
	public void bindMessage(MessagePO message, boolean isDetail) {
		final WBTaskAttachmentPO task = message.getMessageItemPO().getTaskVO();
		itemsLayout.removeAllViews();
		if (task == null) {
			titleView.setText("");
			return;
		}
		titleView.setText(task.getTitle());
		if (task.getCheck_items() == null) {
			return;
		}
		for (final WBTaskItemPO item : task.getCheck_items()) {
			CheckBox box = new CheckBox(mContext);
			String text = item.getContent();
			if (item.getDue_date() != null && item.getDue_date().length() > 0) {
				text = text + "  " + DateTimeHelper.formatDateTime(item.getDue_date(), "yyyy-MM-dd");
			}
			box.setText(text);
			box.setChecked(item.isChecked());
			// checking an item off (or on again) marks it so on the server
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					item.setChecked(checked);
					new WBMessageService().markCheckItem(task.getApi_url(), item.getId(), checked, new ErrorToastCallBack(mContext));
				}
			});
			itemsLayout.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
