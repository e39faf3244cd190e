package com.lorravan.unit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Background with the given lines of text written diagonally over the whole area (the user's
 * name as a watermark behind the address book).
 */
public class WaterMarkBg extends Drawable {

    private final Paint paint = new Paint();
    private final List<String> labels;
    private final Context context;
    private final int degress;
    private final int fontSize;

    /**
     * @param degress  angle of the text (e.g. -35)
     * @param fontSize text size in sp
     */
    public WaterMarkBg(Context context, List<String> labels, int degress, int fontSize) {
        this.context = context;
        this.labels = labels;
        this.degress = degress;
        this.fontSize = fontSize;
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().right;
        int height = getBounds().bottom;
        canvas.drawColor(0xFFF9F9F9);
        paint.setColor(0x33999999);
        paint.setAntiAlias(true);
        float textSize = fontSize * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        canvas.save();
        canvas.rotate(degress);
        float textWidth = 0;
        for (String label : labels) {
            textWidth = Math.max(textWidth, paint.measureText(label == null ? "" : label));
        }
        if (textWidth <= 0) {
            canvas.restore();
            return;
        }
        int index = 0;
        for (int positionY = height / 10; positionY <= height; positionY += height / 10 + 80) {
            float fromX = -width + (index++ % 2) * textWidth;
            for (float positionX = fromX; positionX < width; positionX += textWidth * 2) {
                int spacing = 0;
                for (String label : labels) {
                    canvas.drawText(label == null ? "" : label, positionX, positionY + spacing, paint);
                    spacing += textSize + 10;
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
