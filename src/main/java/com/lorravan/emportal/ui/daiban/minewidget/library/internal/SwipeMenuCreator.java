/*
 * Callback whose single method fills a given SwipeMenu.
 */
package com.lorravan.emportal.ui.daiban.minewidget.library.internal;

/**
 * 
 * 创建menu
 *
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
