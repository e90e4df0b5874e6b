package com.huawei.hms.mlkit.dsc.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the document-skew-correction module's creator.
 */
public interface IRemoteDscCreator extends IInterface {
    /**
     * Creates the module's delegate.
     */
    IInterface newRemoteDocumentSkewCorrectionDelegate() throws RemoteException;

    /**
     * Module side. The module is loaded into this process, so the binder is always local.
     */
    abstract class Stub extends Binder implements IRemoteDscCreator {
        /**
         * The token attached in the constructor. asInterface finds this stub only when the binder
         * carries the same token.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator";

        public Stub() {
            // After this, queryLocalInterface(DESCRIPTOR) on this binder returns this object.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the creator behind a binder; null for a null binder or another interface.
         */
        public static IRemoteDscCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // No proxy is built. A binder with another token, or one from another process, gives
            // null.
            return local instanceof IRemoteDscCreator ? (IRemoteDscCreator) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
