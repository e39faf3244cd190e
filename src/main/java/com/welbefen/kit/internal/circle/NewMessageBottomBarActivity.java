/*
 * Collects attachments returned through activity results (camera photos, gallery images, videos
 * and audio files) into one ordered list of upload segments, builds a thumbnail view for each and
 * hands that view to the subclass through onSelectedFile. Each thumbnail gets a delete button
 * wired to RemoveItemListener, and image and video thumbnails also open a preview whose result
 * (request 11 or 12) can remove the item again. The attachments list is the state every path
 * shares, and each removal reads the index before removing so onAttachmentRemoved gets the
 * position the item had. When sendAttachments runs, the list is uploaded behind a progress dialog,
 * and totalAttachmentSize decides whether the user must first confirm an upload that is not on
 * Wi-Fi.
 */
package com.welbefen.kit.internal.circle;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileUploadManager;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PersonSelectCallback;
import com.welbefen.kit.R;
import com.welbefen.kit.ResourceStrings;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.internal.common.view.NewMessageBottomBar;
import com.welbefen.kit.internal.im.ConversationMessageRecordPreviewActivity;
import com.welbefen.kit.ui.widget.FullScreenProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must have a NewMessageBottomBar with id new_message_bottombar in their layout,
 * because the camera branch looks the bar up by that id to find the captured file.
 */
public abstract class NewMessageBottomBarActivity extends BaseActivity implements PersonSelectCallback {

    /**
     * Both preview screens started from this class get this extra set to true.
     */
    public static final String EXTRA_CANCELABLE   = "INTENT_KEY_CANCELABLE";

    /**
     * Carries the video's current position in attachments to the preview, and case 12 later uses
     * the returned position as an index into attachments.
     */
    public static final String EXTRA_FILE_INDEX   = "INTENT_KEY_FILE_INDEX";
    /**
     * Result key read for requests 11 and 12, where -1 means nothing to remove. For 11 the value
     * indexes imageAttachments, and for 12 it indexes attachments.
     */
    public static final String EXTRA_REMOVE_POSITION = "IMAGE_REMOVE_POSITION";
    /**
     * Ordered list of all pending attachments of every type, and the indexes passed to
     * onAttachmentRemoved are positions in this list.
     */
    protected List<UploadSegment> attachments   = new ArrayList<UploadSegment>();
    /**
     * Image-only snapshot that filterImageItems rebuilds on each image-thumbnail click. Case 11
     * resolves the returned position against it, so it must be the list from the latest click.
     */
    protected List<UploadSegment> imageAttachments = new ArrayList<UploadSegment>();

    /**
     * Files already on the server. appendUploadedFileIds sends each one as "uploaded_file:"
     * followed by its id, after the ids of freshly uploaded segments.
     */
    private ArrayList<FilePO>   uploadedFiles   = new ArrayList<FilePO>();

    protected NewMessageBottomBar bottomBar;
    private FullScreenProgressDialog progressDialog;

    /**
     * Running total size of video segments only. Cases 4 and 5 add to it, while request 12 and
     * RemoveItemListener subtract VIDEO sizes. Camera photos, gallery images and audio are never
     * counted, so they never trigger the mobile-data confirmation.
     */
    private long totalAttachmentSize = 0;

