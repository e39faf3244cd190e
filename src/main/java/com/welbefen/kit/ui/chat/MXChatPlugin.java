/*
 * Base class for chat plugins. A subclass builds the plugin's outgoing message in
 * createPluginMessage and hands it to a MXChatPluginMessageSender; it builds the plugin's display
 * view in getPluginView. The key, name, name string resource, drawable resource and three flags
 * are plain fields, set through setters and read back through getters, and no value is checked.
 */
package com.welbefen.kit.ui.chat;

import android.content.Context;
import android.view.View;

/**
 * 自制插件基类
 */
public abstract class MXChatPlugin {

    /**
     * The key is what a subclass attaches to outgoing messages, as RedPacketPlugin does with
     * getKey().
     */
    protected String  key;
    protected String  name;
    protected int     nameResStringID;
    protected int     drawableResID;
    /**
     * parentViewEnable starts true and showInIMFooter starts false. calculateUnReadFlag, the
     * resource IDs and the strings keep Java defaults (false, 0, null) until a setter runs.
     */
    protected boolean parentViewEnable           = true;
    protected boolean showInIMFooter             = false;
    protected boolean calculateUnReadFlag;

    public int getDrawableResID() {
        return drawableResID;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getNameResStringID() {
        return nameResStringID;
    }

    /**
     * 生成发送自制消息体
     * 
     * @param context
     * @param sender
     */
    public abstract void createPluginMessage(Context context, MXChatPluginMessageSender sender);

    /**
     * 自制插件展示视图
     * 
     * @param context
     * @param key
     */
    public abstract View getPluginView(Context context, String key);

    public boolean isCalculateUnReadFlag() {
        return calculateUnReadFlag;
    }

    public boolean isParentViewEnable() {
        return parentViewEnable;
    }

    public boolean isShowInIMFooter() {
        return showInIMFooter;
    }

    public void setCalculateUnReadFlag(boolean calculateUnReadFlag) {
        this.calculateUnReadFlag = calculateUnReadFlag;
    }

    public void setDrawableResID(int drawableResID) {
        this.drawableResID = drawableResID;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameResStringID(int nameResStringID) {
        this.nameResStringID = nameResStringID;
    }

    public void setParentViewEnable(boolean parentViewEnable) {
        this.parentViewEnable = parentViewEnable;
    }

    public void setShowInIMFooter(boolean showInIMFooter) {
        this.showInIMFooter = showInIMFooter;
    }

}
