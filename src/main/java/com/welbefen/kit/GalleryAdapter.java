/*
 * Binds gallery items to thumbnail cells with optional checkboxes and keeps a selection capped by
 * maxSelectable minus preselectedCount. getView first looks up a ready-made thumbnail file in the
 * MediaStore thumbnails table and loads the original file when none exists. A failed load of a
 * thumbnail file falls back to ThumbnailLoadTask after a short delay. Each thumbnail view is
 * tagged with its position, so late results can check that the cell still shows the same item.
 * Bitmaps shown go into loadedBitmaps for recycleBitmaps.
 */
package com.welbefen.kit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welbefen.kit.internal.common.bean.GalleryItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Grid adapter over gallery items. It tracks the selected items and every bitmap it has shown that
 * is still in memory, so recycleBitmaps can release them together.
 */
public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * setData copies references into this list, so later changes to the caller's list are not
	 * seen.
	 */
	private List<GalleryItem> data = new ArrayList<GalleryItem>();
	private List<GalleryItem> selectedItems = new ArrayList<GalleryItem>();
	private boolean showCheckbox;
	/**
	 * On by default, and maxSelectable starts at 0, so every add in toggleSelection is refused
	 * until setMaxSelectable raises it.
	 */
	private boolean limitSelection = true;
	/**
	 * Filled by every load path in getView and by ThumbnailLoadTask. Its keys are weak, so a bitmap
	 * no longer shown or cached is let go, and one shown twice is kept once.
	 */
	private Set<Bitmap> loadedBitmaps = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());

	/**
	 * Toggles the item at position and syncs the checkbox on root, which must be a row built by
	 * getView because its tag is read as a ViewHolder. Removing is never limited. Adding is
	 * refused with a toast once selected plus preselected items reach maxSelectable. With a max of
	 * 9 and 3 preselected, 6 can be added and the toast reports 6.
	 */
	public void toggleSelection(View root, int position) {
		GalleryItem item = data.get(position);
		if (selectedItems.contains(item)) {
			selectedItems.remove(item);
		} else {
			if (limitSelection
					&& (selectedItems.size() + preselectedCount) >= maxSelectable) {
				CommonUtils.showToast(
						mContext,
						String.format(mContext.getString(R.string.mx_work_circle_image_max_alert), (maxSelectable - preselectedCount)),
						0);
			} else {
				selectedItems.add(item);
			}
		}
		((ViewHolder) root.getTag()).checkBox.setChecked(selectedItems.contains(item));
	}

	public boolean hasSelection() {
		return selectedItems.size() > 0;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter the selection.
	 */
	public List<GalleryItem> getSelectedItems() {
		return selectedItems;
	}

	public class ViewHolder {
		ImageView thumbnail;
		CheckBox checkBox;
	}

	/**
	 * Recycled bitmaps and nulls are skipped, so calling it again only passes over entries already
	 * freed.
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

	public GalleryAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.mx_sd_card_media_folder_preview_item, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.media_thumb);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.media_cbx);
			// Checkbox visibility is set only when a cell is inflated, so changing showCheckbox
			// later affects only new cells.
			if (showCheckbox) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The retry runnable and ThumbnailLoadTask compare against this position tag to drop
		// results for a cell that now shows another item.
		holder.thumbnail.setTag(position);
		try {
			// The placeholder replaces any image left from the cell's previous item until a load
			// completes.
			holder.thumbnail.setImageResource(R.drawable.mx_image_placeholder);
			final GalleryItem item = data.get(position);
			try {
				// A non-numeric id throws here and is caught below, which leaves the placeholder
				// but still syncs the checkbox.
				final long imageId = Long.parseLong(item.getId());
				String sdcardPath = item.getSdcardPath();
				// Try to load thumbnail with ImageLoader first,
				// and then if failed with ThumbnailLoadTask.

				ContentResolver resolver = mContext.getContentResolver();
				String[] projection = new String[]{
						MediaStore.Images.Thumbnails.DATA
				};
				String condition = MediaStore.Images.Thumbnails.IMAGE_ID + " = ?";
				String[] selectArgs = new String[]{
						item.getId()
				};
				// Looks up the path of a stored thumbnail for this image id; at most the first row
				// is read, and the cursor is closed either way.
				Cursor imageCursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, condition, selectArgs, null);
				String filePath = null;
				if (imageCursor != null && imageCursor.getCount() > 0 && imageCursor.moveToNext()) {
					filePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
				}
				if (imageCursor != null) {
					imageCursor.close();
				}
				if (!TextUtils.isEmpty(filePath)) {
					ImageLoader.getInstance().displayImage("file://" + filePath, holder.thumbnail, AppConstants2.exactScaleOptions, new ImageLoadingListener() {
						boolean cancelled = false;
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
							// After a cancel the retry is skipped; otherwise ThumbnailLoadTask
							// runs after 200 ms, but only if the view's tag still equals this
							// position.
							if (!cancelled) {
								Handler h = new Handler();
								h.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (Integer.valueOf(position).equals(view.getTag())) {
											new ThumbnailLoadTask(imageId, (ImageView) view).execute();
										}
									}
								}, 200L);
							}
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							loadedBitmaps.add(bitmap);
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
							cancelled = true;
						}
					});
				}else{
					// With no stored thumbnail, a compress setting of 0 loads the original file
					// through the image loader; any other value decodes a compressed bitmap right
					// here.
					float compress = MXKit.getInstance().getKitConfiguration().getGalleryImageCompress();
					if(compress == 0){
						ImageLoader.getInstance().displayImage("file://" + sdcardPath, holder.thumbnail, AppConstants2.exactScaleOptions, new ImageLoadingListener() {
							boolean cancelled = false;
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
								cancelled = true;
							}
						});
					}else{
						Bitmap bitmap = UrlUtils.loadCompressedBitmap(sdcardPath, compress);
						holder.thumbnail.setImageBitmap(bitmap);
						loadedBitmaps.add(bitmap);
					}
				}
			}catch (Throwable t){
				t.printStackTrace();
			}
			if (showCheckbox) {
				// Checked state is restored on every bind, because a recycled cell keeps the
				// previous item's check.
				holder.checkBox.setChecked(selectedItems.contains(data
						.get(position)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setShowCheckbox(boolean value) {
		this.showCheckbox = value;
	}

	/**
	 * Replaces the selection with every item, without applying the selection limit.
	 */
	public void selectAll(boolean value) {
		selectedItems.clear();
		selectedItems.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Compares sizes only, so it holds whenever the selection has as many items as data.
	 */
	public boolean isAllSelected() {
		return data.size() == selectedItems.size();
	}

	public void setLimitSelection(boolean value) {
		this.limitSelection = value;
	}

	public void setData(List<GalleryItem> data) {
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public GalleryItem getItemAt(int position) {
		return data.get(position);
	}

	private int maxSelectable;
	private int preselectedCount;

	public void setMaxSelectable(int maxSelectable) {
		this.maxSelectable = maxSelectable;
	}

	public void setPreselectedCount(int count) {
		this.preselectedCount = count;
	}

	/**
	 * Fetches a MICRO_KIND thumbnail from MediaStore off the main thread and shows it only if the
	 * target view is still shown and still carries the tag captured when the task was made.
	 */
	class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
		private long imageId;
		private ImageView imageView;
		private Object expectedTag;

		public ThumbnailLoadTask(long imageId, ImageView imageView) {
			this.imageId = imageId;
			this.imageView = imageView;
			this.expectedTag = imageView.getTag();
		}

		protected Bitmap loadThumbnail(Void... params) {
			Bitmap thumbnail = null;
			if (imageView.isShown()) {
				thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
						mContext.getContentResolver(), imageId,
						MediaStore.Images.Thumbnails.MICRO_KIND, null);
				// The view may have scrolled away while the thumbnail was read, so in that case
				// the result is dropped.
				if (!imageView.isShown()) {
					thumbnail = null;
				}
			}
			return thumbnail;
		}

		protected void showThumbnail(Bitmap thumbnail) {
			if (thumbnail != null) {
				super.onPostExecute(thumbnail);
				if (imageView.isShown() && expectedTag != null
						&& expectedTag.equals(imageView.getTag())) {
					imageView.setImageBitmap(thumbnail);
					loadedBitmaps.add(thumbnail);
				}
			}
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadThumbnail(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showThumbnail(result);
		}
	}

}
