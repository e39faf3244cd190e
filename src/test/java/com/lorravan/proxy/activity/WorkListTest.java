package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.ProxyFixture;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我要办: the work items of the departments and the search in them. */
@RunWith(RobolectricTestRunner.class)
public class WorkListTest {

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = ProxyFixture.freshDatabase();
        ProxyFixture.app(db, 50, "woban", "我要办", 0, "");
        ProxyFixture.version(db, 50, 5001, 1, "");
        ProxyFixture.signIn("zhangsan", "Abc12345");
    }

    private static Intent openRow(Activity activity, String text) {
        ProxyFixture.await(() -> ProxyFixture.viewWithText(activity, text) != null);
        ProxyFixture.rowOf(ProxyFixture.viewWithText(activity, text)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void aWorkOpensItsFormWithTheWorkListApp() {
        IWillDoActivity works = Robolectric.buildActivity(IWillDoActivity.class).setup().get();
        Intent form = openRow(works, "教师资格认定");
        assertEquals(WorkFlowFormDetalActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("W1", form.getStringExtra("DocId"));
        assertEquals("jszgrd", form.getStringExtra("ext2"));
        assertEquals("5001", form.getStringExtra("app_version_id"));

        works.findViewById(R.id.iv_search).performClick();
        assertEquals(WillDoSearchActivity.class.getName(), shadowOf(works).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchFindsWorksByTitle() {
        WillDoSearchActivity search = Robolectric.buildActivity(WillDoSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_view)).setText("学籍");
        search.findViewById(R.id.cancel).performClick();

        Intent form = openRow(search, "学籍转接申请");
        assertEquals("共1条搜索结果", ((TextView) search.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("W2", form.getStringExtra("DocId"));
    }
}
