package com.lorravan.proxy.activity;

import static com.lorravan.proxy.activity.IdentityFixture.await;
import static com.lorravan.proxy.activity.IdentityFixture.iam;
import static com.lorravan.proxy.activity.IdentityFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.doman.WoBanTitleKeyResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A company's agents and the matters each may handle, kept by the identity stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

    private String token;

    @Before
    public void start() throws Exception {
        IdentityFixture.server();
        token = IdentityFixture.company("shiyanxiaoxue", "Abc12345").getToken().getTokenSNO();
    }

    private static JSONArray agents() {
        return JSON.parseArray(iam().listJson("corps")).getJSONObject(0).getJSONArray("agents");
    }

    private static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else if (extras[i + 1] instanceof ArrayList) {
                intent.putExtra((String) extras[i], (ArrayList<?>) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen laid out as on a phone, so lists make their rows. */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theAgentListShowsTheCompanysAgentsAndDeletesOne() throws Exception {
        EDUAgentActivity a = open(EDUAgentActivity.class);
        ExpandableListView list = a.findViewById(R.id.edu_expandable_list_view);
        await("the agents", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(((TextView) adapter.getGroupView(i, true, null, list).findViewById(R.id.edu_tv_name)).getText().toString());
        }
        assertEquals("[李四, 王五]", names.toString());
        assertEquals("13800000002", ((TextView) adapter.getChildView(0, 0, true, null, list).findViewById(R.id.edu_content_phone)).getText().toString());

        adapter.getGroupView(1, true, null, list).findViewById(R.id.edu_tv_matter).performClick();
        assertEquals("the tapped agent's matters", "A1002", shadowOf(a).getNextStartedActivity().getStringExtra("accountId"));

        adapter.getGroupView(1, true, null, list).findViewById(R.id.edu_tv_delete).performClick();
        await("the agent to be deleted", () -> agents().size() == 1);
        await("the list to be reloaded", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("李四", agents().getJSONObject(0).getString("name"));
    }

    @Test
    public void aNewAgentIsCreatedUnderAFreeLoginName() throws Exception {
        EDUCreateAgentActivity a = open(EDUCreateAgentActivity.class, "tokenSNO", token);
        type(a, R.id.edu_agent_user_name, "syxx_lisi");
        type(a, R.id.edu_agent_user_pwd, "Agent123");
        type(a, R.id.edu_agent_phone, "13800000004");
        type(a, R.id.edu_agent_name, "赵六");
        type(a, R.id.edu_agent_sfz_number, "110101199001010004");
        type(a, R.id.edu_agent_sfz_start_time, "2018-01-01");
        type(a, R.id.edu_agent_sfz_end_time, "2038-01-01");
        type(a, R.id.edu_agent_authorization_start_time, "2026-01-01");
        type(a, R.id.edu_agent_authorization_end_time, "2026-12-31");
        a.findViewById(R.id.edu_create_agent_btn).performClick();
        IdentityFixture.await("the refusal", () -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("a login name in use is refused and the form stays", a.isFinishing());
        assertEquals(2, agents().size());

        type(a, R.id.edu_agent_user_name, "syxx_zhaoliu");
        a.findViewById(R.id.edu_create_agent_btn).performClick();
        await("the form to close", a::isFinishing);
        JSONObject agent = agents().getJSONObject(2);
        assertEquals("syxx_zhaoliu 赵六 13800000004 20260101 20261231",
                agent.getString("loginNo") + " " + agent.getString("name") + " " + agent.getString("mobile") + " "
                        + agent.getString("fromDate") + " " + agent.getString("toDate"));
        assertEquals("a new agent's id is new", 3, agents().stream().map(o -> ((JSONObject) o).getString("accountId")).distinct().count());
    }

    @Test
    public void anAgentsMattersAreListedAndOneIsDeleted() throws Exception {
        MatterDetailActivity a = open(MatterDetailActivity.class, "accountId", "A1001");
        await("the matters", () -> {
            layout(a);
            return rowShowing(a.getWindow().getDecorView(), "基础教育科") != null;
        });
        View row = rowShowing(a.getWindow().getDecorView(), "基础教育科");
        assertEquals("授权有效期: 20260301 至 20261231", ((TextView) row.findViewById(R.id.tv_validity_item)).getText().toString());

        row.findViewById(R.id.tv_delete_click).performClick();
        await("the matter to be deleted", () -> agents().getJSONObject(0).getJSONArray("tasks").size() == 1);
        assertEquals("办公室", agents().getJSONObject(0).getJSONArray("tasks").getJSONObject(0).getString("taskName"));
        await("the list to be reloaded", () -> {
            layout(a);
            return rowShowing(a.getWindow().getDecorView(), "基础教育科") == null;
        });
        assertEquals("授权有效期: 20260101 至 20261231", ((TextView) rowShowing(a.getWindow().getDecorView(), "办公室").findViewById(R.id.tv_validity_item)).getText().toString());
    }

    /** Departments of the portal's list (getDepartmentList) picked for 李四: one he holds gets the new period, one is new. */
    @Test
    public void mattersAreAddedAndTheirPeriodChanged() throws Exception {
        ArrayList<WoBanTitleKeyResult> data = new ArrayList<>();
        String[][] picked = {{"12", "基础教育科"}, {"13", "信息中心"}};
        for (String[] department : picked) {
            WoBanTitleKeyResult item = new WoBanTitleKeyResult();
            item.setDepartmentId(department[0]);
            item.setDepartmentName(department[1]);
            data.add(item);
        }
        String corpId = "C1001";
        EDUAddMatterDetailActivity add = open(EDUAddMatterDetailActivity.class, "data", data, "accountId", "A1001",
                "tokenSNO", token, "corpId", corpId, "update", false);
        type(add, R.id.edu_matter_authorization_start_time, "20260401");
        type(add, R.id.edu_matter_authorization_end_time, "20260930");
        add.findViewById(R.id.matter_submit).performClick();
        await("the matters to be saved", add::isFinishing);
        List<String> tasks = new ArrayList<>();
        for (Object o : agents().getJSONObject(0).getJSONArray("tasks")) {
            JSONObject task = (JSONObject) o;
            tasks.add(task.getString("taskCode") + " " + task.getString("taskName") + " " + task.getString("effStartTime") + " " + task.getString("effEndTime"));
        }
        assertEquals("[11 办公室 20260101 20261231, 12 基础教育科 20260401 20260930, 13 信息中心 20260401 20260930]", tasks.toString());

        EDUAddMatterDetailActivity edit = open(EDUAddMatterDetailActivity.class, "accountId", "A1001", "tokenSNO", token,
                "corpId", corpId, "taskCode", "13", "currentTitle", "信息中心", "update", true);
        type(edit, R.id.edu_matter_authorization_start_time, "20260501");
        type(edit, R.id.edu_matter_authorization_end_time, "20261031");
        edit.findViewById(R.id.matter_submit).performClick();
        await("the period to be changed", edit::isFinishing);
        JSONObject task = agents().getJSONObject(0).getJSONArray("tasks").getJSONObject(2);
        assertEquals("20260501 20261031", task.getString("effStartTime") + " " + task.getString("effEndTime"));
    }

    /** On a small screen, departments of 添加事项 picked one by one stay picked when the list is scrolled to the others. */
    @Test
    @Config(qualifiers = "h250dp")
    public void departmentsPickedOneByOneStayPickedWhenTheListIsScrolled() throws Exception {
        ProxyFixture.app(ProxyFixture.freshDatabase(), 30, "woban", "我要办", 1, "woban");
        EDUAddMatterActivity a = open(EDUAddMatterActivity.class, "accountId", "A1001", "tokenSNO", token, "corpId", "C1001");
        RecyclerView list = a.findViewById(R.id.rv_matter_add);
        await("the departments", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.iv_matter_add_item).performClick();
        }
        list.scrollBy(0, 1000);
        a.findViewById(R.id.btn_matter_complaint).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("the picks are kept, so the next screen opens", next);
        assertEquals(EDUAddMatterDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The list row (the nearest view holding a delete action) that shows this text. */
    private static View rowShowing(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View row = v;
            while (row.findViewById(R.id.tv_delete_click) == null) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
