package com.huawei.hms.mlsdk.fr.delegate;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.fr.common.FrFrameParcel;
import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Loads the table engine module and calls it through IRemoteFrDelegate.
 */
public class FrDelegate extends AbstractInitializer {
    private static final String TAG = "FR_SDK_FrDelegate";

    /**
     * Guarded by this object's lock, as in initialize.
     */
    private Context context;

    private FrDelegate() {
    }

    /**
     * Gets the single instance.
     */
    public static FrDelegate getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Keeps the application context that the engine is initialized with.
     */
    public synchronized void attachContext(Context context) {
        this.context = context;
    }

    /**
     * Drops the context when it is the attached one.
     */
    public synchronized void detachContext(Context context) {
        // Compared by identity, so detaching a context that has since been replaced leaves the
        // newer one attached.
        if (this.context == context) {
            this.context = null;
        }
    }

    /**
     * Initializes the engine with the attached context.
     *
     * @return The engine's result; -1 when there is no engine or the call fails.
     */
    public synchronized int initialize(FrOptionsParcel options) {
        // Runs under the same lock as attachContext and detachContext, so the context wrapped
        // below is the latest one attached.
        IRemoteFrDelegate delegate = (IRemoteFrDelegate) getDynamicDelegate();
        if (delegate == null) {
            SmartLog.e(TAG, "initialize|no table engine");
            return -1;
        }
        try {
            return delegate.initialize(ObjectWrapper.wrap(context), options);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "initialize|failed", e);
            return -1;
        }
    }

    /**
     * Recognizes the table in a frame.
     *
     * @return The engine's answer; null when there is no engine or the call fails.
     */
    public FrParcel recognize(Context context, FrFrameParcel frame, FrOptionsParcel options) {
        // This method is not synchronized, but the delegate is still fetched under the lock of
        // getDynamicDelegate.
        IRemoteFrDelegate delegate = (IRemoteFrDelegate) getDynamicDelegate();
        if (delegate == null) {
            SmartLog.e(TAG, "recognize|no table engine");
            return null;
        }
        try {
            return delegate.detect(frame, options);
        } catch (RemoteException e) {
            SmartLog.e(TAG, "recognize|failed", e);
            return null;
        }
    }

    @Override
    public IInterface generateDynamicDelegateBridge(IBinder iBinder) {
        return IRemoteFrDelegate.Stub.asInterface(iBinder);
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.fr.RemoteFrDelegate";
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        // The lock keeps two threads from loading the module at once and both assigning the
        // delegate.
        return super.getDynamicDelegate();
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_fr";
    }

    @Override
    public void release() {
    }

    private static final class Holder {
        /**
         * Built on the first getInstance, when the JVM initializes Holder. Class initialization
         * makes this thread-safe without a lock.
         */
        private static final FrDelegate INSTANCE = new FrDelegate();
    }
}
