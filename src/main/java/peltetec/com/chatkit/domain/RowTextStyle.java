/*
 * Binds a row index to a TextStyle. getTextStyle creates a default TextStyle when none is set, so
 * it never returns null; setTextStyle(null) brings that default back.
 */
package peltetec.com.chatkit.domain;

public class RowTextStyle {
    private int rowIndex;
    private TextStyle textStyle;

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public TextStyle getTextStyle() {
        if (textStyle == null) {
            textStyle = new TextStyle();
        }
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

}
