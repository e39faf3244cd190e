package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.dao.MobileSearchDao;

import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.Dics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/**
 * A form field of type 504/505/506 (报送学校 of a document waiting for zhangsan): a value of the
 * server's dictionary is searched, picked into the field and kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class DictionarySearchTest {

    @Test
    public void aPickedSchoolGoesBackToTheFormAndIntoTheHistory() throws Exception {
        Activity detail = AppTests.openToDo("关于报送2024年教育统计数据的通知");
        AppTests.awaitText(detail, "报送学校");
        AppTests.clickInRow(detail, "报送学校", lorravan.com.formlibrary.R.id.form_fielditem_editvalue);
        FormSkip504_505_506 search = (FormSkip504_505_506) AppTests.startNext(detail);
        AppTests.awaitText(search, "示范市第二中学");

        ((EditText) search.findViewById(R.id.sv_search)).setText("实验");
        search.findViewById(R.id.tv_soso).performClick();
        AppTests.await("the search's rows", () -> AppTests.viewWithText(search, "示范市第二中学") == null
                && AppTests.viewWithText(search, "示范市实验小学") != null);
        AppTests.clickText(search, "示范市实验小学");

        AppTests.await("the search to close", search::isFinishing);
        AppTests.awaitText(detail, "示范市实验小学");
        List<Dics> history = new MobileSearchDao(search).getListSearch(ComponentInit.getInstance().getAppId(), "SCHOOL");
        assertEquals("示范市实验小学", history.get(0).name);
    }
}
