/*
 * Carries the one bitmap a table engine call recognizes, written to and read from a parcel as a
 * single Parcelable.
 */
package com.huawei.hms.mlkit.fr.common;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The image that the table engine recognizes.
 */
public class FrFrameParcel implements Parcelable {
    public static final Creator<FrFrameParcel> CREATOR = new Creator<FrFrameParcel>() {
        @Override
        public FrFrameParcel createFromParcel(Parcel in) {
            FrFrameParcel frame = new FrFrameParcel();
            // Reads with Bitmap's class loader to match writeParcelable in writeToParcel; a null
            // bitmap written there comes back as null.
            frame.setBitmap(in.readParcelable(Bitmap.class.getClassLoader()));
            return frame;
        }

        @Override
        public FrFrameParcel[] newArray(int size) {
            return new FrFrameParcel[size];
        }
    };

    /**
     * Stays null until setBitmap is called.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bitmap, flags);
    }
}
