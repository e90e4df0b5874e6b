package com.huawei.hms.mlsdk.card;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;
import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * A factory class for the card analyzers.
 */
@KeepOriginal
public class MLCardAnalyzerFactory {
    /**
     * Built eagerly; the factory holds no state of its own.
     */
    private static final MLCardAnalyzerFactory INSTANCE = new MLCardAnalyzerFactory();

    private MLCardAnalyzerFactory() {
    }

    /**
     * Obtains the factory.
     */
    public static MLCardAnalyzerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates an ID card analyzer for the default application.
     *
     * @param setting The side and country of the cards to read.
     * @return The MLIcrAnalyzer object.
     */
    public MLIcrAnalyzer getIcrAnalyzer(MLIcrAnalyzerSetting setting) {
        // Every call builds a new analyzer that loads its own engine on first use. The caller
        // releases it with stop.
        return new MLIcrAnalyzer(MLApplication.getInstance(), setting);
    }
}
