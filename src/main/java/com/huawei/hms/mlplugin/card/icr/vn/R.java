package com.huawei.hms.mlplugin.card.icr.vn;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f05006b;
        public static final int emui_color_gray_10 = 0x7f05006c;
        public static final int emui_color_gray_7 = 0x7f05006d;
        public static final int mlkit_icr_emui_functional_blue = 0x7f05009b;
        public static final int mlkit_icr_tips_color = 0x7f05009c;
        public static final int mlkit_icr_tips_error_color = 0x7f05009d;
        public static final int mlkit_icr_viewfinder_mask = 0x7f05009e;


        private color(){}
    }

    public static final class dimen {
        public static final int mlkit_icr_ele_side_length = 0x7f0600b4;
        public static final int mlkit_icr_line_draw_width = 0x7f0600b5;
        public static final int mlkit_icr_line_speed = 0x7f0600b6;
        public static final int mlkit_icr_line_width = 0x7f0600b7;
        public static final int mlkit_icr_tips_font_size = 0x7f0600b8;
        public static final int mlkit_icr_tips_padding_lan = 0x7f0600b9;
        public static final int mlkit_icr_tips_padding_por = 0x7f0600ba;
        public static final int mlkit_icr_torch_font_size = 0x7f0600bb;
        public static final int mlkit_icr_torch_margin_top = 0x7f0600bc;
        public static final int mlkit_icr_torch_tips_margin_top = 0x7f0600bd;


        private dimen(){}
    }

    public static final class drawable {
        public static final int mlkit_icr_back_arrow = 0x7f0700a8;
        public static final int mlkit_icr_bd_ocr_id_card_locator_back = 0x7f0700a9;
        public static final int mlkit_icr_bd_ocr_id_card_locator_front = 0x7f0700aa;
        public static final int mlkit_icr_flash = 0x7f0700ab;
        public static final int mlkit_icr_flashon = 0x7f0700ac;
        public static final int mlkit_icr_scan_line_portrait = 0x7f0700ad;


        private drawable(){}
    }

    public static final class id {
        public static final int IDpreview_view = 0x7f080005;
        public static final int enable_service_text = 0x7f080089;
        public static final int fl_id = 0x7f0800a0;
        public static final int mlkit_camera_auto_focus = 0x7f0800f3;
        public static final int mlkit_camera_ha_quit = 0x7f0800f4;
        public static final int mlkit_camera_picture_ha_begin = 0x7f0800f5;
        public static final int mlkit_camera_picture_ha_end = 0x7f0800f6;
        public static final int mlkit_camera_preview_ha_begin = 0x7f0800f7;
        public static final int mlkit_camera_preview_ha_end = 0x7f0800f8;
        public static final int mlkit_icr_auto_focus = 0x7f080101;
        public static final int mlkit_icr_decode = 0x7f080102;
        public static final int mlkit_icr_decode_failed = 0x7f080103;
        public static final int mlkit_icr_decode_sideError = 0x7f080104;
        public static final int mlkit_icr_decode_succeeded = 0x7f080105;
        public static final int mlkit_icr_quit = 0x7f080106;
        public static final int mlkit_icr_rec_failed = 0x7f080107;
        public static final int mlkit_icr_restart_preview = 0x7f080108;


        private id(){}
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0b001d;
        public static final int mlkit_icr_idcardpreview = 0x7f0b003c;


        private layout(){}
    }

    public static final class string {
        public static final int app_name = 0x7f10001b;
        public static final int hms_apk_not_installed_hints = 0x7f100048;
        public static final int hms_bindfaildlg_message = 0x7f100049;
        public static final int hms_bindfaildlg_title = 0x7f10004a;
        public static final int hms_confirm = 0x7f10004b;
        public static final int hms_is_spoof = 0x7f10004c;
        public static final int hms_spoof_hints = 0x7f10004d;
        public static final int mlkit_icr_card_back_detect_error = 0x7f10005c;
        public static final int mlkit_icr_card_back_error = 0x7f10005d;
        public static final int mlkit_icr_card_back_tips = 0x7f10005e;
        public static final int mlkit_icr_card_front_detect_error = 0x7f10005f;
        public static final int mlkit_icr_card_front_error = 0x7f100060;
        public static final int mlkit_icr_card_front_tips = 0x7f100061;


        private string(){}
    }

    public static final class style {
        public static final int Base_Translucent = 0x7f1100da;
        public static final int mlkitIcrNoActionBar = 0x7f1102b5;

        private style() {
        }
    }
}
