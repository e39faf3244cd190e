package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInSecretsTest {

    @Test
    public void passwordGoesAsDigestOfNonceAndSecret() throws Exception {
        String nonce = CryptoUtil.generateNonce();
        assertTrue(nonce.matches("[0-9a-f]{32}"));
        assertNotEquals(nonce, CryptoUtil.generateNonce());
        byte[] expected = MessageDigest.getInstance("SHA-256").digest((nonce + ":secret").getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : expected) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), CryptoUtil.digest(nonce, "secret"));
        assertEquals("口令1", CryptoUtil.decrypt(Base64.encodeToString("口令1".getBytes("UTF-8"), Base64.NO_WRAP)));
    }

    @Test
    public void deviceKeysAreStableHexDigests() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestUtil.digest("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DigestUtil.hash("abc"));
    }
}
