/*
 * A list view whose child layout can be switched off by a flag, and whose layout pass catches and
 * prints any exception instead of letting it propagate.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ConversationListView extends ListView{
    private boolean blockLayout;

    public ConversationListView(Context context) {
        super(context);
    }

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        try {
            // While blocked, children keep their current positions until the flag is cleared and
            // another layout pass runs.
            if (!blockLayout){
                super.layoutChildren();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setBlockLayoutChildren(boolean block) {
        blockLayout = block;
    }
}
