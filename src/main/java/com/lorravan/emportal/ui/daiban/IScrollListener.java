package com.lorravan.emportal.ui.daiban;

/**
 * Told how far a list scrolled.
 */
public interface IScrollListener {
    void onScroll(int scrollY);
}
