package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Base class of the analyzers: each turns one frame into its results.
 *
 * @param <T> The type of one result.
 */
@KeepOriginal
public abstract class MLAnalyzer<T> {
    /**
     * Analyses a frame on the calling thread.
     *
     * @param frame The frame to analyse.
     * @return The results, by index.
     */
    public abstract SparseArray<T> analyseFrame(MLFrame frame);
}
