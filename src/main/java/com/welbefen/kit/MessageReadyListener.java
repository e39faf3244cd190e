/*
 * Callback that receives a Message once it is ready to use.
 */
package com.welbefen.kit;

import com.welbefen.kit.mail.k9.mail.Message;

public interface MessageReadyListener {
    void onMessageReady(Message message);
}
