package com.lorravan.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lorravan.api.BookInit;
import com.lorravan.domain.OrgUser;
import com.lorravan.emportal.R;
import com.lorravan.listener.CallbackMX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TailoringActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Object[] saved = new Object[3];

    /** The profile's photo, opened for cropping; the host (CallbackMX) uploads what is saved. */
    private TailoringActivity crop() throws Exception {
        File photo = folder.newFile("photo.png");
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BookInit.getInstance().setOrgUser(new OrgUser());
        BookInit.getInstance().setmCallbackMX(new CallbackMX.DefaultCallBackMX() {
            @Override
            public void callSavePeopleMessage(OrgUser user, int type, String value) {
                saved[0] = user;
                saved[1] = type;
                saved[2] = value;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TailoringActivity.class)
                .putExtra("imagePath", photo.getPath());
        TailoringActivity activity = Robolectric.buildActivity(TailoringActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        return activity;
    }

    @Test
    public void theCroppedPictureIsUploadedAsTheAvatar() throws Exception {
        TailoringActivity activity = crop();
        File png = new File((String) saved[2]);
        assertEquals(2, saved[1]);
        assertEquals(png.getPath(), ((OrgUser) saved[0]).getEfs1());
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));

        BookInit.getInstance().getCallBackRequestListener().classBackRequstPeopleOnSuccess();
        assertNotNull(BookInit.getInstance().getBitmap());
        assertFalse(png.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedUploadSaysSo() throws Exception {
        TailoringActivity activity = crop();
        BookInit.getInstance().getCallBackRequestListener().classBackRequstPeopleOnFail();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File((String) saved[2]).exists());
        assertTrue(activity.isFinishing());
    }
}
