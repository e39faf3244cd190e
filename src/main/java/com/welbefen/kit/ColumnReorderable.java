package com.welbefen.kit;

/**
 * Adapters whose items can be moved between positions and laid out in a set number of columns.
 */
public interface ColumnReorderable {

    /**
     * Moves the item from fromPosition to toPosition.
     */
    public void moveItem(int fromPosition, int toPosition);

    public int getColumnCount();

}
