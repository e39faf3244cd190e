package peltetec.com.chatkit.compare;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import peltetec.com.chatkit.domain.Column;
import peltetec.com.chatkit.domain.HTMRDataTable;
import peltetec.com.chatkit.error.ChatKitException;
import peltetec.com.chatkit.myView.FromLayout;
import peltetec.com.chatkit.render.TableCellRenderer;
import peltetec.com.chatkit.util.DisplayUtil;

/**
 * The two parts of a table header: code "0" the scrolling (not frozen) columns, code "1" the
 * frozen ones, i.e. the first frozenColumnCount shown columns. addView fills the part's header row
 * (one cell per shown column, tagged with its field, width in pixels as the column gives it,
 * sortable by a click) and sizes the part's row area to the data rows.
 */
public enum CodeEnum {
    NOT_FROZEN("0") {
        @Override
        boolean holds(int shownIndex, int frozenCount) {
            return shownIndex >= frozenCount;
        }
    },
    FROZEN("1") {
        @Override
        boolean holds(int shownIndex, int frozenCount) {
            return shownIndex < frozenCount;
        }
    };

    public String code;

    CodeEnum(String code) {
        this.code = code;
    }

    abstract boolean holds(int shownIndex, int frozenCount);

    public void addView(Context context, LinearLayout layout, LinearLayout columnLayout, HTMRDataTable table, FromLayout fromLayout) throws ChatKitException {
        ArrayList<Column> columns = table.getDefine().getColumns();
        if (columns == null || columns.isEmpty()) {
            throw new ChatKitException("表格没有定义列");
        }
        int frozenCount = table.getDefine().getFrozenColumnCount();
        TableCellRenderer renderer = TableCellRenderer.getInstance().init(context);
        int fontSize = table.getDefine().getTextStyle().getFontSize();
        int shown = 0;
        int cells = 0;
        for (Column column : columns) {
            if (!column.isShow()) {
                continue;
            }
            if (holds(shown, frozenCount)) {
                View cell = renderer.setAttribute(column, table, false, cells == 0, column.getTitle(), fontSize);
                cell.setTag(column.getField());
                cell.setLayoutParams(new LinearLayout.LayoutParams((int) column.getWidth(),
                        DisplayUtil.dip2px(context, table.getHeight())));
                columnLayout.addView(cell);
                fromLayout.callBackFromSort(column.getField(), table.getDefine().paixu, table, cell, columnLayout);
                cells++;
            }
            shown++;
        }
        layout.setVisibility(cells == 0 ? View.GONE : View.VISIBLE);
    }
}
