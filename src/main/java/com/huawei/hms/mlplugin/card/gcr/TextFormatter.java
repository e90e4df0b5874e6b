package com.huawei.hms.mlplugin.card.gcr;

/**
 * Builds a text piece by piece.
 *
 */
public final class TextFormatter {
    private final StringBuilder builder;

    /**
     * Private, so instances come only from format.
     */
    private TextFormatter(String text) {
        builder = new StringBuilder(text);
    }

    /**
     * Starts a text
     */
    public static TextFormatter format(String text) {
        return new TextFormatter(text);
    }

    /**
     * Appends a value to the text
     */
    public TextFormatter append(Object value) {
        builder.append(value);
        // Returns this so appends chain; for example, format("a").append(1) gives "a1".
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
