package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.util.PrivacyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import peltetec.com.chatkit.myView.HistogramView;
import standin.AppTests;
import standin.ServerApp;

/** The education portal's screens (proxy part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class EduServerTest {

    private android.content.Intent mainTabs;

    @Before
    public void signIn() throws Exception {
        mainTabs = AppTests.signIn();
    }

    /** Opens an app of the 应用中心 tab as the user taps it. */
    private android.app.Activity appCentreApp(String name) throws Exception {
        AppTests.mainTabs(mainTabs);
        return AppTests.openAppOfCentre(name);
    }

    /** 首页: service projects, notices (newest first) and consultations of the server. */
    @Test
    public void homeShowsServicesNoticesAndConsultations() throws Exception {
        EDUHomeActivity home = AppTests.open(EDUHomeActivity.class);
        AppTests.awaitText(home, "学籍查询");
        AppTests.awaitText(home, "教师资格认定工作安排");
        AppTests.awaitText(home, "教师资格证补办流程");
    }

    @Test
    public void serviceSubjectsList() throws Exception {
        AppTests.awaitText(AppTests.open(ServiceSubjectActivity.class, "appId", "36"), "义务教育入学报名");
    }

    @Test
    public void consultationsList() throws Exception {
        AppTests.awaitText(AppTests.open(ServiceConsulationActivity.class, "appId", "36"), "如何办理学籍转接？");
    }

    @Test
    public void noticesList() throws Exception {
        AppTests.awaitText(AppTests.open(EDUNoticeActivity.class, "appId", "6"), "2024年义务教育招生入学政策解读");
    }

    @Test
    public void transactionDirectory() throws Exception {
        AppTests.awaitText(AppTests.open(TransactionDirActivity.class, "appId", "38", "positon", 0), "民办学校设立审批");
    }

    /** 办事目录, common services: those of the user's portal only. */
    @Test
    public void commonServicesOfThePortal() throws Exception {
        TransactionDirActivity activity = AppTests.open(TransactionDirActivity.class, "appId", "38", "positon", 2);
        AppTests.awaitText(activity, "我要办");
        assertEquals(false, AppTests.texts(activity).contains("校园通知"));
    }

    /** 我的收藏: the favourites are listed; one removed at the server leaves the list. */
    @Test
    public void myFavourites() throws Exception {
        MyCollectionActivity activity = AppTests.open(MyCollectionActivity.class, "app_id", "35");
        AppTests.awaitText(activity, "学籍转接申请");
        AppTests.clickInRow(activity, "学籍转接申请", R.id.edg_btn_delete);
        AppTests.await("the removal at the server", () -> !AppTests.userList("favorites", "10001").contains("xjzj"));
        AppTests.await("the list without it", () -> AppTests.viewWithText(activity, "学籍转接申请") == null);
        AppTests.awaitText(activity, "教师资格认定");
    }

    /** 我的收藏's search key lists the favourites whose title holds the key word. */
    @Test
    public void searchMyFavourites() throws Exception {
        searchShowsOnly(AppTests.open(MyCollectionActivity.class, "app_id", "35"), "学籍", "学籍转接申请", "教师资格认定");
    }

    /** Once the list shows dropped, the key word typed in the search box and searched leaves only kept of the two. */
    private static void searchShowsOnly(android.app.Activity activity, String key, String kept, String dropped) throws Exception {
        AppTests.awaitText(activity, dropped);
        android.widget.EditText box = (android.widget.EditText) activity.findViewById(R.id.edg_edit_text);
        box.setText(key);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppTests.await("only " + kept, () -> AppTests.texts(activity).contains(kept)
                && !AppTests.texts(activity).contains(dropped));
    }

    @Test
    public void myFootprints() throws Exception {
        AppTests.awaitText(AppTests.open(EDGMyFootView.class, "app_id", "31"), "2024年义务教育招生入学政策解读");
    }

    /** 我的足迹's search key lists the footprints whose title holds the key word. */
    @Test
    public void searchMyFootprints() throws Exception {
        searchShowsOnly(AppTests.open(EDGMyFootView.class, "app_id", "31"), "教师", "教师资格认定", "2024年义务教育招生入学政策解读");
    }

    /**
     * 我的证照 of a company: the type bound on the bind screen opens the certificates of the holder
     * the company names (its legal person), and one its QR code.
     */
    @Test
    public void aCompanysCertificatesOfATypeAndTheirQrCode() throws Exception {
        AppTests.signInCompany("shiyanxiaoxue");
        EDUMyLiCenSeListActivity types = AppTests.open(EDUMyLiCenSeListActivity.class);
        AppTests.click(types, R.id.iv_title_right);
        android.app.Activity bind = AppTests.startNext(types);
        AppTests.awaitText(bind, "教师资格证");
        AppTests.clickInRow(bind, "教师资格证", R.id._edu_zz_bd_item);
        AppTests.await("the binding", () -> "教师资格证绑定成功".equals(AppTests.toast()));
        types = AppTests.open(EDUMyLiCenSeListActivity.class);
        AppTests.awaitText(types, "教师资格证");
        AppTests.clickText(types, "教师资格证");
        android.app.Activity certificates = AppTests.startNext(types);
        AppTests.awaitText(certificates, "20243700001");
        // its QR code reads as the certificate's page
        AppTests.clickInRow(certificates, "证件编号：20243700001", R.id._edu_show_ewm);
        android.widget.ImageView code = (android.widget.ImageView) AppTests.startNext(certificates).findViewById(R.id.edu_zz_zxing_img);
        AppTests.await("the certificate's QR code", () -> (AppTests.server().url() + "/java/web/service_S2").equals(AppTests.qrText(code)));
    }

    /** 设备安全 of the app centre: the company's configuration (fetched by the screen) and the user's devices, each line under its label. */
    @Test
    public void deviceSafety() throws Exception {
        android.app.Activity activity = appCentreApp("设备安全");
        AppTests.awaitText(activity, "Pixel 5");
        AppTests.awaitText(activity, "3台");
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.tv_bind_count, R.id.tv_only_bind, R.id.tv_only_bind_value, R.id.tv_has_bind}) {
            labels.add(((android.widget.TextView) activity.findViewById(id)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("可绑定设备数", "仅允许已绑定设备登录", "开启", "已绑定设备"), labels);
        // each row reads its label once, and the one device its name once
        for (String once : new String[] {"可绑定设备数", "仅允许已绑定设备登录", "已绑定设备", "Pixel 5"}) {
            assertEquals(once, 1, java.util.Collections.frequency(AppTests.texts(activity), once));
        }
    }

    /**
     * 我要办, an app of 首页's 办事目录 (its 查询服务 tab), here of lisi's portal: departments, the works of each
     * business tab, and its search of works by title.
     */
    @Test
    public void iWillDoListsWorksAndDepartments() throws Exception {
        com.welbefen.kit.ImTestSupport.freshKit();
        AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345"));
        android.app.Activity home = AppTests.openTab("首页");
        AppTests.awaitText(home, "行政许可");
        AppTests.clickText(home, "行政许可");
        android.app.Activity directory = AppTests.startNext(home);
        // the first tab's list first: its late answer would replace the next tab's rows
        AppTests.awaitText(directory, "民办学校设立审批");
        AppTests.clickText(directory, "查询服务");
        AppTests.awaitText(directory, "我要办");
        AppTests.clickText(directory, "我要办");
        IWillDoActivity activity = (IWillDoActivity) AppTests.startNext(directory);
        AppTests.awaitText(activity, "基础教育科");
        AppTests.awaitText(activity, "教师资格认定");
        assertFalse(AppTests.texts(activity).contains("学籍转接申请"));
        AppTests.clickText(activity, "公共服务");
        AppTests.awaitText(activity, "学籍转接申请");
        assertFalse(AppTests.texts(activity).contains("教师资格认定"));
        AppTests.click(activity, R.id.iv_search);
        WillDoSearchActivity search = (WillDoSearchActivity) AppTests.startNext(activity);
        ((android.widget.EditText) search.findViewById(R.id.search_view)).setText("学籍");
        AppTests.click(search, R.id.cancel);
        AppTests.awaitText(search, "学籍转接申请");
    }

    /** 我要问 of the app centre: common problems, the answers of one, and the consultation it offers. */
    @Test
    public void commonProblemsAndTheirAnswers() throws Exception {
        android.app.Activity problems = appCentreApp("我要问");
        AppTests.awaitText(problems, "教师资格认定");
        AppTests.clickText(problems, "教师资格认定");
        android.app.Activity answers = AppTests.startNext(problems);
        AppTests.awaitText(answers, "申请教师资格需要哪些材料？");
        AppTests.click(answers, R.id.edg_consultation_btn);
        assertEquals(HTMIAskingDetailView.class, AppTests.startNext(answers).getClass());
    }

    /** 学籍信息 of the app centre: the student-status page, each of its lines labelled with its field. */
    @Test
    public void studentStatusPage() throws Exception {
        android.app.Activity page = appCentreApp("学籍信息");
        assertEquals(EDUMyLicenSeDetailActivity.class, page.getClass());
        java.util.List<String> texts = AppTests.texts(page);
        assertEquals(java.util.Arrays.asList("学籍信息", "姓名", "性别", "出生日期", "民族", "身份证号", "学校名称", "学历", "专业", "学制",
                "学历类别", "学习形式"), texts.subList(texts.size() - 12, texts.size()));
    }

    /** 统计: the reports as a table; 办件统计 opens as bars of the documents per module. */
    @Test
    public void reportTableAndBarChart() throws Exception {
        StatisticalReportActivity list = AppTests.open(StatisticalReportActivity.class, "app_id", "50");
        AppTests.awaitText(list, "公文分布");
        AppTests.clickText(list, "办件统计");
        BarLineReportActivity report = Robolectric.buildActivity(BarLineReportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        HistogramView chart = (HistogramView) report.findViewById(R.id.hv_bar_line_chart);
        AppTests.await("the bars", () -> chart.getSize() == 3);
        assertEquals("件", chart.getCompany());
    }

    /** 子帐号管理 of the side menu: the user's accounts in the portal's other systems; one is added, then removed. */
    @Test
    public void subAccounts() throws Exception {
        com.welbefen.client.ClientTabActivity tabs = AppTests.mainTabs(mainTabs).get();
        AppTests.clickSideMenu(tabs, "子帐号管理");
        ChilDaccountActivity accounts = (ChilDaccountActivity) AppTests.startNext(tabs);
        AppTests.awaitText(accounts, "oa_zhangsan");
        AppTests.clickText(accounts, "添加");
        ((android.widget.EditText) shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("jw_zhangsan");
        AppTests.clickInDialog("添加");
        AppTests.awaitText(accounts, "jw_zhangsan");
        AppTests.clickListItem(accounts, "业务系统  jw_zhangsan  已绑定");
        AppTests.clickInDialog("删除");
        AppTests.await("the list without it", () -> AppTests.viewWithText(accounts, "业务系统  jw_zhangsan  已绑定") == null);
        AppTests.awaitText(accounts, "oa_zhangsan");
    }

    @Test
    public void privacyPage() throws Exception {
        PrivacyDetailActivity activity = AppTests.open(PrivacyDetailActivity.class, "isPrivacy", "0");
        final WebView web = AppTests.webView(activity.findViewById(R.id.wv_webview));
        AppTests.await("the privacy page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(AppTests.server().url() + "/java/web/privacy", shadowOf(web).getLastLoadedUrl());
    }

    /** 汇总评价: the web view shows the summary page of the user's own works (zhangsan's, then wangwu's). */
    @Test
    public void summaryEvaluationPage() throws Exception {
        assertTrue(summaryPage().contains("办件 3 件，已评价 1 件"));
        AppTests.signIn("wangwu", "Abc12345");
        assertTrue(summaryPage().contains("办件 0 件，已评价 0 件"));
    }

    /** The page 汇总评价 loads. */
    private static String summaryPage() throws Exception {
        EDUSummaryEvaluation activity = AppTests.open(EDUSummaryEvaluation.class);
        final WebView web = AppTests.webView(activity.findViewById(R.id.web_tencent));
        AppTests.await("the summary page", () -> shadowOf(web).getLastLoadedUrl() != null);
        try (java.io.InputStream page = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** 应用评价: without stars the server's message shows; with them the rating is kept and the screen closes. */
    @Test
    public void rateAnApp() throws Exception {
        AppEvaluateActivity activity = AppTests.open(AppEvaluateActivity.class);
        ((android.widget.EditText) activity.findViewById(R.id.et_evalute)).setText("办事很方便");
        AppTests.click(activity, R.id.tv_commit);
        AppTests.await("the missing stars message", () -> "请选择评价星级".equals(AppTests.toast()));
        com.lorravan.MyView.RatingStar stars = (com.lorravan.MyView.RatingStar) activity.findViewById(R.id.ratingStar);
        AppTests.tapStar(stars, 4);
        AppTests.click(activity, R.id.tv_commit);
        AppTests.await("the screen to close", activity::isFinishing);
        assertEquals("评价成功", AppTests.toast());
        com.alibaba.fastjson.JSONArray kept = com.alibaba.fastjson.JSON.parseArray(AppTests.portalList("appraisals"));
        assertEquals(4, kept.getJSONObject(0).getIntValue("starRank"));
        assertEquals("办事很方便", kept.getJSONObject(0).getString("content"));
    }

    /**
     * 我要问: without its title and content the consultation can't be submitted; with them it is, and is
     * listed among the user's unanswered ones, beside the answered ones.
     */
    @Test
    public void submitAConsultation() throws Exception {
        HTMIAskingDetailView activity = AppTests.open(HTMIAskingDetailView.class, "appId", "33", "title", "教师资格认定");
        assertFalse(activity.findViewById(R.id.consultation_submit).isEnabled());
        ((android.widget.EditText) activity.findViewById(R.id.consultation_title)).setText("补办证书要多久");
        ((android.widget.EditText) activity.findViewById(R.id.consultation_content)).setText("教师资格证丢失后补办需要多久");
        AppTests.click(activity, R.id.consultation_submit);
        AppTests.await("the screen to close", activity::isFinishing);
        MyAdvisoryActivity mine = AppTests.open(MyAdvisoryActivity.class, "app_id", "33");
        AppTests.awaitText(mine, "补办证书要多久");
        AppTests.awaitText(mine, "教师资格证书何时可以领取");
    }

    /** 我要问: emptying an optional field (the email) of a filled-in consultation leaves it submittable. */
    @Test
    public void anEmptiedOptionalFieldKeepsTheConsultationSubmittable() throws Exception {
        HTMIAskingDetailView activity = AppTests.open(HTMIAskingDetailView.class, "appId", "33", "title", "教师资格认定");
        ((android.widget.EditText) activity.findViewById(R.id.consultation_title)).setText("补办证书要多久");
        ((android.widget.EditText) activity.findViewById(R.id.consultation_content)).setText("教师资格证丢失后补办需要多久");
        ((android.widget.EditText) activity.findViewById(R.id.consultation_email)).setText("zhangsan@example.com");
        ((android.widget.EditText) activity.findViewById(R.id.consultation_email)).setText("");
        assertTrue(activity.findViewById(R.id.consultation_submit).isEnabled());
    }

    /** 事项查询 of the app centre: the matter of an acceptance number. */
    @Test
    public void searchAMatter() throws Exception {
        android.app.Activity activity = appCentreApp("事项查询");
        ((android.widget.EditText) activity.findViewById(R.id.edit_office_code)).setText("SL20240002");
        AppTests.click(activity, R.id.btn_edg_select);
        AppTests.awaitText(activity, "学籍转接申请");
    }

    @Test
    public void bindableCertificateTypes() throws Exception {
        AppTests.awaitText(AppTests.open(EDUMyLiceSeBindActivity.class, "appId", "30", "userId", "10001"), "教师资格证");
    }

    @Test
    public void pieReport() throws Exception {
        AppTests.awaitText(AppTests.open(PicReportActivity.class, "app_id", "52", "app_version_id", "152",
                "appShortName", "公文分布"), "公文分布");
    }

    /** 设置 of the side menu: the apps the portal groups under it, in the group's order; a tap opens one. */
    @Test
    public void theSettingsEntryListsItsGroupAndOpensTheChosenApp() throws Exception {
        com.welbefen.client.ClientTabActivity tabs = AppTests.mainTabs(mainTabs).get();
        AppTests.clickSideMenu(tabs, "设置");
        SettingActivity settings = (SettingActivity) AppTests.startNext(tabs);
        android.widget.ListView list = (android.widget.ListView) settings.findViewById(R.id.lv_setting);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((com.lorravan.proxy.doman.AppInfo) list.getItemAtPosition(i)).getApp_name());
        }
        assertEquals("[密码设置, 消息提醒, 字体大小, 风格设置, 清除缓存]", names.toString());
        AppTests.clickListItem(settings, "风格设置");
        assertEquals(com.lorravan.emportal.ui.homepage.HomeSet.class, AppTests.startNext(settings).getClass());
    }

    /** 退出: the app signs out at the server and starts again from the loading screen. */
    @Test
    public void signOut() throws Exception {
        EDUPersonalInfoMationActivity activity = AppTests.open(EDUPersonalInfoMationActivity.class, "_type", "自然人");
        AppTests.click(activity, R.id.edu_sign_out);
        AppTests.await("the server's sign-out", () -> AppTests.server().calls().contains("POST /empapi/logincontroller/loginout 200"));
        assertEquals(com.welbefen.client.LoadingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A form's searched field (type 514) of 发起请假: its search (SearchActivity) lists the server's values; the one chosen shows in the form. */
    @Test
    public void dictionarySearch() throws Exception {
        android.app.Activity form = appCentreApp("发起请假");
        AppTests.awaitText(form, "所在学校");
        AppTests.clickInRow(form, "所在学校", R.id.form_fielditem_editvalue);
        SearchActivity activity = (SearchActivity) AppTests.startNext(form);
        ((android.widget.EditText) activity.findViewById(R.id.sv_search)).setText("中学");
        AppTests.click(activity, R.id.tv_soso);
        AppTests.awaitText(activity, "示范市第二中学");
        AppTests.clickListItem(activity, "示范市第二中学");
        assertTrue(activity.isFinishing());
        assertTrue(AppTests.viewWithText(form, "示范市第二中学").isShown());
    }

    /** A dictionary of form field types 504-506 (FormSkip504_505_506), paged from 1. */
    @Test
    public void formFieldDictionary() throws Exception {
        AppTests.awaitText(AppTests.open(FormSkip504_505_506.class, "key", "SCHOOL", "fieldName", "school", "input", "504",
                "maxLength", 20), "示范市实验小学");
    }

    /** The password check before the unbinding (not audited) of the user's device DEV1. */
    private static DeviceVerifyPasswordActivity unbindingCheck() {
        com.lorravan.proxy.doman.DeviceSafeConfigResult config = new com.lorravan.proxy.doman.DeviceSafeConfigResult();
        config.skipAuditList = "";
        com.lorravan.proxy.doman.DeviceUserListResultItem device = new com.lorravan.proxy.doman.DeviceUserListResultItem();
        device.deviceId = "DEV1";
        device.deviceSn = "sn-0001";
        device.applyType = "2";
        device.needAudit = "0";
        device.bindStatus = 1;
        device.statusFlag = 1;
        return AppTests.open(DeviceVerifyPasswordActivity.class, "deviceSafeConfig", config,
                "deviceUserListResultItem", device, "app_id", "1");
    }

    /** Device unbinding after the password check: a wrong password is refused, the right one unbinds. */
    @Test
    public void unbindADeviceAfterThePasswordCheck() throws Exception {
        DeviceVerifyPasswordActivity activity = unbindingCheck();
        ((android.widget.EditText) activity.findViewById(R.id.et_device_password)).setText("wrong");
        AppTests.click(activity, R.id.btn_device_ensure);
        AppTests.await("the refusal", () -> "密码错误".equals(AppTests.toast()));
        ((android.widget.EditText) activity.findViewById(R.id.et_device_password)).setText("Abc12345");
        AppTests.click(activity, R.id.btn_device_ensure);
        AppTests.await("the unbinding at the server", () -> AppTests.userList("devices", "10001").contains("\"bindStatus\":0"));
    }

    /** Each screen's back button shows its picture in the title bar at the top of the screen. */
    @Test
    public void backButtonsShowInTheirTitleBars() throws Exception {
        Object[][] screens = {
                {AppTests.open(SearchActivity.class, "fieldName", "school"), R.id.title_left_button},
                {AppTests.open(FormSkip504_505_506.class, "key", "SCHOOL", "fieldName", "school", "input", "504"), R.id.title_left_button},
                {AppTests.open(DeviceSafeMainActivity.class, "app_id", "50"), R.id.title_left_button},
                {unbindingCheck(), R.id.title_left_button},
                {AppTests.open(DeviceAuditProgressActivity.class), R.id.title_left_button},
                {AppTests.open(DrawPaneActivity.class, "filePath", ""), R.id.title_left_button},
                {AppTests.open(ScanForDownLoadActivity.class), R.id.title_left_button},
                {AppTests.open(AppEvaluateActivity.class), R.id.back},
                {AppTests.open(PrivacyDetailActivity.class, "isPrivacy", "0"), R.id.back},
                {AppTests.open(RegistActivity.class), R.id.back},
                {AppTests.open(ServiceSubjectActivity.class, "appId", "36"), R.id.back},
                {AppTests.open(TransactionDirActivity.class, "appId", "38"), R.id.back}};
        for (Object[] screen : screens) {
            android.app.Activity activity = (android.app.Activity) screen[0];
            android.widget.ImageView back = (android.widget.ImageView) activity.findViewById((Integer) screen[1]);
            android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            String name = activity.getClass().getSimpleName();
            assertTrue(name, back.isShown() && back.getDrawable() != null);
            assertTrue(name, back.getParent() == page.getChildAt(0) && page.getChildAt(0).getBackground() != null);
        }
    }
}
