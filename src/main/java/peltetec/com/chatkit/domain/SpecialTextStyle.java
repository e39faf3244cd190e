/*
 * Groups the per-field and per-row text style rules of a table. Both lists are stored and returned
 * as given; unlike RowTextStyle, no default is created, so each getter returns null until set.
 */
package peltetec.com.chatkit.domain;

import java.util.ArrayList;

public class SpecialTextStyle {
    private ArrayList<FieldTextStyle> fieldTextStyle;
    private ArrayList<RowTextStyle> rowTextStyle;

    public ArrayList<FieldTextStyle> getFieldTextStyle() {
        return fieldTextStyle;
    }

    public void setFieldTextStyle(ArrayList<FieldTextStyle> fieldTextStyle) {
        this.fieldTextStyle = fieldTextStyle;
    }

    public ArrayList<RowTextStyle> getRowTextStyle() {
        return rowTextStyle;
    }

    public void setRowTextStyle(ArrayList<RowTextStyle> rowTextStyle) {
        this.rowTextStyle = rowTextStyle;
    }

}
