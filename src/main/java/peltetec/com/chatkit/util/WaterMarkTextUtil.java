/*
 * Renders watermark text into a bitmap and uses it as a view background. setWaterMarkTextBg calls
 * drawTextToBitmap with a white base, which draws the text diagonally on a half-screen-wide,
 * 550-pixel-tall bitmap and wraps it in a BitmapDrawable whose tiling follows tileMode. Failures
 * yield a null drawable.
 */
package peltetec.com.chatkit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import peltetec.com.chatkit.domain.TextStyle;

/**
 * 水印操作工具类
 */

public class WaterMarkTextUtil {

    /**
     * 方法说明：在给定底板上根据传入的内容和样式显示水印文字
     *
     * @param mView     目标View
     * @param mContext  上下文
     * @param text      文本信息
     * @param tileMode  显示方式： 0 为 TileMode.CLAMP 拉伸，1 为 TileMode.REPEAT 重复
     * @param textStyle 文本样式
     */
    public static void setWaterMarkTextBg(View mView, Context mContext, String text, int tileMode, TextStyle textStyle) {
        // A failed render yields null, which clears the view's background.
        mView.setBackgroundDrawable(drawTextToBitmap(mContext, text, tileMode, textStyle, Color.WHITE));
    }

    /**
     * 方法说明：生成 给定背景 的文字信息
     *
     * @param gContext     context
     * @param text         文字信息
     * @param tileMode     显示方式： 0 为 TileMode.CLAMP 拉伸，1 为 TileMode.REPEAT 重复
     * @param textStyle    字体样式信息
     * @param currBgCorlor 底板的背景色信息
     * @return BitmapDrawable，出错时为 null
     */
    public static BitmapDrawable drawTextToBitmap(Context gContext, String text, int tileMode,
                                                   TextStyle textStyle, int currBgCorlor) {
        WindowManager wm = (WindowManager) gContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Width comes from the default display, so the bitmap size depends on the screen and not
        // on the view.
        int width = wm.getDefaultDisplay().getWidth();
        final int bitMapHeight = 550;

        TextStyle ts = textStyle;
        // Without a style, light grey 30sp text is used.
        if (ts == null) {
            ts = new TextStyle();
            ts.setColor("#CCCCCC");
            ts.setFontSize(30);
            ts.setAlign("center");
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // For example, a 1080-pixel-wide display gives a 540 by 550 bitmap.
        int bitmapWidth = width/2;
        BitmapDrawable drawable = null;
        try {
            // 新建一个空白绘图位图，即NewBitmap，宽和高
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitMapHeight,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap); // 把NewBitmap作为画板
            canvas.drawColor(currBgCorlor);//设置背景颜色
            //设置paint，也就是NewBitmap的画笔
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(ts.getColor()));
            // Alpha 80 of 255 overrides the colour's own alpha, leaving the text faint.
            paint.setAlpha(80);
            //去掉锯齿
            paint.setAntiAlias(true);
            paint.setTextAlign(Align.CENTER);
            // Only a weight of bold changes the typeface; any other value keeps the default.
            if (ts.getFontWeight().equalsIgnoreCase("bold")) {
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            }
            paint.setTextSize(DisplayUtil.sp2px(gContext, ts.getFontSize()));

            // 设置文字和当前bitmap样式匹配
            Path path = new Path();
            // The path runs from the bottom-left to the top-right corner, so the text rises
            // diagonally; the vertical offset of 20 shifts it below the line.
            path.moveTo(0, bitMapHeight);// 此点为路径的起点
            path.lineTo(bitmapWidth, 0);
            // 沿对角线绘制文字
            canvas.drawTextOnPath(text, path, 0, 20, paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            drawable = new BitmapDrawable(bitmap);

            // 0: TileMode.CLAMP 拉伸，1: TileMode.REPEAT 重复
            switch (tileMode) {
                case 0:
                    drawable.setTileModeXY(TileMode.CLAMP, TileMode.CLAMP);
                    break;
                case 1:
                    drawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
                    break;
                default:
                    break;
            }
            // 抗抖动
            drawable.setDither(true);
        } catch (Exception e) {
            // Any exception while drawing, such as an unparsable colour string, makes the method
            // return null.
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

}
