/*
 * Holds the affect, position, width and style of one colored table text. The four-argument
 * constructor and setTextStyle copy the given style's color, weight and size into a new TextStyle,
 * so a null style throws NullPointerException.
 */
package peltetec.com.chatkit.domain;

/**表格中变色字体相关信息*/
public class FromTextColor {
    public String affect = "";
    public TextStyle textStyle;
    public int postion;
    public int width;

    public FromTextColor(String affect, int postion, TextStyle textStyle, int width) {
        this.affect = affect;
        this.postion = postion;
        this.textStyle = new TextStyle(textStyle.getColor(), textStyle.getFontWeight(), textStyle.getFontSize());
        this.width = width;
    }

    public FromTextColor() {

    }



    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = new TextStyle(textStyle.getColor(), textStyle.getFontWeight(), textStyle.getFontSize());
    }
}
