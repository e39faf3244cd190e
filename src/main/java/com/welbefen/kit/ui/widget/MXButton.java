/*
 * Button whose text size follows the font style saved in ChatSessionState, applied once in each
 * constructor.
 */
package com.welbefen.kit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.ChatSessionState;

public class MXButton extends Button {
	private float defaultTextSize = -1;
	private Context context;

	public MXButton(Context context) {
		super(context);
		this.context = context;
		this.resizeTextSize();
	}

	public MXButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resizeTextSize();
	}

	public MXButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.resizeTextSize();
	}

	/**
	 * The first size read is kept as the base, and the result is base times target over the medium
	 * size; a 30px base with a target twice the medium size gives 60px.
	 */
	private void resizeTextSize() {
		FontStyle style = ChatSessionState.getInstance().loadFontStyle(context);

		float currentSize = getTextSize();
		// The -1 sentinel keeps the first measured size, so later calls scale from it and do not
		// compound.
		if (defaultTextSize == -1) {
			defaultTextSize = currentSize;
		}

		float targetSize = AppConstants2.IconSizes.iconSizeLarge;
		int baseSize = AppConstants2.IconSizes.iconSizeMedium;
		switch (style) {
			case Small:
				targetSize = AppConstants2.IconSizes.iconSizeSmall;
				break;
			case Base:
				targetSize = AppConstants2.IconSizes.iconSizeMedium;
				break;
			case Big:
				targetSize = AppConstants2.IconSizes.iconSizeLarge;
				break;
			case BigX:
				targetSize = AppConstants2.IconSizes.iconSizeXLarge;
				break;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (targetSize * defaultTextSize) / baseSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		FontStyle style = ChatSessionState.getInstance().loadFontStyle(context);
		if (style == null)
			super.onDraw(canvas);
		else {
			super.onDraw(canvas);
		}
	}
}
