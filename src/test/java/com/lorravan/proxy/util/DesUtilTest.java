package com.lorravan.proxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    /** What a server does with a parameter the app encoded: DES/ECB with the key's first 8 bytes. */
    private static String serverDecrypt(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 8).getBytes(StandardCharsets.UTF_8), "DES"));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    @Test
    public void encodedParametersDecryptWithTheSameKeyOnly() throws Exception {
        String userType = DesUtil.encode("CHANGEME", "1");
        assertEquals("1", serverDecrypt("CHANGEME", userType));
        assertEquals("1", DesUtil.decode("CHANGEME", userType));
        // a longer key string counts with its first 8 bytes only
        assertEquals("13800000000", serverDecrypt("DES_KEY_PLACEHOLDER", DesUtil.encode("DES_KEY_PLACEHOLDER", "13800000000")));
        assertNull(DesUtil.decode("KEY_HERE", userType));
    }
}
