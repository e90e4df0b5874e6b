/*
 * Wraps the application bundle for a table engine call; the bundle is the only thing parcelled.
 */
package com.huawei.hms.mlkit.fr.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The options of a table engine call: the application's bundle.
 */
public class FrOptionsParcel implements Parcelable {
    public static final Creator<FrOptionsParcel> CREATOR = new Creator<FrOptionsParcel>() {
        @Override
        public FrOptionsParcel createFromParcel(Parcel in) {
            // Reads with this class's loader so the bundle's values can be unparcelled; it mirrors
            // the single writeBundle in writeToParcel.
            return new FrOptionsParcel(in.readBundle(FrOptionsParcel.class.getClassLoader()));
        }

        @Override
        public FrOptionsParcel[] newArray(int size) {
            return new FrOptionsParcel[size];
        }
    };

    /**
     * Final but may be null, as given to the constructor.
     */
    public final Bundle bundle;

    public FrOptionsParcel(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
