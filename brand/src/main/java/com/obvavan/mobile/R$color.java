/*
 * Maps each color resource name to a fixed int id in the app's resource id space, one public
 * static final field per name. It holds only ids and no color values or logic, so code gets a
 * color by reading a field here and resolving that id elsewhere. Ids run consecutively from
 * 0x7f100000 to 0x7f1000ed in the order the fields are listed, and a separate block of 17 ids from
 * 0x7f1000ee to 0x7f1000fe is assigned to names spread through the list. Field order is
 * alphabetical by name, so an id can't be inferred from a field's position alone.
 */
package com.obvavan.mobile;

/**
 * Declared final so it can't be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance carries no state, since every member is static. Each field is a
 * compile-time constant that javac copies into any class reading it, so changing a value here has
 * no effect on already compiled callers until they are rebuilt.
 */
public final class R$color {
    public static final int Smooch_accent = 0x7f100000;
    public static final int Smooch_accentDark = 0x7f100001;
    public static final int Smooch_accentDarker = 0x7f100002;
    public static final int Smooch_accentFailure = 0x7f100003;
    public static final int Smooch_accentLight = 0x7f100004;
    public static final int Smooch_backgroundInput = 0x7f100005;
    public static final int Smooch_btnActionButton = 0x7f100006;
    public static final int Smooch_btnActionButtonPressed = 0x7f100007;
    public static final int Smooch_btnActionButtonRipple = 0x7f100008;
    public static final int Smooch_btnSendHollow = 0x7f100009;
    public static final int Smooch_btnSendHollowBorder = 0x7f10000a;
    public static final int Smooch_header = 0x7f10000b;
    public static final int Smooch_inputTextBackground = 0x7f10000c;
    public static final int Smooch_inputTextColor = 0x7f10000d;
    public static final int Smooch_inputTextColorHint = 0x7f10000e;
    public static final int Smooch_messageDate = 0x7f10000f;
    public static final int Smooch_messageShadow = 0x7f100010;
    public static final int Smooch_remoteMessageAuthor = 0x7f100011;
    public static final int Smooch_remoteMessageBackground = 0x7f100012;
    public static final int Smooch_remoteMessageBorder = 0x7f100013;
    public static final int Smooch_remoteMessageText = 0x7f100014;
    public static final int Smooch_userMessageBackground = 0x7f100015;
    public static final int Smooch_userMessageBorder = 0x7f100016;
    public static final int Smooch_userMessageFailedBackground = 0x7f100017;
    public static final int Smooch_userMessageFailedBorder = 0x7f100018;
    public static final int Smooch_userMessageText = 0x7f100019;
    public static final int Smooch_userMessageUnsentBackground = 0x7f10001a;
    public static final int Smooch_userMessageUnsentBorder = 0x7f10001b;
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f1000ee;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f1000ef;
    public static final int abc_color_highlight_material = 0x7f1000f0;
    public static final int abc_input_method_navigation_guard = 0x7f10001c;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f1000f1;
    public static final int abc_primary_text_disable_only_material_light = 0x7f1000f2;
    public static final int abc_primary_text_material_dark = 0x7f1000f3;
    public static final int abc_primary_text_material_light = 0x7f1000f4;
    /**
     * abc_search_url_text takes 0x7f1000f5 from the high block. Its three suffixed names just
     * below take the consecutive ids 0x7f10001d to 0x7f10001f, so the base name and its variants
     * are not adjacent in value.
     */
    public static final int abc_search_url_text = 0x7f1000f5;
    public static final int abc_search_url_text_normal = 0x7f10001d;
    public static final int abc_search_url_text_pressed = 0x7f10001e;
    public static final int abc_search_url_text_selected = 0x7f10001f;
    public static final int abc_secondary_text_material_dark = 0x7f1000f6;
    public static final int abc_secondary_text_material_light = 0x7f1000f7;
    /**
     * From here the consecutive run goes on at 0x7f100020 and steps by one per field. Only the 17
     * high-block fields break the sequence.
     */
    public static final int accent_material_dark = 0x7f100020;
    public static final int accent_material_light = 0x7f100021;
    public static final int almost_black = 0x7f100022;
    public static final int aqua = 0x7f100023;
    public static final int background_floating_material_dark = 0x7f100024;
    public static final int background_floating_material_light = 0x7f100025;
    public static final int background_gray = 0x7f100026;
    public static final int background_material_dark = 0x7f100027;
    public static final int background_material_light = 0x7f100028;
    public static final int black = 0x7f100029;
    /**
     * The 20 black_NN_percent names step by 5 in their names but by 1 in their ids, so
     * black_NN_percent = 0x7f10002a + NN/5. For example, black_50_percent is 0x7f10002a + 10 =
     * 0x7f100034, and black_95_percent is 0x7f10002a + 19 = 0x7f10003d.
     */
    public static final int black_00_percent = 0x7f10002a;
    public static final int black_05_percent = 0x7f10002b;
    public static final int black_10_percent = 0x7f10002c;
    public static final int black_15_percent = 0x7f10002d;
    public static final int black_20_percent = 0x7f10002e;
    public static final int black_25_percent = 0x7f10002f;
    public static final int black_30_percent = 0x7f100030;
    public static final int black_35_percent = 0x7f100031;
    public static final int black_40_percent = 0x7f100032;
    public static final int black_45_percent = 0x7f100033;
    public static final int black_50_percent = 0x7f100034;
    public static final int black_55_percent = 0x7f100035;
    public static final int black_60_percent = 0x7f100036;
    public static final int black_65_percent = 0x7f100037;
    public static final int black_70_percent = 0x7f100038;
    public static final int black_75_percent = 0x7f100039;
    public static final int black_80_percent = 0x7f10003a;
    public static final int black_85_percent = 0x7f10003b;
    public static final int black_90_percent = 0x7f10003c;
    public static final int black_95_percent = 0x7f10003d;
    public static final int blue = 0x7f10003e;
    public static final int blue_light = 0x7f10003f;
    public static final int border_gray = 0x7f100040;
    public static final int bright_foreground_disabled_material_dark = 0x7f100041;
    public static final int bright_foreground_disabled_material_light = 0x7f100042;
    public static final int bright_foreground_inverse_material_dark = 0x7f100043;
    public static final int bright_foreground_inverse_material_light = 0x7f100044;
    public static final int bright_foreground_material_dark = 0x7f100045;
    public static final int bright_foreground_material_light = 0x7f100046;
    public static final int button_card_dark_gray = 0x7f100047;
    public static final int button_card_gray = 0x7f100048;
    public static final int button_gray = 0x7f100049;
    public static final int button_light_gray = 0x7f10004a;
    public static final int button_light_red = 0x7f10004b;
    public static final int button_material_dark = 0x7f10004c;
    public static final int button_material_light = 0x7f10004d;
    public static final int button_red = 0x7f10004e;
    /**
     * These three names are the only camelCase entries besides the prefixed group. Their ids are
     * 0x7f10004f to 0x7f100051, in line with the consecutive run.
     */
    public static final int colorAccent = 0x7f10004f;
    public static final int colorPrimary = 0x7f100050;
    public static final int colorPrimaryDark = 0x7f100051;
    public static final int common_action_bar_splitter = 0x7f100052;
    public static final int common_google_signin_btn_text_dark = 0x7f1000f8;
    public static final int common_google_signin_btn_text_dark_default = 0x7f100053;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f100054;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f100055;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f100056;
    public static final int common_google_signin_btn_text_light = 0x7f1000f9;
    public static final int common_google_signin_btn_text_light_default = 0x7f100057;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f100058;
    public static final int common_google_signin_btn_text_light_focused = 0x7f100059;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f10005a;
    /**
     * The same split as the group above. The unsuffixed dark and light names take 0x7f1000fa and
     * 0x7f1000fb, and their eight suffixed siblings take 0x7f10005b to 0x7f100062.
     */
    public static final int common_plus_signin_btn_text_dark = 0x7f1000fa;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f10005b;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f10005c;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f10005d;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f10005e;
    public static final int common_plus_signin_btn_text_light = 0x7f1000fb;
    public static final int common_plus_signin_btn_text_light_default = 0x7f10005f;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f100060;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f100061;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f100062;
    public static final int custom_gray = 0x7f100063;
    public static final int dark_gray = 0x7f100064;
    public static final int dark_grey = 0x7f100065;
    public static final int dark_splitter_accent = 0x7f100066;
    public static final int darkest_gray = 0x7f100067;
    public static final int default_button_bg_bottom = 0x7f100068;
    public static final int default_button_bg_font = 0x7f100069;
    public static final int default_button_bg_top = 0x7f10006a;
    public static final int design_fab_shadow_end_color = 0x7f10006b;
    public static final int design_fab_shadow_mid_color = 0x7f10006c;
    public static final int design_fab_shadow_start_color = 0x7f10006d;
    public static final int design_fab_stroke_end_inner_color = 0x7f10006e;
    public static final int design_fab_stroke_end_outer_color = 0x7f10006f;
    public static final int design_fab_stroke_top_inner_color = 0x7f100070;
    public static final int design_fab_stroke_top_outer_color = 0x7f100071;
    public static final int design_snackbar_background_color = 0x7f100072;
    public static final int design_textinput_error_color_dark = 0x7f100073;
    public static final int design_textinput_error_color_light = 0x7f100074;
    public static final int dim_foreground_disabled_material_dark = 0x7f100075;
    public static final int dim_foreground_disabled_material_light = 0x7f100076;
    public static final int dim_foreground_material_dark = 0x7f100077;
    public static final int dim_foreground_material_light = 0x7f100078;
    public static final int field_bg_bottom = 0x7f100079;
    public static final int field_bg_font = 0x7f10007a;
    public static final int field_bg_font_light = 0x7f10007b;
    public static final int field_bg_stroke = 0x7f10007c;
    public static final int field_bg_top = 0x7f10007d;
    public static final int foreground_material_dark = 0x7f10007e;
    public static final int foreground_material_light = 0x7f10007f;
    public static final int fuchsia = 0x7f100080;
    public static final int gray = 0x7f100081;
    public static final int gray_light = 0x7f100082;
    public static final int green = 0x7f100083;
    public static final int green_light = 0x7f100084;
    public static final int header_gray = 0x7f100085;
    public static final int highlighted_text_material_dark = 0x7f100086;
    public static final int highlighted_text_material_light = 0x7f100087;
    public static final int hint_foreground_material_dark = 0x7f100088;
    public static final int hint_foreground_material_light = 0x7f100089;
    public static final int light_gray = 0x7f10008a;
    public static final int light_grey = 0x7f10008b;
    public static final int light_red = 0x7f10008c;
    public static final int light_splitter_accent = 0x7f10008d;
    public static final int lightest_gray = 0x7f10008e;
    public static final int lime = 0x7f10008f;
    public static final int maroon = 0x7f100090;
    /**
     * Numeric suffixes in these names are sorted as text, not by number, so material_grey_50 at
     * 0x7f100098 sits after material_grey_300 at 0x7f100097. Its id follows that text order.
     */
    public static final int material_blue_grey_800 = 0x7f100091;
    public static final int material_blue_grey_900 = 0x7f100092;
    public static final int material_blue_grey_950 = 0x7f100093;
    public static final int material_deep_teal_200 = 0x7f100094;
    public static final int material_deep_teal_500 = 0x7f100095;
    public static final int material_grey_100 = 0x7f100096;
    public static final int material_grey_300 = 0x7f100097;
    public static final int material_grey_50 = 0x7f100098;
    public static final int material_grey_600 = 0x7f100099;
    public static final int material_grey_800 = 0x7f10009a;
    public static final int material_grey_850 = 0x7f10009b;
    public static final int material_grey_900 = 0x7f10009c;
    public static final int mid_dark_grey = 0x7f10009d;
    public static final int mid_grey = 0x7f10009e;
    public static final int mid_light_grey = 0x7f10009f;
    public static final int navy = 0x7f1000a0;
    /**
     * A named field with a real id like every other here. It is not zero and not a missing-id
     * marker.
     */
    public static final int null_color = 0x7f1000a1;
    public static final int off_white = 0x7f1000a2;
    public static final int olive = 0x7f1000a3;
    public static final int orange_light = 0x7f1000a4;
    public static final int place_autocomplete_prediction_primary_text = 0x7f1000a5;
    public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f1000a6;
    public static final int place_autocomplete_prediction_secondary_text = 0x7f1000a7;
    public static final int place_autocomplete_search_hint = 0x7f1000a8;
    public static final int place_autocomplete_search_text = 0x7f1000a9;
    public static final int place_autocomplete_separator = 0x7f1000aa;
    public static final int primary_dark_material_dark = 0x7f1000ab;
    public static final int primary_dark_material_light = 0x7f1000ac;
    public static final int primary_material_dark = 0x7f1000ad;
    public static final int primary_material_light = 0x7f1000ae;
    public static final int primary_text_default_material_dark = 0x7f1000af;
    public static final int primary_text_default_material_light = 0x7f1000b0;
    public static final int primary_text_disabled_material_dark = 0x7f1000b1;
    public static final int primary_text_disabled_material_light = 0x7f1000b2;
    public static final int purple = 0x7f1000b3;
    /**
     * radio_black is one of the high-block fields at 0x7f1000fc, while the radio_button_* names
     * next to it continue the consecutive run at 0x7f1000b4 and 0x7f1000b5.
     */
    public static final int radio_black = 0x7f1000fc;
    public static final int radio_button_selected_color = 0x7f1000b4;
    public static final int radio_button_unselected_color = 0x7f1000b5;
    public static final int red = 0x7f1000b6;
    public static final int red_gradient_end = 0x7f1000b7;
    public static final int red_gradient_start = 0x7f1000b8;
    public static final int red_light = 0x7f1000b9;
    public static final int red_pressed_gradient_end = 0x7f1000ba;
    public static final int red_pressed_gradient_start = 0x7f1000bb;
    public static final int ripple_material_dark = 0x7f1000bc;
    public static final int ripple_material_light = 0x7f1000bd;
    public static final int room_controls_button_bg = 0x7f1000be;
    public static final int secondary_text_default_material_dark = 0x7f1000bf;
    public static final int secondary_text_default_material_light = 0x7f1000c0;
    public static final int secondary_text_disabled_material_dark = 0x7f1000c1;
    public static final int secondary_text_disabled_material_light = 0x7f1000c2;
    public static final int silver = 0x7f1000c3;
    public static final int steel_blue = 0x7f1000c4;
    public static final int switch_thumb_disabled_material_dark = 0x7f1000c5;
    public static final int switch_thumb_disabled_material_light = 0x7f1000c6;
    /**
     * The two switch_thumb_material_* names take the high-block ids 0x7f1000fd and 0x7f1000fe, the
     * largest in the class. The surrounding switch_thumb_* names hold consecutive ids from
     * 0x7f1000c5 to 0x7f1000c8.
     */
    public static final int switch_thumb_material_dark = 0x7f1000fd;
    public static final int switch_thumb_material_light = 0x7f1000fe;
    public static final int switch_thumb_normal_material_dark = 0x7f1000c7;
    public static final int switch_thumb_normal_material_light = 0x7f1000c8;
    public static final int teal = 0x7f1000c9;
    public static final int teal_disabled = 0x7f1000ca;
    public static final int teal_highlighted = 0x7f1000cb;
    public static final int text_dark = 0x7f1000cc;
    public static final int text_failure_color = 0x7f1000cd;
    public static final int text_helper_color = 0x7f1000ce;
    public static final int text_hint = 0x7f1000cf;
    public static final int text_light = 0x7f1000d0;
    public static final int text_link = 0x7f1000d1;
    public static final int text_red = 0x7f1000d2;
    /**
     * trans and transparent are two fields with adjacent but different ids (0x7f1000d3 and
     * 0x7f1000d4), so each names its own resource.
     */
    public static final int trans = 0x7f1000d3;
    public static final int transparent = 0x7f1000d4;
    public static final int white = 0x7f1000d5;
    /**
     * Same layout as the black series: white_NN_percent = 0x7f1000d6 + NN/5. For example,
     * white_50_percent is 0x7f1000d6 + 10 = 0x7f1000e0, and white_95_percent is 0x7f1000d6 + 19 =
     * 0x7f1000e9.
     */
    public static final int white_00_percent = 0x7f1000d6;
    public static final int white_05_percent = 0x7f1000d7;
    public static final int white_10_percent = 0x7f1000d8;
    public static final int white_15_percent = 0x7f1000d9;
    public static final int white_20_percent = 0x7f1000da;
    public static final int white_25_percent = 0x7f1000db;
    public static final int white_30_percent = 0x7f1000dc;
    public static final int white_35_percent = 0x7f1000dd;
    public static final int white_40_percent = 0x7f1000de;
    public static final int white_45_percent = 0x7f1000df;
    public static final int white_50_percent = 0x7f1000e0;
    public static final int white_55_percent = 0x7f1000e1;
    public static final int white_60_percent = 0x7f1000e2;
    public static final int white_65_percent = 0x7f1000e3;
    public static final int white_70_percent = 0x7f1000e4;
    public static final int white_75_percent = 0x7f1000e5;
    public static final int white_80_percent = 0x7f1000e6;
    public static final int white_85_percent = 0x7f1000e7;
    public static final int white_90_percent = 0x7f1000e8;
    public static final int white_95_percent = 0x7f1000e9;
    public static final int white_disabled = 0x7f1000ea;
    public static final int white_highlighted = 0x7f1000eb;
    public static final int yellow = 0x7f1000ec;
    public static final int yellow_light = 0x7f1000ed;
}
