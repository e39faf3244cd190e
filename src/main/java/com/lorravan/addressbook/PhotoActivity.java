package com.lorravan.addressbook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.others.LoadUserAvatar;

/**
 * A person's avatar on the whole screen (extra photoUrl); for the signed-in user (isCurrent) the
 * avatar already held by BookInit. A tap closes it.
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_activity_photo);
        final ImageView imageView = (ImageView) findViewById(R.id.iv_photo);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boolean isCurrent = getIntent().getBooleanExtra("isCurrent", false);
        String photoUrl = getIntent().getStringExtra("photoUrl");
        if (isCurrent && BookInit.getInstance().getBitmap() != null) {
            imageView.setImageBitmap(BookInit.getInstance().getBitmap());
            return;
        }
        Bitmap bitmap = new LoadUserAvatar(this, Constant.SDCARD_PATH).loadImage(imageView, photoUrl,
                new LoadUserAvatar.ImageDownloadedCallBack() {
                    @Override
                    public void onImageDownloaded(ImageView view, Bitmap downloaded) {
                        view.setImageBitmap(downloaded);
                    }
                });
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
