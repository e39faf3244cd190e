package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebMenusTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Message> received = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    };

    @Test
    public void pageOptionsLimitTheMoreMenuAndAChoiceReachesTheWebScreen() {
        SharePopMenu all = new SharePopMenu(activity, null);
        assertEquals(6, ((LinearLayout) all.getContentView().findViewById(R.id.web_menu_container)).getChildCount());

        SharePopMenu menu = new SharePopMenu(activity, "[\"copy_link\",\"collection\"]");
        menu.setHandler(handler);
        LinearLayout items = (LinearLayout) menu.getContentView().findViewById(R.id.web_menu_container);
        assertEquals(2, items.getChildCount());
        assertEquals("收藏", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals(6, received.get(0).what);
    }

    @Test
    public void fontMenuSendsTheChosenZoom() {
        BottomPopMenu menu = new BottomPopMenu(activity);
        menu.setHandler(handler);
        LinearLayout items = (LinearLayout) menu.getContentView().findViewById(R.id.web_menu_container);
        items.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, received.get(0).what);
        assertEquals("125", received.get(0).obj);
        assertFalse(menu.isShowing());
    }
}
