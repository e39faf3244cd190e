/*
 * Like ObserverCallBack, but success and failure also carry an int type and a title, and success
 * passes a colour string in place of plain text.
 */
package lorravan.com.componentlibrary.listener;

public interface ObserverCallBackType {

    void success(String colorStr, int Type, String title);

    void fail(String errorText, int Type, String title);

    void notNetwork();

    void callbackMainUI(String text);
}
