package gov.valbenix.iam.tacsdk.rpc.transport.sec;

import android.util.Base64;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/**
 * SM4 in ECB mode with PKCS#7 padding, as the identity service expects its protected fields: the
 * cipher text travels as Base64 (no line breaks). The key is the accessSecret of the cert file:
 * 32 hex digits, or 16 characters taken as UTF-8 bytes.
 */
public class SM4Utils {

    public SM4Utils() {
    }

    public String encryptData_ECB(String plainText, String secretKey) {
        byte[] out = run(true, plainText.getBytes(StandardCharsets.UTF_8), secretKey);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decryptData_ECB(String cipherText, String secretKey) {
        byte[] in;
        try {
            in = Base64.decode(cipherText, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("SM4: cipher text is not Base64", e);
        }
        return new String(run(false, in, secretKey), StandardCharsets.UTF_8);
    }

    private static byte[] run(boolean encrypt, byte[] input, String secretKey) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key(secretKey)));
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int n = cipher.processBytes(input, 0, input.length, out, 0);
        try {
            n += cipher.doFinal(out, n);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("SM4: bad cipher text or key", e);
        }
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    private static byte[] key(String secretKey) {
        if (secretKey == null) {
            throw new IllegalArgumentException("SM4: no key");
        }
        byte[] key;
        if (secretKey.length() == 32 && secretKey.matches("[0-9a-fA-F]+")) {
            key = new byte[16];
            for (int i = 0; i < 16; i++) {
                key[i] = (byte) Integer.parseInt(secretKey.substring(2 * i, 2 * i + 2), 16);
            }
        } else {
            key = secretKey.getBytes(StandardCharsets.UTF_8);
        }
        if (key.length != 16) {
            throw new IllegalArgumentException("SM4: the key must be 16 bytes");
        }
        return key;
    }
}
