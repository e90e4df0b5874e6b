package com.huawei.hms.ml.camera;

import android.graphics.Point;

/**
 * Stand-in for the camera library's configuration (stubs/): the orientation and preview size
 * that the stand-in camera films with.
 */
public class CameraConfig {
    private final int cameraOrientation;

    private final Point cameraExpectSize;

    private CameraConfig(int cameraOrientation, Point cameraExpectSize) {
        this.cameraOrientation = cameraOrientation;
        this.cameraExpectSize = cameraExpectSize;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public Point getCameraExpectSize() {
        return cameraExpectSize;
    }

    /**
     * Builds configurations.
     */
    public static class Factory {
        private int cameraOrientation;

        private Point cameraExpectSize = new Point(1920, 1080);

        public Factory setCameraOrientation(int cameraOrientation) {
            this.cameraOrientation = cameraOrientation;
            return this;
        }

        public Factory setCameraExpectSize(Point cameraExpectSize) {
            this.cameraExpectSize = cameraExpectSize;
            return this;
        }

        /**
         * The stand-in camera records no video, so the hint changes nothing.
         */
        public Factory setRecordingHint(boolean recordingHint) {
            return this;
        }

        /**
         * The stand-in camera films one frame per request in either mode.
         */
        public Factory setCameraMode(int cameraMode) {
            return this;
        }

        public CameraConfig create() {
            return new CameraConfig(cameraOrientation, cameraExpectSize);
        }
    }
}
