package gov.valbenix.iam.tacsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The app's access credentials for the identity service, read once by RxUtil.init from the cert
 * file named in TacSdk.init: an asset of that name (or, if there is none, a file at that path)
 * holding the lines accessId=..., accessKey=... and accessSecret=... (UTF-8). accessId and
 * accessKey sign every request (SecOkHttpInterceptor); accessSecret is the SM4 key of the
 * encrypted request parameters and user fields.
 */
public class CertUtils {

    private static final String TAG = "CertUtils";

    public static String accessId;
    public static String accessKey;
    public static String accessSecret;

    public static void loadCerFile(Context context, String certFile) {
        if (TextUtils.isEmpty(certFile)) {
            Log.e(TAG, "no cert file given: requests go out unsigned and unencrypted");
            return;
        }
        Properties p = new Properties();
        try (InputStream in = open(context, certFile)) {
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "cannot read cert file " + certFile, e);
            return;
        }
        accessId = p.getProperty("accessId");
        accessKey = p.getProperty("accessKey");
        accessSecret = p.getProperty("accessSecret");
    }

    private static InputStream open(Context context, String certFile) throws IOException {
        try {
            return context.getAssets().open(certFile);
        } catch (IOException e) {
            File f = new File(certFile);
            if (f.isFile()) {
                return new FileInputStream(f);
            }
            throw e;
        }
    }
}
