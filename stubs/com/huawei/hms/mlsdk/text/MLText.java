package com.huawei.hms.mlsdk.text;

/**
 * Stand-in for the text engine's result (stubs/): the recognized text.
 */
public class MLText {
    private final String stringValue;

    public MLText(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Gets the text, its lines separated by a line break.
     */
    public String getStringValue() {
        return stringValue;
    }
}
