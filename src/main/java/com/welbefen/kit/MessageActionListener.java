/*
 * Callback contract through which message rows and their attachment grids report user actions,
 * such as attachment clicks, removals, reply deletion, sharing and data changes.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;

public interface MessageActionListener {
     void onMessageAttachClick(WBNormalMessageAttachmentPO attach);

     void onScrollTo(MessagePO messagePO);

     void messageDataChange(Object data);

     void messageRemoved(MessagePO messagePO);

     void messageReplyRemoved(MessagePO sourceMessage,MessagePO replyMessage);

    void messageMoreOption(MessagePO messagePO);

    void messageShare(MessagePO messagePO);
}
