package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ImageView;

import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.ProxyFixture;
import com.welbefen.client.LoginActivity;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "我的": the hub and the lists of the signed-in user (favourites, footprints, Q&A). */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        db = ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        return next.getComponent().getClassName();
    }

    /** The hub's entries (the person entry shows a picture to tap) open their screens; on the open portal they ask for login. */
    @Test
    public void theHubOpensItsEntriesAndOnTheOpenPortalAsksForLogin() {
        EDGPersonAppInfoActivity hub = Robolectric.buildActivity(EDGPersonAppInfoActivity.class).setup().get();
        ImageView person = (ImageView) hub.findViewById(R.id.edg_img_person);
        assertNotNull("the person entry shows nothing", person.getDrawable());
        person.performClick();
        assertEquals(EDUPersonalInfoMationActivity.class.getName(), started(hub));
        hub.findViewById(R.id.edg_my_setting).performClick();
        assertEquals(MySettingActivity.class.getName(), started(hub));
        hub.findViewById(R.id.edg_my_collection).performClick();
        assertEquals(MyCollectionActivity.class.getName(), started(hub));

        ContentValues open = new ContentValues();
        open.put("portal_name", hub.getString(R.string.no_login_portal));
        db.update("emp_portal", open, "portal_id = ?", new String[]{ProxyFixture.PORTAL});
        EDGPersonAppInfoActivity guest = Robolectric.buildActivity(EDGPersonAppInfoActivity.class).setup().get();
        guest.findViewById(R.id.edg_my_collection).performClick();
        assertEquals(LoginActivity.class.getName(), started(guest));
    }

    @Test
    public void aFavouriteOpensItsForm() {
        Intent intent = new Intent(ProxyFixture.app(), MyCollectionActivity.class).putExtra("app_id", "38");
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(activity, "学籍转接申请") != null);

        ProxyFixture.rowOf(ProxyFixture.viewWithText(activity, "学籍转接申请")).findViewById(R.id.linear_layout).performClick();

        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkFlowFormDetalActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("FAV2", form.getStringExtra("DocId"));
        assertEquals("学籍转接申请", form.getStringExtra("DocTitle"));
    }

    @Test
    public void aFootprintOpensItsForm() {
        Intent intent = new Intent(ProxyFixture.app(), EDGMyFootView.class).putExtra("app_id", "38");
        EDGMyFootView activity = Robolectric.buildActivity(EDGMyFootView.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(activity, "教师资格认定") != null);

        ProxyFixture.rowOf(ProxyFixture.viewWithText(activity, "教师资格认定")).performClick();

        assertEquals(WorkFlowFormDetalActivity.class.getName(), started(activity));
    }

    @Test
    public void aCommonProblemShowsItsQuestionsAndLeadsToTheConsultationForm() {
        Intent intent = new Intent(ProxyFixture.app(), HTMIAskingHomeViewController.class).putExtra("app_id", "40");
        HTMIAskingHomeViewController home = Robolectric.buildActivity(HTMIAskingHomeViewController.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(home, "教师资格认定") != null);
        ProxyFixture.rowOf(ProxyFixture.viewWithText(home, "教师资格认定")).performClick();
        Intent sub = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(HTMIAskingSubHomeView.class.getName(), sub.getComponent().getClassName());
        assertEquals("M1", sub.getStringExtra("matterId"));

        HTMIAskingSubHomeView questions = Robolectric.buildActivity(HTMIAskingSubHomeView.class, sub).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(questions, "申请教师资格需要哪些材料？") != null);
        questions.findViewById(R.id.edg_consultation_btn).performClick();
        assertEquals(HTMIAskingDetailView.class.getName(), started(questions));
    }
}
