package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gov.edu.emportal.R;
import com.lorravan.addressbook.InitWebView;

import java.util.ArrayList;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import standin.AppTests;
import standin.ServerApp;

/** 我的办件 (the citizen's applications) against the stand-in portal server: row actions, certificate pictures, evaluation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class MyWorksServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    static boolean dialogShows(Dialog d, String text) {
        ArrayList<View> out = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    /** 不予受理意见 shows the server's explanation under that title; 评价 opens the appraisal page the server names. */
    @Test
    public void opinionAndAppraisal() throws Exception {
        InitWorkFlowFormActivity host = AppTests.open(InitWorkFlowFormActivity.class, "app_id", "37", "appShortName", "我的办件");
        AppTests.awaitText(host, "不予受理意见");
        AppTests.clickText(host, "不予受理意见");
        AppTests.await("the opinion", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && dialogShows(d, "申请材料不符合设立条件，不予受理。");
        });
        assertTrue(dialogShows(ShadowDialog.getLatestDialog(), "不予受理意见"));
        AppTests.clickText(host, "评价");
        final Intent[] page = new Intent[1];
        AppTests.await("the appraisal page", () -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && page[0].getComponent().getClassName().equals(InitWebView.class.getName()));
        assertTrue(page[0].getStringExtra("url"), page[0].getStringExtra("url").contains("/java/web/"));
        // the page sets its title through the WebUi plug-in
        InitWebView web = Robolectric.buildActivity(InitWebView.class, page[0]).setup().get();
        CordovaWebView view = ReflectionHelpers.getField(web, "appView");
        view.getPluginManager().exec("WebUi", "setWebViewTitle", "cb1", "[\"办件评价\"]");
        AppTests.awaitText(web, "办件评价");
    }

    /** A certificate of the list opens with its pictures. */
    @Test
    public void certificatePictures() throws Exception {
        MyWordCertificateActivity list = AppTests.open(MyWordCertificateActivity.class, "docId", "MW2", "businessKey", "BK2",
                "systemCode", "SL20240002");
        AppTests.awaitText(list, "学籍证明卡");
        AppTests.clickText(list, "学籍证明卡");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("CERT2", next.getStringExtra("certificateID"));
        MyWordCertificateDetailActivity pictures = Robolectric.buildActivity(MyWordCertificateDetailActivity.class, next).setup().get();
        final RecyclerView pager = (RecyclerView) pictures.findViewById(R.id.xrc_view);
        AppTests.await("the two pictures", () -> pager.getAdapter().getItemCount() == 2);
    }

    /** 评价: the five ratings and their total are filed with the server. */
    @Test
    public void evaluate() throws Exception {
        IWillEvaluateActivity activity = AppTests.open(IWillEvaluateActivity.class, "docId", "MW3",
                "docTitle", "民办学校设立审批", "systemCode", "SL20240003");
        int[] ids = {R.id.ratingStar1, R.id.ratingStar2, R.id.ratingStar3, R.id.ratingStar4, R.id.ratingStar5};
        int[] stars = {5, 4, 5, 4, 5};
        for (int i = 0; i < ids.length; i++) {
            AppTests.tapStar(activity.findViewById(ids[i]), stars[i]);
        }
        AppTests.click(activity, R.id.tv_commit);
        AppTests.await("the evaluation", activity::isFinishing);
        assertEquals("评价成功", AppTests.toast());
        String works = AppTests.userList("myWorks", "10001");
        assertTrue(works, works.contains("\"zongti\":23"));
    }
}
