package com.huawei.hms.mlplugin.card.gcr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlplugin.card.gcr.postprocess.PostProcessor;

/**
 * Card detector base class
 * Recognizes cards from a still image, a taken photo or a real-time preview,
 * and reports the results through a callback.
 *
 */
public class MLGcrCapture {
    private static final String TAG = "MLGcrPlugin";

    /**
     * Real-time preview key
     */
    public static final String PREVIEW_KEY = "isPreviewMode";

    private static final int DEFAULT_ERROR_CODE = -1;

    /**
     * One callback and user object serve all capture modes. Each capture call replaces those of
     * the previous one.
     */
    private Callback detectorCallback;

    private Object userField;

    /**
     * These defaults apply until a setter replaces them. The getters always read the current
     * config.
     */
    private MLGcrCaptureConfig cardConfig = new MLGcrCaptureConfig.Factory().create();

    private MLGcrCaptureUIConfig uiConfig = new MLGcrCaptureUIConfig.Factory().create();

    private BitmapProcessor processor;

    private PostProcessor postProcess;

    /**
     * Get the singleton instance
     */
    public static synchronized MLGcrCapture getInstance() {
        // The instance is created when LazyHolder is first used, and every call returns that same
        // object.
        return LazyHolder.INSTANCE;
    }

    /**
     * Get aspect ratio
     */
    public float getAspectRatio() {
        return uiConfig.getScanBoxAspectRatio();
    }

    /**
     * Get back button resource id
     */
    public int getBackButtonResId() {
        return uiConfig.getBackButtonResId();
    }

    public String getExtractiveFieldInfo() {
        return cardConfig.getExtractiveFieldInfo();
    }

    /**
     * Get language description message
     */
    public String getLanguage() {
        return cardConfig.getLanguage();
    }

    /**
     * Get camera preview orientation
     */
    public int getOrientation() {
        return uiConfig.getOrientation();
    }

    /**
     * Get photo capture button resource id
     */
    public int getPhotoButtonResId() {
        return uiConfig.getPhotoButtonResId();
    }

    public String getReferenceFieldInfo() {
        return cardConfig.getReferenceFieldInfo();
    }

    /**
     * Get color of border line
     */
    public int getScanBoxCornerColor() {
        return uiConfig.getScanBoxCornerColor();
    }

    /**
     * Get ratio of viewfinder box width to screen
     */
    public float getScreenRatio() {
        return uiConfig.getScanBoxScreenRatio();
    }

    /**
     * Get tip description of page
     */
    public String getTipText() {
        return uiConfig.getTipText();
    }

    /**
     * Get color of tips
     */
    public int getTipTextColor() {
        return uiConfig.getTipTextColor();
    }

    /**
     * Get torch off resource id
     */
    public int getTorchOffResId() {
        return uiConfig.getTorchOffResId();
    }

    /**
     * Get torch on resource id
     */
    public int getTorchOnResId() {
        return uiConfig.getTorchOnResId();
    }

    /**
     * Whether post process is enable
     */
    public boolean isPostProcessEnable() {
        return cardConfig.isPostProcessEnable();
    }

    /**
     * Use still image for card recognition
     *
     * @param cardBitmap Still image
     * @param userField User object
     * @param callback Call back class
     */
    public void captureImage(Bitmap cardBitmap, Object userField, Callback callback) {
        // Arguments are checked before any state changes, so a rejected call leaves the previous
        // callback in place.
        if (cardBitmap == null || callback == null) {
            throw new IllegalArgumentException("MLGcrCapture::captureImage illegal arguments");
        }
        detectorCallback = callback;
        this.userField = userField;
        // The processor is created on the first still-image capture and reused after that.
        if (processor == null) {
            processor = new BitmapProcessor();
        }
        processor.process(cardBitmap);
    }

