package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationListAdapterTest {

    private Conversation conversation(String name, int unread, String notify, String lastType, String lastText) {
        Conversation c = new Conversation();
        c.setConversation_id(name.hashCode());
        c.setCurrent_user_id(KitTestSupport.IDENTITY_ID);
        c.setConversation_name(name);
        c.setUnread_messages_count(unread);
        c.setNotify(notify);
        c.setLast_msg_att_catalog(lastType);
        c.setLast_msg_text(lastText);
        return c;
    }

    @Test
    public void rowsShowTheLastMessageAndUnreadAsCountOrMutedDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KitTestSupport.signIn(activity);
        List<Conversation> list = new ArrayList<Conversation>();
        list.add(conversation("项目组", 120, "true", ConversationMessage.MESSAGE_TYPE_IMAGE, null));
        list.add(conversation("通知群", 2, "false", ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE, "明天开会"));
        list.add(conversation("赵六", 0, "true", ConversationMessage.MESSAGE_TYPE_PLUGIN,
                new com.welbefen.kit.ui.chat.MXChatPluginMessge("{\"red_packet_title\":\"恭喜发财\"}", "red_packet").toJsonString()));
        ConversationListAdapter adapter = new ConversationListAdapter(activity, list);
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals("项目组", ((TextView) first.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("[图片]", ((TextView) first.findViewById(R.id.conversation_last_message)).getText().toString());
        assertEquals("99+", ((TextView) first.findViewById(R.id.sms_num)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.sms_num).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.sms_unread_image).getVisibility());
        // the count sits on the avatar's corner and leaves the avatar to be seen
        first.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        first.layout(0, 0, first.getMeasuredWidth(), first.getMeasuredHeight());
        View badge = first.findViewById(R.id.sms_num);
        View avatar = first.findViewById(R.id.conversation_avatar);
        assertTrue(badge.getHeight() * 2 < avatar.getHeight() && badge.getLeft() > avatar.getLeft() + avatar.getWidth() / 3);

        View second = adapter.getView(1, first, parent);
        assertEquals("明天开会", ((TextView) second.findViewById(R.id.conversation_last_message)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.sms_num).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.sms_unread_image).getVisibility());
        assertEquals(1, adapter.getItemId(1));
        // a plug-in message is named by its plug-in, as the kit's message search names it
        assertEquals("[红包]", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.conversation_last_message)).getText().toString());
    }
}
