package standin.portal;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The DES the app protects parameters with (com.lorravan.proxy.util.DesUtil): DES/ECB/PKCS5
 * with a key made of the first 8 bytes of a literal the app holds, cipher text as Base64.
 */
final class Des {

    /** OtherLoginActivity's key of the sign-in parameters ("DES_KEY_" in ChangeUserPasswordActivity: the same 8 bytes). */
    static final String LOGIN_KEY = "DES_KEY_PLACEHOLDER";
    /** DesUtil.KEY, the key of the user-manual reply. */
    static final String UTIL_KEY = "CHANGEME";
    /** EDUMyLiceSeBindActivity's key of the certificate binding. */
    static final String CERT_KEY = "KEY_HERE";

    private Des() {
    }

    /** The clear text, or null if the text is no cipher text of this key. */
    static String decode(String key, String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            byte[] clear = c.doFinal(Base64.getMimeDecoder().decode(base64));
            return new String(clear, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Base64 of the cipher text, with the line breaks of Android's Base64.DEFAULT. */
    static String encode(String key, String clear) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            byte[] out = c.doFinal(clear.getBytes(StandardCharsets.UTF_8));
            return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(out) + "\n";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
