/*
 * Handles a click on a column header. It flips this column's sort direction, resets every header
 * to the head row color and highlights the clicked one. It then sorts the layout's shared row list
 * and passes the rows back to the table adapter. The direction reaches RowComparator only through
 * the layout's rowSpan and columnSpan fields, so these are set before Collections.sort runs. Each
 * listener keeps its own sortOrder, which toggles on every click.
 */
package peltetec.com.chatkit.myView;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

import peltetec.com.chatkit.R;
import peltetec.com.chatkit.domain.HTMRDataTable;

public class SortClickListener implements View.OnClickListener {
    private String fieldName;
    private String sortType;
    private HTMRDataTable table;
    private String sortOrder;
    private int columnIndex;
    private LinearLayout orderLayout;
    private View layout;
    final FromLayout fromLayout;

    public SortClickListener(FromLayout fromLayout, String sortType, String fieldName, String sortOrder, HTMRDataTable table, int columnIndex, LinearLayout orderLayout, View layout) {
        this.fromLayout = fromLayout;
        this.fieldName = fieldName;
        this.sortType = sortType;
        this.table = table;
        this.sortOrder = sortOrder;
        this.columnIndex = columnIndex;
        this.orderLayout = orderLayout;
        this.layout = layout;
    }

    @Override
    public void onClick(View arg0) {

        // 根据是降序还是升序排列
        if (sortOrder.equals("des")) {
            fromLayout.columnSpan = -1;
            fromLayout.rowSpan = 1;
            sortOrder = "asc";
        } else {
            sortOrder = "des";
            fromLayout.columnSpan = 1;
            fromLayout.rowSpan = -1;
        }

        // Both the unfrozen and the frozen header rows are reset, so only one header stays
        // highlighted after the click.
        for (int i = 0; i < fromLayout.unFrozenColumnLayout.getChildCount(); i++) {
            TextView childHeaderText = (TextView) fromLayout.unFrozenColumnLayout.getChildAt(
                    i).findViewById(R.id.tv_detail);
            childHeaderText.setBackgroundColor(Color.parseColor(table.getDefine()
                    .getRowColor().getHeadRowColor()));
        }
        for (int i = 0; i < fromLayout.frozenColumnLayout.getChildCount(); i++) {
            TextView childHeaderText = (TextView) fromLayout.frozenColumnLayout.getChildAt(
                    i).findViewById(R.id.tv_detail);
            childHeaderText.setBackgroundColor(Color.parseColor(table.getDefine()
                    .getRowColor().getHeadRowColor()));
        }
        //点击当前列的那列
        TextView headerText = (TextView) layout.findViewById(R.id.tv_detail);
        // The highlight is applied only when a sort column color is defined and not empty.
        // Otherwise the clicked header keeps the head row color just set.
        if (table.getDefine().getSortColumnColor() != null && !table.getDefine().getSortColumnColor().equals("")) {
            headerText.setBackgroundColor(Color.parseColor(table.getDefine().getSortColumnColor()));
        }

        //这里刷新数据
        table.getDefine().paixu = sortOrder;
        RowComparator comparetor = new RowComparator(fromLayout, sortType, fieldName,
                columnIndex);
        // Sorting happens in place on the layout's shared row list, which is then passed back to
        // the adapter along with the table's display settings.
        Collections.sort(fromLayout.tableRows, comparetor);
        fromLayout.tableAdapter.setData(fromLayout.tableRows, fromLayout.headLayout, table.getDefine()
                        .getFrozenColumnCount(),
                table.getDefine().getBorder().getBorderColor(),
                table.getDefine().getBorder().getBorderWidth(), table.getDefine()
                        .getAlign(), table.getDefine().getSpecialTextStyle(),
                table.getDefine().getWatermark().isShow());
        // The header callback is optional and runs only after the adapter already holds the sorted
        // rows.
        if (fromLayout.headOnClick != null) {
            // 当用户重排后回调
            fromLayout.headOnClick.fromHeadOnClick(fieldName);
        }
    }
}
