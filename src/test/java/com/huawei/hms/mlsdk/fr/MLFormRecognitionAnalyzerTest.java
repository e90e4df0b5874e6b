/*
 * Drives form recognition from MLFormRecognitionAnalyzer down to the table engine module, whose
 * detect answer is fixed by RemoteFrDelegate.setResult before each analysis. The analyzer turns
 * the tab-separated position, coordinate and content strings into a JSON object. The tests read
 * that object both directly and through Gson into MLFormRecognitionTablesAttribute. They cover the
 * synchronous and asynchronous paths, the analyzer cache across stop, failing or malformed engine
 * answers, and a detect call marshalled through the binder proxy.
 */
package com.huawei.hms.mlsdk.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.mlkit.fr.RemoteFrDelegate;
import com.huawei.hms.mlkit.fr.common.FrFrameParcel;
import com.huawei.hms.mlkit.fr.common.FrOptionsParcel;
import com.huawei.hms.mlkit.fr.common.FrParcel;
import com.huawei.hms.mlkit.fr.common.IRemoteFrDelegate;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.fr.MLFormRecognitionTablesAttribute.TablesContent.TableAttribute;
import com.huawei.hms.mlsdk.fr.MLFormRecognitionTablesAttribute.TablesContent.TableAttribute.TableCellAttribute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Form recognition through the analyzer, FrDelegate and the table engine module.
 */
@RunWith(RobolectricTestRunner.class)
public class MLFormRecognitionAnalyzerTest {
    /**
     * Two cells separated by a tab, each written as startRow,endRow,startCol,endCol. The first
     * spans row 0 and columns 0 to 1. The second spans rows 1 to 2 in column 0.
     */
    private static final String POSITION = "0,0,0,1\t1,2,0,0";

    /**
     * Eight corner values per cell. The asserts show the second cell's first value 10 becoming
     * topLeftX and its eighth value 80 becoming bottomLeftY. They also show the first cell's
     * seventh value 7 becoming bottomLeft_x.
     */
    private static final String COORDINATE = "1,2,3,4,5,6,7,8\t10,20,30,40,50,60,70,80";

    /**
     * One text per cell, paired with the cells in order. A third text for two cells makes the
     * result fail, as failedResults shows.
     */
    private static final String CONTENT = "Name\tAlice";

    private MLFormRecognitionAnalyzer analyzer;

    private MLFrame frame;

    @Before
    public void setUp() {
        MLApplication.initialize(RuntimeEnvironment.getApplication());
        analyzer = MLFormRecognitionAnalyzerFactory.getInstance().getFormRecognitionAnalyzer();
        frame = MLFrame.fromBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565));
    }

    @Test
    public void recognizesTwoCells() {
        RemoteFrDelegate.setResult(0, POSITION, COORDINATE, CONTENT);
        JsonObject json = analyzer.analyseFrame(frame).get(0);

        MLFormRecognitionTablesAttribute attribute = new Gson().fromJson(json, MLFormRecognitionTablesAttribute.class);
        assertEquals(0, attribute.getRetCode());
        assertEquals(1, attribute.getTablesContent().getTableCount());
        TableAttribute table = attribute.getTablesContent().getTableAttributes().get(0);
        // The one table in the answer carries id 1.
        assertEquals(1, table.getId());
        TableCellAttribute second = table.getTableCellAttributes().get(1);
        assertEquals("Alice", second.getTextInfo());
        assertEquals(1, second.getStartRow());
        assertEquals(2, second.getEndRow());
        assertEquals(0, second.getStartCol());
        assertEquals(10.0, second.getTableCellCoordinateAttribute().getTopLeftX(), 0.0);
        assertEquals(80.0, second.getTableCellCoordinateAttribute().getBottomLeftY(), 0.0);
        assertEquals(1, table.getTableCellAttributes().get(0).getEndCol());
        // Reads the raw JSON to pin the key names the Gson mapping relies on: tableContent,
        // tables, tableBody, cellCoordinate and bottomLeft_x.
        assertEquals(7.0, json.getAsJsonObject("tableContent").getAsJsonArray("tables").get(0).getAsJsonObject()
            .getAsJsonArray("tableBody").get(0).getAsJsonObject().getAsJsonObject("cellCoordinate")
            .get("bottomLeft_x").getAsDouble(), 0.0);
    }

    @Test
    public void asyncResultReachesTheSuccessListener() throws InterruptedException {
        RemoteFrDelegate.setResult(0, POSITION, COORDINATE, CONTENT);
        AtomicReference<JsonObject> result = new AtomicReference<>();
        analyzer.asyncAnalyseFrame(frame).addOnSuccessListener(result::set);
        // Waits up to about five seconds, 500 passes of 10 ms. Each pass idles the main looper so
        // that the listener call the task posts there can run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, result.get().get("retCode").getAsInt());
        assertEquals(2, result.get().getAsJsonObject("tableContent").getAsJsonArray("tables").get(0)
            .getAsJsonObject().getAsJsonArray("tableBody").size());
    }

    @Test
    public void stopKeepsTheCachedAnalyzer() throws Exception {
        MLFormRecognitionAnalyzerSetting setting = new MLFormRecognitionAnalyzerSetting.Factory().create();
        MLFormRecognitionAnalyzer first = MLFormRecognitionAnalyzerFactory.getInstance().getFormRecognitionAnalyzer(setting);
        first.stop();
        assertSame(first, MLFormRecognitionAnalyzerFactory.getInstance().getFormRecognitionAnalyzer(setting));
    }

    @Test
    public void failedResults() {
        // Three failing answers, each expected to give retCode FAILED and no tableContent: engine
        // code 3, three texts for two cells, and a first position with only three numbers. A null
        // frame instead throws IllegalArgumentException.
        RemoteFrDelegate.setResult(3, POSITION, COORDINATE, CONTENT);
        assertFailed(analyzer.analyseFrame(frame).get(0));
        RemoteFrDelegate.setResult(0, POSITION, COORDINATE, "Name\tAlice\tBob");
        assertFailed(analyzer.analyseFrame(frame).get(0));
        RemoteFrDelegate.setResult(0, "0,0,0\t1,2,0,0", COORDINATE, CONTENT);
        assertFailed(analyzer.analyseFrame(frame).get(0));
        assertThrows(IllegalArgumentException.class, () -> analyzer.analyseFrame(null));
    }

    @Test
    public void detectRoundTripThroughProxy() throws Exception {
        RemoteFrDelegate.setResult(0, POSITION, COORDINATE, CONTENT);
        // The proxy sends detect through the binder's transact, so the frame and answer are
        // parcelled and unparcelled. The answer must match what setResult stored, field by field.
        IRemoteFrDelegate proxy = new IRemoteFrDelegate.Stub.Proxy(new RemoteFrDelegate());
        FrFrameParcel frameParcel = new FrFrameParcel();
        frameParcel.setBitmap(frame.readBitmap());
        FrParcel answer = proxy.detect(frameParcel, new FrOptionsParcel(new Bundle()));
        assertEquals(0, answer.getRetCode());
        assertEquals(POSITION, answer.getPosition());
        assertEquals(COORDINATE, answer.getCoordinate());
        assertEquals(CONTENT, answer.getContent());
    }

    /**
     * Every failed case must have retCode equal to MLFormRecognitionConstant.FAILED and no
     * tableContent key.
     */
    private static void assertFailed(JsonObject json) {
        assertEquals(MLFormRecognitionConstant.FAILED, json.get("retCode").getAsInt());
        assertFalse(json.has("tableContent"));
    }
}
