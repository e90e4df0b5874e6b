package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Color;

/**
 * GCR capture UI configurations
 *
 */
public class MLGcrCaptureUIConfig {
    /**
     * Auto orientation
     */
    public static final int ORIENTATION_AUTO = 0;

    /**
     * Landscape
     */
    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * Portrait
     */
    public static final int ORIENTATION_PORTRAIT = 2;

    /**
     * No field changes after construction, and the Factory is the only way to build one.
     */
    private String tipText;

    private int backButtonResId;

    private int photoButtonResId;

    private int torchOffResId;

    private int torchOnResId;

    private int tipTextColor;

    private final int frameColor;

    private int orientation;

    private final float screenRatio;

    private final float aspectRatio;

    /**
     * Values are stored exactly as given, with no range checks.
     */
    private MLGcrCaptureUIConfig(String tipText, int backButtonResId, int photoButtonResId, int torchOffResId,
                                 int torchOnResId, int tipTextColor, int frameColor, int orientation,
                                 float screenRatio, float aspectRatio) {
        this.tipText = tipText;
        this.backButtonResId = backButtonResId;
        this.photoButtonResId = photoButtonResId;
        this.torchOffResId = torchOffResId;
        this.torchOnResId = torchOnResId;
        this.tipTextColor = tipTextColor;
        this.frameColor = frameColor;
        this.orientation = orientation;
        this.screenRatio = screenRatio;
        this.aspectRatio = aspectRatio;
    }

    /**
     * Get the icon resource ID of the return button
     */
    public int getBackButtonResId() {
        return backButtonResId;
    }

    /**
     * Get orientation of the scan interface
     */
    public final int getOrientation() {
        return orientation;
    }

    /**
     * Get the photo icon resource ID
     */
    public int getPhotoButtonResId() {
        return photoButtonResId;
    }

    /**
     * Get ratio of viewfinder box height to width, range (0, 1]
     */
    public float getScanBoxAspectRatio() {
        return aspectRatio;
    }

    /**
     * Get color of viewfinder box
     */
    public int getScanBoxCornerColor() {
        return frameColor;
    }

    /**
     * Get ratio of viewfinder box width to screen width range (0, 1]
     */
    public float getScanBoxScreenRatio() {
        return screenRatio;
    }

    /**
     * Tips at the top of scan interface
     */
    public String getTipText() {
        return tipText;
    }

    /**
     * Get color of scan interface prompt text
     */
    public int getTipTextColor() {
        return tipTextColor;
    }

    /**
     * Closed-state icon resource ID of flash lamp
     */
    public int getTorchOffResId() {
        return torchOffResId;
    }

    /**
     * On-state icon resource ID of flash lamp
     */
    public int getTorchOnResId() {
        return torchOnResId;
    }

    /**
     * GCR capture UI configuration factory
     */
    public static class Factory {
        private String tipText = "";

        private int backButtonResId = R.drawable.mlkit_gcr_back_arrow;

        private int photoButtonResId = R.drawable.mlkit_gcr_photo;

        private int torchOffResId = R.drawable.mlkit_gcr_torch_off;

        private int torchOnResId = R.drawable.mlkit_gcr_torch_on;

        /**
         * CaptureActivity does not handle AUTO separately and opens landscape for it.
         */
        private int orientation = ORIENTATION_AUTO;

        private int tipTextColor = Color.BLUE;

        /**
         * ARGB color: white with alpha 0xC0, about 75% opaque.
         */
        private int frameColor = 0xC0FFFFFF;

        /**
         * Example with the defaults on a screen 1080 px wide: box width is 1080 * 0.8 = 864 px,
         * and box height is 864 * 0.63084 ≈ 545 px.
         */
        private float screenRatio = 0.8f;

        private float aspectRatio = 0.63084f;

        /**
         * Tips at the top of scan interface
         */
        public Factory setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        /**
         * Icon resource ID of return button
         */
        public Factory setBackButtonResId(int backButtonResId) {
            this.backButtonResId = backButtonResId;
            return this;
        }

        /**
         * Icon resource ID of photo capture button
         */
        public Factory setPhotoButtonResId(int photoButtonResId) {
            this.photoButtonResId = photoButtonResId;
            return this;
        }

        /**
         * Flashlight icon resource ID
         */
        public Factory setTorchResId(int torchOffResId, int torchOnResId) {
            // The off and on icons are always set together.
            this.torchOffResId = torchOffResId;
            this.torchOnResId = torchOnResId;
            return this;
        }

        /**
         * Orientation of the scan interface
         */
        public Factory setOrientation(int orientation) {
            // Values other than ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT make
            // CaptureActivity use landscape.
            this.orientation = orientation;
            return this;
        }

        /**
         * Color of scan interface prompt text
         */
        public Factory setTipTextColor(int color) {
            this.tipTextColor = color;
            return this;
        }

        /**
         * Color of viewfinder box corner
         */
        public Factory setScanBoxCornerColor(int color) {
            this.frameColor = color;
            return this;
        }

        /**
         * Ratio of viewfinder box width to screen width range (0, 1]
         */
        public Factory setScanBoxScreenRatio(float screenRatio) {
            // Values outside (0, 1] are kept as they are.
            this.screenRatio = screenRatio;
            return this;
        }

        /**
         * Ratio of viewfinder box height to width, range (0, 1]
         */
        public Factory setScanBoxAspectRatio(float aspectRatio) {
            // Values outside (0, 1] are kept as they are.
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * Create GCR capture UI configuration
         */
        public MLGcrCaptureUIConfig create() {
            // Each call builds a new config from the current Factory values, so one Factory can
            // make several configs.
            return new MLGcrCaptureUIConfig(tipText, backButtonResId, photoButtonResId, torchOffResId, torchOnResId,
                    tipTextColor, frameColor, orientation, screenRatio, aspectRatio);
        }
    }
}
