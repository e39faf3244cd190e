package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.dao.MobileSearchDao;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.Dics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A dictionary field of a form (type 514): search the server's values, keep the picks as history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final List<Dics> picked = new ArrayList<>();
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
        ComponentInit.getInstance().setAppId("60");
        BookInit.getInstance().setmISearchResult(picked::add);
        MobileSearchDao history = new MobileSearchDao(ProxyFixture.app());
        history.saveSearch(dic("SC1", "示范市第一中学"), "60", "school");
        history.saveSearch(dic("SC3", "示范市第二中学"), "60", "school");
        Intent intent = new Intent(ProxyFixture.app(), SearchActivity.class).putExtra("fieldName", "school").putExtra("maxLength", 4);
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static Dics dic(String id, String name) {
        Dics dic = new Dics();
        dic.id = id;
        dic.name = name;
        dic.value = id;
        return dic;
    }

    @Test
    public void aFoundValueGoesBackToTheFormAndIntoTheHistory() {
        assertTrue(ProxyFixture.viewWithText(search, "示范市第一中学") != null);
        EditText box = (EditText) search.findViewById(R.id.sv_search);
        box.setText("实验小学校");
        assertEquals("实验小学", box.getText().toString());
        search.findViewById(R.id.tv_soso).performClick();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(search, "示范市实验小学") != null
                && ProxyFixture.viewWithText(search, "示范市第一中学") == null);

        ListView list = (ListView) search.findViewById(R.id.lv_serach);
        list.performItemClick(ProxyFixture.rowOf(ProxyFixture.viewWithText(search, "示范市实验小学")), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals("SC2", picked.get(0).id);
        assertEquals(3, new MobileSearchDao(search).getListSearch("60", "school").size());
    }

    @Test
    public void historyEntriesAreDeletedOneByOneOrAllAtOnce() {
        ProxyFixture.rowOf(ProxyFixture.viewWithText(search, "示范市第一中学")).findViewById(R.id.iv_search_delete).performClick();
        assertNull(ProxyFixture.viewWithText(search, "示范市第一中学"));
        assertEquals(1, new MobileSearchDao(search).getListSearch("60", "school").size());

        search.findViewById(R.id.tv_remove).performClick();
        assertNull(ProxyFixture.viewWithText(search, "示范市第二中学"));
        assertTrue(new MobileSearchDao(search).getListSearch("60", "school").isEmpty());
        assertTrue(ProxyFixture.viewWithText(search, "当前数据为空，请搜索！") != null);
    }
}
