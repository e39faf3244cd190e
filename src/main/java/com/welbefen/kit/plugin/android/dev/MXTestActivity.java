/*
 * Offers a single test action that deletes every conversation the chat manager returns. The click
 * handler queries the list, passes it to a ConversationService removal call, and reacts in an
 * ErrorToastCallBack subclass. Failure shows a failure toast, while success tells the rest of the
 * app to refresh its conversation list and then shows a success toast.
 */
package com.welbefen.kit.plugin.android.dev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.ui.RootActivity;
import com.welbefen.kit.ui.widget.MXButton;

import java.util.List;

public class MXTestActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_activity_test);
        MXButton clear_chat_list = (MXButton) findViewById(R.id.clear_chat_list);
        clear_chat_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Conversation> conversations = MXUIEngine.getInstance().getChatManager().queryConversationList(MXTestActivity.this);
                ConversationService conversationService = new ConversationService();

                // The callback is built with this activity, a true flag, a warning title and a
                // delete-in-progress message taken from string resources.
                conversationService.removeConversations(MXTestActivity.this, conversations, new ErrorToastCallBack(MXTestActivity.this, true,
                        getResources().getString(R.string.mx_warning_dialog_title), MXTestActivity.this.getString(R.string.mx_dialog_delete_inprogress_please_wait)) {

                    @Override
                    public void failure(MXError exception) {
                        CommonUtils.showToast(this.mContext, R.string.mx_tip_fail, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void success(Object result) {

                        ChatSessionState.getInstance().markInForeground();
                        // The refresh broadcast is sent with the app signature permission as the
                        // receiver permission, so only receivers holding that permission get it.
                        Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
                        context.sendBroadcast(intent, MXKit.getInstance().getAppSignaturePermission());
                        CommonUtils.showToast(this.mContext, R.string.mx_tip_handle_success, Toast.LENGTH_SHORT);

                    }
                });
            }
        });
    }
}
