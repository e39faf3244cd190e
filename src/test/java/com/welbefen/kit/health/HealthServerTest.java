package com.welbefen.kit.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.DateHelper;
import com.welbefen.kit.HealthPreferences;
import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.R;
import com.welbefen.kit.health.service.SensorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;
import standin.StandInServer;

/** The health app of an IM user against the stand-in IM server: rankings, praises, a colleague's page, the step upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class HealthServerTest {

    @Before
    public void signIn() {
        ImTestSupport.freshKit();
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
    }

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    private static Activity rankings() {
        Activity rankings = Robolectric.buildActivity(RankingsActivity.class).setup().get();
        assertTrue(StandInServer.current().calls() + ImTestSupport.texts(rankings),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(rankings, "12005")));
        return rankings;
    }

    /** The rankings show the colleagues' steps, and a praise counts on the colleague's row. */
    @Test
    public void rankingsShowTheColleaguesStepsAndCountAPraise() {
        Activity rankings = rankings();
        AppTests.clickInRow(rankings, "12005", R.id.mx_health_rankings_item_praise_layout);
        android.view.View row = AppTests.viewWithText(rankings, "12005");
        while (row.findViewById(R.id.mx_health_rankings_item_praise_num) == null) {
            row = (android.view.View) row.getParent();
        }
        final TextView count = (TextView) row.findViewById(R.id.mx_health_rankings_item_praise_num);
        assertTrue(count.getText().toString(), ImTestSupport.idleUntil(() -> "1".contentEquals(count.getText())));
    }

    /** A colleague's row opens his page with his steps of the day. */
    @Test
    public void aColleaguesPageShowsHisSteps() {
        Activity rankings = rankings();
        AppTests.clickText(rankings, "12005");
        Intent page = Shadows.shadowOf(rankings).getNextStartedActivity();
        Activity colleague = Robolectric.buildActivity(MainPageActivity.class, page).setup().get();
        assertTrue(ImTestSupport.texts(colleague), ImTestSupport.idleUntil(() -> ImTestSupport.shows(colleague, "12005")));
    }

    /** The pedometer uploads the steps of the day, which the colleagues' rankings then show. */
    @Test
    public void thePedometerUploadsTodaysSteps() throws Exception {
        int me = com.welbefen.kit.api.MXAPI.getInstance(ImTestSupport.app()).currentUser().getId();
        new HealthPreferences(ImTestSupport.app()).putBoolean("health_install" + me, true);
        new HealthPreferences(ImTestSupport.app()).putString("health_sp_today_step" + me, DateHelper.today() + ",4321");
        Robolectric.buildService(SensorService.class).create().startCommand(0, 1);
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() -> StandInServer.current().calls()
                .contains("POST /im/api/app/running_man/step/4321 200")));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        String ranking = ImTestSupport.http("GET", "/api/v1/health/rankings/" + DateHelper.today(), token, null);
        assertTrue(ranking, JSONObject.parseObject(ranking).getJSONArray("ranking").toJSONString().contains("\"step_count\":4321"));
    }
}
