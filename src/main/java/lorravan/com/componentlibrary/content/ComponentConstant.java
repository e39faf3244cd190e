/*
 * Shared static settings: a fixed flag, a mutable path that starts null, and a mutable location
 * string that starts empty.
 */
package lorravan.com.componentlibrary.content;

public class ComponentConstant {

    public static final boolean NEW_SYS_INTERFACE = true;

    public static String SDCARD_PATH;
    //日历添加事件到地点
    public static String scheduleLocationStr = "";
}
