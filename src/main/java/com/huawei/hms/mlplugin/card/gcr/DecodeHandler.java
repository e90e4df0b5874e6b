package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.NV21ToBitmapConverter1;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlplugin.card.gcr.view.ViewfinderView;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

/**
 * Decodes camera frames for CaptureActivity. It runs on the main looper; frames are converted and
 * cropped to the scan box on a worker thread, and their text is recognized in the background.
 *
 */
public class DecodeHandler extends Handler {
    private static final String TAG = "MLGcrPlugin";

    private final CaptureActivity activity;

    private final CameraManager cameraManager;

    /**
     * In preview mode every frame is decoded until the callback stops it; in photo mode only the
     * frames that decodePhoto asks for.
     */
    private final boolean previewMode;

    private final NV21ToBitmapConverter1 converter;

    private final MLTextAnalyzer analyzer;

    private final HandlerThread worker = new HandlerThread("MLGcrDecode");

    private boolean running;

    public DecodeHandler(CaptureActivity activity, CameraManager cameraManager) {
        // On the main looper, handleMessage and the activity calls it makes run on the UI thread,
        // while decode runs on the worker.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // A missing extra means preview mode.
        previewMode = activity.getIntent().getBooleanExtra(MLGcrCapture.PREVIEW_KEY, true);
        converter = new NV21ToBitmapConverter1(activity);
        analyzer = new MLTextAnalyzer(MLGcrCapture.getInstance().getLanguage());
    }

    /**
     * Starts the worker and the preview; in preview mode the first frame is requested.
     */
    public void start() {
        running = true;
        // The worker has to be started before getLooper, which returns null for a thread that is
        // not started.
        worker.start();
        final Handler workerHandler = new Handler(worker.getLooper());
        // Each frame is posted to the worker so conversion and cropping stay off the main thread.
        cameraManager.setFrameCallback(data -> workerHandler.post(() -> decode(data)));
        restartPreview();
    }

    /**
     * Restarts the preview; in preview mode the next frame is requested.
     */
    public void restartPreview() {
        cameraManager.startPreview();
        // Photo mode waits for decodePhoto to ask for a frame.
        if (previewMode) {
            cameraManager.requestPreviewFrame();
        }
    }

    /**
     * Decodes the current frame.
     */
    public void decodePhoto() {
        cameraManager.requestPreviewFrame();
    }

    /**
     * Stops decoding; results that arrive later are dropped.
     */
    public void quit() {
        running = false;
        cameraManager.stopPreview();
        // Quitting the looper drops frames still queued on the worker.
        worker.quit();
        // Results already posted to the main looper are removed. Ones posted later are dropped by
        // the running check.
        removeMessages(R.id.mlkit_gcr_decode_failed);
        removeMessages(R.id.mlkit_gcr_decode_succeeded);
        removeMessages(R.id.mlkit_gcr_rec_failed);
    }

    @Override
    public void handleMessage(Message msg) {
        // Recognition listeners can still post after quit; those messages end here.
        if (!running) {
            return;
        }
        if (msg.what == R.id.mlkit_gcr_decode_failed) {
            // A dropped frame is retried only in preview mode. Photo mode waits for the next
            // decodePhoto.
            if (previewMode) {
                cameraManager.requestPreviewFrame();
            }
        } else if (msg.what == R.id.mlkit_gcr_decode_succeeded) {
            activity.handleDecodeResult((MLGcrCaptureResult) msg.obj);
        } else if (msg.what == R.id.mlkit_gcr_rec_failed) {
            activity.handleDetectFailure((Bitmap) msg.obj);
        }
    }

    private void decode(byte[] data) {
        Point size = cameraManager.getCameraSize();
        // Stride and slice height equal the camera size, so the buffer is read as tightly packed.
        // Orientations other than 90, 180 or 270 leave it unrotated.
        Bitmap frame = converter.convert(data, size.x, size.y, size.x, size.y, cameraManager.getCameraOrientation());
        // The preview container may be larger than the display; both start at its top left.
        Point adapterSize = CaptureActivity.getAdapterSize();
        if (frame == null || adapterSize == null) {
            SmartLog.w(TAG, "DecodeHandler::decode frame dropped");
            sendEmptyMessage(R.id.mlkit_gcr_decode_failed);
            return;
        }
        Rect box = ViewfinderView.getScanBox(DisplayUtils.getDisplaySize(activity));
        // Scales the scan box from container pixels to frame pixels, multiplying before dividing.
        // Left 100 on a 1080-wide container with a 720-wide frame gives 66.
        final Bitmap card = Bitmap.createBitmap(frame, box.left * frame.getWidth() / adapterSize.x,
                box.top * frame.getHeight() / adapterSize.y, box.width() * frame.getWidth() / adapterSize.x,
                box.height() * frame.getHeight() / adapterSize.y);
        // The listeners send the cropped card, not the full frame.
        analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(card))
                .addOnSuccessListener(text -> obtainMessage(R.id.mlkit_gcr_decode_succeeded, new MLGcrCaptureResult(card, text))
                        .sendToTarget())
                .addOnFailureListener(e -> obtainMessage(R.id.mlkit_gcr_rec_failed, card).sendToTarget());
    }
}
