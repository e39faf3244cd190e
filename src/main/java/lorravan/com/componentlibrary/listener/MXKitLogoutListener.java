/*
 * Single no-argument callback, passed to ICallLogin.logout.
 */
package lorravan.com.componentlibrary.listener;

public interface MXKitLogoutListener {
    void onLogout();
}
