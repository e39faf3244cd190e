package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

/** A form field of type 504/505/506: pick a value of the server's dictionary; picks are remembered. */
@RunWith(RobolectricTestRunner.class)
public class DictionarySearchTest {

    private final List<Dics> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
        ComponentInit.getInstance().setAppId("60");
        BookInit.getInstance().setmISearchResult(picked::add);
    }

    @Test
    public void aPickedSchoolGoesBackToTheFormAndIntoTheHistory() {
        Intent intent = new Intent(ProxyFixture.app(), FormSkip504_505_506.class)
                .putExtra("key", "SCHOOL").putExtra("fieldName", "school");
        FormSkip504_505_506 search = Robolectric.buildActivity(FormSkip504_505_506.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(search, "示范市第二中学") != null);

        ((EditText) search.findViewById(R.id.sv_search)).setText("实验");
        search.findViewById(R.id.tv_soso).performClick();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(search, "示范市第二中学") == null
                && ProxyFixture.viewWithText(search, "示范市实验小学") != null);
        ProxyFixture.rowOf(ProxyFixture.viewWithText(search, "示范市实验小学")).performClick();

        assertTrue(search.isFinishing());
        assertEquals("SC2", picked.get(0).id);
        List<Dics> history = new MobileSearchDao(search).getListSearch("60", "school");
        assertEquals("示范市实验小学", history.get(0).name);
    }
}
