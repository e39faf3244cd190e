/*
 * Shows the full text of one chat message, taken from the mx_conversation_show_detail_msg extra,
 * over a watermarked background, and closes on a tap. onCreate needs that extra, because the
 * message is used without a null check. Notice messages get an '@' and the everyone label in
 * front, bodies containing links are shown unchanged, and other bodies have their line breaks
 * converted by StringHelper.
 */
package com.welbefen.kit.internal.im;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welbefen.kit.R;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.view.SpannableTextView;

public class ConversationChatDetailActivity extends BaseActivity {
    private LinearLayout detailContainer;
    private SpannableTextView messageTextView;
    private ConversationMessage message;

    private void loadMessageFromIntent() {
        this.message = ((ConversationMessage) getIntent().getSerializableExtra("mx_conversation_show_detail_msg"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_conversation_chat_text_detail_layout);
        this.messageTextView = ((SpannableTextView) findViewById(R.id.message_text));
        this.detailContainer = ((LinearLayout) findViewById(R.id.mx_conversation_chat_detail));

        loadMessageFromIntent();
        // The watermark is scaled by the screen density.
        CommonUtils.applyWatermark(this.detailContainer, DensityUtils.getDisplayMetrics(this).density);
        String messageBody = this.message.getBody_text();
        if (ConversationMessage.MESSAGE_TYPE_NOTICE_MESSAGE.equals(this.message.getMessage_type()))
            this.messageTextView.setText("@" + getResources().getString(R.string.mx_target_all) + " " + StringHelper.toHtmlLineBreaks(messageBody));
        else if (StringHelper.containsLink(messageBody))
            this.messageTextView.setText(messageBody);
        else {
            this.messageTextView.setText(StringHelper.toHtmlLineBreaks(messageBody));
        }

        // With listeners on both the container and the text view, a tap on either one closes the
        // screen.
        this.detailContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConversationChatDetailActivity.this.finish();
            }

        });

        this.messageTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConversationChatDetailActivity.this.finish();
            }

        });
    }
}
