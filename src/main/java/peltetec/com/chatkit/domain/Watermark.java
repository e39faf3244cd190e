/*
 * Settings for a watermark: visibility, type, text, display kind, style, and whether and with what
 * text frozen columns show it. Only show, showType, text and displayType start unset; frozenShow
 * defaults to true and frozenColumnText to a fixed non-empty literal, so getFrozenColumnText
 * returns text even when never set.
 */
package peltetec.com.chatkit.domain;

public class Watermark {
    private boolean show;
    private String showType;// 水印类型
    private String text;// 水印描述内容
    private TextStyle textStyle;
    private String displayType;// 水印显示内容
    private boolean frozenShow = true;// 冻结列是否显示水印
    private String frozenColumnText = "张三";// 冻结列水印文字
    public boolean isFrozenShow() {
        return frozenShow;
    }

    public void setFrozenShow(boolean frozenShow) {
        this.frozenShow = frozenShow;
    }

    public String getFrozenColumnText() {
        return frozenColumnText;
    }

    public void setFrozenColumnText(String frozenColumnText) {
        this.frozenColumnText = frozenColumnText;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    /**
     * Creates a default TextStyle on first access when none is set, so callers never get null;
     * setTextStyle(null) brings that back.
     */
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
