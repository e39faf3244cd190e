package lorravan.com.componentlibrary.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preference file whose keys and values are stored encrypted (AES/CBC, key derived from the app
 * package and the device's ANDROID_ID). Keys are encrypted the same way every time so that they can
 * be looked up; values get a fresh IV on each write. A value that cannot be read back counts as
 * missing, and the default is returned.
 */
public class SecuritySharedPreference {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY_IV = new byte[16];

    private final SharedPreferences mSharedPreferences;
    private final SecretKeySpec mKey;

    public SecuritySharedPreference(Context context, String name, int mode) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSharedPreferences = app.getSharedPreferences(name, mode);
        mKey = new SecretKeySpec(deriveKey(app), "AES");
    }

    private static byte[] deriveKey(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((context.getPackageName() + "|" + androidId).getBytes(UTF8));
            byte[] key = new byte[16];
            System.arraycopy(hash, 0, key, 0, 16);
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encryptKey(String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(KEY_IV));
            return Base64.encodeToString(cipher.doFinal(key.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes(UTF8));
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            if (all.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private String read(String key) {
        Object stored = mSharedPreferences.getAll().get(encryptKey(key));
        return stored instanceof String ? decrypt((String) stored) : null;
    }

    public String getString(String key, String defValue) {
        String value = read(key);
        return value == null ? defValue : value;
    }

    public int getInt(String key, int defValue) {
        String value = read(key);
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public float getFloat(String key, float defValue) {
        String value = read(key);
        try {
            return value == null ? defValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = read(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> stored = null;
        try {
            stored = mSharedPreferences.getStringSet(encryptKey(key), null);
        } catch (ClassCastException ignored) {
        }
        if (stored == null) {
            return defValues;
        }
        Set<String> values = new HashSet<String>();
        for (String item : stored) {
            String value = decrypt(item);
            if (value == null) {
                return defValues;
            }
            values.add(value);
        }
        return values;
    }

    public SecurityEditor edit() {
        return new SecurityEditor();
    }

    /** Editor that encrypts what it writes. */
    public class SecurityEditor {

        private final SharedPreferences.Editor mEditor = mSharedPreferences.edit();

        public SecurityEditor putString(String key, String value) {
            if (value == null) {
                mEditor.remove(encryptKey(key));
            } else {
                mEditor.putString(encryptKey(key), encrypt(value));
            }
            return this;
        }

        public SecurityEditor putInt(String key, int value) {
            mEditor.putString(encryptKey(key), encrypt(Integer.toString(value)));
            return this;
        }

        public SecurityEditor putFloat(String key, float value) {
            mEditor.putString(encryptKey(key), encrypt(Float.toString(value)));
            return this;
        }

        public SecurityEditor putBoolean(String key, boolean value) {
            mEditor.putString(encryptKey(key), encrypt(Boolean.toString(value)));
            return this;
        }

        public SecurityEditor putStringSet(String key, Set<String> values) {
            if (values == null) {
                mEditor.remove(encryptKey(key));
                return this;
            }
            Set<String> encrypted = new HashSet<String>();
            for (String value : values) {
                encrypted.add(encrypt(value == null ? "" : value));
            }
            mEditor.putStringSet(encryptKey(key), encrypted);
            return this;
        }

        public SecurityEditor remove(String key) {
            mEditor.remove(encryptKey(key));
            return this;
        }

        public SecurityEditor clear() {
            mEditor.clear();
            return this;
        }

        public boolean commit() {
            return mEditor.commit();
        }

        public void apply() {
            mEditor.apply();
        }
    }
}
