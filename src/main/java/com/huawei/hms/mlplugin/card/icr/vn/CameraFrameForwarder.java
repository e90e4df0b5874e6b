/*
 * Bridges the camera to the decode thread: each preview frame's raw bytes are posted as a decode
 * message to DecodeThread's handler, and getHandler waits until that handler exists.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.os.Message;

import com.huawei.hms.ml.camera.CameraManager;

public class CameraFrameForwarder implements CameraManager.FrameCallback {
    private DecodeThread decodeThread;

    public CameraFrameForwarder(DecodeThread decodeThread) {
        this.decodeThread = decodeThread;
    }

    @Override
    public void onFrame(byte[] data) {
        Message.obtain(
                decodeThread.getHandler(),
                R.id.mlkit_icr_decode,
                data
        ).sendToTarget();
    }
}
