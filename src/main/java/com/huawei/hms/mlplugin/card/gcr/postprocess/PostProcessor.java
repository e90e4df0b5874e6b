package com.huawei.hms.mlplugin.card.gcr.postprocess;

import com.huawei.hms.mlplugin.card.gcr.MLGcrCapture;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Extracts named fields from the recognized text of a card.
 *
 */
public class PostProcessor {
    /**
     * Each text line that holds one of the reference labels gives the text after the label as
     * the value of the extractive field at the same place in its list.
     *
     * @param result Recognition result with text
     * @return Field name to value
     */
    public Map<String, String> process(MLGcrCaptureResult result) {
        MLGcrCapture capture = MLGcrCapture.getInstance();
        String[] labels = capture.getReferenceFieldInfo().split(",");
        String[] fields = capture.getExtractiveFieldInfo().split(",");
        Map<String, String> values = new HashMap<>();
        for (String line : result.text.getStringValue().split("\n")) {
            // Labels and fields pair by index, and extra entries in the longer list are ignored.
            for (int i = 0; i < Math.min(labels.length, fields.length); i++) {
                String label = labels[i].trim();
                // An empty label would match every line at index 0, so it is skipped.
                int index = label.isEmpty() ? -1 : line.indexOf(label);
                if (index >= 0) {
                    // putIfAbsent keeps the value from the first matching line. For example, label
                    // "Name:" on the line "Name: Ann" gives "Ann".
                    values.putIfAbsent(fields[i].trim(), line.substring(index + label.length()).trim());
                }
            }
        }
        return values;
    }
}
