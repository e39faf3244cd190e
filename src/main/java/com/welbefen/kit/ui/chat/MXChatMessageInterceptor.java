/*
 * Supplies one view holder per chat message kind: each public getter creates a new instance of a
 * concrete class from com.welbefen.kit and returns it as the matching holder type from the
 * ui.chat.vh packages. The class has no fields, so getters can be called in any order. Nothing is
 * cached, so each call gives the caller a fresh object of its own. All getters are final, so a
 * subclass can add getters but cannot change which concrete class backs an existing message kind.
 */
package com.welbefen.kit.ui.chat;

import com.welbefen.kit.ForwardMessageViewHolder;
import com.welbefen.kit.MultiArticleViewHolder;
import com.welbefen.kit.SingleArticleViewHolder;
import com.welbefen.kit.NotificationViewHolder;
import com.welbefen.kit.FileReceiveViewHolder;
import com.welbefen.kit.ImageReceiveViewHolder;
import com.welbefen.kit.PluginReceiveViewHolder;
import com.welbefen.kit.ReceiveShareLinkHolder;
import com.welbefen.kit.ReceiveTextHolder;
import com.welbefen.kit.ReceiveVideoHolder;
import com.welbefen.kit.ReceiveVoiceHolder;
import com.welbefen.kit.RevokedMessageHolder;
import com.welbefen.kit.SendFileHolder;
import com.welbefen.kit.SendImageHolder;
import com.welbefen.kit.SendPluginHolder;
import com.welbefen.kit.SendShareLinkHolder;
import com.welbefen.kit.SendTextHolder;
import com.welbefen.kit.SendVideoHolder;
import com.welbefen.kit.SendVoiceHolder;
import com.welbefen.kit.SystemMessageTextViewHolder;
import com.welbefen.kit.ui.chat.vh.AlonePluginViewHolder;
import com.welbefen.kit.ui.chat.vh.ArticleMultiViewHolder;
import com.welbefen.kit.ui.chat.vh.ArticleSingleViewHolder;
import com.welbefen.kit.ui.chat.vh.NotificationMessageViewHolder;
import com.welbefen.kit.ui.chat.vh.RevokedMessageViewHolder;
import com.welbefen.kit.ui.chat.vh.SystemMessageViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveFileViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveImageViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceivePluginViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveShareLinkViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveTextViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveVideoViewHolder;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveVoiceViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendFileViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendImageViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendPluginViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendShareLinkViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendTextViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendVideoViewHolder;
import com.welbefen.kit.ui.chat.vh.send.SendVoiceViewHolder;

/**
 * 聊天消息处理拦截
 */
public class MXChatMessageInterceptor {

    /**
     * 自制插件消息处理
     */
    public final AlonePluginViewHolder getAlonePluginViewHolder() {
        // The concrete class for plugin-built messages is ForwardMessageViewHolder, and callers
        // reach it only through the AlonePluginViewHolder type, so any replacement must also be an
        // AlonePluginViewHolder subtype.
        return new ForwardMessageViewHolder();
    }

    /**
     * 多图文消息处理
     */
    public final ArticleMultiViewHolder getArticleMultiViewHolder() {
        // Multi-article and single-article messages have separate getters, and each call returns a
        // new object, so no holder is shared between the two kinds.
        return new MultiArticleViewHolder();
    }

    /**
     * 单图文消息处理
     */
    public final ArticleSingleViewHolder getArticleSingleViewHolder() {
        return new SingleArticleViewHolder();
    }

    /**
     * 通知消息处理
     */
    public final NotificationMessageViewHolder getNotificationMessageViewHolder() {
        return new NotificationViewHolder();
    }

    /**
     * 接收消息的文件消息处理
     */
    public final ReceiveFileViewHolder getReceiveFileViewHolder() {
        // Each receive-side getter pairs one type from the vh.receive package with a concrete
        // class from com.welbefen.kit. Here that is a FileReceiveViewHolder.
        return new FileReceiveViewHolder();
    }

    /**
     * Like the file getter above, this getter and the remaining receive getters return a new
     * com.welbefen.kit object per call. The concrete names vary in word order
     * (ImageReceiveViewHolder here, ReceiveTextHolder below), so check the import when changing
     * one.
     */
    public final ReceiveImageViewHolder getReceiveImageViewHolder() {
        return new ImageReceiveViewHolder();
    }

    public final ReceivePluginViewHolder getReceivePluginViewHolder() {
        return new PluginReceiveViewHolder();
    }

    public final ReceiveShareLinkViewHolder getReceiveShareLinkViewHolder() {
        return new ReceiveShareLinkHolder();
    }

    public final ReceiveTextViewHolder getReceiveTextViewHolder() {
        return new ReceiveTextHolder();
    }

    public final ReceiveVideoViewHolder getReceiveVideoViewHolder() {
        return new ReceiveVideoHolder();
    }

    public final ReceiveVoiceViewHolder getReceiveVoiceViewHolder() {
        return new ReceiveVoiceHolder();
    }

    /**
     * 撤销消息处理
     */
    public final RevokedMessageViewHolder getRevokedMessageViewHolder() {
        // Revoked messages have a single getter with no send or receive split, unlike file, image,
        // plugin, share link, text, video and voice, which each have one getter of both.
        return new RevokedMessageHolder();
    }

    /**
     * Each send-side getter pairs one type from the vh.send package with a concrete Send…Holder
     * class from com.welbefen.kit.
     */
    public final SendFileViewHolder getSendFileViewHolder() {
        return new SendFileHolder();
    }

    /**
     * The send getters mirror the receive ones kind for kind, seven of each, and none of them
     * keeps a reference to what it returns.
     */
    public final SendImageViewHolder getSendImageViewHolder() {
        return new SendImageHolder();
    }

    public final SendPluginViewHolder getSendPluginViewHolder() {
        return new SendPluginHolder();
    }

    public final SendShareLinkViewHolder getSendShareLinkViewHolder() {
        return new SendShareLinkHolder();
    }

    public final SendTextViewHolder getSendTextViewHolder() {
        return new SendTextHolder();
    }

    public final SendVideoViewHolder getSendVideoViewHolder() {
        return new SendVideoHolder();
    }

    public final SendVoiceViewHolder getSendVoiceViewHolder() {
        return new SendVoiceHolder();
    }

    /**
     * 系统消息
     */
    public final SystemMessageViewHolder getSystemMessageViewHolder() {
        return new SystemMessageTextViewHolder();
    }
}
