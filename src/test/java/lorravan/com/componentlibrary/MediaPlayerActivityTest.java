package lorravan.com.componentlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    @Test
    public void playsTheRecordingAndPausesOnTap() throws Exception {
        String path = "/sdcard/lorravan/record/a.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class).putExtra("url", path);
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Field field = MediaPlayerActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(activity);
        assertTrue(player.isPlaying());
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());
        ImageView button = (ImageView) activity.findViewById(R.id.iv_pause);
        assertEquals(R.drawable.btn_tape_pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.btn_tape_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        activity.finish();
    }

    @Test
    public void aTapWhileLoadingDoesNotStopThePlayback() throws Exception {
        String path = "/sdcard/lorravan/record/b.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class).putExtra("url", path);
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        Field field = MediaPlayerActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(activity);
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        activity.findViewById(R.id.iv_pause).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // the tap is ignored until the file is ready; a start while preparing ends in the error
        // state, which finishes the playback and shows the end time
        assertTrue(player.isPlaying());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.tv_current_time)).getText().toString());
        activity.finish();
    }
}
