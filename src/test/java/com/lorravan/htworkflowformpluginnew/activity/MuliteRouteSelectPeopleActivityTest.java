package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.htworkflowformpluginnew.entity.RouteInfo;
import com.lorravan.htworkflowformpluginnew.entity.SelectRouteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import lorravan.com.componentlibrary.entity.AuthorInfo;

@RunWith(RobolectricTestRunner.class)
public class MuliteRouteSelectPeopleActivityTest {

    private static AuthorInfo author(String id, String name) {
        AuthorInfo a = new AuthorInfo();
        a.setUserId(id);
        a.setUserName(name);
        return a;
    }

    private static RouteInfo route(String id, String name, boolean allow, boolean free, AuthorInfo... authors) {
        RouteInfo r = new RouteInfo();
        r.routeID = id;
        r.routeName = name;
        r.isAllowSelectUser = allow;
        r.isFreeSelectUser = free;
        r.routeAuthors = new ArrayList<AuthorInfo>(Arrays.asList(authors));
        return r;
    }

    private MuliteRouteSelectPeopleActivity open(RouteInfo... routes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuliteRouteSelectPeopleActivity.class)
                .putExtra("ListRouteInfo", new ArrayList<RouteInfo>(Arrays.asList(routes)));
        return Robolectric.buildActivity(MuliteRouteSelectPeopleActivity.class, intent).setup().get();
    }

    @Test
    public void predefinedHandlersAreShownAndReturnedOnConfirm() {
        MuliteRouteSelectPeopleActivity activity = open(
                route("r1", "送办公室", true, false, author("u1", "张三"), author("u2", "李四")),
                route("r2", "办结", false, false));
        ListView list = (ListView) activity.findViewById(R.id.lv_mulite_route_select_people);
        // the handlers of a route stand in the line under it
        assertEquals(3, list.getAdapter().getCount());
        TextView handlers = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("张三 | 李四", handlers.getText().toString());

        activity.findViewById(R.id.bt_mulite_route_select_people).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<SelectRouteInfo> selected = (ArrayList<SelectRouteInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("SelectRoutes");
        assertEquals(1, selected.size());
        assertEquals("r1", selected.get(0).routeId);
        assertEquals(2, selected.get(0).routeAuthors.size());
    }

    @Test
    public void handlersClearedInThePickerAreNotSentBack() {
        MuliteRouteSelectPeopleActivity activity = open(route("r1", "送办公室", true, false, author("u1", "张三")));
        ListView list = (ListView) activity.findViewById(R.id.lv_mulite_route_select_people);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BookInit.getInstance().getCallCheckAllUserListener().checkAll(new ArrayList<SYS_User>(), new ArrayList<SYS_Department>());

        activity.findViewById(R.id.bt_mulite_route_select_people).performClick();

        @SuppressWarnings("unchecked")
        ArrayList<SelectRouteInfo> selected = (ArrayList<SelectRouteInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("SelectRoutes");
        assertEquals(0, selected.get(0).routeAuthors.size());
    }

    @Test
    public void freeRouteWithoutHandlersBlocksConfirm() {
        MuliteRouteSelectPeopleActivity activity = open(route("r1", "送审核", true, true));
        activity.findViewById(R.id.bt_mulite_route_select_people).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("您还有路由未选择人员，请检查后重试", ShadowToast.getTextOfLatestToast());
    }
}
