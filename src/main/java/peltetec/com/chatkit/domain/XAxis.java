/*
 * Axis name, name style, line, ticks and string data values; YAxis lacks data.
 */
package peltetec.com.chatkit.domain;

import java.util.ArrayList;

public class XAxis {
    public String name;
    public TextStyle nameTextStyle;
    public AxisLine axisLine;
    public ArrayList<String> data;
    public AxisTick axisTick;
}
