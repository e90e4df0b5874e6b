/*
 * Keeps a read-only copy of the fields from one engine answer, including its return code and card
 * image.
 */
package com.huawei.hms.mlsdk.card.icr;

import android.graphics.Bitmap;

import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * The fields read from an ID card.
 */
@KeepOriginal
public class MLIdCard {
    private final String name;

    private final String sex;

    private final String birthday;

    private final String idNum;

    private final int sideType;

    private final int retCode;

    private final Bitmap cardBitmap;

    /**
     * Package-private, so only code in this package, such as MLIcrAnalyzer, creates cards. Each
     * value is taken from the parcel as it is.
     */
    MLIdCard(IcrDetectorParcel parcel) {
        name = parcel.name;
        sex = parcel.sex;
        birthday = parcel.birthday;
        idNum = parcel.idNum;
        sideType = parcel.sideType;
        retCode = parcel.retCode;
        cardBitmap = parcel.cardBitmap;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdNum() {
        return idNum;
    }

    public int getSideType() {
        return sideType;
    }

    public int getRetCode() {
        return retCode;
    }

    public Bitmap getCardBitmap() {
        return cardBitmap;
    }

    /**
     * Describes the card by its fields, so that two reads of the same card compare equal.
     */
    @Override
    public String toString() {
        // Lists every field except the card image, so the text does not depend on the bitmap.
        return "MLIdCard{name=" + name + ", sex=" + sex + ", birthday=" + birthday + ", idNum=" + idNum
            + ", sideType=" + sideType + ", retCode=" + retCode + "}";
    }
}
