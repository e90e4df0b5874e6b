package com.huawei.hms.mlplugin.card.gcr;

/**
 * Generated resource IDs of the plugin
 *
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131034219;

        public static final int emui_color_gray_10 = 2131034220;

        public static final int emui_color_gray_7 = 2131034221;

        public static final int mlkit_gcr_colorAccent = 2131034260;

        public static final int mlkit_gcr_colorPrimary = 2131034261;

        public static final int mlkit_gcr_colorPrimaryDark = 2131034262;

        public static final int mlkit_gcr_emui_functional_blue = 2131034263;

        public static final int mlkit_gcr_frame_color = 2131034264;

        public static final int mlkit_gcr_tips_color = 2131034265;

        public static final int mlkit_gcr_viewfinder_mask = 2131034266;

        private color() {
        }
    }

    public static final class dimen {
        public static final int mlkit_gcr_ele_side_length = 2131099820;

        public static final int mlkit_gcr_line_draw_width = 2131099821;

        public static final int mlkit_gcr_line_speed = 2131099822;

        public static final int mlkit_gcr_line_width = 2131099823;

        public static final int mlkit_gcr_tips_font_size = 2131099824;

        public static final int mlkit_gcr_torch_font_size = 2131099825;

        public static final int mlkit_gcr_torch_margin_top = 2131099826;

        public static final int mlkit_gcr_torch_tips_margin_top = 2131099827;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int mlkit_gcr_back_arrow = 2131165347;

        public static final int mlkit_gcr_photo = 2131165348;

        public static final int mlkit_gcr_scan_line_portrait = 2131165349;

        public static final int mlkit_gcr_torch_off = 2131165350;

        public static final int mlkit_gcr_torch_on = 2131165351;

        private drawable() {
        }
    }

    public static final class id {
        public static final int IDpreview_view = 2131230725;

        public static final int enable_service_text = 2131230857;

        public static final int fl_id = 2131230880;

        public static final int mlkit_camera_auto_focus = 2131230963;

        public static final int mlkit_camera_ha_quit = 2131230964;

        public static final int mlkit_camera_picture_ha_begin = 2131230965;

        public static final int mlkit_camera_picture_ha_end = 2131230966;

        public static final int mlkit_camera_preview_ha_begin = 2131230967;

        public static final int mlkit_camera_preview_ha_end = 2131230968;

        public static final int mlkit_gcr_auto_focus = 2131230969;

        public static final int mlkit_gcr_decode_failed = 2131230970;

        public static final int mlkit_gcr_decode_photo = 2131230971;

        public static final int mlkit_gcr_decode_preview = 2131230972;

        public static final int mlkit_gcr_decode_succeeded = 2131230973;

        public static final int mlkit_gcr_quit = 2131230974;

        public static final int mlkit_gcr_rec_failed = 2131230975;

        public static final int mlkit_gcr_restart_preview = 2131230976;

        private id() {
        }
    }

    public static final class integer {
        public static final int mlkit_gcr_tips_bottom_margin = 2131296266;

        public static final int mlkit_gcr_tips_left_margin = 2131296267;

        public static final int mlkit_gcr_tips_right_margin = 2131296268;

        public static final int mlkit_gcr_tips_top_margin = 2131296269;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131427357;

        public static final int idcardpreview = 2131427383;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755035;

        public static final int hms_apk_not_installed_hints = 2131755080;

        public static final int hms_bindfaildlg_message = 2131755081;

        public static final int hms_bindfaildlg_title = 2131755082;

        public static final int hms_confirm = 2131755083;

        public static final int hms_is_spoof = 2131755084;

        public static final int hms_spoof_hints = 2131755085;

        public static final int mlkit_gcr_card_front_tips = 2131755099;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131820762;

        private style() {
        }
    }
}
