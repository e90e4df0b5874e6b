package com.huawei.hms.mlsdk.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.utils.SmartLog;

/**
 * Loads an engine module by the class name of its creator and keeps the delegate that the
 * creator's binder gives.
 */
public abstract class AbstractInitializer {
    private static final String TAG = "AbstractInitializer";

    /**
     * Set only by a successful load. It stays null after a failure, so the next call tries to load
     * again.
     */
    private IInterface dynamicDelegate;

    /**
     * Turns the creator's binder into the module's delegate.
     */
    public abstract IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception;

    /**
     * Gets the class name of the module's creator.
     */
    public abstract String getCreatorClass();

    /**
     * Gets the lowest module version that this SDK works with.
     */
    public abstract int getMinApkVersion();

    /**
     * Gets the name of the module.
     */
    public abstract String getModuleName();

    /**
     * Releases what the module holds.
     */
    public abstract void release();

    /**
     * Loads the module on the first call and gives its delegate; null when the module cannot be
     * loaded.
     */
    public IInterface getDynamicDelegate() {
        // There is no lock here. FrDelegate overrides this method as synchronized.
        if (dynamicDelegate != null) {
            return dynamicDelegate;
        }
        try {
            // The creator class needs a no-argument constructor and must be an IBinder. Otherwise
            // the exception is logged and null is given, as with any exception from the bridge.
            IBinder creator = (IBinder) Class.forName(getCreatorClass()).getDeclaredConstructor().newInstance();
            dynamicDelegate = generateDynamicDelegateBridge(creator);
        } catch (Exception e) {
            SmartLog.e(TAG, "getDynamicDelegate|module " + getModuleName() + " cannot be loaded", e);
        }
        return dynamicDelegate;
    }
}
