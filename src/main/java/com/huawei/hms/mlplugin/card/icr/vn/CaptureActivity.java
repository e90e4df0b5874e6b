/*
 * Runs the full-screen camera preview for reading a VN ID card and hands each outcome to the
 * MLVnIcrCapture singleton. The camera starts only once the preview surface exists: from
 * surfaceCreated, or directly in a later onResume while the surface is still alive. A
 * CaptureHandler drives recognition and reports back through onRecognitionSucceeded or
 * onRecognitionFailed, and either one reports the outcome and then finishes the screen. onPause
 * stops the handler and the camera, so each resume builds a new handler.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hms.ml.camera.CameraConfig;
import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.IOException;

/**
 * Camera preview screen for VN ID card capture.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = "MLVNICR_Plugin_CaptureActivity";

    /**
     * The size of the preview on the screen, which the decode thread maps the scan box with.
     */
    private static Point previewViewSize;

    private CameraManager cameraManager;

    private CaptureHandler captureHandler;

    private SurfaceView surfaceView;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide whether
     * the camera can start at once.
     */
    private boolean surfaceReady = false;

    /**
     * Gets the size of the preview on the screen; null before the camera starts.
     */
    public static Point getPreviewViewSize() {
        return previewViewSize;
    }

    @Override
    public void onBackPressed() {
        // The cancel report is sent before super, which closes the screen.
        MLVnIcrCapture.getInstance().onCardDetectedCanceled();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        boolean landscape = ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE;
        // Uses camera orientation 0 in landscape and 90 in portrait, and asks for a 1920 by 1080
        // preview.
        CameraConfig config = new CameraConfig.Factory().setCameraOrientation(landscape ? 0 : 90)
                .setCameraExpectSize(new Point(1920, 1080)).setRecordingHint(false).setCameraMode(1).create();
        cameraManager = new CameraManager(getApplicationContext(), config);
        setContentView(R.layout.mlkit_icr_idcardpreview);
        surfaceView = findViewById(R.id.IDpreview_view);
    }

    @Override
    public void onDestroy() {
        cameraManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (captureHandler != null) {
            captureHandler.stopCapture();
            // Cleared so that the next startCamera creates a new handler instead of reusing a
            // stopped one.
            captureHandler = null;
        }
        cameraManager.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from starting the camera a second time.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Reports a card read from the preview and closes the screen.
     */
    public void onRecognitionSucceeded(MLVnIcrCaptureResult result) {
        report(0, result);
    }

    /**
     * Reports a preview frame that could not be analysed and closes the screen.
     */
    public void onRecognitionFailed(MLVnIcrCaptureResult result) {
        report(-1, result);
    }

    /**
     * The status and result must be stored before onCardDectected, which reads both: status 0
     * calls onSuccess, and any other status calls onFailure with the result's image.
     */
    private void report(int status, MLVnIcrCaptureResult result) {
        MLVnIcrCapture capture = MLVnIcrCapture.getInstance();
        capture.setStatus(status);
        capture.setResult(result);
        capture.onCardDectected();
        finish();
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.initCamera(surfaceHolder);
        } catch (IOException ioe) {
            SmartLog.e(TAG, "startCamera|IOException occur");
            // On this path no handler is started, and previewViewSize keeps its earlier value.
            return;
        }
        // The preview fills the screen.
        previewViewSize = ScreenUtils.getScreenSize(this);
        captureHandler = new CaptureHandler(this, cameraManager);
        captureHandler.startCapture();
    }
}
