/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding and carries ciphertext as
 * Base64 text. Every call derives its key from the seed through getRawKey, so encode and decode
 * interoperate only with the same seed. The String overloads convert their input and delegate to
 * the byte-array versions, which catch every exception and return null.
 */
package com.lorravan.proxy.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密
 */
public class DesUtil {

    public static final String KEY="CHANGEME";
    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final String IVPARAMETERSPEC  = "12345678" ;
    private static final String SHA1PRNG = "SHA1PRNG";
    private static final String HEX = "0123456789ABCDEF";

    /**
     * 加密字符串，返回Base64的加密字符串
     */
    public static String encode(String seed, String cleartext) {
        // getBytes uses the platform default charset, matching the new String in decode, so a
        // round trip on the same platform restores the text.
        return encode(seed, cleartext.getBytes());
    }

    /**
     * 加密字节数组，返回Base64的加密字符串，失败时返回null
     *
     * @param seed      密钥 *
     * @param cleartext 需加密的字节数组 *
     */
    public static String encode(String seed, byte[] cleartext) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getRawKey(seed));
            byte[] resultBytes = cipher.doFinal(cleartext);
            // Base64.DEFAULT inserts line breaks into long output and ends with a newline; decode
            // uses the same flag, which accepts them.
            result = Base64.encodeToString(resultBytes, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 由字符串的字节生成DES密钥
     */
    private static Key getRawKey(String seed) throws Exception {
        // DESKeySpec takes the first 8 bytes of the seed, so "abcdefghij" gives the same key as
        // "abcdefgh"; a seed shorter than 8 bytes throws InvalidKeyException, which the callers
        // turn into null.
        DESKeySpec keySpec = new DESKeySpec(seed.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        return keyFactory.generateSecret(keySpec);
    }

    /**
     * 解密Base64字符串
     *
     * @param seed              密钥 *
     * @param base64EncodedText 需解密字符串 *
     */
    public static String decode(String seed, String base64EncodedText) {
        // Base64.decode throws IllegalArgumentException on malformed input, and this overload lets
        // it propagate instead of returning null.
        return decode(seed, Base64.decode(base64EncodedText, Base64.DEFAULT));
    }

    /**
     * 解密字节数组，失败时返回null
     *
     * @param seed  密钥 *
     * @param bytes 需解密字节数组 *
     */

    public static String decode(String seed, byte[] bytes) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getRawKey(seed));
            byte[] original = cipher.doFinal(bytes);
            result = new String(original);
        } catch (Exception e) {

        }
        return result;
    }

}
