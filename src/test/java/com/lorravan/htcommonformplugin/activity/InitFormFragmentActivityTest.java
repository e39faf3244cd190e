package com.lorravan.htcommonformplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.gov.edu.emportal.R;
import com.lorravan.htcommonformplugin.fragment.GeneralFormMineListFragment;
import com.lorravan.htcommonformplugin.fragment.GeneralFormTodoListFragment;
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
public class InitFormFragmentActivityTest {

    @Test
    public void menuCodeTybdOpensTheToDoDoneAndFollowedForms() {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("app_id", "app-2");
        extras.put("Type", true);
        Intent intent = ClentAppUnit.getInstance(RuntimeEnvironment.getApplication()).getActivity(ApplicationAllEnum.TYBD, extras);
        assertEquals(InitFormFragmentActivity.class.getName(), intent.getComponent().getClassName());

        InitFormFragmentActivity activity = Robolectric.buildActivity(InitFormFragmentActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.daiban_viewpager_daiban);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof GeneralFormTodoListFragment);
        assertEquals("1", ((GeneralFormTodoListFragment) pages.getItem(1)).getArguments()
                .getString("com_commonform_plugin_selector_paramter_todoflag"));
        assertTrue(pages.getItem(2) instanceof GeneralFormMineListFragment);
    }
}
