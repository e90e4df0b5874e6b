package com.huawei.hms.mlplugin.card.icr.vn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.SmartLog;

/**
 * Reads VN ID cards from a still image or from the camera, and reports through a callback.
 */
public class MLVnIcrCapture {
    private static final String TAG = "MLVNICR_Plugin_MLVnIcrCapture";

    private static final int DEFAULT_ERROR_CODE = -1;

    /**
     * One shared instance holds the callback, side, status and result across screens and calls.
     */
    private static final MLVnIcrCapture INSTANCE = new MLVnIcrCapture();

    private Callback callback;

    private boolean front = true;

    private int status;

    private MLVnIcrCaptureResult result;

    private MLVnIcrCapture() {
    }

    /**
     * Gets the single instance.
     */
    public static MLVnIcrCapture getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the card in a still image.
     *
     * @param bitmap Still image
     * @param callback Call back class
     */
    public void captureImage(Bitmap bitmap, Callback callback) {
        if (bitmap == null || callback == null) {
            throw new IllegalArgumentException("MLVnIcrCapture::captureImage illegal arguments");
        }
        // Each call replaces the stored callback, so an earlier caller receives no further
        // reports.
        this.callback = callback;
        // The callback is stored before analysis starts.
        new StaticImageProcessor().analyseBitmap(bitmap);
    }

    /**
     * Opens the camera screen, which reads the card in the preview.
     *
     * @param context Activity
     * @param callback Callback class
     */
    public void capture(Context context, Callback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("MLVnIcrCapture::capture illegal arguments");
        }
        this.callback = callback;
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    /**
     * Whether the front side of the card is read; true by default.
     */
    public boolean isFront() {
        return front;
    }

    /**
     * getDetector reads this when an analyzer is created, so set it before capture begins.
     */
    public void setFront(boolean front) {
        this.front = front;
    }

    /**
     * Sets the status of the next report: 0 for success.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(MLVnIcrCaptureResult result) {
        this.result = result;
    }

    /**
     * Reports the result: onSuccess for status 0, else onFailure with the result's image.
     */
    public void onCardDectected() {
        // Reports that arrive with no callback are logged and dropped.
        if (callback == null) {
            SmartLog.w(TAG, "onCardDectected|no callback");
            return;
        }
        if (status == 0) {
            callback.onSuccess(result);
        } else {
            // Every nonzero status maps to error code -1 with the result's image, so the result
            // must be non-null here.
            callback.onFailure(DEFAULT_ERROR_CODE, result.getBitmap());
        }
    }

    /**
     * Reports that the user left the camera screen.
     */
    public void onCardDetectedCanceled() {
        // A cancel with no callback does nothing.
        if (callback != null) {
            callback.onCanceled();
        }
    }

    /**
     * Card capture callback interface
     */
    public interface Callback {
        /**
         * Called with the card's fields.
         */
        void onSuccess(MLVnIcrCaptureResult result);

        /**
         * Called when the card cannot be read.
         */
        void onFailure(int retCode, Bitmap bitmap);

        /**
         * Called when capture is canceled.
         */
        void onCanceled();
    }
}
