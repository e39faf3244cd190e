/*
 * Reports a kit step's outcome: success with no data, or failure with a message.
 */
package lorravan.com.componentlibrary.listener;

public interface ICallLoginMXListener {
   void onMXSuccess();
   void onMXFail(String msg);
}
