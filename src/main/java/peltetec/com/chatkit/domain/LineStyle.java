/*
 * Plain holder for a line's integer width and color string.
 */
package peltetec.com.chatkit.domain;

public class LineStyle {
    public int width;
    public String color;
}
