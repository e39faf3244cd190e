/*
 * Detects two touch-downs within 500 ms on a message view and then opens
 * ConversationChatDetailActivity with the message in the extra "mx_conversation_show_detail_msg".
 * count tracks touch-downs, and a delayed task clears it 500 ms after the first one.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationChatDetailActivity;

public class DoubleTapListener implements View.OnTouchListener {
    int count = 0;
    long firstClick;
    long secondnClick;
    private Context mContext;
    private ConversationMessage message;

    public DoubleTapListener(Context context, ConversationMessage msg) {
        firstClick = 0;
        secondnClick = 0;
        mContext = context;
        message = msg;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean returnValue = false;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN counts. Any other action returns false, so other touch handling
            // continues.
            count++;
            if (count == 1) {
                firstClick = System.currentTimeMillis();
                // The new Handler posts to the touching thread's looper. After 500 ms count
                // returns to 0, so a slow second tap starts a new sequence.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        count = 0;
                    }
                }, 500L);
            } else if (count == 2) {
                // The second touch-down is consumed even when it is too late to open the detail
                // screen. All state is reset either way.
                returnValue = true;
                secondnClick = System.currentTimeMillis();
                if (secondnClick - firstClick < 500L) {
                    Intent intent = new Intent(mContext, ConversationChatDetailActivity.class);
                    intent.putExtra("mx_conversation_show_detail_msg", message);
                    mContext.startActivity(intent);
                }
                count = 0;
                firstClick = 0;
                secondnClick = 0;

            }
        }
        return returnValue;
    }
}
