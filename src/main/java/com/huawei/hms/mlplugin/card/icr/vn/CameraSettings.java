/*
 * Wraps a CameraManager and a weakly held Context to give the decode path camera orientation,
 * preview size, the on-screen framing rectangle and step-wise exposure control. The Context is
 * read only when the framing rectangle is computed.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.ml.camera.CameraExposureData;
import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;

import java.lang.ref.WeakReference;

public class CameraSettings {
    private WeakReference<Context> contextRef;
    private CameraManager cameraManager;

    public CameraSettings(Context context, CameraManager cameraManager) {
        contextRef = new WeakReference<>(context);
        this.cameraManager = cameraManager;
    }


    public int getCameraOrientation() {
        return cameraManager.getCameraOrientation();
    }

    /**
     * Moves exposure by one step within half the reported limits, and does nothing when the camera
     * reports no exposure data.
     */
    public void adjustExposure(boolean isIncrease) {
        CameraExposureData cameraExposureData = cameraManager.getCameraExposureData();
        int max;
        int min;
        float current;
        if(cameraExposureData == null) return;
        max = cameraExposureData.getMaxValue();
        min = cameraExposureData.getMinValue();
        current = cameraExposureData.getCurrentValue();

        // The step is half of min rounded away from zero, then a tenth of that rounded away from
        // zero, taken as a positive int. For example, min -12 gives -6, then -0.6 floors to -1, so
        // the step is 1; min 0 gives a step of 0.
        float stepValue = Math.abs((int)(min > 0 ?
                Math.ceil((int)(min > 0 ?
                        Math.ceil(min * 0.5f) : Math.floor(min * 0.5f)) * 0.1f)
                : Math.floor((int)(min > 0 ?
                Math.ceil(min * 0.5f) : Math.floor(min * 0.5f)) * 0.1f)));

        current += isIncrease? stepValue : -stepValue;

        int tmpMax = (int)(max > 0 ? Math.ceil(max * 0.5f) : Math.floor(max * 0.5f));
        int tmpMin = (int)(min > 0 ? Math.ceil(min * 0.5f) : Math.floor(min * 0.5f));

        // Clamps to the halved limits, so max 12 and min -12 keep current within -6..6; the int
        // cast below then truncates toward zero.
        current = Float.compare(current, tmpMax) > 0 ? tmpMax : Float.compare(current, tmpMin) < 0 ? tmpMin : current;

        cameraManager.setCameraExposureValue((int)current);
        SmartLog.i("MLVNICR_Plugin_DecodeHelper", "max = " + max + ", min = " + min +", step = " + stepValue+", current = "+current);
    }

    public Rect getFramingRect() {
        return ScreenUtils.calculateFramingRect(ScreenUtils.getScreenSize(contextRef.get()), 0.63084f, ScreenUtils.getOrientation(contextRef.get()));
    }

    public Point getPreviewSize() {
        return cameraManager.getCameraSize();
    }
}
