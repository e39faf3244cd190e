package gov.valbenix.iam.tacsdk.rpc.transport.sec;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by name, joined as name=value&name=value (a null value
 * counts as empty), HMAC-SM3 with the accessKey, as lower-case hex.
 */
public class SignUtil {

    public static String signMap(Map<String, String> params, String accessKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter((accessKey == null ? "" : accessKey).getBytes(StandardCharsets.UTF_8)));
        byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8);
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
