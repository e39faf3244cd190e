package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.AppTests;
import standin.ServerApp;

/**
 * The search of 我的咨询 against the stand-in portal server: the keyword finds the user's advisories
 * whose title holds it; its button searches while there is text and cancels otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AdvisorySeachActivityTest {

    @Test
    public void theKeywordFindsTheAdvisoriesAndTheButtonCancelsWithout() throws Exception {
        AppTests.signIn();
        MyAdvisoryActivity mine = AppTests.open(MyAdvisoryActivity.class, "app_id", "33");
        AppTests.click(mine, R.id.btn_navigationbar_search);
        AdvisorySeachActivity search = Robolectric.buildActivity(AdvisorySeachActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText box = (EditText) search.findViewById(R.id.advisory__search);
        TextView button = (TextView) search.findViewById(R.id.advisory_soso);
        assertEquals("取消", button.getText().toString());
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请输入要咨询的名字", ShadowToast.getTextOfLatestToast());
        AppTests.awaitText(search, "教师资格证书何时可以领取");

        box.setText("入学");
        button.performClick();
        AppTests.await("no advisory on 入学", () -> !AppTests.texts(search).contains("教师资格证书何时可以领取"));
        box.setText("证书");
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        AppTests.awaitText(search, "教师资格证书何时可以领取");
        assertFalse(search.isFinishing());

        box.setText("");
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
    }
}
