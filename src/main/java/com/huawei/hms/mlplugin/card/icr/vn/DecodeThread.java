/*
 * Hosts the DecodeHandler on its own Looper thread. run builds the handler and loops until the
 * handler quits the looper, while getHandler lets other threads wait on a one-count latch until
 * the handler exists.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    private final Handler resultHandler;
    private Handler handler;
    private final CountDownLatch handlerReady;
    private CameraSettings cameraSettings;
    private final Context context;

    public DecodeThread(Context context, Handler handler) {
        resultHandler = handler;
        this.context = context;
        handlerReady = new CountDownLatch(1);
    }

    public void setCameraSettings(CameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
    }

    // runs when the thread is started
    @Override
    public void run() {
        // prepare must come before the handler is created, so the DecodeHandler binds to this
        // thread's looper.
        Looper.prepare();
        handler = new DecodeHandler(context, resultHandler, cameraSettings);
        handlerReady.countDown();
        Looper.loop();
    }

    public Handler getHandler() {
        try {
            // Blocks until run has counted down, so a call made before start() waits indefinitely;
            // if interrupted first, null is returned.
            handlerReady.await();
        } catch (InterruptedException e) {
            SmartLog.e("MLVNICR_Plugin_DecodeThread", "failed to get handler:" + e.getMessage());
        }
        return handler;
    }
}
