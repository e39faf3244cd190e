package com.lorravan.htnativestartformplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.htnativestartformplugin.activity.StartDetailActivity;
import com.lorravan.htnativestartformplugin.activity.StartDetailSecondActivity;
import com.lorravan.htworkflowformpluginnew.activity.MuliteRouteSelectPeopleActivity;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.entity.InfoRegion;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.dao.FormExtensionDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;
import standin.portal.PortalService;

/** 发起流程 (forms part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class StartFormServerTest {

    private android.content.Intent mainTabs;

    @Before
    public void signIn() throws Exception {
        mainTabs = AppTests.signIn();
    }

    /**
     * 发起请假 of the app centre (the start plug-in of 请假审批): the start form of the server,
     * required fields first (also once a row was added in the row editor), then a new document for
     * the approver, with the sub-form's row: its starter reads it without edit boxes, the approver
     * edits it and sends it on (the route picker) without an opinion, and its flow shows his step without one.
     */
    @Test
    public void startALeaveRequest() throws Exception {
        StartDetailActivity activity = leaveFormWithARow();
        AppTests.clickText(activity, "发起");
        assertEquals("标题为必填项", AppTests.toast());
        List<EditText> edits = AppTests.shownEditTexts(activity);
        String[] values = {"张三请假2天", "2", "家中有事"};
        for (int i = 0; i < edits.size() && i < values.length; i++) {
            edits.get(i).requestFocus();
            edits.get(i).setText(values[i]);
        }
        AppTests.clickText(activity, "发起");
        AppTests.await("the new document", activity::isFinishing);
        assertEquals("流程已发起", AppTests.toast());
        JSONObject started = null;
        for (Object o : AppTests.portal("docs")) {
            if ("张三请假2天".equals(((JSONObject) o).getString("docTitle"))) {
                started = (JSONObject) o;
            }
        }
        assertEquals("[\"10002\"]", started.getJSONArray("_todo").toJSONString());
        WorkFlowFormDetalActivity document = AppTests.open(WorkFlowFormDetalActivity.class, "app_id", "2",
                "DocId", started.getString("docId"), "DocTitle", "张三请假2天", "TodoFlag", "1", "flowId", "F_QJ");
        AppTests.awaitText(document, "3月4日");
        AppTests.clickText(document, "请假明细");
        assertTrue("the row under 请假明细", AppTests.viewWithText(document, "3月4日").isShown());
        assertTrue(AppTests.shownEditTexts(document).isEmpty());
        com.welbefen.kit.ImTestSupport.freshKit();
        AppTests.signIn("lisi", "Abc12345");
        WorkFlowFormDetalActivity todo = AppTests.open(WorkFlowFormDetalActivity.class, "app_id", "2",
                "DocId", started.getString("docId"), "DocTitle", "张三请假2天", "TodoFlag", "0", "flowId", "F_QJ");
        AppTests.awaitText(todo, "提交");
        AppTests.shownEditTexts(todo).get(2).setText("家中有事，需回老家");
        AppTests.clickText(todo, "提交");
        Intent[] pick = new Intent[1];
        AppTests.await("the route picker", () -> (pick[0] = shadowOf(todo).getNextStartedActivity()) != null
                && MuliteRouteSelectPeopleActivity.class.getName().equals(pick[0].getComponent().getClassName()));
        MuliteRouteSelectPeopleActivity picker = Robolectric.buildActivity(MuliteRouteSelectPeopleActivity.class, pick[0]).setup().get();
        AppTests.click(picker, R.id.bt_mulite_route_select_people);
        shadowOf(todo).receiveResult(pick[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTests.await("the document to be sent on", todo::isFinishing);
        WorkFlowFormDetalActivity sent = AppTests.open(WorkFlowFormDetalActivity.class, "app_id", "2",
                "DocId", started.getString("docId"), "DocTitle", "张三请假2天", "TodoFlag", "1", "flowId", "F_QJ");
        AppTests.awaitText(sent, "科室审核  李四");
        assertTrue("sent without an opinion, his step shows none: " + AppTests.texts(sent),
                AppTests.texts(sent).stream().noneMatch(line -> line.startsWith("科室审核") && line.contains("\n")));
    }

    /** 发起请假 opened from the app centre, with a row (3月4日, 2) added to 请假明细 in the row editor. */
    private StartDetailActivity leaveFormWithARow() throws Exception {
        AppTests.mainTabs(mainTabs);
        StartDetailActivity form = (StartDetailActivity) AppTests.openAppOfCentre("发起请假");
        AppTests.awaitText(form, "请假明细");
        plus(form.getWindow().getDecorView(), "R6").performClick();
        saveRow(form, "3月4日", "2");
        return form;
    }

    /** The plus of a sub-form region's header: the picture tagged with the region's id. */
    private static View plus(View v, String regionId) {
        if (v instanceof ImageView && regionId.equals(v.getTag(R.id.tag_first))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = plus(((ViewGroup) v).getChildAt(i), regionId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Fills the row editor that the form started, saves it and hands its answer back to the form. */
    private static void saveRow(StartDetailActivity form, String date, String days) throws Exception {
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        StartDetailSecondActivity editor = Robolectric.buildActivity(StartDetailSecondActivity.class, started).setup().get();
        List<EditText> edits = AppTests.shownEditTexts(editor);
        String[] values = {date, days};
        for (int i = 0; i < values.length; i++) {
            edits.get(i).requestFocus();
            edits.get(i).setText(values[i]);
        }
        AppTests.clickText(editor, "保存");
        shadowOf(form).receiveResult(started, shadowOf(editor).getResultCode(), null);
    }

    /** 发起请假's sub-form (请假明细): a row is added in the row editor, shown, then edited there; a second row shows under it. */
    @Test
    public void aSubFormRowIsAddedAndEdited() throws Exception {
        StartDetailActivity form = leaveFormWithARow();
        AppTests.awaitText(form, "3月4日");
        AppTests.clickText(form, "3月4日");
        saveRow(form, "3月5日", "1");
        AppTests.awaitText(form, "3月5日");
        assertNull(AppTests.viewWithText(form, "3月4日"));
        plus(form.getWindow().getDecorView(), "R6").performClick();
        saveRow(form, "3月6日", "2");
        AppTests.awaitText(form, "3月6日");
        int[] first = new int[2];
        int[] second = new int[2];
        AppTests.viewWithText(form, "3月5日").getLocationOnScreen(first);
        AppTests.viewWithText(form, "3月6日").getLocationOnScreen(second);
        assertTrue("the second row under the first", second[1] > first[1] && second[0] == first[0]);
    }

    /**
     * A start form with two sub-form regions (请假明细 and a second one, 出差明细, with a row template of
     * its own): a row added under each shows under its own region only, and the first region's plus and
     * row open its own row template.
     */
    @Test
    public void theRowsOfTwoSubFormsShowUnderTheirOwn() throws Exception {
        AppTests.mainTabs(mainTabs);
        StartDetailActivity form = (StartDetailActivity) AppTests.openAppOfCentre("发起请假");
        AppTests.awaitText(form, "请假明细");
        JSONObject second = null;
        for (Object region : JSON.parseObject(AppTests.server().service(PortalService.class).objectJson("startForms"))
                .getJSONObject("42").getJSONArray("tabs").getJSONObject(0).getJSONArray("regions")) {
            if ("R6".equals(((JSONObject) region).getString("RegionID"))) {
                second = (JSONObject) region;
            }
        }
        second.put("RegionID", "R7");
        second.getJSONObject("tableInfo").put("subFormId", "wf_chuchai_mx");
        second.getJSONObject("tableInfo").put("tableName", "出差明细");
        second.getJSONArray("fieldItems").getJSONObject(0).put("Name", "出差明细");
        second.getJSONObject("tableInfo").put("editRowTemplate", "wf_chuchai_mx_editrow");
        ContentValues template = new ContentValues();
        template.put("flow_id", "wf_chuchai_mx_editrow");
        template.put("tab_define_json", new FormExtensionDao(form).getTabInfo("wf_qingjia_mx_editrow").replace("请假明细", "出差明细"));
        template.put("update_time", "2024-03-01 08:00:00");
        DBCipherManager.getInstance(form).db.insert("vd_tab_define", null, template);
        InfoTab tab = form.mDocResultInfo.getResult().getTabs().get(0);
        List<InfoRegion> regions = new ArrayList<InfoRegion>(Arrays.asList(tab.regions));
        regions.add(second.toJavaObject(InfoRegion.class));
        tab.regions = regions.toArray(new InfoRegion[regions.size()]);
        Fragment page = form.getSupportFragmentManager().getFragments().get(0);
        form.getSupportFragmentManager().beginTransaction().detach(page).attach(page).commitNow();
        AppTests.awaitText(form, "出差明细");
        plus(form.getWindow().getDecorView(), "R6").performClick();
        assertEquals("请假明细", nextRowTemplate(form));
        saveRow(form, "3月4日", "2");
        plus(form.getWindow().getDecorView(), "R7").performClick();
        saveRow(form, "3月6日", "1");
        AppTests.awaitText(form, "3月6日");
        assertEquals(Arrays.asList(true, false), Arrays.asList(shows(rowsOf(form, "R6"), "3月4日"), shows(rowsOf(form, "R6"), "3月6日")));
        assertEquals(Arrays.asList(false, true), Arrays.asList(shows(rowsOf(form, "R7"), "3月4日"), shows(rowsOf(form, "R7"), "3月6日")));
        AppTests.clickText(form, "3月4日");
        assertEquals("请假明细", nextRowTemplate(form));
    }

    /** The name of the row template the row editor the form started last opens with. */
    private static String nextRowTemplate(StartDetailActivity form) {
        return JSON.parseObject(shadowOf(form).peekNextStartedActivityForResult().intent.getStringExtra("edit_json")).getString("tabName");
    }

    /** The rows shown under a sub-form region (the container its plus opens). */
    private static View rowsOf(StartDetailActivity form, String regionId) {
        return (View) plus(form.getWindow().getDecorView(), regionId).getTag(R.id.subEditView);
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<View>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * 发起请假, the screen turned (built again by the system) on the form and on the row editor: the form
     * still shows its fields, and a row filled in the editor after its turn comes back under 请假明细.
     */
    @Test
    public void theStartFormShowsAfterTheScreenTurns() throws Exception {
        AppTests.mainTabs(mainTabs);
        Intent open = ((StartDetailActivity) AppTests.openAppOfCentre("发起请假")).getIntent();
        ActivityController<StartDetailActivity> page = Robolectric.buildActivity(StartDetailActivity.class, open).setup();
        AppTests.awaitText(page.get(), "请假明细");
        page.recreate();
        AppTests.awaitText(page.get(), "请假明细");
        StartDetailActivity form = page.get();
        plus(form.getWindow().getDecorView(), "R6").performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        ActivityController<StartDetailSecondActivity> editor = Robolectric.buildActivity(StartDetailSecondActivity.class, started).setup();
        editor.recreate();
        List<EditText> edits = AppTests.shownEditTexts(editor.get());
        edits.get(0).requestFocus();
        edits.get(0).setText("3月4日");
        edits.get(1).requestFocus();
        edits.get(1).setText("2");
        AppTests.clickText(editor.get(), "保存");
        shadowOf(form).receiveResult(started, shadowOf(editor.get()).getResultCode(), null);
        AppTests.awaitText(form, "3月4日");
    }
}
