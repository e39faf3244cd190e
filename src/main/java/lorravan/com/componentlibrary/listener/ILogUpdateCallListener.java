/*
 * Sink for log lines, with a second call to close the current log.
 */
package lorravan.com.componentlibrary.listener;

public interface ILogUpdateCallListener {
    void logMessage(String logMesg);
    void closeMseeage();
}
