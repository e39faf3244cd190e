/*
 * An EditText that shows a drop-down list of string options in a PopupWindow below itself.
 * setOption or setMyOption inflates one clickable row per option into a shared LinearLayout. The
 * first onSizeChanged wraps that layout in a popup as wide as the field, and onTouchEvent toggles
 * the popup. A row click copies its text into the field and reports it to the IValueChagedEvent
 * listener, together with the entries at the same index in the value and ids arrays.
 */
package com.lorravan.commonx.base.view.combo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gov.edu.emportal.R;

public class ComboBox extends EditText {
	private boolean isEditable = true;
	private PopupWindow popupWindow = null;
	private String[] option = null;
	private String[] value = null;
	private String[] ids = null;

	private IValueChagedEvent valuechanged;

	private LinearLayout c_ll = null;

	private int buttonwidth;

	/**
	 * Uses a fixed 30-pixel buttonwidth both for the right-hand drawable's bounds and for the
	 * touch zone in onTouchEvent. The drawable's height comes from the decoded bitmap.
	 */
	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_matterform_selected);
		BitmapDrawable drawable = new BitmapDrawable(bmp);
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		buttonwidth = 30;

		if (buttonwidth <= 5) // 宽度太小时使用2倍
			buttonwidth *= 2;
		drawable.setBounds(0, 0, buttonwidth, height);
		setCompoundDrawables(null, null, drawable, null);
	}

	public void setValuechanged(IValueChagedEvent valuechanged) {
		this.valuechanged = valuechanged;
	}

	/**
	 * Sets no right-hand drawable and leaves buttonwidth at 0.
	 */
	public ComboBox(Context context) {
		super(context);
	}

	/**
	 * Whatever the argument, hides the cursor and blocks the soft keyboard with TYPE_NULL. Passing
	 * false also makes a touch anywhere inside the view toggle the popup.
	 */
	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
		this.setCursorVisible(false);
		this.setInputType(InputType.TYPE_NULL);
	}

	/**
	 * Shows the drawable at its natural bitmap size but leaves buttonwidth unchanged, so the touch
	 * zone keeps its earlier width. Throws ClassCastException if the resource is not a
	 * BitmapDrawable.
	 */
	public void setLinkImage(int drawable) {
		BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(
				drawable);
		Bitmap bmp = draw.getBitmap();
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		draw.setBounds(0, 0, width, height);
		setCompoundDrawables(null, null, draw, null);
	}

	/**
	 * Returns true only in the non-editable branch when x is 0 or less. Popup toggles return
	 * false, and in editable mode touches on the text area close the popup and then go to
	 * EditText.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		float x = event.getRawX();
		float y = event.getRawY();
		float currentx = event.getX();
		float currenty = event.getY();

		if (this.isEditable) // 可编辑
		{
			// Example: width 200 and buttonwidth 30 make x between 170 and 200 the button zone
			// that toggles the popup.
			if (currentx > (getWidth() - buttonwidth)) {
				if (currentx < getWidth() && popupWindow != null) {
					if (popupWindow.isShowing()) {
						closePopupWindow();
					} else {
						popupWindow.showAsDropDown(this);
						popupWindow.update();
						// Taking focus lets the listener added in creatPopupWindow close the popup
						// once the field loses focus.
						requestFocus();
					}
				}
			} else {
				closePopupWindow();
				handled = super.onTouchEvent(event);
			}
		} else // 不可编辑点任何地方都会弹出下拉框
		{
			if (currentx > 0) {
				if (currentx < getWidth()) {
					if(popupWindow!= null){
						if (popupWindow.isShowing()) {
							closePopupWindow();
						} else {
							popupWindow.showAsDropDown(this);
							popupWindow.update();
							requestFocus();
						}
					}
				}
			} else {
				closePopupWindow();
				handled = true;
			}
		}

		return handled;
	}

	public String[] getOption() {
		return option;
	}

	/**
	 * Both option setters rebuild the rows at once. The popup shows whatever c_ll holds, so this
	 * works whether it is called before or after the first layout.
	 */
	public void setOption(String... option) {
		this.option = option;
		this.setPopupWindowValues();
	}

	public void setMyOption(String[] myoption) {
		this.option = myoption;
		this.setPopupWindowValues();
	}

	/**
	 * value and ids are read by row index in the click listener, so each must be at least as long
	 * as option. Neither setter rebuilds rows.
	 */
	public void setMyValue(String[] value) {
		this.value = value;
	}

	public void setMyIds(String[] ids) {
		this.ids = ids;
	}

	OnClickListener oncliclis = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String value = ((TextView) v).getText().toString();
			ComboBox.this.setText(value);
			// The index comes from a case-insensitive text match and stays 0 if nothing matches.
			// With duplicate texts the first match wins, e.g. options {"A","B","b"} and a click on
			// "b" give index 1.
			int index = 0;
			for (int i = 0; i < option.length; ++i) {
				if (option[i].equalsIgnoreCase(value)) {
					index = i;
					break;
				}
			}
			if (valuechanged != null)
				valuechanged.ValueChanged(ComboBox.this, value,
						ComboBox.this.value == null ? null : ComboBox.this.value[index],
						ComboBox.this.ids == null ? null : ComboBox.this.ids[index]);
			closePopupWindow();
		}
	};

	private void creatPopupWindow(int w, int h) {
		// Only the first call builds anything, so the popup keeps the width from the first size
		// change. It reuses a c_ll that the option setters may already have filled.
		if (popupWindow == null) {
			ScrollView c_sv = new ScrollView(getContext());
			popupWindow = new PopupWindow(c_sv, w,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (c_ll == null)
				c_ll = new LinearLayout(getContext());
			c_ll.setOrientation(LinearLayout.VERTICAL);
			// c_ll sits inside a ScrollView so that long option lists scroll within the
			// WRAP_CONTENT popup.
			c_sv.addView(c_ll, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			this.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						closePopupWindow(); // 当控件失去焦点时，关闭PopupWindow
					}
				}
			});
		}
	}

	/**
	 * Each call replaces the rows in c_ll. A null option adds a single
	 * empty row.
	 */
	private void setPopupWindowValues() {
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (c_ll != null)
			c_ll.removeAllViews();
		if (this.option != null) {
			for (int i = 0, length = option.length; i < length; ++i) {
				// Inflating with a null parent drops the row root's layout attributes. The addView
				// below supplies a FILL_PARENT width instead.
				View view = layoutInflater.inflate(R.layout.combobox_layout,
						null);
				TextView tvv = (TextView) view
						.findViewById(R.id.combobox_option);
				tvv.setText(option[i]);
				tvv.setOnClickListener(oncliclis);
				if (c_ll == null)
					c_ll = new LinearLayout(getContext());
				c_ll.addView(view, LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		} else {
			// This placeholder row gets no click listener, so tapping it does nothing.
			View view = layoutInflater.inflate(R.layout.combobox_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.combobox_option);
			tv.setText("");
			if (c_ll == null)
				c_ll = new LinearLayout(getContext());
			c_ll.addView(view, LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}

	public void closePopupWindow() {
		// Does nothing until onSizeChanged has created the popup.
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Called on every size change, but only the first one creates the popup.
		creatPopupWindow(w, h);
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
