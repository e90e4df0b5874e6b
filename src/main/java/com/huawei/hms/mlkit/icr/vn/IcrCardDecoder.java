/*
 * Process-wide singleton that gives a NativeDecoder a lifecycle: initialize creates and
 * initializes it once, detect decodes a bitmap only while initialized, and destroy releases it so
 * a later initialize builds a fresh decoder. All three public calls are synchronized on the
 * instance, so a decode never overlaps init or release. detect turns the decoder's seven-string
 * result into an IcrDetectorParcel; any other shape yields an empty parcel.
 */
package com.huawei.hms.mlkit.icr.vn;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.icr.vn.impl.DecodeResult;
import com.huawei.hms.mlkit.icr.vn.impl.NativeDecoder;

public class IcrCardDecoder {
	private boolean initialized = false;
	private NativeDecoder decoder;

	private IcrCardDecoder() {
	}

	public synchronized int initialize(Context context) throws RemoteException {
		// Repeat calls return 0 without creating another decoder.
		if (this.initialized)
			return 0;
		this.decoder = new NativeDecoder();
		this.decoder.init(context);
		this.initialized = true;
		return 0;
	}

	public synchronized int destroy() throws RemoteException {
		int result = 0;
		if (this.initialized) {
			// The flag is cleared before release, so even a failed release leaves the object
			// uninitialized and reports -1.
			this.initialized = false;
			if (!this.decoder.release())
				result = -1;
		}
		return result;

	}

	public synchronized IcrDetectorParcel detect(Bitmap bitmap,
			IcrDetectorOptionsParcel options,
			boolean isPreview) {
		// Before initialize or after destroy, no parcel is produced at all.
		if (!this.initialized)
			return null;
		DecodeResult decodeResult = this.decoder.decode(bitmap,
				options, isPreview);
		return buildResult(decodeResult, options);
	}

	private void fillResult(IcrDetectorParcel parcel,
			DecodeResult decodeResult,
			IcrDetectorOptionsParcel options) {
		// Positions are fixed: 0 to 5 are the text fields and 6 is the return code as a decimal
		// string, e.g. "0" gives retCode 0.
		String[] values = decodeResult.values;
		parcel.name = values[0];
		parcel.sex = values[1];
		parcel.nation = values[2];
		parcel.birthday = values[3];
		parcel.address = values[4];
		parcel.idNum = values[5];
		try {
			parcel.retCode = Integer.parseInt(values[6]);
		} catch (NumberFormatException e) {
			// A non-numeric code is logged and retCode keeps the value the new parcel already
			// held.
			SmartLog.e("MLVNICR_APK_NativeDecode",
					"Error===>" + e.getMessage());
		}
		// sideType is set only for a zero return code.
		if (parcel.retCode == 0)
			parcel.sideType = 1;
		parcel.cardBitmap = decodeResult.cardBitmap;
	}

	private IcrDetectorParcel buildResult(DecodeResult decodeResult,
			IcrDetectorOptionsParcel options) {
		IcrDetectorParcel parcel = new IcrDetectorParcel();

		String[] values = decodeResult.values;
		// Null values or any length other than seven return the parcel with no fields filled.
		if ((values != null) && (values.length == 7))
			fillResult(parcel, decodeResult,
					options);
		return parcel;
	}

	public static IcrCardDecoder getInstance() {
		return IcrCardDecoder.CardDecoderHolder.getInstance();
	}

	public static final class CardDecoderHolder {
		/**
		 * Created eagerly when the holder class loads.
		 */
		private static IcrCardDecoder instance = new IcrCardDecoder();

		public static IcrCardDecoder getInstance() {
			return instance;
		}
	}
}
