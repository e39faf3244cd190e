package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search box of 我的咨询: its button searches while there is text and cancels otherwise. */
@RunWith(RobolectricTestRunner.class)
public class AdvisorySeachActivityTest {

    @Test
    public void theButtonSearchesWithTextAndCancelsWithout() {
        AdvisorySeachActivity search = Robolectric.buildActivity(AdvisorySeachActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.advisory__search);
        TextView button = (TextView) search.findViewById(R.id.advisory_soso);
        assertEquals("取消", button.getText().toString());

        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请输入要咨询的名字", ShadowToast.getTextOfLatestToast());

        box.setText("学籍");
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        assertFalse(search.isFinishing());

        box.setText("");
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
    }
}
