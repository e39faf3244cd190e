package peltetec.com.chatkit.domain;

/**
 * Name and value of one chart data item.
 */

public class PicDatas {
    /**
     * The value is kept as a string, not a number.
     */
    public String value;
    public String name;
}
