/*
 * Base series holding type and name; PicSeries and HistogramPicSeries add data.
 */
package peltetec.com.chatkit.domain;

public class SuperSeries {
    public String type;
    public String name;
}
