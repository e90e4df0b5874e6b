package com.huawei.hms.ml.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Converts NV21 camera frames to ARGB bitmaps, rotated by quarter turns.
 */
public class NV21ToBitmapConverter1 {
    private static final String TAG = "NV21ToBitmapConverter1";

    /**
     * The conversion runs in Java, so the context is not needed.
     */
    public NV21ToBitmapConverter1(Context context) {
    }

    /**
     * Converts a frame, then rotates it clockwise by 90, 180 or 270 degrees; other values leave it
     * as it is.
     *
     * @return The bitmap; null when the data is too short for the given size.
     */
    public Bitmap convert(byte[] nv21, int width, int height, int rowStride, int sliceHeight, int rotationDegrees) {
        // Size of the luma plane, where the chroma rows begin. A stride of 64 and a slice height
        // of 36 give 2304.
        int frameSize = rowStride * sliceHeight;
        // One chroma row per two luma rows, rounded up. For 64x36 the data needs 2304 + 64 * 18 =
        // 3456 bytes.
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < frameSize + rowStride * ((height + 1) / 2)) {
            SmartLog.e(TAG, "convert|data too short");
            return null;
        }
        boolean quarter = rotationDegrees == 90 || rotationDegrees == 270;
        int outWidth = quarter ? height : width;
        int outHeight = quarter ? width : height;
        // The pixel count is the same for every rotation; only the shape swaps.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * rowStride + x] & 0xff;
                // One chroma pair covers a 2x2 block, so y is halved and x is rounded down to
                // even.
                int uvIndex = frameSize + (y >> 1) * rowStride + (x & ~1);
                // NV21 stores V before U.
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // Full-range BT.601 (JPEG) conversion from YUV to RGB, clamped to 0..255.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344136f * u - 0.714136f * v);
                int b = clamp(luma + 1.772f * u);
                int index;
                if (rotationDegrees == 90) {
                    // A clockwise quarter turn: source (x, y) goes to row x, column height - 1 -
                    // y.
                    index = x * outWidth + (height - 1 - y);
                } else if (rotationDegrees == 180) {
                    index = (height - 1 - y) * outWidth + (width - 1 - x);
                } else if (rotationDegrees == 270) {
                    index = (width - 1 - x) * outWidth + y;
                } else {
                    index = y * outWidth + x;
                }
                pixels[index] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
