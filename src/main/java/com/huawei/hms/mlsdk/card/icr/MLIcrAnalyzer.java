/*
 * Sends frames to a dynamically loaded VN ID card engine and wraps its answers as MLIdCard values.
 * The constructor fixes the country, the side and the app bundle in the options that go with every
 * call. The engine delegate is loaded and initialised on the first analysis and kept until stop
 * destroys it. Any analysis after that loads it again. IcrInitializer does the loading and names
 * the module and the creator class.
 */
package com.huawei.hms.mlsdk.card.icr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.card.icr.IRemoteIcrCreator;
import com.huawei.hms.ml.common.card.icr.IRemoteIcrDecoderDelegate;
import com.huawei.hms.ml.common.card.icr.IcrDetectorFrameParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

import java.io.IOException;

import unnamed.Task;
import unnamed.Tasks;

/**
 * Reads ID cards through the ID card engine module.
 */
@KeepOriginal
public class MLIcrAnalyzer {
    private static final String TAG = "MLIcrAnalyzer";

    private final MLApplication app;

    private final IcrDetectorOptionsParcel options = new IcrDetectorOptionsParcel();

    /**
     * Null until the first analysis and again after stop; it is only touched under this object's
     * lock.
     */
    private IRemoteIcrDecoderDelegate decoder;

    public MLIcrAnalyzer(MLApplication app, MLIcrAnalyzerSetting setting) {
        this.app = app;
        options.countryCode = setting.getCountryCode();
        options.sideType = setting.getSideType();
        options.bundle = app.toBundle();
    }

    /**
     * Reads the card in a frame on a background thread. The frame's recognition mode is the
     * engine's frame format.
     *
     * @return The task that gives the card; it fails when the engine gives no answer or throws.
     */
    public Task<MLIdCard> asyncAnalyseFrame(MLFrame frame) {
        // The bitmap and the mode are read on the caller's thread; only the engine call runs in
        // the background.
        final IcrDetectorFrameParcel frameParcel = new IcrDetectorFrameParcel();
        frameParcel.bitmap = frame.readBitmap();
        frameParcel.format = frame.getRecMode();
        return Tasks.callInBackground(() -> {
            // A new bundle is built for each call, while options keeps the bundle taken at
            // construction.
            IcrDetectorParcel parcel = getDecoder().detect(app.toBundle(), frameParcel, options);
            if (parcel == null) {
                SmartLog.e(TAG, "asyncAnalyseFrame|no result");
                // Throwing here fails the task, and so does any exception from getDecoder or
                // detect.
                throw new IOException("The ID card engine gave no result.");
            }
            return new MLIdCard(parcel);
        });
    }

    /**
     * Releases the engine.
     *
     * @throws IOException if the engine cannot be released.
     */
    public synchronized void stop() throws IOException {
        if (decoder == null) {
            return;
        }
        try {
            decoder.destroy();
        } catch (RemoteException e) {
            throw new IOException("The ID card engine cannot be released.", e);
        }
        // Cleared only after destroy succeeds; if destroy throws, the delegate is kept.
        decoder = null;
    }

    /**
     * Synchronized with stop, so concurrent tasks share one delegate and never see a half-set one,
     * because the field is assigned only after initial returns.
     */
    private synchronized IRemoteIcrDecoderDelegate getDecoder() throws IOException, RemoteException {
        if (decoder == null) {
            IRemoteIcrDecoderDelegate delegate = (IRemoteIcrDecoderDelegate) new IcrInitializer().getDynamicDelegate();
            if (delegate == null) {
                throw new IOException("The ID card engine cannot be loaded.");
            }
            delegate.initial(ObjectWrapper.wrap(app.getAppContext()), options);
            decoder = delegate;
        }
        return decoder;
    }

    /**
     * Loads the VN ID card engine module.
     */
    private static final class IcrInitializer extends AbstractInitializer {
        @Override
        public IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
            // Turns the module's binder into its creator and asks it for a new decoder delegate.
            return IRemoteIcrCreator.Stub.asInterface(iBinder).newRemoteIcrDecoderDelegate();
        }

        @Override
        public String getCreatorClass() {
            return "com.huawei.hms.mlkit.icr.vn.Creator";
        }

        @Override
        public int getMinApkVersion() {
            return 10000300;
        }

        @Override
        public String getModuleName() {
            return "huawei_module_mlkit_icr_vn";
        }

        @Override
        public void release() {
        }
    }
}
