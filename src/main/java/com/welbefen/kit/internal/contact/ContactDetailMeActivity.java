/*
 * Shows and edits the signed-in user's own profile. onCreate takes the user id from AppDataCache,
 * and loadPersonDetail fetches that user's detail. renderDetailItems then builds one row per
 * UserDetailShow item, with special rows for the avatar and the QR code. Editable rows start an
 * edit screen whose result comes back through onActivityResult into updateItemValue. Changing the
 * avatar goes through camera or gallery, then a square crop, then an upload, with the working file
 * path kept in ChatSessionState between those steps.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ErrorToastCallBack;
import com.soundcloud.android.crop.Crop;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.UserService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.EditAccountChangeItemActivity;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserDetailShow;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ContactDetailMeActivity extends BaseActivity {

    /**
     * Request codes checked in onActivityResult. They must stay distinct from each other and from
     * the crop request code Crop.REQUEST_CROP (6709).
     */
    private static final int REQUEST_CAPTURE_IMAGE = 12;

    private static final int REQUEST_PICK_IMAGE = 14;

    private static final int REQUEST_EDIT_ITEM = 15;

    /**
     * Set by the fetch success callback; rendering, editing and avatar upload all read or change
     * it, so none of them may run before the fetch succeeds.
     */
    private WBPersonExtension personExtension = null;

    private ImageButton titleLeftButton = null;

    private TextView titleName = null;

    private ContactApi personService = null;

    /**
     * Id of the signed-in identity, used as both the subject and the viewer of the detail fetch.
     */
    private int currentUserID = -999;

    private ProgressBar firstloading;

    /**
     * Looked up in initScreen, so it is null until the profile fetch succeeds.
     */
    private LinearLayout detailContainer = null;

    /**
     * Uploads a cropped avatar file and returns the new avatar URL to its callback.
     */
    private UserService avatarUploader = null;

    /**
     * Cache file that receives the camera photo and the crop output; replaced on each pick, and
     * the previous file is deleted.
     */
    private File targetFile = null;

    /**
     * Records whether the current pick came from the gallery, so a cancelled crop can reopen the
     * gallery instead of ending the flow.
     */
    private boolean fromGallery = false;

    private LayoutInflater mInflater = null;

    /**
     * Maps a column name to the value TextView of its row; filled only for revisable plain rows,
     * so updateItemValue can refresh them in place.
     */
    private Map<String, TextView> valueViews = new HashMap<String, TextView>();

    /**
     * Avatar image from the avatar row; reloaded after a successful upload.
     */
    private ImageView avatarView = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes an edited value into the first item with a matching column, and refreshes its row
     * text if that row is registered in valueViews. The department column is never changed here,
     * and a null or empty item list leaves nothing to update.
     */
    private void updateItemValue(String column, String value) {

        if ("department".equals(column))
            return;

        List<UserDetailShow> items = personExtension.getUserShow();
        if (items == null || items.isEmpty()) {
            return;
        }

        for (UserDetailShow item : items) {
            if (column.equals(item.getColumn())) {
                item.setValue(value);
                // refresh view
                TextView valueView = valueViews.get(column);
                if (valueView != null) {
                    // A null or blank value shows as empty text, so "  " gives ""; other values
                    // are shown untrimmed.
                    if (value == null || "".equals(value.trim())) {
                        valueView.setText("");
                    } else {
                        valueView.setText(value);
                    }
                }
                break;
            }
        }

    }

    /**
     * Loads the URL into the view with the kit's avatar display options and default loading
     * listener.
     */
    private void showAvatar(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, MXKit.getInstance().getAvatarDisplayImageOptions(),
                                               AppConstants2.defaultImageLoadingListener);
    }

    /**
     * Fetches the current user's own detail; on failure the screen stays open with the spinner
     * hidden.
     */
    private void loadPersonDetail() {

        firstloading.setVisibility(View.VISIBLE);

        ErrorToastCallBack personDetailCallBack = new ErrorToastCallBack(this) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                firstloading.setVisibility(View.GONE);
            }

            @Override
            public void success(Object object) {
                super.success(object);
                personExtension = (WBPersonExtension) object;
                initScreen();
                firstloading.setVisibility(View.GONE);
            }
        };
        personService.syncPersonalDepts(currentUserID, currentUserID, personDetailCallBack);
    }

    /**
     * Adds one row per detail item to detailContainer, in list order. Avatar rows open the
     * large-avatar screen and, if revisable, the source picker. QR rows open the QR screen. Other
     * rows show the trimmed value and, if revisable, open the edit screen for a result.
     */
    private void renderDetailItems() {
        List<UserDetailShow> items = personExtension.getUserShow();

        if (items == null || items.isEmpty()) {
            return;
        }
        // Cleared so that only rows from this pass are registered; the container itself is not
        // cleared.
        valueViews.clear();
        for (final UserDetailShow item : items) {
            View listItem = null;
            String column = item.getColumn();
            String value = item.getValue();
            if (value != null)
                value = value.trim();

            if ("avatar".equals(column)) {
                listItem = mInflater.inflate(R.layout.mx_person_detail_simple_item_avatar, null);
                avatarView = (ImageView) listItem.findViewById(R.id.avatar);
                showAvatar(personExtension.getAvatar_url(), avatarView);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent featureIntent = new Intent(ContactDetailMeActivity.this, LargeAvatarActivity.class);
                        featureIntent.putExtra("small_avatar", personExtension.getAvatar_url());
                        featureIntent.putExtra("large_avatar", personExtension.getLargeAvatar_url());
                        startActivity(featureIntent);
                    }
                });

                ImageView arrow = (ImageView) listItem.findViewById(R.id.item_arrow);
                if (item.isRevisable()) {
                    arrow.setVisibility(View.VISIBLE);
                    LinearLayout container = (LinearLayout) listItem.findViewById(R.id.item_container);
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAvatarPickerDialog();
                        }
                    });
                } else {
                    arrow.setVisibility(View.INVISIBLE);
                }
            } else if ("qrcode".equals(column)) {
                listItem = mInflater.inflate(R.layout.mx_person_detail_simple_item_qr, null);
                LinearLayout container = (LinearLayout) listItem.findViewById(R.id.item_container);
                ImageView qrcodeArrow = (ImageView) listItem.findViewById(R.id.item_arrow);

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent featureIntent = new Intent(ContactDetailMeActivity.this, ContactDetailMeQRActivity.class);
                        featureIntent.putExtra("user_avatar", personExtension.getAvatar_url());
                        featureIntent.putExtra("user_name", personExtension.getName());
                        startActivity(featureIntent);
                    }
                });

                qrcodeArrow.setVisibility(View.GONE);

            } else {
                listItem = mInflater.inflate(R.layout.mx_person_detail_simple_item, null);
                LinearLayout container = (LinearLayout) listItem.findViewById(R.id.item_container);
                LinearLayout valueContainer = (LinearLayout) listItem.findViewById(R.id.item_value_container);
                TextView valueView = (TextView) listItem.findViewById(R.id.item_value);
                ImageView arrow = (ImageView) listItem.findViewById(R.id.item_arrow);
                valueView.setText(value);
                valueView.setVisibility(View.VISIBLE);
                if (item.isRevisable()) {
                    arrow.setVisibility(View.VISIBLE);
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent featureIntent = new Intent(ContactDetailMeActivity.this, EditAccountChangeItemActivity.class);
                            featureIntent.putExtra("edit_item", item.getColumn());
                            featureIntent.putExtra("item_name", item.getName());
                            featureIntent.putExtra("item_value", item.getValue());
                            startActivityForResult(featureIntent, REQUEST_EDIT_ITEM);
                        }
                    });
                    // Only revisable rows can change, so only they need a handle for
                    // updateItemValue.
                    valueViews.put(item.getColumn(), valueView);
                } else {
                    arrow.setVisibility(View.INVISIBLE);
                }
            }

            ImageView divider = (ImageView) listItem.findViewById(R.id.item_divider);
            // The first row added to an empty container has its divider hidden, so dividers appear
            // only between rows.
            if (this.detailContainer.getChildCount() == 0) {
                divider.setVisibility(View.GONE);
            }

            TextView key = (TextView) listItem.findViewById(R.id.item_name);

            String keyValue = item.getName();
            if (keyValue != null) {
                keyValue = keyValue.trim();
            }
            // A null name concatenates to the text "null".
            key.setText("" + keyValue);
            detailContainer.addView(listItem);
        }

    }

    /**
     * Offers camera (index 0) or gallery (any other index) as the avatar source.
     */
    private void showAvatarPickerDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.mx_dialog_title_please_select_pic_src))
            .setItems(new String[] { getString(R.string.mx_dialog_option_from_camera),
                                     getString(R.string.mx_dialog_option_from_media_library) },
                      new DialogInterface.OnClickListener() {

                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              if (which == 0) {
                                  launchCamera();
                              } else {
                                  launchGallery(true);
                              }
                          }
                      })
            .show();
    }

    /**
     * Runs after the fetch succeeds; the container is looked up here before rows are rendered into
     * it.
     */
    private void initScreen() {
        titleName.setText(R.string.mx_more_current_account_info);
        detailContainer = (LinearLayout) this.findViewById(R.id.detail_content_container);
        renderDetailItems();
    }

    private void initView() {
        titleName = (TextView) this.findViewById(R.id.title_name);

        titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_button);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactDetailMeActivity.this.finish();
            }
        });

        firstloading = (ProgressBar) this.findViewById(R.id.firstloading);

    }

    /**
     * Creates a fresh cache file, stores its path in ChatSessionState for onActivityResult, and
     * asks the camera to write the photo into it.
     */
    private void launchCamera() {
        fromGallery = false;
        createTargetFile();
        ChatSessionState.getInstance().setConversationName(targetFile.getAbsolutePath());
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
        startActivityForResult(i, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * Prepares a fresh target file for the crop output, stores its path in ChatSessionState, and
     * opens the in-app gallery in single-select mode.
     */
    public void launchGallery(boolean selectRatio) {
        fromGallery = true;
        createTargetFile();
        ChatSessionState.getInstance().setConversationName(targetFile.getAbsolutePath());

        Intent intent = new Intent(this, GalleryGroupActivity.class);
        intent.putExtra("is_multi_select", false);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Decodes the file first and uploads only if it yields a bitmap. On success the new URL
     * replaces the avatar URL, the avatar view reloads and a success toast shows; on failure the
     * decoded bitmap is recycled before the error is reported.
     */
    public void uploadAvatar(String path) {
        final Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + path);
        if (bitmap != null) {
            avatarUploader.uploadAvatar(path,
                                        new ErrorToastCallBack(this, true, getString(R.string.mx_warning_dialog_title),
                                            getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                                            @Override
                                            public void failure(MXError error) {
                                                bitmap.recycle();
                                                super.failure(error);
                                            }

                                            @Override
                                            public void success(Object object) {
                                                String avatarURL = (String) object;
                                                personExtension.setAvatar_url(avatarURL);
                                                showAvatar(personExtension.getAvatar_url(), avatarView);
                                                CommonUtils.showToast(ContactDetailMeActivity.this,
                                                                      getString(R.string.mx_tip_handle_success), Toast.LENGTH_SHORT);
                                            }
                                        });
        }
    }

    /**
     * Acts only when external storage is mounted; otherwise targetFile keeps its previous value.
     * The new file in the cache root is named by the current time in milliseconds.
     */
    public void createTargetFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (targetFile != null) {
                targetFile.delete();
            }
            targetFile = new File(MXKit.getInstance().getKitConfiguration().getCacheRoot(), System.currentTimeMillis() + "");
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE_IMAGE || requestCode == REQUEST_PICK_IMAGE
                || requestCode == Crop.REQUEST_CROP) {
                // The path comes from ChatSessionState, set when the camera or gallery was
                // launched, not from targetFile.
                String targetFileName = ChatSessionState.getInstance().getConversationName();
                if (requestCode == REQUEST_CAPTURE_IMAGE) {
                    fromGallery = false;

                    Bitmap imageLoaderBitmap = ImageLoader.getInstance().loadImageSync("file://" + targetFileName);

                    // If the photo cannot be decoded, the flow stops without cropping.
                    if (imageLoaderBitmap == null)
                        return;

                    // Rotates by the degree read from the picture file, so the crop receives the
                    // image upright.
                    Bitmap rotatedBitmap = UrlUtils.rotateBitmap(imageLoaderBitmap, UrlUtils.readPictureDegree(targetFileName));
                    UrlUtils.saveBitmap(rotatedBitmap, targetFileName);
                    Crop.of(Uri.fromFile(new File(targetFileName)), Uri.fromFile(new File(targetFileName))).asSquare().start(this);
                }

                if (requestCode == REQUEST_PICK_IMAGE) {
                    String path = data.getStringExtra("single_path");
                    // A null or empty path means nothing was picked, so no crop starts.
                    if (path != null && !"".equals(path)) {
                        fromGallery = true;

                        Bitmap imageLoaderBitmap = ImageLoader.getInstance().loadImageSync("file://" + path);

                        if (imageLoaderBitmap == null)
                            return;

                        Bitmap rotatedBitmap = UrlUtils.rotateBitmap(imageLoaderBitmap, UrlUtils.readPictureDegree(path));
                        // The rotated image overwrites the picked file itself, and the crop writes
                        // its square output to the target file.
                        UrlUtils.saveBitmap(rotatedBitmap, path);
                        Crop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(targetFileName))).asSquare().start(this);
                    }
                }
                // result of the crop screen
                if (requestCode == Crop.REQUEST_CROP) {
                    uploadAvatar(targetFileName);
                }
            } else if (requestCode == REQUEST_EDIT_ITEM) {
                // The edit screen returns the column in change_column and the new value in
                // change_value.
                String newValue = data.getStringExtra("change_value");
                updateItemValue(data.getStringExtra("change_column"), newValue);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling a crop that followed a gallery pick reopens the gallery; after a camera
            // shot the flow just ends.
            if (requestCode == Crop.REQUEST_CROP && fromGallery) {
                launchGallery(true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mx_person_detail_me);

        mInflater = LayoutInflater.from(this);

        UserAccount account = AppDataCache.getInstance().getCachedUser();
        currentUserID = account.getCurrentIdentity().getId();
        personService = new ContactApi();
        avatarUploader = new UserService();
        initView();
        loadPersonDetail();
    }

}
