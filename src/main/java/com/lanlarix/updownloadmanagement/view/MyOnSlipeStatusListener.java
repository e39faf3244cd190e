package com.lanlarix.updownloadmanagement.view;

import java.util.Set;

/**
 * Keeps at most one row of a list open: the rows open now are in the shared set; a row that starts
 * to open closes the others first.
 */
public class MyOnSlipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {

    private final SwipeListLayout slipListLayout;
    private final Set<SwipeListLayout> sets;

    public MyOnSlipeStatusListener(SwipeListLayout slipListLayout, Set<SwipeListLayout> sets) {
        this.slipListLayout = slipListLayout;
        this.sets = sets;
    }

    @Override
    public void onStatusChanged(SwipeListLayout.Status status) {
        if (status == SwipeListLayout.Status.Open) {
            sets.add(slipListLayout);
        } else {
            sets.remove(slipListLayout);
        }
    }

    @Override
    public void onStartCloseAnimation() {
    }

    @Override
    public void onStartOpenAnimation() {
        for (SwipeListLayout other : sets.toArray(new SwipeListLayout[0])) {
            if (other != slipListLayout) {
                other.setStatus(SwipeListLayout.Status.Close, true);
                sets.remove(other);
            }
        }
    }
}
