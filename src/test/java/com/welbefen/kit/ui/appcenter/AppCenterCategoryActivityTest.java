package com.welbefen.kit.ui.appcenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;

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

    @Test
    public void aCategoryShowsItsOwnStoredAppsInFullRows() {
        KitFixture.signIn();
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication())
                .saveAppInfos(Arrays.asList(app(21, "请假"), app(22, "报销"), app(23, "会议室")));
        AppInfo category = new AppInfo();
        category.setType(0);
        category.setName("办公");
        category.setApps(new ArrayList<String>(Arrays.asList("21", "22")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCenterCategoryActivity.class);
        intent.putExtra(AppCenterCategoryActivity.INTER_CATEGORY_PAGE, category);

        AppCenterCategoryActivity screen = Robolectric.buildActivity(AppCenterCategoryActivity.class, intent).setup().get();
        assertEquals("办公", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        Adapter grid = ((AdapterView<?>) screen.findViewById(R.id.mx_gridview)).getAdapter();
        // two apps of the category and one empty cell that fills the row of three
        assertEquals(3, grid.getCount());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            AppInfo shown = (AppInfo) grid.getItem(i);
            names.add(shown.isPlaceHolder() ? "-" : shown.getName());
        }
        assertEquals(Arrays.asList("请假", "报销", "-"), names);
    }
}
