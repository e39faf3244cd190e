package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.EditText;

/**
 * The writing line of the handwriting revision: each handwritten character comes in as a bitmap
 * (insertScaleBitmap) and stands in the text as an image the height of a line; space and enter
 * insert blanks and line breaks, undo takes back the character before the cursor. saveEditText
 * and getSourceRevisionResult draw the written lines into a bitmap (transparent background).
 */
public class AlmeTixEditText extends EditText {

    private int line_height = 150;

    public AlmeTixEditText(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.TOP | Gravity.LEFT);
        setLineSpacing(0, 1f);
    }

    public int getLine_height() {
        return line_height;
    }

    public void setLine_height(int line_height) {
        this.line_height = line_height;
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, line_height * 0.8f);
        setMinHeight(line_height);
    }

    public void clearEditText() {
        getText().clear();
    }

    public void undoEditText() {
        Editable text = getText();
        int end = Math.max(getSelectionStart(), 0);
        if (end > 0) {
            text.delete(end - 1, end);
        }
    }

    public void spaceEditText() {
        insert(" ");
    }

    public void enterEditText() {
        insert("\n");
    }

    private void insert(CharSequence s) {
        Editable text = getText();
        int at = Math.max(getSelectionStart(), 0);
        text.insert(at, s);
        setSelection(at + s.length());
    }

    /** Inserts one handwritten character, scaled to the line height, at the cursor. */
    public void insertScaleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getHeight() == 0) {
            return;
        }
        int h = (int) (line_height * 0.8f);
        int w = Math.max(1, bitmap.getWidth() * h / bitmap.getHeight());
        BitmapDrawable d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, w, h, true));
        d.setBounds(0, 0, w, h);
        SpannableString s = new SpannableString("\uFFFC");
        s.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert(s);
    }

    public boolean isEmpty() {
        return getText().length() == 0;
    }

    /** The line (from 0) the cursor stands on. */
    public int getCurrentCursorLine() {
        Layout layout = getLayout();
        if (layout == null) {
            return 0;
        }
        return layout.getLineForOffset(Math.max(getSelectionStart(), 0));
    }

    /** All written lines as a bitmap, or null when nothing is written. */
    public Bitmap saveEditText() {
        return getSourceRevisionResult(getLineCount());
    }

    /** The first lineCount written lines as a bitmap, or null when nothing is written. */
    public Bitmap getSourceRevisionResult(int lineCount) {
        if (isEmpty() || getWidth() <= 0) {
            return null;
        }
        int lines = Math.max(1, Math.min(lineCount, getLineCount()));
        Layout layout = getLayout();
        int height = layout != null ? layout.getLineBottom(lines - 1) + getPaddingTop() : lines * line_height;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        boolean cursor = isCursorVisible();
        setCursorVisible(false);
        draw(canvas);
        setCursorVisible(cursor);
        return bitmap;
    }
}
