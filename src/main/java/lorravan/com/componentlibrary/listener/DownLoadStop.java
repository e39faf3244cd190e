/*
 * Single hook to stop every running download; implementations may throw any exception.
 */
package lorravan.com.componentlibrary.listener;

public interface DownLoadStop {
    void stopAllDownload() throws Exception;
}
