package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class OpinionInputActivityServerTest {

    /** A long press deletes a common opinion at the server; the list is loaded again without it. */
    @Test
    public void deleteACommonOpinion() throws Exception {
        AppTests.signIn();
        OpinionInputActivity activity = AppTests.open(OpinionInputActivity.class, "app_id", "2");
        AppTests.awaitText(activity, "请按规定办理");
        ListView list = (ListView) activity.findViewById(R.id.lv_opinion_common);
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("请按规定办理".equals(list.getItemAtPosition(i))) {
                position = i;
            }
        }
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AppTests.await("the deletion", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                if ("请按规定办理".equals(list.getItemAtPosition(i))) {
                    return false;
                }
            }
            return list.getCount() > 0;
        });
        assertFalse(AppTests.server().service(standin.portal.PortalService.class).objectJson("options").contains("请按规定办理"));
    }
}
