/*
 * Layout that puts a full-width guide-line view behind an editable handwriting text field and
 * forwards editing, line-height and export calls to that field. Construction adds the guide first
 * and the edit text second, so the text draws on top. Two static fields steer construction:
 * line_height is copied to GuideLinesView.lineHeight and to the edit text, and isShowCursor, read
 * once in initView, focuses the field while keeping the soft keyboard down. The save methods turn
 * the field's bitmap into the final image, optionally cropped and stamped with a note.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.almetix.kinggridsign.AlmeTixEditText;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stacks a dashed GuideLinesView under a AlmeTixEditText. Both take line_height, so the guide
 * lines match the text rows.
 */
public class GridRevisionGuideEditView extends RelativeLayout {
	private static final String logTag = "GridRevisionGuideEditView";
	private Context context;
	private AlmeTixEditText editText;
	private GuideLinesView guideView;
	private RevisionImageHelper imageHelper;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	// 显示光标时禁止软键盘输入
	public static boolean isShowCursor = false;
	
	/**
	 * Shared by all instances; changing it affects only views constructed afterwards.
	 */
	public static int line_height = 150;

	public GridRevisionGuideEditView(Context context) {
		this(context, null);
	}

	public GridRevisionGuideEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridRevisionGuideEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		imageHelper = RevisionImageHelper.getInstance();
		displayMetrics = context.getResources().getDisplayMetrics();
		// Adds 2 dp of vertical padding, converted to pixels with the screen density.
		setPadding(0, (int)(displayMetrics.density * 2), 0, (int)(displayMetrics.density * 2));
		addGuideView(context);
		addEditText(context);
		
		if (isShowCursor) {
			// The layout and the guide are disabled, but the field is made focusable again, since
			// addEditText has just turned focus off.
			this.setEnabled(false);
			guideView.setEnabled(false);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			disableShowSoftInput(context, editText);
		}
	}

	// 获得焦点时不弹出软键盘
	public void disableShowSoftInput(final Context context, final EditText editText) {
		// API 10 and older only get their input type cleared; newer levels try two method names by
		// reflection, each in its own try, so a missing method does not skip the other.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method method;
			try {
				method = cls.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}
			try {
				method = cls.getMethod("setSoftInputShownOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}
		}
		// The listener hides the keyboard on every focus gain, whether or not the reflective calls
		// took effect.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						}
					}
				});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void addGuideView(Context context) {
		GuideLinesView.lineHeight = line_height;
		guideView = new GuideLinesView(context);
		// The guide starts as tall as the screen; update() later resizes it to this layout's
		// height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				displayMetrics.heightPixels);
		addView(guideView, params);
	}

	private void addEditText(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		editText = new AlmeTixEditText(context);
		editText.setPadding((int)(displayMetrics.density * 8), 0, (int)(displayMetrics.density * 8), 0);
		// Giving the edit text the same line_height as the guide keeps its rows on the dashed
		// lines.
		editText.setLine_height(line_height);
		addView(editText, params);
		// The field starts unfocusable; only the isShowCursor branch in initView turns focus back
		// on.
		editText.setFocusable(false);
	}

	private boolean isTablet() {
		// Computes the diagonal in inches from pixels over dpi on each axis; for example, 1200 x
		// 1920 px at 240 dpi gives 5 and 8 inches and a diagonal of about 9.4, and 7 or more
		// counts as a tablet.
		double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		if (screenInches >= 7.0) {

			return true;
		} else {
			return false;
		}
	}

	public void clearEditText() {
		editText.clearEditText();
	}

	public void undoEditText() {
		editText.undoEditText();

	}

	/**
	 * Crops the field's bitmap with cropBitmap before stamping; returns null when the field yields
	 * no bitmap or the crop yields none.
	 */
	public Bitmap saveRevisionValidImage(String userName, String kgNote, boolean isKgNote) {
		Bitmap bitmap = editText.saveEditText();
		if (bitmap != null) {
			Bitmap cut_bmp = imageHelper.cropBitmap(bitmap, false);
			if (cut_bmp != null) {
				if (isKgNote) {
					if (TextUtils.isEmpty(kgNote)) {
						// With no note text, the stamp shows the user name, a carriage return,
						// then today's date in yyyy-MM-dd form.
						kgNote = userName + "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					}
					return imageHelper.addStampText(cut_bmp, kgNote, true);
				} else {
					return Bitmap.createBitmap(cut_bmp);
				}
			}
		}
		return null;

	}

	public void spaceEditText() {
		editText.spaceEditText();
	}

	public void enterEditText() {
		editText.enterEditText();
	}

	public void update() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		getHeight());
		guideView.setLayoutParams(params);
	}
	
	public void setLineHeight(int lineHeight){
		// Only the edit text gets the new height; the guide keeps the spacing stored in
		// GuideLinesView.lineHeight.
		editText.setLine_height(lineHeight);
	}
	
	public int getLineCount(){
		return editText.getLineCount();
	}
	
	public int getCurrentCursorLine(){
		editText.getCurrentCursorLine();
		return editText.getCurrentCursorLine();
	}
	
	public int getLineHeight(){
		return editText.getLine_height();
	}
	
	public int getGuideHeight(){
		return guideView.getHeight();
	}
	

	/**
	 * Works like saveRevisionValidImage but skips cropBitmap, so the whole field bitmap is kept.
	 */
	public Bitmap saveRevisionImage(String userName, String kgNote, boolean isKgNote) {
		Bitmap bitmap = null;
		final Bitmap bmp = editText.saveEditText();
		
		if (bmp != null) {
			if (isKgNote) {
				if (TextUtils.isEmpty(kgNote)) {
					kgNote = userName + "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				}
				bitmap = imageHelper.addStampText(bmp, kgNote, true);
			} else {
				bitmap = Bitmap.createBitmap(bmp);
			}
		}
		return bitmap;
	}
	
	public boolean isEmpty(){
		return editText.isEmpty();
	}
	
	public Bitmap getSourceRevisionBitmap(int line_count){
		return editText.getSourceRevisionResult(line_count);
	}
	
	public int getTotalCount(){
		return editText.getText().length();
	}

	public void insertScaleBitmap(Bitmap scaleBitmap) {
		editText.insertScaleBitmap(scaleBitmap);
	}
	
	// 计算图片缩放比例，使其不超过给定的高度和宽度
	private float computeScale(Bitmap bitmap, float maxHeight, float maxWidth) {
		// For example, a bitmap 300 wide and 200 high with max height 150 and max width 100 first
		// gets 0.75; its scaled width of 225 is still too wide, so the scale becomes 0.75 x
		// 100/225, about 0.33.
		float scale = 1.0f;

		if (bitmap.getHeight() > maxHeight) {
			scale = maxHeight / bitmap.getHeight();
		}

		if (bitmap.getWidth() * scale > maxWidth) {
			float scaleWidth = maxWidth / (bitmap.getWidth() * scale);
			scale *= scaleWidth;
		}
		return scale;
	}
}
