package com.example.archivermodule.pdfsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    @Test
    public void cutsToTheInkWithOneEmptyLineBeforeAndSplicesBitmaps() {
        Bitmap sign = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int x = 3; x <= 6; x++) {
            for (int y = 2; y <= 5; y++) {
                sign.setPixel(x, y, Color.BLACK);
            }
        }
        Bitmap cut = BitmapUtil.getInstance().cutImage(sign, true);
        assertEquals(5, cut.getWidth());
        assertEquals(5, cut.getHeight());
        assertEquals(Color.WHITE, cut.getPixel(0, 0));
        assertEquals(Color.BLACK, cut.getPixel(4, 4));
        assertNull(BitmapUtil.getInstance().cutImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), false));

        Bitmap spliced = BitmapUtil.getInstance().spliceBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), true);
        assertEquals(20, spliced.getWidth());
        assertEquals(16, spliced.getHeight());
        Bitmap side = BitmapUtil.getInstance().spliceLandBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888), false);
        assertEquals(28, side.getWidth());
        assertEquals(16, side.getHeight());
    }
}
