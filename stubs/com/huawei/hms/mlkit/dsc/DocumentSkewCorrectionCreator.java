package com.huawei.hms.mlkit.dsc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator;

/**
 * Stand-in for the document-skew-correction engine module (stubs/): the creator class that
 * DocumentSkewCorrectionInitializer loads by name. Its delegate does no correction.
 */
public class DocumentSkewCorrectionCreator extends IRemoteDscCreator.Stub {
    /**
     * Creates a new delegate of the module.
     */
    @Override
    public IInterface newRemoteDocumentSkewCorrectionDelegate() {
        return new Delegate();
    }

    /**
     * The module's delegate: a local binder with no calls.
     */
    public static final class Delegate extends Binder implements IInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
