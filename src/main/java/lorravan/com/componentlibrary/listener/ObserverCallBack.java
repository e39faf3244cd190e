/*
 * Request callback with separate paths for success text, error text, no network, and a main-UI
 * text call.
 */
package lorravan.com.componentlibrary.listener;

public interface ObserverCallBack {

    void success(String text);

    void fail(String errorText);

    void notNetwork();

    void callbackMainUI(String text);
}
