/*
 * Holds title and subtitle text with separate styles, plus border, background, alignment and a
 * nested Grid.
 */
package peltetec.com.chatkit.domain;

/**
 * Chart title settings.
 */

public class PicTitle {
    public boolean  show;
    public String text;
    public TextStyle textStyle;
    public String subtext;
    public TextStyle subtextStyle;
    public String borderColor;
    public String borderWidth;
    public String backgroundColor;
    public String textAlign;
    public Grid grid;

}
