package com.lorravan.htworkflowformpluginnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.activity.InitWorkFlowFormActivity;
import com.lorravan.htworkflowformpluginnew.activity.MuliteRouteSelectPeopleActivity;
import com.lorravan.htworkflowformpluginnew.activity.MyWordCertificateActivity;
import com.lorravan.htworkflowformpluginnew.activity.OpinionInputActivity;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.htworkflowformpluginnew.entity.SelectRouteInfo;

import java.util.ArrayList;

import lorravan.com.componentlibrary.entity.AuthorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.AppTests;
import standin.ServerApp;

/** The workflow documents (forms part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class WorkflowServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    static JSONObject doc(String id) {
        for (Object o : AppTests.portal("docs")) {
            if (id.equals(((JSONObject) o).getString("docId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** 待办: the documents waiting for the user. */
    @Test
    public void toDoList() throws Exception {
        InitWorkFlowFormActivity host = AppTests.open(InitWorkFlowFormActivity.class, "app_id", "2", "appShortName", "待办");
        AppTests.awaitText(host, "2024年教师培训计划");
        AppTests.awaitText(host, "关于报送2024年教育统计数据的通知");
    }

    static WorkFlowFormDetalActivity openD5() {
        return AppTests.open(WorkFlowFormDetalActivity.class, "app_id", "2", "DocId", "D5", "Kind", "SYS5",
                "DocTitle", "2024年教师培训计划", "TodoFlag", "0", "flowId", "F5");
    }

    /**
     * 办理: the form of the server; the opinion is required; submitting asks for the next person
     * (route picker), and with the person chosen the document moves on to him.
     */
    @Test
    public void submitAlongARouteToTheChosenPerson() throws Exception {
        WorkFlowFormDetalActivity detail = openD5();
        AppTests.awaitText(detail, "拟稿单位");
        AppTests.awaitText(detail, "提交");
        AppTests.clickText(detail, "提交");
        assertEquals("办理意见为必填项", AppTests.toast());
        EditText opinion = AppTests.shownEditTexts(detail).get(0);
        opinion.requestFocus();
        opinion.setText("同意印发");
        AppTests.clickText(detail, "提交");
        final Intent[] picker = new Intent[1];
        AppTests.await("the route picker", () -> (picker[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(MuliteRouteSelectPeopleActivity.class.getName(), picker[0].getComponent().getClassName());
        SelectRouteInfo route = new SelectRouteInfo();
        route.routeId = "r1";
        route.routeName = "送领导审批";
        AuthorInfo leader = new AuthorInfo();
        leader.setUserId("10004");
        leader.setUserName("赵六");
        route.routeAuthors = new ArrayList<>();
        route.routeAuthors.add(leader);
        ArrayList<SelectRouteInfo> chosen = new ArrayList<>();
        chosen.add(route);
        shadowOf(detail).receiveResult(picker[0], 1001, new Intent().putExtra("SelectRoutes", chosen));
        AppTests.await("the document to be sent on", detail::isFinishing);
        assertEquals("已提交至领导审批", AppTests.toast());
        JSONObject d1 = doc("D5");
        assertEquals("[\"10003\",\"10004\"]", d1.getJSONArray("_todo").toJSONString());
        assertEquals("同意印发", d1.getJSONObject("_values").getString("opinion"));
    }

    /** 流程: the steps the document went through. */
    @Test
    public void flowHistory() throws Exception {
        AppTests.awaitText(openD5(), "拟稿  李四  2024-03-10 16:00:00");
    }

    /** 正文: the text file is prepared by the server and downloaded. */
    @Test
    public void downloadTheText() throws Exception {
        WorkFlowFormDetalActivity detail = openD5();
        AppTests.awaitText(detail, "拟稿单位");
        AppTests.click(detail, R.id.btn_workflow_text_open);
        AppTests.awaitText(detail, "正文已下载");
    }

    /**
     * 常用意见 from a document's opinion field (input 2001): the user's opinions, one added is kept by
     * the server; the one chosen goes into the field and is saved with the document.
     */
    @Test
    public void aCommonOpinionGoesIntoTheDocumentsField() throws Exception {
        WorkFlowFormDetalActivity detail = AppTests.open(WorkFlowFormDetalActivity.class, "app_id", "2", "DocId", "D2",
                "Kind", "SYS2", "DocTitle", "关于报送2024年教育统计数据的通知", "TodoFlag", "0", "flowId", "F2");
        AppTests.awaitText(detail, "签署意见（必填）");
        AppTests.clickText(detail, "签署意见（必填）");
        Intent input = shadowOf(detail).getNextStartedActivity();
        OpinionInputActivity activity = Robolectric.buildActivity(OpinionInputActivity.class, input).setup().get();
        AppTests.awaitText(activity, "请按规定办理");
        ((EditText) activity.findViewById(R.id.et_opinion_input)).setText("请尽快办理");
        AppTests.click(activity, R.id.btn_opinion_add);
        AppTests.await("the opinion kept", () -> AppTests.server().service(standin.portal.PortalService.class)
                .objectJson("options").contains("请尽快办理"));
        AppTests.clickListItem(activity, "请按规定办理");
        AppTests.click(activity, R.id.btn_opinion_ok);
        shadowOf(detail).receiveResult(input, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        AppTests.awaitText(detail, "请按规定办理");
        AppTests.clickText(detail, "保存");
        AppTests.await("the saving", detail::isFinishing);
        assertEquals("请按规定办理", doc("D2").getJSONObject("_values").getString("opinion"));
    }

    /** Whether the page (a tab's list) shows a text that contains this one. */
    private static boolean shows(android.support.v4.app.Fragment page, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        page.getView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** 我的办件: the citizen's applications, those in progress under 待办 and the handled ones under 已办; one not yet accepted is deleted. */
    @Test
    public void myApplicationsAndCancel() throws Exception {
        InitWorkFlowFormActivity host = AppTests.open(InitWorkFlowFormActivity.class, "app_id", "37", "appShortName", "我的办件");
        android.support.v4.app.Fragment todo = ReflectionHelpers.getField(host, "mWorkFlowFormTodoListFragment");
        android.support.v4.app.Fragment done = ReflectionHelpers.getField(host, "mWorkFlowFormTodoListFragmentYB");
        AppTests.await("both tabs' lists", () -> shows(todo, "教师资格认定申请") && shows(done, "民办学校设立审批"));
        assertTrue(!shows(todo, "民办学校设立审批") && !shows(done, "教师资格认定申请"));
        AppTests.clickText(host, "删除");
        AppTests.clickInDialog("确定");
        AppTests.await("the deletion", () -> "删除成功".equals(AppTests.toast()));
        assertTrue(!AppTests.userList("myWorks", "10001").contains("MW1"));
    }

    /** 查看证照: the certificates issued for a handled application. */
    @Test
    public void certificatesOfAnApplication() throws Exception {
        AppTests.awaitText(AppTests.open(MyWordCertificateActivity.class, "docId", "MW2", "businessKey", "BK2",
                "systemCode", "SL20240002"), "学籍证明");
    }

    /** 投诉: the verification code of the server is needed; a wrong one is refused, the right one files the complaint. */
    @Test
    public void complainWithTheVerificationCode() throws Exception {
        com.lorravan.htworkflowformpluginnew.activity.IWillComplaintActivity activity = AppTests.open(
                com.lorravan.htworkflowformpluginnew.activity.IWillComplaintActivity.class, "docId", "MW2",
                "docTitle", "学籍转接申请", "systemCode", "SL20240002", "ext2", "xjzj");
        ((EditText) activity.findViewById(R.id.et_complaint_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_complaint_title)).setText("办理时间过长");
        ((EditText) activity.findViewById(R.id.et_complaint_des)).setText("学籍转接用了二十天");
        AppTests.click(activity, R.id.tv_verify_code);
        AppTests.await("the code to be sent", () -> "验证码已发送".equals(AppTests.toast()));
        ((EditText) activity.findViewById(R.id.et_verification_code)).setText("000000x");
        AppTests.click(activity, R.id.tv_commit);
        AppTests.await("the refusal", () -> "验证码错误".equals(AppTests.toast()));
        String code = com.alibaba.fastjson.JSON.parseObject(AppTests.server().service(standin.portal.PortalService.class)
                .objectJson("captchas")).getString("13800000001");
        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(code);
        AppTests.click(activity, R.id.tv_commit);
        AppTests.await("the complaint", activity::isFinishing);
        assertEquals("投诉已提交", AppTests.toast());
        assertTrue(AppTests.userList("complaints", "10001").contains("办理时间过长"));
    }

    /** 查看已评价: the evaluation the server keeps for a handled application. */
    @Test
    public void evaluationOfAnApplication() throws Exception {
        AppTests.awaitText(AppTests.open(com.lorravan.htworkflowformpluginnew.activity.IWillEvaluateActivity.class,
                "docId", "MW2", "docTitle", "学籍转接申请", "systemCode", "SL20240002", "isGet", true), "满意（20=<总分<25）");
    }
}
