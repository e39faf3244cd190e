/*
 * Maps first-level reminder codes "0" to "6" to display texts, from no reminder up to one hour
 * ahead.
 */
package caldaNor;

/**
 * 一级提醒时间
 */
public enum  FristReminEnum {
    FRIST("0", "不需要提醒"),
    SECOND("1", "事件开始时提醒"),
    THRID("2", "提前5分钟提醒"),
    FOURTH("3", "提前10分钟提醒"),
    FIRTH("4", "提前15分钟提醒"),
    SIXTH("5", "提前30分钟提醒"),
    SEVENTH("6","提前1小时提醒");

    FristReminEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;

    public static String getReminValut(String rms) {
        for (FristReminEnum e : FristReminEnum.values()) {
            if (e.key.equals(rms)) {
                return e.value;
            }
        }
        // An unmatched or null code returns an empty string rather than throwing.
        return "";
    }
}
