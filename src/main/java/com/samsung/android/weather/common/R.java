package com.samsung.android.weather.common;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int font = 2130968905;
        public static final int fontProviderAuthority = 2130968907;
        public static final int fontProviderCerts = 2130968908;
        public static final int fontProviderFetchStrategy = 2130968909;
        public static final int fontProviderFetchTimeout = 2130968910;
        public static final int fontProviderPackage = 2130968911;
        public static final int fontProviderQuery = 2130968912;
        public static final int fontStyle = 2130968913;
        public static final int fontWeight = 2130968915;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099890;
        public static final int notification_icon_bg_color = 2131099891;
        public static final int primary_text_default_material_dark = 2131099911;
        public static final int secondary_text_default_material_dark = 2131099928;
        public static final int secondary_text_default_material_light = 2131099929;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165248;
        public static final int compat_button_inset_vertical_material = 2131165249;
        public static final int compat_button_padding_horizontal_material = 2131165250;
        public static final int compat_button_padding_vertical_material = 2131165251;
        public static final int compat_control_corner_material = 2131165252;
        public static final int notification_action_icon_size = 2131165549;
        public static final int notification_action_text_size = 2131165550;
        public static final int notification_big_circle_margin = 2131165551;
        public static final int notification_content_margin_start = 2131165552;
        public static final int notification_large_icon_height = 2131165553;
        public static final int notification_large_icon_width = 2131165554;
        public static final int notification_main_column_padding_top = 2131165556;
        public static final int notification_media_narrow_margin = 2131165561;
        public static final int notification_right_icon_size = 2131165562;
        public static final int notification_right_side_padding_top = 2131165563;
        public static final int notification_small_icon_background_padding = 2131165564;
        public static final int notification_small_icon_size_as_large = 2131165565;
        public static final int notification_subtext_size = 2131165566;
        public static final int notification_top_pad = 2131165567;
        public static final int notification_top_pad_large_text = 2131165568;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230992;
        public static final int notification_bg = 2131230993;
        public static final int notification_bg_low = 2131230994;
        public static final int notification_bg_low_normal = 2131230995;
        public static final int notification_bg_low_pressed = 2131230996;
        public static final int notification_bg_normal = 2131230997;
        public static final int notification_bg_normal_pressed = 2131230998;
        public static final int notification_icon_background = 2131230999;
        public static final int notification_template_icon_bg = 2131231000;
        public static final int notification_template_icon_low_bg = 2131231001;
        public static final int notification_tile_bg = 2131231002;
        public static final int notify_panel_notification_icon_bg = 2131231003;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296359;
        public static final int action_divider = 2131296361;
        public static final int action_image = 2131296363;
        public static final int action_text = 2131296369;
        public static final int actions = 2131296377;
        public static final int async = 2131296419;
        public static final int blocking = 2131296469;
        public static final int chronometer = 2131296560;
        public static final int forever = 2131296798;
        public static final int icon = 2131296839;
        public static final int icon_group = 2131296842;
        public static final int info = 2131296872;
        public static final int italic = 2131296879;
        public static final int line1 = 2131296927;
        public static final int line3 = 2131296928;
        public static final int normal = 2131297031;
        public static final int notification_background = 2131297035;
        public static final int notification_main_column = 2131297037;
        public static final int notification_main_column_container = 2131297038;
        public static final int right_icon = 2131297196;
        public static final int right_side = 2131297197;
        public static final int text = 2131297444;
        public static final int text2 = 2131297445;
        public static final int time = 2131297479;
        public static final int title = 2131297485;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361846;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493088;
        public static final int notification_action_tombstone = 2131493089;
        public static final int notification_template_custom_big = 2131493096;
        public static final int notification_template_icon_group = 2131493097;
        public static final int notification_template_part_chronometer = 2131493098;
        public static final int notification_template_part_time = 2131493099;

        private layout() {
        }
    }

    public static final class string {
        public static final int db_version = 2131755466;
        public static final int status_bar_notification_info_overflow = 2131756467;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131821010;
        public static final int TextAppearance_Compat_Notification_Info = 2131821011;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131821012;
        public static final int TextAppearance_Compat_Notification_Time = 2131821013;
        public static final int TextAppearance_Compat_Notification_Title = 2131821014;
        public static final int Widget_Compat_NotificationActionContainer = 2131821359;
        public static final int Widget_Compat_NotificationActionText = 2131821360;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968905, 2130968913, 2130968914, 2130968915, 2130969355};

        private styleable() {
        }
    }
}
