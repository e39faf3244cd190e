package lorravan.com.componentlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaRecorderWindowTest {

    private String savedPath;
    private long savedTime;

    @Test
    public void holdingRecordsAndOkHandsOverTheFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaRecorderWindow window = new MediaRecorderWindow(activity);
        window.setmIMediaRecorederListener(new MediaRecorderWindow.IMediaRecorederListener() {
            @Override
            public void getMdeiaRecorederFilePath(String path, long timer) {
                savedPath = path;
                savedTime = timer;
            }
        });
        window.show(activity.getWindow().getDecorView());
        View content = window.getPop().getContentView();
        View tape = content.findViewById(R.id.ll_tape);
        TextView hint = (TextView) content.findViewById(R.id.tv_media_start);
        TextView play = (TextView) content.findViewById(R.id.bt_media_opean);
        assertEquals("取消", play.getText().toString());

        long t = SystemClock.uptimeMillis();
        tape.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("松开保存", hint.getText().toString());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        tape.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("点击录音", hint.getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.bu_media_ok).getVisibility());

        content.findViewById(R.id.bu_media_ok).performClick();
        assertNotNull(savedPath);
        assertTrue(savedPath, savedPath.endsWith(".amr") && savedPath.contains("/lorravan/record/"));
        // the length is the last of the updates that come every 100 ms (plus the time a drawn frame
        // takes), so it lies within one step or two before the release at 2500 ms
        assertTrue(String.valueOf(savedTime), savedTime >= 2300 && savedTime <= 2500);

        play.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("audio/mp3", started.getType());
        assertTrue(started.getData().toString().endsWith(savedPath));
    }
}
