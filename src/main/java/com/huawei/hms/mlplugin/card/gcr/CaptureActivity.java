/*
 * Runs the full-screen camera screen for card capture. onCreate reads the orientation from the
 * MLGcrCapture singleton and photo-or-preview mode from the intent, picks a preview resolution
 * from total device memory, builds the CameraManager and overlays a ViewfinderView. The camera
 * starts once the activity is resumed and the surface exists, whichever happens last, and a
 * DecodeHandler is then started or its preview restarted. Decode outcomes come back through
 * handleDecodeResult and handleDetectFailure, which forward them to the singleton's callback and
 * either request another attempt or finish. PreviewSizeListener resizes the preview container to
 * the camera's aspect ratio on the UI thread, stores that size statically and releases the
 * one-shot latch that getAdapterSize waits on.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.ml.camera.CameraConfig;
import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlplugin.card.gcr.view.ViewfinderView;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Camera preview screen for card capture.
 *
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = "MLGcrPlugin";

    /**
     * Static one-shot latch with a count of 1 that is never reset, so once it is released, later
     * getAdapterSize calls return at once, even for later instances of this activity.
     */
    private static final CountDownLatch sizeLatch = new CountDownLatch(1);

    private CameraManager cameraManager;

    private DecodeHandler decodeHandler;

    private ViewfinderView viewfinderView;

    private MLGcrCapture gcrCapture;

    /**
     * 1 for live preview, 0 for photo mode; the value goes to CameraConfig as the camera mode and,
     * as a boolean, to ViewfinderView.
     */
    private int previewMode;

    /**
     * Written on the UI thread by PreviewSizeListener before the latch is released, and read by
     * getAdapterSize after it waits.
     */
    private static Point adapterSize;

    /**
     * Set while the SurfaceView's surface exists, so onResume can start the camera directly;
     * cleared in surfaceDestroyed.
     */
    private boolean surfaceReady = false;

    private FrameLayout previewContainer;

    private SurfaceView surfaceView;

    private MLGcrCapture captureInstance;

    /**
     * Stores the adjusted preview size.
     *
     */
    public static Point setAdapterSize(Point adapterSize) {
        CaptureActivity.adapterSize = adapterSize;
        return adapterSize;
    }

    /**
     * Waits until the adjusted preview size is known and returns it.
     *
     */
    public static Point getAdapterSize() {
        // The countdown runs in a runnable posted to the UI thread, so a caller waiting here on
        // that same thread before the size is posted would never be released.
        try {
            sizeLatch.await();
        } catch (InterruptedException e) {
            SmartLog.i(TAG, "CaptureActivity::getAdapterSize InterruptedException occur");
            // Callers must handle null when the waiting thread is interrupted.
            return null;
        }
        return adapterSize;
    }

    /**
     * Notifies the capture callback of the cancellation.
     *
     */
    @Override
    public void onBackPressed() {
        // The callback is told first; super.onBackPressed then closes the activity.
        gcrCapture.onCardDetectedCanceled();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        captureInstance = MLGcrCapture.getInstance();
        int orientation = captureInstance.getOrientation();
        // Only ORIENTATION_PORTRAIT gives portrait; ORIENTATION_AUTO and any other value fall
        // through to landscape.
        if (orientation == MLGcrCaptureUIConfig.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == MLGcrCaptureUIConfig.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Windows without title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();

        // Preview mode is assumed if the extra can't be read
        boolean previewValue = false;
        try {
            // A missing extra yields false, which is photo mode; only an exception while reading
            // it switches to preview.
            previewValue = intent.getBooleanExtra(MLGcrCapture.PREVIEW_KEY, false);
        } catch (Exception e) {
            SmartLog.w(TAG, "CaptureActivity::getScreenOrientation getBooleanExtra isPreview occur Exception");
            previewValue = true;
        }

        previewMode = previewValue ? 1 : 0;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;
        // Converts bytes to MiB: for example, 2,147,483,648 bytes gives 2048, which is not below
        // 1500, so the 1920x1080 branch is taken.
        long totalMemorySize = totalMemory / 1024 / 1024;

        // Low-memory devices use a lower preview resolution.
        CameraConfig config;
        if (totalMemorySize < 1500) {
            // Camera orientation is 0 on a landscape display and 90 otherwise; low-memory devices
            // ask for 960x540.
            config = new CameraConfig.Factory().setCameraOrientation(DisplayUtils.isLandscape(this) ? 0 : 90)
                    .setCameraExpectSize(new Point(960, 540)).setRecordingHint(false)
                    .setCameraMode(previewMode).create();
            cameraManager = new CameraManager(getApplicationContext(), config);
        } else {
            config = new CameraConfig.Factory().setCameraOrientation(DisplayUtils.isLandscape(this) ? 0 : 90)
                    .setCameraExpectSize(new Point(1920, 1080)).setRecordingHint(false)
                    .setCameraMode(previewMode).create();
            cameraManager = new CameraManager(getApplicationContext(), config);
        }
        setContentView(R.layout.idcardpreview);
        previewContainer = findViewById(R.id.fl_id);
        surfaceView = findViewById(R.id.IDpreview_view);

        boolean previewEnabled = previewMode == 1;
        viewfinderView = new ViewfinderView(this, cameraManager, previewEnabled);
        viewfinderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        previewContainer.addView(viewfinderView);
        // The listener captures the landscape flag and display size as they are now, not when the
        // size is later posted.
        cameraManager.setCameraSizeListener(new PreviewSizeListener(
                previewContainer, DisplayUtils.isLandscape(this), DisplayUtils.getDisplaySize(this)));

        // Card detection instance
        gcrCapture = MLGcrCapture.getInstance();
    }

    @Override
    public void onDestroy() {
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        // Runs after the decode handler has quit, so no decoding continues against a released
        // camera.
        cameraManager.onDestroy();
        cameraManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Camera initialization procedures
        // The SurfaceView has been loaded, directly initialize the camera, if not bound SurfaceHolder.Callback
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface outlived the pause, it already exists and the camera starts now;
        // otherwise surfaceCreated starts it later through the registered callback.
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Gets the width and height of the screen
        Point displaySize = DisplayUtils.getDisplaySize(this);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap outside the top-right corner triggers photo decoding.
            if (x > displaySize.x * 8 / 10.0f && y < displaySize.y / 4.0f) {
                return false;
            }
            if (decodeHandler != null) {
                decodeHandler.decodePhoto();
            }
            return true;
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Complete camera initialization operations
     *
     * @param holder Surface shell
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps startCamera from running twice for the same surface.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public static CountDownLatch getSizeLatch() {
        return sizeLatch;
    }

    /**
     * Handles a decode result
     */
    public void handleDecodeResult(MLGcrCaptureResult result) {
        // Callback detected card
        int onCardDetectedCode = gcrCapture.onCardDetectedSuccess(result);
        // The Callback.onResult code drives this: 0 asks the handler for another decode through a
        // decode-failed message, and -1 finishes. onCardDetectedSuccess also returns -1 when no
        // callback is set, so the screen closes.
        if (onCardDetectedCode == 0) {
            SmartLog.d(TAG, "CaptureActivity::handleDecode failed, try again");
            // Send GCR_DECODE_FAILED message to trigger callback decoding again
            if (decodeHandler != null) {
                Message message = Message.obtain(decodeHandler, R.id.mlkit_gcr_decode_failed);
                message.sendToTarget();
            }
        } else if (onCardDetectedCode == -1) {
            SmartLog.d(TAG, "CaptureActivity::handleDecode will finish");
            finish();
        } else {
            SmartLog.w(TAG, "CaptureActivity::handleDecode unknown return code");
        }
    }

    /**
     * Reports the bitmap through onFailure with the default error code, then closes the screen.
     */
    public void handleDetectFailure(Bitmap bitmap) {
        gcrCapture.onCardDetectedFailed(bitmap);
        finish();
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            // If initCamera throws, the method returns without creating or restarting the decode
            // handler, so no decoding begins.
            cameraManager.initCamera(surfaceHolder);
        } catch (IOException ioe) {
            SmartLog.e(TAG, "CaptureActivity::initCamera IOException occur");
            return;
        }
        // The first start creates and starts the handler; starts after a pause and resume reuse it
        // and only restart the preview.
        if (decodeHandler == null) {
            decodeHandler = new DecodeHandler(this, cameraManager);
            decodeHandler.start();
        } else {
            decodeHandler.restartPreview();
        }
    }

    /**
     * Fits the preview container to the camera preview's aspect ratio so the preview fills the
     * screen without stretching.
     */
    public static class PreviewSizeListener implements CameraManager.CameraSizeListener {
        private FrameLayout container;

        private boolean landscape;

        private Point screenSize;

        public PreviewSizeListener(FrameLayout container, boolean landscape, Point screenSize) {
            this.container = container;
            this.landscape = landscape;
            this.screenSize = screenSize;
        }

        @Override
        public void postPreviewSize(final Point size) {
            // Posting to the container runs the layout change on the UI thread, whatever thread
            // delivers the size.
            container.post(new Runnable() {
                @Override
                public void run() {
                    int previewWidth = size.x;
                    int previewHeight = size.y;
                    SmartLog.d(TAG, TextFormatter.format("ScreenSize = ")
                            .append(screenSize.x).append(" x ").append(screenSize.y).toString());
                    SmartLog.d(TAG, "PreviewSize = " + previewWidth + " x " + previewHeight);
                    // Example in landscape: a 2340x1080 screen gives 2.1667 and a 1920x1080
                    // preview gives 1.7778. The screen ratio is larger, so the width stays 2340
                    // and the height becomes 2340 / 1.7778 = 1316, so the preview overflows
                    // vertically.
                    float screenRate = screenSize.x * 1.0f / screenSize.y;
                    float previewRate;
                    if (landscape) {
                        previewRate = previewWidth * 1.0f / previewHeight;
                    } else {
                        // In portrait the preview ratio is taken as height over width, so it can
                        // be compared with the screen's width over height.
                        previewRate = previewHeight * 1.0f / previewWidth;
                    }
                    int fixWidth;
                    int fixHeight;
                    if (screenRate > previewRate) {
                        fixWidth = screenSize.x;
                        fixHeight = (int) (screenSize.x / previewRate);
                    } else if (screenRate < previewRate) {
                        fixHeight = screenSize.y;
                        fixWidth = (int) (screenSize.y * previewRate);
                    } else {
                        fixWidth = screenSize.x;
                        fixHeight = screenSize.y;
                    }
                    SmartLog.d(TAG, "postPreviewSize fixWidth: " + fixWidth);
                    SmartLog.d(TAG, "postPreviewSize fixHeight: " + fixHeight);
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.width = fixWidth;
                    params.height = fixHeight;
                    container.setLayoutParams(params);
                    // The size is stored before the latch is released, so threads woken from
                    // getAdapterSize read the new value.
                    CaptureActivity.setAdapterSize(new Point(fixWidth, fixHeight));
                    CaptureActivity.getSizeLatch().countDown();
                }
            });
        }
    }
}
