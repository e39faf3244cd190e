package com.lorravan.MyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorravan.emportal.common.CommonSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws red finger strokes over a picture; strokes can be undone, redone and cleared, and the
 * result saved as a PNG (in the image cache folder of the portal, app and user).
 */
public class PaintView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Path> undone = new ArrayList<Path>();
    private Path current;
    private Bitmap background;
    private String userId;
    private String portalId;
    private String appId;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void initBitmap(Bitmap bitmap, String userId, String portalId, String appId) {
        this.background = bitmap;
        this.userId = userId;
        this.portalId = portalId;
        this.appId = appId;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            float scale = Math.min((float) getWidth() / background.getWidth(), (float) getHeight() / background.getHeight());
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(background, 0, 0, null);
            canvas.restore();
        }
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                paths.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            undone.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void removeAllPaint() {
        paths.clear();
        undone.clear();
        invalidate();
    }

    /**
     * Writes the picture with its strokes to a new PNG file.
     *
     * @return the file's path, null when it could not be written
     */
    public String saveBitmap() {
        int width = getWidth() > 0 ? getWidth() : (background != null ? background.getWidth() : 1);
        int height = getHeight() > 0 ? getHeight() : (background != null ? background.getHeight() : 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        File folder = new File(CommonSettings.DEFAULT_CACHE_IMAGE_FOLDER + File.separator + portalId
                + File.separator + appId + File.separator + userId);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
