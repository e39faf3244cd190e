package com.lorravan.emportal.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.lorravan.api.BookInit;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.emportal.R;
import com.lorravan.listener.CallbackMX;
import com.lorravan.proxy.dao.AppliationCenterDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSetTest {

    @Test
    public void choosingAStyleKeepsItAndHandsItToTheHost() {
        ApcUserdefinePortal portal = new ApcUserdefinePortal();
        BookInit.getInstance().setCrrentUserId("5");
        portal.user_id = "5";
        portal.portal_id = "p1";
        portal.using_home_style = 2;
        portal.using_font_style = 1;
        BookInit.getInstance().setmApcUserdefinePortal(portal);
        final String[] handed = new String[3];
        BookInit.getInstance().setmCallbackMX(new CallbackMX.DefaultCallBackMX() {
            @Override
            public void updatePortalSizeStyle(String home, String color, String font) {
                handed[0] = home;
                handed[1] = color;
                handed[2] = font;
            }
        });

        HomeSet screen = Robolectric.buildActivity(HomeSet.class).setup().get();
        // the style in use (2, 规则网格) is the one checked
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_home_style_grid)).isChecked());
        ((RadioButton) screen.findViewById(R.id.rb_home_style_metro)).performClick();

        assertEquals("1", handed[0]);
        assertEquals("1", handed[2]);
        // kept in the user's portal settings
        assertEquals(1, new AppliationCenterDao(screen).getUserDefinePortal("p1").using_home_style);
    }
}
