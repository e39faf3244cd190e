package com.welbefen.kit.internal.contact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;

/**
 * A person's avatar on the whole screen. The small avatar (extra "small_avatar") shows at once
 * while the large one (extra "large_avatar") loads; a tap closes the screen.
 */
public class LargeAvatarActivity extends BaseActivity {

    public static final String EXTRA_SMALL_AVATAR = "small_avatar";
    public static final String EXTRA_LARGE_AVATAR = "large_avatar";

    private ImageView avatarView;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_large_avatar);
        avatarView = (ImageView) findViewById(R.id.large_avatar);
        loading = (ProgressBar) findViewById(R.id.firstloading);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String small = getIntent().getStringExtra(EXTRA_SMALL_AVATAR);
        final String large = getIntent().getStringExtra(EXTRA_LARGE_AVATAR);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!TextUtils.isEmpty(small)) {
            imageLoader.displayImage(small, avatarView);
        }
        if (TextUtils.isEmpty(large)) {
            loading.setVisibility(View.GONE);
            return;
        }
        loading.setVisibility(View.VISIBLE);
        imageLoader.loadImage(large, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loading.setVisibility(View.GONE);
                if (loadedImage != null) {
                    avatarView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loading.setVisibility(View.GONE);
            }
        });
    }
}
