package com.lorravan.emportal.ui.widget.flatingactionButton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round action button: an icon on a circle whose colour changes while it is pressed.
 */
public class FloatingActionButton extends ImageButton {

    private int colorNormal = 0xFF1E88E5;
    private int colorPressed = 0xFF1565C0;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        updateBackground();
    }

    public void setIcon(int icon) {
        setImageResource(icon);
    }

    /**
     * The action's name; the button shows an icon only, so the name is its content description.
     */
    public void setTitle(String title) {
        setContentDescription(title);
    }

    public void setColorNormalResId(int colorNormal) {
        this.colorNormal = getResources().getColor(colorNormal);
        updateBackground();
    }

    public void setColorPressedResId(int colorPressed) {
        this.colorPressed = getResources().getColor(colorPressed);
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        background.addState(new int[]{}, circle(colorNormal));
        setBackgroundDrawable(background);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
