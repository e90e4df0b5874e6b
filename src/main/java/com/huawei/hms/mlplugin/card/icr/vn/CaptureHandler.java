/*
 * Runs on the UI side and owns one capture session. startCapture starts a DecodeThread, routes
 * camera frames to it and starts the preview, and handleMessage turns the decode thread's replies
 * into activity callbacks or a request for the next frame. The Context must be a CaptureActivity,
 * since both startCapture and handleMessage cast it.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;

import java.lang.ref.WeakReference;

public class CaptureHandler extends Handler {
    private final CameraManager cameraManager;
    private final WeakReference<Context> contextRef;
    private DecodeThread decodeThread;
    private CameraSettings cameraSettings;

    public CaptureHandler(
            Context context,
            CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        contextRef = new WeakReference<>(context);
        cameraSettings = new CameraSettings(context, this.cameraManager);
    }

    public void startCapture(){
        Activity activity = (Activity) contextRef.get();
        decodeThread = new DecodeThread(activity, this);
        // Settings must be set before start(), because run() hands them to the DecodeHandler it
        // creates.
        decodeThread.setCameraSettings(cameraSettings);
        decodeThread.start();
        cameraManager.setFrameCallback(new CameraFrameForwarder(decodeThread));
        restartPreview();

    }

    public void stopCapture() {
        cameraManager.stopPreview();
        // The quit message makes the decode thread stop its analyzer and end its loop; the join
        // waits at most 500 ms for that.
        Message.obtain(decodeThread.getHandler(), R.id.mlkit_icr_quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            SmartLog.e("MLVNICR_Plugin_CaptureActivityHandler", "failed to decode message:" + e.getMessage());
        }
        // Drops result messages still queued, so no activity callback fires after stopping.
        removeMessages(R.id.mlkit_icr_decode_succeeded);
        removeMessages(R.id.mlkit_icr_decode_failed);
        removeMessages(R.id.mlkit_icr_rec_failed);
    }

    public void restartPreview() {
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame();
        requestAutoFocus();
    }


    @Override
    public void handleMessage(Message msg) {
        int id = msg.what;
        CaptureActivity activity = (CaptureActivity) contextRef.get();
        if (id == R.id.mlkit_icr_decode_succeeded) {
            activity.onRecognitionSucceeded((MLVnIcrCaptureResult)msg.obj);
        } else if (id== R.id.mlkit_icr_decode_failed) {
            // A failed frame only asks the camera for one more preview frame. This is what keeps
            // scanning going, since the success and recognition-failed branches request none.
            cameraManager.requestPreviewFrame();
        } else if (id == R.id.mlkit_icr_rec_failed) {
            activity.onRecognitionFailed((MLVnIcrCaptureResult)msg.obj);
        }
    }


    public void requestAutoFocus() {
        cameraManager.requestFocus(1000);
    }

}
