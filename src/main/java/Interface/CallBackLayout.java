/*
 * Declares one no-argument callback method, callBackLayout, returning nothing.
 */
package Interface;

public interface CallBackLayout {
    void callBackLayout();
}
