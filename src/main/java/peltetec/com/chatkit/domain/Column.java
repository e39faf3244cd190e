package peltetec.com.chatkit.domain;

/**
 * One column of a report table: the data field it shows, its header title, width in pixels,
 * whether it is shown, its data type ("string", "number", "format_number" or "datatime"), its text
 * style and background colour ("" for none).
 */
public class Column {
    private String field;
    private String title = "";
    private float width;
    private boolean show = true;
    private String datatype = "string";
    private TextStyle textStyle;
    private String backgroundColor = "";

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
