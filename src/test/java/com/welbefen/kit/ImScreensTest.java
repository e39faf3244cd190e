package com.welbefen.kit;

import static com.welbefen.kit.ImTestSupport.app;
import static org.junit.Assert.assertEquals;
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
import com.welbefen.kit.internal.im.ConversationSettingQRCodeActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppTests;
import standin.ServerApp;
import standin.StandInServer;

/**
 * The kit's screens and services of an IM user against the stand-in IM server: address book,
 * favourites, files (list, download), a group's and the user's QR codes.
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

    @Test
    public void addressBookShowsThePersonalContactsOfTheServer() {
        Activity contacts = Robolectric.buildActivity(MXContactsActivity.class).setup().get();
        boolean shown = ImTestSupport.idleUntil(() -> ImTestSupport.shows(contacts, "张三") && ImTestSupport.shows(contacts, "赵六"));
        assertTrue(StandInServer.current().calls() + ImTestSupport.texts(contacts), shown);
    }

    @Test
    public void favouritesListAndSavingAChatMessage() {
        Activity favourites = Robolectric.buildActivity(MXCollectionActivity.class).setup().get();
        assertTrue(StandInServer.current().calls().toString(),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(favourites, "上午九点，在三楼会议室。")));

        final AtomicReference<Object> saved = new AtomicReference<>();
        new CollectionSaver().collectMessage(90001, new ErrorToastCallBack(app()) {
            @Override
            public void success(Object result) {
                saved.set(result);
            }
        });
        assertTrue(ImTestSupport.idleUntil(() -> saved.get() != null));
        assertEquals("张主任，明天的教研会几点开始？", ((JSONObject) saved.get()).getString("title"));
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
}
