package peltetec.com.chatkit.myView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import peltetec.com.chatkit.R;
import peltetec.com.chatkit.domain.HTMRDataTable;
import peltetec.com.chatkit.domain.Table;
import peltetec.com.chatkit.listener.IOnItemClickListener;

@RunWith(RobolectricTestRunner.class)
public class FromLayoutTest {

    private static final String TABLE = "{\"define\":{"
            + "\"frozenColumnCount\":1,"
            + "\"title\":{\"show\":true,\"text\":\"成绩表\",\"textAlign\":\"left\",\"textColor\":\"#333333\"},"
            + "\"columns\":[{\"field\":\"name\",\"title\":\"姓名\",\"width\":200,\"datatype\":\"string\",\"textStyle\":{\"color\":\"#333333\"}},"
            + "{\"field\":\"score\",\"title\":\"成绩\",\"width\":200,\"datatype\":\"number\",\"textStyle\":{\"color\":\"#333333\"}},"
            + "{\"field\":\"note\",\"title\":\"备注\",\"width\":200,\"show\":false}],"
            + "\"specialTextStyle\":{\"fieldTextStyle\":[{\"affect\":\"field\",\"expression\":{\"field\":\"score\",\"compareType\":\">\",\"compareValue\":\"85\"},"
            + "\"textStyle\":{\"color\":\"#FF0000\",\"fontWeight\":\"bold\",\"fontSize\":14}}]}},"
            + "\"data\":[{\"name\":\"张三\",\"score\":\"80\",\"note\":\"a\"},{\"name\":\"李四\",\"score\":\"95\",\"note\":\"b\"},{\"name\":\"王五\",\"score\":\"60\",\"note\":\"c\"}]}";

    private static List<String> column(ArrayList<ArrayList<Table>> rows, int i) {
        List<String> values = new ArrayList<>();
        for (ArrayList<Table> row : rows) {
            values.add(row.get(i).value);
        }
        return values;
    }

    @Test
    public void showsFrozenAndScrollingColumnsStylesMatchesAndSortsByHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FromLayout layout = new FromLayout(activity, Robolectric.buildAttributeSet().build());
        final List<ArrayList<Table>> clicked = new ArrayList<>();
        layout.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<Table> list) {
                clicked.add(list);
            }
        });
        activity.setContentView(layout);
        HTMRDataTable table = JSON.parseObject(TABLE, HTMRDataTable.class);
        layout.initFromLayout(table);

        // header: the frozen column, then the shown scrolling one; the hidden column has no cell
        assertEquals(1, layout.frozenColumnLayout.getChildCount());
        assertEquals(1, layout.unFrozenColumnLayout.getChildCount());
        assertEquals("姓名", ((TextView) layout.frozenColumnLayout.getChildAt(0).findViewById(R.id.tv_detail)).getText().toString());
        View scoreHeader = layout.unFrozenColumnLayout.getChildAt(0);
        assertEquals("成绩", ((TextView) scoreHeader.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("成绩表", ((TextView) layout.findViewById(R.id.tv_from_title)).getText().toString());

        // rows keep the column order and drop the hidden field; only 95 > 85 gets the red style
        assertEquals(3, layout.tableRows.size());
        assertEquals(2, layout.tableRows.get(0).size());
        assertEquals("#FF0000", layout.tableRows.get(1).get(1).mFromTextColor.textStyle.getColor());
        assertEquals("#333333", layout.tableRows.get(0).get(1).mFromTextColor.textStyle.getColor());

        scoreHeader.performClick();
        assertEquals("[60, 80, 95]", column(layout.tableRows, 1).toString());
        scoreHeader.performClick();
        assertEquals("[95, 80, 60]", column(layout.tableRows, 1).toString());
        assertEquals("[李四, 张三, 王五]", column(layout.tableRows, 0).toString());

        ListView list = (ListView) layout.findViewById(R.id.tv_detail_data);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        adapter.getView(0, null, list).performClick();
        assertEquals("李四", clicked.get(0).get(0).value);
    }

    @Test
    public void stringColumnsSortByPinyin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FromLayout layout = new FromLayout(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(layout);
        HTMRDataTable table = JSON.parseObject(TABLE, HTMRDataTable.class);
        table.getDefine().setFrozenColumnCount(0);
        layout.initFromLayout(table);
        assertEquals(0, layout.frozenColumnLayout.getChildCount());
        View nameHeader = layout.unFrozenColumnLayout.getChildAt(0);
        nameHeader.performClick();
        // 李 (li) < 王 (wang) < 张 (zhang)
        assertEquals("[李四, 王五, 张三]", column(layout.tableRows, 0).toString());
        assertEquals("zsab1", peltetec.com.chatkit.util.PinyinUtils.getSpells("张三Ab1!"));
    }
}
