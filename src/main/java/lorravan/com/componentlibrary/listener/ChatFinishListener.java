/*
 * Callback asked to go back to the chat root, given a Context to do it with.
 */
package lorravan.com.componentlibrary.listener;

import android.content.Context;

public interface ChatFinishListener {
    void onBackToChatRoot(Context context);
}
