package com.huawei.hms.ml.common.card.icr;

import android.graphics.Bitmap;

/**
 * The fields that the ID card engine read from a card.
 */
public class IcrDetectorParcel {
    public String name;

    public String sex;

    public String nation;

    public String birthday;

    public String address;

    public String idNum;

    /**
     * Stays -1 until the engine sets a result code.
     */
    public int retCode = -1;

    public int sideType;

    public Bitmap cardBitmap;
}
