/*
 * Axis name, name style, line and ticks, without XAxis's data list.
 */
package peltetec.com.chatkit.domain;

public class YAxis {
    public String name;
    public TextStyle nameTextStyle;
    public AxisLine axisLine;
    public AxisTick axisTick;
}
