package peltetec.com.chatkit.myView;

/**
 * Receives the current and previous scroll positions fanned out by ScrollChangedDispatcher.
 */
public interface OnScrollChangedListener {
    /**
     * 滚动的回调方法，当滚动的时候，类中的onScrollChanged(l, t, old_l, old_t)方法会自动被回调
     *
     * @param l       滚动条水平滚动距离
     * @param t       滚动条垂直滚动距离
     * @param old_l，上一次滚动的水平方向距离
     * @param old_t，上一次滚动的垂直方向距离
     **/

    void onScrollChanged(int l, int t, int old_l, int old_t);
}
