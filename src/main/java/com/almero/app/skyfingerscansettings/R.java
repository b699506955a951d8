package com.almero.app.skyfingerscansettings;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int textColorSecondary=0x7f010000;
    }
    public static final class color {
        public static final int almero_dialog_divider=0x7f040000;
        public static final int almero_dialog_title_text_color=0x7f040001;
        public static final int almero_dialog_title_text_color_dark=0x7f040002;
        public static final int almero_dialog_divider_dark=0x7f040003;
        public static final int preferencelight_summary=0x7f040004;
        public static final int preferencelight_title=0x7f040005;
        public static final int preferencept_summary=0x7f040006;
        public static final int preferencept_title=0x7f040007;
    }
    public static final class drawable {
        public static final int blue_button=0x7f020000;
        public static final int fingerprint_help1_1=0x7f020001;
        public static final int fingerprint_test=0x7f020002;
        public static final int fingerprint_test_add=0x7f020003;
        public static final int fingerscan_btn_bg_dimmed=0x7f020004;
        public static final int fingerscan_btn_bg_focused=0x7f020005;
        public static final int fingerscan_btn_bg_nor=0x7f020006;
        public static final int fingerscan_btn_bg_pressed=0x7f020007;
        public static final int fingerscan_btn_img_01=0x7f020008;
        public static final int fingerscan_btn_img_02=0x7f020009;
        public static final int fingerscan_btn_img_add=0x7f02000a;
        public static final int fingerscan_btn_img_add_dim=0x7f02000b;
        public static final int fingerscan_button_background=0x7f02000c;
        public static final int fingerscan_help_fail_s=0x7f02000d;
        public static final int fingerscan_help_w_s=0x7f02000e;
        public static final int ic_security_108=0x7f02000f;
        public static final int ic_touch_99=0x7f020010;
        public static final int icon_fingerprint_bumper_noti=0x7f020011;
        public static final int pt_btn_default_disabled_focused_holo_dark_txt=0x7f020012;
        public static final int pt_btn_default_disabled_holo_dark_txt=0x7f020013;
        public static final int pt_btn_default_focused_holo_dark_txt=0x7f020014;
        public static final int pt_btn_default_normal_holo_dark_txt=0x7f020015;
        public static final int pt_btn_default_pressed_holo_dark_txt=0x7f020016;
        public static final int pt_list_divider_holo_dark=0x7f020017;
        public static final int secret_basic_fingerscan=0x7f020018;
        public static final int secretbox_splash_btn_default=0x7f020019;
        public static final int secretbox_splash_btn_focus=0x7f02001a;
        public static final int secretbox_splash_btn_pressed=0x7f02001b;
        public static final int setting_fingerprint_main=0x7f02001c;
    }
    public static final class id {
        public static final int finger_scan_description=0x7f070003;
        public static final int finger_scan_description_title=0x7f070002;
        public static final int fingerscan_change_backuplock=0x7f07000b;
        public static final int fingerscan_exclamation_mark1=0x7f070009;
        public static final int fingerscan_exclamation_mark2=0x7f07000a;
        public static final int fingerscan_help=0x7f070005;
        public static final int fingerscan_register=0x7f070004;
        public static final int fingerscan_register_img1=0x7f070007;
        public static final int fingerscan_register_img2=0x7f070008;
        public static final int layout=0x7f070001;
        public static final int secret_basic_fingerscan=0x7f070000;
        public static final int text_layout=0x7f070006;
    }
    public static final class layout {
        public static final int finger_register_layout=0x7f030000;
        public static final int fingerscan_register_layout=0x7f030001;
        public static final int skybacktracksettings=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int btn_fingerscan_ok=0x7f050010;
        public static final int finger_scan_description=0x7f050013;
        public static final int finger_scan_description_title=0x7f050012;
        public static final int fingerscan_settings=0x7f050001;
        public static final int not_addRegister_message=0x7f050011;
        public static final int summary_fingerscan_add_register=0x7f05000e;
        public static final int summary_fingerscan_change_backuplock=0x7f05000c;
        public static final int summary_fingerscan_register=0x7f05000d;
        public static final int summary_fingerscan_reset=0x7f05000f;
        public static final int summary_fingerscan_secure_settings=0x7f050015;
        public static final int title_fingerscan=0x7f050002;
        public static final int title_fingerscan_add_register=0x7f050003;
        public static final int title_fingerscan_add_register_new=0x7f05000a;
        public static final int title_fingerscan_change_backuplock=0x7f05000b;
        public static final int title_fingerscan_help=0x7f050006;
        public static final int title_fingerscan_register=0x7f050007;
        public static final int title_fingerscan_register_management=0x7f050009;
        public static final int title_fingerscan_reset=0x7f050004;
        public static final int title_fingerscan_secure_settings=0x7f050014;
        public static final int title_fingerscan_sound=0x7f050005;
        public static final int title_fingerscan_verify=0x7f050008;
    }
    public static final class style {
        public static final int Medium=0x7f060002;
        public static final int PreferenceLight_Summary=0x7f060001;
        public static final int PreferenceLight_Title=0x7f060000;
        public static final int Small=0x7f060003;
    }
}
