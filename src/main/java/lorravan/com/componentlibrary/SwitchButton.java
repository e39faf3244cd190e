package lorravan.com.componentlibrary;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Self-drawn toggle. A tap passes through an intermediate state (OFF2 or ON2) before the final
 * one. The knob animation is chosen from the difference between state and lastState.
 */
public class SwitchButton extends View {

    /**
     * when touching on, switching on or switching off, use these states to represent for that details action
     */
    public final static int STATE_SWITCH_OFF = 0x01;
    /**
     * Values must stay in the order OFF < OFF2 < ON2 < ON, because calcBTranslate switches on
     * state - lastState.
     */
    public final static int STATE_SWITCH_OFF2 = 0x02;
    public final static int STATE_SWITCH_ON2 = 0x03;
    public final static int STATE_SWITCH_ON = 0x04;

    /**
     * paint for drawing
     */
    private final Paint paint = new Paint();
    private float shadowHeight;
    private RadialGradient shadowGradient;

    /** view size */
    private int mWidth, mHeight;

    /*
     * State Frame
     *
     * The state frame is a round rectangle frame of the button state,
     * the next objects will be adjusted based on this frame.
     * makes the button symmetry and more adjustable
     */
    private float sWidth, sHeight;
    private float sLeft, sTop, sRight, sBottom;
    private float sCenterX, sCenterY;
    /**
     * the initial scale of frame
     * after decreasing the view size according this scale, the frame stroke width will be fixed to it
     */
    private float sScale;

    /**
     * State Frame shape
     * use Path make this round rectangle frame
     */
    private final Path sPath = new Path();

    /*
     * Button Frame
     */
    private float bWidth;
    private float bRadius;
    private float bStrokeWidth;
    private float bLeft, bTop, bRight, bBottom;
    private float bOffLeftX, bOnLeftX, bOff2LeftX, bOn2LeftX;
    /**
     * distance between bOn2LeftX and bOnLeftX
     */
    private float bOffset;

    /**
     * Button Frame shape
     * use Path make this round rectangle frame
     */
    private final Path bPath = new Path();
    private final RectF bRectF = new RectF();

    /** animate States*/
    private float sAnim, bAnim;

    /** Button State, default in State_Switch_Off */
    private int state = STATE_SWITCH_OFF;
    private int lastState = state;

    public interface OnStateChangedListener {
        void toggleToOff();