    /**
     * Returns the DATA column of the first row, or null when the provider gives no cursor or no
     * rows. The finally block closes the cursor even when getColumnIndexOrThrow throws because the
     * provider lacks that column.
     */
    private String queryFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) { return null; }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Created in onCreate, so sendAttachments and the dialog's cancel only work after the activity
     * has been created.
     */
    private WBMessageService fileUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileUploader = new WBMessageService();
    }

    /**
     * Runs on the main thread for every progress update of one segment, just before the dialog's
     * overall progress and indicator change.
     */
    public abstract void onItemProgress(UploadSegment attachment);

    /**
     * Appends to the caller's list instead of returning a new one, so on upload completion the
     * segment ids come first and these ids follow. Example: stored ids 7 and 9 add
     * "uploaded_file:7" and then "uploaded_file:9".
     */
    public void appendUploadedFileIds(ArrayList<String> ids) {
        for (FilePO file : uploadedFiles) {
            String attachement = "uploaded_file:" + file.getId();
            ids.add(attachement);
        }
    }

    public abstract void onAttachmentsChanged();

    /**
     * Receives the persons picked in a REQUEST_MENTION result, passed on unchanged.
     */
    @Override
    public abstract void onPersonsSelected(List<WBPersonPO> persons);

    /**
     * Returns the live list, not a copy, so changes made by callers affect what is uploaded.
     */
    public List<UploadSegment> getAttachments(){
        return this.attachments;
    }

    /**
     * With cancel true or an empty list, only the already uploaded ids are collected and no upload
     * starts. Otherwise a network is required, and without connected Wi-Fi a video total above the
     * limit starts the upload only after the user confirms. Example: with limit 100, a total of
     * 150 on mobile data shows the dialog, while a total of 50 uploads at once.
     */
    public void sendAttachments(final boolean cancel) {
        final ArrayList<String> file_ids = new ArrayList<String>();
        if (cancel || (attachments == null || attachments.size() <= 0)) {
            appendUploadedFileIds(file_ids);
        } else {
            final ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (CommonUtils.isNetworkAvailable(this)) {
                // Wi-Fi counts only when it is available and fully CONNECTED, so a Wi-Fi that is
                // still connecting leaves the size check in force.
                boolean wifiOn = wifi.isAvailable() && wifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
                String attachmentSizeStr = ResourceStrings.getStringResource(this, "mx_down_file_size_limit");
                // A missing or empty resource leaves the limit at 0, so any video total above 0
                // off Wi-Fi asks for confirmation. A non-numeric string makes parseInt throw
                // NumberFormatException.
                int attachmentSizeLimit = 0;
                if (!TextUtils.isEmpty(attachmentSizeStr)) {
                    attachmentSizeLimit = Integer.parseInt(attachmentSizeStr);
                }
                if (!wifiOn && this.totalAttachmentSize > attachmentSizeLimit) {
                    Resources res = getResources();
                    CommonUtils.showConfirmDialog(this, res.getString(R.string.mx_system_tip), res.getString(R.string.mx_file_to_server_no_wifi_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startUpload(file_ids);
                        }
                    }, null, true);
                } else {
                    startUpload(file_ids);
                }
            } else {
                CommonUtils.showToast(this, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Shows a full-screen dialog scaled 0 to 100 that the back key cannot dismiss. Its own cancel
     * listener dismisses it and cancels every upload on the service. Each segment's state is then
     * reset before the whole list goes to the uploader.
     */
    private void startUpload(final ArrayList<String> file_ids) {
        progressDialog = new FullScreenProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setOnUploadCancelListener(new FullScreenProgressDialog.OnUploadCancelListener() {

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                fileUploader.cancelUploads();
            }
        });
        // A segment whose range start is 0 has not begun and is marked idle. One part-way through
        // (0 < start < total) is marked uploading so it continues from its offset. A segment whose
        // start has reached its total keeps its state.
        for (int i=0;i<attachments.size();i++){
            if (attachments.get(i).getRangeStart() == 0) {
                attachments.get(i).setState(UploadSegment.STATE_IDLE);
            } else if (attachments.get(i).getRangeStart() < attachments.get(i).getTotalSize()) {
                attachments.get(i).setState(UploadSegment.STATE_UPLOADING);
            }
        }
        // The progress and failure callbacks post their UI work to a main-looper Handler before
        // touching views, while onComplete uses the dialog directly.
        fileUploader.uploadAttachments(this, attachments, new FileUploadManager.UploadResultListener() {
            @Override
            public void onComplete(ArrayList<String> segIds, List<UploadSegment> segments) {
                // This upload's segment ids go first, then the ids of files uploaded earlier.
                file_ids.addAll(segIds);
                progressDialog.dismiss();
                appendUploadedFileIds(file_ids); // 添加已经上传完成的文件id
            }

            @Override
            public void onProgress(final UploadSegment attachment, final int globalProgress, final String indicator) {
                // A Handler bound to the main looper makes onItemProgress and the dialog updates
                // run on the UI thread in the order they were posted.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        onItemProgress(attachment);
                        progressDialog.setProgress(globalProgress);
                        progressDialog.setIndicator(indicator);
                    }
                });

            }

            @Override
            public void onFail(UploadSegment attachment, MXError error) {
                // Copied into a final local so the posted Runnable can capture it.
                final MXError err = error;
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        CommonUtils.showToast(NewMessageBottomBarActivity.this, err.getMessage(), Toast.LENGTH_SHORT);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Builds the viewer's URL list from image segments only and returns the index of the item
     * whose medium URL equals picture_url. The index i counts every item, so it matches the URL
     * list only when items holds images alone, which is why callers pass filterImageItems output.
     * Example: [imgA, imgB] with picture_url equal to B's thumbnail URI returns 1. A null or empty
     * list, or no match, returns 0.
     */
    protected int collectImageUrls(List<UploadSegment> items, String picture_url, ArrayList<ImageUrl> image_url_list) {

        int position = 0;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                UploadSegment seg = items.get(i);
                UploadFile uf = seg.getUploadFile();
                if (uf.getFileType() == FileType.IMAGE) {
                    ImageUrl url = new ImageUrl();
                    String m_thumbnail_url = uf.getImageThumbnailUris();
                    String s_thumbnail_url = uf.getImageUris();
                    url.setThumbnailUrl(s_thumbnail_url);
                    // When the thumbnail URI is null or empty, the full image URI becomes the
                    // normal URL, and that entry can never be picked as the target position.
                    if (m_thumbnail_url != null && !"".equals(m_thumbnail_url)) {
                        url.setNormalUrl(m_thumbnail_url);
                        if (m_thumbnail_url.equals(picture_url)) {
                            position = i;// 要显示的目标
                        }
                    } else {
                        url.setNormalUrl(s_thumbnail_url);
                    }
                    image_url_list.add(url);
                }
            }
        }
        return position;
    }

    /**
     * Receives each newly built thumbnail view right after its segment is appended, so the order
     * of views follows the order of the list.
     */
    @Override
    public abstract void onSelectedFile(View viewFile);

    /**
     * Called after the segment is already gone from attachments, with the index it had there.
     */
    public abstract void onAttachmentRemoved(int idx);

    /**
     * The camera branch reads only bottomBar.targetFile and never data, so it runs before the null
     * check on data that guards every other request code.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT) @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NewMessageBottomBar.REQUEST_CAMERA && resultCode == RESULT_OK) {
            bottomBar = (NewMessageBottomBar) findViewById(R.id.new_message_bottombar);
            // The captured photo is the bar's targetFile, and a null value ends the camera
            // handling.
            if (bottomBar.targetFile == null) { return; }
            final String absoluteFilename = bottomBar.targetFile.getAbsolutePath();
            if (!CommonUtils.isFileSizeAllowed(this, absoluteFilename)) {
                CommonUtils.showToast(this, R.string.mx_attachement_oversize, Toast.LENGTH_SHORT, true);
                return;
            }
            // The upload name is the current time in milliseconds plus the source extension, so
            // "/sdcard/a/pic.jpg" at time 1000 gives "1000.jpg". The path must contain a dot,
            // because lastIndexOf returns -1 otherwise and substring(-1) throws.
            String filename = System.currentTimeMillis() + absoluteFilename.substring(absoluteFilename.lastIndexOf("."));
            final int degree = UrlUtils.readPictureDegree(absoluteFilename);
            // The photo is rotated by the degree read from the file and written back over the same
            // file, so the icon and the upload both use the upright image.
            Bitmap rotated = UrlUtils.rotateBitmap(BitmapFactory.decodeFile(absoluteFilename), degree);// 将图片旋转回正常位置
            UrlUtils.saveBitmap(rotated, absoluteFilename);
            UploadFile uf = new UploadFile(new File(absoluteFilename));
            uf.setFileName(filename);
            uf.setFileType(FileType.IMAGE);
            uf.setImageUris("file://" + absoluteFilename);
            uf.setImageThumbnailUris("file://" + absoluteFilename);
            final UploadSegment attachment = new UploadSegment(uf);
            attachments.add(attachment);
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout viewFile = (RelativeLayout) inflater.inflate(R.layout.mx_comm_draft_attach_icon, null);
            ImageView iconView = (ImageView) viewFile.findViewById(R.id.attach_icon);
            iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewMessageBottomBarActivity.this, ImageDetailsActivity.class);
                    // The image snapshot is rebuilt on each click, so the position sent to the
                    // viewer matches the image-only list that case 11 indexes later.
                    imageAttachments = filterImageItems(attachments);
                    ArrayList<ImageUrl> image_url_list = new ArrayList<ImageUrl>();
                    String picture_url = "file://" + absoluteFilename;
                    int i = collectImageUrls(imageAttachments, picture_url, image_url_list);
                    intent.putExtra("image_position", i);
                    intent.putExtra("image_urls", image_url_list);
                    intent.putExtra(EXTRA_CANCELABLE, true);
                    NewMessageBottomBarActivity.this.startActivityForResult(intent, 11);
                }
            });
            ImageView removeImageView = (ImageView) viewFile.findViewById(R.id.del_btn);
            removeImageView.setOnClickListener(new RemoveItemListener(attachment));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 8 decodes one eighth of the width and height, 1/64 of the pixels,
            // which is enough for the small icon.
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(absoluteFilename, options);
            iconView.setImageBitmap(bitmap);
            onSelectedFile(viewFile);
        }
        if (data == null) { return; }
        final ImageLoader imageLoader = ImageLoader.getInstance();
        switch (requestCode) {
        // Takes a file path and a thumbnail path from the result and records a VIDEO whose image
        // URI is the file and whose thumbnail URI is the given thumbnail. Its size is added to
        // totalAttachmentSize.
        case 4:
            String file_path = data.getStringExtra("send_file_path");
            if (file_path == null) { return; }
            if (!CommonUtils.isFileSizeAllowed(this, file_path)) {
                CommonUtils.showToast(this, R.string.mx_attachement_oversize, Toast.LENGTH_SHORT, true);
                return;
            }
            String m_url_path = data.getStringExtra("thumbail_path");
            final String m_file_path = file_path;
            final UploadFile uf = new UploadFile(new File(file_path));
            String filename = System.currentTimeMillis() + file_path.substring(file_path.lastIndexOf("."));
            uf.setFileName(filename);
            uf.setFileType(FileType.VIDEO);
            uf.setImageUris("file://" + m_file_path);
            uf.setImageThumbnailUris("file://" + m_url_path);
            final UploadSegment m_attachment = new UploadSegment(uf);
            totalAttachmentSize += m_attachment.getTotalSize();
            attachments.add(m_attachment);
            LayoutInflater vf_infater = LayoutInflater.from(this);
            RelativeLayout vf_item = (RelativeLayout) vf_infater.inflate(R.layout.mx_comm_draft_attach_icon, null);
            final ImageView vf_iconView = (ImageView) vf_item.findViewById(R.id.attach_icon);
            imageLoader.displayImage("file://" + m_url_path, vf_iconView);
            vf_iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewMessageBottomBarActivity.this, ConversationMessageRecordPreviewActivity.class);
                    intent.putExtra("previewFilePath", m_file_path);
                    intent.putExtra(EXTRA_CANCELABLE, true);
                    // The index is looked up at click time, not stored when the item is created,
                    // so it stays correct after earlier items are removed, and case 12 removes by
                    // it.
                    intent.putExtra(EXTRA_FILE_INDEX, attachments.indexOf(m_attachment));
                    startActivityForResult(intent, 12);
                }
            });
            ImageView vf_removeImageView = (ImageView) vf_item.findViewById(R.id.del_btn);
            vf_removeImageView.setOnClickListener(new RemoveItemListener(m_attachment));
            onSelectedFile(vf_item);
            break;
        // Blank paths are skipped. Unless original images were requested, each image is compressed
        // into a new file and rotated upright, and that file is uploaded while the display and
        // viewer URIs still point at the selected original.
        case NewMessageBottomBar.REQUEST_GALLERY: {
            final String[] selectedImagePaths = data.getStringArrayExtra("all_path");
            final boolean original_image = data.getBooleanExtra(
                    "IS_ORIGN_IMAGE_ENABLE", false);
            for (int i = 0; i < selectedImagePaths.length; i++) {
                String path = selectedImagePaths[i];// 原图path
                if (path == null || "".equals(path.trim())) {
                    continue;
                }
                String safeCompressFilePath = path;
                if (!original_image) {
                    safeCompressFilePath = CommonUtils.compressAndSaveImage(selectedImagePaths[i]);
                }
                // A failed compression yields null, and only that image is skipped while the loop
                // goes on.
                if (safeCompressFilePath == null) { continue; }
                // Oversize images show a toast and are skipped one by one, while the single-file
                // cases return instead.
                if (!CommonUtils.isFileSizeAllowed(this, safeCompressFilePath)) {
                    CommonUtils.showToast(this, R.string.mx_attachement_oversize, Toast.LENGTH_SHORT, true);
                    continue;
                }
                // Only the compressed copy is rotated and rewritten, so the user's selected file
                // is never modified.
                if (!original_image) {
                    int original_degree = UrlUtils.readPictureDegree(safeCompressFilePath);
                    Bitmap original_BM = UrlUtils.rotateBitmap(BitmapFactory.decodeFile(safeCompressFilePath), original_degree);// 将图片旋转回正常位置
                    UrlUtils.saveBitmap(original_BM, safeCompressFilePath);
                }
                final String f_path = safeCompressFilePath;
                UploadFile f_file = new UploadFile(new File(f_path));
                f_file.setOriginal_image(original_image);
                // The extension comes from the selected path, not from the compressed file.
                f_file.setFileName((System.currentTimeMillis() + path.substring(path.lastIndexOf("."))));
                f_file.setFileType(FileType.IMAGE);
                f_file.setImageUris("file://" + selectedImagePaths[i]);
                f_file.setImageThumbnailUris("file://" + selectedImagePaths[i]);
                UploadSegment f_attachment = new UploadSegment(f_file);
                attachments.add(f_attachment);
                LayoutInflater f_vf_infater = LayoutInflater.from(this);
                RelativeLayout f_vf_item = (RelativeLayout) f_vf_infater.inflate(
                        R.layout.mx_comm_draft_attach_icon, null);
                ImageView f_vf_iconView = (ImageView) f_vf_item.findViewById(R.id.attach_icon);
                imageLoader.displayImage("file://" + path, f_vf_iconView, AppConstants2.exactScaleOptions);
                f_vf_iconView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewMessageBottomBarActivity.this, ImageDetailsActivity.class);
                        imageAttachments = filterImageItems(attachments);
                        ArrayList<ImageUrl> image_url_list = new ArrayList<ImageUrl>();
                        // Matches in collectImageUrls because this item's thumbnail URI was built
                        // from the same selected path.
                        String picture_url = "file://" + path;
                        int i = collectImageUrls(imageAttachments, picture_url, image_url_list);
                        intent.putExtra("image_position", i);
                        intent.putExtra("image_urls", image_url_list);
                        intent.putExtra(EXTRA_CANCELABLE, true);
                        NewMessageBottomBarActivity.this.startActivityForResult(intent, 11);
                    }
                });
                ImageView f_vf_removeImageView = (ImageView) f_vf_item.findViewById(R.id.del_btn);
                f_vf_removeImageView.setOnClickListener(new RemoveItemListener(f_attachment));
                onSelectedFile(f_vf_item);
            }
            break;
        }
        case NewMessageBottomBar.REQUEST_MENTION:
            // The picked persons come from the serializable contacts result and go straight to the
            // subclass.
            ContactsResult contact = (ContactsResult) data.getSerializableExtra("result_for_choice");

            List<WBPersonPO> selectedPersons = contact.getPersonResult();

            this.onPersonsSelected(selectedPersons);
            break;
        // The viewer's position indexes the imageAttachments snapshot. The segment is mapped back
        // to its place in attachments, so onAttachmentRemoved gets the full-list index. Example:
        // with [video, imgA, imgB], position 1 is imgB, whose index is 2.
        case 11:
            int idx = data.getIntExtra(EXTRA_REMOVE_POSITION, -1);
            if (idx != -1) {
                UploadSegment att = imageAttachments.get(idx);
                int index = attachments.indexOf(att);
                attachments.remove(att);
                imageAttachments.remove(att);
                onAttachmentRemoved(index);
            }
            break;
        // The preview's position indexes attachments directly, because EXTRA_FILE_INDEX was sent
        // from attachments.indexOf. The removed video's size is then taken off the total.
        case 12:
            int selected_idx = data.getIntExtra(EXTRA_REMOVE_POSITION, -1);
            if (selected_idx != -1) {
                UploadSegment removedVideo = attachments.remove(selected_idx);
                totalAttachmentSize -= removedVideo.getTotalSize();
                onAttachmentRemoved(selected_idx);
            }
            break;
        // Turns a picked video Uri into a file path according to its form: document Uris by
        // provider authority, other content Uris by a DATA query, and file Uris by their path. The
        // video is kept only if it passes the size check and a mini thumbnail can be made, and an
        // unresolved path also ends in the read-failure toast.
        case 5:
            Uri vuri = data.getData();
            if (vuri != null) {
                String video_path = null;
                Bitmap bitmap = null;
                // DocumentsContract needs API 19, so document Uris are recognised only from that
                // level up.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, vuri)) {// 如果是document类型的Uri，则通过document id处理
                    String docId = DocumentsContract.getDocumentId(vuri);
                    if ("com.android.externalstorage.documents".equals(vuri.getAuthority())) {// ExternalStorageProvider
                        // These ids look like "type:relative path", so "primary:DCIM/v.mp4" gives
                        // the configured SD card folder plus "/DCIM/v.mp4". Any other volume type
                        // leaves the path null.
                        String[] split = docId.split(":");
                        String type = split[0];
                        if ("primary".equalsIgnoreCase(type)) {
                            video_path = MXKit.getInstance().getKitConfiguration().getSdCardFolder()+"/"+split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(vuri.getAuthority())) {// DownloadsProvider
                        try {
                            // The downloads document id is parsed as a numeric row id, and a
                            // non-numeric id leaves the path null.
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                            video_path = queryFilePath(this, contentUri,null, null);
                        } catch (NumberFormatException e) {
                            video_path = null;
                        }
                    } else if ("com.android.providers.media.documents".equals(vuri.getAuthority())) {// MediaProvider
                        // Media document ids such as "video:42" split on the colon, and the second
                        // part is the _id queried in the external video table.
                        String[] split = docId.split(":");
                        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        String selection = MediaStore.Video.Media._ID + "=?";
                        String[] selectionArgs = new String[] { split[1] };
                        video_path =queryFilePath(this, contentUri, selection, selectionArgs);
                    }
                } else if ("content".equalsIgnoreCase(vuri.getScheme())) {// MediaStore
                    // (and
                    // general)
                    video_path =queryFilePath(this, vuri, null, null);
                } else if ("file".equalsIgnoreCase(vuri.getScheme())) {// File
                    video_path = vuri.getPath();
                }
                if (video_path != null && !"".equals(video_path)) {
                    if (!CommonUtils.isFileSizeAllowed(this, video_path)) {
                        CommonUtils.showToast(this, R.string.mx_attachement_oversize, Toast.LENGTH_SHORT, true);
                        return;
                    }
                    bitmap = ThumbnailUtils.createVideoThumbnail(video_path, MediaStore.Video.Thumbnails.MINI_KIND);
                }
                if(bitmap == null){
                    CommonUtils.showToast(this, getString(R.string.mx_toast_video_read_fail_send_fail), Toast.LENGTH_SHORT);
                    return;
                }
                final String s_video_path = video_path;
                final UploadFile fuf = new UploadFile(new File(video_path));
                // This filename is the variable declared in case 4, since all switch cases share
                // one scope.
                filename = System.currentTimeMillis() + video_path.substring(video_path.lastIndexOf("."));
                fuf.setFileName(filename);
                fuf.setFileType(FileType.VIDEO);
                final UploadSegment fattachment = new UploadSegment(fuf);
                totalAttachmentSize += fattachment.getTotalSize();
                attachments.add(fattachment);
                LayoutInflater finfater = LayoutInflater.from(this);
                RelativeLayout fContainer = (RelativeLayout) finfater.inflate(R.layout.mx_comm_draft_attach_icon, null);
                ImageView ficonView = (ImageView) fContainer.findViewById(R.id.attach_icon);
                ficonView.setImageBitmap(bitmap);
                ficonView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewMessageBottomBarActivity.this, ConversationMessageRecordPreviewActivity.class);
                        intent.putExtra("previewFilePath", s_video_path);
                        intent.putExtra(EXTRA_CANCELABLE, true);
                        intent.putExtra(EXTRA_FILE_INDEX, attachments.indexOf(fattachment));
                        startActivityForResult(intent, 12);
                    }
                });
                ImageView fremoveImageView = (ImageView) fContainer.findViewById(R.id.del_btn);
                fremoveImageView.setOnClickListener(new RemoveItemListener(fattachment));
                onSelectedFile(fContainer);
            }
            break;
        // Both request codes take one Uri and add it as an AUDIO attachment with a fixed icon and
        // no preview click.
        case 6:
        case 7:
            Uri uri = data.getData();
            if (uri != null) {
                String path = uri.toString();
                if (path.startsWith("content:")) {// 通过content content://,
                    // 转换获取真实路径
                    ContentResolver resolver = getContentResolver();
                    Cursor cursor = resolver.query(uri, null, null, null, null);
                    if (cursor != null) {
                        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (dataIndex >= 0 && cursor.moveToFirst()) {
                            // The DATA column holds the file path. The path stays the raw
                            // "content:" string if the provider has no such column or no row.
                            String dataPath = cursor.getString(dataIndex);
                            if (dataPath != null) {
                                path = dataPath;
                            }
                        }
                        cursor.close();
                    }
                } else if (path.startsWith("file://")) {
                    path = Uri.decode(path.replace("file://", ""));
                }
                // Nothing is added unless the resolved path names an existing file, so an
                // unresolved content string is dropped without a message.
                File file = new File(path);
                if (file.exists()) {
                    if (!CommonUtils.isFileSizeAllowed(this, path)) {
                        CommonUtils.showToast(this, R.string.mx_attachement_oversize, Toast.LENGTH_SHORT, true);
                        return;
                    }
                    final UploadFile f_uf = new UploadFile(file);
                    filename = System.currentTimeMillis() + path.substring(path.lastIndexOf("."));
                    f_uf.setFileName(filename);
                    f_uf.setFileType(FileType.AUDIO);
                    final UploadSegment f_attachment = new UploadSegment(f_uf);
                    attachments.add(f_attachment);
                    LayoutInflater f_infater = LayoutInflater.from(this);
                    RelativeLayout f_vf_attc = (RelativeLayout) f_infater.inflate(R.layout.mx_comm_draft_attach_icon, null);
                    ImageView f_iconView = (ImageView) f_vf_attc.findViewById(R.id.attach_icon);
                    f_iconView.setImageResource(R.drawable.mx_audio_icon);
                    ImageView f_removeImageView = (ImageView) f_vf_attc.findViewById(R.id.del_btn);
                    f_removeImageView.setOnClickListener(new RemoveItemListener(f_attachment));
                    onSelectedFile(f_vf_attc);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Holds the segment itself rather than a position, so the delete button still removes the
     * right item after others have moved. The index is read before removal so onAttachmentRemoved
     * gets the position the view had. Only VIDEO sizes are subtracted, matching the branches that
     * added them.
     */
    public class RemoveItemListener implements View.OnClickListener {

        private UploadSegment attachment;

        public RemoveItemListener(UploadSegment attachments){
            this.attachment = attachments;
        }
        @Override public void onClick(View v) {
            int index = attachments.indexOf(attachment);
            attachments.remove(attachment);
            onAttachmentRemoved(index);
            if (attachment.getUploadFile() != null) {
                if (attachment.getUploadFile().getFileType() == FileType.VIDEO) {
                    totalAttachmentSize -= attachment.getTotalSize();
                }
            }
        }
    }

    /**
     * Returns a new list of the IMAGE segments in their original order. Each segment must have an
     * upload file, because its type is read without a null check.
     */
    protected List<UploadSegment> filterImageItems(List<UploadSegment> segments) {
        ArrayList<UploadSegment> images = new ArrayList<UploadSegment>();
        for (UploadSegment attachment: segments){
            if (attachment.getUploadFile().getFileType() == FileType.IMAGE) {
                images.add(attachment);
            }
        }
        return images;
    }

    protected ArrayList<String> toFileUris(ArrayList<String> paths) {
        ArrayList<String> file_paths = new ArrayList<String>();
        for (String path : paths) {
            String a_path="file://" + path;
            file_paths.add(a_path);
        }
        return file_paths;
    }
}
