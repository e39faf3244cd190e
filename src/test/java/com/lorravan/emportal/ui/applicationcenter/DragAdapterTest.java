package com.lorravan.emportal.ui.applicationcenter;

import static org.junit.Assert.assertEquals;

import com.lorravan.proxy.doman.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragAdapterTest {

    private static AppInfo app(long id) {
        AppInfo app = new AppInfo();
        app.setApp_id(id);
        return app;
    }

    private static String ids(List<AppInfo> apps) {
        StringBuilder sb = new StringBuilder();
        for (AppInfo app : apps) {
            sb.append(app.getApp_id());
        }
        return sb.toString();
    }

    @Test
    public void dragReordersTheSavedListAndDeleteTakesTheRightApp() {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (long id = 1; id <= 4; id++) {
            apps.add(app(id));
        }
        DragAdapter adapter = new DragAdapter(RuntimeEnvironment.getApplication(), apps);
        // dragging the first app behind the third: the list the app centre saves has the new order
        adapter.exchange(0, 2);
        assertEquals("2314", ids(apps));
        adapter.exchange(0, 9);
        assertEquals("2314", ids(apps));
        // the server's answer to a delete names the position the app had when it was tapped
        AppInfo four = apps.get(3);
        adapter.deletInfo(four, 1);
        assertEquals("231", ids(apps));
        assertEquals(3, adapter.getCount());
    }
}
