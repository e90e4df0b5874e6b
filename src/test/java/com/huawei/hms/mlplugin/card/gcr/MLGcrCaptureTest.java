/*
 * Runs general card capture end to end under Robolectric with native graphics. It covers
 * captureImage on a still bitmap, and the CaptureActivity that capturePreview and capturePhoto
 * start from a host activity. MLGcrCapture is one shared instance, so setUp resets both configs,
 * the analyzer text and the camera scene before each test. Results reach RecordingCallback on
 * other threads, so the tests poll with waitFor, which advances the main looper's clock and also
 * sleeps in real time. tearDown takes any started activity through pause, stop and destroy.
 */
package com.huawei.hms.mlplugin.card.gcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlplugin.card.gcr.view.ViewfinderView;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * General cards from a still image and from the capture screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MLGcrCaptureTest {
    /**
     * The analyzer returns this text in every test that does not replace it. The post-processing
     * test reads the values after "Name:" and after "No." from it.
     */
    private static final String TEXT = "CARD\nName: Alice Smith\nNo. 12345";

    private final RecordingCallback callback = new RecordingCallback();

    /**
     * A plain object checked by identity, to show that the user field comes back to the callback
     * unchanged.
     */
    private final Object userField = new Object();

    /**
     * The same bitmap serves both as the still image and as what the camera films.
     */
    private final Bitmap scene = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);

    private final MLGcrCapture capture = MLGcrCapture.getInstance();

    private ActivityController<CaptureActivity> controller;

    @Before
    public void setUp() {
        capture.setGcrCaptureConfig(new MLGcrCaptureConfig.Factory().create());
        capture.setGcrCaptureUIConfig(new MLGcrCaptureUIConfig.Factory().create());
        // Granted so that capturePreview starts the activity; previewWithoutPermissionIsDenied
        // takes it back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MLTextAnalyzer.setText(TEXT);
        CameraManager.setScene(scene);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void stillImageWithPostProcessing() {
        // Reference labels and output keys pair by position: "Name:" fills "name" and "No." fills
        // "number". No other keys appear.
        capture.setGcrCaptureConfig(new MLGcrCaptureConfig.Factory().setPostProcessEnable(true)
            .setReferenceFieldInfo("Name:,No.").setExtractiveFieldInfo("name,number").create());
        capture.captureImage(scene, userField, callback);
        waitFor(() -> callback.results == 1);
        assertSame(userField, callback.userField);
        assertSame(scene, callback.result.cardBitmap);
        Map<String, String> fields = callback.result.postProcessResult;
        assertEquals("Alice Smith", fields.get("name"));
        assertEquals("12345", fields.get("number"));
        assertEquals(2, fields.size());
    }

    @Test
    public void stillImageWithoutPostProcessing() {
        capture.captureImage(scene, userField, callback);
        waitFor(() -> callback.results == 1);
        assertEquals(TEXT, callback.result.text.getStringValue());
        // Without post-processing, the result carries the raw text and no map at all, rather than
        // an empty one.
        assertNull(callback.result.postProcessResult);
    }

    @Test
    public void previewDecodesUntilTheCallbackStops() {
        // While onResult answers 0, the preview keeps decoding; the -1 set below makes the screen
        // finish.
        callback.answer = 0;
        CaptureActivity activity = start(true);
        // Frames keep coming while the answer is 0, so the counts are lower bounds.
        waitFor(() -> callback.results >= 1);
        callback.answer = -1;
        // Checked before waiting, so the finish is tied to the -1 answer and not to the first
        // result.
        assertFalse(activity.isFinishing());
        waitFor(activity::isFinishing);
        assertTrue(callback.results >= 2);
        assertEquals(TEXT, callback.result.text.getStringValue());
    }

    @Test
    public void previewWithoutPermissionIsDenied() {
        // With the permission denied, onDenied has already been called when capturePreview
        // returns, and no activity is started.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        capture.capturePreview(host, userField, callback);
        assertTrue(callback.denied);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void analyzerErrorFailsAndCloses() {
        // A null text makes the screen report failure code -1 and finish.
        MLTextAnalyzer.setText(null);
        CaptureActivity activity = start(true);
        waitFor(() -> callback.failureCode != 0);
        assertEquals(-1, callback.failureCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoModeDecodesOnTapsOutsideTheTopRightCorner() {
        CaptureActivity activity = start(false);
        Point display = DisplayUtils.getDisplaySize(activity);
        // A tap 2 pixels in from the top-right corner is not consumed and gives no result, even
        // after idling. A tap in the middle is consumed and decodes once.
        assertFalse(activity.onTouchEvent(tap(display.x - 2, 2)));
        idle();
        assertEquals(0, callback.results);
        assertTrue(activity.onTouchEvent(tap(display.x / 2, display.y / 2)));
        waitFor(() -> callback.results == 1);
    }

    @Test
    public void screenFollowsTheUiConfig() {
        // Portrait and a red corner colour are both checked below: the first through the requested
        // orientation, the second through drawn pixels.
        capture.setGcrCaptureUIConfig(new MLGcrCaptureUIConfig.Factory()
            .setOrientation(MLGcrCaptureUIConfig.ORIENTATION_PORTRAIT).setScanBoxCornerColor(Color.RED).create());
        CaptureActivity activity = start(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // The viewfinder is taken as the second child of the container with id fl_id.
        ViewfinderView viewfinder = (ViewfinderView) ((FrameLayout) activity.findViewById(R.id.fl_id)).getChildAt(1);
        Point display = DisplayUtils.getDisplaySize(activity);
        Bitmap drawn = Bitmap.createBitmap(display.x, display.y, Bitmap.Config.ARGB_8888);
        viewfinder.draw(new Canvas(drawn));
        Rect box = ViewfinderView.getScanBox(display);
        // One pixel in from the scan box's top-left corner, the drawn corner mark shows the
        // configured red.
        assertEquals(Color.RED, drawn.getPixel(box.left + 1, box.top + 1));

        int margin = activity.getResources().getDimensionPixelSize(R.dimen.mlkit_gcr_torch_margin_top);
        CameraManager camera = ReflectionHelpers.getField(activity, "cameraManager");
        // A tap just inside the top margin at the right toggles the torch on each tap: first on,
        // then off.
        assertTrue(viewfinder.onTouchEvent(tap(display.x - margin - 5, margin + 5)));
        assertTrue(camera.isTorchOn());
        viewfinder.onTouchEvent(tap(display.x - margin - 5, margin + 5));
        assertFalse(camera.isTorchOn());

        // The mirrored spot at the top left cancels and finishes the screen.
        viewfinder.onTouchEvent(tap(margin + 5, margin + 5));
        assertTrue(callback.canceled);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressCancels() {
        CaptureActivity activity = start(true);
        activity.onBackPressed();
        assertTrue(callback.canceled);
    }

    @Test
    public void fittedPreviewKeepsItsAspectAndCoversTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        // A 1080 × 2340 portrait screen with a 1920 × 1080 preview keeps the full height 2340. The
        // width becomes 2340 × 1080 / 1920 = 1316.25, truncated to 1316, which keeps 16:9 and is
        // wider than the 1080 screen.
        new CaptureActivity.PreviewSizeListener(container, false, new Point(1080, 2340))
            .postPreviewSize(new Point(1920, 1080));
        idle();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        assertEquals(2340, params.height);
        assertEquals(1316, params.width);

        // In landscape the roles swap: the width matches the 2340 screen and the height is the
        // same 1316, above the 1080 screen height.
        new CaptureActivity.PreviewSizeListener(container, true, new Point(2340, 1080))
            .postPreviewSize(new Point(1920, 1080));
        idle();
        assertEquals(2340, params.width);
        assertEquals(1316, params.height);
    }

    /**
     * Returns the capture screen for preview or photo mode, after its surface has been announced.
     */
    private CaptureActivity start(boolean preview) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (preview) {
            capture.capturePreview(host, userField, callback);
        } else {
            capture.capturePhoto(host, userField, callback);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The default is the opposite of the expected value, so the check also fails when the
        // extra is missing.
        assertEquals(preview, intent.getBooleanExtra(MLGcrCapture.PREVIEW_KEY, !preview));
        controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity activity = controller.get();
        SurfaceView surfaceView = activity.findViewById(R.id.IDpreview_view);
        // Calls surfaceCreated by hand with the preview view's holder, so the capture proceeds as
        // it does once the surface exists.
        activity.surfaceCreated(surfaceView.getHolder());
        return activity;
    }

    private static MotionEvent tap(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
    }

    /**
     * Twenty steps of 10 ms each, for checks that something did not happen.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    /**
     * Gives up after 1000 steps, about ten seconds of real time.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            step();
        }
        // One more idle runs main-thread work posted by the last callback before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void step() {
        // The looper clock and real sleep both advance, so posted delayed work and background
        // threads each get time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * All fields are volatile because callbacks may run on other threads while the test thread
     * reads them.
     */
    private static final class RecordingCallback implements MLGcrCapture.Callback {
        /**
         * Returned from onResult: -1 ends a preview after its first result;
         * previewDecodesUntilTheCallbackStops sets 0 to keep it going.
         */
        private volatile int answer = -1;

        private volatile int results;

        private volatile MLGcrCaptureResult result;

        private volatile Object userField;

        private volatile int failureCode;

        private volatile boolean canceled;

        private volatile boolean denied;

        @Override
        public int onResult(MLGcrCaptureResult result, Object userField) {
            this.result = result;
            this.userField = userField;
            results++;
            return answer;
        }

        @Override
        public void onFailure(int errorCode, Bitmap cardBitmap) {
            failureCode = errorCode;
        }

        @Override
        public void onCanceled() {
            canceled = true;
        }

        @Override
        public void onDenied() {
            denied = true;
        }
    }
}
