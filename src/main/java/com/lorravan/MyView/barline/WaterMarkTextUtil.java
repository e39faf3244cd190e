/*
 * Renders a piece of text diagonally onto an off-screen bitmap and wraps it as a drawable,
 * optionally tiled, for use as a watermark background. setWaterMarkTextBg is the short path: it
 * calls drawTextToBitmap with a white fill and installs the result as the view's background.
 * drawTextToBitmap sizes the bitmap from the display width, resolves the text style, sets up the
 * paint, draws the text along a bottom-left to top-right line and then chooses the tile mode.
 */
package com.lorravan.MyView.barline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import peltetec.com.chatkit.domain.TextStyle;
import android.view.WindowManager;

public class WaterMarkTextUtil {

    /**
     * 给View设置水印文字背景
     *
     * @param v          需要设置的View
     * @param gContext   上下文
     * @param gText      水印文字
     * @param bgType     背景平铺类型 0：不平铺，1：平铺
     * @param mTextStyle 文字风格
     */
    public static void setWaterMarkTextBg(View v, Context gContext, String gText, int bgType, TextStyle mTextStyle) {
        BitmapDrawable bd = drawTextToBitmap(gContext, gText, bgType, mTextStyle, Color.WHITE);
        // If drawing failed before the drawable was created, bd is null and the view's background
        // is cleared.
        v.setBackgroundDrawable(bd);
    }

    /**
     * 在背景上显示文字
     *
     * @param gContext   上下文
     * @param gText      文字
     * @param bgType     背景平铺类型
     * @param mTextStyle 文字风格
     * @param backColor  背景颜色
     * @return
     */
    public static BitmapDrawable drawTextToBitmap(Context gContext, String gText, int bgType, TextStyle mTextStyle, int backColor) {

        WindowManager windowManager = (WindowManager) gContext.getSystemService(Context.WINDOW_SERVICE);
        // Half the display width becomes the bitmap width; for example, a 1080-pixel display gives
        // a 540 x 550 bitmap.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();


        // 文字位置所占整个布局的区域大小
        int w = screenWidth / 2;
        // The height must equal the y coordinate where the text path starts, so the text begins at
        // the bitmap's bottom-left corner.
        int h = 550;
        BitmapDrawable bd = null;

        // A null style falls back to light grey, size 30, centred; only the local reference is
        // replaced, not the caller's object.
        if (mTextStyle == null) {
            mTextStyle = new TextStyle();
            mTextStyle.setColor("#CCCCCC");
            mTextStyle.setFontSize(30);
            mTextStyle.setAlign("center");
        }
        // 获得屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        int width = metric.widthPixels;

        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backColor);
            Paint paint = new Paint();
            // The parsed colour is applied first and the alpha of 80 after it, because setColor
            // replaces the alpha; an opaque colour therefore ends up at 80 of 255, about 31
            // percent.
            int color = Color.parseColor(mTextStyle.getColor());
            // 修改画笔的颜色，保证文字颜色与背景颜色保持一致
            paint.setColor(color);
            // 设置透亮度
            paint.setAlpha(80);
            paint.setAntiAlias(true);
            // 设置位置（用于判断文字位于图片位置）
            paint.setTextAlign(Paint.Align.CENTER);
            //设置字体：粗体、斜体
            if (mTextStyle.getFontWeight().equalsIgnoreCase("bold")) {
                Typeface font = Typeface.create(Typeface.SANS_SERIF,
                        Typeface.BOLD);
                paint.setTypeface(font);
            }

            // 文字大小
            float scale = gContext.getResources()
                    .getDisplayMetrics().scaledDensity;
            // The size is in scaled pixels: with scaledDensity 2 and font size 30 the text is 60
            // px, then raised to 60.5 px below.
            float textSize1 = scale * mTextStyle.getFontSize();

            if (mTextStyle.getFontSize() < 0) { //调节字体位置，不若则字体不能和背景水印对齐
                paint.setTextSize(textSize1 - 0.5f);
            } else {
                paint.setTextSize(textSize1 + 0.5f);
            }

            Path path = new Path();
            path.moveTo(0, 550);// 此处为左下角
            path.lineTo(w, 0);// 此处为右上角

            // The vertical offset of 20 moves the glyphs 20 px off the diagonal, perpendicular to
            // it; the horizontal offset is 0.
            canvas.drawTextOnPath(gText, path, 0, 20, paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

            bd = new BitmapDrawable(bitmap);
            // 背景图片的平铺方式
            switch (bgType) {
                // Type 0 clamps the edge pixels, type 1 repeats the bitmap in both directions, and
                // any other value keeps the drawable's default.
                case 0:
                    bd.setTileModeXY(Shader.TileMode.CLAMP,
                            Shader.TileMode.CLAMP);
                    break;
                case 1:
                    bd.setTileModeXY(Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    break;
                default:
                    break;
            }
            bd.setDither(true);
        } catch (Exception e) {
            // Failures are only printed; the result is null if the failure came before the
            // drawable was built, otherwise a drawable that may lack its tile settings.
            e.printStackTrace();
        }
        return bd;
    }
}
