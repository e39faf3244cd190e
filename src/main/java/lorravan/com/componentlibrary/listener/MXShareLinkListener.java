/*
 * Receives a clicked link's URL and text and returns a boolean to the caller; it is passed to
 * ICallLogin.setMXShareLink.
 */
package lorravan.com.componentlibrary.listener;

public interface MXShareLinkListener {
    boolean onLinkClicked(String clickedUrl, String text);
}
