/*
 * Drives the form, document-skew-correction, ID card and general card jobs one after another under
 * Robolectric and prints each outcome. Stub engines are primed through static setters before each
 * job. Every asynchronous outcome is appended to the shared events list by a success listener or a
 * callback. await(n) waits for the list to hold n entries and returns the nth, so the counts
 * passed to it add up over the whole run and must follow the order in which jobs start. Camera
 * screens are started by the SDK through the host activity; launch builds the started activity,
 * and surface hands it its preview holder by hand.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.card.icr.IRemoteIcrDecoderDelegate;
import com.huawei.hms.ml.common.card.icr.IcrDetectorFrameParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.mlkit.fr.RemoteFrDelegate;
import com.huawei.hms.mlkit.icr.vn.Creator;
import com.huawei.hms.mlkit.icr.vn.impl.NativeDecoder;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCapture;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureConfig;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureResult;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureUIConfig;
import com.huawei.hms.mlplugin.card.gcr.view.ViewfinderView;
import com.huawei.hms.mlplugin.card.icr.vn.MLVnIcrCapture;
import com.huawei.hms.mlplugin.card.icr.vn.MLVnIcrCaptureResult;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dsc.delegate.DocumentSkewCorrectionInitializer;
import com.huawei.hms.mlsdk.fr.MLFormRecognitionAnalyzer;
import com.huawei.hms.mlsdk.fr.MLFormRecognitionAnalyzerFactory;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs every job the way an app would, with Robolectric as the host, and prints what each gives.
 * It is an example, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    /**
     * Outcomes of every asynchronous job in arrival order; one extra or missing entry shifts every
     * later await index.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * One 64x36 image, filled with light gray in run, serves as the form page, the ID card, the
     * camera scene and the general card.
     */
    private final Bitmap card = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up the SDK with the test application before any job runs.
        MLApplication.initialize(app);
        card.eraseColor(Color.LTGRAY);

        // Forms: the table engine answers with two cells.
        RemoteFrDelegate.setResult(0, "0,0,0,0\t0,0,1,1", "0,0,9,0,9,4,0,4\t10,0,19,0,19,4,10,4", "Name\tAlice");
        // The stubbed result must be set before the analyzer reads the frame.
        MLFormRecognitionAnalyzer analyzer = MLFormRecognitionAnalyzerFactory.getInstance().getFormRecognitionAnalyzer();
        MLFrame page = MLFrame.fromBitmap(card);
        // Only the first element of the synchronous result is printed.
        print("form, synchronous", analyzer.analyseFrame(page).get(0));
        // The listener appends the result to events, making it entry 1.
        analyzer.asyncAnalyseFrame(page).addOnSuccessListener(events::add);
        // The cast expects the asynchronous result to be a JsonObject; only its retCode is
        // printed.
        print("form, asynchronous, retCode", ((JsonObject) await(1)).get("retCode"));
        // Compares the stopped analyzer with what the factory gives next, to show whether the
        // factory hands out the same instance.
        analyzer.stop();
        print("stopped; same analyzer again",
            analyzer == MLFormRecognitionAnalyzerFactory.getInstance().getFormRecognitionAnalyzer());

        // Prints only the class name, which shows which delegate the initializer loaded.
        print("document-skew-correction delegate", DocumentSkewCorrectionInitializer.getInstance().getDynamicDelegate().getClass().getName());

        // VN ID card engine: the native engine answers with seven values.
        NativeDecoder.setValues("NGUYEN VAN AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "001090000123", "0");
        // Gets the decoder straight from the module's creator, with no binder lookup.
        IRemoteIcrDecoderDelegate decoder = new Creator().newRemoteIcrDecoderDelegate();
        IcrDetectorOptionsParcel options = new IcrDetectorOptionsParcel();
        options.countryCode = "VN";
        // initial runs before any detect call; the application is wrapped as an IObjectWrapper.
        decoder.initial(ObjectWrapper.wrap(app), options);
        IcrDetectorFrameParcel frame = new IcrDetectorFrameParcel();
        frame.bitmap = card;
        // Only bitmap is set on this frame, so the engine reads the image as given.
        IcrDetectorParcel parcel = decoder.detect(new Bundle(), frame, options);
        print("VN ID card engine, bitmap frame", parcel.name + ", " + parcel.idNum + ", retCode " + parcel.retCode + ", side " + parcel.sideType);
        frame = new IcrDetectorFrameParcel();
        // An NV21 buffer holds width*height luma bytes plus half as many chroma bytes: 64*36*3/2 =
        // 3456 zero bytes.
        frame.bytes = new byte[64 * 36 * 3 / 2];
        frame.width = 64;
        frame.height = 36;
        // A rotation index, as the frame parcel describes it, not a degree value.
        frame.rotation = 1;
        // The crop rect is 30 wide and 50 tall against a 36-pixel-high frame; the printed size
        // shows what the engine makes of it.
        frame.rect = new Rect(0, 0, 30, 50);
        parcel = decoder.detect(new Bundle(), frame, options);
        print("VN ID card engine, NV21 frame, cropped and turned", parcel.cardBitmap.getWidth() + "x" + parcel.cardBitmap.getHeight());
        // Releases the engine after both detect calls.
        decoder.destroy();

        MLVnIcrCapture vn = MLVnIcrCapture.getInstance();
        // The still-image capture reports through VnCallback, adding entry 2.
        vn.captureImage(card, new VnCallback());
        print("VN ID card, still image", await(2));

        // VN camera screen: the camera films the card; the screen's surface is created.
        CameraManager.setScene(card);
        // setup creates, starts and resumes a plain activity, which the SDK uses to start its
        // screens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // capture starts the camera screen through host; Robolectric records the intent, which
        // launch then builds.
        vn.capture(host, new VnCallback());
        Activity screen = launch(host);
        surface(screen, com.huawei.hms.mlplugin.card.icr.vn.R.id.IDpreview_view);
        // Entry 3; isFinishing shows whether the screen closed itself after reporting.
        print("VN ID card, camera", await(3) + "; screen closed: " + screen.isFinishing());

        // General cards: the text engine reads the card's text.
        MLTextAnalyzer.setText("CARD\nName: Alice Smith\nNo. 12345");
        MLGcrCapture gcr = MLGcrCapture.getInstance();
        // With post-processing on, the labels "Name:" and "No." pair in order with the field names
        // "name" and "number".
        gcr.setGcrCaptureConfig(new MLGcrCaptureConfig.Factory().setPostProcessEnable(true)
            .setReferenceFieldInfo("Name:,No.").setExtractiveFieldInfo("name,number").create());
        // GcrCallback(0) answers -1 on its first result; the user field comes back as userField
        // and prefixes the event, entry 4.
        gcr.captureImage(card, "user field", new GcrCallback(0));
        print("general card, still image", await(4));

        // Granted before the preview and photo captures, which open the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // GcrCallback(1) answers 0 to the first result and -1 to the second, so the screen decodes
        // one more frame, giving entries 5 and 6.
        gcr.capturePreview(host, "preview", new GcrCallback(1));
        screen = launch(host);
        surface(screen, com.huawei.hms.mlplugin.card.gcr.R.id.IDpreview_view);
        print("general card, preview: first result, callback returns 0", await(5));
        print("general card, preview: second frame decoded", await(6) + "; screen closed: " + screen.isFinishing());

        // In photo mode, frames are decoded only on request; the tap below makes that request.
        gcr.capturePhoto(host, "photo", new GcrCallback(0));
        screen = launch(host);
        surface(screen, com.huawei.hms.mlplugin.card.gcr.R.id.IDpreview_view);
        // Same size that DisplayUtils.getDisplaySize reads, so the scan box below matches the
        // screen's.
        Point display = new Point(screen.getResources().getDisplayMetrics().widthPixels,
            screen.getResources().getDisplayMetrics().heightPixels);
        // An ACTION_UP at the display's center acts as the tap; the decoded photo becomes entry 7.
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, display.x / 2f, display.y / 2f, 0));
        print("general card, photo after a tap", await(7));

        // Set before the capture, so the screen launched next is built with it.
        gcr.setGcrCaptureUIConfig(new MLGcrCaptureUIConfig.Factory().setTipText("Scan your card")
            .setTipTextColor(Color.WHITE).setScanBoxCornerColor(Color.GREEN)
            .setOrientation(MLGcrCaptureUIConfig.ORIENTATION_PORTRAIT).create());
        gcr.capturePreview(host, "ui", new GcrCallback(0));
        screen = launch(host);
        // Child 1 of this container is the view that is tapped and drawn below.
        FrameLayout container = screen.findViewById(com.huawei.hms.mlplugin.card.gcr.R.id.fl_id);
        int margin = screen.getResources().getDimensionPixelSize(
            com.huawei.hms.mlplugin.card.gcr.R.dimen.mlkit_gcr_torch_margin_top);
        // Taps 5 px inside the top-right corner, offset from both edges by the torch margin.
        container.getChildAt(1).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
            display.x - margin - 5, margin + 5, 0));
        // Draws the view into a display-sized bitmap so single pixels can be read back.
        Bitmap drawn = Bitmap.createBitmap(display.x, display.y, Bitmap.Config.ARGB_8888);
        container.getChildAt(1).draw(new Canvas(drawn));
        // getScanBox depends only on the display size, so the pixel one step inside the box's
        // top-left corner should carry the corner color.
        Rect box = ViewfinderView.getScanBox(display);
        print("general card screen: box corner drawn green", drawn.getPixel(box.left + 1, box.top + 1) == Color.GREEN);
        // cameraManager is a private field of the screen, read by reflection.
        print("general card screen: torch tapped, torch on", ((CameraManager) ReflectionHelpers.getField(screen, "cameraManager")).isTorchOn()
            + "; requested orientation portrait: " + (screen.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        // Taps the matching spot 5 px inside the top-left corner; the resulting event is entry 8.
        container.getChildAt(1).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
            margin + 5, margin + 5, 0));
        print("general card screen: back icon tapped", await(8) + "; screen closed: " + screen.isFinishing());
    }

    /**
     * Takes the intent the SDK last asked host to start, loads its class by name and builds that
     * activity through setup with the same intent; fails with a NullPointerException if nothing
     * was started.
     */
    private static Activity launch(Activity host) throws ClassNotFoundException {
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Calls surfaceCreated on the screen directly with its preview's holder, since no real surface
     * is made; the cast fails if the screen is not a SurfaceHolder.Callback.
     */
    private static void surface(Activity screen, int surfaceId) {
        SurfaceView surfaceView = screen.findViewById(surfaceId);
        ((SurfaceHolder.Callback) screen).surfaceCreated(surfaceView.getHolder());
    }

    /**
     * Returns the count-th event, counting from 1; if the wait gives up first, get throws
     * IndexOutOfBoundsException.
     */
    private Object await(int count) {
        waitFor(() -> events.size() >= count);
        return events.get(count - 1);
    }

    /**
     * Runs up to 1000 rounds, each advancing the main looper 10 ms and sleeping 10 ms of real time
     * so worker threads can post; gives up silently after about 10 s.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting at once.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void print(String job, Object result) {
        System.out.println(job + ": " + result);
    }

    /**
     * Turns each VN capture outcome into one event string.
     */
    private final class VnCallback implements MLVnIcrCapture.Callback {
        @Override
        public void onSuccess(MLVnIcrCaptureResult result) {
            events.add("success: " + result.getName() + ", " + result.getIdNum());
        }

        @Override
        public void onFailure(int retCode, Bitmap bitmap) {
            events.add("failure " + retCode);
        }

        @Override
        public void onCanceled() {
            events.add("canceled");
        }
    }

    /**
     * Records each general card outcome as one event; onResult's return value decides whether
     * scanning continues.
     */
    private final class GcrCallback implements MLGcrCapture.Callback {
        /**
         * How many more results to answer with 0 before answering -1.
         */
        private int scansToKeep;

        GcrCallback(int scansToKeep) {
            this.scansToKeep = scansToKeep;
        }

        @Override
        public int onResult(MLGcrCaptureResult result, Object userField) {
            // Newlines become '|' so each event prints on one line; the post-processing result is
            // appended only when it is not null.
            events.add(userField + ": " + result.text.getStringValue().replace('\n', '|')
                + (result.postProcessResult == null ? "" : " -> " + result.postProcessResult));
            // Post-decrement: starting at 1, the first call sees 1 and returns 0, the second sees
            // 0 and returns -1; starting at 0, the first call returns -1.
            return scansToKeep-- > 0 ? 0 : -1;
        }

        @Override
        public void onFailure(int errorCode, Bitmap cardBitmap) {
            events.add("failure " + errorCode);
        }

        @Override
        public void onCanceled() {
            events.add("canceled");
        }

        @Override
        public void onDenied() {
            events.add("denied");
        }
    }
}
