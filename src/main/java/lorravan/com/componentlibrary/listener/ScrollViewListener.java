/*
 * Callback for scroll changes, for text zoom with a float factor and for a third no-argument
 * event; the nested default ignores all three, so a subclass can override only what it needs.
 */
package lorravan.com.componentlibrary.listener;

/**
 * 回调接口
 */
public interface ScrollViewListener {

    void onScrollChanged();

    void onZoomText(float zoomText);

    void onRequfouch();

    public class DefalutScrollViewListener implements ScrollViewListener {

        @Override
        public void onScrollChanged() {

        }

        @Override
        public void onZoomText(float zoomText) {

        }

        @Override
        public void onRequfouch() {

        }
    }
}
