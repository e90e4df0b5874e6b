/*
 * Service-side creator that hands every caller the single process-wide IcrDecoderImpl instance
 * rather than building a new delegate.
 */
package com.huawei.hms.mlkit.icr.vn;

import android.os.RemoteException;

import com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator;
import com.huawei.hms.ml.common.card.icr.IRemoteIcrDecoderDelegate;

public class Creator extends IRemoteIcrCreator.Stub {
    public IRemoteIcrDecoderDelegate newRemoteIcrDecoderDelegate() throws RemoteException {
        return IcrDecoderImpl.getInstance();
    }
}
