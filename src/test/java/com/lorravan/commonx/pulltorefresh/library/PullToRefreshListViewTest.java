package com.lorravan.commonx.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    @Test
    public void theFirstRowIsThePullHeaderSoDataRowsStartAtOne() {
        // the lists (to-do, done, notices, schedules) map a tapped position with position - 1
        PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        view.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        final int[] clicked = {-1};
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                clicked[0] = position;
            }
        });
        ListView list = view.getRefreshableView();
        assertEquals(3, list.getCount());
        assertNotNull(list.getItemAtPosition(1));
        assertEquals("a", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertEquals(1, clicked[0]);
    }
}
