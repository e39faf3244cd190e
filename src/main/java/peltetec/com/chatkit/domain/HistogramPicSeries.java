package peltetec.com.chatkit.domain;

import java.util.ArrayList;

/**
 * Histogram series holding its data values as strings.
 */

public class HistogramPicSeries extends SuperSeries {

    /**
     * Data values are kept as strings, not parsed.
     */
    public ArrayList<String> data;
}
