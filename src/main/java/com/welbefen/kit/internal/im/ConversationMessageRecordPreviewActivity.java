/*
 * Plays a recorded or received video full screen, and downloads it first when it is not on the
 * device. onCreate finds the file from a file name in the video cache directory or from a direct
 * path. It sets needsDownload from whether that file exists, then either plays at once or lets
 * initView start a DownloadManager2 task. When that task completes, it stores the local path on
 * the message and then plays the video. The back key goes through exitPreview, which either offers
 * to delete a local preview or cancels an unfinished download. A long press offers to copy the
 * file to the camera folder, and the playback position is kept across pause and resume.
 */
package com.welbefen.kit.internal.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.ConversationMessageCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileDownloadListener;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.MediaFileHelper;
import com.welbefen.kit.ScreenOrientationHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频预览界面
 */
public class ConversationMessageRecordPreviewActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * 是否是预览模式，用来判断预览完之后是否需要删除本地预览文件
     */
    private boolean isPreview = true;

    /** 用来判断，预览文件是否需要从网络上下载 */
    private boolean needsDownload = false;

    /** 视频下载是否完毕，用来判断返回时是否需要取消下载 */
    private boolean downloadCompleted = false;

    /**
     * Name of the video inside the video cache directory; when it is null or empty, the
     * previewFilePath extra is used instead.
     */
    private String fileName = null;

    private File videoFile = null;
    private String downloadUrl = null;
    private DownloadManager2 dlManager;

    /**
     * -999 marks an ID that was not supplied; the download callback writes the preview path to the
     * database only when both IDs differ from it.
     */
    private int messageID = -999;
    private int conversationID = -999;

    /**
     * Read from the is_need_update extra; false stops the downloaded path from being recorded on
     * the message.
     */
    private boolean needUpdate = true;

    /**
     * 视频长度
     */
    private double videoLength;
    /**
     * Started in onStart and stopped in onStop, so it is active only between those two lifecycle
     * calls.
     */
    private ScreenOrientationHelper playbackController;
    /**
     * Set from an intent extra; when true, the delete prompt is skipped and saving is turned off.
     */
    private boolean cancelable = false;
    private int fileIndex = -1;

    /**
     * 界面设计
     */
    private VideoView videoView = null;
    private LinearLayout downloadMask = null;
    private ImageView downloadingIcon = null;

    private int resultCode = 0;

    /**
     * When true, updateSaveState turns saving off, so the save item does nothing.
     */
    private boolean isAlreadySaved = false;
    /**
     * Checked when the save item is tapped; cleared by updateSaveState or by a failed download.
     */
    private boolean canSave = true;
    /**
     * Milliseconds reached when the activity paused; onResume seeks back to it.
     */
    private int playbackPosition = 0;
    private GestureDetector gestureDetector;

    /**
     * 退出预览，预览模式下询问是否删除本地文件
     */
    private void exitPreview() {
        // The prompt appears only for a preview file that already existed locally and is not
        // cancelable; downloaded or cancelable files are left in place.
        if (isPreview && !needsDownload && !cancelable) {// 需要删除
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.mx_ask_delete_record);
            builder.setPositiveButton(R.string.mx_ok,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK removes the recording and then closes the screen, while the
                            // negative button only dismisses the dialog and keeps the user on the
                            // preview.
                            videoFile.delete();
                            finish();
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(R.string.mx_cancel,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {// 不需要删除
            // A non-empty URL is set only in download mode, and an unfinished task for that URL is
            // cancelled before leaving.
            if (downloadUrl != null && !"".equals(downloadUrl) && !downloadCompleted) {// 如果正在从网络下载，则点击返回取消下载
                dlManager.cancelTask(downloadUrl);
                CommonUtils.showToast(getApplicationContext(), getString(R.string.mx_toast_download_canceled), Toast.LENGTH_SHORT);
            }
            finish();
        }
    }

    private void finishWithResult() {
        resultCode = RESULT_OK;
        setResult(resultCode, null);
        finish();
    }

    /**
     * 从网络下载文件
     */
    private void startDownload() {
        // The mask with its spinning icon covers the video until completed or error hides it
        // again.
        downloadMask.setVisibility(View.VISIBLE);
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.mx_loading);
        downloadingIcon.startAnimation(loadingAnimation);
        final FilePO file = new FilePO();
        file.setDownload_url(downloadUrl);
        file.setName(fileName);
        // The video length extra is handed to the download record as its size, truncated to a
        // long; for example, 12.7 becomes 12.
        file.setSize((long) videoLength);
        file.setListener(new FileDownloadListener() {

            @Override
            public void progress(long totalLength, long progressLength) {
            }

            @Override
            public void error(String message) {
                downloadingIcon.clearAnimation();
                downloadMask.setVisibility(View.GONE);
                // A failed download leaves nothing to copy, so saving is blocked.
                canSave = false;
                // 设置标识，不可保存
                CommonUtils.showToast(ConversationMessageRecordPreviewActivity.this, getResources().getString(R.string.mx_toast_load_data_fail), Toast.LENGTH_SHORT);
            }

            @Override
            public void completed() {
                // Marks the task as finished, so exitPreview no longer tries to cancel it.
                downloadCompleted = true;
                ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                // Runs only when an update is wanted and both IDs came from the intent. A message
                // missing from the cache gets a new object carrying just its ID and the path, so
                // updatePreviewUrl still receives both.
                if (needUpdate && messageID != -999 && conversationID != -999) {
                    ConversationMessage message = ConversationMessageCache.getInstance().getMessage(conversationID, messageID);
                    if (message != null) {
                        message.setPreview_url(videoFile.getAbsolutePath());
                    } else {
                        message = new ConversationMessage();
                        message.setMessage_id(messageID);
                        message.setPreview_url(videoFile.getAbsolutePath());
                    }
                    ConversationDbHelper.getInstance(ConversationMessageRecordPreviewActivity.this).updatePreviewUrl(message);
                }
                downloadingIcon.clearAnimation();
                downloadMask.setVisibility(View.GONE);
                // 下载完毕后，自动播放视频
                playVideo(videoFile);
            }

            @Override
            public void start() {
                CommonUtils.showToast(ConversationMessageRecordPreviewActivity.this, getString(R.string.mx_toast_video_loading), Toast.LENGTH_SHORT);
            }
        });

        // Files are fetched into the same video cache directory that onCreate checks for fileName.
        // If the user declines the confirmation, the activity finishes; agreeing needs no further
        // step here.
        dlManager.downloadWithConfirm(file, MediaFileHelper.getVideoCacheDir() + File.separator, false, new DownloadManager2.ConfirmCallback() {

            @Override
            public void positive() {

            }

            @Override
            public void cancel() {
                finish();// 取消下载后，进入取消状态
            }
        });
    }

    private void updateSaveState() {
        // Saving is off for a file already saved or a cancelable one, and on otherwise.
        if (isAlreadySaved || cancelable) {
            canSave = false;
        } else {
            canSave = true;
        }
    }

    private void showSaveDialog() {
        CharSequence[] items = new CharSequence[] { getResources().getString(R.string.mx_save) };
        new AlertDialog.Builder(ConversationMessageRecordPreviewActivity.this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file must exist and be non-empty, so a failed download cannot be copied; in
                // any other case the dialog just closes.
                if (canSave && videoFile.exists() && videoFile.length() > 0) {
                    // 保存
                    String filename = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                    // The copy is named Video_ plus the local date as yyyyMMdd, an underscore and
                    // the time as HHmmss, with an .mp4 ending. Copies made in different seconds
                    // therefore get different names.
                    File to = new File(MXKit.getInstance().getKitConfiguration().getCameraroot(), filename);
                    CommonUtils.copyFile(videoFile, to);

                    CommonUtils.showToast(ConversationMessageRecordPreviewActivity.this, getString(R.string.mx_toast_file_saved_to) + to.getAbsolutePath(), Toast.LENGTH_SHORT);
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.surface_camera);
        downloadMask = (LinearLayout) findViewById(R.id.download_mask);
        downloadingIcon = (ImageView) findViewById(R.id.downloading);
        // Computed before any download starts, so a later download error can still turn saving
        // off.
        updateSaveState();
        // The download extras are read only here, so they matter only when the file was missing
        // locally.
        if (needsDownload) {
            downloadUrl = this.getIntent().getStringExtra("video_donwload_url");
            messageID = this.getIntent().getIntExtra("message_id", -999);
            conversationID = this.getIntent().getIntExtra("conversation_id", -999);
            startDownload();
        }
    }

    /**
     * 播放本地视频
     * 
     * @param file
     *            待播放的本地视频文件
     */
    private void playVideo(File file) {
        // A new MediaController is attached on each call, giving the user playback controls over
        // this file.
        videoView.setVideoPath(file.getAbsolutePath());
        videoView.setMediaController(new MediaController(this));
        videoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 透明化下
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The title and fullscreen window settings come before setContentView, because
        // requestWindowFeature must run before content is added.
        setContentView(R.layout.mx_video_recorder_preview);
        fileName = this.getIntent().getStringExtra("fileName");
        // Defaults to preview mode, which enables the delete prompt in exitPreview.
        isPreview = this.getIntent().getBooleanExtra("is_preview", true);

        isAlreadySaved = this.getIntent().getBooleanExtra("is_already_saved", false);

        needUpdate = this.getIntent().getBooleanExtra("is_need_update", true);
        // 是否可以取消
        cancelable = this.getIntent().getBooleanExtra("INTENT_KEY_CANCELABLE", false);
        fileIndex = this.getIntent().getIntExtra("INTENT_KEY_FILE_INDEX", -1);
        // 预览原始文件路径
        String previewFilePath = this.getIntent().getStringExtra("previewFilePath");
        videoLength = this.getIntent().getDoubleExtra("video_length", 0.0);

        // 没有预览文件名时使用预览文件路径，两者都没有则直接关闭预览页面
        if (fileName == null || "".equals(fileName)) {
            // With neither a name nor a path there is nothing to show, so the activity closes and
            // the rest of setup is skipped by the return.
            if (previewFilePath != null && !"".equals(previewFilePath)) {
                videoFile = new File(previewFilePath);
            } else {
                finish();
                return;
            }
        } else {
            // For example, fileName "a.mp4" resolves to the video cache directory, a separator and
            // then a.mp4.
            videoFile = new File(MediaFileHelper.getVideoCacheDir() + File.separator + fileName);
        }

        // A missing file switches the screen into download mode.
        if (videoFile == null || !videoFile.exists()) {
            needsDownload = true;
        } else {
            needsDownload = false;
        }
        // dlManager must be assigned before initView, because initView may call startDownload,
        // which uses it.
        dlManager = DownloadManager2.getInstance(this);
        initView();
        playbackController = ScreenOrientationHelper.getInstance();
        videoView.setOnTouchListener(this);
        // A downloaded video starts from the completed callback instead.
        if (!needsDownload) {
            playVideo(videoFile);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        // Back is consumed here so that exitPreview decides whether to prompt, cancel a download
        // or just finish.
        case KeyEvent.KEYCODE_BACK:
            exitPreview();
            result = true;
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        // The position is read after pausing, so onResume can seek back to the same point.
        playbackPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
        videoView.seekTo(playbackPosition);
    }

    @Override
    protected void onStart() {
        super.onStart();
        playbackController.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        playbackController.stop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector is built on the first touch and reused for all later events.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down lets the detector keep receiving the rest of the
                    // gesture, which long-press detection depends on.
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // 长按后显示出保存
                    super.onLongPress(e);
                    // Long press is the only gesture here with an effect: it opens the save menu.
                    showSaveDialog();
                }
            });
            gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double taps and confirmed single taps are consumed without any action.
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return true;
                }
            });
        }
        // The detector's result is returned as the touch listener's consumed flag.
        return gestureDetector.onTouchEvent(event);
    }
}
