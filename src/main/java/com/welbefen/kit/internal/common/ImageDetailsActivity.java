/*
 * Shows a swipeable, full-screen gallery of the ImageUrl list passed in the starting Intent,
 * opening at the given position. onCreate reads the extras, builds the ImagePagerAdapter and then
 * calls onPageSelected by hand so the first page gets the same setup as any later swipe. Each page
 * loads a thumbnail first and then the original or normal image, using the shared ImageLoader disk
 * cache and DownloadManager2. The title button either saves the current image into the camera
 * folder or, in cancelable mode, returns the page index to the caller as the one to remove. The
 * fields savedList, loadedImage and isSaveEnable carry state between the page callbacks and the
 * button listeners.
 */
package com.welbefen.kit.internal.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DownloadCallback;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.ImageViewAttacher;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.view.ImageViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * image_position(int): the position of list that clicked
     * image_urls(List<ImageUrl>): the image for display
     */
    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGE_URLS = "image_urls";
    public static String TAG = "ImageDetailsActivity";
    /**
     * Index of the page to open first; it is -1 when the starting Intent has no IMAGE_POSITION
     * extra.
     */
    public int imagePosition;
    public List<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
    /**
     * When true the right title button deletes instead of saving, and the activity returns a
     * result that holds IMAGE_REMOVE_POSITION.
     */
    public boolean cancelable = false;
    private ImageViewPager viewPager = null;
    private PagerAdapter adapter = null;
    private LinearLayout load_org_btn_container = null;
    private Button load_org_btn = null;
    private TextView titleTextView;
    private Button saveButton;
    /**
     * Images already copied to the album, so that their save button stays disabled when the user
     * swipes back to them; a successful load of the original removes the entry again.
     */
    private List<ImageUrl> savedList = new ArrayList<ImageUrl>();
    private ImageLoader loader = null;
    private ProgressBar firstloading = null;
    private DownloadManager2 dlManager;
    /**
     * Read from the kit configuration in onCreate before the first onPageSelected call; when false
     * the save button is disabled and hidden on every page.
     */
    private Boolean isSaveEnable = true;
    /**
     * A single flag for the whole activity, set by any page's onLoadingComplete; the save listener
     * needs it before it falls back to saving the normal url.
     */
    private boolean loadedImage;
    /**
     * Copies an already available image file into the configured camera root, then broadcasts a
     * media scan so the new file appears in the gallery. Returns true only after a copy; it
     * returns false with no toast when no non-empty source file is found, and false with a failure
     * toast when an exception is thrown.
     */
    private boolean storeImage(String url) {
        boolean result = false;

        // Relative urls are made absolute with the server host so they match the keys the loader
        // used when it wrote the disk cache.
        if (!(url.startsWith("file://") || url.startsWith("http"))) {
            String server_host = MXKit.getInstance().getKitConfiguration().getServerHost();
            url = server_host + url;
        }

        File file = loader.getDiskCache().get(url);
        // The copy is named "IMG_" plus the current time to the second plus ".jpg"; a numeric
        // suffix is added when that name is already taken.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = formatter.format(new Date());
        String fileName = "IMG_" + timeStamp + ".jpg";

        String srcUrl = null;
        try {
            if (url.startsWith("file://")) {
                srcUrl = url.replaceFirst("file://", "");
            }

            // A remote image can only be saved once the loader has written it to the disk cache;
            // if it is not cached yet, srcUrl stays null and nothing is copied.
            if (srcUrl == null) {
                if (file != null && file.exists()) {
                    srcUrl = file.getAbsolutePath();
                }
            }

            if (srcUrl != null) {
                File srcFile = new File(srcUrl);
                // An empty file is treated as missing, so a partial or zero-length cache entry is
                // never copied into the album.
                if (srcFile != null && srcFile.exists() && srcFile.length() > 0) {
                    File destFile = new File(MXKit.getInstance().getKitConfiguration().getCameraroot(), fileName);
                    // Probes names in order: if IMG_<stamp>.jpg exists it tries IMG_<stamp>_1.jpg,
                    // then IMG_<stamp>_2.jpg, and stops at the first name that is free.
                    for (int i = 1; destFile.exists(); i++) {
                        destFile = new File(destFile.getParentFile(), "IMG_" + timeStamp + "_" + i + ".jpg");
                    }
                    CommonUtils.copyFile(srcFile, destFile);
                    // Without the scanner broadcast the copied file would exist on disk but would
                    // not be indexed for other gallery apps.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(destFile);
                    mediaScanIntent.setData(contentUri);
                    this.sendBroadcast(mediaScanIntent);
                    CommonUtils.showToast(this, this.getString(R.string.mx_toast_pic_have_save_to_album), Toast.LENGTH_SHORT);
                    result = true;
                }
            }
        } catch (Exception e) {
            // String.valueOf keeps the log call working when the exception message is null.
            Log.e("welbefen", String.valueOf(e.getMessage()), e);
            CommonUtils.showToast(this, this.getString(R.string.mx_toast_pic_save_fail), Toast.LENGTH_SHORT);
        }

        return result;
    }

    /**
     * Indexes imageUrls directly, so a position outside 0..size-1 throws rather than returning
     * null.
     */
    public ImageUrl getCurrentImage(int position) {
        return imageUrls.get(position);
    }

    public int getImagesCount() {
        return imageUrls.size();
    }

    protected PagerAdapter getPagerAdapter() {
        return new ImagePagerAdapter();
    }

    /**
     * 获取上一个activity中的intent数据
     *
     * @return image position
     */
    public int handleIntentData() {
        // The three extras are read together; onCreate must call this before the adapter is built,
        // because getCount and the title read imageUrls.
        imagePosition = getIntent().getIntExtra(IMAGE_POSITION, -1);
        // Replaces the empty list created at field initialization with the list sent by the
        // caller.
        imageUrls = (List<ImageUrl>) getIntent().getSerializableExtra(IMAGE_URLS);
        cancelable = getIntent().getBooleanExtra("INTENT_KEY_CANCELABLE", false);
        return imagePosition;
    }

    /**
     * Decides whether the original is already at hand: false when there is no original url, when
     * the image is not flagged as original, or when the host-prefixed url has no file in the
     * loader's disk cache.
     */
    public boolean isOriginalImageFileExist(ImageUrl image) {
        boolean result = true;

        String originalUrl = image.getOrignalUrl();

        // a local file:// url always counts as existing
        if (TextUtils.isEmpty(originalUrl) || !originalUrl.startsWith("file://")) {
            // An empty url is turned into null so that the check below fails and the result stays
            // false.
            if (!TextUtils.isEmpty(originalUrl)) {
                if (!originalUrl.startsWith("http")) {
                    String server_host = MXKit.getInstance().getKitConfiguration().getServerHost();
                    originalUrl = server_host + originalUrl;
                }
            } else {
                originalUrl = null;
            }

            result = false;
            if (image.isOriginal_image() && !TextUtils.isEmpty(originalUrl)) {
                File file = loader.getDiskCache().get(originalUrl);
                if (file != null && file.exists()) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_image_details);
        // Both singletons are fetched before handleIntentData and the adapter, because
        // instantiateItem and onPageSelected use them immediately.
        dlManager = DownloadManager2.getInstance(this);
        loader = ImageLoader.getInstance();
        titleTextView = (TextView) findViewById(R.id.title_name);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In cancelable mode, leaving with the back button still reports RESULT_OK, but
                // with -1 in place of a page index.
                if (cancelable) {
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_REMOVE_POSITION", -1);
                    setResult(Activity.RESULT_OK, intent);
                }
                ImageDetailsActivity.this.finish();
            }
        });

        load_org_btn_container = (LinearLayout) findViewById(R.id.load_org_btn_container);
        load_org_btn = (Button) findViewById(R.id.load_org_btn);


        // Must run before the ImagePagerAdapter is attached, because the adapter's count and items
        // come from imageUrls.
        handleIntentData();

        viewPager = (ImageViewPager) findViewById(R.id.view_pager);

        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // The page-change listener is only registered after this, so the move to the first page
        // does not reach onPageSelected, which is why it is called at the end of onCreate.
        viewPager.setCurrentItem(imagePosition);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);

        // Pages are shown one-based; for example imagePosition 2 with 10 images gives "3/10".
        titleTextView.setText((imagePosition + 1) + "/" + getImagesCount());

        saveButton = (Button) findViewById(R.id.title_right_button);
        if (cancelable) {
            saveButton.setText(R.string.mx_delete);
        } else {
            saveButton.setText(R.string.mx_save);
        }
        saveButton.setVisibility(View.VISIBLE);

        // This has to be set before the onPageSelected call below, which uses it to enable or hide
        // the save button.
        isSaveEnable = MXKit.getInstance().getKitConfiguration().isSaveCameraPictureEnable();

        // Runs the per-page setup for the initial page: save button state, click listener, title
        // and the load-original button.
        onPageSelected(imagePosition);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Log.i(TAG, "[onPageScrollStateChanged]arg0:" + arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        Log.i(TAG, "[onPageScrolled]");
    }

    @Override
    public void onPageSelected(final int currentPage) {
        Log.i(TAG, "[onPageSelected]currentPage:" + currentPage);
        final ImageUrl image = getCurrentImage(currentPage);

        // The button starts disabled for an image that was saved earlier in this activity, because
        // savedList uses ImageUrl.equals through contains.
        if (isSaveEnable) {
            if (savedList.contains(image)) {
                saveButton.setEnabled(false);
            } else {
                saveButton.setEnabled(true);
            }
        } else {
            saveButton.setEnabled(false);
            saveButton.setVisibility(View.GONE);
        }

        // The listener is replaced on every page change, so it always captures the current page
        // index and its ImageUrl.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode hands the zero-based page index back to the caller and closes; the
                // caller does the actual removal.
                if (cancelable) {
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_REMOVE_POSITION", currentPage);
                    setResult(Activity.RESULT_OK, intent);
                    ImageDetailsActivity.this.finish();

                } else {
                    // Tries the original first; if storeImage returns false the && chain fails and
                    // control falls through to the normal-url branch below.
                    if (image.isOriginal_image() && !TextUtils.isEmpty(image.getOrignalUrl())
                            && storeImage(image.getOrignalUrl())) {
                        saveButton.setEnabled(false);
                        savedList.add(image);
                    } else if (loadedImage) {
                        if (storeImage(image.getNormalUrl())) {
                            saveButton.setEnabled(false);
                            savedList.add(image);
                        }
                    } else {
                        // Reached when neither an original copy succeeded nor any main image has
                        // finished loading yet.
                        CommonUtils.showToast(ImageDetailsActivity.this, ImageDetailsActivity.this.getString(R.string.mx_toast_img_download_not_complete_try_later), Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        titleTextView.setText((currentPage + 1) + "/" + getImagesCount());

        String orignalUrl = image.getOrignalUrl();

        // The load-original button is shown only for an image that has an original url and is
        // flagged as original but is not cached yet; otherwise it is hidden.
        if (!isOriginalImageFileExist(image)) {
            if (image.isOriginal_image() && !TextUtils.isEmpty(orignalUrl)) {
                load_org_btn_container.setVisibility(View.VISIBLE);

                load_org_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load_org_btn_container.setVisibility(View.GONE);
                        ImageView targetView = null;
                        // Finds this page's view through the tag set in instantiateItem: the
                        // message id boxed as Integer, or the ImageUrl object when the id is -1.
                        if (image.getMessage_id() != -1) {
                            targetView = (ImageView) viewPager.findViewWithTag(image.getMessage_id());
                        } else {
                            targetView = (ImageView) viewPager.findViewWithTag(image);
                        }
                        final ImageView finalTargetView = targetView;

                        String orignalUrl = image.getOrignalUrl();

                        // The url is re-read from the image at click time, not taken from the
                        // value captured when the page was selected.
                        if (orignalUrl != null && !"".equals(orignalUrl)) {
                            // the listener is told the url as stored in the image, without the server host
                            final String finalOrignalUrl = orignalUrl;

                            if (!(orignalUrl.startsWith("file://") || orignalUrl.startsWith("http"))) {
                                String server_host = MXKit.getInstance().getKitConfiguration().getServerHost();
                                orignalUrl = server_host + orignalUrl;
                            }

                            // Uses the no-memory-cache options, so the full-size bitmap is decoded
                            // straight into the page view rather than kept in the memory cache.
                            loader.displayImage(orignalUrl, targetView, AppConstants2.noMemoryCacheOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    firstloading.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    firstloading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    firstloading.setVisibility(View.GONE);

                                    // A new attacher is bound after the bitmap is replaced so that
                                    // zooming works on the loaded original.
                                    new ImageViewAttacher(finalTargetView);
                                    // The original can now be saved, so the button is enabled
                                    // again when saving is allowed and the image is taken out of
                                    // savedList.
                                    saveButton.setEnabled(isSaveEnable);
                                    savedList.remove(image);

                                    ImageUrl.ImageUrlLoadedListener listener = image.getListener();
                                    if (listener != null) {
                                        listener.onOrgnalUrlLoaded(finalOrignalUrl);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    firstloading.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            } else {
                load_org_btn_container.setVisibility(View.GONE);
            }
        } else {
            load_org_btn_container.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one zoomable ImageView per image and returns the view itself as the page key, which
     * isViewFromObject then compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ImagePagerAdapter() {
        }

        /**
         * remove the item
         *
         * @param container ViewGroup
         * @param position  int
         * @param object    Object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the ImageView returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        /**
         * get the number of paging
         *
         * @return image number
         */
        @Override
        public int getCount() {
            return getImagesCount();
        }

        /**
         * generate the item
         *
         * @param container ViewGroup
         * @param position  int
         * @return Object
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(TAG, "[instantiateItem]position:" + position);

            // Each page shows the thumbnail as a quick placeholder and then replaces it with the
            // main image, which is the original when cached and the normal url otherwise.
            ImageUrl image = getCurrentImage(position);
            ImageView imageView = null;
            if (image != null) {
                String normalUrl = image.getThumbnailUrl();
                String orignalUrl = image.getOrignalUrl();

                // When the original is not at hand the page falls back to the normal url; the
                // load-original button in onPageSelected can later replace it.
                if (!isOriginalImageFileExist(image)) {
                    orignalUrl = image.getNormalUrl();
                }

                // With no usable main url no view is added and null is returned for this page.
                if (orignalUrl != null && !"".equals(orignalUrl)) {
                    imageView = (ImageView) LayoutInflater.from(ImageDetailsActivity.this).inflate(R.layout.mx_zoom_image_layout, null);
                    if (normalUrl != null && !"".equals(normalUrl)) {

                        // Thumbnails are decoded synchronously: local ones directly, remote ones
                        // only when they are already in the disk cache, so this never waits on the
                        // network.
                        if (normalUrl.startsWith("file://")) {
                            try {
                                imageView.setImageBitmap(loader.loadImageSync(normalUrl));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!normalUrl.startsWith("http")) {
                                String server_host = MXKit.getInstance().getKitConfiguration().getServerHost();
                                normalUrl = server_host + normalUrl;
                            }
                            // A thumbnail that is not cached is skipped, and the page shows
                            // nothing until the main image arrives.
                            File file = loader.getDiskCache().get(normalUrl);
                            if (file != null && file.exists()) {
                                try {
                                    String path = "file://" + file.getAbsolutePath();
                                    imageView.setImageBitmap(loader.loadImageSync(path));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The main url is made absolute here because the thumbnail logic above only
                    // prefixed its own url.
                    if (!(orignalUrl.startsWith("file://") || orignalUrl.startsWith("http"))) {
                        String server_host = MXKit.getInstance().getKitConfiguration().getServerHost();
                        orignalUrl = server_host + orignalUrl;
                    }
                    final ImageView targetView = imageView;
                    // Chooses how to load: a cache File that does not exist yet means a remote
                    // image is downloaded into that exact path; an existing file or a null result
                    // goes straight to the loader.
                    File file = loader.getDiskCache().get(orignalUrl);
                    if (file != null) {
                        if (!file.exists()) {
                            // A local file has nothing to download, so the loader is given the url
                            // directly.
                            if (orignalUrl.startsWith("file://")) {
                                loader.displayImage(orignalUrl, targetView, AppConstants2.noMemoryCacheOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        firstloading.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        firstloading.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                        loadedImage = true;

                                        new ImageViewAttacher(targetView);
                                        firstloading.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        firstloading.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                String filePath = file.getAbsolutePath();
                                final String downloadUrl = orignalUrl;
                                // Splits the cache file path at the last separator; a path /x/y/z
                                // gives the name z and the directory /x/y/. The download then
                                // lands where the disk cache will look for it.
                                String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                                filePath = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);

                                // The download manager fetches the file so that the later
                                // displayImage call for the same url reads it from the disk cache.
                                dlManager.downloadFileByUrl(orignalUrl, fileName, filePath, new DownloadCallback() {
                                    @Override
                                    public void onCancel(DownloadTask task) {
                                        Log.i(TAG, "[cancelDownload]" + task.getPercent());
                                        // Cancel arrives on the download's worker thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                firstloading.setVisibility(View.GONE);
                                            }
                                        });
                                        // Each task is removed from the manager when it ends,
                                        // whether cancelled, finished or failed.
                                        dlManager.removeTask(task);
                                    }

                                    @Override
                                    public void onComplete(DownloadTask task) {
                                        Log.i(TAG, "[finishDownload]" + task.getPercent());
                                        // The downloaded file now sits at the cache path for
                                        // downloadUrl, so this display call decodes it from disk.
                                        loader.displayImage(downloadUrl, targetView, AppConstants2.noMemoryCacheOptions, new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                firstloading.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                                loadedImage = true;

                                                new ImageViewAttacher(targetView);
                                                firstloading.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {
                                                firstloading.setVisibility(View.GONE);
                                            }
                                        });
                                        dlManager.removeTask(task);
                                    }

                                    @Override
                                    public void onError(DownloadTask task, Throwable error) {
                                        Log.i(TAG, "[errorDownload]" + task.getPercent());
                                        firstloading.setVisibility(View.GONE);
                                        dlManager.removeTask(task);
                                    }

                                    @Override
                                    public void onProgress(DownloadTask task) {
                                        Log.i(TAG, "[updateProcess]:" + task.getPercent());
                                    }

                                    @Override
                                    public void onStart(DownloadTask task) {
                                        Log.i(TAG, "[preDownload]" + task.getPercent());
                                        firstloading.setVisibility(View.VISIBLE);

                                        // Tasks are registered with the manager when they start;
                                        // the end callbacks remove them.
                                        dlManager.addTask(task);
                                    }
                                });
                            }
                        } else {
                            // The cache file already exists, so this display is served from disk.
                            loader.displayImage(orignalUrl, imageView, AppConstants2.noMemoryCacheOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    firstloading.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    firstloading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    loadedImage = true;

                                    new ImageViewAttacher(targetView);
                                    firstloading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    firstloading.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        // No cache file was returned for this url, so loading is left entirely to
                        // the loader.
                        loader.displayImage(orignalUrl, imageView, AppConstants2.noMemoryCacheOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                firstloading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                firstloading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                loadedImage = true;

                                new ImageViewAttacher(targetView);
                                firstloading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                firstloading.setVisibility(View.GONE);
                            }
                        });
                    }

                    // The tag lets onPageSelected find this page's view again with
                    // findViewWithTag; Integer.valueOf makes it match the boxed id used there.
                    if (image.getMessage_id() != -1) {
                        imageView.setTag(Integer.valueOf(image.getMessage_id()));
                    } else {
                        imageView.setTag(image);
                    }

                    // The view is added only after the loads have started; the loader callbacks
                    // update it later.
                    container.addView(imageView);
                }
            }

            // Returning null for an empty url leaves the page blank and unmatched in
            // isViewFromObject.
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }
    }
}
