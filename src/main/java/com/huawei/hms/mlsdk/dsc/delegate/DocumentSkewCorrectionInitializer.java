/*
 * Keeps one shared initializer, created on the first getInstance call, that fills in the hooks of
 * its dynamic-loading base class: the module name, the creator class name, a minimum version value
 * and how a received binder becomes the remote delegate.
 */
package com.huawei.hms.mlsdk.dsc.delegate;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * this class is used to init remote dsc class.
 * Provide an interface for generating DscDelegate objects.
 */
public class DocumentSkewCorrectionInitializer extends AbstractInitializer {
    private DocumentSkewCorrectionInitializer() {
    }

    public static DocumentSkewCorrectionInitializer getInstance() {
        // The nested holder class is initialized on first access, and the JVM runs that class
        // initialization once even under concurrent calls.
        return Holder.INSTANCE;
    }

    /**
     * Throw the exception back to the caller.
     */
    @Override
    public IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
        // Any exception from the binder conversion or the remote creation call goes to the caller
        // unchanged.
        return IRemoteDscCreator.Stub.asInterface(iBinder).newRemoteDocumentSkewCorrectionDelegate();
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.dsc.DocumentSkewCorrectionCreator";
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_dsc";
    }

    @Override
    public void release() {
    }

    private static final class Holder {
        private static final DocumentSkewCorrectionInitializer INSTANCE = new DocumentSkewCorrectionInitializer();
    }
}
