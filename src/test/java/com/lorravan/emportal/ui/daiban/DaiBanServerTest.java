package com.lorravan.emportal.ui.daiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.ui.homepage.BinnerBitmapMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 待办 of the portal part (module grid, to-do, done, started and followed lists) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class DaiBanServerTest {

    private android.content.Intent mainTabs;

    @Before
    public void signIn() throws Exception {
        mainTabs = AppTests.signIn();
    }

    /**
     * 公文待办 of the app centre: zhangsan's lists of the workflow app its settings name, as the data
     * file holds them (to-do, done, started by him, followed) and the grid of its workflow modules;
     * its toolbar shows no button without an action.
     */
    @Test
    public void toDoDoneStartedFollowedAndModules() throws Exception {
        AppTests.mainTabs(mainTabs);
        DaiBanFragmentActivity activity = (DaiBanFragmentActivity) AppTests.openAppOfCentre("公文待办");
        AppTests.awaitText(activity, "2024年教师培训计划");
        AppTests.awaitText(activity, "张三请假申请（3天）");
        AppTests.awaitText(activity, "关于报送2024年教育统计数据的通知");
        assertTrue(AppTests.server().calls().contains("POST /base/GetMobileData/GetMySendFlowList 200"));
        assertTrue(AppTests.server().calls().contains("POST /base/GetMobileData/GetMyAttentionFlowList 200"));
        final GridView grid = (GridView) activity.findViewById(R.id.daiban_gridview_daibanlist);
        AppTests.await("the module grid", () -> captions(grid).contains("请假审批"));
        assertEquals("[发文管理, 收文管理, 请假审批]", captions(grid).toString());
        // each button the toolbar shows acts
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tv_daiban_title).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            assertTrue(v.toString(), !(v instanceof ImageView) || !v.isShown() || v.hasOnClickListeners());
        }
    }

    private static List<String> captions(GridView grid) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((BinnerBitmapMessage) adapter.getItem(i)).Caption);
        }
        return out;
    }
}
