package com.lorravan.htnativestartformplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditSubForm;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoRegion;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class StartDetailSecondActivityTest {

    /** The row template of a sub-form: one field, the amount. */
    private static String rowTemplate() {
        FieldItem amount = new FieldItem();
        amount.setKey("amount");
        amount.setName("金额");
        amount.setNameVisible(true);
        amount.setMode("0");
        amount.setInput("0");
        return template(amount);
    }

    private static String template(FieldItem amount) {
        InfoRegion region = new InfoRegion();
        region.setRegionID("r1");
        region.setFieldItems(new FieldItem[]{amount});
        InfoTab tab = new InfoTab();
        tab.tabId = "sub";
        tab.tabName = "明细";
        tab.regions = new InfoRegion[]{region};
        return JSON.toJSONString(tab);
    }

    private static StartDetailSecondActivity open(Intent intent) {
        StartDetailSecondActivity activity = Robolectric.buildActivity(StartDetailSecondActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TextView action(StartDetailSecondActivity activity, int index) {
        return (TextView) ((ViewGroup) activity.findViewById(R.id.layout_buttom)).getChildAt(index);
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void newRowIsSavedWithResult200() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartDetailSecondActivity.class)
                .putExtra("edit_json", rowTemplate()).putExtra("app_id", "app-1");
        StartDetailSecondActivity activity = open(intent);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout_buttom)).getChildCount());
        assertEquals("保存", action(activity, 0).getText().toString());

        action(activity, 0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("0", activity.editSubForm.getRows().get(0).getRowNo());
    }

    @Test
    public void aRequiredFieldLeftEmptyKeepsTheRowEditorOpen() {
        FieldItem amount = new FieldItem();
        amount.setKey("amount");
        amount.setName("金额");
        amount.setNameVisible(true);
        amount.setMode("1");
        amount.setInput("1");
        amount.setMaxLength(200);
        amount.setAlign("left");
        amount.setValue("");
        amount.setMustInput(true);
        PreferenceUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "张三", "emp-1", "oa-1", "张三", "d1", "办公室", 0, "g1", "zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartDetailSecondActivity.class)
                .putExtra("edit_json", template(amount)).putExtra("app_id", "app-1");
        StartDetailSecondActivity activity = open(intent);

        action(activity, 0).performClick();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void editedRowIsFilledInAndCanBeDeleted() {
        EditField amount = new EditField();
        amount.setKey("amount");
        amount.setValue("120");
        EditSubForm.Row row = new EditSubForm.Row();
        row.setEditFields(new ArrayList<EditField>(Collections.singletonList(amount)));
        EditSubForm.setCurrentSubFormEditRow(row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartDetailSecondActivity.class)
                .putExtra("edit_json", rowTemplate()).putExtra("app_id", "app-1")
                .putExtra("subtableclickflag", "subtableclickflag").putExtra("editrowtemplateexample", rowTemplate());
        StartDetailSecondActivity activity = open(intent);
        assertTrue(shows(activity.getWindow().getDecorView(), "120"));
        assertEquals("删除", action(activity, 1).getText().toString());

        action(activity, 1).performClick();

        assertEquals(400, shadowOf(activity).getResultCode());
        assertEquals("-1", activity.editSubForm.getRows().get(0).getRowNo());
    }
}
