package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpinionInputActivityTest {

    private OpinionInputActivity open(String textValue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionInputActivity.class)
                .putExtra("app_id", "app-1").putExtra("is2004", true).putExtra("textValue", textValue);
        return Robolectric.buildActivity(OpinionInputActivity.class, intent).setup().get();
    }

    @Test
    public void writtenOpinionIsReturnedAsOption() {
        OpinionInputActivity activity = open("同意");
        EditText input = (EditText) activity.findViewById(R.id.et_opinion_input);
        assertEquals("同意", input.getText().toString());
        input.setText("  同意，请办理  ");

        activity.findViewById(R.id.btn_opinion_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("同意，请办理", shadowOf(activity).getResultIntent().getStringExtra("option"));
    }

    @Test
    public void emptyOpinionIsRefused() {
        OpinionInputActivity activity = open(null);
        activity.findViewById(R.id.btn_opinion_ok).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
    }
}
