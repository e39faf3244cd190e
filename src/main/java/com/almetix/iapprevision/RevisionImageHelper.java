package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Bitmap work of the revision: cut a written image to the part with ink, and put the stamp text
 * (name and date, lines split at "\r") under it.
 */
class RevisionImageHelper {

    private static final RevisionImageHelper INSTANCE = new RevisionImageHelper();
    private static final float STAMP_SPACING = 10f;
    private static final float STAMP_TEXT_SIZE = 28f;

    static RevisionImageHelper getInstance() {
        return INSTANCE;
    }

    /** Space between a stamp image and the stamp text. */
    float getStampSpacing() {
        return STAMP_SPACING;
    }

    /**
     * The smallest part of bitmap holding every pixel that is not transparent (and, with
     * whiteIsEmpty, not white); null when there is none.
     */
    Bitmap cropBitmap(Bitmap bitmap, boolean whiteIsEmpty) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = w, top = h, right = -1, bottom = -1;
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int p = row[x];
                boolean empty = Color.alpha(p) == 0 || (whiteIsEmpty && (p | 0xff000000) == Color.WHITE);
                if (!empty) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /** bitmap with the stamp lines under it, left-aligned, or right-aligned when alignRight. */
    Bitmap addStampText(Bitmap bitmap, String stamp, boolean alignRight) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(STAMP_TEXT_SIZE);
        String[] lines = stamp.split("\r");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float textWidth = 0;
        for (String l : lines) {
            textWidth = Math.max(textWidth, paint.measureText(l));
        }
        int width = (int) Math.ceil(Math.max(bitmap.getWidth(), textWidth));
        int height = (int) Math.ceil(bitmap.getHeight() + STAMP_SPACING + lineHeight * lines.length);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, 0, 0, null);
        float y = bitmap.getHeight() + STAMP_SPACING - fm.ascent;
        for (String l : lines) {
            float x = alignRight ? width - paint.measureText(l) : 0;
            canvas.drawText(l, x, y, paint);
            y += lineHeight;
        }
        return out;
    }
}
