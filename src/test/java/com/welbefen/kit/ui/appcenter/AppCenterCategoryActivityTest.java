package com.welbefen.kit.ui.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCenterCategoryActivityTest {

    private static AppInfo app(int oid, String name) {
        AppInfo app = new AppInfo();
        app.setOid(oid);
        app.setApp_id("app" + oid);
        app.setName(name);
        app.setType(3);
        app.setCurrent_user_id(KitFixture.IDENTITY_ID);
        return app;
    }

    /** The screen of the category 办公, of the apps 21 and 22. */
    private static AppCenterCategoryActivity officeCategory() {
        AppInfo category = new AppInfo();
        category.setType(0);
        category.setName("办公");
        category.setApps(new ArrayList<String>(Arrays.asList("21", "22")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCenterCategoryActivity.class);
        intent.putExtra(AppCenterCategoryActivity.INTER_CATEGORY_PAGE, category);
        return Robolectric.buildActivity(AppCenterCategoryActivity.class, intent).setup().get();
    }

    /** The names the grid of the screen shows, "-" for an empty cell. */
    private static List<String> names(android.app.Activity screen) {
        Adapter grid = ((AdapterView<?>) screen.findViewById(R.id.mx_gridview)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            AppInfo shown = (AppInfo) grid.getItem(i);
            names.add(shown.isPlaceHolder() ? "-" : shown.getName());
        }
        return names;
    }

    @Test
    public void aCategoryShowsItsOwnStoredAppsInFullRows() {
        KitFixture.signIn();
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication())
                .saveAppInfos(Arrays.asList(app(21, "请假"), app(22, "报销"), app(23, "会议室")));
        AppCenterCategoryActivity screen = officeCategory();
        assertEquals("办公", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // two apps of the category and one empty cell that fills the row of three
        assertEquals(Arrays.asList("请假", "报销", "-"), names(screen));
    }

    /** An app installed (as the app's detail screen reports it) after a category was opened shows in the app centre's grid, not in the category's. */
    @Test
    public void anAppInstalledAfterACategoryOpenedShowsInTheAppCentre() {
        KitFixture.signIn();
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveAppInfos(Arrays.asList(app(21, "请假"), app(22, "报销")));
        MXAppCenterActivity centre = Robolectric.buildActivity(MXAppCenterActivity.class).setup().get();
        AppCenterCategoryActivity screen = officeCategory();

        AppInfo installed = app(24, "会议室");
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveAppInfos(Arrays.asList(installed));
        AppCenterController.getInstance().getOnAppInstallListener().onInstall(installed);
        assertTrue(names(centre).toString(), names(centre).contains("会议室"));
        assertEquals(Arrays.asList("请假", "报销", "-"), names(screen));
    }
}
