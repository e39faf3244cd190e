// Stands in for youth banner 1.x's com.youth.banner.BannerConfig (not served by any registry):
// the placements of a Banner's page dots.
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
