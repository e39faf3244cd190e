package com.welbefen.kit.ui.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorravan.emportal.ui.document.DocumentMainActivity;
import com.lorravan.emportal.ui.plugin.oamodel.OAModelFragmentActivity;
import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.EditAccountChangeItemActivity;
import com.welbefen.kit.health.MainPageActivity;
import com.welbefen.kit.health.RankingsActivity;
import com.welbefen.kit.health.service.SensorService;
import com.welbefen.kit.health.setting.HealthSettingActivity;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.plugin.android.dev.MXDevToolsActivity;
import com.welbefen.kit.plugin.android.dev.MXTestActivity;
import com.welbefen.kit.plugin.android.dev.PhoneDetailsActivity;
import com.welbefen.kit.plugin.android.dev.WebAddressActivity;
import com.welbefen.kit.plugin.android.dignostic.DiagnosticActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/**
 * The kit's apps as an IM user (lisi) reaches them from the portal's app centre: the kit's app
 * store (web apps in the web container, native plug-ins installed from the store) and its dev tools.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class KitAppsServerTest {

    @Before
    public void signIn() throws Exception {
        ImTestSupport.freshKit();
        AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345"));
    }

    /** The plug-ins this test installed go (the device's storage is shared by the tests of a run). */
    @After
    public void uninstallThePlugIns() {
        com.welbefen.kit.MXFileUtils.deleteRecursively(new java.io.File(com.welbefen.kit.ui.appcenter.internal.AppcenterUtils.getWebAppInstallRoot()));
    }

    private Activity store() throws Exception {
        return AppTests.openAppOfCentre("应用商店");
    }

    /** 应用商店: the user's installed apps; a web app opens in the kit's web container; the others are offered to add. */
    @Test
    public void appStoreOpensAWebAppAndOffersTheOthers() throws Exception {
        Activity store = store();
        Activity web = AppTests.openKitApp(store, "通知公告", "com.edu.notice");
        assertEquals(MXWebActivity.class, web.getClass());
        assertTrue(web.getIntent().getStringExtra("MXKIT_WEB_LAUNCH_URL").startsWith(AppTests.server().url() + "/im/pages/notice.html?sso_token="));

        Activity add = org.robolectric.Robolectric.buildActivity(AppsAddActivity.class).setup().get();
        assertTrue(AppTests.server().calls() + ImTestSupport.texts(add),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(add, "报修") && ImTestSupport.shows(add, "课表查询")));
    }

    /**
     * The web app's page links to the user's own page (native://showUser), which his tap on it
     * opens: his office number is changed there and shown, and shown again when the page opens anew.
     */
    @Test
    public void aWebAppOpensMyOwnPageWhereIChangeMyOfficeNumber() throws Exception {
        Activity web = AppTests.openKitApp(store(), "通知公告", "com.edu.notice");
        Activity me = myPage(web);
        AppTests.clickText(me, "办公电话");
        Intent editing = shadowOf(me).getNextStartedActivity();
        Activity edit = org.robolectric.Robolectric.buildActivity(EditAccountChangeItemActivity.class, editing).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.item)).setText("010-66009999");
        AppTests.click(edit, R.id.title_right_button);
        AppTests.await("the office number to be saved", edit::isFinishing);
        shadowOf(me).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppTests.awaitText(me, "010-66009999");
        AppTests.awaitText(myPage(web), "010-66009999");
    }

    /** The page that the web app's page links to as 我的资料, opened by a tap on the link. */
    private static Activity myPage(Activity web) throws Exception {
        Activity me = AppTests.followLink(web, "我的资料");
        AppTests.awaitText(me, "办公电话");
        return me;
    }

    /** 健康 (running_man) from the store: the colleagues' ranking (zhaoliu's 12005 steps first). */
    private Activity rankings() throws Exception {
        Activity rankings = AppTests.openKitApp(store(), "健康", "running_man");
        assertEquals(RankingsActivity.class, rankings.getClass());
        assertTrue(AppTests.server().calls() + ImTestSupport.texts(rankings),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(rankings, "12005")));
        return rankings;
    }

    /** 健康 (running_man): installed from the store, it opens the colleagues' ranking; a praise counts on the colleague's row. */
    @Test
    public void healthAppShowsTheStepsOfTheColleaguesAndCountsAPraise() throws Exception {
        Activity rankings = rankings();
        AppTests.clickInRow(rankings, "12005", R.id.mx_health_rankings_item_praise_layout);
        android.view.View row = AppTests.viewWithText(rankings, "12005");
        while (row.findViewById(R.id.mx_health_rankings_item_praise_num) == null) {
            row = (android.view.View) row.getParent();
        }
        TextView count = (TextView) row.findViewById(R.id.mx_health_rankings_item_praise_num);
        assertTrue(count.getText().toString(), ImTestSupport.idleUntil(() -> "1".contentEquals(count.getText())));
        assertFalse(ImTestSupport.texts(rankings), ImTestSupport.shows(rankings, "教育新闻") || ImTestSupport.shows(rankings, "校园安全"));
    }

    /** 健康's settings (the app opened at its health_setting path): 进入健康 opens the chat of the app's service account. */
    @Test
    public void healthSettingsOpenTheChatOfTheHealthAccount() throws Exception {
        Activity rankings = rankings();
        com.welbefen.kit.api.bean.MXAppInfo app = new com.welbefen.kit.api.bean.MXAppInfo();
        app.setAppID("running_man");
        com.welbefen.kit.api.MXAPI.getInstance(rankings).launchAppInfo(app, "health_open_path=health_setting", null);
        Activity settings = AppTests.startNext(rankings);
        assertEquals(HealthSettingActivity.class, settings.getClass());
        AppTests.awaitText(settings, "进入健康");
        AppTests.clickText(settings, "进入健康");
        AppTests.await("the chat to open", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity chat = AppTests.startNext(settings);
        assertEquals(ConversationActivity.class, chat.getClass());
        assertEquals("健康", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
    }

    /** 健康's privacy settings without a network: a switch the server could not be told of turns back once, with one warning. */
    @Test
    public void healthPrivacySwitchTurnsBackOnceWithoutANetwork() throws Exception {
        Activity rankings = rankings();
        com.welbefen.kit.api.bean.MXAppInfo app = new com.welbefen.kit.api.bean.MXAppInfo();
        app.setAppID("running_man");
        com.welbefen.kit.api.MXAPI.getInstance(rankings).launchAppInfo(app, "health_open_path=health_setting", null);
        Activity settings = AppTests.startNext(rankings);
        AppTests.await("the privacy settings to open", () -> {
            AppTests.clickText(settings, "隐私设置");
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Activity privacy = AppTests.startNext(settings);
        AppTests.settle(1000);
        android.widget.Switch join = (android.widget.Switch) privacy.findViewById(R.id.mx_health_join_ranking_check);
        assertTrue(join.isChecked());

        shadowOf((android.net.ConnectivityManager) privacy.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        int warnings = org.robolectric.shadows.ShadowToast.shownToastCount();
        AppTests.clickText(privacy, "加入排行榜");
        AppTests.settle(1500);
        assertEquals(warnings + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertTrue(join.isChecked());
    }

    /** 健康, my own page: a cover picked from the album is prepared in a file of its own, and the album's photo stays as it was. */
    @Test
    public void aCoverPickedFromTheAlbumLeavesThePhotoAsItWas() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/cover.jpg");
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] taken = java.nio.file.Files.readAllBytes(photo.toPath());

        int me = com.welbefen.kit.api.MXAPI.getInstance(ImTestSupport.app()).currentUser().getId();
        MainPageActivity page = AppTests.open(MainPageActivity.class, "health_main_page_user_id", me);
        android.view.View cover = page.findViewById(R.id.activity_main_origin_img);
        while (!cover.hasOnClickListeners()) {
            cover = (android.view.View) cover.getParent();
        }
        cover.performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getAbsolutePath()));
        assertTrue(shadowOf(page).peekNextStartedActivityForResult() != null);
        org.junit.Assert.assertArrayEquals(taken, java.nio.file.Files.readAllBytes(photo.toPath()));
    }

    /** 健康: a colleague's row opens his page with his steps of the day. */
    @Test
    public void healthAppOpensAColleaguesPage() throws Exception {
        Activity rankings = rankings();
        AppTests.clickText(rankings, "12005");
        Activity colleague = AppTests.startNext(rankings);
        assertEquals(MainPageActivity.class, colleague.getClass());
        assertTrue(ImTestSupport.texts(colleague), ImTestSupport.idleUntil(() -> ImTestSupport.shows(colleague, "12005")));
    }

    /** 健康, once installed, counts steps: its pedometer uploads the steps of the day, which the colleagues' ranking shows. */
    @Test
    public void healthAppUploadsTheStepsOfTheDay() throws Exception {
        rankings();
        int me = com.welbefen.kit.api.MXAPI.getInstance(ImTestSupport.app()).currentUser().getId();
        new com.welbefen.kit.HealthPreferences(ImTestSupport.app()).putString("health_sp_today_step" + me,
                com.welbefen.kit.DateHelper.today() + ",4321");
        org.robolectric.Robolectric.buildService(SensorService.class, ImTestSupport.startedService(SensorService.class)).create().startCommand(0, 1);
        assertTrue(AppTests.server().calls().toString(), ImTestSupport.idleUntil(() -> AppTests.server().calls()
                .contains("POST /im/api/app/running_man/step/4321 200")));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        String ranking = ImTestSupport.http("GET", "/api/v1/health/rankings/" + com.welbefen.kit.DateHelper.today(), token, null);
        assertTrue(ranking, ranking.contains("\"step_count\":4321"));
    }

    /** 行政办公, the OA plug-in: its to-do and done lists under the module title of the app's config. */
    @Test
    public void oaPlugInOpensTheModuleListsOfItsApp() throws Exception {
        Activity oa = AppTests.openKitApp(store(), "行政办公", "oa");
        assertEquals(OAModelFragmentActivity.class, oa.getClass());
        assertEquals("行政办公", ((TextView) oa.findViewById(com.lorravan.emportal.R.id.tv_daiban_title)).getText().toString());
        assertEquals("oa", ((OAModelFragmentActivity) oa).app_id);
    }

    /** 行政办公's more button: the user's shortcut apps are chosen and saved (result 19), and the list reloads them. */
    @Test
    public void oaPlugInChoosesTheShortcutApps() throws Exception {
        Activity oa = AppTests.openKitApp(store(), "行政办公", "oa");
        AppTests.click(oa, com.lorravan.emportal.R.id.imageview_daiban_more);
        Intent choose = shadowOf(oa).getNextStartedActivity();
        Activity select = org.robolectric.Robolectric.buildActivity(com.lorravan.emportal.ui.appcenter.AppCenterSelectActivity.class, choose)
                .setup().get();
        AppTests.awaitText(select, "健康");
        AppTests.clickText(select, "健康");
        AppTests.clickText(select, "保存");
        AppTests.await("the shortcuts to be saved", select::isFinishing);
        assertTrue(AppTests.server().calls().contains("POST /base/GetMobileData/SaveUserShortcuts 200"));
        int loads = java.util.Collections.frequency(AppTests.server().calls(), "GET /base/GetMobileData/GetUserShortcuts 200");
        shadowOf(oa).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppTests.await("the shortcuts to be loaded again", () ->
                java.util.Collections.frequency(AppTests.server().calls(), "GET /base/GetMobileData/GetUserShortcuts 200") > loads);
    }

    /** 资料库, the documents plug-in: its action opens the document library. */
    @Test
    public void documentsPlugInOpensTheDocumentLibrary() throws Exception {
        assertEquals(DocumentMainActivity.class, AppTests.openKitApp(store(), "资料库", "other").getClass());
    }

    /** 开发工具's diagnostics: 上传 zips the log folder and sends it to the IM server. */
    @Test
    public void diagnosticsUploadTheZippedLogs() throws Exception {
        Activity tools = AppTests.openAppOfCentre("开发工具");
        tools.findViewById(R.id.mx_app_diagnostic).performClick();
        Activity diagnostics = AppTests.startNext(tools);
        diagnostics.findViewById(R.id.mx_upload).performClick();
        assertTrue(AppTests.server().calls().toString(), ImTestSupport.idleUntil(() -> "上传成功！".equals(AppTests.toast())));

        String token = ImTestSupport.otherSignIn("lisi", "Abc12345").getString("access_token");
        com.alibaba.fastjson.JSONObject zip = com.alibaba.fastjson.JSONObject.parseObject(
                ImTestSupport.http("GET", "/api/v1/files/uploaded", token, null)).getJSONArray("items").getJSONObject(0);
        assertEquals("com.gov.edu.emportal_lisi.zip", zip.getString("name"));
        String entries = ImTestSupport.http("GET", "/api/v1/files/" + zip.getIntValue("id") + "/download", token, null);
        assertTrue(entries, entries.startsWith("PK") && entries.contains("appinfo.txt"));
    }

    /** 开发工具: the kit's dev tools, each tool of the menu tapped by its name; 测试 shows after six taps on the title. */
    @Test
    public void devToolsOpenEachTool() throws Exception {
        MXDevToolsActivity tools = (MXDevToolsActivity) AppTests.openAppOfCentre("开发工具");
        AppTests.clickText(tools, "关于手机");
        assertEquals(PhoneDetailsActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        AppTests.clickText(tools, "诊断");
        assertEquals(DiagnosticActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        AppTests.clickText(tools, "网页检测");
        Intent web = shadowOf(tools).getNextStartedActivity();
        assertEquals(WebAddressActivity.class.getName(), web.getComponent().getClassName());
        AppTests.clickText(tools, "演示");
        assertEquals("com.sys.myAction", shadowOf(tools).getNextStartedActivity().getAction());

        assertFalse(ImTestSupport.texts(tools), ImTestSupport.shows(tools, "测试"));
        for (int tap = 0; tap < 6; tap++) {
            AppTests.clickText(tools, "日志设置");
        }
        AppTests.clickText(tools, "测试");
        assertEquals(MXTestActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }
}
