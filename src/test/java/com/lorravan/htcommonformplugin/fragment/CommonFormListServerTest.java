package com.lorravan.htcommonformplugin.fragment;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.gov.edu.emportal.R;
import com.lorravan.htcommonformplugin.activity.InitFormFragmentActivity;
import com.lorravan.htcommonformplugin.entity.CommonFormResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** The done and followed pages of the common-form host against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CommonFormListServerTest {

    /** The titles of the forms a page lists now. */
    static String shown(Fragment page) {
        ListView list = (ListView) page.getView().findViewById(R.id.lv_workflow_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            out.append(((CommonFormResult) list.getItemAtPosition(i)).getTitle()).append('|');
        }
        return out.toString();
    }

    /** 已办 holds the forms the user handled, 关注 those he follows; the waiting one is on neither. */
    @Test
    public void doneAndFollowedForms() throws Exception {
        AppTests.signIn();
        InitFormFragmentActivity host = AppTests.open(InitFormFragmentActivity.class, "app_id", "8");
        Fragment done = null;
        Fragment followed = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof GeneralFormMineListFragment) {
                followed = f;
            } else if (f instanceof GeneralFormTodoListFragment
                    && "1".equals(f.getArguments().getString("com_commonform_plugin_selector_paramter_todoflag"))) {
                done = f;
            }
        }
        final Fragment donePage = done;
        final Fragment followedPage = followed;
        AppTests.await("the done forms", () -> shown(donePage).contains("会议室预约（李四）"));
        AppTests.await("the followed forms", () -> shown(followedPage).contains("会议室预约（李四）"));
        assertFalse(shown(donePage).contains("办公用品申领（王五）"));
        assertFalse(shown(followedPage).contains("办公用品申领（王五）"));
    }
}
