package com.welbefen.kit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyPopupWindowTest {

    @Test
    public void actionsCarryTheIdsTheCircleClickListenerKnows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = LayoutInflater.from(activity).inflate(R.layout.mx_circle_comment_popupwindow, null);
        final List<Integer> clicked = new ArrayList<Integer>();
        ReplyPopupWindow popup = new ReplyPopupWindow(content, -2, -2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        });
        popup.setLiked(true);
        popup.init();
        assertEquals(activity.getString(R.string.mx_work_circle_message_item_unlike),
                ((TextView) content.findViewById(R.id.like)).getText().toString());

        content.findViewById(R.string.circle_quick_comment_id_like).performClick();
        content.findViewById(R.string.circle_quick_comment_id_reply).performClick();
        content.findViewById(R.id.more_container).performClick();
        assertEquals(3, clicked.size());
        assertEquals(R.string.circle_quick_comment_id_like, (int) clicked.get(0));
        assertEquals(R.string.circle_quick_comment_id_reply, (int) clicked.get(1));
        assertEquals(R.id.more_container, (int) clicked.get(2));
    }
}
