/*
 * Process-wide cache of Bitmaps keyed by string, reached through a lazily created singleton.
 * Callers add bitmaps, then read them back directly or wrapped as Drawables. They free them one
 * key at a time or all at once, and each bitmap is recycled before it leaves the map.
 */
package lorravan.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class BitmapFactoryUtil {

	private HashMap<String, Bitmap> bitmapHashMap = new HashMap<String, Bitmap>();

	private static BitmapFactoryUtil instance;

	private BitmapFactoryUtil() {
	}

	public static BitmapFactoryUtil get() {
		if (instance == null) {
			instance = new BitmapFactoryUtil();
		}
		return instance;
	}

	public void addBitmap(String key, Bitmap mBitmap) {
		// An existing entry under the same key is replaced without being recycled.
		bitmapHashMap.put(key, mBitmap);
	}

	public Bitmap getBitmap(String key) {
		return bitmapHashMap.get(key);
	}

	public Drawable getDrawable(String key) {
		// A missing key yields a BitmapDrawable wrapping null, not null itself.
		return new BitmapDrawable(bitmapHashMap.get(key));
	}

	public void recycleKey(String key) {
		if (bitmapHashMap.get(key) != null)
			bitmapHashMap.get(key).recycle();
		// Removal runs even when the key is absent or maps to null.
		bitmapHashMap.remove(key);
	}

	public void recycleAll() {
		if (bitmapHashMap != null) {
			for (String key : bitmapHashMap.keySet()) {
				if (bitmapHashMap.get(key) != null)
					bitmapHashMap.get(key).recycle();
			}
			// The map is cleared only after the loop, so the key set is not changed while it is
			// being iterated.
			bitmapHashMap.clear();
		}
	}
}
