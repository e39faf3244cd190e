/*
 * No-argument success callback, registered through ICallLogin.initChatListener.
 */
package lorravan.com.componentlibrary.listener;

public interface ShareListener {
    void onSuccess();
}
