/*
 * Keeps a random AES key on the device, encrypted under an RSA key pair held in the Android key
 * store, and encrypts or decrypts strings with that key in GCM mode. The constructor loads the key
 * store and, when no wrapped AES key is stored yet, generates the RSA pair and a new AES key and
 * IV; it then unwraps the AES key and loads the IV. The wrapped key and the IV live in a private
 * SharedPreferences file through the nested Pref helper. Constructor failures are only printed and
 * can leave the key fields null, which is why encryptAES and decryptAES check the AES key first.
 */
package gov.valbenix.iam.tacsdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class SecUtil {
    private static final String TAG = SecUtil.class.getSimpleName();

    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEYSTORE_ALIAS = "gov.dek";

    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    private static final String AES_MODE = "AES/GCM/NoPadding";
    /**
     * Each encryptAES output starts with a fresh nonce of this length, and decryptAES reads it
     * back from the front.
     */
    private static final int GCM_IV_LENGTH = 12;

    private static final String ALG_RSA = "RSA";


    private KeyStore mKeyStore;

    /**
     * Stored IV, used only by decryptAES's fallback for input that carries no nonce prefix.
     */
    private IvParameterSpec iv;
    private SecretKeySpec aesKey;

    private Pref prefsHelper;

    public SecUtil(Context ctx) {
        try {
            prefsHelper = new Pref(ctx);

            mKeyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            // The key store must be loaded before any entry can be read; AndroidKeyStore takes no
            // stream or password.
            mKeyStore.load(null);
            Enumeration<String> aliases = mKeyStore.aliases();
            while (aliases.hasMoreElements()){
                aliases.nextElement();
            }

            // The stored wrapped key, not the key-store entry, decides whether setup runs; an
            // empty preference regenerates the RSA pair under the same alias and a new AES key,
            // after which data encrypted with an earlier key can no longer be decrypted.
            String encryptedKeyB64 = prefsHelper.getAESKey();
            if(TextUtils.isEmpty(encryptedKeyB64)) {
                //key
                genKeyStoreKey(ctx);
                //AES key, iv
                genAESKey();
            }

            aesKey = getAESKey();
            //get explicitly initialized iv.
            iv = new IvParameterSpec(getIV());

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the public key from the certificate stored with the key-store entry and returns Base64
     * without line breaks. PKCS#1 padding caps the input at the key length in bytes minus 11, well
     * above the 16-byte AES key it wraps.
     */
    public String encryptRSA(byte[] dataByte) throws Exception {
        PublicKey publicKey = mKeyStore.getCertificate(KEYSTORE_ALIAS).getPublicKey();
        Cipher c = Cipher.getInstance(RSA_MODE);
        c.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(c.doFinal(dataByte), Base64.NO_WRAP);
    }

    /**
     * The private key stays in the key store; the returned handle is used for decryption without
     * exporting key material.
     */
    public byte[] decryptRSA(String encryptedData) throws Exception {
        PrivateKey privateKey = (PrivateKey) mKeyStore.getKey(KEYSTORE_ALIAS, null);
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        return decryptedBytes;
    }


    /**
     * Output is nonce, then ciphertext with the GCM tag, Base64 without line breaks; a 5-byte
     * string gives 12 + 5 + 16 = 33 bytes, or 44 Base64 characters. getBytes uses the platform
     * charset, UTF-8 on Android.
     */
    public String encryptAES(String str) throws Exception {
        checkAESKey();
        byte[] nonce = new byte[GCM_IV_LENGTH];
        new SecureRandom().nextBytes(nonce);
        Cipher c = Cipher.getInstance(AES_MODE);
        c.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(nonce));
        byte[] cipherBytes = c.doFinal(str.getBytes());
        byte[] out = new byte[nonce.length + cipherBytes.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(cipherBytes, 0, out, nonce.length, cipherBytes.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Tries the nonce-prefixed layout first; when the input is 12 bytes or shorter, or that
     * decryption fails, the whole input is decrypted with the stored IV instead, and any failure
     * there is thrown to the caller.
     */
    public String decryptAES(String str) throws Exception {
        checkAESKey();
        byte[] decodedBytes = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        if (decodedBytes.length > GCM_IV_LENGTH) {
            try {
                Cipher c = Cipher.getInstance(AES_MODE);
                c.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(decodedBytes, 0, GCM_IV_LENGTH));
                return new String(c.doFinal(decodedBytes, GCM_IV_LENGTH, decodedBytes.length - GCM_IV_LENGTH));
            } catch (GeneralSecurityException e) {
                // data written with the stored iv
            }
        }
        Cipher c = Cipher.getInstance(AES_MODE);
        c.init(Cipher.DECRYPT_MODE, aesKey, iv);
        return new String(c.doFinal(decodedBytes));
    }

    //********************************************// private methods. //********************************************//
    private void checkAESKey() {
        if (aesKey == null) {
            throw new IllegalStateException("AES key could not be loaded from the key store");
        }
    }

    /**
     * API 23 and above use KeyGenParameterSpec and API 18 to 22 the older KeyPairGeneratorSpec;
     * below 18 setup throws, and the constructor only prints the exception.
     */
    private void genKeyStoreKey(Context context) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generateRSAKeyAboveApi23();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            generateRSAKeyBelowApi23(context);
        } else {
            throw new RuntimeException("暂时不支持加密");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void generateRSAKeyAboveApi23() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALG_RSA, KEYSTORE_PROVIDER);
        // PKCS#1 encryption padding must be allowed here, or initializing a cipher with RSA_MODE
        // on this key fails.
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(KEYSTORE_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)//RSA加密算法需要
                .build();
        keyPairGenerator.initialize(keyGenParameterSpec);
        keyPairGenerator.generateKeyPair();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void generateRSAKeyBelowApi23(Context context) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // The self-signed certificate for the pair is valid from now for 30 years.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 30);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(KEYSTORE_ALIAS)
                .setSubject(new X500Principal("CN=" + KEYSTORE_ALIAS))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALG_RSA, KEYSTORE_PROVIDER);
        keyPairGenerator.initialize(spec);
        keyPairGenerator.generateKeyPair();
    }



    /**
     * The 16-byte key is stored only in RSA-wrapped form, and the 12-byte IV in Base64. The IV is
     * written before the key, so if setup stops midway the key preference stays empty and the next
     * construction runs setup again.
     */
    private void genAESKey() throws Exception{
        byte[] key = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(key);

        //iv
        String ivBase64 = Base64.encodeToString(secureRandom.generateSeed(12), Base64.NO_WRAP);
        prefsHelper.setIV(ivBase64);


        String encryptAESKey = encryptRSA(key);
        prefsHelper.setAESKey(encryptAESKey);
    }

    private byte[] getIV() {
        String ivBase64 = prefsHelper.getIV();
        return Base64.decode(ivBase64, Base64.NO_WRAP);
    }

    /**
     * Unwraps the stored key with the key-store private key each time an instance is built.
     */
    private SecretKeySpec getAESKey() throws Exception{
        String encryptedBase64 = prefsHelper.getAESKey();
        byte[] encryptedBytes = decryptRSA(encryptedBase64);
        return new SecretKeySpec(encryptedBytes, AES_MODE);
    }

    /**
     * Getters return an empty string when a value is absent, which the constructor treats as first
     * run; commit writes synchronously, so values are saved before the constructor reads them
     * back.
     */
    private static class Pref {
        private static final String IV = "i";
        private static final String AESKEY = "a";

        private SharedPreferences sp;
        Pref(Context ctx){
            sp = ctx.getSharedPreferences("abctest", Context.MODE_PRIVATE);
        }

        public String getIV(){
            return sp.getString(IV, "");
        }
        public void setIV(String iv){
            sp.edit().putString(IV, iv).commit();
        }
        public String getAESKey(){
            return sp.getString(AESKEY, "");
        }
        public void setAESKey(String encryptAESKey){
            sp.edit().putString(AESKEY, encryptAESKey).commit();
        }
    }

}
