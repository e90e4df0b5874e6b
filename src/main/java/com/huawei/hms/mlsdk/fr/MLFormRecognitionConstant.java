/*
 * Return codes kept in retCode: 0 on success, -1 on any failure.
 */
package com.huawei.hms.mlsdk.fr;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Form Recognition constant values.
 */
@KeepOriginal
public class MLFormRecognitionConstant {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
}
