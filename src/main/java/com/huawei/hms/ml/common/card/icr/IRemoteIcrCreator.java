package com.huawei.hms.ml.common.card.icr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the ID card engine module's creator.
 */
public interface IRemoteIcrCreator extends IInterface {
    /**
     * Gives the module's decoder delegate.
     */
    IRemoteIcrDecoderDelegate newRemoteIcrDecoderDelegate() throws RemoteException;

    /**
     * Module side. The module is loaded into this process, so the binder is always local.
     */
    abstract class Stub extends Binder implements IRemoteIcrCreator {
        /**
         * The token attached in the constructor. asInterface finds this stub only when the binder
         * carries the same token.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator";

        public Stub() {
            // After this, queryLocalInterface(DESCRIPTOR) on this binder returns this object.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the creator behind a binder; null for a null binder or another interface.
         */
        public static IRemoteIcrCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // No proxy is built. A binder with another token, or one from another process, gives
            // null.
            return local instanceof IRemoteIcrCreator ? (IRemoteIcrCreator) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
