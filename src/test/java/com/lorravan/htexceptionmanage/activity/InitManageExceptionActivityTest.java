package com.lorravan.htexceptionmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gov.edu.emportal.R;
import com.lorravan.htexceptionmanage.fragment.ManageExceptionTodoListFragment;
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
public class InitManageExceptionActivityTest {

    @Test
    public void menuCodeTxzxOpensTheAlertListAndBackCloses() {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("app_id", "app-3");
        extras.put("Type", true);
        Intent intent = ClentAppUnit.getInstance(RuntimeEnvironment.getApplication()).getActivity(ApplicationAllEnum.TXZX, extras);
        assertEquals(InitManageExceptionActivity.class.getName(), intent.getComponent().getClassName());

        InitManageExceptionActivity activity = Robolectric.buildActivity(InitManageExceptionActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_exception) instanceof ManageExceptionTodoListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_exception_person).getVisibility());
        activity.findViewById(R.id.btn_exception_person).performClick();
        assertTrue(activity.isFinishing());
    }
}
