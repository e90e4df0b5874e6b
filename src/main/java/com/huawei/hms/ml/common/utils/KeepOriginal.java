package com.huawei.hms.ml.common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a public class or member whose name must stay as written, since apps call it by name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepOriginal {
}
