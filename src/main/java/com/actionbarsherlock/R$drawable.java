/*
 * Maps each of 538 names to a fixed int, in a final class that has only public static final int
 * fields and no methods, so other code uses it as a name-to-number lookup read by field name. No
 * field depends on another and none changes at run time, so the table has no call order and no
 * shared mutable state. Each value shares the high part 0x7f02, and the low part runs from 0x0000
 * to 0x0219 with each low part used by exactly one field. Fields are listed in string order of
 * their names, but 21 of them carry values above 0x7f020204 that fall out of that order. Code
 * should therefore look values up by name and never by position or arithmetic.
 */
package com.actionbarsherlock;

/**
 * The class is final and declares no constructor, so Java supplies a default public one. Any
 * instance carries no state, because every member is static. Each field is a compile-time
 * constant, so a compiler copies the number into every class that reads it. A value changed here
 * reaches another class only when that class is recompiled as well. The same property lets these
 * fields serve as case labels in a switch. Two fields never share a value, so such a switch cannot
 * hit a duplicate-label error.
 */
public final class R$drawable {
    /**
     * The first field holds the lowest value, 0x7f020000, and the fields below count up from it by
     * one. The exceptions are the 21 fields that use values 0x7f020205 to 0x7f020219. The field
     * order comes from sorting names as strings, with underscores and digits compared as
     * characters. That is why abs__ab_bottom_solid_dark_holo comes before
     * abs__ab_share_pack_holo_dark.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 0x7f020000;
    public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
    public static final int abs__ab_bottom_solid_light_holo = 0x7f020002;
    public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
    public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
    public static final int abs__ab_share_pack_holo_dark = 0x7f020005;
    public static final int abs__ab_share_pack_holo_light = 0x7f020006;
    public static final int abs__ab_solid_dark_holo = 0x7f020007;
    public static final int abs__ab_solid_light_holo = 0x7f020008;
    public static final int abs__ab_solid_shadow_holo = 0x7f020009;
    public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
    public static final int abs__ab_stacked_solid_light_holo = 0x7f02000b;
    public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
    public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
    public static final int abs__ab_transparent_dark_holo = 0x7f02000e;
    public static final int abs__ab_transparent_light_holo = 0x7f02000f;
    public static final int abs__activated_background_holo_dark = 0x7f020010;
    public static final int abs__activated_background_holo_light = 0x7f020011;
    public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
    public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
    public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
    public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
    public static final int abs__btn_cab_done_holo_dark = 0x7f020016;
    public static final int abs__btn_cab_done_holo_light = 0x7f020017;
    public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
    public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
    public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
    public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
    public static final int abs__cab_background_top_holo_dark = 0x7f02001c;
    public static final int abs__cab_background_top_holo_light = 0x7f02001d;
    public static final int abs__dialog_full_holo_dark = 0x7f02001e;
    public static final int abs__dialog_full_holo_light = 0x7f02001f;
    public static final int abs__ic_ab_back_holo_dark = 0x7f020020;
    public static final int abs__ic_ab_back_holo_light = 0x7f020021;
    public static final int abs__ic_cab_done_holo_dark = 0x7f020022;
    public static final int abs__ic_cab_done_holo_light = 0x7f020023;
    public static final int abs__ic_clear = 0x7f020024;
    public static final int abs__ic_clear_disabled = 0x7f020025;
    public static final int abs__ic_clear_holo_light = 0x7f020026;
    public static final int abs__ic_clear_normal = 0x7f020027;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020028;
    public static final int abs__ic_clear_search_api_holo_light = 0x7f020029;
    public static final int abs__ic_go = 0x7f02002a;
    public static final int abs__ic_go_search_api_holo_light = 0x7f02002b;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
    public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
    public static final int abs__ic_menu_share_holo_dark = 0x7f020030;
    public static final int abs__ic_menu_share_holo_light = 0x7f020031;
    public static final int abs__ic_search = 0x7f020032;
    public static final int abs__ic_search_api_holo_light = 0x7f020033;
    public static final int abs__ic_voice_search = 0x7f020034;
    public static final int abs__ic_voice_search_api_holo_light = 0x7f020035;
    public static final int abs__item_background_holo_dark = 0x7f020036;
    public static final int abs__item_background_holo_light = 0x7f020037;
    public static final int abs__list_activated_holo = 0x7f020038;
    public static final int abs__list_divider_holo_dark = 0x7f020039;
    public static final int abs__list_divider_holo_light = 0x7f02003a;
    public static final int abs__list_focused_holo = 0x7f02003b;
    public static final int abs__list_longpressed_holo = 0x7f02003c;
    public static final int abs__list_pressed_holo_dark = 0x7f02003d;
    public static final int abs__list_pressed_holo_light = 0x7f02003e;
    public static final int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
    public static final int abs__list_selector_background_transition_holo_light = 0x7f020040;
    public static final int abs__list_selector_disabled_holo_dark = 0x7f020041;
    public static final int abs__list_selector_disabled_holo_light = 0x7f020042;
    public static final int abs__list_selector_holo_dark = 0x7f020043;
    public static final int abs__list_selector_holo_light = 0x7f020044;
    public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
    public static final int abs__menu_dropdown_panel_holo_light = 0x7f020046;
    public static final int abs__progress_bg_holo_dark = 0x7f020047;
    public static final int abs__progress_bg_holo_light = 0x7f020048;
    public static final int abs__progress_horizontal_holo_dark = 0x7f020049;
    public static final int abs__progress_horizontal_holo_light = 0x7f02004a;
    public static final int abs__progress_medium_holo = 0x7f02004b;
    public static final int abs__progress_primary_holo_dark = 0x7f02004c;
    public static final int abs__progress_primary_holo_light = 0x7f02004d;
    public static final int abs__progress_secondary_holo_dark = 0x7f02004e;
    public static final int abs__progress_secondary_holo_light = 0x7f02004f;
    public static final int abs__search_dropdown_dark = 0x7f020050;
    public static final int abs__search_dropdown_light = 0x7f020051;
    public static final int abs__spinner_48_inner_holo = 0x7f020052;
    public static final int abs__spinner_48_outer_holo = 0x7f020053;
    public static final int abs__spinner_ab_default_holo_dark = 0x7f020054;
    public static final int abs__spinner_ab_default_holo_light = 0x7f020055;
    public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
    public static final int abs__spinner_ab_disabled_holo_light = 0x7f020057;
    public static final int abs__spinner_ab_focused_holo_dark = 0x7f020058;
    public static final int abs__spinner_ab_focused_holo_light = 0x7f020059;
    public static final int abs__spinner_ab_holo_dark = 0x7f02005a;
    public static final int abs__spinner_ab_holo_light = 0x7f02005b;
    public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
    public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
    public static final int abs__tab_indicator_ab_holo = 0x7f02005e;
    public static final int abs__tab_selected_focused_holo = 0x7f02005f;
    public static final int abs__tab_selected_holo = 0x7f020060;
    public static final int abs__tab_selected_pressed_holo = 0x7f020061;
    public static final int abs__tab_unselected_pressed_holo = 0x7f020062;
    public static final int abs__textfield_search_default_holo_dark = 0x7f020063;
    public static final int abs__textfield_search_default_holo_light = 0x7f020064;
    public static final int abs__textfield_search_right_default_holo_dark = 0x7f020065;
    public static final int abs__textfield_search_right_default_holo_light = 0x7f020066;
    public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
    public static final int abs__textfield_search_right_selected_holo_light = 0x7f020068;
    public static final int abs__textfield_search_selected_holo_dark = 0x7f020069;
    public static final int abs__textfield_search_selected_holo_light = 0x7f02006a;
    public static final int abs__textfield_searchview_holo_dark = 0x7f02006b;
    public static final int abs__textfield_searchview_holo_light = 0x7f02006c;
    public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
    public static final int abs__textfield_searchview_right_holo_light = 0x7f02006e;
    /**
     * The fields prefixed abs__ end at 0x7f02006e. This first unprefixed name takes up the count
     * at 0x7f02006f. The prefix does not split the numbering into a separate range: one sequence
     * runs across both groups. No field can be moved to another range without renumbering the ones
     * after it.
     */
    public static final int actionbar_msg = 0x7f02006f;
    public static final int actionbar_new_msg_container_bg = 0x7f020070;
    public static final int actionbar_search_friend = 0x7f020071;
    public static final int an_db_actionbar_feed_list_icon = 0x7f020072;
    public static final int an_db_actionbar_friend_search_normal = 0x7f020073;
    public static final int an_db_actionbar_friend_search_press = 0x7f020074;
    public static final int an_db_actionbar_ic_finish_disable = 0x7f020075;
    public static final int an_db_actionbar_ic_finish_normal = 0x7f020076;
    public static final int an_db_actionbar_ic_finish_pressed = 0x7f020077;
    public static final int an_db_actionbar_ic_search_normal = 0x7f020078;
    public static final int an_db_actionbar_ic_search_pressed = 0x7f020079;
    public static final int an_db_actionbar_logo = 0x7f02007a;
    public static final int an_db_actionbar_msg_normal = 0x7f02007b;
    public static final int an_db_actionbar_msg_pressed = 0x7f02007c;
    public static final int an_db_guide2_highlight = 0x7f02007d;
    public static final int an_db_guide2_words1 = 0x7f02007e;
    public static final int an_db_guide2_words2_next = 0x7f02007f;
    public static final int an_db_guide2_words2_post = 0x7f020080;
    public static final int an_db_guide3_highlight1 = 0x7f020081;
    public static final int an_db_guide3_highlight2 = 0x7f020082;
    public static final int an_db_guide3_words1 = 0x7f020083;
    public static final int an_db_guide3_words2 = 0x7f020084;
    public static final int an_db_guide3_words3 = 0x7f020085;
    public static final int an_db_setting_about_bottom_text = 0x7f020086;
    public static final int an_db_setting_cell_arrow_bottom_normal = 0x7f020087;
    /**
     * This name is used exactly as written. A lookup by a differently spelled name would not
     * compile rather than fall back to some other value. Its value 0x7f020088 sits between its
     * neighbours 0x7f020087 and 0x7f020089 in the shared sequence.
     */
    public static final int an_db_setting_cell_arrow_bottpm_press = 0x7f020088;
    public static final int an_db_setting_cell_arrow_top_normal = 0x7f020089;
    public static final int an_db_setting_cell_arrow_top_press = 0x7f02008a;
    public static final int android_db_actionbar = 0x7f02008b;
    public static final int android_db_actionbar_bg = 0x7f02008c;
    public static final int android_db_actionbar_more = 0x7f02008d;
    public static final int android_db_actionbar_more_normal = 0x7f02008e;
    public static final int android_db_actionbar_more_pressed = 0x7f02008f;
    public static final int android_db_actionbar_report = 0x7f020090;
    public static final int android_db_actionbar_report_normal = 0x7f020091;
    public static final int android_db_actionbar_report_pressed = 0x7f020092;
    public static final int android_db_actionbar_search_box = 0x7f020093;
    public static final int android_db_actionbar_search_close_normal = 0x7f020094;
    public static final int android_db_actionbar_search_close_pressed = 0x7f020095;
    public static final int android_db_actionbar_search_ic_selector = 0x7f020096;
    public static final int android_db_actionbar_searchview_close = 0x7f020097;
    public static final int android_db_actionbar_searchview_search = 0x7f020098;
    public static final int android_db_actionbar_searchview_search_normal = 0x7f020099;
    public static final int android_db_actionbar_searchview_search_pressed = 0x7f02009a;
    public static final int android_db_actionbar_selectable_bg = 0x7f02009b;
    public static final int android_db_actionbar_selectable_selected_bg = 0x7f02009c;
    public static final int android_db_actionbar_shadow = 0x7f02009d;
    public static final int android_db_connectsetting_btn_connect_normal = 0x7f02009e;
    public static final int android_db_connectsetting_btn_connect_press = 0x7f02009f;
    public static final int android_db_connectsetting_btn_connected_normal = 0x7f0200a0;
    public static final int android_db_dropdown_popup_menu_bg = 0x7f0200a1;
    public static final int android_db_profile_bg = 0x7f0200a2;
    public static final int android_db_publishe_tab_ic_cancel_normal = 0x7f0200a3;
    public static final int android_db_publishe_tab_ic_cancel_pressed = 0x7f0200a4;
    public static final int android_db_publishe_tab_ic_finish_normal = 0x7f0200a5;
    public static final int android_db_publishe_tab_ic_finish_pressed = 0x7f0200a6;
    public static final int android_db_publishe_tab_ic_next_normal = 0x7f0200a7;
    public static final int android_db_publishe_tab_ic_next_pressed = 0x7f0200a8;
    public static final int android_db_publisher_ic_mic_normal = 0x7f0200a9;
    public static final int android_db_publisher_ic_mic_pressed = 0x7f0200aa;
    public static final int android_db_publisher_newdub_facebook_normal = 0x7f0200ab;
    public static final int android_db_publisher_newdub_facebook_pressed = 0x7f0200ac;
    public static final int android_db_publisher_newdub_facebook_selected = 0x7f0200ad;
    public static final int android_db_publisher_newdub_twitter_normal = 0x7f0200ae;
    public static final int android_db_publisher_newdub_twitter_pressed = 0x7f0200af;
    public static final int android_db_publisher_newdub_twitter_selected = 0x7f0200b0;
    public static final int android_db_publisher_shadow = 0x7f0200b1;
    public static final int android_db_publisher_tab_ic_keyboard_normal = 0x7f0200b2;
    public static final int android_db_publisher_tab_ic_keyboard_pressed = 0x7f0200b3;
    public static final int android_db_publisher_tab_start_normal = 0x7f0200b4;
    public static final int android_db_publisher_tab_start_pressed = 0x7f0200b5;
    public static final int android_db_publisher_tab_stop_normal = 0x7f0200b6;
    public static final int android_db_publisher_tab_stop_pressed = 0x7f0200b7;
    public static final int android_db_setting_cell_bottom_normal = 0x7f0200b8;
    public static final int android_db_setting_cell_bottom_press = 0x7f0200b9;
    public static final int android_db_setting_cell_shadow_bottom = 0x7f0200ba;
    public static final int android_db_setting_cell_shadow_top = 0x7f0200bb;
    public static final int android_db_setting_cell_top = 0x7f0200bc;
    public static final int android_db_setting_cell_top_press = 0x7f0200bd;
    public static final int android_db_setting_handle_left = 0x7f0200be;
    public static final int android_db_setting_handle_right = 0x7f0200bf;
    public static final int android_db_setting_ic_logout = 0x7f0200c0;
    public static final int android_db_setting_ic_logout_white = 0x7f0200c1;
    public static final int android_db_setting_ic_select = 0x7f0200c2;
    public static final int android_db_setting_ic_select_white = 0x7f0200c3;
    public static final int android_db_setting_ic_update = 0x7f0200c4;
    public static final int android_db_setting_swift_bg_off = 0x7f0200c5;
    public static final int android_db_setting_swift_bg_on = 0x7f0200c6;
    public static final int android_db_watermark = 0x7f0200c7;
    public static final int android_db_widget_bg = 0x7f0200c8;
    public static final int android_db_widget_btn_back = 0x7f0200c9;
    public static final int android_db_widget_btn_back_press = 0x7f0200ca;
    public static final int android_db_widget_btn_reset = 0x7f0200cb;
    public static final int android_db_widget_btn_reset_press = 0x7f0200cc;
    public static final int android_db_widget_discription_bg = 0x7f0200cd;
    public static final int android_db_widget_logo = 0x7f0200ce;
    public static final int android_db_widget_logo_press = 0x7f0200cf;
    public static final int android_db_widget_shadow = 0x7f0200d0;
    public static final int android_db_widgt_actionbar = 0x7f0200d1;
    public static final int android_menu_camara_normal = 0x7f0200d2;
    public static final int android_menu_camara_pressed = 0x7f0200d3;
    public static final int android_menu_cancel_normal = 0x7f0200d4;
    public static final int android_menu_cancel_pressed = 0x7f0200d5;
    public static final int android_menu_delate_normal = 0x7f0200d6;
    public static final int android_menu_delate_pressed = 0x7f0200d7;
    public static final int android_menu_photo_normal = 0x7f0200d8;
    public static final int android_menu_photo_pressed = 0x7f0200d9;
    public static final int android_profile_account_bg = 0x7f0200da;
    public static final int android_widget_acbar_logo = 0x7f0200db;
    public static final int android_widget_tab_bottom = 0x7f0200dc;
    public static final int android_workthrough_1 = 0x7f0200dd;
    public static final int android_workthrough_2 = 0x7f0200de;
    public static final int android_workthrough_3 = 0x7f0200df;
    public static final int at_item_bg = 0x7f0200e0;
    public static final int background = 0x7f0200e1;
    public static final int background_bg = 0x7f0200e2;
    public static final int bg_striped_img = 0x7f0200e3;
    /**
     * This field is the last in the main sequence before one of the high-valued entries. It holds
     * 0x7f0200e4, and the next name in string order, black, does not hold 0x7f0200e5.
     */
    public static final int big_loading_anim_icon = 0x7f0200e4;
    /**
     * This is one of the 21 fields whose value lies outside the main run. Its name sorts between
     * big_loading_anim_icon and bottom_bar_cancel_btn, but its value is 0x7f020206, not
     * 0x7f0200e5. The next field, bottom_bar_cancel_btn, resumes the main run at 0x7f0200e5. So
     * stepping from one field's value to the next name's value by adding one does not hold here.
     */
    public static final int black = 0x7f020206;
    public static final int bottom_bar_cancel_btn = 0x7f0200e5;
    public static final int bottom_bar_feed_btn = 0x7f0200e6;
    public static final int bottom_bar_feed_btn_nor = 0x7f0200e7;
    public static final int bottom_bar_feed_btn_selected = 0x7f0200e8;
    public static final int bottom_bar_finish_btn = 0x7f0200e9;
    public static final int bottom_bar_new_feed_btn = 0x7f0200ea;
    public static final int bottom_bar_new_feed_btn_nor = 0x7f0200eb;
    public static final int bottom_bar_new_feed_btn_pressed = 0x7f0200ec;
    public static final int bottom_bar_next_btn = 0x7f0200ed;
    public static final int bottom_bar_profile_btn = 0x7f0200ee;
    public static final int bottom_bar_profile_btn_nor = 0x7f0200ef;
    public static final int bottom_bar_profile_btn_selected = 0x7f0200f0;
    /**
     * These names are ordered as strings, so bubble_anime_10 and bubble_anime_11 come before
     * bubble_anime_3 and bubble_anime_9. The values follow that string order, 0x7f0200f1 to
     * 0x7f0200f4, not the numeric suffix. For example, bubble_anime_3 is 0x7f0200f3, which is
     * greater than bubble_anime_10 at 0x7f0200f1. Code that walks these as frames must therefore
     * list the fields in the wanted order rather than add a suffix to a base value.
     */
    public static final int bubble_anime_10 = 0x7f0200f1;
    public static final int bubble_anime_11 = 0x7f0200f2;
    public static final int bubble_anime_3 = 0x7f0200f3;
    public static final int bubble_anime_9 = 0x7f0200f4;
    public static final int bubble_burst = 0x7f0200f5;
    public static final int camera_crop_height = 0x7f0200f6;
    public static final int camera_crop_width = 0x7f0200f7;
    public static final int comment_keyboard = 0x7f0200f8;
    public static final int comment_list_bg = 0x7f0200f9;
    /**
     * This field and comment_list_pressed_bg below hold 0x7f020217 and 0x7f020218, outside the
     * main run. They are still adjacent to each other, so this pair is consecutive.
     * comment_mic_selector, two lines below, continues the main run at 0x7f0200fa, directly after
     * comment_list_bg at 0x7f0200f9.
     */
    public static final int comment_list_normal_bg = 0x7f020217;
    public static final int comment_list_pressed_bg = 0x7f020218;
    public static final int comment_mic_selector = 0x7f0200fa;
    public static final int default_header_100 = 0x7f0200fb;
    public static final int default_header_200 = 0x7f0200fc;
    public static final int detail_bottom_comment_normal = 0x7f0200fd;
    public static final int detail_bottom_comment_pressed = 0x7f0200fe;
    public static final int detail_comment_btn_selector = 0x7f0200ff;
    public static final int detail_comment_header_cover = 0x7f020100;
    public static final int detail_comment_play = 0x7f020101;
    public static final int detail_comment_reply = 0x7f020102;
    public static final int detail_comment_reply_bubble = 0x7f020103;
    public static final int detail_comment_sound_bg = 0x7f020104;
    public static final int detail_comment_sound_normal = 0x7f020105;
    public static final int detail_comment_sound_pressed = 0x7f020106;
    public static final int detail_comment_sound_selected = 0x7f020107;
    public static final int detail_comment_stop = 0x7f020108;
    /**
     * These four fields and detail_comment_upload_anim hold consecutive values 0x7f020109 to
     * 0x7f02010d. Their numeric suffixes 1 to 4 happen to sort the same as strings because each is
     * a single digit. A fifth or tenth frame name would break that match, as the bubble_anime
     * names above show.
     */
    public static final int detail_comment_upload_1 = 0x7f020109;
    public static final int detail_comment_upload_2 = 0x7f02010a;
    public static final int detail_comment_upload_3 = 0x7f02010b;
    public static final int detail_comment_upload_4 = 0x7f02010c;
    public static final int detail_comment_upload_anim = 0x7f02010d;
    public static final int detail_listen_like_split_line = 0x7f02010e;
    public static final int detail_share_disable = 0x7f02010f;
    public static final int detail_share_normal = 0x7f020110;
    public static final int editprofile_head = 0x7f020111;
    public static final int feed_cover_bg = 0x7f020112;
    public static final int feed_detaile_blank = 0x7f020113;
    public static final int feed_item_bubble_btn_bg = 0x7f020114;
    public static final int feed_item_comment_img = 0x7f020115;
    public static final int feed_item_content_above_shadow = 0x7f020116;
    public static final int feed_item_downloading_anim_icon = 0x7f020117;
    /**
     * This field holds 0x7f020219, the highest value in the table. Its name sits in the middle of
     * the feed_item_ names. The next field, feed_item_head_cover, holds 0x7f020118, which is one
     * more than feed_item_downloading_anim_icon at 0x7f020117. Any new field added to the high
     * group would take a value above this one.
     */
    public static final int feed_item_has_cover_drawable = 0x7f020219;
    public static final int feed_item_head_cover = 0x7f020118;
    public static final int feed_item_head_cover_pressed = 0x7f020119;
    public static final int feed_item_head_handle = 0x7f02011a;
    public static final int feed_item_head_handle_for_profile = 0x7f02011b;
    public static final int feed_item_like_img_large = 0x7f02011c;
    public static final int feed_item_like_img_liked = 0x7f02011d;
    public static final int feed_item_like_img_no_liked = 0x7f02011e;
    public static final int feed_item_liking_anim_icon = 0x7f02011f;
    public static final int feed_item_no_pic_cover = 0x7f020120;
    public static final int feed_item_play_btn = 0x7f020121;
    public static final int feed_item_play_stop_controller_bg = 0x7f020122;
    public static final int feed_item_play_stop_controller_bg_nor = 0x7f020123;
    public static final int feed_item_play_stop_controller_bg_pressed = 0x7f020124;
    public static final int feed_item_play_stop_controller_bg_selected = 0x7f020125;
    public static final int feed_item_stop_btn = 0x7f020126;
    public static final int feed_item_tail_handle = 0x7f020127;
    /**
     * These four numbered fields and feed_item_uploading_anim_icon run from 0x7f020128 to
     * 0x7f02012c. They are a separate set from detail_comment_upload_1 to detail_comment_upload_4,
     * with no shared values.
     */
    public static final int feed_item_uploading_1 = 0x7f020128;
    public static final int feed_item_uploading_2 = 0x7f020129;
    public static final int feed_item_uploading_3 = 0x7f02012a;
    public static final int feed_item_uploading_4 = 0x7f02012b;
    public static final int feed_item_uploading_anim_icon = 0x7f02012c;
    public static final int feed_item_user_header_bg = 0x7f02012d;
    public static final int feed_list_empty_img = 0x7f02012e;
    public static final int feed_refresh_bg = 0x7f02012f;
    public static final int filter_effect_item_pressed_bg = 0x7f020130;
    public static final int filter_ic_base = 0x7f020131;
    public static final int find_friend_guide_bg = 0x7f020132;
    public static final int find_friend_guide_img = 0x7f020133;
    public static final int friend_blank_ic = 0x7f020134;
    public static final int friend_fb_invite_n = 0x7f020135;
    public static final int friend_fb_invite_p = 0x7f020136;
    public static final int friend_follow = 0x7f020137;
    public static final int friend_follow_bg = 0x7f020138;
    public static final int friend_invite = 0x7f020139;
    public static final int friend_invite_bg_selector = 0x7f02013a;
    public static final int friend_invited = 0x7f02013b;
    public static final int friend_item_bg_selector = 0x7f02013c;
    public static final int friend_search_arrow_selector = 0x7f02013d;
    public static final int friend_search_bg = 0x7f02013e;
    public static final int friend_search_bg_box = 0x7f02013f;
    public static final int friend_search_box = 0x7f020140;
    public static final int friend_search_cancel_btn_n = 0x7f020141;
    public static final int friend_search_cancel_btn_p = 0x7f020142;
    public static final int friend_search_delete_selector = 0x7f020143;
    public static final int friend_select_bg = 0x7f020144;
    public static final int friend_select_bg_b = 0x7f020145;
    public static final int friend_select_bg_selector = 0x7f020146;
    public static final int friend_unfollow = 0x7f020147;
    /**
     * gray1 through gray8 hold consecutive values 0x7f020207 to 0x7f02020e, in the high group.
     * They sit directly after black at 0x7f020206 and white at 0x7f020205. The run is contiguous,
     * but that follows only from the values written here. head_cover_82, which follows, returns to
     * the main sequence at 0x7f020148.
     */
    public static final int gray1 = 0x7f020207;
    public static final int gray2 = 0x7f020208;
    public static final int gray3 = 0x7f020209;
    public static final int gray4 = 0x7f02020a;
    public static final int gray5 = 0x7f02020b;
    public static final int gray6 = 0x7f02020c;
    public static final int gray7 = 0x7f02020d;
    public static final int gray8 = 0x7f02020e;
    public static final int head_cover_82 = 0x7f020148;
    public static final int home_link = 0x7f020149;
    public static final int ic_arrow_right_normal = 0x7f02014a;
    public static final int ic_arrow_right_pressed = 0x7f02014b;
    public static final int ic_back_normal = 0x7f02014c;
    public static final int ic_back_press = 0x7f02014d;
    public static final int ic_facebook_normal = 0x7f02014e;
    public static final int ic_facebook_pressed = 0x7f02014f;
    public static final int ic_fb_selector = 0x7f020150;
    public static final int ic_tw_selector = 0x7f020151;
    public static final int ic_twitter_normal = 0x7f020152;
    public static final int ic_twitter_pressed = 0x7f020153;
    public static final int icon = 0x7f020154;
    public static final int icon_female = 0x7f020155;
    public static final int icon_male = 0x7f020156;
    public static final int indicator_autocrop = 0x7f020157;
    public static final int invite_ic_fb_selector = 0x7f020158;
    public static final int invite_ic_tw_selector = 0x7f020159;
    public static final int item_below_shadow = 0x7f02015a;
    public static final int likers_listeners_bg = 0x7f02015b;
    /**
     * This pair holds 0x7f020215 and 0x7f020216, in the high group. The surrounding field
     * likers_listeners_bg is in the main run at 0x7f02015b. A maintainer comparing the bg field
     * with its normal and pressed fields should not expect nearby numbers.
     */
    public static final int likers_listeners_normal_bg = 0x7f020215;
    public static final int likers_listeners_pressed_bg = 0x7f020216;
    public static final int list_slider = 0x7f02015c;
    public static final int list_splitor = 0x7f02015d;
    public static final int load_more_logo = 0x7f02015e;
    /**
     * loading1 to loading8 and loading_1 to loading_8, which follow, are sixteen separate fields.
     * Their names differ only by the underscore, and their values never overlap. loading1 is
     * 0x7f02015f and loading_1 is 0x7f020167, eight higher. Using one set where the other was
     * meant still compiles and yields a valid-looking number, so the name must be checked by hand.
     */
    public static final int loading1 = 0x7f02015f;
    public static final int loading2 = 0x7f020160;
    public static final int loading3 = 0x7f020161;
    public static final int loading4 = 0x7f020162;
    public static final int loading5 = 0x7f020163;
    public static final int loading6 = 0x7f020164;
    public static final int loading7 = 0x7f020165;
    public static final int loading8 = 0x7f020166;
    public static final int loading_1 = 0x7f020167;
    public static final int loading_2 = 0x7f020168;
    public static final int loading_3 = 0x7f020169;
    public static final int loading_4 = 0x7f02016a;
    public static final int loading_5 = 0x7f02016b;
    public static final int loading_6 = 0x7f02016c;
    public static final int loading_7 = 0x7f02016d;
    public static final int loading_8 = 0x7f02016e;
    public static final int login_bubble = 0x7f02016f;
    public static final int login_fb_btn = 0x7f020170;
    public static final int login_logo = 0x7f020171;
    public static final int login_try_btn = 0x7f020172;
    public static final int login_tw_btn = 0x7f020173;
    public static final int main_bottom_bar = 0x7f020174;
    public static final int main_bottom_bar_above_shadow = 0x7f020175;
    public static final int main_guide_highlight = 0x7f020176;
    public static final int main_guide_text_img = 0x7f020177;
    public static final int new_feed_guide_text_img = 0x7f020178;
    public static final int new_msg_hint_bg = 0x7f020179;
    public static final int notification_empty = 0x7f02017a;
    public static final int notify_icon = 0x7f02017b;
    public static final int notify_item_split_line = 0x7f02017c;
    public static final int notify_list_selector = 0x7f02017d;
    public static final int notify_msg = 0x7f02017e;
    public static final int notify_msg_icon_selector = 0x7f02017f;
    public static final int notify_msg_pressed = 0x7f020180;
    /**
     * This field and notify_press_bg_drawable hold 0x7f02020f and 0x7f020210, in the high group.
     * The following notify_sound holds 0x7f020181, directly after notify_msg_pressed at
     * 0x7f020180.
     */
    public static final int notify_normal_bg_drawable = 0x7f02020f;
    public static final int notify_press_bg_drawable = 0x7f020210;
    public static final int notify_sound = 0x7f020181;
    public static final int notify_sound_icon_selector = 0x7f020182;
    public static final int notify_sound_pressed = 0x7f020183;
    public static final int popup_menu_camera_icon = 0x7f020184;
    public static final int popup_menu_cancel_icon = 0x7f020185;
    public static final int popup_menu_delete_icon = 0x7f020186;
    public static final int popup_menu_dropdown_bg = 0x7f020187;
    public static final int popup_menu_dropdown_light_line = 0x7f020188;
    public static final int popup_menu_female_icon = 0x7f020189;
    public static final int popup_menu_female_normal = 0x7f02018a;
    public static final int popup_menu_female_pressed = 0x7f02018b;
    public static final int popup_menu_item_bg = 0x7f02018c;
    /**
     * This pair holds 0x7f020213 and 0x7f020214, out of the main run. popup_menu_male_icon then
     * picks up the main run at 0x7f02018d, one past popup_menu_item_bg at 0x7f02018c.
     */
    public static final int popup_menu_item_normal_bg = 0x7f020213;
    public static final int popup_menu_item_pressed_bg = 0x7f020214;
    public static final int popup_menu_male_icon = 0x7f02018d;
    public static final int popup_menu_male_normal = 0x7f02018e;
    public static final int popup_menu_male_pressed = 0x7f02018f;
    public static final int popup_menu_photo_icon = 0x7f020190;
    public static final int popup_menu_refresh_icon = 0x7f020191;
    public static final int popup_menu_refresh_normal_icon = 0x7f020192;
    public static final int popup_menu_refresh_pressed_icon = 0x7f020193;
    public static final int popup_menu_share_facebook = 0x7f020194;
    public static final int popup_menu_share_facebook_normal = 0x7f020195;
    public static final int popup_menu_share_facebook_pressed = 0x7f020196;
    public static final int popup_menu_share_twitter = 0x7f020197;
    public static final int popup_menu_share_twitter_normal = 0x7f020198;
    public static final int popup_menu_share_twitter_pressed = 0x7f020199;
    public static final int profile_account_bg = 0x7f02019a;
    public static final int profile_button_bg = 0x7f02019b;
    public static final int profile_comment = 0x7f02019c;
    public static final int profile_follow = 0x7f02019d;
    public static final int profile_light = 0x7f02019e;
    public static final int profile_list_background = 0x7f02019f;
    public static final int profile_list_mid = 0x7f0201a0;
    public static final int profile_setting_arrow_icon = 0x7f0201a1;
    public static final int profile_setting_selected = 0x7f0201a2;
    public static final int profile_setting_unselected = 0x7f0201a3;
    public static final int profile_settings = 0x7f0201a4;
    public static final int profile_unfollow = 0x7f0201a5;
    public static final int publisher_add_start = 0x7f0201a6;
    public static final int publisher_add_stop = 0x7f0201a7;
    public static final int publisher_addphoto_green = 0x7f0201a8;
    public static final int publisher_addphoto_normal_green = 0x7f0201a9;
    public static final int publisher_addphoto_normal_transparent = 0x7f0201aa;
    public static final int publisher_addphoto_pressed_green = 0x7f0201ab;
    public static final int publisher_addphoto_pressed_transparent = 0x7f0201ac;
    public static final int publisher_addphoto_transparent = 0x7f0201ad;
    /**
     * This field and publisher_at_item_bg_selected hold 0x7f020211 and 0x7f020212, in the high
     * group. publisher_at_item_splitter_line continues the main run at 0x7f0201ae. Fields in this
     * region therefore do not increase steadily from top to bottom.
     */
    public static final int publisher_at_item_bg = 0x7f020211;
    public static final int publisher_at_item_bg_selected = 0x7f020212;
    public static final int publisher_at_item_splitter_line = 0x7f0201ae;
    public static final int publisher_at_list_title_shadow = 0x7f0201af;
    public static final int publisher_desc_bg = 0x7f0201b0;
    public static final int publisher_info_fb_normal = 0x7f0201b1;
    public static final int publisher_info_fb_selected = 0x7f0201b2;
    public static final int publisher_info_tw_normal = 0x7f0201b3;
    public static final int publisher_info_tw_selected = 0x7f0201b4;
    public static final int publisher_pattern = 0x7f0201b5;
    public static final int publisher_pattern_bg = 0x7f0201b6;
    /**
     * The five numbered fields here are consecutive, 0x7f0201b7 to 0x7f0201bb. Their single-digit
     * suffixes mean string order and numeric order agree, unlike the bubble_anime names.
     */
    public static final int publisher_play_animation1 = 0x7f0201b7;
    public static final int publisher_play_animation2 = 0x7f0201b8;
    public static final int publisher_play_animation3 = 0x7f0201b9;
    public static final int publisher_play_animation4 = 0x7f0201ba;
    public static final int publisher_play_animation5 = 0x7f0201bb;
    public static final int publisher_privacy_off = 0x7f0201bc;
    public static final int publisher_privacy_on = 0x7f0201bd;
    public static final int publisher_start = 0x7f0201be;
    public static final int publisher_start_normal = 0x7f0201bf;
    public static final int publisher_start_pressed = 0x7f0201c0;
    public static final int publisher_stop = 0x7f0201c1;
    public static final int publisher_stop_normal = 0x7f0201c2;
    public static final int publisher_stop_pressed = 0x7f0201c3;
    public static final int publisher_tab_bg = 0x7f0201c4;
    public static final int refresh_arrow = 0x7f0201c5;
    public static final int refresh_bg = 0x7f0201c6;
    public static final int refresh_logo = 0x7f0201c7;
    public static final int search_cancel_selector = 0x7f0201c8;
    public static final int search_delete_normal = 0x7f0201c9;
    public static final int search_delete_pressed = 0x7f0201ca;
    public static final int search_ic_gray = 0x7f0201cb;
    public static final int set_nickname_aviliable = 0x7f0201cc;
    public static final int set_nickname_clear = 0x7f0201cd;
    public static final int set_nickname_disable = 0x7f0201ce;
    public static final int set_nickname_edittext_bg = 0x7f0201cf;
    public static final int set_nickname_edittext_bg_shadow_bottom = 0x7f0201d0;
    public static final int setting_about_logo = 0x7f0201d1;
    public static final int setting_btn_connected_selector = 0x7f0201d2;
    public static final int setting_btn_disconnected_selector = 0x7f0201d3;
    public static final int setting_down_arrow_selector = 0x7f0201d4;
    public static final int setting_down_selector = 0x7f0201d5;
    public static final int setting_ic_selected = 0x7f0201d6;
    public static final int setting_logout = 0x7f0201d7;
    public static final int setting_up_arrow_selector = 0x7f0201d8;
    public static final int setting_up_selector = 0x7f0201d9;
    public static final int sound_play_progress = 0x7f0201da;
    public static final int splash_bg = 0x7f0201db;
    public static final int splash_bg_item = 0x7f0201dc;
    public static final int splash_logo = 0x7f0201dd;
    public static final int suggestion_btn_normal = 0x7f0201de;
    public static final int suggestion_btn_press = 0x7f0201df;
    public static final int suggestion_btn_selector = 0x7f0201e0;
    public static final int suggestion_ic_fb_normal = 0x7f0201e1;
    public static final int suggestion_ic_fb_press = 0x7f0201e2;
    public static final int suggestion_ic_tw_normal = 0x7f0201e3;
    public static final int suggestion_ic_tw_press = 0x7f0201e4;
    public static final int tips_bg = 0x7f0201e5;
    public static final int tips_done = 0x7f0201e6;
    public static final int tips_progress = 0x7f0201e7;
    public static final int top_bar_refresh_btn = 0x7f0201e8;
    public static final int top_bar_refresh_btn_nor = 0x7f0201e9;
    public static final int top_bar_refresh_btn_pressed = 0x7f0201ea;
    public static final int top_bar_title = 0x7f0201eb;
    public static final int topbar_btn_back = 0x7f0201ec;
    public static final int topbar_btn_finish = 0x7f0201ed;
    public static final int try_it_login_bg = 0x7f0201ee;
    public static final int try_it_login_btn_cancel_normal = 0x7f0201ef;
    public static final int try_it_login_btn_cancel_press = 0x7f0201f0;
    public static final int try_it_login_cancel_selector = 0x7f0201f1;
    public static final int try_it_login_dialog_shadow = 0x7f0201f2;
    public static final int try_it_login_fb_normal = 0x7f0201f3;
    public static final int try_it_login_fb_press = 0x7f0201f4;
    public static final int try_it_login_fb_selector = 0x7f0201f5;
    public static final int try_it_login_tw_normal = 0x7f0201f6;
    public static final int try_it_login_tw_press = 0x7f0201f7;
    public static final int try_it_login_tw_selector = 0x7f0201f8;
    public static final int using_hint_arrow_down = 0x7f0201f9;
    public static final int using_hint_arrow_up = 0x7f0201fa;
    public static final int using_hint_bg = 0x7f0201fb;
    /**
     * white holds 0x7f020205, the lowest value of the high group and one past the last main-run
     * value, 0x7f020204. So the two groups meet without a gap.
     */
    public static final int white = 0x7f020205;
    public static final int widget_back_selector = 0x7f0201fc;
    public static final int widget_bg = 0x7f0201fd;
    public static final int widget_btn_play_normal = 0x7f0201fe;
    public static final int widget_btn_play_press = 0x7f0201ff;
    public static final int widget_ic_play = 0x7f020200;
    public static final int widget_ic_stop = 0x7f020201;
    public static final int widget_logo = 0x7f020202;
    public static final int widget_play_btn_bg = 0x7f020203;
    /**
     * This last field holds 0x7f020204, the top of the main run, which covers 0x7f020000 to
     * 0x7f020204 with 517 fields. With the 21 high-group fields from 0x7f020205 to 0x7f020219, the
     * table has 538 distinct values and no gaps. A new field must take an unused value, or two
     * names would map to one number.
     */
    public static final int widget_reset_selector = 0x7f020204;
}
