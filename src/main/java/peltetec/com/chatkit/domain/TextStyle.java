package peltetec.com.chatkit.domain;

/**
 * Text style of a table part or chart label. The strings default to "", which the renderers read
 * as "not set" and replace with the table's overall style; a font size of 0 means the same.
 */
public class TextStyle {
    private String color = "";
    private String fontWeight = "";
    private int fontSize;
    private String align = "";

    public TextStyle() {
    }

    public TextStyle(String color, String fontWeight, int fontSize) {
        this.color = color;
        this.fontWeight = fontWeight;
        this.fontSize = fontSize;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }
}
