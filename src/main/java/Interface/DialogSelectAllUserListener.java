/*
 * Callback with one no-argument method, onSelectAllUser, returning nothing.
 */
package Interface;

public interface DialogSelectAllUserListener {
    void onSelectAllUser();
}
