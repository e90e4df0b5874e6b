/*
 * Runs VN ID card capture on a still bitmap and through the camera CaptureActivity, with
 * NativeDecoder.setValues fixing what the decoder reads and CameraManager.setScene fixing what the
 * camera films. The front or back side is set on the shared MLVnIcrCapture instance before each
 * test. Callbacks arrive on other threads and are polled with waitFor. tearDown closes any started
 * activity and clears the scene, so no frames carry over into the next test.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceView;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlkit.icr.vn.impl.NativeDecoder;
import com.huawei.hms.mlsdk.common.MLApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * VN ID cards from a still image and from the camera screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MLVnIcrCaptureTest {
    private final Bitmap card = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);

    private final RecordingCallback callback = new RecordingCallback();

    private ActivityController<CaptureActivity> controller;

    @Before
    public void setUp() {
        // MLApplication.getInstance throws until initialize has run, so it is done before every
        // test.
        MLApplication.initialize(RuntimeEnvironment.getApplication());
        MLVnIcrCapture.getInstance().setFront(true);
        // A plain grey card; what is decoded from it comes only from setValues.
        card.eraseColor(Color.LTGRAY);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        CameraManager.setScene(null);
    }

    @Test
    public void stillFrontCardWithAllFields() {
        NativeDecoder.setValues("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0123", "0");
        MLVnIcrCapture.getInstance().captureImage(card, callback);
        waitFor(() -> callback.result != null);
        assertEquals("AN", callback.result.getName());
        assertEquals("Nam", callback.result.getSex());
        assertEquals("01/02/1990", callback.result.getBirthday());
        assertEquals("0123", callback.result.getIdNum());
    }

    @Test
    public void stillFrontCardWithAnEmptyFieldFails() {
        // On the front side, one empty field, here the sex, is enough to fail with code -1 and no
        // success call.
        NativeDecoder.setValues("AN", "", "Kinh", "01/02/1990", "Ha Noi", "0123", "0");
        MLVnIcrCapture.getInstance().captureImage(card, callback);
        waitFor(() -> callback.failureCode != 0);
        assertEquals(-1, callback.failureCode);
        assertNull(callback.result);
    }

    @Test
    public void stillBackCardNeedsNoFields() {
        MLVnIcrCapture.getInstance().setFront(false);
        // The back side succeeds with every field empty and reports sideType 1.
        NativeDecoder.setValues("", "", "", "", "", "", "0");
        MLVnIcrCapture.getInstance().captureImage(card, callback);
        waitFor(() -> callback.result != null);
        assertEquals(1, callback.result.getSideType());
    }

    @Test
    public void cameraReportsTheCardSeenTwiceAndCloses() {
        // The test waits for a result taken from the camera, then expects the screen to have
        // finished by itself.
        NativeDecoder.setValues("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0123", "0");
        CameraManager.setScene(card);
        CaptureActivity activity = startCapture();
        waitFor(() -> callback.result != null);
        assertEquals("0123", callback.result.getIdNum());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraReportsTheBackSide() {
        MLVnIcrCapture.getInstance().setFront(false);
        NativeDecoder.setValues("", "", "", "", "", "", "0");
        CameraManager.setScene(card);
        startCapture();
        waitFor(() -> callback.result != null);
        assertEquals(1, callback.result.getSideType());
    }

    @Test
    public void tooDarkCardRaisesExposureOneStep() {
        // With "-6" as the last value, the screen raises the exposure, which the test reads from
        // the camera.
        NativeDecoder.setValues("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0123", "-6");
        CameraManager.setScene(card);
        CaptureActivity activity = startCapture();
        // Only the first frame is filmed.
        CameraManager.setScene(null);
        CameraManager camera = ReflectionHelpers.getField(activity, "cameraManager");
        // The exposure starts at 0. The test waits for any change, then expects exactly one step
        // up, to 1.
        waitFor(() -> camera.getCameraExposureData().getCurrentValue() != 0);
        assertEquals(1, camera.getCameraExposureData().getCurrentValue());
    }

    @Test
    public void backPressCancels() {
        CaptureActivity activity = startCapture();
        activity.onBackPressed();
        assertTrue(callback.canceled);
        assertTrue(activity.isFinishing());
    }

    private CaptureActivity startCapture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MLVnIcrCapture.getInstance().capture(host, callback);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity activity = controller.get();
        SurfaceView surfaceView = activity.findViewById(R.id.IDpreview_view);
        activity.surfaceCreated(surfaceView.getHolder());
        return activity;
    }

    /**
     * Unlike the general card test's waitFor, this one does no final looper idle after the
     * condition holds.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static final class RecordingCallback implements MLVnIcrCapture.Callback {
        private volatile MLVnIcrCaptureResult result;

        private volatile int failureCode;

        private volatile boolean canceled;

        @Override
        public void onSuccess(MLVnIcrCaptureResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(int retCode, Bitmap bitmap) {
            failureCode = retCode;
        }

        @Override
        public void onCanceled() {
            canceled = true;
        }
    }
}
