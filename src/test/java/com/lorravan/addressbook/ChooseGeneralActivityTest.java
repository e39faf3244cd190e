package com.lorravan.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lorravan.api.BookInit;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.CallCheckAllUserListener;
import com.lorravan.myEnum.ChooseSystemBook;
import com.lorravan.myEnum.ChooseTreeHierarchy;
import com.lorravan.myEnum.ChooseWay;
import com.lorravan.myEnum.ChooseWayEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseGeneralActivityTest {

    private static SYS_User person(String id, String name) {
        SYS_User user = new SYS_User();
        user.setUserId(id);
        user.setFullName(name);
        return user;
    }

    @Test
    public void aFormPicksPeopleFromAGivenList() {
        final List<SYS_User> picked = new ArrayList<SYS_User>();
        ArrayList<SYS_User> offered = new ArrayList<SYS_User>();
        offered.add(person("1", "张三"));
        offered.add(person("2", "李四"));
        offered.add(person("3", "王五"));
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // the public picker API the form screens call
        BookInit.getInstance().setCallCheckUserListener(form, ChooseWayEnum.PEOPLECHOOSE, ChooseWay.SINGLE_CHOOSE,
                ChooseTreeHierarchy.TREE, ChooseSystemBook.SYSTEM, "选择审批人", false, offered,
                new CallCheckAllUserListener() {
                    @Override
                    public void checkAll(ArrayList<SYS_User> users, ArrayList<SYS_Department> departments) {
                        picked.addAll(users);
                    }
                });
        Intent started = shadowOf(form).getNextStartedActivity();
        ChooseGeneralActivity picker = Robolectric.buildActivity(ChooseGeneralActivity.class, started).setup().get();

        ListView list = (ListView) picker.findViewById(R.id.child_list);
        assertEquals(3, list.getAdapter().getCount());
        // one choice at a time: the second tap replaces the first (rows as laid out on screen)
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.getChildAt(1);
        View third = list.getChildAt(2);
        second.performClick();
        third.performClick();
        picker.findViewById(R.id.btn_choose_confirm).performClick();

        assertEquals(1, picked.size());
        assertEquals("王五", picked.get(0).getFullName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPickOutlivesTurningTheScreen() {
        final List<SYS_User> picked = new ArrayList<SYS_User>();
        ArrayList<SYS_User> offered = new ArrayList<SYS_User>();
        offered.add(person("1", "张三"));
        offered.add(person("2", "李四"));
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        BookInit.getInstance().setCallCheckUserListener(form, ChooseWayEnum.PEOPLECHOOSE, ChooseWay.SINGLE_CHOOSE,
                ChooseTreeHierarchy.TREE, ChooseSystemBook.SYSTEM, "选择审批人", false, offered,
                new CallCheckAllUserListener() {
                    @Override
                    public void checkAll(ArrayList<SYS_User> users, ArrayList<SYS_Department> departments) {
                        picked.addAll(users);
                    }
                });
        ActivityController<ChooseGeneralActivity> controller =
                Robolectric.buildActivity(ChooseGeneralActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) controller.get().findViewById(R.id.child_list)).getChildAt(1).performClick();
        ChooseGeneralActivity turned = controller.recreate().get();
        ListView list = (ListView) turned.findViewById(R.id.child_list);
        assertEquals(2, list.getAdapter().getCount());
        turned.findViewById(R.id.btn_choose_confirm).performClick();

        assertEquals(1, picked.size());
        assertEquals("李四", picked.get(0).getFullName());
    }
}
