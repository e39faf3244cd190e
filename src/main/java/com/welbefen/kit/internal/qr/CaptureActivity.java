package com.welbefen.kit.internal.qr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DecodeThread;
import com.welbefen.kit.InactivityTimer;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.ui.web.WebManager;

import java.io.IOException;

/**
 * Scans a QR code (or bar code) with the camera. Preview frames go one at a time to a
 * DecodeThread, whose handler answers on this screen's handler with DECODE_SUCCEEDED (obj: the
 * zxing Result) or DECODE_FAILED, after which the next frame is taken. The text found goes to the
 * web page that asked for a scan, if any; otherwise a web address is opened and any other text
 * is shown. Leaving without a result tells the waiting web page that the scan was cancelled.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final int DECODE = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;
    public static final int QUIT = 4;
    private static final int REQUEST_CAMERA_PERMISSION = 0x3a1;

    private Camera camera;
    private DecodeThread decodeThread;
    private InactivityTimer inactivityTimer;
    private boolean hasSurface = false;
    private boolean resultHandled = false;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DECODE_SUCCEEDED:
                    handleDecode((Result) msg.obj);
                    break;
                case DECODE_FAILED:
                    requestFrame();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks for the camera permission before the scanner opens, where the platform asks at run time.
     */
    public static void prepareCapture(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_capture);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(R.string.mx_capture_title);
        showBackButton();
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    private void startCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            CommonUtils.showToast(this, getString(R.string.mx_camera_not_available), Toast.LENGTH_SHORT);
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            CommonUtils.showToast(this, getString(R.string.mx_camera_not_available), Toast.LENGTH_SHORT);
            stopCamera();
            return;
        }
        decodeThread = new DecodeThread(this, null, null, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
            }
        });
        decodeThread.start();
        requestFrame();
    }

    /**
     * Hands the next preview frame to the decoder.
     */
    private void requestFrame() {
        if (camera == null || decodeThread == null || resultHandled) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                Handler decodeHandler = decodeThread == null ? null : decodeThread.getHandler();
                if (decodeHandler != null) {
                    decodeHandler.obtainMessage(DECODE, size.width, size.height, data).sendToTarget();
                }
            }
        });
    }

    /**
     * The text found: to the waiting web page, else a web address is opened, else it is shown.
     */
    void handleDecode(Result result) {
        if (resultHandled || result == null) {
            return;
        }
        resultHandled = true;
        inactivityTimer.restartTimeout();
        final String text = result.getText();
        WebManager webManager = MXUIEngine.getInstance().getWebManager();
        WebManager.ScanListener listener = webManager == null ? null : webManager.getScanListener();
        if (listener != null) {
            listener.onScanResult(text);
            finish();
        } else if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
            finish();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.mx_capture_result).setMessage(text)
                    .setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).show();
        }
    }

    private void stopCamera() {
        if (decodeThread != null) {
            Handler decodeHandler = decodeThread.getHandler();
            if (decodeHandler != null) {
                decodeHandler.obtainMessage(QUIT).sendToTarget();
            }
            decodeThread = null;
        }
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        handler.removeMessages(DECODE_SUCCEEDED);
        handler.removeMessages(DECODE_FAILED);
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (!resultHandled) {
            WebManager webManager = MXUIEngine.getInstance().getWebManager();
            if (webManager != null && webManager.getScanListener() != null) {
                webManager.getScanListener().onScanCancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
