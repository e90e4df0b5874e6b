package com.huawei.hms.ml.common.card.icr;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * Binder interface of the ID card engine module's decoder.
 */
public interface IRemoteIcrDecoderDelegate extends IInterface {
    /**
     * Initializes the engine with the wrapped context.
     */
    int initial(IObjectWrapper context, IcrDetectorOptionsParcel options) throws RemoteException;

    /**
     * Reads the card in a frame.
     */
    IcrDetectorParcel detect(Bundle bundle, IcrDetectorFrameParcel frame, IcrDetectorOptionsParcel options)
        throws RemoteException;

    /**
     * Releases the engine.
     */
    int destroy() throws RemoteException;

    /**
     * Module side. The module is loaded into this process, so the binder is always local.
     */
    abstract class Stub extends Binder implements IRemoteIcrDecoderDelegate {
        /**
         * The token attached in the constructor. asInterface finds this stub only when the binder
         * carries the same token.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.ml.common.card.icr.IRemoteIcrDecoderDelegate";

        public Stub() {
            // After this, queryLocalInterface(DESCRIPTOR) on this binder returns this object.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the decoder behind a binder; null for a null binder or another interface.
         */
        public static IRemoteIcrDecoderDelegate asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // No proxy is built. A binder with another token, or one from another process, gives
            // null.
            return local instanceof IRemoteIcrDecoderDelegate ? (IRemoteIcrDecoderDelegate) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
