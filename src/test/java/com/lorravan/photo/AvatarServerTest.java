package com.lorravan.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.addressbook.PeopleMessageActivity;
import com.lorravan.api.BookInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 修改头像 against the stand-in portal server, from the profile screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AvatarServerTest {

    private static JSONObject me() {
        for (Object o : JSON.parseArray(AppTests.server().service(standin.portal.PortalService.class).tableJson("org_user"))) {
            if ("10001".equals(((JSONObject) o).getString("user_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * 个人资料 (the profile screen): its avatar row offers the album; the picked picture, cropped, goes
     * up with the profile the screen holds and is the user's avatar from then on.
     */
    @Test
    public void aPictureFromTheProfileBecomesTheAvatar() throws Exception {
        // a new process holds no profile yet (earlier tests of this JVM leave theirs in BookInit)
        BookInit.getInstance().setOrgUser(null);
        // the main screen is the host that sends a person's changes to the server
        AppTests.mainTabs(AppTests.signIn());
        String before = me().getString("pic_path");
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PeopleMessageActivity profile = AppTests.open(PeopleMessageActivity.class);
        ListView rows = (ListView) profile.findViewById(R.id.lv_people_message);
        View avatarRow = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, avatarRow.findViewById(R.id.rl_head_view).getVisibility());
        avatarRow.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.bt_send).performClick();
        SelectPhotoActivity album = Robolectric.buildActivity(SelectPhotoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        Intent gallery = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TailoringActivity crop = Robolectric.buildActivity(TailoringActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        android.widget.ImageView shownPhoto = (android.widget.ImageView) crop.findViewById(R.id.src_pic);
        AppTests.await("the photo to be shown", () -> shownPhoto.getDrawable() != null);
        AppTests.settle(200);
        AppTests.click(crop, R.id.tv_save);
        AppTests.await("the upload", crop::isFinishing);

        String avatar = me().getString("pic_path");
        assertTrue(avatar, avatar.contains("/java/filecontroller/picture/avatar_10001_") && !avatar.equals(before));
        byte[] served;
        try (InputStream in = new URL(avatar).openStream()) {
            served = readAll(in);
        }
        // the server serves the very picture the app cropped: the photo (blue) fills the frame untouched
        Bitmap shown = android.graphics.BitmapFactory.decodeByteArray(served, 0, served.length);
        int blue = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                blue += shown.getPixel(x, y) == Color.BLUE ? 1 : 0;
            }
        }
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() * shown.getHeight(), blue);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
