package peltetec.com.chatkit.domain;

import java.util.ArrayList;

/**
 * Definition of a report table: columns, frozen columns, border, title, overall and header text
 * styles, row colours, special (conditional) styles, merge rule and watermark. Parts that the
 * renderers read without a null check start with a default.
 */
public class Define {
    /** Current sort order of the header click ("des" or "asc"; "" before the first click). */
    public String paixu = "";

    private String align = "";
    private Border border = new Border();
    private ArrayList<Column> columns = new ArrayList<>();
    private String frozenColumnColor = "";
    private int frozenColumnCount;
    private TextStyle headRowTextStyle;
    private TextStyle textStyle = new TextStyle("#333333", "normal", 14);
    private MergeDefine mergeDefine = new MergeDefine();
    private RowColor rowColor = new RowColor();
    private String sortColumnColor = "";
    private SpecialTextStyle specialTextStyle;
    private Title title;
    private Watermark watermark = new Watermark();

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public ArrayList<Column> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    public String getFrozenColumnColor() {
        return frozenColumnColor;
    }

    public void setFrozenColumnColor(String frozenColumnColor) {
        this.frozenColumnColor = frozenColumnColor;
    }

    public int getFrozenColumnCount() {
        return frozenColumnCount;
    }

    public void setFrozenColumnCount(int frozenColumnCount) {
        this.frozenColumnCount = frozenColumnCount;
    }

    public TextStyle getHeadRowTextStyle() {
        return headRowTextStyle;
    }

    public void setHeadRowTextStyle(TextStyle headRowTextStyle) {
        this.headRowTextStyle = headRowTextStyle;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public MergeDefine getMergeDefine() {
        return mergeDefine;
    }

    public void setMergeDefine(MergeDefine mergeDefine) {
        this.mergeDefine = mergeDefine;
    }

    public RowColor getRowColor() {
        return rowColor;
    }

    public void setRowColor(RowColor rowColor) {
        this.rowColor = rowColor;
    }

    public String getSortColumnColor() {
        return sortColumnColor;
    }

    public void setSortColumnColor(String sortColumnColor) {
        this.sortColumnColor = sortColumnColor;
    }

    public SpecialTextStyle getSpecialTextStyle() {
        return specialTextStyle;
    }

    public void setSpecialTextStyle(SpecialTextStyle specialTextStyle) {
        this.specialTextStyle = specialTextStyle;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }

    /** Table border: colour and width in dp. */
    public static class Border {
        private String borderColor = "#DDDDDD";
        private int borderWidth = 1;

        public String getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }
    }

    /** Table title: shown or not, text, alignment ("left", "right", "center"), colours, style. */
    public static class Title {
        private boolean show;
        private String text = "";
        private String textAlign = "center";
        private String backgroundColor = "";
        private String textColor = "";
        private TextStyle textStyle = new TextStyle("", "", 18);

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextAlign() {
            return textAlign;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public TextStyle getTextStyle() {
            return textStyle;
        }

        public void setTextStyle(TextStyle textStyle) {
            this.textStyle = textStyle;
        }
    }
}
