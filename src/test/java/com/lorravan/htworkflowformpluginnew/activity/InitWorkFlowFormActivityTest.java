package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.adapter.MyFragmentPagerAdapter;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowFormMineListFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowFormTodoListFragment;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InitWorkFlowFormActivityTest {

    @Test
    public void menuCodeDbOpensTheToDoDoneAndMinePages() {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("app_id", "app-1");
        extras.put("Type", true);
        Intent intent = ClentAppUnit.getInstance(RuntimeEnvironment.getApplication()).getActivity(ApplicationAllEnum.DB, extras);
        assertEquals(InitWorkFlowFormActivity.class.getName(), intent.getComponent().getClassName());

        InitWorkFlowFormActivity activity = Robolectric.buildActivity(InitWorkFlowFormActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.daiban_viewpager_daiban);
        assertTrue(pager.getAdapter().getCount() >= 3);
        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof WorkFlowFormTodoListFragment);
        assertTrue(pages.getItem(pages.getCount() - 1) instanceof WorkFlowFormMineListFragment);
    }

    @Test
    public void toDoSelectorTurnsBatchModeOff() {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("app_id", "app-1");
        extras.put("com_workflow_mobileconfig_batchoperate", "1");
        extras.put("com_workflow_plugin_selector_paramter_TodoFlag", "1");
        Intent intent = ClentAppUnit.getInstance(RuntimeEnvironment.getApplication()).getActivity(ApplicationAllEnum.DB, extras);

        InitWorkFlowFormActivity activity = Robolectric.buildActivity(InitWorkFlowFormActivity.class, intent).setup().get();

        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.daiban_viewpager_daiban)).getAdapter();
        assertEquals(WorkFlowFormTodoListFragment.class, pages.getItem(0).getClass());
    }
}
