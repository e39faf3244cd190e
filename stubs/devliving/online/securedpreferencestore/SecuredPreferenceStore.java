// Stands in for securedpreferencestore's devliving.online.securedpreferencestore.SecuredPreferenceStore
// (not served by any registry): SharedPreferences whose keys are stored as SHA-256 hashes and whose
// values are stored AES/GCM-encrypted. The AES key is made once per store; as the AndroidKeyStore
// is not on this host, it is kept in a private preferences file, masked with the bit-shifting key
// the app passes to init().
package devliving.online.securedpreferencestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecuredPreferenceStore implements SharedPreferences {

    private static final String KEY_FILE_SUFFIX = "_key";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static SecuredPreferenceStore mInstance;

    private final SharedPreferences mPrefs;
    private final SecretKeySpec mKey;
    private final String mKeyPrefix;
    private final RecoveryHandler mRecoveryHandler;
    private final SecureRandom mRandom = new SecureRandom();

    private SecuredPreferenceStore(Context appContext, String storeName, String keyPrefix, byte[] bitShiftingKey,
                                   RecoveryHandler recoveryHandler) throws GeneralSecurityException {
        mPrefs = appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        mKeyPrefix = keyPrefix == null ? "" : keyPrefix;
        mRecoveryHandler = recoveryHandler;
        mKey = loadOrCreateKey(appContext.getSharedPreferences(storeName + KEY_FILE_SUFFIX, Context.MODE_PRIVATE),
                bitShiftingKey);
    }

    /** Opens (making it if new) the store the shared instance serves. */
    public static synchronized void init(Context appContext, String storeName, String keyPrefix, byte[] bitShiftingKey,
                                         RecoveryHandler recoveryHandler) throws Exception {
        if (mInstance != null) {
            return;
        }
        mInstance = new SecuredPreferenceStore(appContext.getApplicationContext(), storeName, keyPrefix,
                bitShiftingKey, recoveryHandler);
    }

    public static SecuredPreferenceStore getSharedInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("Must call init() before using the store");
        }
        return mInstance;
    }

    private SecretKeySpec loadOrCreateKey(SharedPreferences keyPrefs, byte[] mask) {
        String alias = mKeyPrefix + "aes_key";
        String stored = keyPrefs.getString(alias, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[32];
            mRandom.nextBytes(raw);
            keyPrefs.edit().putString(alias, Base64.encodeToString(xor(raw, mask), Base64.NO_WRAP)).commit();
        } else {
            raw = xor(Base64.decode(stored, Base64.NO_WRAP), mask);
        }
        return new SecretKeySpec(raw, "AES");
    }

    private static byte[] xor(byte[] data, byte[] mask) {
        byte[] out = data.clone();
        if (mask != null && mask.length > 0) {
            for (int i = 0; i < out.length; i++) {
                out[i] ^= mask[i % mask.length];
            }
        }
        return out;
    }

    private String hashKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((mKeyPrefix + key).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, iv));
            byte[] enc = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            if (mRecoveryHandler != null) {
                mRecoveryHandler.recover(e, mPrefs);
            }
            return null;
        }
    }

    private String getDecrypted(String key) {
        return decrypt(mPrefs.getString(hashKey(key), null));
    }

    /** Keys are stored hashed, so the map is keyed by the stored (hashed) names. */
    @Override
    public Map<String, ?> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            all.put(entry.getKey(), decrypt(String.valueOf(entry.getValue())));
        }
        return all;
    }

    @Override
    public String getString(String key, String defValue) {
        String value = getDecrypted(key);
        return value != null ? value : defValue;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> stored = mPrefs.getStringSet(hashKey(key), null);
        if (stored == null) {
            return defValues;
        }
        Set<String> values = new HashSet<>();
        for (String item : stored) {
            values.add(decrypt(item));
        }
        return values;
    }

    @Override
    public int getInt(String key, int defValue) {
        String value = getDecrypted(key);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        String value = getDecrypted(key);
        return value != null ? Long.parseLong(value) : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        String value = getDecrypted(key);
        return value != null ? Float.parseFloat(value) : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        String value = getDecrypted(key);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String key) {
        return mPrefs.contains(hashKey(key));
    }

    @Override
    public Editor edit() {
        return new SecuredEditor(mPrefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Writes hashed keys and encrypted values into the underlying editor. */
    private class SecuredEditor implements Editor {

        private final Editor editor;

        SecuredEditor(Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String key, String value) {
            if (value == null) {
                editor.remove(hashKey(key));
            } else {
                editor.putString(hashKey(key), encrypt(value));
            }
            return this;
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            if (values == null) {
                editor.remove(hashKey(key));
                return this;
            }
            Set<String> encrypted = new HashSet<>();
            for (String value : values) {
                encrypted.add(encrypt(value));
            }
            editor.putStringSet(hashKey(key), encrypted);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            return putString(key, Integer.toString(value));
        }

        @Override
        public Editor putLong(String key, long value) {
            return putString(key, Long.toString(value));
        }

        @Override
        public Editor putFloat(String key, float value) {
            return putString(key, Float.toString(value));
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return putString(key, Boolean.toString(value));
        }

        @Override
        public Editor remove(String key) {
            editor.remove(hashKey(key));
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
