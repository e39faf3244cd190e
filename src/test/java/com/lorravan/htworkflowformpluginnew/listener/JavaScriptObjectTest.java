package com.lorravan.htworkflowformpluginnew.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowInitUrlFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import lorravan.com.componentlibrary.R;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptObjectTest {

    private FragmentActivity activity;
    private WorkFlowInitUrlFragment fragment;
    private JavaScriptObject bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new WorkFlowInitUrlFragment("about:blank", "app-1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        bridge = new JavaScriptObject(activity, fragment);
    }

    private String lastScript() {
        ShadowLooper.idleMainLooper();
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    @Test
    public void pageRegistersTheBridgeAndGetsThePickedMonth() {
        assertTrue(shadowOf(fragment.webView).getJavascriptInterface(WorkFlowInitUrlFragment.BRIDGE_NAME)
                instanceof JavaScriptObject);

        bridge.getDateInfoMobile("303", "k1", "");
        ShadowLooper.idleMainLooper();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.btnOK).performClick();

        String script = lastScript();
        assertTrue(script, script.startsWith("javascript:getDateInfo("));
        JSONObject reply = JSON.parseObject(script.substring("javascript:getDateInfo(".length(), script.length() - 1));
        assertEquals("k1", reply.getString("key"));
        assertEquals("303", reply.getString("input"));
        assertTrue(reply.getString("dateInfo"), reply.getString("dateInfo").matches("\\d{4}-\\d{2}"));
    }

    @Test
    public void signatureRequestsAnswerWithTheUserOrRefuseOtherTypes() {
        bridge.getSignInfoMobile("2002", "k2");
        String script = lastScript();
        assertTrue(script, script.startsWith("javascript:getSignInfoZTwo(") && script.contains("\"key\":\"k2\""));

        bridge.getSignInfoMobile("9999", "k3");
        assertEquals("该类型不是意见类型", ShadowToast.getTextOfLatestToast());
    }
}
