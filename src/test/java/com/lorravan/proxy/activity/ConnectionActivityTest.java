package com.lorravan.proxy.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.welbefen.client.ClientTabActivity;
import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 联系客服: chats with the support staff, the support line in the dialer, the mailbox in a mail app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ConnectionActivityTest {

    @Test
    public void theSupportLineAndMailboxOpenInTheirApps() {
        ConnectionActivity contact = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        assertEquals("联系客服", ((TextView) contact.findViewById(R.id.title_name)).getText().toString());

        contact.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234-100", dial.getDataString());

        contact.findViewById(R.id.system_email).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** 联系客服 of the side menu of lisi's portal, whose users chat: a support button opens the chat with that staff member. */
    @Test
    public void aSupportButtonOpensTheChatWithThatStaffMember() throws Exception {
        ImTestSupport.freshKit();
        ClientTabActivity tabs = AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345")).get();
        AppTests.clickSideMenu(tabs, "联系客服");
        ConnectionActivity contact = (ConnectionActivity) AppTests.startNext(tabs);
        Application app = contact.getApplication();
        contact.findViewById(R.id.iv_kfzsy).performClick();
        AppTests.await("the chat to open", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        Conversation conversation = (Conversation) chat.getSerializableExtra("conversation_object");
        assertEquals("1006", conversation.getInterlocutor_user_ids());
    }
}
