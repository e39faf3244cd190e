package com.welbefen.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image urls and picture files: server-relative urls made absolute, avatars, EXIF rotation.
 */
public class UrlUtils {

	/**
	 * An url from the server is either absolute ("http...", "file://...", "drawable://...") or
	 * relative to the server host.
	 */
	public static String resolveUrl(String url) {
		if (TextUtils.isEmpty(url) || url.contains("://")) {
			return url;
		}
		return MXKit.getInstance().getKitConfiguration().getServerHost() + url;
	}

	/** Shows the avatar of a conversation or person of the given identity, round, with the default. */
	public static void displayAvatar(ImageView imageView, String url, int identityId) {
		Logger2.logFormat("debug", "[UrlUtils] displayAvatar {} for identity {}", url, identityId);
		ImageLoader.getInstance().displayImage(resolveUrl(url), imageView,
				MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
	}

	/**
	 * A group avatar keeps its url when the members change: drops the cached copy and loads the
	 * picture anew, so the lists show the new one.
	 */
	public static void cacheAvatarUrl(String url, int userId) {
		if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
			return;
		}
		Logger2.logFormat("debug", "[UrlUtils] refresh avatar {} of user {}", url, userId);
		CommonUtils.removeImageCache(resolveUrl(url));
		// no view to show it in: the avatar options' caching, with a displayer that needs none
		ImageLoader.getInstance().loadImage(resolveUrl(url), new DisplayImageOptions.Builder()
				.cloneFrom(MXKit.getInstance().getAvatarDisplayImageOptions()).displayer(new SimpleBitmapDisplayer()).build(), null);
	}

	/** Degrees the picture file must be turned by to stand upright (from its EXIF orientation). */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** The bitmap turned by the given degrees; the same bitmap for 0 or null. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/** Writes the bitmap as JPEG over the given file. */
	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Decodes a local picture scaled down by the compress factor of the gallery (e.g. 0.25 gives
	 * a quarter of the width and height).
	 */
	public static Bitmap loadCompressedBitmap(String path, float compress) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sampleSize = 1;
		if (compress > 0 && compress < 1) {
			sampleSize = Math.max(1, Math.round(1 / compress));
		}
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return rotateBitmap(BitmapFactory.decodeFile(path, options), readPictureDegree(path));
	}
}
