package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.common.CommonSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Predicate;

import lorravan.com.componentlibrary.ComboBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** A workflow document's actions, field events and attachments against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class WorkFlowFormDetalActivityServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    static WorkFlowFormDetalActivity open(String docId, String kind, String title, String flowId) {
        return AppTests.open(WorkFlowFormDetalActivity.class, "app_id", "2", "DocId", docId, "Kind", kind,
                "DocTitle", title, "TodoFlag", "0", "flowId", flowId);
    }

    static WorkFlowFormDetalActivity openD5() {
        return open("D5", "SYS5", "2024年教师培训计划", "F5");
    }

    static JSONObject doc(String id) {
        for (Object o : AppTests.portal("docs")) {
            if (id.equals(((JSONObject) o).getString("docId"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no document " + id);
    }

    /**
     * From the to-do list with the app's floating action menu, 关注 follows the document and 取消关注
     * unfollows it with no opinion typed; 保存 keeps the values at the server (they come back when the
     * document opens again).
     */
    @Test
    public void followAndUnfollowThenSave() throws Exception {
        for (String action : new String[]{"关注", "取消关注"}) {
            InitWorkFlowFormActivity host = AppTests.open(InitWorkFlowFormActivity.class, "app_id", "2", "appShortName", "待办",
                    "com_workflow_mobileconfig_actionbutton_style", "1");
            AppTests.awaitText(host, "2024年教师培训计划");
            AppTests.clickListItem(host, "2024年教师培训计划");
            Intent open = awaitStarted("the document", i -> i.getComponent() != null
                    && i.getComponent().getClassName().equals(WorkFlowFormDetalActivity.class.getName()));
            WorkFlowFormDetalActivity page = Robolectric.buildActivity(WorkFlowFormDetalActivity.class, open).setup().get();
            AppTests.await("the floating menu", () -> page.findViewById(R.id.function).getVisibility() == View.VISIBLE);
            AppTests.click(page, R.id.function);
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ArrayList<View> found = new ArrayList<>();
            menu.findViewsWithText(found, action, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            AppTests.await("the " + action, page::isFinishing);
        }
        assertEquals("已取消关注", AppTests.toast());
        assertTrue(doc("D5").getJSONArray("_attention").isEmpty());
        WorkFlowFormDetalActivity detail = openD5();
        AppTests.awaitText(detail, "保存");
        EditText opinion = AppTests.shownEditTexts(detail).get(0);
        opinion.requestFocus();
        opinion.setText("拟同意");
        AppTests.clickText(detail, "保存");
        AppTests.await("the saving", detail::isFinishing);
        assertEquals("保存成功", AppTests.toast());
        WorkFlowFormDetalActivity again = openD5();
        AppTests.awaitText(again, "关注");
        assertEquals("拟同意", AppTests.shownEditTexts(again).get(0).getText().toString());
    }

    static ComboBox comboBox(View v) {
        if (v instanceof ComboBox) {
            return (ComboBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ComboBox found = comboBox(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A field with an event (紧急程度): choosing a value asks the server, which changes another field
     * (办理期限); saved, the document reads back with both.
     */
    @Test
    public void fieldEventChangesAnotherField() throws Exception {
        WorkFlowFormDetalActivity detail = openD5();
        AppTests.awaitText(detail, "5个工作日");
        comboBox(detail.getWindow().getDecorView()).findViewById(R.id.comboLinearlayout).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_listview);
        choices.performItemClick(null, 2, 2);
        AppTests.awaitText(detail, "当日办结");
        EditText opinion = AppTests.shownEditTexts(detail).get(0);
        opinion.requestFocus();
        opinion.setText("拟同意");
        AppTests.clickText(detail, "保存");
        AppTests.await("the saving", detail::isFinishing);
        AppTests.awaitText(openD5(), "当日办结");
    }

    /** The next activity the app starts whose intent passes the test (others are skipped). */
    static Intent awaitStarted(String what, Predicate<Intent> test) throws InterruptedException {
        final Intent[] found = new Intent[1];
        AppTests.await(what, () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (test.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** 附件: the server prepares an attachment, the app downloads and unpacks it and opens the file; a zip one is listed. */
    @Test
    public void downloadAttachments() throws Exception {
        WorkFlowFormDetalActivity detail = open("D1", "SYS1", "关于做好2024年春季开学安全工作的通知", "F1");
        AppTests.awaitText(detail, "开学安全检查表");
        AppTests.clickText(detail, "开学安全检查表");
        Intent view = awaitStarted("the opened attachment", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("text/plain", view.getType());
        File file = new File(CommonSettings.DEFAULT_ATTACHMENT_CACHE_FOLDER, "2/A10/A10.txt");
        assertEquals("检查项目,责任人,完成时间", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        AppTests.clickText(detail, "附件材料");
        Intent list = awaitStarted("the unpacked zip", i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(UnrarListView.class.getName()));
        AppTests.awaitText(Robolectric.buildActivity(UnrarListView.class, list).setup().get(), "附件材料.txt");
    }

    /** 附件: the row of a downloaded attachment, handed on by the list to the next one (as when it scrolls away), opens that one. */
    @Test
    public void aRowHandedOnOpensItsNewAttachment() throws Exception {
        WorkFlowFormDetalActivity detail = open("D1", "SYS1", "关于做好2024年春季开学安全工作的通知", "F1");
        AppTests.awaitText(detail, "开学安全检查表");
        AppTests.clickText(detail, "开学安全检查表");
        awaitStarted("the opened attachment", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        View first = AppTests.viewWithText(detail, "开学安全检查表");
        while (!(first.getParent() instanceof ListView)) {
            first = (View) first.getParent();
        }
        ListView list = (ListView) first.getParent();
        list.getAdapter().getView(list.getPositionForView(first) + 1, first, list).findViewById(R.id.rl_attachment_item).performClick();
        awaitStarted("the unpacked zip", i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(UnrarListView.class.getName()));
    }

    /**
     * 表单 and 流程 of a document, the screen turned (built again by the system): the form still shows the
     * document's fields and the flow its steps.
     */
    @Test
    public void theFlowShowsAfterTheScreenTurns() throws Exception {
        ActivityController<WorkFlowFormDetalActivity> page = Robolectric.buildActivity(WorkFlowFormDetalActivity.class,
                openD5().getIntent()).setup();
        AppTests.awaitText(page.get(), "拟稿  李四");
        AppTests.awaitText(page.get(), "办公室");
        page.recreate();
        AppTests.awaitText(page.get(), "拟稿  李四");
        AppTests.awaitText(page.get(), "办公室");
    }

    /** 流程 of a document opened with a flow id that is not its own: the server gives no flow, and the page says so. */
    @Test
    public void aFlowThatFailsSaysSo() throws Exception {
        AppTests.awaitText(open("D5", "SYS5", "2024年教师培训计划", "F1"), "流程信息获取失败");
    }
}
