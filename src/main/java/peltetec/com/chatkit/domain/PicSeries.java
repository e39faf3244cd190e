package peltetec.com.chatkit.domain;

import java.util.ArrayList;

/**
 * Series with its data items and radius, start angle and direction settings.
 */

public class PicSeries extends SuperSeries {

    public boolean clockwise;
    /**
     * Radius values are kept as strings.
     */
    public ArrayList<String> radius;
    public int startAngle;
    public ArrayList<PicDatas> data;
}
