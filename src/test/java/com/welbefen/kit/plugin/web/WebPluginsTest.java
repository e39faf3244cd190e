package com.welbefen.kit.plugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welbefen.kit.ContactDetailMenuPopup;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The kit's JS plug-ins as a page in the kit's browser reaches them (config.xml names them). */
@RunWith(RobolectricTestRunner.class)
public class WebPluginsTest {

    private MXWebActivity web;

    /** What the page's callback gets (as JSON). */
    static class PageCallback extends CallbackContext {
        String answer;

        PageCallback() {
            super("cb1", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            answer = result.getMessage();
        }
    }

    @Before
    public void openAPage() {
        KitFixture.signIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MXAPI.getInstance(caller).startMXWebView(caller, "http://127.0.0.1:1/base/notice.html", "通知", true, true, true);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        web = Robolectric.buildActivity(MXWebActivity.class, intent).setup().get();
    }

    private CordovaWebView appView() throws Exception {
        java.lang.reflect.Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(web);
    }

    private CordovaPlugin plugin(String service) throws Exception {
        return appView().getPluginManager().getPlugin(service);
    }

    private String run(String service, String action, String args) throws Exception {
        PageCallback page = new PageCallback();
        assertTrue(action, plugin(service).execute(action, new JSONArray(args), page));
        ShadowLooper.idleMainLooper();
        return page.answer;
    }

    @Test
    public void thePageSetsTheTitleHidesTheBarAndClosesTheWindow() throws Exception {
        TextView title = (TextView) web.findViewById(R.id.webview_title).findViewById(R.id.title_name);
        assertEquals("通知", title.getText().toString());
        run("WebUi", "setWebViewTitle", "[\"报名表\"]");
        assertEquals("报名表", title.getText().toString());
        run("WebUi", "hideWebViewTitle", "[]");
        assertEquals(View.GONE, web.findViewById(R.id.webview_title).getVisibility());
        run("WebUi", "closeWindow", "[]");
        assertTrue(web.isFinishing());
    }

    @Test
    public void theWaitForCallBackSettingOfThePageReachesTheContactsNumberSheet() throws Exception {
        assertEquals("\"false\"", run("MXSetting", "getDialWaitCallEnable", "[]"));
        run("MXSetting", "setDialWaitCallEnable", "[true]");
        assertEquals("\"true\"", run("MXSetting", "getDialWaitCallEnable", "[]"));
        assertTrue(PreferenceEngine.getInstance(web).isDialWaitCall());
        ContactDetailMenuPopup sheet = new ContactDetailMenuPopup(web, "李四", "102", "13800001111");
        assertEquals(View.VISIBLE, sheet.getContentView().findViewById(R.id.wait_call_btn).getVisibility());
    }

    @Test
    public void thePageReadsTheUserAndServerAndOpensPicturesAndTheDialer() throws Exception {
        JSONObject user = new JSONObject(run("MXCommon", "getCurrentUser", "[]"));
        assertEquals(KitFixture.IDENTITY_ID, user.getInt("id"));
        assertEquals("zhangsan", user.getString("login_name"));
        assertEquals("http://127.0.0.1:1/im", new JSONArray("[" + run("MXCommon", "getServerUrl", "[]") + "]").getString(0));

        run("MXCommon", "browseImages", "[[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"],1]");
        Intent pictures = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getIntExtra("image_position", -1));

