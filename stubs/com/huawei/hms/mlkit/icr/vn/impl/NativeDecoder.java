package com.huawei.hms.mlkit.icr.vn.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;

/**
 * Stand-in for the native VN ID card engine (stubs/). It reads no card: decode answers with the
 * values that a caller has set (none while nothing is set) and the input bitmap as card bitmap.
 */
public class NativeDecoder {
    private static String[] values;

    /**
     * Sets what decode answers: name, sex, nation, birthday, address, ID number and return code.
     */
    public static synchronized void setValues(String... cardValues) {
        values = cardValues;
    }

    /**
     * Loads the engine.
     */
    public void init(Context context) {
    }

    /**
     * Reads the card in a bitmap.
     */
    public DecodeResult decode(Bitmap bitmap, IcrDetectorOptionsParcel options, boolean isPreview) {
        synchronized (NativeDecoder.class) {
            return new DecodeResult(values, bitmap);
        }
    }

    /**
     * Unloads the engine.
     */
    public boolean release() {
        return true;
    }
}
