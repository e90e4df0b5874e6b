package com.huawei.hms.mlkit.icr.vn.impl;

import android.graphics.Bitmap;

/**
 * What the native engine gives for one card: its values in fixed order and the card's image.
 */
public class DecodeResult {
    /**
     * The array is held as given, not copied. The example run sets seven values.
     */
    public final String[] values;

    public final Bitmap cardBitmap;

    public DecodeResult(String[] values, Bitmap cardBitmap) {
        this.values = values;
        this.cardBitmap = cardBitmap;
    }
}
