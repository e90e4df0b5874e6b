package com.huawei.hms.ml.common.card.icr;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A frame for the ID card engine: a bitmap, or NV21 bytes with their size, rotation index and the
 * rect to crop.
 */
public class IcrDetectorFrameParcel {
    public Bitmap bitmap;

    public int format;

    /**
     * NV21 layout: width*height luma bytes followed by width*height/2 interleaved chroma bytes.
     */
    public byte[] bytes;

    public int width;

    public int height;

    public int rotation;

    public Rect rect;
}
