/*
 * Holds an immutable table engine answer: a return code and three tab-separated strings with one
 * entry per cell, kept in the same cell order. It is written as an int then three strings, and the
 * creator reads them back in that order, so both sides must change together.
 */
package com.huawei.hms.mlkit.fr.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The table engine's answer: a return code and, per cell separated by a tab, the position, the
 * corner coordinates and the text.
 */
public class FrParcel implements Parcelable {
    public static final Creator<FrParcel> CREATOR = new Creator<FrParcel>() {
        @Override
        public FrParcel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order:
            // retCode, position, coordinate, content.
            return new FrParcel(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public FrParcel[] newArray(int size) {
            return new FrParcel[size];
        }
    };

    private final int retCode;

    /**
     * For example, "0,0,0,0\t0,0,1,1" holds two cells' positions; coordinate then holds eight
     * numbers per cell, and content holds each cell's text.
     */
    private final String position;

    private final String coordinate;

    private final String content;

    public FrParcel(int retCode, String position, String coordinate, String content) {
        this.retCode = retCode;
        this.position = position;
        this.coordinate = coordinate;
        this.content = content;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getPosition() {
        return position;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retCode);
        dest.writeString(position);
        dest.writeString(coordinate);
        dest.writeString(content);
    }
}