    /**
     * Recognize card information in the form of photo taking
     *
     * @param context Activity
     * @param userField User object
     * @param callback Callback class
     */
    public void capturePhoto(Context context, Object userField, Callback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("MLGcrCapture::capturePhoto illegal arguments");
        }
        detectorCallback = callback;
        this.userField = userField;
        PermissionChecker.PermissionState cameraPermission = PermissionChecker.checkCameraPermission(context);
        if (cameraPermission.isGranted()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            // false makes CaptureActivity run in photo mode, previewMode 0.
            intent.putExtra(PREVIEW_KEY, false);
            context.startActivity(intent);
        } else {
            SmartLog.e(TAG, "MLGcrCapture::capturePhoto no camera permission");
            onCameraDenied();
        }
    }

    /**
     * Using preview form to recognize card information
     *
     * @param context Activity
     * @param userField User object
     * @param callback Callback class
     */
    public void capturePreview(Context context, Object userField, Callback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("MLGcrCapture::capturePreview illegal arguments");
        }
        detectorCallback = callback;
        this.userField = userField;
        PermissionChecker.PermissionState cameraPermission = PermissionChecker.checkCameraPermission(context);
        if (cameraPermission.isGranted()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            // true makes CaptureActivity run in real-time preview mode, previewMode 1.
            intent.putExtra(PREVIEW_KEY, true);
            context.startActivity(intent);
        } else {
            SmartLog.e(TAG, "MLGcrCapture::capturePreview no camera permission");
            onCameraDenied();
        }
    }

    public void onCardDetectedCanceled() {
        if (detectorCallback != null) {
            detectorCallback.onCanceled();
        }
    }

    /**
     * Callback method when detection fails
     *
     * @param cardBitmap Bitmap
     */
    public void onCardDetectedFailed(Bitmap cardBitmap) {
        if (detectorCallback != null) {
            // Failures always report DEFAULT_ERROR_CODE, -1.
            detectorCallback.onFailure(DEFAULT_ERROR_CODE, cardBitmap);
        }
    }

    /**
     * Callback when the detection succeeds
     *
     * @param result Detection result
     * @return Status code
     */
    public int onCardDetectedSuccess(MLGcrCaptureResult result) {
        if (detectorCallback == null) {
            // With no callback, -1 tells CaptureActivity to finish.
            return -1;
        }
        // An incomplete result is still passed to the callback, only without post-processing.
        if (result.cardBitmap == null || result.text == null) {
            SmartLog.w(TAG, "MLGcrCapture::onCardDetectedSuccess result invalid");
        } else {
            if (isPostProcessEnable()) {
                SmartLog.d(TAG, "MLGcrCapture::onCardDetectedSuccess need post process");
                if (postProcess == null) {
                    postProcess = new PostProcessor();
                }
                // postProcessResult is set only when post-processing is enabled and both bitmap
                // and text are present.
                result.postProcessResult = postProcess.process(result);
            }
        }

        return detectorCallback.onResult(result, userField);
    }

    public void setGcrCaptureConfig(MLGcrCaptureConfig cardConfig) {
        // Affects reads made after this call. A null value is stored as given, and then the config
        // getters throw.
        this.cardConfig = cardConfig;
    }

    public void setGcrCaptureUIConfig(MLGcrCaptureUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    private void onCameraDenied() {
        if (detectorCallback != null) {
            detectorCallback.onDenied();
        }
    }

    /**
     * Private so the LazyHolder instance is the only one.
     */
    private MLGcrCapture() {
        // hide
    }

    /**
     * Card detector callback interface
     */
    public interface Callback {
        /**
         * The recognition operation code is triggered after the recognition process is complete.
         *
         * @param result Parse results
         * @param userField User object
         * @return Status code: 0 to keep scanning, -1 to finish
         */
        int onResult(MLGcrCaptureResult result, Object userField);

        /**
         * Callback method when recognition fails
         *
         * @param errorCode Error code
         * @param cardBitmap Picture
         */
        void onFailure(int errorCode, Bitmap cardBitmap);

        /**
         * Callback method when capture is canceled
         */
        public void onCanceled();

        /**
         * Callback method for lack of permissions
         */
        public void onDenied();
    }

    public static class LazyHolder {
        private static MLGcrCapture INSTANCE = new MLGcrCapture();

        private LazyHolder() {
            // hide
        }
    }
}
