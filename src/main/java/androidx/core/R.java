package androidx.core;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alpha = 2130903079;
        public static final int font = 2130903256;
        public static final int fontProviderAuthority = 2130903258;
        public static final int fontProviderCerts = 2130903259;
        public static final int fontProviderFetchStrategy = 2130903260;
        public static final int fontProviderFetchTimeout = 2130903261;
        public static final int fontProviderPackage = 2130903262;
        public static final int fontProviderQuery = 2130903263;
        public static final int fontStyle = 2130903264;
        public static final int fontVariationSettings = 2130903265;
        public static final int fontWeight = 2130903266;
        public static final int ttcIndex = 2130903655;

        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034309;
        public static final int notification_icon_bg_color = 2131034310;
        public static final int ripple_material_light = 2131034323;
        public static final int secondary_text_default_material_light = 2131034325;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099758;
        public static final int compat_button_inset_vertical_material = 2131099759;
        public static final int compat_button_padding_horizontal_material = 2131099760;
        public static final int compat_button_padding_vertical_material = 2131099761;
        public static final int compat_control_corner_material = 2131099762;
        public static final int compat_notification_large_icon_max_height = 2131099763;
        public static final int compat_notification_large_icon_max_width = 2131099764;
        public static final int notification_action_icon_size = 2131099961;
        public static final int notification_action_text_size = 2131099962;
        public static final int notification_big_circle_margin = 2131099963;
        public static final int notification_content_margin_start = 2131099964;
        public static final int notification_large_icon_height = 2131099965;
        public static final int notification_large_icon_width = 2131099966;
        public static final int notification_main_column_padding_top = 2131099967;
        public static final int notification_media_narrow_margin = 2131099968;
        public static final int notification_right_icon_size = 2131099969;
        public static final int notification_right_side_padding_top = 2131099970;
        public static final int notification_small_icon_background_padding = 2131099971;
        public static final int notification_small_icon_size_as_large = 2131099972;
        public static final int notification_subtext_size = 2131099973;
        public static final int notification_top_pad = 2131099974;
        public static final int notification_top_pad_large_text = 2131099975;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165781;
        public static final int notification_bg = 2131165782;
        public static final int notification_bg_low = 2131165783;
        public static final int notification_bg_low_normal = 2131165784;
        public static final int notification_bg_low_pressed = 2131165785;
        public static final int notification_bg_normal = 2131165786;
        public static final int notification_bg_normal_pressed = 2131165787;
        public static final int notification_icon_background = 2131165788;
        public static final int notification_template_icon_bg = 2131165789;
        public static final int notification_template_icon_low_bg = 2131165790;
        public static final int notification_tile_bg = 2131165791;
        public static final int notify_panel_notification_icon_bg = 2131165792;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131230739;
        public static final int action_divider = 2131230741;
        public static final int action_image = 2131230742;
        public static final int action_text = 2131230748;
        public static final int actions = 2131230749;
        public static final int async = 2131230946;
        public static final int blocking = 2131230952;
        public static final int chronometer = 2131230976;
        public static final int forever = 2131231020;
        public static final int icon = 2131231032;
        public static final int icon_group = 2131231033;
        public static final int info = 2131231038;
        public static final int italic = 2131231041;
        public static final int line1 = 2131231498;
        public static final int line3 = 2131231499;
        public static final int normal = 2131231532;
        public static final int notification_background = 2131231533;
        public static final int notification_main_column = 2131231534;
        public static final int notification_main_column_container = 2131231535;
        public static final int right_icon = 2131231557;
        public static final int right_side = 2131231558;
        public static final int tag_transition_group = 2131231614;
        public static final int tag_unhandled_key_event_manager = 2131231615;
        public static final int tag_unhandled_key_listeners = 2131231616;
        public static final int text = 2131231617;
        public static final int text2 = 2131231618;
        public static final int time = 2131231629;
        public static final int title = 2131231631;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296270;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131427548;
        public static final int notification_action_tombstone = 2131427549;
        public static final int notification_template_custom_big = 2131427556;
        public static final int notification_template_icon_group = 2131427557;
        public static final int notification_template_part_chronometer = 2131427561;
        public static final int notification_template_part_time = 2131427562;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624111;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689769;
        public static final int TextAppearance_Compat_Notification_Info = 2131689770;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689772;
        public static final int TextAppearance_Compat_Notification_Time = 2131689775;
        public static final int TextAppearance_Compat_Notification_Title = 2131689777;
        public static final int Widget_Compat_NotificationActionContainer = 2131689946;
        public static final int Widget_Compat_NotificationActionText = 2131689947;

        private style() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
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
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130903079};
        public static final int[] FontFamily = new int[]{2130903258, 2130903259, 2130903260, 2130903261, 2130903262,
                2130903263};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144,
                2130903256, 2130903264, 2130903265, 2130903266, 2130903655};
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171,
                16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {}
    }
}
