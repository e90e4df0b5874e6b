/*
 * Runs on the decode thread and turns each camera frame into an ID card result. A decode message's
 * raw frame is converted to a bitmap, rotated, cropped to the viewfinder area and analyzed
 * asynchronously. The analyzer's callbacks feed processCard, which adjusts exposure, filters
 * through the recent-card list and replies to the result handler. A quit message stops the
 * handler, releases the analyzer and ends the thread's loop.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hms.ml.common.utils.NV21ToBitmapConverter1;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

import unnamed.OnFailureListener;
import unnamed.OnSuccessListener;

public class DecodeHandler extends Handler {
    private final Handler resultHandler;
    private NV21ToBitmapConverter1 converter;
    private MLIcrAnalyzer analyzer;
    /**
     * Cleared on quit; from then on every message is ignored.
     */
    private boolean running;
    /**
     * The last cropped frame, used as the image in failure results and as a fallback card image.
     */
    private Bitmap bitmap;
    private CameraSettings cameraSettings;
    private MLVnIcrCapture capture;
    private BoundedLinkedList<String> recentCards;

    /**
     * Milliseconds from submitting the last frame to its success callback; isDuplicateCard reads
     * it.
     */
    private long analyseTime;

    public DecodeHandler(Context context, Handler handler, CameraSettings cameraSettings) {
        running = true;
        // Holds the toString() of up to 8 distinct successful results, read by isDuplicateCard.
        recentCards = new BoundedLinkedList<>(8);
        this.context = context;
        resultHandler = handler;
        this.cameraSettings = cameraSettings;
        capture = MLVnIcrCapture.getInstance();
        converter = new NV21ToBitmapConverter1(context);
        // The side is read from the MLVnIcrCapture singleton once, so it stays fixed for this
        // handler's life.
        String sideType = capture.isFront() ? "FRONT" : "BACK";
        MLIcrAnalyzerSetting settings = new MLIcrAnalyzerSetting.Factory().setSideType(sideType).setCountryCode("VN").create();
        analyzer = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer(settings);
    }

    private void sendDecodeFailed() {
        if (resultHandler != null) {
            Message.obtain(resultHandler, R.id.mlkit_icr_decode_failed).sendToTarget();
        }
    }

    /**
     * Reports a recognition failure carrying only the last cropped frame, which CaptureHandler
     * passes to the activity instead of requesting another frame.
     */
    private void sendRecFailed() {
        MLVnIcrCaptureResult.Builder builder = new MLVnIcrCaptureResult.Builder();
        MLVnIcrCaptureResult result = builder
                .setBitmap(bitmap)
                .build();

        if (resultHandler != null) {
            Message.obtain(resultHandler, R.id.mlkit_icr_rec_failed, result).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }

        int what = msg.what;

        if (what == R.id.mlkit_icr_decode) {
            decodeFrame((byte[]) msg.obj);
        } else if (what == R.id.mlkit_icr_quit) {
            // running is cleared first so decode messages still queued are dropped; then the
            // analyzer is stopped and the looper quit, which lets DecodeThread.run return.
            running = false;
            releaseAnalyzer();
            Looper.myLooper().quit();
        }
    }

    /**
     * Shift between the preview view and the screen, used only for right-to-left layouts.
     * Left-to-right layouts or an unknown preview size give {0, 0}, while a 1200x1920 preview view
     * on a 1080x1920 screen gives {120, 0}.
     */
    private int[] getPreviewOffset() {
        int[] offsets = new int[2];

        if(isLayoutLtr(context)) return offsets;
        Point point = CaptureActivity.getPreviewViewSize();

        if(point == null) return offsets;

        Point screenSize = ScreenUtils.getScreenSize(context);
        offsets[0] = point.x - screenSize.x;
        offsets[1] = point.y - screenSize.y;

        return offsets;

    }

    /**
     * Any null bitmap ends with a decode failed message, which CaptureHandler answers by
     * requesting the next preview frame.
     */
    private void decodeFrame(byte[] data) {
        Point cameraSize = cameraSettings.getPreviewSize();
        SmartLog.i("MLVNICR_Plugin_DecodeHandler", "decode width " + cameraSize.x + " height " + cameraSize.y);
        int width = cameraSize.x;
        int height = cameraSize.y;

        bitmap = converter.convert(data, cameraSize.x, cameraSize.y, width, height, 0);
        if (bitmap == null) {
            sendDecodeFailed();
            return;
        }
        Rect rect = expandRect(cameraSettings.getFramingRect(), cameraSize.x, cameraSize.y);
        bitmap = cropBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), rect);
        if (bitmap == null) {
            sendDecodeFailed();
            return;
        }
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        frame.setRecMode(1);
        submitFrame(frame);
    }

    private Rect expandRect(Rect rect, int w, int h) {
        // Each side grows by 15 dp but by no more than rect.left, so the left edge never goes
        // below 0. With 15 dp at 45 px and rect.left 30, every side grows by 30.
        int exWidth = ScreenUtils.dpToPx(context, 15.0f);
        int scope = rect.left < exWidth ? rect.left : exWidth;
        int l = rect.left - scope;
        int t = rect.top - scope;
        int r = rect.right + scope;
        int b = rect.bottom + scope;
        return new Rect(l, t, r, b);
    }

    /**
     * Rotates the frame by the camera orientation, then maps the rectangle from preview-view
     * pixels to rotated-bitmap pixels, adding the right-to-left offset to the left edge.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int w, int h, Rect rect) {
        int cropWidth = rect.right - rect.left;
        int cropHeight = rect.bottom - rect.top;

        Point point = CaptureActivity.getPreviewViewSize();
        int orientation = cameraSettings.getCameraOrientation();
        int[] offset = getPreviewOffset();

        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Multiplying before dividing keeps integer precision: with a 720-wide rotated bitmap and
        // a 1080-wide preview view, left 100 and width 800 map to 66 and 533.
        int l = (rect.left + offset[0]) * rotatedBitmap.getWidth() / point.x;
        int t = rect.top * rotatedBitmap.getHeight() / point.y;
        int wi = cropWidth * rotatedBitmap.getWidth() / point.x;
        int hi = cropHeight * rotatedBitmap.getHeight() / point.y;

        // A crop reaching past the right or bottom edge returns null, which decodeFrame reports as
        // a decode failure.
        if (l + wi > rotatedBitmap.getWidth() || t + hi > rotatedBitmap.getHeight()) {
            return null;
        }

        return Bitmap.createBitmap(rotatedBitmap, l, t, wi, hi);
    }

    private Context context;

    private boolean isLayoutLtr(Context context){
        Activity activity = (Activity)context;
        int result = activity.getWindow().getDecorView().getLayoutDirection();

        return result == View.LAYOUT_DIRECTION_LTR;
    }

    private void processCard(MLIdCard idCard){
        SmartLog.i("MLVNICR_Plugin_DecodeHandler", "Analyzer return  isFront: "+capture.isFront()+" retCode: "+idCard.getRetCode()
                +" getSideType: "+idCard.getSideType());

        // Exposure is nudged on every result with these codes, whether or not a card is reported:
        // -5 lowers it one step and -6 raises it one step.
        if(idCard.getRetCode()== -5) {
            cameraSettings.adjustExposure(false);
        }else if(idCard.getRetCode()== -6) {
            cameraSettings.adjustExposure(true);
        }
        // Only a zero return code for which isDuplicateCard returns true can yield a result; every
        // other path asks for another frame.
        if(idCard.getRetCode() == 0 && isDuplicateCard(idCard)){
            MLVnIcrCaptureResult result;
            MLVnIcrCaptureResult.Builder builder = new MLVnIcrCaptureResult.Builder()
                    .setName(idCard.getName())
                    .setSex(idCard.getSex())
                    .setBirthday(idCard.getBirthday())
                    .setIdNum(idCard.getIdNum())
                    .setSideType(idCard.getSideType());

            // The analyzer's own card image is preferred; the cropped frame is the fallback.
            if(idCard.getCardBitmap() != null){
                builder.setBitmap(idCard.getCardBitmap());
            }else{
                builder.setBitmap(bitmap);
            }

            result = builder.build();

            // On the front side any one non-empty field is enough here, unlike StaticImageProcessor,
            // which requires all four. The back side needs none, as there.
            if(!capture.isFront() || (result.getIdNum() != null && !TextUtils.isEmpty(result.getIdNum()))
                    || (result.getBirthday() != null && !TextUtils.isEmpty(result.getBirthday()))
                    || (result.getName() != null && !TextUtils.isEmpty(result.getName()))
                    || (result.getSex() != null && !TextUtils.isEmpty(result.getSex()))){
                // Unlike a decode failure, this reply makes CaptureHandler request no further
                // frame.
                Message.obtain(resultHandler, R.id.mlkit_icr_decode_succeeded, result).sendToTarget();
            }else{
                sendDecodeFailed();
            }

        } else {
            sendDecodeFailed();
        }
    }

    /**
     * Returns true, letting processCard report, when the last analysis took over 2000 ms, when 8
     * results are already stored, or when the same toString() was stored before. Otherwise it
     * stores the string and returns false. A quick first sighting is therefore held back until a
     * later frame repeats it, and once 8 are stored nothing more is added.
     */
    private boolean isDuplicateCard(MLIdCard result){
        if (analyseTime > 2000) {
            return true;
        } else if (recentCards.isFull()) {
            return true;
        } else if (recentCards.contains(result.toString())) {
            return true;
        } else {
            recentCards.offer(result.toString());
        }
        return false;
    }

    private void analyzeFrame(final MLFrame frame) {
        final long startTime = System.currentTimeMillis();
        analyzer.asyncAnalyseFrame(frame).addOnSuccessListener(new OnSuccessListener<MLIdCard>() {
            @Override
            public void onSuccess(MLIdCard idCard) {
                analyseTime = System.currentTimeMillis() - startTime;
                SmartLog.d("MLVNICR_Plugin_DecodeHandler", "localAnalyzer detect Time: " + analyseTime);

                processCard(idCard);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // An analyzer failure goes out as recognition failed rather than decode failed, so
                // the activity is notified instead of the camera being asked for another frame.
                triggerDecodeFailed(DecodeHandler.this);
            }
        });
    }

    // release some heavy resources
    private void releaseAnalyzer() {
        try {
            analyzer.stop();
        } catch (IOException e) {
            SmartLog.e("MLVNICR_Plugin_DecodeHandler", "Exception thrown while trying to close icr detector!", e);
        }
        bitmap = null;

    }

    /**
     * Static accessors that let outside code read analyseTime, run processCard or send a
     * recognition failure; setAnalyseTime returns the value it stores.
     */
    public static long getAnalyseTime(DecodeHandler handler) {
        return handler.analyseTime;
    }

    public static void onCardRecognized(DecodeHandler handler, MLIdCard idCard) {
        handler.processCard(idCard);
    }

    public static void triggerDecodeFailed(DecodeHandler handler) {
        handler.sendRecFailed();
    }

    public static long setAnalyseTime(DecodeHandler handler, long l) {
        handler.analyseTime = l;

        return l;
    }

    private void submitFrame(MLFrame frame) {
        analyzeFrame(frame);

    }
}
