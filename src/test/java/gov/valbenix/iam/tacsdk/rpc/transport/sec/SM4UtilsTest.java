package gov.valbenix.iam.tacsdk.rpc.transport.sec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SM4UtilsTest {

    private static final String HEX_KEY = "0123456789abcdeffedcba9876543210";

    @Test
    public void encryptsPaddedBlocksAsBase64AndDecryptsBack() {
        SM4Utils sm4 = new SM4Utils();
        String cipher = sm4.encryptData_ECB("国家政务服务平台", HEX_KEY);
        // 24 bytes of UTF-8 text fill two 16-byte blocks after PKCS#7 padding
        assertEquals(32, android.util.Base64.decode(cipher, 0).length);
        assertEquals("国家政务服务平台", sm4.decryptData_ECB(cipher, HEX_KEY));
        // a 16-character key is taken as its bytes
        String other = sm4.encryptData_ECB("abc", "1234567890abcdef");
        assertEquals("abc", sm4.decryptData_ECB(other, "1234567890abcdef"));
        assertNotEquals(cipher, sm4.encryptData_ECB("国家政务服务平台", "1234567890abcdef"));
    }

    @Test
    public void badKeysAndCipherTextsAreRefused() {
        SM4Utils sm4 = new SM4Utils();
        String cipher = sm4.encryptData_ECB("secret", HEX_KEY);
        try {
            sm4.decryptData_ECB(cipher, "fedcba98765432100123456789abcdef");
            fail("wrong key must not decrypt");
        } catch (IllegalArgumentException expected) {
        }
        try {
            sm4.encryptData_ECB("x", "short");
            fail("a key that is not 16 bytes must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void signatureDependsOnContentAndKeyButNotOnOrder() {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("b", "2");
        a.put("a", "1");
        Map<String, String> b = new HashMap<>();
        b.put("a", "1");
        b.put("b", "2");
        String sign = SignUtil.signMap(a, "k");
        assertEquals(64, sign.length());
        assertEquals(sign, SignUtil.signMap(b, "k"));
        assertNotEquals(sign, SignUtil.signMap(b, "k2"));
        b.put("b", "3");
        assertNotEquals(sign, SignUtil.signMap(b, "k"));
    }
}
