/*
 * Two hooks receive a view holder position when dragging starts and ends.
 */
package com.lorravan.proxy.drag;

/**
 * @Description:收藏应用拖拽时候回调
 */
public interface DragCallback {
    void startDrag(int viewHolderPosition);

    void endDrag(int viewHolderPosition);
}
