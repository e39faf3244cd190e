package com.welbefen.kit.ui.chat;

import java.util.List;

/**
 * Handed to a chat plugin by the conversation screen: the plugin sends the messages it built
 * through it into that conversation.
 */
public interface MXChatPluginMessageSender {

    void sendSingleMessage(MXChatPluginMessge message);

    void sendMultiMessage(List<MXChatPluginMessge> messages);
}
