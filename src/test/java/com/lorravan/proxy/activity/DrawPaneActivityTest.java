package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.gov.edu.emportal.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/**
 * 编辑图片: a photo taken for a picture field (现场照片 of a document waiting for zhangsan) is edited
 * on the drawing pad, and the picture it saves (result 102) joins the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class DrawPaneActivityTest {

    @Test
    public void theEditedPhotoJoinsThePictureField() throws Exception {
        Activity detail = AppTests.openToDo("关于报送2024年教育统计数据的通知");
        AppTests.awaitText(detail, "添加图片");
        AppTests.clickText(detail, "添加图片");
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where it was asked to (the FileProvider's external root)
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("external", output.getPathSegments().get(0));
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);

        Intent draw = shadowOf(detail).getNextStartedActivity();
        DrawPaneActivity pane = Robolectric.buildActivity(DrawPaneActivity.class, draw).setup().get();
        pane.findViewById(R.id.chexiao).performClick();
        pane.findViewById(R.id.qingkong).performClick();
        pane.findViewById(R.id.title_right_text_button).performClick();
        AppTests.await("the picture to be saved", pane::isFinishing);
        assertEquals(102, shadowOf(pane).getResultCode());
        String saved = shadowOf(pane).getResultIntent().getStringExtra("result");
        assertNotNull(saved);
        assertTrue(new File(saved).exists());

        shadowOf(detail).receiveResult(draw, 102, shadowOf(pane).getResultIntent());
        AppTests.await("the picture in the field", () -> findDescribed(detail.getWindow().getDecorView(), saved));
    }

    private static boolean findDescribed(android.view.View v, String description) {
        if (description.contentEquals(String.valueOf(v.getContentDescription()))) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (findDescribed(((android.view.ViewGroup) v).getChildAt(i), description)) {
                    return true;
                }
            }
        }
        return false;
    }
}
