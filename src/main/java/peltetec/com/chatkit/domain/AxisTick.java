/*
 * Plain holder for whether axis ticks are drawn and their line style.
 */
package peltetec.com.chatkit.domain;

public class AxisTick {
    public boolean show;
    public LineStyle lineStyle;
}
