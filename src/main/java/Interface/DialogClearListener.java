/*
 * Callback with one no-argument method, onClear, returning nothing.
 */
package Interface;

public interface DialogClearListener {
    public void onClear();
}
