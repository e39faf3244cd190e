// Stands in for xrecyclerview's com.jcodecraeer.xrecyclerview.ProgressStyle (not served by any
// registry): the indicator styles a list's refresh header and load-more footer can be given.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    /** The plain platform spinner. */
    public static final int SysProgress = -1;
    /** A ring of fading balls; the lists pass its number (22) directly too. */
    public static final int BallSpinFadeLoader = 22;
}
