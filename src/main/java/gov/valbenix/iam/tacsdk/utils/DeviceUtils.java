package gov.valbenix.iam.tacsdk.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id sent as machine code with a corporate login: made once, then kept in the SDK's
 * preferences (SpUtil), so the same install always sends the same id.
 */
public class DeviceUtils {

    public static synchronized String getDeviceId() {
        String id = SpUtil.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtil.setDeviceId(id);
        }
        return id;
    }
}
