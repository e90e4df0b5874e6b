package com.huawei.hms.mlkit.icr.vn;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.icr.vn.impl.DecodeResult;
import com.huawei.hms.mlkit.icr.vn.impl.NativeDecoder;

/**
 * Process-wide wrapper around NativeDecoder. The initialized flag decides whether detect does any
 * work.
 */
public class IcrCardDecoder {
	private boolean initialized = false;
	private NativeDecoder decoder;

	private IcrCardDecoder() {
	}

	/**
	 * Repeated calls return 0 without re-initialising. The flag is set only after init returns, so
	 * an init that throws is retried on the next call.
	 */
	public synchronized int initialize(Context paramContext) throws RemoteException {
		if (this.initialized)
			return 0;
		this.decoder = new NativeDecoder();
		this.decoder.init(paramContext);
		this.initialized = true;
		return 0;
	}

	/**
	 * Returns 0 when never initialised or when release succeeds, and -1 when release fails. The
	 * flag is cleared first, so a failed release is not retried.
	 */
	public synchronized int destroy() throws RemoteException {
		int i = 0;
		if (this.initialized) {
			this.initialized = false;
			if (!this.decoder.release())
				i = -1;
		}
		return i;

	}

	public synchronized IcrDetectorParcel detect(Bitmap paramBitmap,
			IcrDetectorOptionsParcel paramIcrDetectorOptionsParcel,
			boolean paramBoolean) {
		// Null before initialize and after destroy.
		if (!this.initialized)
			return null;
		DecodeResult localDecodeResult = this.decoder.decode(paramBitmap,
				paramIcrDetectorOptionsParcel, paramBoolean);
		return buildResult(localDecodeResult, paramIcrDetectorOptionsParcel);
	}

	private void fillResult(IcrDetectorParcel paramIcrDetectorParcel,
			DecodeResult paramDecodeResult,
			IcrDetectorOptionsParcel paramIcrDetectorOptionsParcel) {
		// Native values are in fixed order: name, sex, nation, birthday, address, id number, then
		// the return code as text at index 6.
		String arrayOfString[] = paramDecodeResult.values;
		paramIcrDetectorParcel.name = arrayOfString[0];
		paramIcrDetectorParcel.sex = arrayOfString[1];
		paramIcrDetectorParcel.nation = arrayOfString[2];
		paramIcrDetectorParcel.birthday = arrayOfString[3];
		paramIcrDetectorParcel.address = arrayOfString[4];
		paramIcrDetectorParcel.idNum = arrayOfString[5];
		try {
			// If parsing fails, retCode keeps the new parcel's own value. sideType is set to 1
			// only when retCode is 0.
			paramIcrDetectorParcel.retCode = Integer.parseInt(arrayOfString[6]);
		} catch (NumberFormatException e) {
			SmartLog.e("MLVNICR_APK_NativeDecode",
					"Error===>" + e.getMessage());
		}
		if (paramIcrDetectorParcel.retCode == 0)
			paramIcrDetectorParcel.sideType = 1;
		paramIcrDetectorParcel.cardBitmap = paramDecodeResult.cardBitmap;
	}

	private IcrDetectorParcel buildResult(DecodeResult paramDecodeResult,
			IcrDetectorOptionsParcel paramIcrDetectorOptionsParcel) {
		IcrDetectorParcel localIcrDetectorParcel = new IcrDetectorParcel();

		String[] arrayOfString = paramDecodeResult.values;
		// Exactly seven values are required. Otherwise an empty parcel with no card bitmap is
		// returned, never null.
		if ((arrayOfString != null) && (arrayOfString.length == 7))
			fillResult(localIcrDetectorParcel, paramDecodeResult,
					paramIcrDetectorOptionsParcel);
		return localIcrDetectorParcel;
	}

	public static IcrCardDecoder getInstance() {
		return IcrCardDecoder.CardDecoderHolder.getInstance();
	}

	public static final class CardDecoderHolder {
		private static IcrCardDecoder instance = new IcrCardDecoder();

		public static IcrCardDecoder getInstance() {
			return instance;
		}
	}
}
