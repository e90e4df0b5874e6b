/*
 * Checks that DocumentSkewCorrectionInitializer loads the module's creator by class name and hands
 * back its delegate. It also checks that an initializer naming a creator class that cannot be
 * found yields null rather than an exception.
 */
package com.huawei.hms.mlsdk.dsc.delegate;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlkit.dsc.DocumentSkewCorrectionCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Loading the document-skew-correction module by the name of its creator.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentSkewCorrectionInitializerTest {
    @Test
    public void loadsTheModuleDelegateOnce() {
        IInterface delegate = DocumentSkewCorrectionInitializer.getInstance().getDynamicDelegate();
        assertTrue(delegate instanceof DocumentSkewCorrectionCreator.Delegate);
        // assertSame shows that a second getInstance().getDynamicDelegate() returns the very same
        // object. So the delegate is built once and reused, not created on each call.
        assertSame(delegate, DocumentSkewCorrectionInitializer.getInstance().getDynamicDelegate());
    }

    @Test
    public void missingModuleGivesNull() {
        // Only getCreatorClass matters for the outcome here. No class by that name can be loaded,
        // so getDynamicDelegate must give null, whatever the bridge, version and release methods
        // do.
        AbstractInitializer initializer = new AbstractInitializer() {
            @Override
            public IInterface generateDynamicDelegateBridge(IBinder iBinder) {
                return null;
            }

            @Override
            public String getCreatorClass() {
                return "com.example.missing.Creator";
            }

            @Override
            public int getMinApkVersion() {
                return 0;
            }

            @Override
            public String getModuleName() {
                return "missing";
            }

            @Override
            public void release() {
            }
        };
        assertNull(initializer.getDynamicDelegate());
    }
}
