/*
 * Shows the signed-in user's QR code page: a title bar with a back button, the user name and
 * avatar passed in as intent extras, and a square QR image loaded from the server. onCreate calls
 * initView, which inflates the layout, binds the two extras, sizes the QR view from the screen
 * width and then starts the QR image load. The back key and the title button both just finish the
 * activity.
 */
package com.welbefen.kit.internal.contact;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactDetailMeQRActivity extends BaseActivity {

    /**
     * Appended to the configured server host to form the URL the QR image is loaded from.
     */
    private static final String QR_CODE_PATH = "/qr_add_friend/get_qrcode";

    private ImageView avatarImage = null;
    private TextView userNameText = null;
    private ImageView qrImage = null;
    private ImageButton leftbutton = null;
    private TextView system_titleName = null;

    /**
     * Intent extra keys a caller may set; both are optional, and a missing or empty value falls
     * back to the layout's text or the default avatar.
     */
    public static final String EXTRA_USER_AVATAR = "user_avatar";
    public static final String EXTRA_USER_NAME = "user_name";

    /**
     * Makes the QR view square with a side of percent times the display width, e.g. 0.4 on a
     * 1080-pixel-wide display gives 432 by 432 pixels; qrImage must already be found, so this runs
     * only after findViewById in initView.
     */
    private void setQrImageSize(double percent) {
        int qrSize = (int) (getWindowManager().getDefaultDisplay().getWidth() * percent);
        ViewGroup.LayoutParams qrViewSizeParam = qrImage.getLayoutParams();
        qrViewSizeParam.width = qrSize;
        qrViewSizeParam.height = qrSize;
        qrImage.setLayoutParams(qrViewSizeParam);
    }

    private void initView() {
        setContentView(R.layout.mx_person_detail_me_qr);
        qrImage = (ImageView) findViewById(R.id.user_qr_image);
        system_titleName = (TextView) findViewById(R.id.title_name);
        system_titleName.setText(R.string.mx_current_user_qrcode_title);
        leftbutton = (ImageButton) findViewById(R.id.title_left_button);

        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        userNameText = (TextView) findViewById(R.id.user_name);
        String userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        // A null or empty name leaves the user name view with whatever text the layout gives it.
        if (userName != null && !"".equals(userName)) {
            userNameText.setText(userName);
        }
        String avatar_url = getIntent().getStringExtra(EXTRA_USER_AVATAR);
        avatarImage = (ImageView) findViewById(R.id.user_avatar);
        if (avatar_url != null && !"".equals(avatar_url)) {
            // A leading slash marks a server-relative path, so the server host is prepended (e.g.
            // "/avatars/7.png" becomes host plus that path); any other value is loaded exactly as
            // passed.
            if (avatar_url.startsWith("/")) {
                ImageLoader.getInstance().displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url, avatarImage, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
            } else {
                ImageLoader.getInstance().displayImage(avatar_url, avatarImage, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);

            }
        } else {
            avatarImage.setImageResource(R.drawable.mx_default_icon_avatar);
        }
        setQrImageSize(0.4);
        String cacheUrl = MXKit.getInstance().getKitConfiguration().getServerHost() + QR_CODE_PATH;
        // Memory and disk caching are both off, so every opening of this page requests the QR
        // image from the server again instead of showing a stored copy.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
        ImageLoader.getInstance().displayImage(cacheUrl, qrImage, displayImageOptions, AppConstants2.defaultImageLoadingListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true, so the default back handling does not
        // run after finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
