package com.welbefen.kit.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.internal.common.bean.LocalContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatPluginsTest {

    private final List<MXChatPluginMessge> sent = new ArrayList<MXChatPluginMessge>();
    private final MXChatPluginMessageSender sender = new MXChatPluginMessageSender() {
        @Override
        public void sendSingleMessage(MXChatPluginMessge message) {
            sent.add(message);
        }

        @Override
        public void sendMultiMessage(List<MXChatPluginMessge> messages) {
            sent.addAll(messages);
        }
    };
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        KitFixture.signIn();
    }

    private ChatManager chat() {
        return MXUIEngine.getInstance().getChatManager();
    }

    @Test
    public void redPacketIsSentUnderItsKey() {
        chat().getChatPlugin("red_packet").createPluginMessage(app, sender);
        assertEquals(1, sent.size());
        assertEquals("red_packet", sent.get(0).getPluginKey());
        assertEquals(app.getString(R.string.mx_red_packet_title),
                JSONObject.parseObject(sent.get(0).getMessageBody()).getString("red_packet_title"));
        assertNotNull(chat().getChatPlugin("red_packet").getPluginView(app, sent.get(0).getMessageBody()));
    }

    @Test
    public void videoCallShowsDurationOrStatus() {
        MXChatPlugin video = chat().getChatPlugin("video_call");
        View withTime = video.getPluginView(app, "{\"chat_video_code\":200,\"chat_video_duration\":\"01:20\"}");
        assertEquals(app.getString(R.string.chat_video_status_video_time) + " 01:20",
                ((TextView) withTime.findViewById(R.id.tv_mx_video_status_name)).getText().toString());
        View refused = video.getPluginView(app, "{\"chat_video_code\":200,\"chat_video_creator_id\":99}");
        assertEquals(app.getString(R.string.chat_video_status_refused),
                ((TextView) refused.findViewById(R.id.tv_mx_video_status_name)).getText().toString());
    }

    @Test
    public void aHealthMessageWithEmptyDataShowsNoCard() {
        assertNull(chat().getChatPlugin("health").getPluginView(app, ""));
    }

    @Test
    public void businessCardsComeFromTheAddressBookPicker() {
        Activity conversation = Robolectric.buildActivity(Activity.class).setup().get();
        chat().getChatPlugin("business_card").createPluginMessage(conversation, sender);
        Intent relay = Shadows.shadowOf(conversation).getNextStartedActivity();
        assertEquals(App2AppBlankActivity.class.getName(), relay.getComponent().getClassName());

        App2AppBlankActivity blank = Robolectric.buildActivity(App2AppBlankActivity.class, relay).setup().get();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(blank).getNextStartedActivityForResult();
        LocalContact contact = new LocalContact();
        contact.setName("李四");
        contact.setPhone("13800000000");
        ArrayList<LocalContact> picked = new ArrayList<LocalContact>();
        picked.add(contact);
        Intent result = new Intent();
        result.putExtra("selected_local_contacts", picked);
        result.putExtra("callbackIndex", picker.intent.getStringExtra("callbackIndex"));
        Shadows.shadowOf(blank).receiveResult(picker.intent, Activity.RESULT_OK, result);

        assertEquals(1, sent.size());
        JSONObject card = JSONObject.parseObject(sent.get(0).getMessageBody());
        assertEquals("李四", card.getString("name"));
        assertEquals("13800000000", card.getString("mobile"));
        assertTrue(blank.isFinishing());
    }
}
