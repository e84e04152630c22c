package com.google.android.gms;

public final class R {

    public static final class attr {
        public static final int buttonSize = 2130968647;
        public static final int circleCrop = 2130968660;
        public static final int colorScheme = 2130968677;
        public static final int imageAspectRatio = 2130968758;
        public static final int imageAspectRatioAdjust = 2130968759;
        public static final int scopeUris = 2130968876;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099694;
        public static final int common_google_signin_btn_text_dark_default = 2131099695;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099696;
        public static final int common_google_signin_btn_text_dark_focused = 2131099697;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099698;
        public static final int common_google_signin_btn_text_light = 2131099699;
        public static final int common_google_signin_btn_text_light_default = 2131099700;
        public static final int common_google_signin_btn_text_light_disabled = 2131099701;
        public static final int common_google_signin_btn_text_light_focused = 2131099702;
        public static final int common_google_signin_btn_text_light_pressed = 2131099703;
        public static final int common_google_signin_btn_tint = 2131099704;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230824;
        public static final int common_google_signin_btn_icon_dark = 2131230825;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230826;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230827;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230828;
        public static final int common_google_signin_btn_icon_disabled = 2131230829;
        public static final int common_google_signin_btn_icon_light = 2131230830;
        public static final int common_google_signin_btn_icon_light_focused = 2131230831;
        public static final int common_google_signin_btn_icon_light_normal = 2131230832;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230833;
        public static final int common_google_signin_btn_text_dark = 2131230834;
        public static final int common_google_signin_btn_text_dark_focused = 2131230835;
        public static final int common_google_signin_btn_text_dark_normal = 2131230836;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230837;
        public static final int common_google_signin_btn_text_disabled = 2131230838;
        public static final int common_google_signin_btn_text_light = 2131230839;
        public static final int common_google_signin_btn_text_light_focused = 2131230840;
        public static final int common_google_signin_btn_text_light_normal = 2131230841;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230842;
        public static final int googleg_disabled_color_18 = 2131230851;
        public static final int googleg_standard_color_18 = 2131230852;
    }

    public static final class id {
        public static final int adjust_height = 2131296286;
        public static final int adjust_width = 2131296287;
        public static final int auto = 2131296292;
        public static final int center = 2131296299;
        public static final int dark = 2131296324;
        public static final int icon_only = 2131296379;
        public static final int light = 2131296390;
        public static final int none = 2131296434;
        public static final int normal = 2131296435;
        public static final int radio = 2131296493;
        public static final int standard = 2131296553;
        public static final int text = 2131296570;
        public static final int text2 = 2131296571;
        public static final int toolbar = 2131296581;
        public static final int wide = 2131296610;
        public static final int wrap_content = 2131296613;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361799;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131623984;
        public static final int common_google_play_services_enable_text = 2131623985;
        public static final int common_google_play_services_enable_title = 2131623986;
        public static final int common_google_play_services_install_button = 2131623987;
        public static final int common_google_play_services_install_text = 2131623988;
        public static final int common_google_play_services_install_title = 2131623989;
        public static final int common_google_play_services_notification_ticker = 2131623990;
        public static final int common_google_play_services_unknown_issue = 2131623991;
        public static final int common_google_play_services_unsupported_text = 2131623992;
        public static final int common_google_play_services_update_button = 2131623993;
        public static final int common_google_play_services_update_text = 2131623994;
        public static final int common_google_play_services_update_title = 2131623995;
        public static final int common_google_play_services_updating_text = 2131623996;
        public static final int common_google_play_services_wear_update_text = 2131623997;
        public static final int common_open_on_phone = 2131623998;
        public static final int common_signin_button_text = 2131623999;
        public static final int common_signin_button_text_long = 2131624000;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {2130968660, 2130968758, 2130968759};
        public static final int[] SignInButton = {2130968647, 2130968677, 2130968876};
    }
}
