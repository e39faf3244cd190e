package com.lorravan.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorravan.unit.ActivityUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick a picture from the gallery for the avatar and hands it to the crop screen
 * (TailoringActivity, extra imagePath), which closes this screen when the upload is done.
 */
public class SelectPhotoActivity extends Activity {

    private static final int REQUEST_PICK = 101;
    public static SelectPhotoActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String path = pathOf(data.getData());
        if (path == null) {
            finish();
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("imagePath", path);
        ActivityUnit.switchTo(this, TailoringActivity.class, map);
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
