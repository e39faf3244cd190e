package lorravan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoRegion;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.formlibrary.R;

@RunWith(RobolectricTestRunner.class)
public class FormContainerViewTest {

    private static FieldItem field(String key, String name, String value, String mode, String input, boolean must) {
        FieldItem item = new FieldItem();
        item.setKey(key);
        item.setName(name);
        item.setNameVisible(true);
        item.setValue(value);
        item.setMode(mode);
        item.setInput(input);
        item.setMustInput(must);
        item.setFormKey("form-1");
        return item;
    }

    private static TextView find(View view, String textOrHint) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (textOrHint.equals(tv.getText().toString()) || (tv.getHint() != null && textOrHint.equals(tv.getHint().toString()))) {
                return tv;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), textOrHint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabIsRenderedAndAChosenDateIsRecorded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.saveUserInfo(activity, "张三", "emp-1", "oa-1", "张三", "d1", "办公室", 0, "g1", "zhangsan");
        FormContainerView form = new FormContainerView(activity);
        activity.setContentView(form);
        InfoRegion region = new InfoRegion();
        region.setRegionID("r1");
        region.setFieldItems(new FieldItem[]{field("applicant", "申请人", "张三", "0", "0", false),
                field("startMonth", "开始月份", "", "1", "303", true)});
        InfoTab tab = new InfoTab();
        tab.tabId = "t1";
        tab.dataId = "data-1";
        tab.regions = new InfoRegion[]{region};
        DocResultInfo doc = new DocResultInfo();
        List<EditField> edits = doc.getResult().getEditFields();
        EditFieldList.getInstance().Clear();
        form.setFormMap(new HashMap<String, Object>());

        form.initData(tab, doc, null, edits, new HashMap<String, Object>(), "0", 0, 0, null);

        assertNotNull(find(form, "张三"));
        TextView date = find(form, "（必填）");
        assertNotNull(date);
        assertEquals(1, EditFieldList.getInstance().getList().size());
        assertEquals("startMonth", EditFieldList.getInstance().getList().get(0).getKey());

        date.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btnOK).performClick();

        assertTrue(date.getText().toString(), date.getText().toString().matches("\\d{4}-\\d{2}"));
        assertEquals(1, edits.size());
        assertEquals("startMonth", edits.get(0).getKey());
        assertEquals(date.getText().toString(), edits.get(0).getValue());
        assertEquals("data-1", edits.get(0).getDataId());
        assertEquals(date.getText().toString(), EditFieldList.getInstance().getList().get(0).getValue());
    }

    @Test
    public void aClosedSectionOpensAndClosesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FormContainerView form = new FormContainerView(activity);
        activity.setContentView(form);
        InfoRegion head = new InfoRegion();
        head.setRegionID("h");
        head.setIsSplitRegion(true);
        head.setSplitAction(1);
        head.setFieldItems(new FieldItem[]{field("section", "基本信息", "", "0", "0", false)});
        InfoRegion child = new InfoRegion();
        child.setRegionID("c");
        child.setParentRegionID("h");
        child.setFieldItems(new FieldItem[]{field("applicant", "申请人", "张三", "0", "0", false)});
        InfoRegion other = new InfoRegion();
        other.setRegionID("o");
        other.setFieldItems(new FieldItem[]{field("note", "备注", "无", "0", "0", false)});
        InfoTab tab = new InfoTab();
        tab.tabId = "t1";
        tab.dataId = "data-1";
        tab.regions = new InfoRegion[]{head, child, other};
        DocResultInfo doc = new DocResultInfo();
        EditFieldList.getInstance().Clear();

        form.initData(tab, doc, null, doc.getResult().getEditFields(), new HashMap<String, Object>(), "0", 0, 0, null);

        View header = form.getChildAt(head.getViewIndex());
        View section = form.getChildAt(child.getViewIndex());
        assertEquals(View.GONE, section.getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
        header.performClick();
        assertEquals(View.GONE, section.getVisibility());
        assertEquals(View.VISIBLE, form.getChildAt(other.getViewIndex()).getVisibility());
    }

    /** The form of one field, shown on the activity. */
    private static FormContainerView showOneField(Activity activity, FieldItem item) {
        FormContainerView form = new FormContainerView(activity);
        activity.setContentView(form);
        InfoRegion region = new InfoRegion();
        region.setRegionID("r1");
        region.setFieldItems(new FieldItem[]{item});
        InfoTab tab = new InfoTab();
        tab.tabId = "t1";
        tab.dataId = "data-1";
        tab.regions = new InfoRegion[]{region};
        DocResultInfo doc = new DocResultInfo();
        EditFieldList.getInstance().Clear();

        form.initData(tab, doc, null, doc.getResult().getEditFields(), new HashMap<String, Object>(), "0", 0, 0, null);
        return form;
    }

    @Test
    public void aSliderWithoutAValueOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FormContainerView form = showOneField(activity, field("progress", "进度", "", "1", "8001", false));

        assertNotNull(form.findViewById(R.id.sbp_interval_control));
    }

    /** A form screen with a position row (7001), once closed, is not kept. */
    @Test
    public void aClosedScreenWithAPositionRowIsNotKept() {
        WeakReference<Activity> screen = screenWithAPositionRow();
        for (int i = 0; i < 20 && screen.get() != null; i++) {
            System.gc();
            System.runFinalization();
        }
        assertNull(screen.get());
    }

    /** A screen showing a form with a position row, built and closed here so that no local keeps it. */
    private static WeakReference<Activity> screenWithAPositionRow() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(find(showOneField(screen.get(), field("position", "位置", "", "1", "7001", false)), "点击获取位置"));
        screen.pause().stop().destroy();
        return new WeakReference<Activity>(screen.get());
    }
}
