/*
 * One callback, reOrder, receives a dragged item's old and new positions.
 */
package com.lorravan.proxy.drag;

/**
 * @Description:收藏应用拖拽恢复位置交互
 */
public interface DragAdapterInterface {

    void reOrder(int fromPositon, int toPositon);
}
