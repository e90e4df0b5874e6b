package com.huawei.hms.ml.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the camera device and its library (stubs/). It films the scene bitmap that a caller
 * sets, scaled to the preview size and handed to the frame callback as NV21, one frame per
 * requestPreviewFrame. Its exposure range is -12 to 12; it keeps the exposure value and the torch
 * state.
 */
public class CameraManager {
    private static Bitmap scene;

    private final CameraConfig config;

    private FrameCallback frameCallback;

    private CameraSizeListener sizeListener;

    private boolean previewing;

    private int exposureValue;

    private boolean torchOn;

    /**
     * Receives preview frames.
     */
    public interface FrameCallback {
        void onFrame(byte[] data);
    }

    /**
     * Receives the preview size once the camera is open.
     */
    public interface CameraSizeListener {
        void postPreviewSize(Point size);
    }

    public CameraManager(Context context, CameraConfig config) {
        this.config = config;
    }

    /**
     * Sets what the camera films.
     */
    public static synchronized void setScene(Bitmap bitmap) {
        scene = bitmap;
    }

    /**
     * Opens the camera on a surface and posts the preview size to the size listener.
     */
    public void initCamera(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No surface");
        }
        if (sizeListener != null) {
            sizeListener.postPreviewSize(getCameraSize());
        }
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void setCameraSizeListener(CameraSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    /**
     * Films one frame of the scene and hands it to the frame callback; nothing while the preview
     * is stopped or no scene is set.
     */
    public void requestPreviewFrame() {
        Bitmap frame;
        synchronized (CameraManager.class) {
            frame = scene;
        }
        if (!previewing || frameCallback == null || frame == null) {
            return;
        }
        Point size = getCameraSize();
        frameCallback.onFrame(toNv21(Bitmap.createScaledBitmap(frame, size.x, size.y, true)));
    }

    /**
     * The stand-in camera is always in focus.
     */
    public void requestFocus(int timeoutMs) {
    }

    public Point getCameraSize() {
        return new Point(config.getCameraExpectSize());
    }

    public int getCameraOrientation() {
        return config.getCameraOrientation();
    }

    public CameraExposureData getCameraExposureData() {
        return new CameraExposureData(-12, 12, exposureValue);
    }

    public void setCameraExposureValue(int value) {
        exposureValue = value;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorchOn(boolean torchOn) {
        this.torchOn = torchOn;
    }

    public void onPause() {
        stopPreview();
    }

    public void onDestroy() {
        stopPreview();
        frameCallback = null;
        sizeListener = null;
    }

    private static byte[] toNv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height + width * ((height + 1) / 2)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                nv21[y * width + x] = (byte) Math.round(0.299f * r + 0.587f * g + 0.114f * b);
                if ((y & 1) == 0 && (x & 1) == 0 && x + 1 < width) {
                    int uvIndex = width * height + (y >> 1) * width + x;
                    nv21[uvIndex] = (byte) Math.min(255, Math.round(0.5f * r - 0.418688f * g - 0.081312f * b + 128));
                    nv21[uvIndex + 1] = (byte) Math.min(255, Math.round(-0.168736f * r - 0.331264f * g + 0.5f * b + 128));
                }
            }
        }
        return nv21;
    }
}
