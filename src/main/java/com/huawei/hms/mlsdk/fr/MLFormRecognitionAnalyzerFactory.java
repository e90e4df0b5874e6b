package com.huawei.hms.mlsdk.fr;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * A factory class for the MLFormRecognitionAnalyzer class.
 */
@KeepOriginal
public class MLFormRecognitionAnalyzerFactory {
    private final MLApplication application;

    /**
     * One default setting is shared by all factories and used by the no-argument
     * getFormRecognitionAnalyzer.
     */
    private static MLFormRecognitionAnalyzerSetting ttrSetting = (new MLFormRecognitionAnalyzerSetting.Factory()).create();

    private MLFormRecognitionAnalyzerFactory(MLApplication application) {
        this.application = application;
    }

    /**
     * Obtains the instance of the MLFormRecognitionAnalyzerFactory object corresponding to the default application
     * context
     *
     * @return The MLFormRecognitionAnalyzerFactory object.
     */
    public static MLFormRecognitionAnalyzerFactory getInstance() {
        // Builds a new factory on every call. Analyzers are still shared through the cache in
        // MLFormRecognitionAnalyzer.create.
        return getInstance(MLApplication.getInstance());
    }

    /**
     * Generates a MLFormRecognitionAnalyzer instance using the default configuration.
     *
     * @return The MLFormRecognitionAnalyzer object.
     */
    public MLFormRecognitionAnalyzer getFormRecognitionAnalyzer() {
        return MLFormRecognitionAnalyzer.create(this.application, ttrSetting);
    }

    /**
     * Obtains the instance of the MLFormRecognitionAnalyzerFactory object corresponding to the specified application
     * context.
     *
     * @param app The MLApplication object.
     * @return The MLFormRecognitionAnalyzerFactory object.
     */
    private static MLFormRecognitionAnalyzerFactory getInstance(MLApplication app) {
        return new MLFormRecognitionAnalyzerFactory(app);
    }

    /**
     * Generates a MLFormRecognitionAnalyzer instance using the configuration provided by the parameter.
     *
     * @param startArgument The config of the MLFormRecognitionAnalyzer object.
     * @return The MLFormRecognitionAnalyzer object.
     */
    public MLFormRecognitionAnalyzer getFormRecognitionAnalyzer(MLFormRecognitionAnalyzerSetting startArgument) {
        // Passing the same setting again returns the cached analyzer for this application.
        return MLFormRecognitionAnalyzer.create(this.application, startArgument);
    }
}
