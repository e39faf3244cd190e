package com.welbefen.kit.internal.im;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a video with the device's camcorder and returns the video's path as "send_file_path" and
 * the path of a still taken from it as "thumbail_path". Nothing returns when recording is
 * cancelled or fails.
 */
public class ConversationMessageCameraActivity extends BaseActivity {

    public static final String RESULT_FILE_PATH = "send_file_path";
    public static final String RESULT_THUMBNAIL_PATH = "thumbail_path";
    private static final int REQUEST_RECORD = 1;
    private static final String KEY_VIDEO = "video_file";

    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_VIDEO) != null) {
            videoFile = new File(savedInstanceState.getString(KEY_VIDEO));
            return;
        }
        File dir = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        try {
            startActivityForResult(intent, REQUEST_RECORD);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(this, getString(R.string.mx_camera_not_available), Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            outState.putString(KEY_VIDEO, videoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && videoFile != null && videoFile.exists()) {
            String thumbnail = saveThumbnail(videoFile);
            if (thumbnail != null) {
                Intent result = new Intent();
                result.putExtra(RESULT_FILE_PATH, videoFile.getAbsolutePath());
                result.putExtra(RESULT_THUMBNAIL_PATH, thumbnail);
                setResult(RESULT_OK, result);
            } else {
                CommonUtils.showToast(this, getString(R.string.mx_toast_video_read_fail_send_fail), Toast.LENGTH_SHORT);
            }
        }
        finish();
    }

    /**
     * A still of the video, saved as JPEG beside it; null when none can be made.
     */
    static String saveThumbnail(File video) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        File thumbnail = new File(video.getParentFile(), video.getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(thumbnail);
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return thumbnail.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
