package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.doman.AppInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Editing the common apps of the home page: moved between the grid and the pool, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class AddServiceActivityTest {

    private LorravanApplication app;

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = ProxyFixture.freshDatabase();
        ProxyFixture.app(db, 7, "com_filescenter", "资料库", 1, "com_filescenter");
        ProxyFixture.signIn("zhangsan", "Abc12345");
        app = (LorravanApplication) ProxyFixture.app();
    }

    @Test
    public void aRemovedAppGoesToThePoolAndComesBackFromTheServer() {
        AppInfo fawen = new AppInfo();
        fawen.setApp_id(7);
        fawen.setApp_name("资料库");
        ArrayList<AppInfo> common = new ArrayList<>();
        common.add(fawen);
        Intent intent = new Intent(app, AddServiceActivity.class).putExtra("appId", 36L).putExtra("applist", common);
        AddServiceActivity edit = Robolectric.buildActivity(AddServiceActivity.class, intent).setup().get();
        ProxyFixture.await(() -> StandInServer.current().calls().toString().contains("getremovedapp"));

        GridView grid = (GridView) edit.findViewById(R.id.gridview_common);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(((List<?>) app.readObject("UsersTemp")).isEmpty());
        edit.findViewById(R.id.tv_commit).performClick();
        assertEquals(102, shadowOf(edit).getResultCode());
        ProxyFixture.await(() -> StandInServer.current().calls().toString().contains("app/removeapp/1001/10001 200"));

        app.delFileData("UsersTemp");
        app.delFileData("Others");
        AddServiceActivity again = Robolectric.buildActivity(AddServiceActivity.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(again, "资料库") != null);
        GridView pool = (GridView) again.findViewById(R.id.gridview_more);
        // 资料库 with the five apps that the portal includes not at first
        assertEquals(6, pool.getAdapter().getCount());
    }

    /** Without network the pool is not loaded; back keeps no empty pool, so the next visit fetches it. */
    @Test
    public void aPoolThatFailedToLoadIsFetchedOnTheNextVisit() {
        Intent intent = new Intent(app, AddServiceActivity.class).putExtra("appId", 36L);
        String server = System.getProperty("emportal.server");
        System.setProperty("emportal.server", "http://127.0.0.1:1");
        try {
            AddServiceActivity offline = Robolectric.buildActivity(AddServiceActivity.class, intent).setup().get();
            ProxyFixture.await(() -> ProxyFixture.viewWithText(offline, offline.getString(R.string.empty_layout_error)) != null);
            offline.findViewById(R.id.back).performClick();
        } finally {
            System.setProperty("emportal.server", server);
        }

        AddServiceActivity again = Robolectric.buildActivity(AddServiceActivity.class, intent).setup().get();
        GridView pool = (GridView) again.findViewById(R.id.gridview_more);
        // the five apps that the portal includes not at first
        ProxyFixture.await(() -> pool.getAdapter() != null && pool.getAdapter().getCount() == 5);
    }
}
