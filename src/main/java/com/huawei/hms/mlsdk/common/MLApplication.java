package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;

/**
 * The application that uses the SDK. An app initializes it once at its start; the analyzers read
 * its context and its key from here.
 */
@KeepOriginal
public class MLApplication {
    private static final String TAG = "MLApplication";

    private static final String KEY_PACKAGE_NAME = "packagename";

    private static MLApplication instance;

    private final Context appContext;

    private MLApplication(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Initializes the SDK for the application of the given context. A later call replaces the
     * earlier application.
     *
     * @param context Any context of the application.
     * @return The MLApplication object.
     */
    public static synchronized MLApplication initialize(Context context) {
        // Keeps the application context rather than the caller's, so this static instance never
        // holds an activity alive. A null context throws NullPointerException here, and the
        // earlier instance stays in place.
        SmartLog.i(TAG, "initialize|Enter!");
        instance = new MLApplication(context.getApplicationContext());
        return instance;
    }

    /**
     * Obtains the application given to initialize.
     *
     * @return The MLApplication object.
     * @throws IllegalStateException if initialize has not been called.
     */
    public static synchronized MLApplication getInstance() {
        // Both methods lock the class, so a reader sees the instance from the latest finished
        // initialize.
        if (instance == null) {
            throw new IllegalStateException("MLApplication is not initialized, call initialize first.");
        }
        return instance;
    }

    /**
     * Obtains the application context.
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * Obtains the key that tells this application apart: its package name.
     */
    public String getUniqueKey() {
        // Read from the context on each call. It is the same value that toBundle writes under
        // KEY_PACKAGE_NAME.
        return appContext.getPackageName();
    }

    /**
     * Builds a new bundle that describes this application to the engine modules.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PACKAGE_NAME, appContext.getPackageName());
        return bundle;
    }
}
