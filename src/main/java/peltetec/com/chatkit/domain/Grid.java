/*
 * Plain holder for grid visibility and its border color, style and width.
 */
package peltetec.com.chatkit.domain;

public class Grid {
    public boolean show;
    public String borderColor;
    public String borderStyle;
    public int borderWidth;
}
