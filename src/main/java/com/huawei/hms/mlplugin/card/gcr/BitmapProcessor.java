package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

/**
 * Recognizes the text of a still card image and reports it through MLGcrCapture.
 *
 */
public class BitmapProcessor {
    private static final String TAG = "MLGcrPlugin";

    /**
     * Recognizes the image on a background thread; the callback runs on the main thread.
     */
    public void process(final Bitmap bitmap) {
        final MLGcrCapture capture = MLGcrCapture.getInstance();
        // A new analyzer for each image, in the capture's language.
        new MLTextAnalyzer(capture.getLanguage()).asyncAnalyseFrame(MLFrame.fromBitmap(bitmap))
                .addOnSuccessListener(text -> capture.onCardDetectedSuccess(new MLGcrCaptureResult(bitmap, text)))
                .addOnFailureListener(e -> {
                    SmartLog.e(TAG, "BitmapProcessor::process failed: " + e.getMessage());
                    // A failure still reports the bitmap, so the callback receives the image that
                    // was passed in.
                    capture.onCardDetectedFailed(bitmap);
                });
    }
}
