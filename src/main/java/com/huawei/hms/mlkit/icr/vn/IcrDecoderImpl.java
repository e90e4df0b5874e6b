/*
 * Service-side delegate for card recognition: initial unwraps the caller's Context, builds an NV21
 * converter, starts the analytics timer and initializes the shared IcrCardDecoder; detect
 * validates a frame, produces a bitmap and hands it to that decoder; destroy reports analytics and
 * releases the decoder. A frame carrying a bitmap is decoded directly, with format 1 treated as
 * preview; otherwise its NV21 bytes are converted with rotation, cropped to the frame rect and
 * decoded as preview. Each detect opens an analytics record and closes it after decoding, using
 * fields shared across calls, and initial must run first for the converter and context to exist.
 */
package com.huawei.hms.mlkit.icr.vn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.card.icr.IRemoteIcrDecoderDelegate;
import com.huawei.hms.ml.common.card.icr.IcrDetectorFrameParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.NV21ToBitmapConverter1;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;

@KeepOriginal
public class IcrDecoderImpl extends IRemoteIcrDecoderDelegate.Stub {
    private static final String TAG = "MLVNICR_APK_IcrDecoderImpl";

    private Context context = null;
    private NV21ToBitmapConverter1 converter;
    private HianalyticsLogProvider instance = null;
    private HianalyticsLog haLog = null;

    /**
     * Replaces the shared provider and log fields on every call and needs non-null options; the
     * API name embeds countryCode, e.g. "VN" gives "MLKitVNICR".
     */
    private void haStart(Context context, Bundle bundle, IcrDetectorOptionsParcel options) {
        this.instance = HianalyticsLogProvider.getInstance();
        this.haLog = this.instance.logBegin(context, bundle)
                .setModuleName("MLKitVNICR")
                .setApiName("MLKit" + options.countryCode + "ICR")
                .setApkVersion("3.5.0.300");
    }

    public int destroy() throws RemoteException {
        // Reports the timer started by initTimer in initial before releasing the decoder.
        HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitVNICR");
        return IcrCardDecoder.getInstance().destroy();
    }

    public IcrDetectorParcel detect(Bundle bundle, IcrDetectorFrameParcel frame, IcrDetectorOptionsParcel options) throws RemoteException {
        // Missing arguments reach the caller as RemoteException.
        if (bundle == null)
            throw new RemoteException("Argument:bundle must be mandatory");
        if (frame == null)
            throw new RemoteException("Argument:frame must be mandatory");
        long startTime = System.currentTimeMillis();
        IcrDetectorParcel result = null;
        haStart(this.context, bundle, options);
        if (frame.bitmap != null) {
            // Only format 1 sets the preview flag; any other format decodes as non-preview.
            if (frame.format == 1) {
                result = IcrCardDecoder.getInstance().detect(frame.bitmap, options, true);
            } else {
                result = IcrCardDecoder.getInstance().detect(frame.bitmap, options, false);
            }
        } else if (this.converter != null) {
            final byte[] bytes = frame.bytes;
            final int width = frame.width;
            final int height = frame.height;
            // NV21 needs width*height luma bytes plus half that again for chroma, so 640x480 needs
            // 460800 bytes; long arithmetic keeps large dimensions from overflowing int.
            if (bytes == null || width <= 0 || height <= 0 || (long) bytes.length < (long) width * height * 3L / 2L)
                throw new RemoteException("Argument:frame is invalid");
            // Stride is passed equal to width, so rows are taken as tightly packed; the rotation
            // code is mapped to degrees first.
            Bitmap frameBitmap = this.converter.convert(bytes, width, height, width, height, convertRotation(frame.rotation));
            if (frameBitmap == null)
                throw new RemoteException("Argument:frame is invalid");
            final Rect rect = frame.rect;
            // The rect is checked against the converted bitmap's size, not the raw frame's width
            // and height.
            if (!isRectInside(rect, frameBitmap.getWidth(), frameBitmap.getHeight()))
                throw new RemoteException("Argument:frame rect is invalid");
            final int left = rect.left;
            final int top = rect.top;
            // Right and bottom are exclusive, so the crop size is right - left by bottom - top.
            Bitmap bitmap = Bitmap.createBitmap(frameBitmap, left, top, rect.right - left, rect.bottom - top);
            result = IcrCardDecoder.getInstance().detect(bitmap, options, true);
        } else {
            SmartLog.e(TAG, "NV21ToBitmapConverter1 is null");
        }
        Log.d("ICR_VN_detecttime:", "" + (System.currentTimeMillis() - startTime));
        // Closes the analytics record opened by haStart at the top of this call.
        this.instance.logEnd(this.haLog);
        return result;
    }

    public int initial(IObjectWrapper contextWrapper, IcrDetectorOptionsParcel options) throws RemoteException {
        long startTime = System.currentTimeMillis();
        HianalyticsLogProvider.getInstance().initTimer("MLKitVNICR");
        this.context = (Context) ObjectWrapper.unwrap(contextWrapper);
        this.converter = new NV21ToBitmapConverter1(this.context);
        Bundle optionsBundle = options.bundle;
        // The analytics record is started only when the options carry a bundle.
        if (optionsBundle != null)
            haStart(this.context, optionsBundle, options);
        Log.d("ICR_initialtime:", "" + (System.currentTimeMillis() - startTime));
        // The logged time covers setup only; the decoder's initialize result is returned as is.
        return IcrCardDecoder.getInstance().initialize(this.context);
    }

    private static boolean isRectInside(Rect rect, int width, int height) {
        // Rejects zero-size or inverted rects; right and bottom may equal width and height because
        // they are exclusive.
        return rect != null && rect.left >= 0 && rect.top >= 0
                && rect.right > rect.left && rect.bottom > rect.top
                && rect.right <= width && rect.bottom <= height;
    }

    private static int convertRotation(int rotation) {
        // Codes 0 to 3 are quarter turns mapped to degrees, e.g. 2 gives 180; any other value is
        // returned unchanged, so 90 stays 90.
        switch (rotation) {
            default:
                break;
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
                break;

        }
        return rotation;
    }

    public static IcrDecoderImpl getInstance() {
        return IcrDecoderImpl.DecoderHolder.getInstance();
    }

    public static final class DecoderHolder {
        /**
         * Created eagerly on class load and shared with Creator.
         */
        private static final IcrDecoderImpl instance = new IcrDecoderImpl();

        public static IcrDecoderImpl getInstance() {
            return instance;
        }
    }
}
