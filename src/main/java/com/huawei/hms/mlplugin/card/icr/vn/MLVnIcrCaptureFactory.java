package com.huawei.hms.mlplugin.card.icr.vn;

import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;

/**
 * Creates the analyzer for still images.
 */
public final class MLVnIcrCaptureFactory {
    private MLVnIcrCaptureFactory() {
    }

    /**
     * Creates a VN ID card analyzer for the side that MLVnIcrCapture reads.
     */
    public static MLIcrAnalyzer getDetector() {
        // The side is read once, at creation. Changing setFront later does not change an analyzer
        // already made.
        String sideType = MLVnIcrCapture.getInstance().isFront() ? "FRONT" : "BACK";
        MLIcrAnalyzerSetting setting = new MLIcrAnalyzerSetting.Factory().setSideType(sideType).setCountryCode("VN").create();
        return MLCardAnalyzerFactory.getInstance().getIcrAnalyzer(setting);
    }
}
