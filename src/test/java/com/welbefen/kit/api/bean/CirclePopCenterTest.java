package com.welbefen.kit.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.WorkcircleSettingChangeNameActivity;
import com.welbefen.kit.internal.common.GroupMembersActivity;
import com.welbefen.kit.internal.contact.NewCircleChoiceContactsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.AppTests;
import standin.ServerApp;

/**
 * The circle's group switcher, shown by a tap on the header of lisi's 工作组 tab: "all" and his
 * groups; a new group with two people; one group's posts, then all; a group's members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CirclePopCenterTest {

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    /** The switcher, shown by a tap on the circle's header. */
    private static CirclePopCenter tapHeader(Activity circle) {
        ((ViewGroup) circle.findViewById(R.id.view_header)).getChildAt(0).performClick();
        CirclePopCenter switcher = MXUIEngine.getInstance().getCircleManager().getCirclePopCenter();
        assertTrue(switcher.isShowing());
        return switcher;
    }

    /** The switcher's row of this name. */
    private static View row(CirclePopCenter switcher, String name) {
        ViewGroup rows = (ViewGroup) switcher.getContentView().findViewById(R.id.all_groups_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(String.valueOf(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText()))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in the switcher");
    }

    @Test
    public void theHeaderShowsTheSwitcherWhichCreatesPicksAndOpensAGroup() throws Exception {
        ImTestSupport.freshKit();
        AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345")).get();
        Activity circle = AppTests.openTab("工作组");
        String mainPost = "智慧校园平台二期已上线";
        AppTests.await("the feed", () -> ImTestSupport.shows(circle, mainPost));
        TextView header = (TextView) circle.findViewById(R.id.view_header).findViewById(R.id.title_name);
        assertEquals("全部", header.getText().toString());

        tapHeader(circle).getContentView().findViewById(R.id.new_workcircle_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(circle).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(NewCircleChoiceContactsActivity.class, pick.intent).setup().get();
        AppTests.await("the people to pick", () -> ImTestSupport.shows(picker, "赵六"));
        ((EditText) picker.findViewById(R.id.new_group_name)).setText("教研组");
        AppTests.clickListItem(picker, "张三");
        AppTests.clickListItem(picker, "赵六");
        picker.findViewById(R.id.select_finish_btn).performClick();
        shadowOf(circle).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTests.await("the group created", () -> "已创建".equals(AppTests.toast()));

        // another member posts in the new group
        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        int group = -1;
        for (MXCircleGroup joined : MXUIEngine.getInstance().getCircleManager().getJoinedGroup().values()) {
            group = "教研组".equals(joined.getName()) ? joined.getGroupId() : group;
        }
        ImTestSupport.http("POST", "/api/v1/messages", token, "group_id=" + group + "&body=" + ImTestSupport.enc("周四集体备课"));

        row(tapHeader(circle), "教研组").performClick();
        AppTests.await("the group's post", () -> ImTestSupport.shows(circle, "周四集体备课"));
        assertFalse(ImTestSupport.shows(circle, mainPost));
        assertEquals("教研组", header.getText().toString());
        row(tapHeader(circle), "全部").performClick();
        AppTests.await("all posts", () -> ImTestSupport.shows(circle, mainPost) && ImTestSupport.shows(circle, "周四集体备课"));
        assertEquals("全部", header.getText().toString());

        row(tapHeader(circle), "教研组").findViewById(R.id.member_icon).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(10002, opened.requestCode);
        Activity members = Robolectric.buildActivity(GroupMembersActivity.class, opened.intent).setup().get();
        AppTests.await("the members", () -> ImTestSupport.shows(members, "张三") && ImTestSupport.shows(members, "赵六"));
        members.findViewById(R.id.group_rename).performClick();
        assertEquals(WorkcircleSettingChangeNameActivity.class.getName(),
                shadowOf(members).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
