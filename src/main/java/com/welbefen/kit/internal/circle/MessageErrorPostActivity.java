/*
 * Lets the user report a circle message with a chosen reason and returns the message, marked, to
 * the caller. onCreate reads the MessagePO from the intent, shows the sender and a one-piece text
 * summary of the message, and loads the reason list from the server into a grid. Picking a
 * non-placeholder reason sets selectedReasonType, redraws the radio buttons and recolors the post
 * button. Posting sends the message item id and the reason type; on success finishWithResult
 * returns RESULT_OK with the changed message. After the first layout, onLayout trims the summary
 * until it fits in three lines.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.AnnouceAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.ErrorReasonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;
import com.welbefen.kit.internal.common.bean.circle.WBVoteAttachmentPO;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.internal.common.view.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageErrorPostActivity extends BaseActivity implements
		SpannableTextView.OnLayoutListener {

	/**
	 * onCreate calls getMessageItemPO on the extra straight away, so the intent must carry a
	 * MessagePO under this key.
	 */
	public static final String MESSAGE_KEY = "message_key";
	private ImageButton titleLeftButton;
	private TextView titleName;
	private TextView senderNameView;
	private SpannableTextView contentView;
	private GridView reasonGrid;
	private Button postButton;
	private ReasonAdapter reasonAdapter;
	private MessagePO message = null;
	private List<ErrorReasonPO> reasons = new ArrayList<ErrorReasonPO>();
	// -999 means no reason has been selected yet
	private int selectedReasonType = -999;
	/**
	 * Stays canceled unless the post succeeds; finishWithResult sets a result only when it is
	 * RESULT_OK.
	 */
	private int resultCode = Activity.RESULT_CANCELED;
	/**
	 * Summary text without the name prefix, built by updateContent and then shortened by onLayout.
	 */
	private String content = "";
	/**
	 * HTML font tag holding the sender name; kept apart from content so trimming never cuts into
	 * the name.
	 */
	private String namePrefix;

	/**
	 * Draws each reason as a radio row. It reads the outer reasons field on every call, so
	 * replacing that list and notifying is enough to refresh.
	 */
	class ReasonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reasons.size();
		}

		@Override
		public Object getItem(int position) {
			return reasons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every row; convertView is not reused.
			View v = View.inflate(MessageErrorPostActivity.this,
					R.layout.mx_message_error_reason, null);
			ImageView radioButton = (ImageView) v
					.findViewById(R.id.mx_vote_option_img_radio);
			ImageView checkBox = (ImageView) v
					.findViewById(R.id.mx_vote_option_img_check);
			TextView optionTextView = (TextView) v
					.findViewById(R.id.mx_vote_option_text);
			radioButton.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			optionTextView.setText(reasons.get(position).getContent());
			// A row shows as checked when its type equals the selected type, so two reasons with
			// the same type would both show checked.
			if (selectedReasonType == reasons.get(position).getType()) {
				radioButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mx_radio_button_checked));
			} else {
				radioButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mx_radio_button_unchecked));
			}
			// Placeholder entries keep their grid cell but show neither radio nor text, and clicks
			// on them are ignored.
			if (reasons.get(position).isPlaceHolder()) {
				radioButton.setVisibility(View.GONE);
				optionTextView.setVisibility(View.GONE);
			} else {
				radioButton.setVisibility(View.VISIBLE);
				optionTextView.setVisibility(View.VISIBLE);
			}
			return v;
		}
	}

	private void loadReasons() {
		WBMessageService msgService = new WBMessageService();
		msgService.getCircleErrorReasons(new ErrorToastCallBack(this) {
			@Override
			public void success(Object result) {
				super.success(result);
				if (result != null) {
					// Replaces the list reference; a null result keeps the current list, empty at
					// start.
					reasons = (List<ErrorReasonPO>) result;
					reasonAdapter.notifyDataSetChanged();
				}
			}

			public void failure(MXError error) {
				super.failure(error);
			}
		});
	}

	private void submitError() {
		WBMessageService msgService = new WBMessageService();
		// Only called after a reason is chosen, so the type sent is never -999.
		msgService.postCircleErrorReason(message.getMessageItemPO().getId(),
				selectedReasonType, new ErrorToastCallBack(
						MessageErrorPostActivity.this) {
					@Override
					public void success(Object result) {
						super.success(result);
						// Set before finishWithResult, which returns the result only when it sees
						// RESULT_OK.
						resultCode = Activity.RESULT_OK;
						String toastMsg = getResources()
								.getString(
										R.string.mx_work_circle_comment_error_post_success);
						CommonUtils.showToast(
								MessageErrorPostActivity.this, toastMsg,
								Toast.LENGTH_SHORT);
						finishWithResult();
					}

					public void failure(MXError error) {
						super.failure(error);
					}
				});
	}

	private void updatePostButton() {
		// Only the text color changes; the button stays clickable, and its click handler does the
		// check.
		if (selectedReasonType == -999) {
			postButton
					.setTextColor(getResources()
							.getColor(
									R.color.mx_app_add_confirm_disable));
		} else {
			postButton.setTextColor(getResources()
					.getColor(R.color.mx_white));
		}
	}

	private boolean finishWithResult() {
		// On the canceled path setResult is not called, so the caller gets the default canceled
		// result with no data.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			if (this.message != null) {
				// Marks the returned copy with state 1 and replaces its body text with the error
				// string, so the caller can show it as reported.
				this.message.getMessageItemPO().setState(1);
				this.message
						.getMessageItemPO()
						.getBody()
						.setRich(
								getResources().getString(
										R.string.mx_work_circle_comment_error_text));
				intent.putExtra("message", this.message);
			}
			setResult(resultCode, intent);
		}
		finish();
		return true;
	}
	/**
	 * Appends to content, which starts as an empty string, so it is called once, from onCreate.
	 */
	private void updateContent(String userName) {
		namePrefix = "<font color=\"#1a85fe\">" + userName + "：</font>";
		WBTextBodyPO body = this.message.getMessageItemPO().getBody();
		if (body != null) {
			if (!TextUtils.isEmpty((CharSequence) body.getRich())) {
				this.content += body.getRich();
			}
		}
		WBVoteAttachmentPO vote = this.message.getMessageItemPO().getVoteVO();
		WBTaskAttachmentPO msgTask = this.message.getMessageItemPO()
				.getTaskVO();
		ActivityAttachmentPO activity = this.message.getMessageItemPO()
				.getActivityVO();
		AnnouceAttachmentPO announce = this.message.getMessageItemPO()
				.getAnnouceVO();
		// Each of these assignments replaces content, so the body text is lost and, if several
		// attachments exist, the announcement wins over activity, task and vote.
		if (vote != null) {
			this.content = "[" + getResources().getString(R.string.mx_vote)
					+ "]" + vote.getTitle();
		}
		if (msgTask != null) {
			this.content = "[" + getResources().getString(R.string.mx_work_circle_comment_error_type_task)
					+ "]" + msgTask.getTitle();
		}
		if (activity != null) {
			this.content = "[" + getResources().getString(R.string.mx_work_circle_comment_error_type_activity)
					+ "]" + activity.getTitle();
		}
		if (announce != null) {
			content = "["
					+ getResources()
							.getString(
									R.string.mx_work_circle_comment_error_type_Annoucement)
					+ "]" + announce.getTitle();
		}
		// The share tag and the file tags below are appended after any title set above.
		if (message.getMessageItemPO().getGraphVO() != null) {
			this.content = this.content + "[" + getResources().getString(R.string.mx_work_circle_comment_error_type_share) + "]";
		}
		ArrayList<WBNormalMessageAttachmentPO> files = this.message
				.getMessageItemPO().getAttachments();
		// Example: body text hi with one image and one document gives hi, then the picture tag,
		// then the attachment tag. The loop calls size on the list, so getAttachments must not
		// return null.
		if (files.size() != 0) {
			for (WBNormalMessageAttachmentPO file : files) {
				if (file.getFileType() == FileType.IMAGE) {
					this.content = this.content + "["
							+ getResources()
									.getString(
											R.string.mx_app_panel_item_picture)
							+ "]";
				} else if (file.getFileType() == FileType.VIDEO) {
					this.content = this.content + "["
							+ getResources()
									.getString(
											R.string.mx_app_panel_item_video)
							+ "]";
				} else {
					this.content = this.content
							+ "["
							+ getResources()
									.getString(
											R.string.mx_work_circle_comment_error_type_attachment)
							+ "]";
				}
			}
		}
		// The first call to onLayout after this render does the three-line trimming.
		contentView.setRichText(namePrefix + content);

	}

	// Shortens the content until the text fits in three lines
	@Override
	public void onLayout(final TextView mTextView) {
		// Each short pass cuts 4 characters and adds 3 dots, a net loss of one: 100 characters
		// become 99. Over 8 lines the text is halved instead: 200 become 103. The loop depends on
		// getLineCount reflecting the new text right after setRichText.
		while (contentView.getLineCount() > 3) {
			if (contentView.getLineCount() > 8) {
				content = content.substring(0, content.length() / 2);
				content = content + "...";
				contentView.setRichText(namePrefix + content);
			} else {
				content = content.substring(0, content.length() - 4);
				content = content + "...";
				contentView.setRichText(namePrefix + content);
			}
		}
		// Removing the listener makes the trimming happen once, on the first layout.
		contentView.removeOnLayoutListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_message_error_post);
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleName = (TextView) findViewById(R.id.title_name);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		titleName.setText(R.string.mx_work_circle_comment_error);
		senderNameView = (TextView) findViewById(R.id.mx_message_error_name);
		contentView = (SpannableTextView) findViewById(R.id.mx_message_error_content);
		reasonGrid = (GridView) findViewById(R.id.mx_message_error_reason);
		postButton = (Button) findViewById(R.id.post_error_btn);
		message = (MessagePO) MessageErrorPostActivity.this.getIntent()
				.getSerializableExtra(MESSAGE_KEY);
		// senderName starts with the title text, and the person's name is appended to it when the
		// person is found.
		String senderName = getString(R.string.mx_work_circle_comment_error);
		CachePerson sendPerson = PersonCache.getInstance().getPerson(this,
				message.getMessageItemPO().getSender_id());
		// 1 only applies when no person is found, and then no span is set.
		int senderNameLen = 1;
		if (sendPerson != null) {
			senderName += sendPerson.getName();
			senderNameLen = senderName.length();
		}
		SpannableString str = new SpannableString(getResources().getString(
				R.string.mx_work_circle_comment_error_senderName, senderName));
		if (sendPerson != null) {
			// Colors the characters from the end of the title text to the end of senderName, the
			// part that holds the appended name.
			str.setSpan(new ForegroundColorSpan(Color.parseColor("#1a85fe")),
					getString(R.string.mx_work_circle_comment_error).length(),
					senderNameLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		senderNameView.setText(str);
		// An unknown sender gives an empty name inside the prefix.
		updateContent(sendPerson != null ? sendPerson.getName() : "");
		reasonAdapter = new ReasonAdapter();
		reasonGrid.setAdapter(reasonAdapter);
		loadReasons();
		reasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on placeholder cells change nothing.
				if (!reasons.get(position).isPlaceHolder()) {
					selectedReasonType = reasons.get(position).getType();
					reasonAdapter.notifyDataSetChanged();
					updatePostButton();
				}
			}
		});
		updatePostButton();
		postButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first click before any reason is chosen does nothing.
				if (selectedReasonType == -999) {
					return;
				} else {
					submitError();
				}
			}
		});
		// Registered last, after updateContent has set the text, so onLayout trims the final
		// summary.
		contentView.setOnLayoutListener(this);
	}
}
