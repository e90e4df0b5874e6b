/*
 * Holds one immutable set of VN ID card fields and the card image, filled in through its Builder.
 * Any field left unset on the builder stays null, and sideType stays 0.
 */
package com.huawei.hms.mlplugin.card.icr.vn;

import android.graphics.Bitmap;

/**
 * The fields read from a VN ID card, with the card's image.
 */
public class MLVnIcrCaptureResult {
    private final String name;

    private final String sex;

    private final String birthday;

    private final String idNum;

    private final int sideType;

    /**
     * The card image; on a failed report MLVnIcrCapture passes it to onFailure.
     */
    private final Bitmap bitmap;

    /**
     * Copies the builder's current values, so changing the builder after build leaves this result
     * as it is.
     */
    private MLVnIcrCaptureResult(Builder builder) {
        name = builder.name;
        sex = builder.sex;
        birthday = builder.birthday;
        idNum = builder.idNum;
        sideType = builder.sideType;
        bitmap = builder.bitmap;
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

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Builds results.
     */
    public static class Builder {
        private String name;

        private String sex;

        private String birthday;

        private String idNum;

        private int sideType;

        private Bitmap bitmap;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setIdNum(String idNum) {
            this.idNum = idNum;
            return this;
        }

        public Builder setSideType(int sideType) {
            this.sideType = sideType;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Each call makes a new result from the values set so far, so the builder can go on to
         * produce more results.
         */
        public MLVnIcrCaptureResult build() {
            return new MLVnIcrCaptureResult(this);
        }
    }
}
