package com.huawei.hms.mlsdk.card.icr;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * The side and country of the ID cards that an analyzer reads.
 */
@KeepOriginal
public class MLIcrAnalyzerSetting {
    private final String sideType;

    private final String countryCode;

    /**
     * Immutable once created; values left unset on the factory stay null.
     */
    private MLIcrAnalyzerSetting(String sideType, String countryCode) {
        this.sideType = sideType;
        this.countryCode = countryCode;
    }

    public String getSideType() {
        return sideType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Builds settings.
     */
    @KeepOriginal
    public static class Factory {
        private String sideType;

        private String countryCode;

        /**
         * Sets the side: "FRONT" or "BACK".
         */
        public Factory setSideType(String sideType) {
            this.sideType = sideType;
            return this;
        }

        /**
         * Sets the country code, for example "VN".
         */
        public Factory setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Creates the setting.
         */
        public MLIcrAnalyzerSetting create() {
            // Values are copied at create, so the factory can be changed and reused.
            return new MLIcrAnalyzerSetting(sideType, countryCode);
        }
    }
}
