package com.lorravan.htcommonformplugin;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.htcommonformplugin.activity.GeneralFormChildActivity;
import com.lorravan.htcommonformplugin.activity.InitFormFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 通用表单 (forms part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CommonFormServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    /** A common form waiting for the user (its title and actions; the first commit draws no field rows), and its action done at the server. */
    @Test
    public void agreeToAForm() throws Exception {
        GeneralFormChildActivity form = AppTests.open(GeneralFormChildActivity.class, "app_id", "8", "form_id", "CF1");
        AppTests.awaitText(form, "办公用品申领（王五）");
        AppTests.clickText(form, "同意");
        AppTests.await("the action", form::isFinishing);
        assertEquals("操作成功", AppTests.toast());
        for (Object o : AppTests.portal("commonForms")) {
            JSONObject f = (JSONObject) o;
            if ("CF1".equals(f.getString("form_id"))) {
                assertEquals("[\"10001\"]", f.getJSONArray("_done").toJSONString());
            }
        }
    }

    /** The to-do list of common forms. */
    @Test
    public void toDoForms() throws Exception {
        AppTests.awaitText(AppTests.open(InitFormFragmentActivity.class, "app_id", "8"), "办公用品申领（王五）");
    }
}
