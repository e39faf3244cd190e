package com.lorravan.emportal.ui.applicationcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * App grid of the app centre: a long press switches to edit mode (delete marks, and the screen is
 * told through CallBackApplicationCenter) and picks the app up; moving the finger moves it to the
 * cell under it. refresh() ends edit mode.
 */
public class DragGrid extends GridView {

    private CallBackApplicationCenter callBackApplicationCenter;
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DragAdapter adapter = dragAdapter();
                if (adapter != null) {
                    adapter.setEditing(true);
                }
                dragPosition = position;
                if (callBackApplicationCenter != null) {
                    callBackApplicationCenter.onClickItem();
                }
                return true;
            }
        });
    }

    /**
     * The grid sits in the scroll view of the app centre, so it takes the height of all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setCallBackApplicationCenter(CallBackApplicationCenter callBackApplicationCenter) {
        this.callBackApplicationCenter = callBackApplicationCenter;
    }

    /**
     * Leaves edit mode.
     */
    public void refresh() {
        dragPosition = INVALID_POSITION;
        DragAdapter adapter = dragAdapter();
        if (adapter != null) {
            adapter.setEditing(false);
        }
    }

    private DragAdapter dragAdapter() {
        return getAdapter() instanceof DragAdapter ? (DragAdapter) getAdapter() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position != INVALID_POSITION && position != dragPosition && dragAdapter() != null) {
                        dragAdapter().exchange(dragPosition, position);
                        dragPosition = position;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
