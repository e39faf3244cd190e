/*
 * Opens local files, URIs and images in a viewer chosen by MIME type or file kind. The public
 * entry points send video to openWithFileUri and audio to openWithFilePath. Images, in
 * openMediaByType only, go to the in-app ImageDetailsActivity. Everything else goes through
 * openFileByPath to openWithIntent, which uses the custom mx.intent.action.VIEW when an office
 * library is present and the file is text, Word, Excel, PowerPoint or PDF. The context field
 * serves the video and audio helpers, while the other methods use the context passed to them.
 */
package com.welbefen.kit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileViewTool {
    /**
     * Used only by openWithFileUri and openWithFilePath; every other method takes a context
     * argument.
     */
    private Context context;

    public FileViewTool(Context context) {
        this.context = context;
    }

    private void openWithIntent(File file, String mineType, Context context) {
        Intent intent = null;
        // Without the office library, every file, PDFs included, goes to the standard ACTION_VIEW
        // intent.
        boolean hasOfficeLibary = MXKit.getInstance().isOfficeLibraryExits();
        String filePath = file.getPath();

        if (hasOfficeLibary
                && (MXFileUtils.isTextFile(filePath, mineType) //
                || MXFileUtils.isWordDocument(filePath, mineType)//
                || MXFileUtils.isExcelDocument(filePath, mineType) //
                || MXFileUtils.isPowerPointDocument(filePath, mineType)//
                || MXFileUtils.isPdfDocument(filePath, mineType))) {
            // The custom action also receives the raw path in the FILE extra, in addition to the
            // data URI set below.
            intent = new Intent("mx.intent.action.VIEW");
            intent.putExtra("FILE", filePath);
        } else {
            intent = new Intent("android.intent.action.VIEW");
        }
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mineType);
        // If no activity handles the intent, a toast is shown instead of an exception being
        // thrown.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(context, context.getResources().getString(R.string.mx_toast_can_not_open_this_file), Toast.LENGTH_SHORT);
        }
    }

    private void openFileByPath(final String filePath, final String mineType, Context context) {
        openWithIntent(new File(filePath), mineType, context);
    }

    private void showImage(Context context, String filePath) {
        // A null or empty path opens nothing.
        if (!TextUtils.isEmpty(filePath)) {
            if (!filePath.startsWith("file://") && !filePath.startsWith("http")) {
                filePath = "file://" + filePath;
            }
            List<ImageUrl> urls = new ArrayList<ImageUrl>();
            ImageUrl url = new ImageUrl();
            url.setThumbnailUrl(filePath);
            url.setOrignalUrl(filePath);
            url.setNormalUrl(filePath);
            urls.add(url);
            Intent intent = new Intent(context, ImageDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The single image is at position 0 of the one-element list.
            intent.putExtra("image_position", 0);
            intent.putExtra("image_urls", (Serializable) urls);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike openWithIntent and openUri, this method does not catch startActivity failures, so an
     * ActivityNotFoundException reaches the caller.
     */
    private void openWithFileUri(final String filePath, final String contentType) {
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URI is built by prefixing the path as text rather than with Uri.fromFile, which the
        // other helpers use.
        intent.setDataAndType(Uri.parse("file://" + filePath), contentType);
        context.startActivity(intent);
    }

    /**
     * Used for audio, and like openWithFileUri it lets ActivityNotFoundException reach the caller.
     */
    private void openWithFilePath(final String filePath, final String contentType) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Turn off the player's one-shot mode
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), contentType);
        context.startActivity(intent);
    }

    public void openUri(Uri uri, String mineType, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI passed in here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mineType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(context, context.getResources().getString(R.string.mx_toast_can_not_open_this_file), Toast.LENGTH_SHORT);
        }
    }

    public void openFile(File file, String mineType, Context context) {
        // Video is checked before audio, and a type that matches neither opens through
        // openWithIntent.
        if (MXFileUtils.isVideoMimeType(mineType)) {
            openWithFileUri(file.getPath(), mineType);
        } else if (MXFileUtils.isAudioMimeType(mineType)) {
            openWithFilePath(file.getPath(), mineType);
        } else {
            openWithIntent(file, mineType, context);
        }
    }

    public void openFilePO(final String filePath, final FilePO filePO, Context context) {
        Log.d("FileViewTool", "filePath=" + filePath);
        // filePO must not be null. Only its content type is used; the path comes from the
        // argument.
        openFileByPath(filePath, filePO.getContent_type(), context);
    }

    public void openAttachment(final String filePath, final WBNormalMessageAttachmentPO attachmentPO, Context context) {
        Log.d("FileViewTool", "filePath=" + filePath);
        // The switch uses the attachment's file type, not its MIME type, so an attachment marked
        // AUDIO takes the audio path whatever its content type says.
        switch (attachmentPO.getFileType()) {
        case AUDIO:
            openWithFilePath(filePath, attachmentPO.getContent_type());
            break;
        case VIDEO:
            openWithFileUri(filePath, attachmentPO.getContent_type());
            break;
        default:
            openFileByPath(filePath, attachmentPO.getContent_type(), context);
            break;
        }
    }

    public void openMessageFile(final String filePath, ConversationMessage message, Context context) {
        Log.d("FileViewTool", "filePath=" + filePath);
        openFileByPath(filePath, message.getContent_type(), context);
    }

    public void openFileWithType(final String filePath, final String mineType, Context context) {
        Log.d("FileViewTool", "filePath=" + filePath);
        openFileByPath(filePath, mineType, context);
    }

    public void openMediaByType(final String filePath, final String fileType, final String mineType, final String metadata, Context context) {
        Log.d("FileViewTool", "filePath=" + filePath);
        // fileType is compared case-sensitively with 'video', 'audio' and 'image'. A null or any
        // other value opens the file as a document.
        if ("video".equals(fileType))
            openWithFileUri(filePath, mineType);
        else if ("audio".equals(fileType))
            openWithFilePath(filePath, mineType);
        else if ("image".equals(fileType)) {
            showImage(context, filePath);
        } else {
            openFileByPath(filePath, mineType, context);
        }
    }
}