        void toggleToOn();
    }
    public OnStateChangedListener mOnStateChangedListener;
    /**
     * Internal listener run by a tap. It sets the final state at once, then notifies the public
     * listener if one is set.
     */
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOff() {
            toggleSwitch(STATE_SWITCH_OFF);
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.toggleToOff();
            }
        }

        @Override
        public void toggleToOn() {
            toggleSwitch(STATE_SWITCH_ON);
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.toggleToOn();
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 0.65 × width, and the height spec is ignored. A width of 200 px gives a
        // height of 130 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float scale = 0.65f;
        int height = (int) (width * scale);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        /*
         * calculate basic frame using View's width and height
         */
        mWidth = w;
        mHeight = h;

        /*
         * calc basic Frame
         */
        sTop = sLeft = 0;
        sRight = mWidth;
        // The lower 9% is a shadow band below the track. A height of 130 gives sBottom 118.3 and
        // shadowHeight 11.7.
        sBottom = mHeight * 0.91f;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        sCenterX = (sRight + sLeft) / 2;
        sCenterY = (sBottom + sTop) / 2;

        shadowHeight = mHeight - sBottom;

        bTop = 0;
        bLeft = 0;
        // The knob is a square as tall as the track, so its diameter equals the track height.
        bRight = bBottom = sBottom;
        bWidth = bRight - bLeft;

        // With sBottom 118.3: differ is 59.15, bRadius 56.19, bOffset 11.24 and bStrokeWidth 5.92.
        float differ = (sBottom - sTop)/2 ;
        bRadius = differ * 0.95f;
        bOffset = this.bRadius * 0.2f;
        bStrokeWidth = 2 * (differ - bRadius);
        // A width of 200 gives bOnLeftX 81.7 and bOn2LeftX 70.46. Both off positions stay at 0.
        bOnLeftX = sWidth - bWidth;
        bOn2LeftX = bOnLeftX - bOffset;

        bOffLeftX = 0;
        bOff2LeftX = 0 ;

        /*
         * after decreasing the view size, views' other properties will appear odd
         * multiply this scale make some thing fixed
         */
        sScale = 1 - bStrokeWidth / sHeight;

        /*
         * generate the state frame shape in advance when frame size has changed
         */
        sPath.reset();
        RectF rectF = new RectF(sLeft, sTop, sBottom, sBottom);
        // Left semicircle, then right semicircle; close() joins them into the pill outline of the
        // track.
        sPath.arcTo(rectF, 90, 180);
        rectF.left = sRight - sBottom;
        rectF.right = sRight;
        sPath.arcTo(rectF, 270, 180);
        sPath.close();

        bRectF.left = bLeft;
        bRectF.right = bRight;
        bRectF.top = bTop + bStrokeWidth / 2;
        bRectF.bottom = bBottom - bStrokeWidth / 2;

        shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2,
                bWidth / 2, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
    }

    /**
     * calculate button frame shape,
     * draw button frame rely on the position where button located on
     * @param percent which is the percentage of movement at this moment
     */
    private void calcBPath(float percent) {
        // The left half stays put while the right half shifts by bOffset * percent. At percent 0
        // the knob is a circle; at 1 it is stretched by bOffset.
        bPath.reset();
        bRectF.left = bLeft + bStrokeWidth / 2;
        bRectF.right = bRight - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 90, 180);
        bRectF.left = bLeft + bOffset * percent + bStrokeWidth / 2;
        bRectF.right = bRight + bOffset * percent - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 270, 180);
        bPath.close();
    }

    /**
     * @param percent current animate percentage
     * @return the distance moved relative to the left starting point
     */
    private float calcBTranslate(float percent) {
        // percent counts down from 1 to 0, so percent 1 is the start position and 0 the end.
        // Example: OFF2 to ON gives a difference of 2 and moves from bOff2LeftX to bOnLeftX. A
        // zero difference holds the knob at the position of the current state.
        float translate = 0;
        switch (state - lastState) {
            case 0:
                translate = state == STATE_SWITCH_ON ? bOnLeftX : bOffLeftX;
                break;
            case -3:
                translate = bOffLeftX + (bOnLeftX - bOffLeftX) * percent;
                break;
            case -2:
                if (state == STATE_SWITCH_OFF) {
                    translate = bOffLeftX + (bOn2LeftX - bOffLeftX) * percent;
                } else if (state == STATE_SWITCH_OFF2) {
                    translate = bOff2LeftX + (bOnLeftX - bOff2LeftX) * percent;
                }
                break;
            case -1:
                if (state == STATE_SWITCH_ON2) {
                    translate = bOn2LeftX + (bOnLeftX - bOn2LeftX) * percent;
                } else if (state == STATE_SWITCH_OFF) {
                    translate = bOffLeftX + (bOff2LeftX - bOffLeftX) * percent;
                }
                break;
            case 1:
                if (state == STATE_SWITCH_OFF2) {
                    translate = bOff2LeftX - (bOff2LeftX - bOffLeftX) * percent;
                } else if (state == STATE_SWITCH_ON) {
                    translate = bOnLeftX - (bOnLeftX - bOn2LeftX) * percent;
                }
                break;
            case 2:
                if (state == STATE_SWITCH_ON) {
                    translate = bOnLeftX - (bOnLeftX - bOff2LeftX) * percent;
                } else if (state == STATE_SWITCH_ON) {
                    translate = bOn2LeftX - (bOn2LeftX - bOffLeftX) * percent;
                }
                break;
            case 3:
                translate = bOnLeftX - (bOnLeftX - bOffLeftX) * percent;
                break;
        }
        return translate - bOffLeftX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);

        boolean isOn = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;
        int sFrameColor = isOn ? 0xFF4bd763 : 0xFFe3e3e3 ;

        /*
         * First place, draw state frame beneath the button
         */
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sFrameColor);
        canvas.drawPath(sPath, paint);

        /*
         * for more elegant animation, set the last frame to be strictly
         * 1, 0, thus this fly point will not filled during animation
         */
        sAnim = sAnim - 0.1f >0 ? sAnim - 0.1f : 0;
        // Each frame lowers both counters by 0.1, clamped at 0, so an animation lasts about ten
        // frames.
        bAnim = bAnim - 0.1f >0 ? bAnim - 0.1f : 0;

        /*
         * calculate the scale during button move
         */
        float sAnimScale = isOn ? sAnim : 1 - sAnim;

        // When turning on, the white fill shrinks to nothing and exposes the coloured track. When
        // turning off, it grows back over it. scaleOffset moves the pivot between the track centre
        // and the knob's on position.
        float scale = sScale * sAnimScale;
        float scaleOffset = (bOnLeftX + bRadius - sCenterX) * (isOn ? 1 - sAnim : sAnim);
        canvas.save();
        canvas.scale(scale, scale, sCenterX + scaleOffset, sCenterY);
        paint.setColor(Color.WHITE);
        canvas.drawPath(sPath, paint);
        canvas.restore();

        canvas.save();
        // The shadow pass is drawn shifted down by shadowHeight. The translate below lifts the
        // white knob back up over it.
        canvas.translate(calcBTranslate(bAnim), shadowHeight);

        boolean isState2 = (state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2);

        float percent = isState2 ? 1 - bAnim : bAnim;
        calcBPath(percent);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(bPath, paint);
        paint.setShader(null);

        canvas.translate(0, -shadowHeight);
        // Shrinking the knob to 98% about its centre leaves a rim of shadow visible.
        canvas.scale(.98f, .98f, bWidth / 2, bWidth / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(bPath, paint);

        /*
         * draw Button Frame's StrokeWidth at last
         */
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * .5f);

        paint.setColor(isOn ? 0xFF4ada60 : 0xFFbfbfbf);
        canvas.drawPath(bPath, paint);
        canvas.restore();

        // Style, shader and stroke width are all set anew each frame, so none carries over.
        paint.reset();

        // Keeps redrawing until both counters reach 0.
        if(sAnim > 0 || bAnim > 0) invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /*
         * While the animation is not complete, the touch is not handled here
         */
        boolean isOn = state == STATE_SWITCH_ON || state == STATE_SWITCH_OFF;
        // isOn is true here for ON and OFF alike. A touch is handled only in a final state with at
        // least one counter at 0; anything else goes to super.
        if ((isOn && sAnim * bAnim == 0) == false ) {
            return super.onTouchEvent(event);
        }

        boolean result;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN is what lets this view receive the following UP.
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                // UP toggles. The intermediate state is set first, then the
                // internal listener moves to the final state. Example from OFF: state becomes OFF2
                // with lastState OFF, then ON with lastState OFF2.
                lastState = state;
                if (state == STATE_SWITCH_OFF) {
                    refreshState(STATE_SWITCH_OFF2);
                } else if (state == STATE_SWITCH_ON) {
                    refreshState(STATE_SWITCH_ON2);
                }
                bAnim = 1;
                invalidate();
                if(listener != null) {
                    if (state == STATE_SWITCH_OFF2) listener.toggleToOn();
                    else if (state == STATE_SWITCH_ON2) listener.toggleToOff();
                }
            // UP falls through to here and CANCEL lands here without toggling, so their result comes from super.
            case MotionEvent.ACTION_CANCEL:
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    /**
     * postInvalidate allows this to run off the UI thread.
     */
    private void refreshState(int _state) {
        lastState = state;
        state = _state;
        postInvalidate();
    }

    /**
     * @return which state this button is belong to
     */
    public int getState() {
        return state;
    }

    /**
     * Sets the final state without starting an animation or calling the listener.
     */
    public void setState(boolean isOn) {
        refreshState(isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    /**
     * Applies after 300 ms, with animation, and does not call the public listener.
     */
    public void toggleSwitch(boolean letItOn) {
        final int wich = letItOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        /*
         * switch after a 300 ms delay
         */
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSwitch(wich);
            }
        }, 300);
    }

    /**
     * Only ON and OFF are accepted; other values are ignored. sAnim restarts only when lastState
     * lies on the opposite side, so the track transition runs only on a real change of side.
     */
    private synchronized void toggleSwitch(int wich) {
        if (wich == STATE_SWITCH_ON || wich == STATE_SWITCH_OFF) {
            // if originally need to on but it is already off or originally need to off but it is on, user sAnim to turn it
            if ((wich == STATE_SWITCH_ON && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2)) ||
                    (wich == STATE_SWITCH_OFF && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2))) {
                sAnim = 1;
            }
            bAnim = 1;
            refreshState(wich);
        }
    }

    /**
     * null is rejected, so this setter cannot clear the listener.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) throw new IllegalArgumentException("empty listener");
        this.mOnStateChangedListener = listener;
    }

}
