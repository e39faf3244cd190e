/*
 * Contract for message body renderers: attachLayout mounts views into a row's container, and
 * bindMessage fills them for list or detail display.
 */
package com.welbefen.kit;

import android.view.View;
import android.widget.RelativeLayout;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

public abstract class MessageItemRenderer {

    public abstract void attachLayout(View messageLayout, RelativeLayout container);

    public abstract void bindMessage(MessagePO message, boolean isDetail);
}
