package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * One image for the analyzers, with the recognition mode that it is read in.
 */
@KeepOriginal
public class MLFrame {
    private Bitmap bitmap;

    /**
     * Stays 0 until setRecMode is called. getFrame carries it over to the new frame.
     */
    private int recMode;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Creates a frame over a bitmap.
     *
     * @param bitmap The image.
     * @return The MLFrame object.
     */
    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    /**
     * Reads the image of this frame; null when the frame holds none.
     */
    public Bitmap readBitmap() {
        return bitmap;
    }

    /**
     * Prepares the frame for reading: an image in another format than ARGB_8888 is converted once.
     */
    public void initialize() {
        // The copy is immutable and replaces only this frame's reference, so the caller's bitmap
        // keeps its format. A null bitmap, or one already in ARGB_8888, is left as it is, so a
        // second call does nothing.
        if (bitmap != null && bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /**
     * Gives the frame that recognition runs on, so that the caller's bitmap is not touched.
     *
     * @param copyBitmap Whether the new frame holds a copy of the image rather than the image itself.
     * @param mutable Whether that copy can be changed.
     * @return A new frame with the same image and recognition mode.
     */
    public MLFrame getFrame(boolean copyBitmap, boolean mutable) {
        // A copy is always ARGB_8888, whatever the source format. Without copyBitmap, or with no
        // image, both frames share the same bitmap.
        Bitmap image = copyBitmap && bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, mutable) : bitmap;
        MLFrame frame = new MLFrame(image);
        frame.setRecMode(recMode);
        return frame;
    }

    /**
     * Sets the recognition mode, which the engines read as the frame's format.
     */
    public void setRecMode(int recMode) {
        this.recMode = recMode;
    }

    /**
     * Gets the recognition mode.
     */
    public int getRecMode() {
        return recMode;
    }
}
