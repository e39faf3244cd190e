package com.lorravan.htexceptionmanage.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htexceptionmanage.entity.AlertCountInfo;
import com.lorravan.htexceptionmanage.entity.ManageExceptionparameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ExceptionAngleUtilsServerTest {

    /** The count of the alerts not dealt with yet, for a badge. */
    @Test
    public void countOfOpenAlerts() throws Exception {
        AppTests.signIn();
        Context app = RuntimeEnvironment.getApplication();
        ManageExceptionparameter parameter = new ManageExceptionparameter();
        parameter.userId = OAConText.getInstance(app).UserID;
        parameter.appId = "9";
        final AlertCountInfo[] told = new AlertCountInfo[1];
        new ExceptionAngleUtils(app, parameter, info -> told[0] = info);
        AppTests.await("the count", () -> told[0] != null);
        int open = 0;
        for (Object o : JSON.parseArray(AppTests.userList("alerts", "10001"))) {
            open += ((JSONObject) o).getBooleanValue("_dealt") ? 0 : 1;
        }
        assertEquals(String.valueOf(open), told[0].getNoDealCount());
    }
}
