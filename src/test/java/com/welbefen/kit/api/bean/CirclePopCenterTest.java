package com.welbefen.kit.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.GroupMembersActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserGroupCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The circle's group switcher: "all", the identity's group categories and its own groups. */
@RunWith(RobolectricTestRunner.class)
public class CirclePopCenterTest {

    private static GroupPO group(int id, String name, boolean open, int order) {
        GroupPO group = new GroupPO();
        group.setId(id);
        group.setName(name);
        group.setPublic_group(open);
        group.setDisplay_order(order);
        AppDataCache.getInstance().saveGroup(group);
        return group;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theSwitcherListsCategoriesAndGroupsAndSendsTheChosenOne() {
        UserAccount user = KitFixture.signIn();
        group(12, "行政部", false, 0);
        group(13, "财务部", true, 0);
        GroupPO union = group(14, "工会", true, 5);
        UserGroupCategory departments = new UserGroupCategory();
        departments.setId(1);
        departments.setName("部门");
        departments.setGroups(new ArrayList<String>(Arrays.asList("13")));
        user.getCurrentIdentity().setDisplayGroupCategories(new ArrayList<UserGroupCategory>(Arrays.asList(departments)));
        // a group no longer in the cache is left out
        user.getCurrentIdentity().setDisplayGroups(new ArrayList<String>(Arrays.asList("12", "14", "99")));
        AppDataCache.getInstance().setUser(user);

        Activity circle = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> sent = new ArrayList<Message>();
        CirclePopCenter switcher = new CirclePopCenter(circle,
                LayoutInflater.from(circle).inflate(R.layout.mx_pop_work_circle, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switcher.setswitchPopHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        });
        switcher.init();
        switcher.show(circle.getWindow().getDecorView());

        ViewGroup rows = (ViewGroup) switcher.getContentView().findViewById(R.id.all_groups_layout);
        assertEquals(4, rows.getChildCount());
        assertEquals("全部", name(rows.getChildAt(0)));
        assertEquals("部门", ((TextView) rows.getChildAt(1).findViewById(R.id.groups_category_name)).getText().toString());
        assertEquals("财务部", name(((ViewGroup) rows.getChildAt(1).findViewById(R.id.catagory_groups_layout)).getChildAt(0)));
        // the identity's own groups by display order, a closed group with its lock
        assertEquals("工会", name(rows.getChildAt(2)));
        assertEquals("行政部", name(rows.getChildAt(3)));
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.lock).getVisibility());

        rows.getChildAt(2).performClick();
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(0).what);
        assertEquals(union.getId(), ((GroupPO) sent.get(0).obj).getId());
        assertEquals(0, sent.get(1).what);

        rows.getChildAt(3).findViewById(R.id.member_icon).performClick();
        ShadowActivity.IntentForResult members = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(GroupMembersActivity.class.getName(), members.intent.getComponent().getClassName());
        assertEquals(12, members.intent.getIntExtra("group_id", 0));
        assertEquals(10002, members.requestCode);
        assertFalse(switcher.isShowing());
    }
}
