package com.lorravan.proxy.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items can be dragged to another place: after startDrag(position) (e.g. on a long
 * press) the finger moves the item, and each time it crosses another item the adapter (a
 * DragAdapterInterface) is told to reorder. The DragCallback hears when a drag starts and ends,
 * so a scrolling parent can hold still meanwhile.
 */
public class DragGridView extends GridView {

    private DragCallback dragCallback;
    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    /** Starts dragging the item at position. */
    public void startDrag(int position) {
        if (position == AdapterView.INVALID_POSITION) {
            return;
        }
        dragPosition = position;
        if (dragCallback != null) {
            dragCallback.startDrag(position);
        }
    }

    public boolean isDragging() {
        return dragPosition != AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int over = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (over != AdapterView.INVALID_POSITION && over != dragPosition) {
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof DragAdapterInterface) {
                        ((DragAdapterInterface) adapter).reOrder(dragPosition, over);
                    }
                    dragPosition = over;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int end = dragPosition;
                dragPosition = AdapterView.INVALID_POSITION;
                if (dragCallback != null) {
                    dragCallback.endDrag(end);
                }
                return true;
            default:
                return true;
        }
    }
}
