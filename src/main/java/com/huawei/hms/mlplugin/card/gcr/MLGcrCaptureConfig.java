package com.huawei.hms.mlplugin.card.gcr;

/**
 * GCR capture recognition configurations
 *
 */
public class MLGcrCaptureConfig {
    private final String language;

    private final boolean postProcessEnable;

    /**
     * Paired by position with referenceFieldInfo. In the example run, "name,number" goes with
     * "Name:,No.".
     */
    private final String extractiveFieldInfo;

    private final String referenceFieldInfo;

    /**
     * Instances come only from Factory.create and cannot change once built.
     */
    private MLGcrCaptureConfig(String language, boolean postProcessEnable, String extractiveFieldInfo,
                               String referenceFieldInfo) {
        this.language = language;
        this.postProcessEnable = postProcessEnable;
        this.extractiveFieldInfo = extractiveFieldInfo;
        this.referenceFieldInfo = referenceFieldInfo;
    }

    /**
     * Get the language of the text to recognize
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Whether the fields are extracted from the recognized text
     */
    public boolean isPostProcessEnable() {
        return postProcessEnable;
    }

    /**
     * Get the comma-separated names of the fields to extract
     */
    public String getExtractiveFieldInfo() {
        return extractiveFieldInfo;
    }

    /**
     * Get the comma-separated labels printed on the card, one per extracted field
     */
    public String getReferenceFieldInfo() {
        return referenceFieldInfo;
    }

    /**
     * GCR capture configuration factory
     */
    public static class Factory {
        /**
         * Defaults: English, no post-processing, and empty field lists.
         */
        private String language = "en";

        private boolean postProcessEnable = false;

        private String extractiveFieldInfo = "";

        private String referenceFieldInfo = "";

        /**
         * Language of the text to recognize
         */
        public Factory setLanguage(String language) {
            // Not checked; a null passes straight through to getLanguage.
            this.language = language;
            return this;
        }

        /**
         * Whether the fields are extracted from the recognized text
         */
        public Factory setPostProcessEnable(boolean postProcessEnable) {
            this.postProcessEnable = postProcessEnable;
            return this;
        }

        /**
         * Comma-separated names of the fields to extract
         */
        public Factory setExtractiveFieldInfo(String extractiveFieldInfo) {
            this.extractiveFieldInfo = extractiveFieldInfo;
            return this;
        }

        /**
         * Comma-separated labels printed on the card, one per extracted field
         */
        public Factory setReferenceFieldInfo(String referenceFieldInfo) {
            this.referenceFieldInfo = referenceFieldInfo;
            return this;
        }

        /**
         * Create GCR capture configuration
         */
        public MLGcrCaptureConfig create() {
            // Copies the current values, so later setter calls do not affect configs already
            // created.
            return new MLGcrCaptureConfig(language, postProcessEnable, extractiveFieldInfo, referenceFieldInfo);
        }
    }
}
