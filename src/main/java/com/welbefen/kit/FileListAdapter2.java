/*
 * Lists a directory's files and folders for a file picker, showing a thumbnail or type icon, a
 * name, a size and, when enabled, a check mark for selected files. Image and video thumbnails come
 * from the MediaStore through a background ThumbnailLoader and are kept in a memory cache measured
 * in kilobytes, so a later bind of the same path shows the bitmap at once. The caller owns
 * selection: setSelectedFiles swaps in a new list and refreshes, while getView only tests
 * membership. When currentPath is not "/", the first two entries are labeled as the root and the
 * parent folder in place of their names.
 */
package com.welbefen.kit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileListAdapter2 extends BaseAdapter {

	private Context mContext;
	private List<File> files;
	private List<File> selectedFiles = new ArrayList<File>();
	private boolean showCheckbox = true;
	private String currentPath;

	/**
	 * Keyed by absolute path; it is filled from the background thread in loadThumbnail and read on
	 * the UI thread in getView.
	 */
	private LruCache<String, Bitmap> thumbnailCache;

	private final String[] videoExtensions = { "avi", "mp4", "3gp", "mov" };
	private final String[] imageExtensions = { "jpeg", "jpg", "png", "gif",
			"bmp", "wbmp" };

	public FileListAdapter2(Context context, List<File> files,
			String currentPath, boolean showCheckbox) {
		mContext = context;
		this.files = files;
		this.currentPath = currentPath;
		this.showCheckbox = showCheckbox;

		// Get max available VM memory, exceeding this amount will throw an
		// OutOfMemory exception. Stored in kilobytes as LruCache takes an
		// int in its constructor.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		// Example: with a 64 MB heap, maxMemory is 65536 KB and cacheSize is 8192 KB, so about 8
		// MB of thumbnails fit before the least recently used ones are evicted.
		thumbnailCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return computeSize(key, bitmap);
			}

			// Integer division rounds down, so a bitmap under 1024 bytes counts as 0 KB against
			// the limit.
			protected int computeSize(String key, Bitmap bitmap) {
				return getBitmapByteCount(bitmap) / 1024;
			}
		};
	}

	/**
	 * An existing entry is kept, so a second load of the same path does not replace the first
	 * bitmap.
	 */
	private void cacheBitmap(String key, Bitmap bitmap) {
		if (getCachedBitmap(key) == null) {
			thumbnailCache.put(key, bitmap);
		}
	}

	private Bitmap getCachedBitmap(String key) {
		return thumbnailCache.get(key);
	}

	@SuppressLint("DefaultLocale")
	private String getFileExtension(String absoluteFilePath) {
		// The last dot is used, so "clip.backup.MP4" gives "mp4", and lowercasing with Locale.ROOT
		// keeps the result the same under any default locale; a name without a dot, or one ending
		// in a dot, gives "".
		int index = absoluteFilePath.lastIndexOf(".");
		String extension = "";
		if (index == -1) { // This folder or a file with no extension
			extension = "";
		} else {
			extension = absoluteFilePath.substring(index + 1,
					absoluteFilePath.length()).toLowerCase(Locale.ROOT);
		}
		return extension;
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it show on the next
	 * redraw.
	 */
	public void setSelectedFiles(List<File> selectedFiles) {
		this.selectedFiles = selectedFiles;
		notifyDataSetChanged();
	}

	/**
	 * The path is only stored; the first two rows' labels change on the next getView, and no
	 * refresh is triggered here.
	 */
	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated for every position whatever convertView holds, so each row's thumbnail
		// and checkbox start from the layout's defaults.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.mx_activity_file_picker_list_item, parent, false);
		ImageView thumbnail = (ImageView) convertView
				.findViewById(R.id.thumbnail);
		ImageView checkbox = (ImageView) convertView
				.findViewById(R.id.checkbox);

		// Folders never show a checkbox; a file shows the selected or normal background depending
		// on whether selectedFiles contains it, which compares File objects with equals.
		if (showCheckbox) {
			if (files.get(position).isDirectory()) {
				checkbox.setVisibility(View.GONE);
			} else {
				checkbox.setVisibility(View.VISIBLE);
				if (selectedFiles.contains(files.get(position))) {
					checkbox.setBackgroundResource(R.drawable.mx_icon_checkbox_selected);
				} else {
					checkbox.setBackgroundResource(R.drawable.mx_icon_checkbox_normal);
				}
			}
		} else {
			checkbox.setVisibility(View.GONE);
		}

		if (files.get(position).isDirectory()) {
			thumbnail.setImageResource(R.drawable.mx_ic_fp_folder);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR
				&& (Arrays.asList(videoExtensions).contains(
						getFileExtension(files.get(position).getName())) || Arrays
						.asList(imageExtensions).contains(
								getFileExtension(files.get(position).getName())))) {

			// For video and image extensions, a cached bitmap is shown at once; otherwise a
			// ThumbnailLoader is started for this file and fills the ImageView when it finishes.
			Bitmap cached = getCachedBitmap(files.get(position)
					.getAbsolutePath());
			if (cached == null) {
				ThumbnailLoader thumbnailLoader = new ThumbnailLoader(
						thumbnail);
				thumbnailLoader.execute(files.get(position));
			} else {

				thumbnail.setImageBitmap(cached);
			}
		} else {
			// change icon by file name extension
			String fileName = files.get(position).getName();
			// Other files get an icon for the MIME type guessed from the name, which is null for
			// extensions the platform does not know, and MXFileUtils maps that to a resource id.
			String mimeType = URLConnection.guessContentTypeFromName(fileName);
			thumbnail.setImageResource(MXFileUtils.getFileIconResId(mimeType));
		}

		TextView filename = (TextView) convertView.findViewById(R.id.filename);
		// Outside the root, positions 0 and 1 are shown with the localized root and parent labels
		// in place of their names, so the caller's list has to put those two entries first.
		if (!TextUtils.equals(currentPath, "/")) {
			if (position == 0) {
				filename.setText(mContext.getResources().getString(
						R.string.mx_conversation_file_pick_bootfile));
			} else if (position == 1) {
				filename.setText(mContext.getResources().getString(
						R.string.mx_conversation_file_pick_parentfile));
			} else {
				filename.setText(files.get(position).getName());
			}
		} else {
			filename.setText(files.get(position).getName());
		}

		TextView filesize = (TextView) convertView.findViewById(R.id.filesize);
		// The size view may be absent from the layout; folders clear and hide it.
		if (filesize != null) {
			if (files.get(position).isFile()) {
				filesize.setText(formatFileSize(files.get(position).length()));
				filesize.setVisibility(View.VISIBLE);
			} else {
				filesize.setText("");
				filesize.setVisibility(View.GONE);
			}
		}

		return convertView;

	}

	String formatFileSize(long size) {
		String[] units = mContext.getResources().getStringArray(
				R.array.mx_file_size_units);

		// Walks the units from the largest down and stops at the first power of 1024 the size
		// reaches, then rounds. Example: 1536 bytes first reaches 1024^1, giving round(1.5) = 2
		// followed by units[1].
		for (int i = units.length - 1; i >= 0; i--) {
			if (size >= Math.pow(1024, i)) {
				return Math.round(size / Math.pow(1024, i)) + " " + units[i];
			}
		}

		// Reached only when size is below 1, that is 0 or negative, which is printed with the
		// first unit.
		return size + " " + units[0];
	}

	class ThumbnailLoader extends AsyncTask<File, Void, Bitmap> {

		/**
		 * A weak reference lets the row's ImageView be collected if the row is discarded before
		 * the load finishes, and showThumbnail then does nothing.
		 */
		private final WeakReference<ImageView> imageViewRef;

		public ThumbnailLoader(ImageView imageView) {
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(File... files) {
			return loadThumbnail(files);
		}

		@Override
		protected void onPostExecute(Bitmap thumbnail) {
			showThumbnail(thumbnail);
		}

		/**
		 * Runs on the background thread. It looks up the file's MediaStore row id by an exact path
		 * match on DATA, then asks for a video micro or image mini thumbnail; a file not indexed
		 * there yields null.
		 */
		protected Bitmap loadThumbnail(File... files) {
			Bitmap thumbnail = null;
			File file = files[0];

			if (file != null) {
				try {
					final ContentResolver cr = mContext.getContentResolver();
					if (Arrays.asList(videoExtensions).contains(
							getFileExtension(file.getName()))) {
						final Cursor c = cr.query(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								new String[] { BaseColumns._ID },
								MediaStore.Video.Media.DATA + "=?",
								new String[] { file.getAbsolutePath() },
								null);
						// The cursor is closed in finally whether or not the thumbnail call
						// throws.
						if (c != null) {
							try {
							int id = -1;
							if (c.getCount() > 0) {
								c.moveToFirst();
								id = c.getInt(0);
								thumbnail = MediaStore.Video.Thumbnails
										.getThumbnail(cr, id,
												MediaStore.Video.Thumbnails.MICRO_KIND,
												null);
							}
							} finally {
							c.close();
							}
						}
					} else if (Arrays.asList(imageExtensions).contains(
							getFileExtension(file.getName()))) {
						final Cursor c = cr.query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { BaseColumns._ID },
								MediaStore.Images.Media.DATA + "=?",
								new String[] { file.getAbsolutePath() },
								null);

						if (c != null) {
							try {
							int id = -1;
							if (c.getCount() > 0) {
								c.moveToFirst();
								id = c.getInt(0);
								thumbnail = MediaStore.Images.Thumbnails
										.getThumbnail(cr, id,
												MediaStore.Images.Thumbnails.MINI_KIND,
												null);
							}

							} finally {
							c.close();
							}
						}
					}
				} catch (Exception e) {
					// Exceptions and Errors, including OutOfMemoryError while decoding, are
					// printed and leave the thumbnail null, so the row gets the generic file icon.
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

			// Only successful loads are cached, so a null result is tried again on the next bind.
			if (thumbnail != null) {
				cacheBitmap(file.getAbsolutePath(), thumbnail);
			}

			return thumbnail;
		}

		/**
		 * Runs on the UI thread after the load; a null thumbnail shows the generic file icon.
		 */
		protected void showThumbnail(Bitmap thumbnail) {
			if (imageViewRef != null) {
				ImageView imageView = imageViewRef.get();
				if (imageView != null) {
					if (thumbnail == null) {
						imageView.setImageResource(R.drawable.mx_ic_fp_file);
					} else {
						imageView.setImageBitmap(thumbnail);
					}
				}
			}
		}
	}

	/**
	 * On API 12 and later the platform byte count is used through BitmapSizer; earlier versions
	 * multiply bytes per row by height, so a 96x96 ARGB_8888 bitmap gives 384 * 96 = 36864 bytes,
	 * or 36 KB in the cache.
	 */
	private int getBitmapByteCount(Bitmap data) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return new BitmapSizer().getSize(data);
		}

		return data.getRowBytes() * data.getHeight();
	}

	/**
	 * Keeps the API 12 call behind TargetApi. The call is only reached after the SDK check in
	 * getBitmapByteCount.
	 */
	class BitmapSizer {
		private BitmapSizer() {
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		private int getSize(Bitmap data) {
			return data.getByteCount();
		}
	}
}
