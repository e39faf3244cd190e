package com.welbefen.kit;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shared constants of the kit: image loader options and listener, image loader sizes, font
 * scale steps and the push connection states stored by SharedPreferenceKeys.
 */
public class AppConstants2 {

	/** Fades an image in the first time its uri is shown. */
	public static final ImageLoadingListener defaultImageLoadingListener = new FadeInImageListener();

	/** Thread pool size of the image loader. */
	public static final int maxRetryCount = 5;

	/** Memory cache of the image loader, in bytes. */
	public static final int maxCacheSize = 2 * 1024 * 1024;

	/** Cached on disk only (large pictures, thumbnails of files and articles). */
	public static final DisplayImageOptions diskOnlyOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Small pictures in lists: memory and disk, scaled down to the view. */
	public static final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Local files (gallery, picked pictures), decoded at the exact view size. */
	public static final DisplayImageOptions exactScaleOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Received chat pictures: the default picture while loading, on empty uri and on failure. */
	public static final DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.mx_default_image)
			.showImageForEmptyUri(R.drawable.mx_default_image)
			.showImageOnFail(R.drawable.mx_default_image)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Round avatars with the default avatar on empty uri and failure. */
	public static final DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
			.showImageOnFail(R.drawable.mx_default_icon_avatar)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	/** Full-size pictures that must not fill the memory cache. */
	public static final DisplayImageOptions noMemoryCacheOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Steps of the font style (small, base, big, extra big); text size = default x step / medium. */
	public static class IconSizes {
		public static final int iconSizeSmall = 14;
		public static final int iconSizeMedium = 16;
		public static final int iconSizeLarge = 18;
		public static final int iconSizeXLarge = 20;
	}

	/** States of the push (MQTT) connection, stored by SharedPreferenceKeys.setMqttConnectStatus. */
	public static class ConnectionState {
		public static final int CONNECTED = 1;
		public static final int stateConnecting = 2;
		public static final int stateSuspended = 3;
		public static final int stateFailed = 4;
	}
}
