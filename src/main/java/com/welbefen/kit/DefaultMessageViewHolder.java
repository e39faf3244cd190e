/*
 * Abstract holder that adds nothing to ChatMessageBaseHolder; subclasses still supply
 * createCurrentView.
 */
package com.welbefen.kit;

public abstract class DefaultMessageViewHolder extends ChatMessageBaseHolder {

    public DefaultMessageViewHolder() {
        super();
    }
}
