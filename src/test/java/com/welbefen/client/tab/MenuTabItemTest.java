package com.welbefen.client.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTabItemTest {

    private static int visibleMarkers(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                count += visibleMarkers((ViewGroup) child);
            } else if (child.getVisibility() == View.VISIBLE && child.getBackground() != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void tabKeepsItsOwnAppAndTagAndShowsMarkers() {
        AppInfo todo = new AppInfo();
        todo.setApp_id(11);
        ApplicationAllEnum.DB.mAppInfo = todo;
        MenuTabItem tab = new MenuTabItem(RuntimeEnvironment.getApplication(), ApplicationAllEnum.DB);
        // the enum constant is shared: a later lookup replaces its app, not the tab's
        AppInfo other = new AppInfo();
        other.setApp_id(12);
        ApplicationAllEnum.DB.mAppInfo = other;
        assertSame(todo, tab.getmAppInfo());
        assertSame(ApplicationAllEnum.DB, tab.getButtomEnum());
        MenuTabItem second = new MenuTabItem(RuntimeEnvironment.getApplication(), ApplicationAllEnum.DB);
        assertNotEquals(tab.getTag(), second.getTag());

        assertEquals(0, visibleMarkers(tab));
        tab.showMarker();
        tab.showNumberMarker(120);
        assertEquals(2, visibleMarkers(tab));
        tab.hideMarker();
        tab.hideNumberMarker();
        assertEquals(0, visibleMarkers(tab));
    }
}
