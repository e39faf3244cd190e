/*
 * Edits the text of one poll option and returns it to the caller. With a pollItemPO extra, the
 * existing option is prefilled, renamed and sent back with its pollItemIndex; without one, a new
 * option is built. A blank entry only shows a toast. The back button finishes with no result.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.circle.WBVoteOptionPO;

public class NewMessagePollItemActivity extends BaseActivity {

	private ImageButton titleLeftButton;
	private Button rightButton;
	private TextView titleText;
	private EditText itemContentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mx_new_message_poll_item);

		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		rightButton = (Button) findViewById(R.id.title_right_button);
		titleText = (TextView) findViewById(R.id.title_name);

		titleLeftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.mx_ok);
		titleText.setText(R.string.mx_new_single_poll_item);

		itemContentEdit = (EditText) findViewById(R.id.poll_item_content);
	
		// When the extras are absent, the option is null and the index is 0, which selects the
		// new-option path.
		final WBVoteOptionPO pollItem = (WBVoteOptionPO) getIntent().getSerializableExtra("pollItemPO");
		final int index = getIntent().getIntExtra("pollItemIndex", 0);
		if (pollItem != null) {
			itemContentEdit.setText(pollItem.getName());
			// The cursor is placed after the existing text so typing continues at its end.
			itemContentEdit.setSelection(pollItem.getName().length());
		}

		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewMessagePollItemActivity.this.finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = itemContentEdit.getText().toString();
				if (content == null || content.trim().length() == 0) {
					CommonUtils.showToast(NewMessagePollItemActivity.this,
							NewMessagePollItemActivity.this
									.getResources()
									.getString(
											R.string.mx_toast_vote_item_needed),
							Toast.LENGTH_SHORT);
				} else {
					Intent data = new Intent();
					// The same option object is renamed and returned, together with the index it
					// came with, so the caller can replace it in place.
					if (pollItem != null) {
						pollItem.setName(content);
						data.putExtra("pollItemPO", pollItem);
						data.putExtra("pollItemIndex", index);
					} else {
						// A new option starts with index 1, no users and a user count of 0. The
						// caller appends it and numbers the rows by position itself.
						WBVoteOptionPO option = new WBVoteOptionPO();
						option.setIndex(1);
						option.setName(content);
						option.setUsers(null);
						option.setUsers_count(0);
						data.putExtra("pollItemPO", option);
					}
					setResult(RESULT_OK, data);
					NewMessagePollItemActivity.this.finish();
				}
			}
		});

	}

}
