/*
 * Binds the caller's list of gallery folders to rows, and each row loads its folder thumbnail from
 * a file path through the shared image loader. The list is held by reference, so changes appear
 * after notifyDataSetChanged. Bitmaps delivered by the loader are added to loadedBitmaps, which
 * recycleBitmaps frees in one pass.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.GalleryGroupItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Lists gallery folders with thumbnail, picture count and name. It keeps every shown bitmap that
 * is still in memory for recycleBitmaps.
 */
public class GalleryGroupAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater inflater = null;
	private List<GalleryGroupItem> data = null;
	/**
	 * The image loader singleton, fetched once in the constructor and used for every row.
	 */
	private ImageLoader imageLoader=null;
	/**
	 * Its keys are weak, so a bitmap no longer shown or cached is let go, and one shown twice is
	 * kept once.
	 */
	private Set<Bitmap> loadedBitmaps = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());

	public class FolderHolder {
		ImageView folderThumbnail;
		TextView pictureCount;
		TextView folderName;
	}

	/**
	 * Nulls and already recycled bitmaps are skipped, and the set is never cleared, so later
	 * calls only skip old entries.
	 */
	public void recycleBitmaps() {
		if (loadedBitmaps.size() > 0) {
			for (Bitmap b : loadedBitmaps) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}

	public GalleryGroupAdapter(Context context, List<GalleryGroupItem> data) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.imageLoader=ImageLoader.getInstance();
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroupAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.mx_sd_card_medial_folder_item, null);
			holder = new FolderHolder();
			holder.folderThumbnail = (ImageView) convertView
					.findViewById(R.id.folder_thumb);
			holder.pictureCount = (TextView) convertView
					.findViewById(R.id.media_files_count);
			holder.folderName = (TextView) convertView
					.findViewById(R.id.folder_name);
			convertView.setTag(holder);
		} else {
			holder = (FolderHolder) convertView.getTag();
		}
		// Tags the thumbnail view with its row position.
		holder.folderThumbnail.setTag(position);
		GalleryGroupItem item = data.get(position);
		try {
			// The placeholder covers the previous folder's image on a recycled row until the new
			// file loads.
			holder.folderThumbnail.setImageResource(R.drawable.mx_image_placeholder);
			imageLoader.displayImage("file://" + item.getGroupThumbnailPath(),
					holder.folderThumbnail, AppConstants2.exactScaleOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						loadedBitmaps.add(bitmap);
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
			holder.pictureCount.setText(String.valueOf(item
					.getGroupPictureCount()));
			holder.folderName.setText(item.getName());
		} catch (Exception e) {
			// A failure in any step is printed, and the row is returned as bound so far.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Returns the folder at position; getItem goes through here.
	 */
	public GalleryGroupItem getGroupAt(int position) {
		return data.get(position);
	}
}
