package com.huawei.hms.ml.common.card.icr;

import android.os.Bundle;

/**
 * The options of an ID card engine call.
 */
public class IcrDetectorOptionsParcel {
    /**
     * The card's country, "VN" in the example run.
     */
    public String countryCode;

    public String sideType;

    public Bundle bundle;
}
