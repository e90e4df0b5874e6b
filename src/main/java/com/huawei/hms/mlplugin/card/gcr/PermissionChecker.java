package com.huawei.hms.mlplugin.card.gcr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks the permission that the capture screen needs.
 *
 */
public final class PermissionChecker {
    /**
     * Only static checks, so no instances.
     */
    private PermissionChecker() {
    }

    /**
     * Checks whether the app may use the camera.
     */
    public static PermissionState checkCameraPermission(Context context) {
        // This passes if either this process or the calling IPC process holds CAMERA.
        return context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ? PermissionState.GRANTED : PermissionState.DENIED;
    }

    /**
     * State of a permission
     */
    public enum PermissionState {
        GRANTED,
        DENIED;

        public boolean isGranted() {
            return this == GRANTED;
        }
    }
}
