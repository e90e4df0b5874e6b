/*
 * Checks two rules on their own, without any activity: how CameraSettings moves a CameraManager's
 * exposure value, and how BoundedLinkedList drops entries once it is full.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;

import com.huawei.hms.ml.camera.CameraConfig;
import com.huawei.hms.ml.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The rules that the camera capture rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {
    @Test
    public void exposureStaysWithinHalfTheDeviceRange() {
        Context context = RuntimeEnvironment.getApplication();
        CameraManager camera = new CameraManager(context,
            new CameraConfig.Factory().setCameraExpectSize(new Point(64, 36)).create());
        CameraSettings settings = new CameraSettings(context, camera);
        // At 6, a raise leaves the value at 6.
        camera.setCameraExposureValue(6);
        settings.adjustExposure(true);
        assertEquals(6, camera.getCameraExposureData().getCurrentValue());
        // At -6, a lowering leaves it at -6, so the test pins 6 and -6 as the bounds.
        camera.setCameraExposureValue(-6);
        settings.adjustExposure(false);
        assertEquals(-6, camera.getCameraExposureData().getCurrentValue());
        // A raise from -6 moves exactly one step, to -5.
        settings.adjustExposure(true);
        assertEquals(-5, camera.getCameraExposureData().getCurrentValue());
    }

    @Test
    public void boundedListDropsItsOldestEntry() {
        // Capacity 2: after a and b, offering c drops a, the oldest. offer and add both count
        // toward the bound.
        BoundedLinkedList<String> list = new BoundedLinkedList<>(2);
        list.offer("a");
        list.add("b");
        list.offer("c");
        assertEquals(Arrays.asList("b", "c"), list);
    }
}
