package com.huawei.hms.mlsdk.text;

import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

import unnamed.Task;
import unnamed.Tasks;

/**
 * Stand-in for the text engine (stubs/). It reads no image: it answers with the text that a caller
 * has set, and fails while none is set.
 */
public class MLTextAnalyzer {
    private static String text;

    /**
     * Creates an analyzer for the text of a language.
     */
    public MLTextAnalyzer(String language) {
    }

    /**
     * Sets what the analyzers answer; null makes them fail.
     */
    public static synchronized void setText(String value) {
        text = value;
    }

    /**
     * Recognizes the text of a frame on a background thread.
     */
    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        return Tasks.callInBackground(() -> {
            synchronized (MLTextAnalyzer.class) {
                if (text == null) {
                    throw new IOException("No text recognized.");
                }
                return new MLText(text);
            }
        });
    }
}
