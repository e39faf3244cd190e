package com.lorravan.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    /** The profile's "from the album": the picked picture goes to the crop screen; no pick closes. */
    @Test
    public void aPickedPictureIsCroppedAndACancelCloses() {
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(select);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(TailoringActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.jpg", crop.getStringExtra("imagePath"));
        assertFalse(select.isFinishing());

        shadow.receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertTrue(select.isFinishing());
    }
}
