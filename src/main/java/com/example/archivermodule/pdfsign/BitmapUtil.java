/*
 * Builds, crops and joins bitmaps for signature stamps. cutImage trims transparent margins.
 * getStampBitmap stacks a strip holding a name image and time text beneath a source image. The
 * splice methods join two bitmaps either vertically or side by side. One shared instance keeps the
 * text size, colour, alignment and spacing given to the setters, so those settings persist and
 * apply to every later stamp. The splice methods, and so getStampBitmap, recycle the bitmaps
 * passed in, so callers must not draw or reuse them afterwards.
 */
package com.example.archivermodule.pdfsign;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.View;

public class BitmapUtil {

	private BitmapUtil() {

	}

	private static BitmapUtil bitmapUtil;

	/**
	 * Creates the shared instance on the first call, and later calls return that same object, so
	 * settings made through one caller are seen by all.
	 */
	public static BitmapUtil getInstance() {
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtil();
		}
		return bitmapUtil;
	}

	public void setStampText(String data) {
		stampText = data;
	}

	public void setStampTextBottomSpace(int textBottomSpace) {
		timeTextBottomSpace = textBottomSpace;
	}

	public void setTimeTextInfo(int timeTextWidth, int timeTextHeight,
								int timeTextSpace, int textSize, int textColor,
								Align textAlign) {
		// Values stored here are read by getTimeBitmap and makeTextBitmap; timeTextWidth is
		// recalculated each time getTimeBitmap runs.
		this.timeTextWidth = timeTextWidth;
		this.timeTextHeight = timeTextHeight;
		this.timeTextSpace = timeTextSpace;
		this.time_textSize = textSize;
		this.time_textColor = textColor;
		this.time_textAlign = textAlign;
	}

	/**
	 * 扫描出坐标框图片
	 */
	public Bitmap cutImage(Bitmap bitmap, boolean add_white_bg) {
		// Returns null for an empty bitmap, and also for a fully transparent one, where x ends at
		// the last column and width at 0, so width - x is not positive.
		if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return null;
		}
		int x = 0, y = 0;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Any pixel whose ARGB value is not 0 counts as content, so even a nearly invisible pixel
		// stops a scan.
		int pix = 0;
		int i, j;
		// Each bound ends on the last fully transparent line before the content
		for (i = 0; i < bitmap.getWidth(); i++) { // X axi
			for (j = 0; j < bitmap.getHeight(); j++) {// Y axi
				if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
					pix = bitmap.getPixel(i, j);
					break;
				}
			}
			if (pix != Color.TRANSPARENT) {
				break;
			}
			x = i;
		}

		// pix is reset before each scan; otherwise the pixel found by the previous scan would end
		// this loop at its first line.
		pix = 0;
		for (i = 0; i < bitmap.getHeight(); i++) {// Y axi
			for (j = 0; j < bitmap.getWidth(); j++) { // X axi
				if (bitmap.getPixel(j, i) != Color.TRANSPARENT) {
					pix = bitmap.getPixel(j, i);
					break;
				}
			}
			if (pix != Color.TRANSPARENT) {
				break;
			}
			y = i;
		}

		pix = 0;
		for (i = bitmap.getWidth() - 1; i >= 0; i--) { // X axi
			for (j = 0; j < bitmap.getHeight(); j++) {// Y axi
				if (bitmap.getPixel(i, j) != Color.TRANSPARENT) {
					pix = bitmap.getPixel(i, j);
					break;
				}
			}
			if (pix != Color.TRANSPARENT) {
				break;
			}
			// width becomes an exclusive right edge: in a 10-pixel-wide image with content in
			// columns 3 to 6, the left scan ends with x = 2 and this one with width = 7, so the
			// crop covers columns 2 to 6.
			width = i;
		}

		pix = 0;
		for (i = bitmap.getHeight() - 1; i >= 0; i--) {// Y axi
			for (j = 0; j < bitmap.getWidth(); j++) { // X axi
				if (bitmap.getPixel(j, i) != Color.TRANSPARENT) {
					pix = bitmap.getPixel(j, i);
					break;
				}
			}
			if (pix != Color.TRANSPARENT) {
				break;
			}
			// height is the exclusive bottom edge in the same way; when content touches the last
			// row or column, the initial full size is kept.
			height = i;
		}
		if (width - x > 0 && height - y > 0) {

			if (add_white_bg) {

				Bitmap cutBmp = Bitmap.createBitmap(bitmap, x, y, width - x, height- y);
				// The crop is drawn over an opaque white fill, so its transparent pixels come out
				// white; the intermediate crop is recycled once drawn.
				Bitmap whiteCutBmp = Bitmap.createBitmap(cutBmp.getWidth(),cutBmp.getHeight(), cutBmp.getConfig());
				Canvas cv = new Canvas(whiteCutBmp);
				cv.drawColor(Color.WHITE);
				cv.drawBitmap(cutBmp, 0, 0, null);
				cutBmp.recycle();
				return whiteCutBmp;

			} else {

				return Bitmap.createBitmap(bitmap, x, y, width - x, height - y);
			}

		} else {
			return null;
		}

	}

	/**
	 * 获取 view 截图 bitmap
	 *
	 * @param view
	 * @return
	 */
	public Bitmap getViewCacheBitmap(View view) {
		// Caching must be switched on before getDrawingCache can return a bitmap of the view's
		// drawing.
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache();
	}

	public Bitmap getStampBitmap(Bitmap src, Bitmap nameBitmap, String time) {
		Bitmap result_bmp = null;
		// A null source gives null. nameBitmap must be non-null, since getTimeBitmap reads its
		// width and height. src is recycled inside spliceBitmap.
		if (src != null) {
			Bitmap time_bmp = getTimeBitmap(src.getWidth(), 0, time, nameBitmap);
			result_bmp = spliceBitmap(src, time_bmp, false);
		}
		return result_bmp;
	}

	private String stampText;
	/**
	 * Defaults for the time text, replaced through setTimeTextInfo; sizes are in pixels.
	 */
	private int time_textSize = 32;
	private int time_textColor = Color.BLACK;
	private Paint.Align time_textAlign = Align.CENTER;
	private int timeTextWidth = 250;
	private int timeTextHeight = 15;
	private int timeTextSpace = 18;// 戳和字之间的间距
	private int timeTextBottomSpace = 5;// 字距离图片的距离

	private Bitmap getTimeBitmap(int parent_width, int parent_height, String time,
			Bitmap nameBitmap) {
		int stamp_width = 0;
		// The estimate allows time_textSize pixels per character: a 10-character time at size 32
		// beside a 100-pixel name image gives 420, which wins over a 300-pixel parent.
		timeTextWidth = time_textSize * time.length() + nameBitmap.getWidth();

		if (timeTextWidth > parent_width) {
			stamp_width = timeTextWidth;
		} else {
			stamp_width = parent_width;
		}

		int bitmapH;
		if (nameBitmap.getHeight() > timeTextHeight) {
			bitmapH = nameBitmap.getHeight();
		} else {
			bitmapH = timeTextHeight;
		}
		// Height is the top gap, plus parent_height, plus the taller of the name image and
		// timeTextHeight, plus the bottom gap. With the defaults, parent_height 0 and a 40-pixel
		// name image, this is 18 + 0 + 40 + 5 = 63.
		Bitmap time_bitmap = makeTextBitmap(stamp_width,
				timeTextSpace + parent_height + bitmapH
						+ timeTextBottomSpace, time, nameBitmap);
		return time_bitmap;
	}

	/**
	 * 将两个 bitmap 拼接一起
	 *
	 * @param first_bitmap
	 *            上一个bitmap
	 * @param second_bitmap
	 *            下一个bitmap
	 * @param fullfill_background
	 *            填充背景白色
	 */
	public Bitmap spliceBitmap(Bitmap first_bitmap, Bitmap second_bitmap,
			boolean fullfill_background) {
		int first_width = first_bitmap.getWidth();
		int first_height = first_bitmap.getHeight();

		int second_width = second_bitmap.getWidth();
		int second_height = second_bitmap.getHeight();
		// The result is as wide as the wider input and as tall as both together; without the white
		// fill, uncovered areas stay transparent.
		int new_width = first_width > second_width ? first_width : second_width;
		int new_height = first_height + second_height;

		Bitmap new_bitmap = Bitmap.createBitmap(new_width, new_height,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);
		if (fullfill_background) {
			// 填充背景白色
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(first_bitmap, 0, 0, null);

		// A narrower second bitmap is right-aligned under the first, so widths 300 and 200 place
		// it at x = 100. A wider one starts at x = 0 and the first stays left-aligned.
		float second_bitmap_left = 0;
		float res = first_width - second_width;
		if (res > 0) {
			second_bitmap_left = res;
		}

		canvas.drawBitmap(second_bitmap, second_bitmap_left, first_height, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// Both inputs are recycled, so callers must not touch them after this call.
		first_bitmap.recycle();
		second_bitmap.recycle();

		return new_bitmap;
	}

	public Bitmap spliceLandBitmap(Bitmap first_bitmap, Bitmap second_bitmap,
			boolean fullfill_background) {
		int first_width = first_bitmap.getWidth();
		int first_height = first_bitmap.getHeight();

		int second_width = second_bitmap.getWidth();
		int second_height = second_bitmap.getHeight();
		// Widths add and the height is the taller input's; both bitmaps are top-aligned, and the
		// second starts at x = first_width. Inputs are recycled as in spliceBitmap.
		int new_width = first_width + second_width;

		int new_height;
		if (first_height > second_height) {
			new_height = first_height;
		} else {
			new_height = second_height;
		}

		Bitmap new_bitmap = Bitmap.createBitmap(new_width, new_height,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);
		if (fullfill_background) {
			// 填充背景白色
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(first_bitmap, 0, 0, null);
		canvas.drawBitmap(second_bitmap, first_width, 0, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		first_bitmap.recycle();
		second_bitmap.recycle();

		return new_bitmap;
	}

	/**
	 * 将两个 bitmap 组合成一个 bitmap 包括位置
	 *
	 * @param src
	 *            底层bitmap
	 * @param oterhBitmap
	 *            上层bitmap
	 * @param isBgWhite
	 * @param src_xy
	 *            底层坐标位置
	 * @param other_xy
	 *            上层坐标位置
	 * @return
	 */
	private Bitmap groupBitmap(Bitmap src, Bitmap oterhBitmap,
			boolean isBgWhite, float[] src_xy, float[] other_xy) {
		Bitmap result = null;
		int src_width = src.getWidth();
		int src_height = src.getHeight();

		int other_width = oterhBitmap.getWidth();
		int other_height = oterhBitmap.getHeight();

		// The canvas size takes the larger of each dimension and ignores the offsets, so parts
		// drawn beyond it are clipped. Both arrays need at least two entries, x then y. Inputs are
		// not recycled.
		int new_bitmap_width = src_width > other_width ? src_width : other_width;
		int new_bitmap_heght = src_height > other_height ? src_height
				: other_height;

		Bitmap new_bitmap = Bitmap.createBitmap(new_bitmap_width,
				new_bitmap_heght, Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);
		if (isBgWhite) {
			// 填充背景白色
			canvas.drawColor(Color.WHITE);
		}

		canvas.drawBitmap(src, src_xy[0], src_xy[1], null);
		canvas.drawBitmap(oterhBitmap, other_xy[0], other_xy[1], null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		result = new_bitmap;
		return result;
	}

	private Bitmap makeTextBitmap(int targetWidth, int targetHeight,
			String mark, Bitmap nameStampBitmap) {
		Bitmap bitmapTemp;
		// Returns null when either size is not positive, because Bitmap.createBitmap rejects such
		// sizes.
		if (targetWidth > 0 && targetHeight > 0) {
			bitmapTemp = Bitmap.createBitmap(targetWidth, targetHeight,
					Config.ARGB_8888);
			Canvas canvasTemp = new Canvas(bitmapTemp);
			canvasTemp.drawColor(Color.TRANSPARENT);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(time_textColor);
			p.setTextSize(time_textSize);
			p.setTextAlign(time_textAlign);
			// The name image's bottom edge sits timeTextBottomSpace pixels above the strip's
			// bottom. The paint's alignment makes the text x its left edge, centre or right edge.
			// A null alignment leaves the strip empty.
			if (time_textAlign == Align.LEFT) {
				if (nameStampBitmap != null) {
					canvasTemp.drawBitmap(nameStampBitmap, 0, targetHeight
							- timeTextBottomSpace - nameStampBitmap.getHeight(),
							p);
					// The text starts at the image's right edge, with its baseline halfway up the
					// image.
					canvasTemp.drawText(mark, nameStampBitmap.getWidth(),
							targetHeight - timeTextBottomSpace
									- nameStampBitmap.getHeight() / 2, p);
				} else {
					canvasTemp.drawText(mark, 0, targetHeight
							- timeTextBottomSpace, p);
				}
			} else if (time_textAlign == Align.CENTER) {
				if (nameStampBitmap != null) {
					// 将时间放右侧
					canvasTemp.drawBitmap(nameStampBitmap,
							targetWidth / 2 - nameStampBitmap.getWidth(),
							targetHeight - timeTextBottomSpace
									- nameStampBitmap.getHeight(), p);
					// x is the text's centre, so adding half its measured width starts the text at
					// the middle, where the image ends: width 420 and 200-pixel text span 210 to
					// 410.
					canvasTemp.drawText(mark, targetWidth / 2
							+ p.measureText(mark) / 2, targetHeight
							- timeTextBottomSpace, p);
				} else {
					canvasTemp.drawText(mark, targetWidth / 2, targetHeight
							- timeTextBottomSpace, p);
				}

			} else if (time_textAlign == Align.RIGHT) {
				if (nameStampBitmap != null) {
					// The text ends at the strip's right edge. The image sits left of that by its
					// width plus half of timeTextWidth, so 420 - 100 - 210 = 110 with the
					// 420-pixel estimate.
					canvasTemp.drawBitmap(nameStampBitmap, targetWidth
							- nameStampBitmap.getWidth() - timeTextWidth / 2,
							targetHeight - timeTextBottomSpace
									- nameStampBitmap.getHeight(), p);
					canvasTemp.drawText(mark, targetWidth, targetHeight
							- timeTextBottomSpace - nameStampBitmap.getHeight()
							/ 2, p);
				} else {
					canvasTemp.drawText(mark, targetWidth, targetHeight
							- timeTextBottomSpace, p);
				}

			}
		} else {
			bitmapTemp = null;
		}
		return bitmapTemp;
	}

}
