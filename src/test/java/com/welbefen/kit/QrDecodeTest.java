package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.qr.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The scan screen hands camera preview frames (NV21) to the decode thread (DecodeThread,
 * DecodeHandler with the default BarcodeFormats) and acts on the text found.
 */
@RunWith(RobolectricTestRunner.class)
public class QrDecodeTest {

    private static final int SIZE = 240;
    private CaptureActivity screen;
    private ShadowCamera camera;

    @Before
    public void openScanner() throws Exception {
        KitFixture.signIn();
        screen = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)).setup().get();
        // the system hands the preview surface over
        screen.surfaceCreated(((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder());
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera device = (Camera) field.get(screen);
        Camera.Parameters parameters = device.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        device.setParameters(parameters);
        camera = Shadows.shadowOf(device);
    }

    /** A grey-scale NV21 frame: the luminance plane, then neutral colour. */
    private static byte[] frame(String qrText) throws Exception {
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xff);
        java.util.Arrays.fill(nv21, SIZE * SIZE, nv21.length, (byte) 128);
        if (qrText != null) {
            BitMatrix qr = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, SIZE, SIZE,
                    java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    if (qr.get(x, y)) {
                        nv21[y * SIZE + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    private boolean waitFor(Callable<Boolean> condition) {
        return KitFixture.idleUntil(condition, 5000);
    }

    @Test
    public void aScannedWebAddressOpensAndTheScannerCloses() throws Exception {
        camera.invokePreviewCallback(frame("https://example.com/qr?id=7"));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        // the kit's screens open web addresses in the kit's browser
        assertEquals(com.welbefen.kit.plugin.web.MXWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/qr?id=7", opened.getStringExtra("MXKIT_WEB_LAUNCH_URL"));
    }

    @Test
    public void aFrameWithoutACodeAsksForTheNextFrameAndPlainTextIsShown() throws Exception {
        camera.invokePreviewCallback(frame(null));
        // the decoder answers "failed": the screen takes the next frame, which holds a code
        final byte[] code = frame("扫码签到");
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                camera.invokePreviewCallback(code);
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        assertEquals("扫码签到", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
