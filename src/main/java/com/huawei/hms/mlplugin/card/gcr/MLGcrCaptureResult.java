package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Bitmap;

import com.huawei.hms.mlsdk.text.MLText;

import java.util.Map;

/**
 * Card recognition result: the card image, its text and, with post-processing, the extracted fields.
 *
 */
public class MLGcrCaptureResult {
    public Bitmap cardBitmap;

    public MLText text;

    /**
     * The constructor does not set this; it stays null until assigned.
     */
    public Map<String, String> postProcessResult;

    public MLGcrCaptureResult(Bitmap cardBitmap, MLText text) {
        this.cardBitmap = cardBitmap;
        this.text = text;
    }
}
