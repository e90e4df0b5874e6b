package com.huawei.hms.ml.camera;

/**
 * Stand-in for the camera library's exposure data (stubs/): the device's exposure range and the
 * current value.
 */
public class CameraExposureData {
    private final int minValue;

    private final int maxValue;

    private final int currentValue;

    public CameraExposureData(int minValue, int maxValue, int currentValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }
}
