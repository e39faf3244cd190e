/*
 * Configures the process-wide Universal Image Loader singleton once, through init. It uses a
 * five-thread pool, a two-megabyte memory cache that evicts by use frequency, and displayOptions
 * as the default for every display call. The constants above the method restate those values for
 * other code.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderSetup {
	/**
	 * These mirror the literals in init and are not read there, so change both together.
	 */
	public static final int threadPoolSize = 5;
	public static final int memoryCacheSize = 1024 * 1024 * 2;
	/**
	 * Resolved once, when the class loads, under external storage; init does not use it.
	 */
	public static final String imageDirectory = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/welbefen/image";

	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * 实例化ImageLoader
	 */
	public static void init(Context context) {
		// The singleton outlives any screen, so it is given the application context rather than
		// the caller's.
		Context ctx = context.getApplicationContext();
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(ctx)
						.threadPoolSize(5)
						.threadPriority(4)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(
								new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
						.diskCache(null)
						.diskCacheFileNameGenerator(
								new HashCodeFileNameGenerator())
						.defaultDisplayImageOptions(displayOptions)
						.imageDownloader(null).build());
	}
}
