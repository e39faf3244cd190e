package com.welbefen.kit.internal.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.GroupConversationAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats of the current identity (multi-user conversations stored on the device); a tap
 * opens the chat.
 */
public class GroupContactActivity extends BaseActivity {

    private final List<Conversation> conversations = new ArrayList<Conversation>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_group_contact);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.nodata));
        titleName.setText(R.string.mx_group_contact_title);
        showBackButton();

        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            conversations.addAll(ConversationDbHelper.getInstance(this).listMultiUserConversations(user.getCurrentIdentity().getId()));
        }
        listView.setAdapter(new GroupConversationAdapter(this, conversations));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                Intent intent = new Intent(GroupContactActivity.this, ConversationActivity.class);
                CommonUtils.handleConversationRead(GroupContactActivity.this, conversation, intent);
                intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, conversation);
                startActivity(intent);
            }
        });
    }
}
