/*
 * Plain holder for whether an axis line is drawn and its line style.
 */
package peltetec.com.chatkit.domain;

public class AxisLine {
    public boolean show;
    public LineStyle lineStyle;
}
