package com.huawei.hms.mlsdk.fr;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Indicates the dynamic parameter settings for form recognition.
 */
@KeepOriginal
public class MLFormRecognitionAnalyzerSetting {

    /**
     * Instances come only from Factory.create. The class has no fields, so every setting carries
     * the same configuration.
     */
    private MLFormRecognitionAnalyzerSetting() {
    }

    @KeepOriginal
    public static class Factory {

        /**
         * Creates a form recognition analyzer setting instance.
         *
         * @return The form recognition analyzer setting instance.
         */
        public MLFormRecognitionAnalyzerSetting create() {
            return new MLFormRecognitionAnalyzerSetting();
        }
    }
}
