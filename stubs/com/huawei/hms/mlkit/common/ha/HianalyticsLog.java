package com.huawei.hms.mlkit.common.ha;

/**
 * Stand-in for the analytics service's log entry (stubs/): it records nothing.
 */
public class HianalyticsLog {
    public HianalyticsLog setModuleName(String moduleName) {
        return this;
    }

    public HianalyticsLog setApiName(String apiName) {
        return this;
    }

    public HianalyticsLog setApkVersion(String apkVersion) {
        return this;
    }
}
