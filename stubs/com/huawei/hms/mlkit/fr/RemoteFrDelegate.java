package com.huawei.hms.mlkit.fr;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.mlkit.fr.common.FrFrameParcel;
import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate;

/**
 * Stand-in for the table engine module (stubs/), which FrDelegate loads by class name. It
 * recognizes nothing: detect answers with the strings that a caller has set, and null while
 * nothing is set.
 */
public class RemoteFrDelegate extends IRemoteFrDelegate.Stub {
    private static FrParcel answer;

    /**
     * Sets what detect answers: the return code and, per cell separated by a tab, the position
     * "startRow,endRow,startCol,endCol", eight comma-separated corner values and the text.
     */
    public static synchronized void setResult(int retCode, String position, String coordinate, String content) {
        answer = new FrParcel(retCode, position, coordinate, content);
    }

    @Override
    public int initialize(IObjectWrapper context, FrOptionsParcel options) {
        return 0;
    }

    @Override
    public FrParcel detect(FrFrameParcel frame, FrOptionsParcel options) {
        synchronized (RemoteFrDelegate.class) {
            return answer;
        }
    }

    @Override
    public int destroy() {
        return 0;
    }
}
