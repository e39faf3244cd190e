/*
 * Plain holder for legend visibility, alignment, border, background and text style.
 */
package peltetec.com.chatkit.domain;

public class Legend {
    public boolean show;
    public String align;
    public String borderColor;
    public String borderWidth;
    public String backgroundColor;
    public TextStyle textStyle;
}
