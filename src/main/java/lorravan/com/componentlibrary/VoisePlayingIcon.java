package lorravan.com.componentlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animated sound bars shown while audio plays: start() sets them moving, stop() lets them rest.
 */
public class VoisePlayingIcon extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_MS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = {0.3f, 0.6f, 0.9f, 0.5f};
    private boolean playing;
    private int frame;

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            frame++;
            for (int i = 0; i < BAR_COUNT; i++) {
                levels[i] = 0.2f + 0.8f * (float) Math.abs(Math.sin((frame + i * 2) * 0.6));
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public VoisePlayingIcon(Context context) {
        this(context, null);
    }

    public VoisePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    public void start() {
        if (!playing) {
            playing = true;
            post(animator);
        }
    }

    public void stop() {
        playing = false;
        removeCallbacks(animator);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = getWidth() / (BAR_COUNT * 2f - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = playing ? levels[i] : 0.3f;
            float left = i * barWidth * 2;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
    }
}
