package com.welbefen.kit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.appcenter.MXAppCenterActivity;
import com.welbefen.kit.ui.chat.MXChatActivity;
import com.welbefen.kit.ui.circle.MXCircleActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KitTabsTest {

    @Before
    public void signIn() {
        KitFixture.signIn();
    }

    private void opens(Class<? extends Activity> tab) {
        Activity activity = Robolectric.buildActivity(tab).setup().get();
        assertFalse(tab.getSimpleName(), activity.isFinishing());
        assertNotNull(activity.getWindow().getDecorView());
    }

    @Test
    public void chatTabListsTheStoredConversations() {
        Conversation chat = new Conversation();
        chat.setConversation_id(55);
        chat.setConversation_name("项目群");
        chat.setCurrent_user_id(KitFixture.IDENTITY_ID);
        chat.setCreator_id(KitFixture.IDENTITY_ID);
        chat.setMulti_user("true");
        chat.setInterlocutor_user_ids(String.valueOf(KitFixture.IDENTITY_ID));
        chat.setLast_msg_att_catalog(String.valueOf(ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE));
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveConversation(chat, true);

        MXChatActivity tab = Robolectric.buildActivity(MXChatActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) tab.findViewById(R.id.lv_mx_tab_chat);
        ListAdapter adapter = list.getAdapter();
        boolean found = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Conversation && ((Conversation) item).getConversation_id() == 55) {
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void contactsTabOpens() {
        opens(MXContactsActivity.class);
    }

    @Test
    public void circleTabOpens() {
        opens(MXCircleActivity.class);
    }

    @Test
    public void appCenterTabOpens() {
        opens(MXAppCenterActivity.class);
    }
}
