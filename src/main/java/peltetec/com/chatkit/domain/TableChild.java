/*
 * Holds one child cell's value, order, column and colored-text info, grouped into rows by
 * TableChildList. The constructor sets every field except textView, which stays null until
 * assigned directly and has no accessor.
 */
package peltetec.com.chatkit.domain;

import android.widget.TextView;

public class TableChild {
    public String value;
    public String order;
    public Column mColumn;
    public FromTextColor mFromTextColor;
    public TextView textView;

    /**
     * Argument order differs from the field order: mFromTextColor comes before mColumn.
     */
    public TableChild(String value, String order, FromTextColor mFromTextColor, Column mColumn) {
        this.value = value;
        this.order = order;
        this.mColumn = mColumn;
        this.mFromTextColor = mFromTextColor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public FromTextColor getmFromTextColor() {
        return mFromTextColor;
    }

    public void setmFromTextColor(FromTextColor mFromTextColor) {
        this.mFromTextColor = mFromTextColor;
    }

    public Column getmColumn() {
        return mColumn;
    }

    public void setmColumn(Column mColumn) {
        this.mColumn = mColumn;
    }
}
