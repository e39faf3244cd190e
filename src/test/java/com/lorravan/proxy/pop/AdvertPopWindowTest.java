package com.lorravan.proxy.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The start-up advert: the main screen hands the portal's "app_advertise" app with its settings
 * to ClentAppUnit, which shows the advert's picture (fetched by its picture id) in a popup that
 * counts down and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertPopWindowTest {

    private Activity host;

    private void portalWithAdvert(String... config) throws Exception {
        SQLiteDatabase db = ProxyFixture.freshDatabase();
        ProxyFixture.app(db, 13, "app_advertise", "广告页", 0, "");
        ProxyFixture.version(db, 13, 1301, 1, "", config);
        ProxyFixture.signIn("zhangsan", "Abc12345");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As the main screen (ClientTabActivity.showAdvert) does once it is shown. */
    private void showAdvert() throws Exception {
        AppInfo advert = new AppliationCenterDao(host).getAppInfoByAppCode(ApplicationAllEnum.ADV_PAGE.compCode);
        assertNotNull(advert);
        advert.setView(host.getWindow().getDecorView());
        Map<String, Object> map = new HashMap<>();
        for (AppVersionConfig config : advert.getmAppVersion().getAppVersionConfigArrayList()) {
            map.put(config.getConfig_code(), config.getConfig_value());
        }
        ClentAppUnit.getInstance(host).setContext(host).setActivity(advert, map);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void theAdvertShowsItsPictureAndTextThenClosesAfterItsSeconds() throws Exception {
        portalWithAdvert("com_app_advertise_move_show", "1",
                "com_app_advertise_move_title", "欢迎使用教育政务服务门户",
                "com_app_advertise_move_content", "新学期政务服务指南已发布",
                "com_app_advertise_move_pic_default", "pic_advert",
                "com_app_advertise_move_jump", "0",
                "com_app_advertise_move_jump_second", "2",
                "com_app_advertise_move_dialog", "0");
        // the access token has expired meanwhile: the picture's request is answered after the refresh
        ProxyFixture.server().service(standin.portal.PortalService.class).expireAccessTokens();
        showAdvert();

        ProxyFixture.await(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        assertEquals("欢迎使用教育政务服务门户", text(popup, R.id.tv_advert_pop_title));
        assertEquals("新学期政务服务指南已发布", text(popup, R.id.tv_advert_pop_content));
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.rl_advert_pop_background).getVisibility());
        // no target: no detail button; no skip allowed: no close icon
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.bt_advert_pop_detail).getVisibility());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.iv_advert_pop_close).getVisibility());

        ProxyFixture.await(() -> !popup.isShowing());
        assertEquals("0s", text(popup, R.id.tv_advert_pop_time));
    }

    @Test
    public void aFullScreenAdvertCanBeSkippedAndItsLinkOpensInTheWebView() throws Exception {
        portalWithAdvert("com_app_advertise_move_show", "1",
                "com_app_advertise_move_pic_default", "pic_advert",
                "com_app_advertise_move_jump", "1",
                "com_app_advertise_move_jump_type", "0",
                "com_app_advertise_move_jump_url", "http://127.0.0.1/spring.html",
                "com_app_advertise_move_jump_second", "30",
                "com_app_advertise_move_dialog", "1");
        showAdvert();

        ProxyFixture.await(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.rl_advert).getVisibility());
        assertTrue(text(popup, R.id.tv_advert_time).endsWith("s 跳过"));

        popup.getContentView().findViewById(R.id.iv_advert).performClick();
        assertFalse(popup.isShowing());
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(com.lorravan.addressbook.InitWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/spring.html", web.getStringExtra("url"));
    }

    @Test
    public void anAdvertThatIsSwitchedOffShowsNothing() throws Exception {
        portalWithAdvert("com_app_advertise_move_show", "0",
                "com_app_advertise_move_pic_default", "pic_advert");
        showAdvert();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(latestPopup());
    }

    @Test
    public void anAdvertWhosePictureIsGoneShowsNothing() throws Exception {
        portalWithAdvert("com_app_advertise_move_show", "1",
                "com_app_advertise_move_pic_default", "pic_removed");
        showAdvert();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertNull(latestPopup());
    }
}
