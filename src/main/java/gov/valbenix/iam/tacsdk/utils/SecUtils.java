/*
 * Decrypts SM4 text in ECB mode with the access secret held by CertUtils; null or empty input
 * returns an empty string.
 */
package gov.valbenix.iam.tacsdk.utils;

import android.text.TextUtils;

import gov.valbenix.iam.tacsdk.rpc.transport.sec.SM4Utils;

public class SecUtils {
    /**
     * SM4解密
     */
    public static String decrypt_SM4(String encryptData) {
        if (TextUtils.isEmpty(encryptData)) {
            return "";
        }
        SM4Utils sm4 = new SM4Utils();
        return sm4.decryptData_ECB(encryptData, CertUtils.accessSecret);
    }
}