        run("MXCommon", "call", "[\"010-62345678\"]");
        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-62345678", call.getDataString());
    }

    @Test
    public void thePageReadsStoredChatsAndMessagesAndDeletesAMessage() throws Exception {
        ConversationDbHelper db = ConversationDbHelper.getInstance(web);
        for (int id : new int[] {KitFixture.IDENTITY_ID, 102}) {
            // the members as the chat's sync caches them
            CachePerson person = new CachePerson();
            person.setPersonID(id);
            person.setName(id == 102 ? "李四" : "张三");
            PersonCacheManager.getInstance(web).insertPerson(person);
        }
        Conversation chat = new Conversation();
        chat.setConversation_id(7);
        chat.setCurrent_user_id(KitFixture.IDENTITY_ID);
        chat.setConversation_name("项目组");
        chat.setMulti_user("true");
        chat.setInterlocutor_user_ids(KitFixture.IDENTITY_ID + ",102");
        chat.setUpdate_at(String.valueOf(System.currentTimeMillis()));
        db.saveConversation(chat, false);
        ConversationMessage message = new ConversationMessage();
        message.setMessage_id(501);
        message.setConversation_id(7);
        message.setCurrent_user_id(KitFixture.IDENTITY_ID);
        message.setSender_id(KitFixture.IDENTITY_ID);
        message.setMessage_type("text_message");
        message.setBody_text("下午开会");
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        db.insertMessage(message, KitFixture.ACCOUNT_ID, true);

        JSONObject found = new JSONObject(new JSONArray("[" + run("Chat", "getConversationByID", "[7]") + "]").getString(0));
        assertEquals("项目组", found.getString("name"));
        assertEquals("multi", found.getString("type"));
        assertEquals("李四", found.getJSONArray("persons").getJSONObject(1).getString("name"));
        assertEquals("\"Conversation not found !\"", run("Chat", "getConversationByID", "[8]"));
        JSONArray messages = new JSONArray(new JSONArray("[" + run("Chat", "getMessagesByIds", "[[501]]") + "]").getString(0));
        assertEquals("下午开会", messages.getJSONObject(0).getString("body_text"));

        run("Chat", "deleteMsg", "[\"501\"]");
        assertEquals(null, db.getMessageByMessageId("501", KitFixture.IDENTITY_ID));
    }

    @Test
    public void thePageHandsItsLinkToTheChatSharingRelay() throws Exception {
        run("Share", "shareToChat", "[{\"title\":\"报名通知\",\"url\":\"http://127.0.0.1:1/base/n/3\"}]");
        Intent relay = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(App2AppBlankActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals(101, relay.getIntExtra("app2appType", 0));
        ShareLink link = (ShareLink) relay.getSerializableExtra("SHARE_LINK");
        assertEquals("报名通知", link.getTitle());
        assertEquals("http://127.0.0.1:1/base/n/3", link.getUrl());
    }

    @Test
    public void thePageAsksForOnePersonAndGetsThePickedOne() throws Exception {
        PageCallback page = new PageCallback();
        plugin("Contacts").execute("selectUser", new JSONArray("[false]"), page);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MXContactsActivity.class.getName(), picker.intent.getComponent().getClassName());

        // the picker answers with the chosen person
        WBPersonPO person = new WBPersonPO();
        person.setId(102);
        person.setName("李四");
        person.setLogin_name("lisi");
        ContactsResult chosen = new ContactsResult();
        chosen.setPersonResult(new ArrayList<WBPersonPO>(Arrays.asList(person)));
        chosen.setDepartmentResult(new ArrayList<ContactDepartment>());
        Shadows.shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result_for_choice", chosen));

        JSONObject answer = new JSONObject(page.answer);
        assertEquals("lisi", answer.getJSONObject("data").getString("login_name"));
        assertEquals("李四", answer.getJSONObject("data").getString("name"));
    }

    @Test
    public void thePageAsksForOnePersonAndThePickerReturnsNobody() throws Exception {
        PageCallback page = new PageCallback();
        plugin("Contacts").execute("selectUser", new JSONArray("[false]"), page);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(web).getNextStartedActivityForResult();

        ContactsResult none = new ContactsResult();
        none.setPersonResult(new ArrayList<WBPersonPO>());
        none.setDepartmentResult(new ArrayList<ContactDepartment>());
        Shadows.shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result_for_choice", none));

        assertEquals(null, page.answer);
        assertTrue(!web.isFinishing());
    }

    @Test
    public void aPageWhoseAddressAsksForCookieSignOnIsToldToSignOn() throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) (appView()).getView();
        android.webkit.WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        client.onPageStarted(view, "http://127.0.0.1:1/base/form.html", null);
        assertEquals(false, plugin("MXOAuth").execute("initCheckSSOToken", new JSONArray(), new PageCallback()));
        client.onPageStarted(view, "http://127.0.0.1:1/base/form.html?a=1&mxControl=3", null);
        assertEquals(true, plugin("MXOAuth").execute("initCheckSSOToken", new JSONArray(), new PageCallback()));
    }

    @Test
    public void aNativeLinkOfThePageOpensTheCircleThreadAndAPhoneLinkTheDialer() throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) appView().getView();
        android.webkit.WebViewClient client = Shadows.shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "native://showThread?500"));
        ShadowActivity.IntentForResult thread = Shadows.shadowOf(web).getNextStartedActivityForResult();
        assertEquals(com.welbefen.kit.internal.circle.MessageDetailActivity.class.getName(), thread.intent.getComponent().getClassName());
        assertEquals(500, ((com.welbefen.kit.internal.common.bean.circle.MessagePO) thread.intent.getSerializableExtra("message"))
                .getMessageItemPO().getThread_id());

        assertTrue(client.shouldOverrideUrlLoading(view, "tel:010-62345678"));
        Intent dial = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:010-62345678", dial.getDataString());
    }
}
