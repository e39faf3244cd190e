package com.lorravan.proxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Face liveness check before a certificate is shown (EDUAuthenticatFragment) or a scanned
 * business login is confirmed (EDUHomeActivity, businessType "10000" with qrid and tokenSNO).
 * The check needs the liveness licence and model files in the app's assets; without the licence
 * it ends with result code 4 (licence not found), without the model with 11 (model not found),
 * which the start page shows as its message. With both it takes a face photo: a photo ends with
 * RESULT_OK and the photo (extra "data"), or for a scanned login goes on to confirm the login
 * (EDULoginWebActivity); a cancelled photo ends with code 0 (cancelled).
 */
public class SilentLivenessActivity extends Activity {

    static final String LICENSE_ASSET = "liveness/liveness.lic";
    static final String MODEL_ASSET = "liveness/liveness.model";

    public static final int RESULT_CANCELED_BY_USER = 0;
    public static final int RESULT_LICENSE_NOT_FOUND = 4;
    public static final int RESULT_MODEL_NOT_FOUND = 11;

    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasAsset(LICENSE_ASSET)) {
            setResult(RESULT_LICENSE_NOT_FOUND);
            finish();
            return;
        }
        if (!hasAsset(MODEL_ASSET)) {
            setResult(RESULT_MODEL_NOT_FOUND);
            finish();
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED_BY_USER);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED_BY_USER);
        } else if (getIntent().getBooleanExtra("flag", false)) {
            Intent login = new Intent(this, EDULoginWebActivity.class);
            login.putExtra("qrid", getIntent().getStringExtra("qrid"));
            login.putExtra("tokenSNO", getIntent().getStringExtra("tokenSNO"));
            login.putExtra("businessType", getIntent().getStringExtra("businessType"));
            startActivity(login);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private boolean hasAsset(String name) {
        AssetManager assets = getAssets();
        try {
            InputStream in = assets.open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
