package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.util.PrivacyDetailActivity;
import com.tencent.smtt.sdk.WebView;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Screens whose page or answer the server gives: help manual, privacy policy, ratings. */
@RunWith(RobolectricTestRunner.class)
public class ServerPagesTest {

    private StandInServer server;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        db = ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
        server = StandInServer.current();
    }

    private static String page(Activity activity, int webView) {
        ProxyFixture.await(() -> ((WebView) activity.findViewById(webView)).getUrl() != null);
        return ((WebView) activity.findViewById(webView)).getUrl();
    }

    @Test
    public void theHelpManualAndThePrivacyPolicyAreThePagesTheServerNames() {
        UserManualActivity manual = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        assertTrue(page(manual, R.id.wv_webview).startsWith(server.url() + "/java/web/manual"));

        PrivacyDetailActivity privacy = Robolectric.buildActivity(PrivacyDetailActivity.class).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(page(privacy, R.id.wv_webview).startsWith(server.url() + "/java/web/privacy"));
    }

    @Test
    public void theSummaryEvaluationIsTheUsersRatingPage() {
        EDUSummaryEvaluation summary = Robolectric.buildActivity(EDUSummaryEvaluation.class).setup().get();
        assertEquals(server.url() + "/java/web/summary_appraise/10001", page(summary, R.id.web_tencent));
    }

    @Test
    public void ratingTheAppSendsTheStarsAndCloses() {
        ProxyFixture.app(db, 16, "016", "应用评价", 0, "");
        AppEvaluateActivity rate = Robolectric.buildActivity(AppEvaluateActivity.class).setup().get();
        android.view.View stars = rate.findViewById(R.id.ratingStar);
        stars.measure(0, 0);
        stars.layout(0, 0, stars.getMeasuredWidth(), stars.getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        assertEquals("满意", ((TextView) rate.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) rate.findViewById(R.id.et_evalute)).setText("办事方便");

        rate.findViewById(R.id.tv_commit).performClick();

        ProxyFixture.await(rate::isFinishing);
        assertTrue(server.calls().toString(), server.calls().toString().contains("edugov/my/appAppraise 200"));
    }
}
