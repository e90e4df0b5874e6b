/*
 * logBegin gives a fresh entry; timer, end and report calls do nothing.
 */
package com.huawei.hms.mlkit.common.ha;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the analytics service's log provider (stubs/): it records nothing.
 */
public class HianalyticsLogProvider {
    private static final HianalyticsLogProvider INSTANCE = new HianalyticsLogProvider();

    public static HianalyticsLogProvider getInstance() {
        return INSTANCE;
    }

    public void initTimer(String moduleName) {
    }

    public HianalyticsLog logBegin(Context context, Bundle bundle) {
        return new HianalyticsLog();
    }

    public void logEnd(HianalyticsLog log) {
    }

    public void reportAndCancelTimer(String moduleName) {
    }
}
