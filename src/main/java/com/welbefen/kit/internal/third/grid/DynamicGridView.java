package com.welbefen.kit.internal.third.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.welbefen.kit.ColumnReorderable;

/**
 * A grid whose items can be reordered by dragging. startEditMode picks up the item at the given
 * position; while the finger moves, the item moves to the cell under it (the adapter, a
 * ColumnReorderable, moves its data) and the drag listener hears of each move. Lifting the finger
 * ends the drag; the grid stays in edit mode until stopEditMode.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private boolean editMode = false;
    private int draggedPosition = INVALID_POSITION;
    private OnDragListener dragListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Enters edit mode and starts dragging the item at position (none for an invalid position).
     */
    public void startEditMode(int position) {
        editMode = true;
        draggedPosition = position >= 0 && position < getCount() ? position : INVALID_POSITION;
        if (draggedPosition != INVALID_POSITION && dragListener != null) {
            dragListener.onDragStarted(draggedPosition);
        }
    }

    public void stopEditMode() {
        editMode = false;
        draggedPosition = INVALID_POSITION;
    }

    /**
     * Moves the dragged item to the cell at (x, y), if that is another cell.
     */
    void dragTo(int x, int y) {
        if (draggedPosition == INVALID_POSITION) {
            return;
        }
        int target = pointToPosition(x, y);
        if (target == INVALID_POSITION || target == draggedPosition) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter instanceof ColumnReorderable) {
            ((ColumnReorderable) adapter).moveItem(draggedPosition, target);
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
        int old = draggedPosition;
        draggedPosition = target;
        if (dragListener != null) {
            dragListener.onDragPositionsChanged(old, target);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editMode && draggedPosition != INVALID_POSITION) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    dragTo((int) event.getX(), (int) event.getY());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    draggedPosition = INVALID_POSITION;
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
