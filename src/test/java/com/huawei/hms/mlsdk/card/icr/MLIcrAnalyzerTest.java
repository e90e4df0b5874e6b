/*
 * Runs the Vietnam front-side ID card analyzer end to end under Robolectric. Each test either sets
 * the native decoder's answer or skips it, then calls analyse and reads what arrived in outcome: a
 * card on success or an exception on failure. setUp must initialize MLApplication with the test
 * application before the factory builds the analyzer. tearDown stops the analyzer after every
 * test.
 */
package com.huawei.hms.mlsdk.card.icr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.huawei.hms.mlkit.icr.vn.impl.NativeDecoder;
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK analyzer that loads the VN ID card engine module.
 */
@RunWith(RobolectricTestRunner.class)
public class MLIcrAnalyzerTest {
    private MLIcrAnalyzer analyzer;

    /**
     * Both listeners write here, so it holds either the card or the exception. If it is still null
     * after the wait, neither listener fired, and the casts in the tests fail.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @Before
    public void setUp() {
        MLApplication.initialize(RuntimeEnvironment.getApplication());
        analyzer = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer(
            new MLIcrAnalyzerSetting.Factory().setSideType("FRONT").setCountryCode("VN").create());
    }

    @After
    public void tearDown() throws Exception {
        analyzer.stop();
    }

    @Test
    public void successListenerGetsTheCard() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        // Decoder values in order are name, sex, nation, birthday, address, ID number and return
        // code. So the last string "-5" comes back as getRetCode() -5.
        NativeDecoder.setValues("AN", "Nam", "Kinh", "01/02/1990", "Ha Noi", "0123", "-5");
        analyse(MLFrame.fromBitmap(bitmap));
        MLIdCard card = (MLIdCard) outcome.get();
        assertEquals(-5, card.getRetCode());
        assertEquals("AN", card.getName());
        assertEquals("0123", card.getIdNum());
        assertNotNull(card.getCardBitmap());
    }

    @Test
    public void engineErrorReachesTheFailureListener() throws InterruptedException {
        // A frame made from a null bitmap is rejected. The task then fails, and the failure
        // listener receives the exception whose message is compared here.
        analyse(MLFrame.fromBitmap(null));
        assertEquals("Argument:frame is invalid", ((Exception) outcome.get()).getMessage());
    }

    private void analyse(MLFrame frame) throws InterruptedException {
        analyzer.asyncAnalyseFrame(frame).addOnSuccessListener(outcome::set).addOnFailureListener(outcome::set);
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all. Each pass idles the
        // Robolectric main looper, because the task posts its listener calls there. Without the
        // idle they would never run and the loop would simply time out.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
