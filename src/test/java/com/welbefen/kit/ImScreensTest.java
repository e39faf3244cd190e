package com.welbefen.kit;

import static com.welbefen.kit.ImTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.MXCollectionActivity;
import com.welbefen.kit.internal.common.NetFileActivity;
import com.welbefen.kit.internal.common.WaitForCallActivity;
import com.welbefen.kit.internal.contact.ContactDetailPublicActivity;
import com.welbefen.kit.internal.contact.ContactPublicGridActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.im.ConversationSettingAllUserActivity;
import com.welbefen.kit.internal.im.ConversationSettingQRCodeActivity;
import com.welbefen.kit.internal.qr.CaptureActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppTests;
import standin.ServerApp;
import standin.StandInServer;

/**
 * The kit's screens and services of an IM user against the stand-in IM server: address book,
 * service accounts, favourites, files (list, download), a group's and the user's QR codes, a colleague's
 * card scanned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ImScreensTest {

    @Before
    public void signIn() {
        ImTestSupport.freshKit();
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
    }

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    /** A group's QR code screen shows the code of the server, which reads as the group's address. */
    @Test
    public void groupQrCodeShowsTheCodeOfTheServer() throws Exception {
        assertTrue(ImTestSupport.idleUntil(() -> ConversationDbHelper.getInstance(app()).getConversationByIdAndUser(3002, 1002) != null));
        Intent intent = new Intent(app(), ConversationSettingQRCodeActivity.class);
        intent.putExtra("Conversation_id", 3002);
        intent.putExtra("Conversation_name", "信息化工作群");
        intent.putExtra("conversation", ConversationDbHelper.getInstance(app()).getConversationByIdAndUser(3002, 1002));
        Activity qr = Robolectric.buildActivity(ConversationSettingQRCodeActivity.class, intent).setup().get();
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() ->
                qr.findViewById(R.id.conversation_qr_image_mask).getVisibility() == View.GONE));
        String text = AppTests.qrText((ImageView) qr.findViewById(R.id.conversation_qr_image));
        assertTrue(text, text.endsWith("/im/api/v1/conversations/3002"));
    }

    /** A member whom the group's admin removes among all members (long press, 确定) leaves the group at the server; the admin stays. */
    @Test
    public void aMemberTheAdminRemovesLeavesTheGroup() throws Exception {
        String wangwu = ImTestSupport.otherSignIn("wangwu", "Abc12345").getString("access_token");
        ImTestSupport.http("POST", "/api/v1/conversations/3002/admin", wangwu, "user_id=1002");
        assertTrue(ImTestSupport.idleUntil(() -> ConversationDbHelper.getInstance(app()).getConversationByIdAndUser(3002, 1002) != null));
        ArrayList<ContactPeople> members = new ArrayList<>();
        for (Object[] m : new Object[][]{{1002, "李四"}, {1001, "张三"}}) {
            ContactPeople people = new ContactPeople(IContact.ContactType.PEOPLE);
            people.setPerson_id((Integer) m[0]);
            people.setPerson_name((String) m[1]);
            members.add(people);
        }
        Intent intent = new Intent(app(), ConversationSettingAllUserActivity.class);
        intent.putExtra(ConversationSettingAllUserActivity.CONVERSATION_USERS_KEY, members);
        intent.putExtra(ConversationSettingAllUserActivity.CONVERSATION_KEY, ConversationDbHelper.getInstance(app()).getConversationByIdAndUser(3002, 1002));
        intent.putExtra(ConversationSettingAllUserActivity.CONVERSATION_IS_ADMIN, true);
        Activity all = Robolectric.buildActivity(ConversationSettingAllUserActivity.class, intent).setup().get();
        assertTrue(ImTestSupport.texts(all), ImTestSupport.shows(all, "张三"));
        android.widget.ListView list = (android.widget.ListView) all.findViewById(R.id.contact_list);
        View row = AppTests.viewWithText(all, "张三");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        AppTests.clickInDialog("确定");
        assertTrue(ImTestSupport.idleUntil(() -> ImTestSupport.shows(all, "群成员（1）")));
        String lisi = PreferenceEngine.getInstance(app()).getUserToken().getAccess_token();
        JSONObject group = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/conversations/3002", lisi, null))
                .getJSONArray("items").getJSONObject(0);
        assertEquals("[1002,1003]", group.getJSONObject("user_ids").getString("ids"));
        assertEquals(1002, group.getIntValue("creator_id"));
    }

    /**
     * The user's own details offer his avatar (头像, which he may change) and his QR card, which
     * shows the code of the server, read as the user's link.
     */
    @Test
    public void myQrCardShowsMyCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openMeContact(host, 1002);
        Activity me = AppTests.startNext(host);
        assertTrue(ImTestSupport.texts(me), ImTestSupport.idleUntil(() -> ImTestSupport.shows(me, "我的二维码")));
        assertTrue(ImTestSupport.texts(me), ImTestSupport.shows(me, "头像"));
        AppTests.clickText(me, "我的二维码");
        Activity card = AppTests.startNext(me);
        final ImageView code = (ImageView) card.findViewById(R.id.user_qr_image);
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() -> AppTests.qrText(code) != null));
        assertTrue(AppTests.qrText(code), AppTests.qrText(code).endsWith("/qr_add_friend/users/1002"));
    }

    /**
     * 扫一扫 of a colleague's QR card (zhaoliu's: the server's address of him) opens the address in
     * the web view, a page naming him whose link opens his page.
     */
    @Test
    public void aColleaguesQrCardScannedOpensAPageLinkingToHisPage() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // the decoder read the card (camera frames: QrDecodeTest)
        scanner.getHandler().obtainMessage(CaptureActivity.DECODE_SUCCEEDED, new com.google.zxing.Result(
                ImTestSupport.imUrl() + "/qr_add_friend/users/1004", null, null, com.google.zxing.BarcodeFormat.QR_CODE)).sendToTarget();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Activity him = AppTests.followLink(AppTests.startNext(scanner), "赵六");
        AppTests.awaitText(him, "zhaoliu@edu.example.cn");
    }

    /**
     * An avatar chosen on his own page (头像, 从相册选择, the crop screen's square) is served back as
     * sent at the address that another user's view of him gives.
     */
    @Test
    public void anAvatarChosenOnMyPageIsServedBackAsSent() throws Exception {
        // the device's storage is mounted (Robolectric reports it removed unless told)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openMeContact(host, 1002);
        Activity me = AppTests.startNext(host);
        assertTrue(ImTestSupport.texts(me), ImTestSupport.idleUntil(() -> ImTestSupport.shows(me, "头像")));
        AppTests.clickText(me, "头像");
        assertTrue(AppTests.dialogShows("从相册选择"));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        File picked = new File(app().getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(new int[64 * 64], 64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("single_path", picked.getPath()));
        Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
        File square = new File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picked.toPath(), square.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(ImTestSupport.idleUntil(() -> StandInServer.current().calls().contains("POST /im/api/v1/users/me/avatar 200")));

        String zhaoliu = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        String avatar = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/people/1002/viewers/1004", zhaoliu, null)).getString("avatar_url");
        try (java.io.InputStream served = new java.net.URL(ImTestSupport.imUrl() + avatar).openStream()) {
            org.junit.Assert.assertArrayEquals(Files.readAllBytes(square.toPath()), served.readAllBytes());
        }
    }

    /**
     * 通讯录 shows the personal contacts of the server; its 服务号 lists the service account lisi
     * subscribed (教育新闻), whose tap opens its chat with its articles.
     */
    @Test
    public void addressBookShowsThePersonalContactsAndTheSubscribedServiceAccount() {
        Activity contacts = Robolectric.buildActivity(MXContactsActivity.class).setup().get();
        boolean shown = ImTestSupport.idleUntil(() -> ImTestSupport.shows(contacts, "张三") && ImTestSupport.shows(contacts, "赵六"));
        assertTrue(StandInServer.current().calls() + ImTestSupport.texts(contacts), shown);
        AppTests.clickListItem(contacts, "服务号");
        Activity grid = AppTests.startNext(contacts);
        assertTrue(ImTestSupport.texts(grid), ImTestSupport.idleUntil(() -> ImTestSupport.shows(grid, "教育新闻")));
        AppTests.clickListItem(grid, "教育新闻");
        Activity chat = AppTests.startNext(grid);
        assertTrue(ImTestSupport.texts(chat), ImTestSupport.idleUntil(() -> ImTestSupport.shows(chat, "市教育局召开2024年校园安全工作会议")));
    }

    /**
     * The 服务号 grid's add lists the account lisi hasn't subscribed; 关注 on its page subscribes
     * him at the server and the grid shows it; an account's delete in the grid's edit mode
     * unsubscribes him and removes its chat from his device.
     */
    @Test
    public void aServiceAccountSubscribedFromTheGridsAddAndUnsubscribedInTheGrid() throws Exception {
        assertTrue(ImTestSupport.idleUntil(() -> ConversationDbHelper.getInstance(app()).getConversationByIdAndUser(3004, 1002) != null));
        Activity grid = Robolectric.buildActivity(ContactPublicGridActivity.class).setup().get();
        AppTests.click(grid, R.id.right_btn_new_public_account);
        Activity query = AppTests.startNext(grid);
        assertTrue(ImTestSupport.texts(query), ImTestSupport.idleUntil(() -> ImTestSupport.shows(query, "校园安全")));
        assertFalse(ImTestSupport.shows(query, "教育新闻"));
        AppTests.clickListItem(query, "校园安全");
        Intent toDetail = shadowOf(query).peekNextStartedActivityForResult().intent;
        Activity detail = AppTests.startNext(query);
        assertTrue(ImTestSupport.texts(detail), ImTestSupport.idleUntil(() -> ImTestSupport.shows(detail, "关注")));
        AppTests.clickText(detail, "关注");
        assertTrue(ImTestSupport.idleUntil(detail::isFinishing));
        shadowOf(query).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        assertTrue(ImTestSupport.idleUntil(() -> ImTestSupport.shows(grid, "校园安全") && subscribed().contains("校园安全")));

        android.widget.GridView cells = (android.widget.GridView) grid.findViewById(R.id.mx_gridview);
        cells.getOnItemLongClickListener().onItemLongClick(cells, cells.getChildAt(0), 0, 0);
        assertTrue(ImTestSupport.shows(grid, "完成")); // the grid in its edit mode, laid out anew
        AppTests.clickInRow(grid, "教育新闻", R.id.del_btn);
        AppTests.clickInDialog("确定");
        assertTrue(ImTestSupport.idleUntil(() -> !ImTestSupport.shows(grid, "教育新闻") && !subscribed().contains("教育新闻")));
        assertEquals(null, ConversationDbHelper.getInstance(app()).getConversationByIdAndUser(3004, 1002));
    }

    /** The names of the service accounts the server holds lisi subscribed to. */
    private static String subscribed() {
        try {
            return ImTestSupport.http("GET", "/api/v1/ocus/subscribed", PreferenceEngine.getInstance(app()).getUserToken().getAccess_token(), null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A service account's page as the web plug-in's contacts call (showOCU) opens it: the account
     * with its 历史消息, the page of its articles, and 进入, its chat.
     */
    @Test
    public void aServiceAccountsPageOpensItsHistoryAndItsChat() throws Exception {
        Activity detail = AppTests.open(ContactDetailPublicActivity.class, "public_ocu_id", "edu_news", "conversation_back", true);
        assertTrue(ImTestSupport.texts(detail), ImTestSupport.idleUntil(() -> ImTestSupport.shows(detail, "市教育局的教育新闻与工作通知")));
        AppTests.clickText(detail, "历史消息");
        String history = AppTests.startNext(detail).getIntent().getStringExtra("MXKIT_WEB_LAUNCH_URL");
        assertEquals(ImTestSupport.imUrl() + "/ocus/edu_news/messages?mxLayout=5", history);
        try (java.io.InputStream page = new java.net.URL(history).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("全市中小学开展安全教育周活动"));
        }
        AppTests.clickText(detail, "进入");
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(3004, ((com.welbefen.kit.internal.common.bean.im.Conversation) chat.getSerializableExtra("conversation_object")).getConversation_id());
    }

    /** A service account's page the server doesn't find stops its loading circle. */
    @Test
    public void aServiceAccountsPageTheServerDoesNotFindStopsLoading() {
        Activity detail = AppTests.open(ContactDetailPublicActivity.class, "public_ocu_id", "no_such_account");
        assertTrue(ImTestSupport.idleUntil(() -> detail.findViewById(R.id.firstloading).getVisibility() == View.GONE));
    }

    /**
     * 我的收藏 lists the favourites of the server, and zhangsan's link, voice and picture of their
     * chat once lisi favourited each: the link with its address, the voice with its length, the
     * picture with its picture; every row names its sender.
     */
    @Test
    public void favouritesShowAChatsLinkVoiceAndPictureWithTheirSenders() throws Exception {
        String zhangsan = ImTestSupport.otherSignIn("zhangsan", "Abc12345").getString("access_token");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(new int[64 * 64], 64, 64, android.graphics.Bitmap.Config.RGB_565).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String link = "{\"title\":\"校园安全工作会议纪要\",\"url\":\"" + ImTestSupport.imUrl() + "/pages/safety-meeting.html\"}";
        for (String sent : new String[]{"attached[]=voice_file:" + upload(zhangsan, "语音.amr", ImTestSupport.threeSecondsOfAmr()),
                "attached[]=original_image:" + upload(zhangsan, "会场.png", png.toByteArray()), "share_link=" + ImTestSupport.enc(link)}) {
            int id = JSONObject.parseObject(ImTestSupport.http("POST", "/api/v1/conversations/3001/messages", zhangsan, sent)).getIntValue("id");
            final AtomicReference<Object> saved = new AtomicReference<>();
            new CollectionSaver().collectMessage(id, new ErrorToastCallBack(app()) {
                @Override
                public void success(Object result) {
                    saved.set(result);
                }
            });
            assertTrue(ImTestSupport.idleUntil(() -> saved.get() != null));
        }

        Activity favourites = Robolectric.buildActivity(MXCollectionActivity.class).setup().get();
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() -> ImTestSupport.shows(favourites, "上午九点，在三楼会议室。")
                && ImTestSupport.shows(favourites, "校园安全工作会议纪要") && ImTestSupport.shows(favourites, "/pages/safety-meeting.html")
                && ImTestSupport.shows(favourites, "3″")));
        android.widget.ListView list = (android.widget.ListView) favourites.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.user_name);
            assertTrue(i + ": " + ImTestSupport.texts(favourites), name != null && name.getText().length() > 0);
            ImageView picture = (ImageView) list.getChildAt(i).findViewById(R.id.image_content);
            if (picture != null) { // the picture sent (black), not the placeholder
                assertTrue(ImTestSupport.idleUntil(() -> picture.isShown() && picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                        && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == android.graphics.Color.BLACK));
            }
        }
    }

    /** A picture of another host (one a chat links to) comes without the user's sign-in token going there. */
    @Test
    public void aPictureOfAnotherHostIsFetchedWithoutTheUsersToken() throws Exception {
        final java.util.List<String> tokens = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.sun.net.httpserver.HttpServer other = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/p.png", exchange -> {
            tokens.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(new int[8 * 8], 8, 8, android.graphics.Bitmap.Config.RGB_565).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        other.start();
        try {
            assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .loadImageSync("http://127.0.0.1:" + other.getAddress().getPort() + "/p.png") != null);
            assertEquals("[null]", tokens.toString());
        } finally {
            other.stop(0);
        }
    }

    /** A file zhangsan uploads (in one chunk, as the kit does); its id. */
    private static int upload(String token, String name, byte[] data) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ImTestSupport.imUrl() + "/api/v1/files/chunked").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setRequestProperty("Content-Range", "bytes 0-" + (data.length - 1) + "/" + data.length);
        c.setRequestProperty("Session-ID", name);
        c.setRequestProperty("Content-Disposition", "attachment; filename=\"" + ImTestSupport.enc(name) + "\"");
        c.setDoOutput(true);
        c.getOutputStream().write(data);
        try (java.io.InputStream in = c.getInputStream()) {
            return com.alibaba.fastjson.JSONArray.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getIntValue("id");
        }
    }

    private static int dialBacks() {
        int n = 0;
        for (String call : StandInServer.current().calls()) {
            if (call.contains("/api/v1/calls/dial_back")) {
                n++;
            }
        }
        return n;
    }

    /**
     * The call-back page asks the server to call after a short wait; a user who cancels within it
     * is not called.
     */
    @Test
    public void aCallBackCancelledBeforeItIsAskedIsNeverAsked() throws Exception {
        Intent intent = new Intent(app(), WaitForCallActivity.class);
        intent.putExtra(WaitForCallActivity.CALL_NAME_EXTRA, "赵六");
        intent.putExtra(WaitForCallActivity.CALL_NUMBER_EXTRA, "13800000000");
        int before = dialBacks();
        ActivityController<WaitForCallActivity> cancelled = Robolectric.buildActivity(WaitForCallActivity.class, intent).setup();
        cancelled.get().findViewById(R.id.iv_cancel_call).performClick();
        assertTrue(cancelled.get().isFinishing());
        cancelled.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ImTestSupport.awaitBackground();
        assertEquals(StandInServer.current().calls().toString(), before, dialBacks());

        // left to wait, the page asks for the call
        Robolectric.buildActivity(WaitForCallActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() -> dialBacks() == before + 1));
    }

    @Test
    public void filesScreenListsTheFollowedFiles() {
        Activity files = Robolectric.buildActivity(NetFileActivity.class).setup().get();
        assertTrue(StandInServer.current().calls() + ImTestSupport.texts(files),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(files, "信息化自查表.txt")));
    }

    /** A file of the server comes down whole through the kit's download task. */
    @Test
    public void fileOfTheServerIsDownloaded() throws Exception {
        // the device's storage has room (Robolectric reports none unless told)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        final File dir = new File(app().getCacheDir(), "downloads");
        assertTrue(dir.mkdirs());
        final AtomicReference<Object> done = new AtomicReference<>();
        DownloadManager2.getInstance(app()).downloadFileByUrl("/api/v1/files/60001/download", "信息化自查表.txt",
                dir.getPath() + File.separator, new DownloadCallback() {
                    @Override
                    public void onStart(DownloadTask task) {
                    }

                    @Override
                    public void onComplete(DownloadTask task) {
                        done.set("complete");
                    }

                    @Override
                    public void onError(DownloadTask task, Throwable error) {
                        done.set(error);
                    }

                    @Override
                    public void onProgress(DownloadTask task) {
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                        done.set("cancelled");
                    }
                });
        assertTrue(ImTestSupport.idleUntil(() -> done.get() != null));
        assertEquals("complete", done.get());
        assertEquals("学校名称：\n自查项目：\n", new String(Files.readAllBytes(new File(dir, "信息化自查表.txt").toPath()), StandardCharsets.UTF_8));
    }

    /** The call-back screen asks the server to call the user back and closes once it has. */
    @Test
    public void callBackScreenClosesOnceTheServerCallsBack() throws Exception {
        Intent intent = new Intent(app(), WaitForCallActivity.class);
        intent.putExtra(WaitForCallActivity.CALL_NAME_EXTRA, "张三");
        intent.putExtra(WaitForCallActivity.CALL_NUMBER_EXTRA, "13800000000");
        Activity screen = Robolectric.buildActivity(WaitForCallActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ImTestSupport.idleUntil(() -> StandInServer.current().calls().contains("POST /im/api/v1/calls/dial_back 200")));
        assertTrue(ImTestSupport.idleUntil(screen::isFinishing));
    }

    /**
     * A file downloaded with a status-bar notification (a web page's download): once it is done,
     * tapping the notification opens the downloaded file.
     */
    @Test
    public void aDownloadsFinishedNotificationOpensTheFile() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new FileDownloader2(app(), ImTestSupport.imUrl() + "/images/update.png", null).startDownload();
        final FileDao files = FileDao.getInstance(app());
        assertTrue(ImTestSupport.idleUntil(() -> files.queryFile(1002, ImTestSupport.imUrl() + "/images/update.png") != null
                && ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0));
        // the progress shown a second after the last report comes too
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        android.app.Notification done = shadowOf((android.app.NotificationManager) app().getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getNotification(998876);
        assertTrue(done != null && done.contentIntent != null);
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().endsWith("/update.png"));
        assertTrue(new File(open.getData().getPath()).length() > 0);
    }
}
