/*
 * Maps names to fixed int values through public static final fields, with no methods and no
 * instance state, so other code that names Bio gets only the number 2131493028. Each initializer
 * is a constant expression, so Java copies the value into every class that uses it at compile
 * time. Changing a number here therefore has no effect on classes already compiled against it
 * until they are recompiled too. The fields are listed by name, not by value, so neighbours in the
 * listing can be far apart numerically. Names that share a prefix usually take a run of adjacent
 * values.
 */
package com.actionbarsherlock;

/**
 * Declared final, so no subclass can add to or shadow these constants. Java still supplies an
 * implicit public no-argument constructor, but every declared field is static, so an instance
 * would carry no state of its own.
 */
public final class R$string {
    /**
     * Names that start with a capital letter sort ahead of lowercase ones, which is why Bio and
     * Sex open the list. By value they sit in a run from editProfileTitle at 2131493024, through
     * editProfilePicture, userName and Sex at 2131493027, to Bio at 2131493028 and done at
     * 2131493029. Here value order runs opposite to listing order.
     */
    public static final int Bio = 2131493028;
    public static final int Sex = 2131493027;
    /**
     * The abs__ group starts at 2131492864 with abs__action_bar_home_description and runs to
     * 2131492878. Within it, value order differs from name order. For example,
     * abs__activity_chooser_view_see_all is 2131492868, while
     * abs__activity_chooser_view_dialog_title_default, listed just before it, is 2131492869.
     */
    public static final int abs__action_bar_home_description = 2131492864;
    public static final int abs__action_bar_up_description = 2131492865;
    public static final int abs__action_menu_overflow_description = 2131492866;
    public static final int abs__action_mode_done = 2131492867;
    public static final int abs__activity_chooser_view_dialog_title_default = 2131492869;
    public static final int abs__activity_chooser_view_see_all = 2131492868;
    public static final int abs__activitychooserview_choose_application = 2131492871;
    /**
     * The five searchview descriptions take 2131492874 through 2131492878 in the order search,
     * query, clear, submit, voice, not in their listed order. Code must reference each by name
     * rather than by an offset from one of the others.
     */
    public static final int abs__searchview_description_clear = 2131492876;
    public static final int abs__searchview_description_query = 2131492875;
    public static final int abs__searchview_description_search = 2131492874;
    public static final int abs__searchview_description_submit = 2131492877;
    public static final int abs__searchview_description_voice = 2131492878;
    /**
     * abs__share_action_provider_share_with at 2131492870 and abs__shareactionprovider_share_with
     * at 2131492872 differ only by underscores. Using the wrong one still compiles but yields a
     * different number.
     */
    public static final int abs__share_action_provider_share_with = 2131492870;
    public static final int abs__shareactionprovider_share_with = 2131492872;
    public static final int abs__shareactionprovider_share_with_application = 2131492873;
    public static final int actionbar_search_hint = 2131492984;
    public static final int alert_btn_sure = 2131493091;
    public static final int alert_dialog_title = 2131493215;
    public static final int app_name = 2131492973;
    public static final int app_name_push = 2131492886;
    public static final int audio_recorder_not_ready = 2131493206;
    public static final int authorize = 2131493007;
    public static final int authorize_fail_fb = 2131493142;
    public static final int authorize_fail_tw = 2131493143;
    public static final int btn_about = 2131493124;
    /**
     * btn_yes, btn_no, btn_ok and btn_cancel are consecutive at 2131493092 to 2131493095, even
     * though the alphabetical listing scatters them across the btn_ group.
     */
    public static final int btn_cancel = 2131493095;
    public static final int btn_check_for_update = 2131493106;
    public static final int btn_clear_data = 2131493120;
    public static final int btn_clear_notification = 2131493121;
    public static final int btn_connect = 2131493087;
    public static final int btn_connect_settings = 2131493118;
    public static final int btn_disconnect = 2131493088;
    public static final int btn_edit_profile = 2131493117;
    public static final int btn_feedback = 2131493123;
    public static final int btn_from_everyone = 2131493135;
    public static final int btn_from_followings = 2131493134;
    public static final int btn_logout = 2131493125;
    public static final int btn_new_entrants = 2131493137;
    public static final int btn_new_followers = 2131493131;
    public static final int btn_no = 2131493093;
    public static final int btn_notify_types = 2131493126;
    public static final int btn_off = 2131493133;
    public static final int btn_ok = 2131493094;
    public static final int btn_push_settings = 2131493119;
    public static final int btn_rate_dubbler = 2131493122;
    public static final int btn_rate_dubbler_neg = 2131493101;
    public static final int btn_rate_dubbler_pos = 2131493100;
    public static final int btn_update_cancel = 2131493140;
    public static final int btn_update_yes = 2131493139;
    public static final int btn_yes = 2131493092;
    /**
     * build_code, server_code and release_code are consecutive at 2131492879, 2131492880 and
     * 2131492881, directly after the last abs__ value. The network_statistics_ run follows at
     * 2131492882.
     */
    public static final int build_code = 2131492879;
    public static final int cancel = 2131493214;
    public static final int cannot_unlike = 2131492982;
    /**
     * Singular and plural pairs are adjacent, with the plural first: plays 2131492998 then play
     * 2131492999, likes 2131493000 then like 2131493001, and comments 2131493002 then comment
     * 2131493003.
     */
    public static final int comment = 2131493003;
    /**
     * The comment_text_ values run from 2131493061 to 2131493065 as hint, title_bar, limit,
     * alert_right, alert_left. So alert_right at 2131493064 sits one below alert_left at
     * 2131493065, although it is listed after it.
     */
    public static final int comment_text_alert_left = 2131493065;
    public static final int comment_text_alert_right = 2131493064;
    public static final int comment_text_hint = 2131493061;
    public static final int comment_text_limit = 2131493063;
    public static final int comment_text_title_bar = 2131493062;
    public static final int comments = 2131493002;
    public static final int connect_to_facebook = 2131493211;
    public static final int connect_to_twitter = 2131493212;
    public static final int cropimage_hint = 2131493053;
    public static final int delete = 2131492995;
    public static final int delete_confirm = 2131493005;
    public static final int delete_feed_warming = 2131492993;
    public static final int deleting = 2131492994;
    public static final int detail_share_connect = 2131493008;
    public static final int detail_share_login = 2131493009;
    public static final int dialog_message = 2131493071;
    public static final int done = 2131493029;
    public static final int editProfilePicture = 2131493025;
    public static final int editProfileTitle = 2131493024;
    public static final int editText_feedback_hint = 2131493103;
    public static final int experience_more_1 = 2131492975;
    public static final int experience_more_2 = 2131492976;
    /**
     * facebook at 2131493209 and twitter at 2131493210 are adjacent. connect_to_facebook and
     * connect_to_twitter follow at 2131493211 and 2131493212, and msg_authenticating comes just
     * before at 2131493208.
     */
    public static final int facebook = 2131493209;
    public static final int facebook_invite_text = 2131493072;
    public static final int feed_detail_add_comment_prompt = 2131493006;
    /**
     * The five feed_detail_popup_menu_ values run refresh 2131493171, delete 2131493172,
     * share_to_fb 2131493173, share_to_tt 2131493174 and cancel 2131493175. cancel is listed first
     * but has the highest of the five.
     */
    public static final int feed_detail_popup_menu_cancel = 2131493175;
    public static final int feed_detail_popup_menu_delete = 2131493172;
    public static final int feed_detail_popup_menu_refresh = 2131493171;
    public static final int feed_detail_popup_menu_share_to_fb = 2131493173;
    public static final int feed_detail_popup_menu_share_to_tt = 2131493174;
    public static final int feed_is_deleted = 2131492992;
    public static final int feed_item_play_count_one_tail_text = 2131492977;
    public static final int feed_item_play_count_other_tail_text = 2131492978;
    /**
     * The filter_effect_ constants form one unbroken run: the hint at 2131493044, then base, fast,
     * robot, zombie, trumpet and onstage at 2131493045 through 2131493050. Stepping through them
     * numerically gives that order, not the alphabetical order shown here.
     */
    public static final int filter_effect_base = 2131493045;
    public static final int filter_effect_fast = 2131493046;
    public static final int filter_effect_hint = 2131493044;
    public static final int filter_effect_onstage = 2131493050;
    public static final int filter_effect_robot = 2131493047;
    public static final int filter_effect_trumpet = 2131493049;
    public static final int filter_effect_zombie = 2131493048;
    public static final int find_friend_guide_text = 2131492985;
    /**
     * The twenty friend_ constants fill 2131493151, friend_following_title, to 2131493170,
     * friend_menu_title, without gaps. friend_sugestion and friend_search_for must be referenced
     * exactly as spelled.
     */
    public static final int friend_cancel = 2131493163;
    public static final int friend_facebook = 2131493160;
    public static final int friend_facebook_title = 2131493154;
    public static final int friend_find_title = 2131493153;
    public static final int friend_follower_title = 2131493152;
    public static final int friend_following_title = 2131493151;
    public static final int friend_invite = 2131493162;
    public static final int friend_liked_title = 2131493157;
    public static final int friend_listener_title = 2131493156;
    public static final int friend_menu_title = 2131493170;
    public static final int friend_no_users = 2131493164;
    public static final int friend_search = 2131493159;
    public static final int friend_search_for = 2131493169;
    public static final int friend_search_no_result = 2131493165;
    public static final int friend_searching = 2131493168;
    public static final int friend_sugestion = 2131493158;
    public static final int friend_toast_follow = 2131493166;
    public static final int friend_toast_unfollow = 2131493167;
    public static final int friend_twitter = 2131493161;
    public static final int friend_twitter_title = 2131493155;
    public static final int guest_nick_name = 2131492983;
    /**
     * guide_btn_text_launch_login holds 2131493217, one above msg_unbinding at 2131493216 and two
     * above alert_dialog_title at 2131493215.
     */
    public static final int guide_btn_text_launch_login = 2131493217;
    public static final int in_reply_to = 2131492986;
    public static final int last_check_time = 2131492897;
    public static final int like = 2131493001;
    public static final int likes = 2131493000;
    public static final int login = 2131493213;
    public static final int login_progress_dialog_text = 2131493073;
    public static final int message_already_the_latest_version = 2131493102;
    public static final int message_cancel_comment = 2131493058;
    public static final int message_cancel_publisher = 2131493051;
    public static final int message_clear_data = 2131493097;
    public static final int message_clear_notification = 2131493098;
    public static final int message_disconnect = 2131493090;
    public static final int message_feedback_return = 2131493104;
    public static final int message_logout_alert = 2131493096;
    public static final int message_rate_dubbler = 2131493099;
    public static final int message_record_to_text = 2131493060;
    public static final int message_release_log_default = 2131493138;
    public static final int message_text_to_record = 2131493059;
    public static final int msg_authenticating = 2131493208;
    public static final int msg_unbinding = 2131493216;
    /**
     * name_dup and name_notlaw, at 2131493021 and 2131493022, form a separate pair from
     * nickname_dup and nickname_illegal at 2131493083 and 2131493084. The pairs have distinct
     * values, so a comparison against one pair never matches the other.
     */
    public static final int name_dup = 2131493021;
    public static final int name_notlaw = 2131493022;
    /**
     * The network_statistics_ values run title 2131492882, up 2131492883, down 2131492884 and
     * label 2131492885, so label is last by value though listed after down and before title.
     */
    public static final int network_statistics_down = 2131492884;
    public static final int network_statistics_label = 2131492885;
    public static final int network_statistics_title = 2131492882;
    public static final int network_statistics_up = 2131492883;
    /**
     * The nickname_ fields cover 2131493078 to 2131493086 in the order ok, input, title,
     * menu_title, rules, dup, illegal, complete_fail, complete_progress_dialog_text.
     */
    public static final int nickname_complete_fail = 2131493085;
    public static final int nickname_complete_progress_dialog_text = 2131493086;
    public static final int nickname_dup = 2131493083;
    public static final int nickname_illegal = 2131493084;
    public static final int nickname_input = 2131493079;
    public static final int nickname_menu_title = 2131493081;
    public static final int nickname_ok = 2131493078;
    public static final int nickname_rules = 2131493082;
    public static final int nickname_title = 2131493080;
    public static final int no_more_feed = 2131492979;
    public static final int not_delete = 2131492996;
    /**
     * The notify_ values run 2131493033 to 2131493039 as feed_upload_msg, one_feed_upload_msg,
     * feed_uploading_failed, new_msg, deleteing, delete_filed, empty. Names such as
     * notify_deleteing and notify_delete_filed must be used exactly as written.
     */
    public static final int notify_delete_filed = 2131493038;
    public static final int notify_deleteing = 2131493037;
    public static final int notify_empty = 2131493039;
    public static final int notify_feed_upload_msg = 2131493033;
    public static final int notify_feed_uploading_failed = 2131493035;
    public static final int notify_new_msg = 2131493036;
    public static final int notify_one_feed_upload_msg = 2131493034;
    public static final int ok = 2131492997;
    public static final int own_folowings_md5 = 2131492967;
    public static final int photo_format_unsupported = 2131493185;
    public static final int play = 2131492999;
    public static final int plays = 2131492998;
    /**
     * All pref_ constants lie between pref_user_status at 2131492898 and pref_date at 2131492972.
     * own_folowings_md5, at 2131492967, also falls inside that span despite its different prefix.
     */
    public static final int pref_comment_last_time = 2131492962;
    public static final int pref_connect_facebook = 2131492939;
    public static final int pref_connect_twitter = 2131492940;
    public static final int pref_date = 2131492972;
    public static final int pref_facebook_expire_in = 2131492919;
    public static final int pref_facebook_is_login = 2131492918;
    public static final int pref_facebook_share_like = 2131492943;
    public static final int pref_facebook_share_when_publishing = 2131492944;
    public static final int pref_facebook_token = 2131492917;
    /**
     * Token-related pref_ values are split apart. pref_twitter_token at 2131492914 and
     * pref_facebook_token at 2131492917 sit near pref_tokens at 2131492912, while
     * pref_facebook_token_expired at 2131492964 and pref_twitter_token_expired at 2131492965 come
     * much later.
     */
    public static final int pref_facebook_token_expired = 2131492964;
    public static final int pref_facebook_username = 2131492920;
    public static final int pref_first_enter_application = 2131492954;
    public static final int pref_guide_display_times = 2131492968;
    public static final int pref_has_new_version = 2131492947;
    public static final int pref_is_first_start = 2131492966;
    public static final int pref_is_recording = 2131492971;
    public static final int pref_is_within_quiet_time = 2131492925;
    public static final int pref_large_head_url = 2131492921;
    public static final int pref_mac_address = 2131492955;
    public static final int pref_newUpdate = 2131492942;
    public static final int pref_new_version_code = 2131492948;
    public static final int pref_new_version_url = 2131492949;
    public static final int pref_notify_hasmore = 2131492961;
    public static final int pref_notify_last_time = 2131492960;
    public static final int pref_notify_update_last_time = 2131492953;
    public static final int pref_play_autoplay = 2131492936;
    public static final int pref_play_handset_mode = 2131492938;
    public static final int pref_play_shake_to_next_sound = 2131492937;
    public static final int pref_publish_filter_guide_view = 2131492970;
    public static final int pref_publish_info_guide_view = 2131492969;
    public static final int pref_publish_privacy = 2131492957;
    public static final int pref_publish_share_to_facebook = 2131492958;
    public static final int pref_publish_share_to_twitter = 2131492959;
    /**
     * The like, comment and at push keys each take three consecutive values in off, followings,
     * everyone order. like uses 2131492927 to 2131492929, comment uses 2131492930 to 2131492932,
     * and at uses 2131492933 to 2131492935. So each setting's three choices are adjacent, though
     * listed here in reverse.
     */
    public static final int pref_push_at_notify_everyone = 2131492935;
    public static final int pref_push_at_notify_followings = 2131492934;
    public static final int pref_push_at_notify_off = 2131492933;
    public static final int pref_push_comment_notify_everyone = 2131492932;
    public static final int pref_push_comment_notify_followings = 2131492931;
    public static final int pref_push_comment_notify_off = 2131492930;
    public static final int pref_push_like_notify_everyone = 2131492929;
    public static final int pref_push_like_notify_followings = 2131492928;
    public static final int pref_push_like_notify_off = 2131492927;
    public static final int pref_push_notify_new_entrants = 2131492945;
    public static final int pref_push_notify_new_fellowers = 2131492926;
    public static final int pref_push_notify_quiet_time = 2131492924;
    public static final int pref_push_notify_sound = 2131492922;
    public static final int pref_push_notify_vibration = 2131492923;
    public static final int pref_release_log = 2131492956;
    public static final int pref_settings = 2131492946;
    public static final int pref_tokens = 2131492912;
    public static final int pref_twitter_is_login = 2131492913;
    public static final int pref_twitter_token = 2131492914;
    public static final int pref_twitter_token_expired = 2131492965;
    public static final int pref_twitter_token_secret = 2131492915;
    public static final int pref_twitter_username = 2131492916;
    public static final int pref_update_browser_uri = 2131492950;
    public static final int pref_update_notify_last_time = 2131492952;
    public static final int pref_upgrade_type = 2131492951;
    /**
     * The fourteen pref_user_ constants fill 2131492898 to 2131492911 without gaps, from
     * pref_user_status to pref_user_followings. pref_user_photoId keeps its mixed case, and a
     * reference differing only in case would not compile.
     */
    public static final int pref_user_description = 2131492901;
    public static final int pref_user_followers = 2131492909;
    public static final int pref_user_followings = 2131492911;
    public static final int pref_user_gender = 2131492908;
    public static final int pref_user_id = 2131492899;
    public static final int pref_user_local_url = 2131492903;
    public static final int pref_user_name = 2131492900;
    public static final int pref_user_name_dup = 2131492904;
    public static final int pref_user_photoId = 2131492910;
    public static final int pref_user_photo_url = 2131492902;
    public static final int pref_user_sns_bind_type = 2131492906;
    public static final int pref_user_status = 2131492898;
    public static final int pref_user_view_name_relation = 2131492905;
    public static final int pref_user_voice_count = 2131492907;
    public static final int pref_version = 2131492941;
    public static final int pref_widget_share_twitter = 2131492963;
    public static final int privacy_feed_cannot_share = 2131493004;
    /**
     * The profile_ values run 2131493010 to 2131493020. Capitalized names sort first, so
     * profile_Follow, profile_Following and profile_Voice are listed before profile_female. By
     * value, though, profile_female at 2131493018 lies between profile_Following at 2131493017 and
     * profile_male at 2131493019.
     */
    public static final int profile_Follow = 2131493013;
    public static final int profile_Following = 2131493017;
    public static final int profile_Voice = 2131493015;
    public static final int profile_female = 2131493018;
    public static final int profile_male = 2131493019;
    public static final int profile_no_feed = 2131493010;
    public static final int profile_one = 2131493014;
    public static final int profile_one_Voice = 2131493016;
    public static final int profile_other_no_feed = 2131493011;
    public static final int profile_spilt = 2131493012;
    public static final int profile_unknow = 2131493020;
    public static final int publish_info_private = 2131493182;
    public static final int publish_info_title = 2131493183;
    /**
     * The publish_popup_menu_ values run reset_photo 2131493176, select_camera 2131493177,
     * select_gallery 2131493178 and select_cancel 2131493179. The two publish_sdcard_ values
     * follow at 2131493180 and 2131493181.
     */
    public static final int publish_popup_menu_reset_photo = 2131493176;
    public static final int publish_popup_menu_select_camera = 2131493177;
    public static final int publish_popup_menu_select_cancel = 2131493179;
    public static final int publish_popup_menu_select_gallery = 2131493178;
    public static final int publish_sdcard_not_available = 2131493180;
    public static final int publish_sdcard_space_not_enough = 2131493181;
    /**
     * The publisher_ constants are not one run. recorder_hint, comment_hint and the two
     * recording_alert_ values hold 2131493040 to 2131493043, and the filter_effect_ run follows.
     * Then come description_hint at 2131493052, cropimage_hint at 2131493053, and the connect_
     * values at 2131493054 to 2131493057.
     */
    public static final int publisher_comment_hint = 2131493041;
    public static final int publisher_connect_no = 2131493057;
    public static final int publisher_connect_to_fb_title = 2131493054;
    public static final int publisher_connect_to_tw_title = 2131493055;
    public static final int publisher_connect_yes = 2131493056;
    public static final int publisher_description_hint = 2131493052;
    public static final int publisher_recorder_hint = 2131493040;
    public static final int publisher_recording_alert_cancel = 2131493042;
    public static final int publisher_recording_alert_delete = 2131493043;
    /**
     * The refresh_listview_ values go header normal 2131493066, header ready 2131493067, header
     * loading 2131493068, footer normal 2131493069 and the_end 2131493070. The footer value is
     * listed first but sits after all three header values.
     */
    public static final int refresh_listview_footer_hint_normal = 2131493069;
    public static final int refresh_listview_header_hint_loading = 2131493068;
    public static final int refresh_listview_header_hint_normal = 2131493066;
    public static final int refresh_listview_header_hint_ready = 2131493067;
    public static final int refresh_listview_the_end = 2131493070;
    public static final int release_code = 2131492881;
    public static final int report = 2131492989;
    public static final int report_sending = 2131492990;
    public static final int report_success = 2131492991;
    public static final int server_code = 2131492880;
    /**
     * The service_ values run 2131492887 to 2131492896 as run, close, wating_network, disconnect,
     * connect, lostconnect, error, error_client, errr_subscribe, subscribe. app_name_push sits
     * just before them at 2131492886.
     */
    public static final int service_close = 2131492888;
    public static final int service_connect = 2131492891;
    public static final int service_disconnect = 2131492890;
    public static final int service_error = 2131492893;
    public static final int service_error_client = 2131492894;
    public static final int service_errr_subscribe = 2131492895;
    public static final int service_lostconnect = 2131492892;
    public static final int service_run = 2131492887;
    public static final int service_subscribe = 2131492896;
    public static final int service_wating_network = 2131492889;
    /**
     * The setting_ values run 2131493144 to 2131493150. settting_feedback_done, at 2131493148,
     * falls inside that run, but its extra t sorts it after every setting_ name, so it is listed
     * apart from them.
     */
    public static final int setting_about_and = 2131493146;
    public static final int setting_about_privacy_policy = 2131493145;
    public static final int setting_about_terms_of_service = 2131493147;
    public static final int setting_msg_ugc_uploading = 2131493144;
    public static final int setting_notification_types_tips_dialog_loading = 2131493149;
    public static final int setting_notification_types_tips_dialog_updating = 2131493150;
    public static final int settting_feedback_done = 2131493148;
    public static final int share_to_sns_success = 2131492988;
    public static final int sharing_to_sns = 2131492987;
    public static final int suggest_menu_title = 2131493077;
    public static final int suggest_title_text = 2131493076;
    public static final int suggestion_btn_text = 2131493204;
    public static final int suggestion_mid_title = 2131493205;
    /**
     * The textView_ values are spread from 2131493105 to 2131493136 among topbar_ and btn_ values.
     * For example, textView_version is 2131493105, textView_facebook_connect is 2131493110 and
     * textView_comment_notifications is 2131493136.
     */
    public static final int textView_comment_notifications = 2131493136;
    public static final int textView_facebook_connect = 2131493110;
    public static final int textView_facebook_share_like = 2131493112;
    public static final int textView_facebook_share_when_publishing = 2131493113;
    public static final int textView_like_notifications = 2131493132;
    public static final int textView_quiet_exact_time = 2131493130;
    public static final int textView_quiet_time = 2131493129;
    public static final int textView_sound = 2131493127;
    public static final int textView_twitter_connect = 2131493111;
    public static final int textView_vibration = 2131493128;
    public static final int textView_version = 2131493105;
    public static final int ticket = 2131493074;
    public static final int tips_delete = 2131493031;
    public static final int tips_no_sdcard = 2131493030;
    public static final int title_alert_dialog = 2131493089;
    public static final int title_delete = 2131493032;
    public static final int title_notify = 2131492974;
    public static final int toast_choose_photo_failed = 2131493184;
    public static final int toast_network_exception = 2131493141;
    public static final int token = 2131493075;
    public static final int topbar_about = 2131493107;
    public static final int topbar_connect_setting = 2131493108;
    public static final int topbar_feedback = 2131493114;
    public static final int topbar_notify_types = 2131493109;
    public static final int topbar_push_setting = 2131493115;
    public static final int topbar_setting = 2131493116;
    public static final int try_it_submit_btn_hint = 2131492980;
    public static final int try_it_submit_feed_hint = 2131492981;
    public static final int twitter = 2131493210;
    public static final int update_token_tips = 2131493207;
    public static final int uploading_now = 2131493023;
    public static final int userName = 2131493026;
    /**
     * The eighteen widget_ constants fill 2131493186 to 2131493203 without gaps. Five
     * widget_alert_btn_ values take 2131493190 to 2131493194 in the order delete, yes, ok, no,
     * cancel, while widget_alert_btn_connect stands apart at 2131493203.
     */
    public static final int widget_alert_btn_cancel = 2131493194;
    public static final int widget_alert_btn_connect = 2131493203;
    public static final int widget_alert_btn_delete = 2131493190;
    public static final int widget_alert_btn_no = 2131493193;
    public static final int widget_alert_btn_ok = 2131493192;
    public static final int widget_alert_btn_yes = 2131493191;
    public static final int widget_description_hint = 2131493197;
    public static final int widget_description_max_num = 2131493198;
    /**
     * Dialog titles come before messages: widget_facebook_alert_dialog_title at 2131493199 and
     * widget_twitter_alert_dialog_title at 2131493200, then widget_facebook_alert_message at
     * 2131493201 and widget_twitter_alert_message at 2131493202. So each title and its message are
     * two apart.
     */
    public static final int widget_facebook_alert_dialog_title = 2131493199;
    public static final int widget_facebook_alert_message = 2131493201;
    public static final int widget_message_cancel = 2131493188;
    public static final int widget_message_post_cancel = 2131493189;
    public static final int widget_message_record_reset = 2131493195;
    public static final int widget_privacy_text = 2131493196;
    public static final int widget_textView_recording = 2131493187;
    /**
     * widget_topbar_title, at 2131493186, opens the widget_ run directly after
     * photo_format_unsupported at 2131493185.
     */
    public static final int widget_topbar_title = 2131493186;
    public static final int widget_twitter_alert_dialog_title = 2131493200;
    public static final int widget_twitter_alert_message = 2131493202;
}
