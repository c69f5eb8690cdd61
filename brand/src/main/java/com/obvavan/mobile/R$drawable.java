/*
 * Holds a flat table of named int constants, one per drawable name, so other code can use a name
 * in place of a raw number. Every field is public static final int with a literal value, which
 * makes each a compile-time constant that Java copies into any class that reads it; a class
 * compiled against older values keeps them until it is rebuilt. The values form one unbroken range
 * from 2130837504 to 2130837947 with no repeats, so each name maps to its own number. There are no
 * methods, no mutable state and no call order to respect.
 */
package com.obvavan.mobile;

/**
 * Declared final and holding only static constants, so it cannot be subclassed and an instance
 * would carry nothing; fields are read as R$drawable.name. Reading a static final int with a
 * constant initializer does not trigger class initialization, so using these fields costs nothing
 * at run time.
 */
public final class R$drawable
{
  /**
   * Opens the main run of values: each field from here down to white_bg_red_border is exactly one
   * more than the field above it, except firstDrawable. Worked example: this field is 2130837505,
   * the next is 2130837506, and export_light, 235 fields further on, is 2130837505 + 235 =
   * 2130837740.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2130837505;
  public static final int abc_action_bar_item_background_material = 2130837506;
  public static final int abc_btn_borderless_material = 2130837507;
  public static final int abc_btn_check_material = 2130837508;
  /**
   * The trailing digits in this name and the next are part of the name only and play no part in
   * the value: _000 is 2130837509 and _015 is 2130837510, a gap of 1 rather than 15, so no value
   * can be worked out from a name's number.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2130837509;
  public static final int abc_btn_check_to_on_mtrl_015 = 2130837510;
  public static final int abc_btn_colored_material = 2130837511;
  public static final int abc_btn_default_mtrl_shape = 2130837512;
  public static final int abc_btn_radio_material = 2130837513;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2130837514;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2130837515;
  public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837516;
  public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837517;
  /**
   * Works like the _000/_015 pair above: _00001 gets 2130837518 and _00012 gets 2130837519,
   * adjacent only because their names sort next to each other.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837518;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837519;
  public static final int abc_cab_background_internal_bg = 2130837520;
  public static final int abc_cab_background_top_material = 2130837521;
  public static final int abc_cab_background_top_mtrl_alpha = 2130837522;
  public static final int abc_control_background_material = 2130837523;
  public static final int abc_dialog_material_background_dark = 2130837524;
  public static final int abc_dialog_material_background_light = 2130837525;
  public static final int abc_edit_text_material = 2130837526;
  public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837527;
  public static final int abc_ic_clear_mtrl_alpha = 2130837528;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837529;
  public static final int abc_ic_go_search_api_mtrl_alpha = 2130837530;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837531;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2130837532;
  public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837533;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837534;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837535;
  public static final int abc_ic_menu_share_mtrl_alpha = 2130837536;
  public static final int abc_ic_search_api_mtrl_alpha = 2130837537;
  /**
   * The 16dp and 36dp names get 2130837538 and 2130837539. The size in a name is not reflected in
   * its value, and the half-star pair below follows the same pattern.
   */
  public static final int abc_ic_star_black_16dp = 2130837538;
  public static final int abc_ic_star_black_36dp = 2130837539;
  public static final int abc_ic_star_half_black_16dp = 2130837540;
  public static final int abc_ic_star_half_black_36dp = 2130837541;
  public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837542;
  public static final int abc_item_background_holo_dark = 2130837543;
  public static final int abc_item_background_holo_light = 2130837544;
  public static final int abc_list_divider_mtrl_alpha = 2130837545;
  public static final int abc_list_focused_holo = 2130837546;
  public static final int abc_list_longpressed_holo = 2130837547;
  public static final int abc_list_pressed_holo_dark = 2130837548;
  public static final int abc_list_pressed_holo_light = 2130837549;
  public static final int abc_list_selector_background_transition_holo_dark = 2130837550;
  public static final int abc_list_selector_background_transition_holo_light = 2130837551;
  public static final int abc_list_selector_disabled_holo_dark = 2130837552;
  public static final int abc_list_selector_disabled_holo_light = 2130837553;
  public static final int abc_list_selector_holo_dark = 2130837554;
  public static final int abc_list_selector_holo_light = 2130837555;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837556;
  public static final int abc_popup_background_mtrl_mult = 2130837557;
  public static final int abc_ratingbar_full_material = 2130837558;
  public static final int abc_ratingbar_indicator_material = 2130837559;
  public static final int abc_ratingbar_small_material = 2130837560;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2130837561;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837562;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837563;
  public static final int abc_scrubber_primary_mtrl_alpha = 2130837564;
  public static final int abc_scrubber_track_mtrl_alpha = 2130837565;
  public static final int abc_seekbar_thumb_material = 2130837566;
  public static final int abc_seekbar_track_material = 2130837567;
  public static final int abc_spinner_mtrl_am_alpha = 2130837568;
  public static final int abc_spinner_textfield_background_material = 2130837569;
  public static final int abc_switch_thumb_material = 2130837570;
  public static final int abc_switch_track_mtrl_alpha = 2130837571;
  public static final int abc_tab_indicator_material = 2130837572;
  public static final int abc_tab_indicator_mtrl_alpha = 2130837573;
  public static final int abc_text_cursor_material = 2130837574;
  public static final int abc_textfield_activated_mtrl_alpha = 2130837575;
  public static final int abc_textfield_default_mtrl_alpha = 2130837576;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2130837577;
  public static final int abc_textfield_search_default_mtrl_alpha = 2130837578;
  public static final int abc_textfield_search_material = 2130837579;
  /**
   * First field past the abc_ prefix group, which holds 75 names with values 2130837505 through
   * 2130837579; this one is 2130837580, an offset of 76 from firstDrawable. Values rise with name
   * order here, so a new name sorting inside that group and numbered the same way would move this
   * and every later value up by one. Every class using the old numbers would then need
   * recompiling, because the values are inlined.
   */
  public static final int alarm_off_icon = 2130837580;
  public static final int alarm_on_icon = 2130837581;
  public static final int all_properties_bg_selector = 2130837582;
  public static final int amex = 2130837583;
  public static final int amex_back = 2130837584;
  public static final int arrivals = 2130837585;
  public static final int arrivals_on = 2130837586;
  public static final int arrow_back = 2130837587;
  public static final int arrow_forward = 2130837588;
  public static final int back = 2130837589;
  public static final int background_white = 2130837590;
  /**
   * Names are ordered as text, not by the number inside them: battery_100_dark (2130837591) comes
   * before battery_25_dark (2130837593) because the character '1' sorts before '2'. Stepping
   * through these values by arithmetic therefore visits 100, 25, 50, 75 in that order, each dark
   * variant one below its light one.
   */
  public static final int battery_100_dark = 2130837591;
  public static final int battery_100_light = 2130837592;
  public static final int battery_25_dark = 2130837593;
  public static final int battery_25_light = 2130837594;
  public static final int battery_50_dark = 2130837595;
  public static final int battery_50_light = 2130837596;
  public static final int battery_75_dark = 2130837597;
  public static final int battery_75_light = 2130837598;
  public static final int bg_white_border_red = 2130837599;
  public static final int bolt = 2130837600;
  public static final int bolt_light = 2130837601;
  /**
   * bright_0 and bright_100 are adjacent at 2130837602 and 2130837603; no value lies between them.
   */
  public static final int bright_0 = 2130837602;
  public static final int bright_100 = 2130837603;
  public static final int browser_back = 2130837604;
  public static final int browser_back_press = 2130837605;
  public static final int browser_forward = 2130837606;
  public static final int browser_forward_press = 2130837607;
  public static final int browser_print = 2130837608;
  public static final int browser_print_active = 2130837609;
  public static final int browser_refresh = 2130837610;
  public static final int browser_refresh_pressed = 2130837611;
  public static final int browser_share = 2130837612;
  public static final int browser_share_active = 2130837613;
  public static final int bullet = 2130837614;
  public static final int bus = 2130837615;
  public static final int bus_active = 2130837616;
  public static final int button_back_bg_white_border = 2130837617;
  public static final int button_bg_black = 2130837618;
  public static final int button_bg_black_no_border = 2130837619;
  public static final int button_bg_black_rounded = 2130837620;
  public static final int button_bg_card_dark = 2130837621;
  public static final int button_bg_card_light = 2130837622;
  public static final int button_bg_clear = 2130837623;
  public static final int button_bg_clear_hightlighted = 2130837624;
  public static final int button_bg_clear_rounded = 2130837625;
  public static final int button_bg_dark = 2130837626;
  public static final int button_bg_dark_rounded = 2130837627;
  public static final int button_bg_gray = 2130837628;
  public static final int button_bg_gray_48 = 2130837629;
  public static final int button_bg_gray_no_border = 2130837630;
  public static final int button_bg_gray_with_border = 2130837631;
  public static final int button_bg_red_40 = 2130837632;
  public static final int button_bg_red_48 = 2130837633;
  public static final int button_bg_red_no_border = 2130837634;
  public static final int button_bg_red_no_border_short = 2130837635;
  public static final int button_bg_solid_black_rounded = 2130837636;
  public static final int button_bg_solid_red_rounded = 2130837637;
  public static final int button_bg_white = 2130837638;
  public static final int button_bg_white_border = 2130837639;
  public static final int button_bg_white_rounded = 2130837640;
  public static final int button_clear_selector = 2130837641;
  public static final int button_cta_background_highlighted = 2130837642;
  public static final int button_cta_selector = 2130837643;
  public static final int button_inline_selector = 2130837644;
  public static final int button_inline_text_selector = 2130837645;
  public static final int button_menu_selector = 2130837646;
  public static final int button_menu_text_selector = 2130837647;
  public static final int button_primary_cta_selector = 2130837648;
  public static final int button_primary_cta_text_selector = 2130837649;
  /**
   * The four button_secondary_cta_ names take 2130837650 to 2130837653 in text order:
   * background_default, background_highlighted, selector, text_selector.
   */
  public static final int button_secondary_cta_background_default = 2130837650;
  public static final int button_secondary_cta_background_highlighted = 2130837651;
  public static final int button_secondary_cta_selector = 2130837652;
  public static final int button_secondary_cta_text_selector = 2130837653;
  public static final int button_text_color = 2130837654;
  public static final int calendar_back = 2130837655;
  public static final int calendar_dark = 2130837656;
  public static final int calendar_forward = 2130837657;
  public static final int car = 2130837658;
  public static final int car_active = 2130837659;
  /**
   * The six carousel_indicator names span 2130837660 to 2130837665 in text order, so
   * carousel_indicator_checked_dark (2130837662) comes before carousel_indicator_dark
   * (2130837664). Variants of one base name need not sit next to each other.
   */
  public static final int carousel_indicator = 2130837660;
  public static final int carousel_indicator_checked = 2130837661;
  public static final int carousel_indicator_checked_dark = 2130837662;
  public static final int carousel_indicator_checked_light = 2130837663;
  public static final int carousel_indicator_dark = 2130837664;
  public static final int carousel_indicator_light = 2130837665;
  public static final int cc_back = 2130837666;
  public static final int checkbox_selector = 2130837667;
  public static final int checkmark = 2130837668;
  public static final int checkmark_dark = 2130837669;
  public static final int checkmark_light = 2130837670;
  public static final int checkmark_option_sets = 2130837671;
  public static final int chevron = 2130837672;
  public static final int clear_grey_border = 2130837673;
  public static final int clock_dark = 2130837674;
  public static final int clock_light = 2130837675;
  public static final int close_dark = 2130837676;
  public static final int close_light = 2130837677;
  public static final int common_full_open_on_phone = 2130837678;
  public static final int common_google_signin_btn_icon_dark = 2130837679;
  public static final int common_google_signin_btn_icon_dark_disabled = 2130837680;
  public static final int common_google_signin_btn_icon_dark_focused = 2130837681;
  public static final int common_google_signin_btn_icon_dark_normal = 2130837682;
  public static final int common_google_signin_btn_icon_dark_pressed = 2130837683;
  public static final int common_google_signin_btn_icon_light = 2130837684;
  public static final int common_google_signin_btn_icon_light_disabled = 2130837685;
  public static final int common_google_signin_btn_icon_light_focused = 2130837686;
  public static final int common_google_signin_btn_icon_light_normal = 2130837687;
  public static final int common_google_signin_btn_icon_light_pressed = 2130837688;
  public static final int common_google_signin_btn_text_dark = 2130837689;
  public static final int common_google_signin_btn_text_dark_disabled = 2130837690;
  public static final int common_google_signin_btn_text_dark_focused = 2130837691;
  public static final int common_google_signin_btn_text_dark_normal = 2130837692;
  public static final int common_google_signin_btn_text_dark_pressed = 2130837693;
  public static final int common_google_signin_btn_text_light = 2130837694;
  public static final int common_google_signin_btn_text_light_disabled = 2130837695;
  public static final int common_google_signin_btn_text_light_focused = 2130837696;
  public static final int common_google_signin_btn_text_light_normal = 2130837697;
  public static final int common_google_signin_btn_text_light_pressed = 2130837698;
  public static final int common_ic_googleplayservices = 2130837699;
  public static final int common_plus_signin_btn_icon_dark = 2130837700;
  public static final int common_plus_signin_btn_icon_dark_disabled = 2130837701;
  public static final int common_plus_signin_btn_icon_dark_focused = 2130837702;
  public static final int common_plus_signin_btn_icon_dark_normal = 2130837703;
  public static final int common_plus_signin_btn_icon_dark_pressed = 2130837704;
  public static final int common_plus_signin_btn_icon_light = 2130837705;
  public static final int common_plus_signin_btn_icon_light_disabled = 2130837706;
  public static final int common_plus_signin_btn_icon_light_focused = 2130837707;
  public static final int common_plus_signin_btn_icon_light_normal = 2130837708;
  public static final int common_plus_signin_btn_icon_light_pressed = 2130837709;
  public static final int common_plus_signin_btn_text_dark = 2130837710;
  public static final int common_plus_signin_btn_text_dark_disabled = 2130837711;
  public static final int common_plus_signin_btn_text_dark_focused = 2130837712;
  public static final int common_plus_signin_btn_text_dark_normal = 2130837713;
  public static final int common_plus_signin_btn_text_dark_pressed = 2130837714;
  public static final int common_plus_signin_btn_text_light = 2130837715;
  public static final int common_plus_signin_btn_text_light_disabled = 2130837716;
  public static final int common_plus_signin_btn_text_light_focused = 2130837717;
  public static final int common_plus_signin_btn_text_light_normal = 2130837718;
  public static final int common_plus_signin_btn_text_light_pressed = 2130837719;
  public static final int credit_background = 2130837720;
  public static final int dashboard = 2130837721;
  public static final int dashboard_press = 2130837722;
  public static final int departures = 2130837723;
  public static final int departures_on = 2130837724;
  public static final int design_fab_background = 2130837725;
  public static final int design_snackbar_background = 2130837726;
  public static final int dialog_bg = 2130837727;
  public static final int dialog_header = 2130837728;
  public static final int diners_club = 2130837729;
  public static final int discover = 2130837730;
  public static final int down_arrow = 2130837731;
  public static final int drop_shadow = 2130837732;
  public static final int drop_shadow_bottom = 2130837733;
  public static final int drop_shadow_card = 2130837734;
  public static final int drop_shadow_center = 2130837735;
  public static final int edit_text_bg_disabled = 2130837736;
  public static final int edit_text_single_line_selector = 2130837737;
  public static final int email_icon = 2130837738;
  public static final int export_dark = 2130837739;
  public static final int export_light = 2130837740;
  /**
   * The one field outside the rising run: it holds 2130837504, the lowest value in the class and
   * one below abc_ab_share_pack_mtrl_alpha, even though its name sorts between export_light and
   * font_size_128. Those two neighbours are 2130837740 and 2130837741, numbered as if this field
   * were absent, so its place in the list says nothing about its value.
   */
  public static final int firstDrawable = 2130837504;
  /**
   * Continues the run straight from export_light: 2130837740 + 1 = 2130837741.
   */
  public static final int font_size_128 = 2130837741;
  public static final int form_black_bg = 2130837742;
  public static final int form_box_bg = 2130837743;
  public static final int form_error_bg = 2130837744;
  public static final int form_header_bg = 2130837745;
  public static final int header_logo = 2130837746;
  public static final int ic_address_marker = 2130837747;
  public static final int ic_alarm = 2130837748;
  public static final int ic_audio_alarm = 2130837749;
  public static final int ic_calendar_dark = 2130837750;
  public static final int ic_calendar_light = 2130837751;
  public static final int ic_chat_white = 2130837752;
  public static final int ic_check_green = 2130837753;
  public static final int ic_checkbox_checked = 2130837754;
  public static final int ic_checkbox_unchecked = 2130837755;
  public static final int ic_chevron = 2130837756;
  public static final int ic_chevron_white = 2130837757;
  /**
   * The ic_china_ names form a block of 16 consecutive values, 2130837758 through 2130837773,
   * because they share a prefix and sort together. Each _white variant lands right after its base
   * name, for example 2130837765 and 2130837766.
   */
  public static final int ic_china_all_properties = 2130837758;
  public static final int ic_china_checkin = 2130837759;
  public static final int ic_china_checkout = 2130837760;
  public static final int ic_china_contact = 2130837761;
  public static final int ic_china_explore_location = 2130837762;
  public static final int ic_china_explore_property = 2130837763;
  public static final int ic_china_feedback = 2130837764;
  public static final int ic_china_hotel_service = 2130837765;
  public static final int ic_china_hotel_service_white = 2130837766;
  public static final int ic_china_my_reservation = 2130837767;
  public static final int ic_china_profile = 2130837768;
  public static final int ic_china_profile_white = 2130837769;
  public static final int ic_china_residential_information = 2130837770;
  public static final int ic_china_settings = 2130837771;
  public static final int ic_china_signin = 2130837772;
  public static final int ic_china_signout = 2130837773;
  public static final int ic_clear_white = 2130837774;
  public static final int ic_clear_white_highlighted = 2130837775;
  public static final int ic_email = 2130837776;
  public static final int ic_email_light = 2130837777;
  public static final int ic_expand = 2130837778;
  public static final int ic_folio = 2130837779;
  public static final int ic_folio_active = 2130837780;
  public static final int ic_language = 2130837781;
  public static final int ic_language_active = 2130837782;
  public static final int ic_location_arrow_light = 2130837783;
  public static final int ic_logo_black = 2130837784;
  public static final int ic_logo_white_shadow = 2130837785;
  public static final int ic_menu_black = 2130837786;
  public static final int ic_menu_white = 2130837787;
  public static final int ic_menu_white_shadow = 2130837788;
  public static final int ic_messages = 2130837789;
  public static final int ic_messages_active = 2130837790;
  public static final int ic_my_residence = 2130837791;
  public static final int ic_nearby = 2130837792;
  public static final int ic_new_conversation = 2130837793;
  public static final int ic_new_conversation_selected = 2130837794;
  public static final int ic_new_conversation_selector = 2130837795;
  public static final int ic_phone = 2130837796;
  public static final int ic_phone_light = 2130837797;
  public static final int ic_requests = 2130837798;
  public static final int ic_requests_active = 2130837799;
  public static final int ic_residential_chat = 2130837800;
  public static final int ic_residential_direction = 2130837801;
  public static final int ic_residential_email = 2130837802;
  public static final int ic_residential_location = 2130837803;
  public static final int ic_residential_phone = 2130837804;
  public static final int ic_search = 2130837805;
  public static final int ic_search_grey = 2130837806;
  public static final int ic_settings = 2130837807;
  public static final int ic_settings_active = 2130837808;
  public static final int ic_weather = 2130837809;
  public static final int ic_youtube_play = 2130837810;
  /**
   * Comes after ic_youtube_play because '_' (code 95) sorts before 'e' (code 101), so every ic_
   * name precedes the ice_ names; ic_youtube_play is 2130837810 and this field is 2130837811.
   */
  public static final int ice_logo = 2130837811;
  public static final int ice_logo_icon = 2130837812;
  public static final int ice_logo_text = 2130837813;
  public static final int ice_mobile_key_icon = 2130837814;
  /**
   * Follows the ice_ block because, after the shared 'ic', 'e' sorts before 'o':
   * ice_mobile_key_icon is 2130837814 and icon is 2130837815.
   */
  public static final int icon = 2130837815;
  public static final int icon_error = 2130837816;
  public static final int img_amex = 2130837817;
  public static final int img_bg_default = 2130837818;
  public static final int img_check_in_contest_background = 2130837819;
  public static final int img_mastercard = 2130837820;
  public static final int img_visa = 2130837821;
  public static final int input_border = 2130837822;
  public static final int input_border_container_with_header = 2130837823;
  public static final int input_border_container_without_header = 2130837824;
  public static final int intelity_logo = 2130837825;
  public static final int item_room_card_background = 2130837826;
  public static final int language_dark = 2130837827;
  public static final int language_light = 2130837828;
  public static final int left_arrow_light = 2130837829;
  public static final int list_view_item_selector = 2130837830;
  public static final int list_view_item_sub_text_selector = 2130837831;
  public static final int list_view_item_text_selector = 2130837832;
  public static final int loading = 2130837833;
  public static final int location = 2130837834;
  public static final int master_card = 2130837835;
  public static final int message_back = 2130837836;
  public static final int messages_white = 2130837837;
  public static final int minus = 2130837838;
  /**
   * The four frame names carry consecutive values 2130837839 to 2130837842, so the first value
   * plus an index from 0 to 3 reaches each of them. That holds only while no other name sorting
   * between them is numbered into this range.
   */
  public static final int mobilekey_transmit_animation_0 = 2130837839;
  public static final int mobilekey_transmit_animation_1 = 2130837840;
  public static final int mobilekey_transmit_animation_2 = 2130837841;
  public static final int mobilekey_transmit_animation_3 = 2130837842;
  public static final int modal_close = 2130837843;
  public static final int nav_back = 2130837844;
  public static final int nav_back_off = 2130837845;
  public static final int nav_dashboard = 2130837846;
  public static final int nav_destinations = 2130837847;
  public static final int nav_services = 2130837848;
  public static final int notify = 2130837849;
  public static final int overlay_daily_activity = 2130837850;
  public static final int overlay_gradient = 2130837851;
  public static final int placeholder = 2130837852;
  public static final int places_ic_clear = 2130837853;
  public static final int places_ic_search = 2130837854;
  public static final int plus = 2130837855;
  public static final int powered_by_google_dark = 2130837856;
  public static final int powered_by_google_light = 2130837857;
  public static final int premium_crown = 2130837858;
  public static final int printer_dark = 2130837859;
  public static final int printer_light = 2130837860;
  public static final int profile = 2130837861;
  public static final int profile_press = 2130837862;
  public static final int ptr_rotate_arrow = 2130837863;
  public static final int radio_button_black = 2130837864;
  public static final int radio_checked = 2130837865;
  public static final int radio_play = 2130837866;
  public static final int radio_stop = 2130837867;
  public static final int radio_unchecked = 2130837868;
  /**
   * The rc_ names come after the radio_ ones because 'a' sorts before 'c'; the seven rc_ fields
   * span 2130837869 to 2130837875.
   */
  public static final int rc_icon = 2130837869;
  public static final int rc_icon_dark = 2130837870;
  public static final int rc_icon_light = 2130837871;
  public static final int rc_left = 2130837872;
  public static final int rc_minus = 2130837873;
  public static final int rc_plus = 2130837874;
  public static final int rc_right = 2130837875;
  public static final int right_arrow_light = 2130837876;
  public static final int roomkey_dark = 2130837877;
  public static final int search_dark = 2130837878;
  public static final int search_white = 2130837879;
  public static final int selector_button_bg_rounded = 2130837880;
  public static final int selector_carousel_indicator = 2130837881;
  public static final int selector_carousel_indicator_dark = 2130837882;
  public static final int selector_carousel_indicator_light = 2130837883;
  public static final int selector_list_item_pressed = 2130837884;
  public static final int selector_phone_link_text = 2130837885;
  /**
   * seos_ sorts after selector_ because 'o' follows 'l' in the third letter, so seos_overlay_dark
   * (2130837886) sits one above selector_phone_link_text (2130837885).
   */
  public static final int seos_overlay_dark = 2130837886;
  public static final int seos_overlay_light = 2130837887;
  public static final int services_dark = 2130837888;
  public static final int services_light = 2130837889;
  public static final int settings_dark = 2130837890;
  public static final int settings_light = 2130837891;
  public static final int settings_white = 2130837892;
  public static final int smooch_bg_darkener = 2130837893;
  public static final int smooch_bg_list = 2130837894;
  public static final int smooch_bg_message = 2130837895;
  public static final int smooch_bg_send_hollow = 2130837896;
  public static final int smooch_bg_send_hollow_border = 2130837897;
  public static final int smooch_btn_action = 2130837898;
  public static final int smooch_btn_action_disabled = 2130837899;
  public static final int smooch_btn_action_ripple = 2130837900;
  public static final int smooch_btn_send = 2130837901;
  public static final int smooch_btn_send_normal = 2130837902;
  public static final int smooch_ic_notification = 2130837903;
  public static final int smooch_img_avatar = 2130837904;
  public static final int smooch_primary_color = 2130837905;
  /**
   * splash_image_1 to splash_image_4 are consecutive, 2130837906 to 2130837909, so each suffix
   * minus one equals that field's offset from the first, from 0 to 3.
   */
  public static final int splash_image_1 = 2130837906;
  public static final int splash_image_2 = 2130837907;
  public static final int splash_image_3 = 2130837908;
  public static final int splash_image_4 = 2130837909;
  public static final int star_off = 2130837910;
  public static final int star_on = 2130837911;
  /**
   * temp_50_30 sorts before temp_dark because '5' (code 53) comes before 'd' (code 100), giving
   * 2130837912 and 2130837913.
   */
  public static final int temp_50_30 = 2130837912;
  public static final int temp_dark = 2130837913;
  public static final int temp_light = 2130837914;
  public static final int textview_link_text_selector = 2130837915;
  public static final int textview_overlay_link_text_selector = 2130837916;
  public static final int time_icon = 2130837917;
  public static final int unknown_cc = 2130837918;
  public static final int unlock = 2130837919;
  /**
   * unlock and unlock_gif differ only by a suffix and take 2130837919 and 2130837920; a name that
   * is a prefix of a longer one sorts first.
   */
  public static final int unlock_gif = 2130837920;
  public static final int up_shadow = 2130837921;
  public static final int vertical_divider = 2130837922;
  public static final int viewall = 2130837923;
  public static final int viewall_small = 2130837924;
  public static final int visa = 2130837925;
  public static final int volume_high = 2130837926;
  public static final int volume_low = 2130837927;
  public static final int walk = 2130837928;
  public static final int walk_active = 2130837929;
  /**
   * The nine weather_ names occupy 2130837930 to 2130837938 in text order. weather_tstorm
   * (2130837937) and weather_tstormrain (2130837938) are neighbours, and weather_rain (2130837934)
   * sits four below the latter.
   */
  public static final int weather_cloudy = 2130837930;
  public static final int weather_partlycloudy = 2130837931;
  public static final int weather_partlyrain = 2130837932;
  public static final int weather_partlysunny = 2130837933;
  public static final int weather_rain = 2130837934;
  public static final int weather_snow = 2130837935;
  public static final int weather_sunny = 2130837936;
  public static final int weather_tstorm = 2130837937;
  public static final int weather_tstormrain = 2130837938;
  /**
   * Last field of the main sorted run: 2130837939, which is 2130837505 + 434, matching its 435th
   * place when abc_ab_share_pack_mtrl_alpha counts as the first and firstDrawable is skipped.
   */
  public static final int white_bg_red_border = 2130837939;
  /**
   * A second run starts here. Values keep rising without a gap from white_bg_red_border
   * (2130837939 to 2130837940), but name order starts over, since light_grey would otherwise sort
   * between left_arrow_light and list_view_item_selector. Lookups by name are unaffected; only a
   * reader who assumes the whole list is sorted would be misled.
   */
  public static final int light_grey = 2130837940;
  public static final int mid_dark_grey = 2130837941;
  public static final int mid_grey = 2130837942;
  public static final int mid_light_grey = 2130837943;
  /**
   * Within the second run the names are again in text order (light_grey, the mid_ names, this one,
   * then the teal names), and this field's 2130837944 is one above mid_light_grey.
   */
  public static final int notification_template_icon_bg = 2130837944;
  /**
   * teal, teal_disabled and teal_highlighted take 2130837945 to 2130837947; the bare name sorts
   * first because it is a prefix of the other two.
   */
  public static final int teal = 2130837945;
  public static final int teal_disabled = 2130837946;
  /**
   * Highest value in the class, 2130837947. From firstDrawable at 2130837504 the span is 443,
   * giving 444 distinct values for 444 fields, so no two names share a number and all of them can
   * serve together as case labels in one switch. Every value is positive and sits 16645700 below
   * Integer.MAX_VALUE (2147483647).
   */
  public static final int teal_highlighted = 2130837947;
}
