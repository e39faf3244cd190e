package com.welbefen.kit.internal.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a circle message (extra "message_key"): a tap on a topic removes it, the add button
 * asks for a new topic name (TopicCreateActivity) and files the message under it. Once something
 * changed, the message returns to the caller as "message" with operator UPDATE. Without a message
 * (a post being written) the topics chosen so far come as "topics" and go back so, for the post.
 */
public class MessageTopicChangeActivity extends BaseActivity {

    public static final String EXTRA_MESSAGE = "message_key";
    private static final int REQUEST_CREATE_TOPIC = 1;

    private MessagePO message;
    private ArrayList<TopicAttachmentPO> chosen;
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_message_topic_change);

        message = (MessagePO) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        chosen = (ArrayList<TopicAttachmentPO>) getIntent().getSerializableExtra("topics");
        TextView titleName = (TextView) findViewById(R.id.title_name);
        Button addButton = (Button) findViewById(R.id.title_right_button);
        ListView listView = (ListView) findViewById(R.id.list);
        titleName.setText(R.string.mx_work_circle_message_topics);
        showBackButton();
        addButton.setVisibility(View.VISIBLE);
        addButton.setText(R.string.mx_work_circle_comment_new_topic);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MessageTopicChangeActivity.this, TopicCreateActivity.class), REQUEST_CREATE_TOPIC);
            }
        });

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmRemove(topics().get(position));
            }
        });
        showTopics();
    }

    private List<TopicAttachmentPO> topics() {
        if (message == null) {
            return chosen;
        }
        if (message.getThreadVO().getTopics() == null) {
            message.getThreadVO().setTopics(new ArrayList<TopicAttachmentPO>());
        }
        return message.getThreadVO().getTopics();
    }

    private void showTopics() {
        names.clear();
        for (TopicAttachmentPO topic : topics()) {
            names.add(topic.getName());
        }
        adapter.notifyDataSetChanged();
    }

    /** Adds or removes the topic in the list shown and marks the result to go back. */
    private void change(TopicAttachmentPO topic, boolean add) {
        if (add) {
            topics().add(topic);
        } else {
            topics().remove(topic);
        }
        changed = true;
        showTopics();
    }

    private void confirmRemove(final TopicAttachmentPO topic) {
        CommonUtils.showConfirmDialog(this, getString(R.string.mx_warning_dialog_title), getString(R.string.mx_message_topic_remove_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (message == null) {
                            change(topic, false);
                            return;
                        }
                        new WBMessageService().deleteThreadTopic(message.getMessageItemPO().getId(), topic.getId(),
                                new ErrorToastCallBack(MessageTopicChangeActivity.this) {
                                    @Override
                                    public void success(Object result) {
                                        change(topic, false);
                                    }
                                });
                    }
                }, null, true);
    }

    /**
     * TopicCreateActivity returns the name with its own result code, so any answer with data
     * counts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CREATE_TOPIC || data == null) {
            return;
        }
        String name = data.getStringExtra("topic_name");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (message == null) {
            TopicAttachmentPO topic = new TopicAttachmentPO();
            topic.setName(name);
            change(topic, true);
            return;
        }
        new WBMessageService().addThreadTopic(message.getMessageItemPO().getId(), name, new ErrorToastCallBack(this) {
            @Override
            public void success(Object result) {
                if (result instanceof TopicAttachmentPO) {
                    change((TopicAttachmentPO) result, true);
                }
            }
        });
    }

    @Override
    public void finish() {
        if (changed) {
            Intent data = new Intent();
            data.putExtra("operator", MessageOperator.UPDATE);
            if (message != null) {
                data.putExtra("message", message);
            } else {
                data.putExtra("topics", chosen);
            }
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
