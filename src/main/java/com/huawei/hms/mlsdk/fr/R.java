package com.huawei.hms.mlsdk.fr;

/**
 * R class for Huawei Form Recognition SDK.
 */
public final class R {
    /**
     * Private constructor to prevent instantiation
     */
    private R() {
    }

    /**
     * color definition.
     */
    public static final class color {
        public static final int emui_color_gray_1 = 0x7f05006b;
        public static final int emui_color_gray_10 = 0x7f05006c;
        public static final int emui_color_gray_7 = 0x7f05006d;

        private color() {
        }
    }

    /**
     * id definition.
     */
    public static final class id {
        public static final int enable_service_text = 0x7f080089;

        private id() {
        }
    }

    /**
     * layout definition.
     */
    public static final class layout {
        public static final int activity_endisable_service = 0x7f0b001d;

        private layout() {
        }
    }

    /**
     * string definition.
     */
    public static final class string {
        public static final int app_name = 0x7f10001b;
        public static final int hms_bindfaildlg_message = 0x7f100049;
        public static final int hms_bindfaildlg_title = 0x7f10004a;
        public static final int hms_confirm = 0x7f10004b;

        private string() {
        }
    }
}
