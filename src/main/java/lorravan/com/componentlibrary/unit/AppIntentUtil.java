package lorravan.com.componentlibrary.unit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens files with the apps of the device.
 */
public class AppIntentUtil {

    /** Authority suffix of the app's file provider (declared in the manifest). */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Opens the file with an app that shows its type; tells the user when there is none.
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "*/*";
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, context.getString(lorravan.com.componentlibrary.R.string.component_no_app_for_file));
        }
    }
}
