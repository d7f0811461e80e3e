/*
 * Supplies named int identifiers as public static final fields, with no methods and no instance
 * state; other code reads them by field name. Two forms sit side by side: most fields get an
 * integer literal at their declaration, and the rest are declared without a value and assigned
 * exactly once in the static initializer at the end. Under Java rules the first form is a
 * compile-time constant copied into each class that reads it. The second is fetched from this
 * class at run time, and the first such read runs the static block before the value is returned.
 */
package app.resources3;

/**
 * Being final, the class cannot be extended. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every field is static. Values here
 * span from 2131755008 (App_Exist) up to 2131756793 (yoga_item), well inside the int range, so
 * storing, comparing or switching on any of them cannot overflow.
 */
public final class StringResources {
    /**
     * The integer literal makes this a constant variable: a class that reads
     * StringResources.App_Exist gets 2131755008 written into its own compiled code. If this number
     * is edited, such readers keep the old value until they are recompiled as well. Reading it
     * from another class also never causes this class to be initialized, because the value is
     * already present in the reader.
     */
    public static final int App_Exist = 2131755008;
    public static final int App_Update_Failed = 2131755009;
    public static final int App_Updated = 2131755010;
    public static final int Apps_Exist = 2131755011;
    public static final int Apps_Updated = 2131755012;
    /**
     * Values are not a dense run. App_Updated 2131755010 and Apps_Exist 2131755011 are neighbours
     * and Apps_Updated is 2131755012, yet Find_My_Phone jumps to 2131755016, so 2131755013 to
     * 2131755015 belong to no field here. Look identifiers up by field name and never derive one
     * by adding an offset to another.
     */
    public static final int Find_My_Phone = 2131755016;
    public static final int Install_Completed = 2131755017;
    public static final int Install_Failed = 2131755018;
    /**
     * No initializer here, so this is a blank final that the static block must assign exactly
     * once; it receives 2131755021 there. That number falls between Install_Failed 2131755018 and
     * Updating_App 2131755024, which shows that the two declaration forms interleave in value.
     * Which form a field uses says nothing about the range its number lies in.
     */
    public static final int Tabcircle_radius_factor;
    /**
     * Assigned 2131755022 in the static block, one above Tabcircle_radius_factor. Because it is
     * not a constant variable, it cannot serve as a case label in a switch statement or as an
     * annotation element value. Only fields initialized at their declaration, such as App_Exist,
     * qualify there, so converting a field to this form can break such uses elsewhere at compile
     * time.
     */
    public static final int TargetCircle_radious_factor;
    public static final int Updating_App = 2131755024;
    /**
     * Both fields here are blank and get 2131755027 and 2131755028, directly below the inline abc_
     * run that starts at 2131755029. Updating_App above sits at 2131755024, so 2131755025 and
     * 2131755026 are held by no field in this class.
     */
    public static final int a_new_version_is_available;
    public static final int abbrev_wday_month_day_no_year;
    /**
     * The 27 fields from here through abc_toolbar_collapse_description hold the unbroken run
     * 2131755029 to 2131755055, one apart in declaration order, and all are initialized inline.
     * Any of them may be used as a switch case label, and every reader carries its own compiled
     * copy of the number.
     */
    public static final int abc_action_bar_home_description = 2131755029;
    public static final int abc_action_bar_up_description = 2131755030;
    public static final int abc_action_menu_overflow_description = 2131755031;
    public static final int abc_action_mode_done = 2131755032;
    public static final int abc_activity_chooser_view_see_all = 2131755033;
    public static final int abc_activitychooserview_choose_application = 2131755034;
    public static final int abc_capital_off = 2131755035;
    public static final int abc_capital_on = 2131755036;
    public static final int abc_menu_alt_shortcut_label = 2131755037;
    public static final int abc_menu_ctrl_shortcut_label = 2131755038;
    public static final int abc_menu_delete_shortcut_label = 2131755039;
    public static final int abc_menu_enter_shortcut_label = 2131755040;
    public static final int abc_menu_function_shortcut_label = 2131755041;
    public static final int abc_menu_meta_shortcut_label = 2131755042;
    public static final int abc_menu_shift_shortcut_label = 2131755043;
    public static final int abc_menu_space_shortcut_label = 2131755044;
    public static final int abc_menu_sym_shortcut_label = 2131755045;
    public static final int abc_prepend_shortcut_label = 2131755046;
    public static final int abc_search_hint = 2131755047;
    public static final int abc_searchview_description_clear = 2131755048;
    public static final int abc_searchview_description_query = 2131755049;
    public static final int abc_searchview_description_search = 2131755050;
    public static final int abc_searchview_description_submit = 2131755051;
    public static final int abc_searchview_description_voice = 2131755052;
    public static final int abc_shareactionprovider_share_with = 2131755053;
    public static final int abc_shareactionprovider_share_with_application = 2131755054;
    public static final int abc_toolbar_collapse_description = 2131755055;
    /**
     * The abc_ run ends at 2131755055 and this field resumes at 2131755061. The next three inline
     * fields follow one step at a time with 2131755062, 2131755063 and 2131755064.
     */
    public static final int access_system_log_data = 2131755061;
    public static final int access_system_log_data_description = 2131755062;
    public static final int access_the_samsung_members_app = 2131755063;
    public static final int access_the_samsung_members_app_description = 2131755064;
    /**
     * accu_logo and action_bar_title take 2131755067 and 2131755068 from the static block, just
     * below action_settings at 2131755070 and add_current_location at 2131755072. Reading either
     * blank field from another class triggers initialization of this class if that has not yet
     * happened.
     */
    public static final int accu_logo;
    public static final int action_bar_title;
    public static final int action_settings = 2131755070;
    public static final int add_current_location = 2131755072;
    /**
     * aerobics_item at 2131755077 is inline, and the next three fields, all blank, continue at
     * 2131755078, 2131755079 and 2131755080. After them allow_to_access_the_following_data jumps
     * to 2131755117, leaving a wide span of numbers unused by this class.
     */
    public static final int aerobics_item = 2131755077;
    public static final int after_you_agree_to_all_of_the_above;
    public static final int agree_txt;
    public static final int alarm_alert_dismiss_swipe_comment;
    /**
     * Another interleave: this field gets 2131755117 in the static block, alpine_skiing below is
     * 2131755118 inline, and already_registered_message returns to the static block with
     * 2131755119. Moving a field between the two forms keeps its value but changes whether readers
     * copy that value at compile time or fetch it at run time.
     */
    public static final int allow_to_access_the_following_data;
    public static final int alpine_skiing = 2131755118;
    public static final int already_registered_message;
    public static final int alter_popup_search_menu;
    public static final int always_agree;
    /**
     * appbar_base_behavior and appbar_scrolling_view_behavior hold 2131755142 and 2131755143
     * inline, and aqua_aerobics_item resumes at 2131755146, with the next three inline fields
     * counting on to 2131755149.
     */
    public static final int appbar_base_behavior = 2131755142;
    public static final int appbar_scrolling_view_behavior = 2131755143;
    public static final int aqua_aerobics_item = 2131755146;
    public static final int archery_item = 2131755147;
    public static final int arm_curls_item = 2131755148;
    public static final int arm_extensions_item = 2131755149;
    public static final int back_extensions_item = 2131755176;
    public static final int backing_up_noti = 2131755181;
    /**
     * Sits between two inline fields by value: backing_up_noti is 2131755181, this one gets
     * 2131755182 in the static block, and backpacking_item is 2131755183.
     */
    public static final int backing_up_noti_progress;
    public static final int backpacking_item = 2131755183;
    public static final int backup_complete_noti = 2131755185;
    public static final int backup_complete_noti_watch = 2131755186;
    public static final int badminton_item = 2131755187;
    public static final int ballet_item = 2131755188;
    public static final int ballroom_dancing_item = 2131755189;
    /**
     * These five blank fields receive 2131755190, 2131755192, 2131755196, 2131755197 and
     * 2131755198 in the static block. The numbers 2131755191 and 2131755193 to 2131755195 are held
     * by no field in this class.
     */
    public static final int band_backed_up;
    public static final int band_low_battery_noti_body;
    public static final int band_restored;
    public static final int band_restored_noti_description;
    public static final int band_software_update;
    public static final int baseball_item = 2131755214;
    public static final int basketball_item = 2131755215;
    public static final int beach_volleyball_item = 2131755225;
    public static final int bench_press_item = 2131755226;
    /**
     * bottom_sheet_behavior through boxing_item are inline at 2131755263 to 2131755265 and
     * burpee_test_item at 2131755271. The three button fields that follow are blank and take
     * 2131755272, 2131755277 and 2131755278 from the static block.
     */
    public static final int bottom_sheet_behavior = 2131755263;
    public static final int bowling_item = 2131755264;
    public static final int boxing_item = 2131755265;
    public static final int burpee_test_item = 2131755271;
    public static final int button;
    public static final int button_tts;
    public static final int button_turn_on;
    /**
     * The three fields from here are assigned 2131755300, 2131755301 and 2131755302 in the static
     * block, and canoeing_item follows at 2131755303 declared inline. The choice of form does not
     * follow value boundaries, so a reader cannot guess it from a number.
     */
    public static final int cancelling_backup_description;
    public static final int cancelling_backup_noti;
    public static final int cancelling_restore_noti;
    public static final int canoeing_item = 2131755303;
    public static final int cant_back_up_gear_data = 2131755304;
    public static final int cant_back_up_gear_data_something_went_wrong = 2131755305;
    /**
     * cant_connect_network, cant_connect_to_samsung_cloud_server and cant_connect_wifi_network
     * hold 2131755308 to 2131755310, and the next field jumps to 2131755312, so 2131755311 is held
     * by no field here.
     */
    public static final int cant_connect_network = 2131755308;
    public static final int cant_connect_to_samsung_cloud_server = 2131755309;
    public static final int cant_connect_wifi_network = 2131755310;
    public static final int cant_restore_gear_data_something_went_wrong = 2131755312;
    public static final int centigrade;
    public static final int character_counter_content_description = 2131755325;
    public static final int character_counter_overflowed_content_description = 2131755326;
    public static final int character_counter_pattern = 2131755327;
    public static final int check_your_gear = 2131755331;
    public static final int check_your_network_connection = 2131755332;
    public static final int checking_for_updates;
    public static final int chip_text = 2131755335;
    public static final int circuit_training_item = 2131755336;
    /**
     * clear gets 2131755337 in the static block, the inline
     * clear_text_end_icon_content_description below holds 2131755338, and the seven clear_ fields
     * after it get 2131755339 through 2131755345. A shared name prefix therefore does not imply a
     * shared declaration form.
     */
    public static final int clear;
    public static final int clear_text_end_icon_content_description = 2131755338;
    public static final int clear_then_cloudy;
    public static final int clear_then_heavy_rain;
    public static final int clear_then_occasional_snow_showers;
    public static final int clear_then_rain;
    public static final int clear_with_occasional_heavy_showers;
    public static final int clear_with_occasional_showers;
    public static final int clear_with_occasional_snow_showers;
    public static final int cloud_followed_by_snow;
    /**
     * From clouds_followed_by_heavy_rain through cma_logo, eleven consecutive blank fields receive
     * the unbroken run 2131755371 to 2131755381. cloud_followed_by_snow just above stands apart at
     * 2131755357.
     */
    public static final int clouds_followed_by_heavy_rain;
    public static final int clouds_followed_by_rain;
    public static final int cloudy;
    public static final int cloudy_followed_by_intense_heat;
    public static final int cloudy_then_clearing;
    public static final int cloudy_with_hot_spells;
    public static final int cloudy_with_scattered_heavy_rain;
    public static final int cloudy_with_scattered_rain;
    public static final int cloudy_with_scattered_snow;
    public static final int cloudy_with_sunny_intervals;
    public static final int cma_logo;
    /**
     * Fifteen inline constants from here through common_google_play_services_wear_update_text take
     * 2131755387 to 2131755401 without gaps. The next inline field, common_open_on_phone, resumes
     * at 2131755405.
     */
    public static final int common_google_play_services_enable_button = 2131755387;
    public static final int common_google_play_services_enable_text = 2131755388;
    public static final int common_google_play_services_enable_title = 2131755389;
    public static final int common_google_play_services_install_button = 2131755390;
    public static final int common_google_play_services_install_text = 2131755391;
    public static final int common_google_play_services_install_title = 2131755392;
    public static final int common_google_play_services_notification_channel_name = 2131755393;
    public static final int common_google_play_services_notification_ticker = 2131755394;
    public static final int common_google_play_services_unknown_issue = 2131755395;
    public static final int common_google_play_services_unsupported_text = 2131755396;
    public static final int common_google_play_services_update_button = 2131755397;
    public static final int common_google_play_services_update_text = 2131755398;
    public static final int common_google_play_services_update_title = 2131755399;
    public static final int common_google_play_services_updating_text = 2131755400;
    public static final int common_google_play_services_wear_update_text = 2131755401;
    public static final int common_open_on_phone = 2131755405;
    public static final int common_signin_button_text = 2131755406;
    public static final int common_signin_button_text_long = 2131755407;
    public static final int connect_to_network_to_view_local_weather_forecasts;
    /**
     * connect_via_bluetooth is inline at 2131755414, between the blank
     * connect_to_network_to_view_local_weather_forecasts at 2131755412 and the blank
     * connecting_via_mobile_network_incur_addtional_charges at 2131755423.
     * content_provider_mgs_legalphrase then continues inline at 2131755426.
     */
    public static final int connect_via_bluetooth = 2131755414;
    public static final int connecting_via_mobile_network_incur_addtional_charges;
    public static final int content_provider_mgs_legalphrase = 2131755426;
    public static final int couldnt_backup_band;
    public static final int couldnt_find_location;
    public static final int couldnt_restore_band;
    public static final int cricket_item = 2131755444;
    public static final int cross_country_skiing_item = 2131755447;
    public static final int crunches_item = 2131755448;
    /**
     * Blank field assigned 2131755449, which lies between crunches_item at 2131755448 and
     * cycling_item at 2131755453, both inline.
     */
    public static final int current_tmep_tts;
    public static final int cycling_item = 2131755453;
    public static final int dancing_item = 2131755454;
    public static final int data_backed_up = 2131755455;
    public static final int data_backed_up_jp = 2131755456;
    public static final int data_backed_up_watch;
    /**
     * The five fields from data_unified_dialog_1 to data_will_be_transferred_int_the_back_ground
     * are assigned 2131755459 to 2131755463 in the static block. data_wont_be_backed_up then
     * continues inline at 2131755464, so the sequence runs straight across the change of form.
     */
    public static final int data_unified_dialog_1;
    public static final int data_unified_dialog_2;
    public static final int data_unified_dialog_2_your_location;
    public static final int data_unified_dialog_title;
    public static final int data_will_be_transferred_int_the_back_ground;
    public static final int data_wont_be_backed_up = 2131755464;
    public static final int data_wont_be_backed_up_jp = 2131755465;
    /**
     * Its value 2131755466 continues the one-step run with data_wont_be_backed_up_jp at 2131755465
     * and deadlifts_item at 2131755467, in the same way as the fields around it.
     */
    public static final int db_version = 2131755466;
    public static final int deadlifts_item = 2131755467;
    public static final int default_web_client_id = 2131755468;
    public static final int degree_minus_tts;
    public static final int degree_plural_tts;
    public static final int degree_tts;
    public static final int delete_cities_txt;
    public static final int delete_city_txt;
    public static final int deleting_weather_apps_tpop_chn;
    /**
     * The thirteen dialog_ fields are all blank and assigned in the static block. Their values run
     * 2131755500 to 2131755509, skip 2131755510, then continue with 2131755511 for
     * dialog_retry_button, and 2131755514 and 2131755515 for the two dialog_title_ fields.
     */
    public static final int dialog_Entire_cities_deleted;
    public static final int dialog_cancel_button;
    public static final int dialog_cities_deleted;
    public static final int dialog_connect_button;
    public static final int dialog_delete_message;
    public static final int dialog_deleteall_button;
    public static final int dialog_enable_button;
    public static final int dialog_gps_progressing;
    public static final int dialog_later_button;
    public static final int dialog_ok_button;
    public static final int dialog_retry_button;
    public static final int dialog_title_charging;
    public static final int dialog_title_gps_info;
    public static final int disagree_txt;
    public static final int dismiss;
    public static final int double_tab_to_deselect_all_tts;
    public static final int double_tab_to_select_all_tts;
    public static final int double_tap_to_go_to_website_tts;
    /**
     * downloading_app is 2131755545 inline, downloading_update below is assigned 2131755546 in the
     * static block, and the three dragndroplist_ fields resume inline at 2131755547 to 2131755549.
     */
    public static final int downloading_app = 2131755545;
    public static final int downloading_update;
    public static final int dragndroplist_drag_release = 2131755547;
    public static final int dragndroplist_drag_start = 2131755548;
    public static final int dragndroplist_item_cannot_be_dragged = 2131755549;
    /**
     * elliptical_item at 2131755552 is inline; the blank email_sanitize,
     * enable_current_location_message, enable_location_services and
     * error_gps_off_widget_message_no_path_abb get 2131755553, 2131755555, 2131755556 and
     * 2131755563. error_icon_content_description returns to inline at 2131755564.
     */
    public static final int elliptical_item = 2131755552;
    public static final int email_sanitize;
    public static final int enable_current_location_message;
    public static final int enable_location_services;
    public static final int error_gps_off_widget_message_no_path_abb;
    public static final int error_icon_content_description = 2131755564;
    public static final int error_text_input_filled;
    public static final int exercise_bike_item = 2131755580;
    public static final int exposed_dropdown_menu_content_description = 2131755581;
    /**
     * The two fab_transformation_ fields are inline at 2131755582 and 2131755583, farenheit is
     * assigned 2131755586 in the static block, and the two featured_card_ fields continue inline
     * at 2131755587 and 2131755588.
     */
    public static final int fab_transformation_scrim_behavior = 2131755582;
    public static final int fab_transformation_sheet_behavior = 2131755583;
    public static final int farenheit;
    public static final int featured_card_toast_server_response_error = 2131755587;
    public static final int featured_card_toast_server_response_error_try_again = 2131755588;
    public static final int firebase_database_url = 2131755599;
    public static final int flying_disc_item = 2131755600;
    public static final int fmg_unavailable_during_call;
    public static final int font_clock_2017L = 2131755603;
    public static final int font_roboto_condensed = 2131755604;
    public static final int font_roboto_regular = 2131755605;
    public static final int football_item = 2131755606;
    public static final int fota_failed_to_copy_update;
    public static final int fota_failed_to_copy_update_bt_disconnected;
    public static final int front_raises_item = 2131755623;
    public static final int gcm_defaultSenderId = 2131755628;
    public static final int gcm_fallback_notification_channel_label = 2131755629;
    public static final int golf_item = 2131755640;
    /**
     * google_api_key through google_storage_bucket hold only the int identifiers 2131755645 to
     * 2131755648, as do firebase_database_url at 2131755599 and gcm_defaultSenderId at 2131755628.
     * Whatever those identifiers refer to does not appear in this class, so reading the fields
     * yields nothing but these numbers.
     */
    public static final int google_api_key = 2131755645;
    public static final int google_app_id = 2131755646;
    public static final int google_crash_reporting_api_key = 2131755647;
    public static final int google_storage_bucket = 2131755648;
    public static final int handball_item = 2131755649;
    public static final int hang_gliding_item = 2131755650;
    /**
     * Eleven blank heavy_rain fields receive 2131755652 through 2131755662 in the static block.
     * hide_bottom_view_on_scroll_behavior continues inline at 2131755663, followed by the blank
     * high_accuracy fields from 2131755664 to 2131755668.
     */
    public static final int heavy_rain;
    public static final int heavy_rain_followed_by_intense_heat;
    public static final int heavy_rain_followed_by_light_rain;
    public static final int heavy_rain_followed_by_snow;
    public static final int heavy_rain_followed_by_sunshine;
    public static final int heavy_rain_then_still_cloudy;
    public static final int heavy_rain_with_hot_spells;
    public static final int heavy_rain_with_patchy_cloud;
    public static final int heavy_rain_with_some_light_rain;
    public static final int heavy_rain_with_some_snow;
    public static final int heavy_rain_with_sunny_intervals;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755663;
    public static final int high_accuracy;
    public static final int high_accuracy_chn;
    public static final int high_accuracy_chn_wlan;
    public static final int high_accuracy_vzw;
    public static final int high_accuracy_wifi;
    public static final int highest_tmep_tts;
    /**
     * hiking_item at 2131755670 is inline, between the blank highest_tmep_tts at 2131755669 and
     * the blank hint_search_cities at 2131755671.
     */
    public static final int hiking_item = 2131755670;
    public static final int hint_search_cities;
    public static final int hockey_item = 2131755672;
    public static final int horseback_riding_item = 2131755675;
    public static final int hot;
    public static final int hula_hooping_item = 2131755683;
    public static final int ice_dancing_item = 2131755684;
    public static final int ice_hockey_item = 2131755685;
    public static final int ice_skating_item = 2131755686;
    public static final int icon_content_description = 2131755687;
    public static final int index_state_chance_of_ice;
    public static final int index_state_chance_of_rain;
    public static final int index_state_chance_of_snow;
    public static final int index_state_precipitation_probability;
    public static final int indicator_noti_restoring;
    public static final int indicator_noti_subtitle;
    public static final int indicator_noti_to;
    public static final int indicator_noti_to_connect_bt;
    public static final int indicator_noti_to_connect_remotely;
    public static final int indicator_noti_to_disconnect;
    public static final int inform_enable_current_location;
    public static final int inline_skating_item = 2131755724;
    /**
     * install_fail_dueto_connection_lost at 2131755729 and installing_app at 2131755733 are
     * inline, and the six intense_heat_ fields below are blank and take 2131755734 to 2131755739
     * in the static block.
     */
    public static final int install_fail_dueto_connection_lost = 2131755729;
    public static final int installing_app = 2131755733;
    public static final int intense_heat_followed_by_clouds;
    public static final int intense_heat_followed_by_heavy_rain;
    public static final int intense_heat_followed_by_rain;
    public static final int intense_heat_with_patchy_cloud;
    public static final int intense_heat_with_some_heavy_rain;
    public static final int intense_heat_with_some_rain;
    public static final int jump_rope_item = 2131755742;
    public static final int jumping_jacks_item = 2131755743;
    public static final int kayaking_item = 2131755744;
    public static final int kitesurfing_item = 2131755750;
    public static final int knox_sanitize;
    /**
     * last_updated_text and last_updated_tts get 2131755756 and 2131755757 in the static block,
     * and lat_pull_downs_item continues inline at 2131755758.
     */
    public static final int last_updated_text;
    public static final int last_updated_tts;
    public static final int lat_pull_downs_item = 2131755758;
    public static final int lateral_raises_item = 2131755760;
    public static final int latest_workout_item = 2131755764;
    public static final int leg_curls_item = 2131755768;
    public static final int leg_extensions_item = 2131755769;
    public static final int leg_presses_item = 2131755770;
    public static final int leg_raises_item = 2131755771;
    public static final int light_rain_followed_by_heavy_rain;
    public static final int light_rain_with_some_heavy_rain;
    public static final int loading_message;
    public static final int location_method_will_be_enabled_and_the_locationg;
    public static final int location_method_will_be_set_to_ps;
    public static final int location_state_change_popup_desc;
    public static final int location_state_change_popup_desc2;
    public static final int locations;
    public static final int low_battery_body;
    public static final int low_battery_title;
    public static final int lowest_tmep_tts;
    public static final int lunges_item = 2131755795;
    public static final int mainly_clear_with_patchy_cloud;
    public static final int manage_your_health_data_from_band;
    public static final int map_all = 2131755808;
    public static final int martial_arts_item = 2131755809;
    public static final int max_item_saved_message;
    /**
     * menu_add_title at 2131755824 and menu_edit_title at 2131755827 are inline, yet the two
     * fields between them, menu_current_city_show and menu_delete_title, take 2131755825 and
     * 2131755826 from the static block.
     */
    public static final int menu_add_title = 2131755824;
    public static final int menu_current_city_show;
    public static final int menu_delete_title;
    public static final int menu_edit_title = 2131755827;
    public static final int menu_search_title = 2131755838;
    public static final int menu_settings_title;
    public static final int menu_settings_unit = 2131755841;
    public static final int menu_settings_update = 2131755842;
    /**
     * message_donot_show is inline at 2131755845, but its neighbours are blank:
     * message_data_connection gets 2131755844 and the four message_ fields after it get 2131755846
     * to 2131755849.
     */
    public static final int message_data_connection;
    public static final int message_donot_show = 2131755845;
    public static final int message_network_connnection_failed;
    public static final int message_network_unavailable;
    public static final int message_no_search_result_z;
    public static final int message_service_not_available;
    public static final int mountain_biking_item = 2131755864;
    public static final int mountain_climbers_item = 2131755865;
    /**
     * The 34 mtrl_ fields from here through mtrl_picker_toggle_to_year_selection form the unbroken
     * inline run 2131755866 to 2131755899.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755866;
    public static final int mtrl_chip_close_icon_content_description = 2131755867;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755868;
    public static final int mtrl_picker_a11y_next_month = 2131755869;
    public static final int mtrl_picker_a11y_prev_month = 2131755870;
    public static final int mtrl_picker_announce_current_selection = 2131755871;
    public static final int mtrl_picker_cancel = 2131755872;
    public static final int mtrl_picker_confirm = 2131755873;
    public static final int mtrl_picker_date_header_selected = 2131755874;
    public static final int mtrl_picker_date_header_title = 2131755875;
    public static final int mtrl_picker_date_header_unselected = 2131755876;
    public static final int mtrl_picker_day_of_week_column_header = 2131755877;
    public static final int mtrl_picker_invalid_format = 2131755878;
    public static final int mtrl_picker_invalid_format_example = 2131755879;
    public static final int mtrl_picker_invalid_format_use = 2131755880;
    public static final int mtrl_picker_invalid_range = 2131755881;
    public static final int mtrl_picker_navigate_to_year_description = 2131755882;
    public static final int mtrl_picker_out_of_range = 2131755883;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755884;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755885;
    public static final int mtrl_picker_range_header_selected = 2131755886;
    public static final int mtrl_picker_range_header_title = 2131755887;
    public static final int mtrl_picker_range_header_unselected = 2131755888;
    public static final int mtrl_picker_save = 2131755889;
    public static final int mtrl_picker_text_input_date_hint = 2131755890;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755891;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755892;
    public static final int mtrl_picker_text_input_day_abbr = 2131755893;
    public static final int mtrl_picker_text_input_month_abbr = 2131755894;
    public static final int mtrl_picker_text_input_year_abbr = 2131755895;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755896;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755897;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755898;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755899;
    public static final int n_selected;
    /**
     * navigate_up is inline at 2131755908, two above the blank n_selected at 2131755906, so a
     * reader of navigate_up holds a compiled copy while a reader of n_selected fetches it from
     * this class.
     */
    public static final int navigate_up = 2131755908;
    public static final int no_new_software_updates_available;
    public static final int not_connected_to_wifi_network = 2131755930;
    public static final int not_enough_cloud_storage = 2131755931;
    public static final int not_enough_device_storage = 2131755932;
    public static final int not_response_from_samsung_cloud = 2131755935;
    public static final int not_selected;
    public static final int not_singed_in_the_samsung_account = 2131755937;
    public static final int nothing_selected;
    /**
     * noti gets 2131755939 in the static block, noti_service_name is inline at 2131755941, and the
     * blank noti_title_ and notice_ fields continue at 2131755942 to 2131755945.
     */
    public static final int noti;
    public static final int noti_service_name = 2131755941;
    public static final int noti_title_gear_data_restore_completed;
    public static final int noti_title_prefix;
    public static final int notice_accurate_location_detection_msg_no_path;
    public static final int notice_accurate_location_detection_msg_wifi_no_path;
    public static final int notification_alarm;
    public static final int notification_email;
    public static final int notification_go_to_use_current_location;
    public static final int notification_incoming_call;
    public static final int notification_messages;
    public static final int notification_missed_call;
    public static final int notification_schedule;
    public static final int notification_title_update_policy;
    public static final int notification_touch_widget_popup_content;
    public static final int notification_touch_widget_popup_content_for_one_hour_interval;
    public static final int notification_voicemail;
    public static final int off_text;
    public static final int on_text;
    /**
     * The six oobe_permission_ fields are not consecutive: 2131756023, 2131756029, 2131756033,
     * 2131756037, 2131756038 and 2131756040. Stepping from one to the next by adding 1 would
     * therefore not land on a neighbour.
     */
    public static final int oobe_permission_calendar_title = 2131756023;
    public static final int oobe_permission_contacts_title = 2131756029;
    public static final int oobe_permission_location_title = 2131756033;
    public static final int oobe_permission_phone_title = 2131756037;
    public static final int oobe_permission_sms_title = 2131756038;
    public static final int oobe_permission_storage_title = 2131756040;
    public static final int orienteering_item = 2131756056;
    public static final int other_workout_item = 2131756058;
    /**
     * paint_stroke_width_1 to paint_stroke_width_3 are blank and get 2131756059, 2131756060 and
     * 2131756061, directly before the inline password_toggle_content_description at 2131756062.
     */
    public static final int paint_stroke_width_1;
    public static final int paint_stroke_width_2;
    public static final int paint_stroke_width_3;
    public static final int password_toggle_content_description = 2131756062;
    public static final int path_password_eye = 2131756063;
    public static final int path_password_eye_mask_strike_through = 2131756064;
    public static final int path_password_eye_mask_visible = 2131756065;
    public static final int path_password_strike_through = 2131756066;
    public static final int permission_not_available = 2131756067;
    public static final int phone = 2131756068;
    public static final int pilates_item = 2131756070;
    public static final int plank_item = 2131756071;
    public static final int pop_continue;
    public static final int project_id = 2131756102;
    public static final int pull_ups__item = 2131756105;
    public static final int push_ups_item = 2131756106;
    public static final int racquetball_item = 2131756115;
    public static final int rafting_item = 2131756116;
    /**
     * rain takes 2131756117 in the static block, one above the inline rafting_item at 2131756116.
     * The eight following rain fields through rainy_then_clearing take 2131756118 to 2131756125.
     */
    public static final int rain;
    public static final int rain_followed_by_intense_heat;
    public static final int rain_followed_by_snow;
    public static final int rain_then_still_cloudy;
    public static final int rain_with_hot_spells;
    public static final int rain_with_patchy_cloud;
    public static final int rain_with_some_snow;
    public static final int rain_with_sunny_intervals;
    public static final int rainy_then_clearing;
    /**
     * refresh_button is inline at 2131756128, while the six refresh_time_ fields below are blank
     * and take 2131756129 to 2131756134.
     */
    public static final int refresh_button = 2131756128;
    public static final int refresh_time_12h;
    public static final int refresh_time_24h;
    public static final int refresh_time_3h;
    public static final int refresh_time_6h;
    public static final int refresh_time_hour;
    public static final int refresh_time_none;
    public static final int reorder_tts;
    public static final int restoring_noti;
    public static final int restoring_noti_progress;
    public static final int rock_climbing_item = 2131756175;
    public static final int roller_skating_item = 2131756176;
    public static final int rowing_item = 2131756177;
    public static final int rowing_machine_item = 2131756178;
    public static final int rugby_item = 2131756179;
    /**
     * running_item is inline at 2131756189, the three runtime_ fields below are blank and get
     * 2131756190 to 2131756192, and sailing_item resumes inline at 2131756209.
     */
    public static final int running_item = 2131756189;
    public static final int runtime_location_permission_desc;
    public static final int runtime_location_permission_title;
    public static final int runtime_oem_grant_permission_desc;
    public static final int sailing_item = 2131756209;
    public static final int samsung_gear = 2131756215;
    public static final int sbn_notification_access = 2131756239;
    public static final int sbn_notification_access_desc = 2131756240;
    public static final int scuba_diving_item = 2131756253;
    public static final int search_menu_title = 2131756254;
    public static final int search_most_searched_for = 2131756255;
    /**
     * Blank field assigned 2131756256, right after the inline search_menu_title at 2131756254 and
     * search_most_searched_for at 2131756255. select_city, select_location and selected are then
     * blank at 2131756263, 2131756266 and 2131756267.
     */
    public static final int search_up_to_characters_allowed;
    public static final int select_city;
    public static final int select_location;
    public static final int selected;
    /**
     * The 49 sesl_ fields from here through sesl_toolbar_collapse_description are all inline and
     * run without gaps from 2131756272 to 2131756320.
     */
    public static final int sesl_action_bar_home_description = 2131756272;
    public static final int sesl_action_bar_home_description_format = 2131756273;
    public static final int sesl_action_bar_home_subtitle_description_format = 2131756274;
    public static final int sesl_action_bar_up_description = 2131756275;
    public static final int sesl_action_menu_overflow_badge_description = 2131756276;
    public static final int sesl_action_menu_overflow_badge_text_n = 2131756277;
    public static final int sesl_action_menu_overflow_description = 2131756278;
    public static final int sesl_action_mode_done = 2131756279;
    public static final int sesl_activity_chooser_view_see_all = 2131756280;
    public static final int sesl_activitychooserview_choose_application = 2131756281;
    public static final int sesl_blur_header_behavior = 2131756282;
    public static final int sesl_blur_scroll1ing_behavior = 2131756283;
    public static final int sesl_capital_off = 2131756284;
    public static final int sesl_capital_on = 2131756285;
    public static final int sesl_date_picker_day = 2131756286;
    public static final int sesl_date_picker_decrement_month = 2131756287;
    public static final int sesl_date_picker_increment_month = 2131756288;
    public static final int sesl_date_picker_month = 2131756289;
    public static final int sesl_date_picker_switch_to_calendar_description = 2131756290;
    public static final int sesl_date_picker_switch_to_wheel_description = 2131756291;
    public static final int sesl_date_picker_year = 2131756292;
    public static final int sesl_font_family_condensed = 2131756293;
    public static final int sesl_font_family_light = 2131756294;
    public static final int sesl_font_family_regular = 2131756295;
    public static final int sesl_immersive_scrolling_behavior = 2131756296;
    public static final int sesl_material_badge_description = 2131756297;
    public static final int sesl_material_overflow_badge_text_n = 2131756298;
    public static final int sesl_more_item_label = 2131756299;
    public static final int sesl_number_picker_invalid_value_entered = 2131756300;
    public static final int sesl_picker_cancel = 2131756301;
    public static final int sesl_picker_done = 2131756302;
    public static final int sesl_preferencecategory_added_title = 2131756303;
    public static final int sesl_search_hint = 2131756304;
    public static final int sesl_search_menu_title = 2131756305;
    public static final int sesl_searchview_description_clear = 2131756306;
    public static final int sesl_searchview_description_query = 2131756307;
    public static final int sesl_searchview_description_search = 2131756308;
    public static final int sesl_searchview_description_submit = 2131756309;
    public static final int sesl_searchview_description_voice = 2131756310;
    public static final int sesl_shareactionprovider_share_with = 2131756311;
    public static final int sesl_shareactionprovider_share_with_application = 2131756312;
    public static final int sesl_switch_off = 2131756313;
    public static final int sesl_switch_on = 2131756314;
    public static final int sesl_switchbar_off_text = 2131756315;
    public static final int sesl_switchbar_on_text = 2131756316;
    public static final int sesl_time_picker_hour = 2131756317;
    public static final int sesl_time_picker_minute = 2131756318;
    public static final int sesl_time_picker_set_title = 2131756319;
    public static final int sesl_toolbar_collapse_description = 2131756320;
    /**
     * setting_constrains is inline at 2131756324, setting_go_to_locating_method_chn is blank at
     * 2131756327, setting_go_to_location_in_chn is inline at 2131756328, and setting_no and
     * setting_yes are blank at 2131756335 and 2131756353.
     */
    public static final int setting_constrains = 2131756324;
    public static final int setting_go_to_locating_method_chn;
    public static final int setting_go_to_location_in_chn = 2131756328;
    public static final int setting_no;
    public static final int setting_yes;
    /**
     * The p2 and p3 fields are inline at 2131756369 and 2131756370, while p5 and the three
     * setup_wizard_ confirm fields are blank and continue at 2131756371 to 2131756374.
     */
    public static final int setup_wizard_chn_weather_forecast_p2 = 2131756369;
    public static final int setup_wizard_chn_weather_forecast_p3 = 2131756370;
    public static final int setup_wizard_chn_weather_forecast_p5;
    public static final int setup_wizard_confirm;
    public static final int setup_wizard_eula_confirm;
    public static final int setup_wizard_location_confirm;
    public static final int shealth_card_stress;
    public static final int shoulder_presses_item = 2131756419;
    public static final int sit_ups_item = 2131756431;
    public static final int skiing_item = 2131756432;
    public static final int sleet;
    public static final int snorkeling_item = 2131756436;
    public static final int snow;
    public static final int snow_followed_by_cloudy_skies;
    public static final int snow_followed_by_heavy_rain;
    public static final int snow_followed_by_rain;
    public static final int snow_then_clearing;
    public static final int snow_with_clear_spells;
    public static final int snow_with_some_cloud;
    public static final int snow_with_some_heavy_rain;
    public static final int snow_with_some_rain;
    public static final int snow_with_sunny_intervals;
    public static final int snowboarding_item = 2131756447;
    public static final int snowshoeing_item = 2131756448;
    public static final int soccer_item = 2131756449;
    public static final int softball_item = 2131756450;
    public static final int software_update_nitice;
    public static final int software_updates_are_available;
    public static final int something_went_wrong;
    public static final int squash_item = 2131756459;
    public static final int squats_item = 2131756460;
    public static final int status_bar_notification_info_overflow = 2131756467;
    public static final int status_cannot_backup_gear_data = 2131756469;
    /**
     * status_bar_notification_info_overflow at 2131756467 and status_cannot_backup_gear_data at
     * 2131756469 are inline, but this field gets 2131756471 from the static block, so fields with
     * a shared prefix still differ in whether readers inline them.
     */
    public static final int status_couldnt_restore_data;
    public static final int step_machine_item = 2131756492;
    public static final int stretching_item = 2131756495;
    public static final int success = 2131756496;
    public static final int sunny;
    public static final int sunny_with_some_clouds;
    public static final int sunny_with_some_heavy_rain;
    public static final int sunny_with_some_rain;
    public static final int sunny_with_some_snow;
    public static final int sunshine_followed_by_clouds;
    public static final int sunshine_followed_by_heavy_rain;
    public static final int sunshine_followed_by_rain;
    public static final int sunshine_followed_by_snow;
    public static final int swimming_item = 2131756509;
    public static final int table_tennis_item = 2131756521;
    public static final int tap_retry_to_try_to_find_your_location_again;
    public static final int tennis_item = 2131756525;
    public static final int threadmill_item = 2131756546;
    public static final int tick_box_tts;
    public static final int time_am;
    public static final int time_pm;
    public static final int timer_alert_dismiss_swipe_comment;
    public static final int travelling;
    public static final int try_samsung_health;
    public static final int try_shealth;
    public static final int turn_on_roaming_clock;
    public static final int twc_logo;
    public static final int unable_to_receive_info_msg;
    public static final int update;
    public static final int update_postponed;
    public static final int update_process_content4;
    public static final int update_samsung_health;
    public static final int update_shealth;
    public static final int update_successful;
    public static final int updating_band;
    public static final int use_current_location_agree_popup;
    public static final int use_current_location_agree_popup_vzw;
    /**
     * Within the use_current_location_ group the form alternates: this field and body_location are
     * inline at 2131756695 and 2131756696, body_msg and body_msg_chn take 2131756697 and
     * 2131756698 in the static block, the next three are inline at 2131756699 to 2131756701, and
     * off_alert_popup gets 2131756702 in the static block.
     */
    public static final int use_current_location_body_data_required_permission = 2131756695;
    public static final int use_current_location_body_location = 2131756696;
    public static final int use_current_location_body_msg;
    public static final int use_current_location_body_msg_chn;
    public static final int use_current_location_body_purpose = 2131756699;
    public static final int use_current_location_body_purpose_content = 2131756700;
    public static final int use_current_location_body_search_provider = 2131756701;
    public static final int use_current_location_off_alert_popup;
    /**
     * volleyball_item at 2131756714, walking_item at 2131756717 and the two watch_app_ fields at
     * 2131756718 and 2131756719 are all inline.
     */
    public static final int volleyball_item = 2131756714;
    public static final int walking_item = 2131756717;
    public static final int watch_app_install_fail = 2131756718;
    public static final int watch_app_upate_fail = 2131756719;
    public static final int water_skiing_item = 2131756759;
    public static final int weather;
    public static final int weather_state_99;
    public static final int weight_machines_item = 2131756767;
    public static final int widget_setting;
    public static final int windsurfing_item = 2131756780;
    public static final int yachting_item = 2131756792;
    /**
     * At 2131756793 this is the largest value declared in the class, and it is inline, so the
     * largest number is read without any static initialization.
     */
    public static final int yoga_item = 2131756793;

    static {
        // Each statement stores a literal and reads no other field, so reordering these
        // assignments changes no value.
        Tabcircle_radius_factor = 2131755021;
        TargetCircle_radious_factor = 2131755022;
        a_new_version_is_available = 2131755027;
        abbrev_wday_month_day_no_year = 2131755028;
        accu_logo = 2131755067;
        action_bar_title = 2131755068;
        after_you_agree_to_all_of_the_above = 2131755078;
        agree_txt = 2131755079;
        alarm_alert_dismiss_swipe_comment = 2131755080;
        allow_to_access_the_following_data = 2131755117;
        already_registered_message = 2131755119;
        alter_popup_search_menu = 2131755122;
        always_agree = 2131755123;
        backing_up_noti_progress = 2131755182;
        band_backed_up = 2131755190;
        band_low_battery_noti_body = 2131755192;
        band_restored = 2131755196;
        band_restored_noti_description = 2131755197;
        band_software_update = 2131755198;
        button = 2131755272;
        button_tts = 2131755277;
        button_turn_on = 2131755278;
        cancelling_backup_description = 2131755300;
        cancelling_backup_noti = 2131755301;
        cancelling_restore_noti = 2131755302;
        // centigrade receives 2131755320 here; farenheit is assigned further down with 2131755586.
        centigrade = 2131755320;
        checking_for_updates = 2131755334;
        clear = 2131755337;
        clear_then_cloudy = 2131755339;
        clear_then_heavy_rain = 2131755340;
        clear_then_occasional_snow_showers = 2131755341;
        clear_then_rain = 2131755342;
        clear_with_occasional_heavy_showers = 2131755343;
        clear_with_occasional_showers = 2131755344;
        clear_with_occasional_snow_showers = 2131755345;
        cloud_followed_by_snow = 2131755357;
        clouds_followed_by_heavy_rain = 2131755371;
        clouds_followed_by_rain = 2131755372;
        // cloudy receives 2131755373 inside the consecutive run from 2131755371 to 2131755381.
        // Giving two fields the same number in this block would still compile, since Java does not
        // check that the values differ.
        cloudy = 2131755373;
        cloudy_followed_by_intense_heat = 2131755374;
        cloudy_then_clearing = 2131755375;
        cloudy_with_hot_spells = 2131755376;
        cloudy_with_scattered_heavy_rain = 2131755377;
        cloudy_with_scattered_rain = 2131755378;
        cloudy_with_scattered_snow = 2131755379;
        cloudy_with_sunny_intervals = 2131755380;
        cma_logo = 2131755381;
        connect_to_network_to_view_local_weather_forecasts = 2131755412;
        connecting_via_mobile_network_incur_addtional_charges = 2131755423;
        couldnt_backup_band = 2131755435;
        couldnt_find_location = 2131755439;
        couldnt_restore_band = 2131755440;
        current_tmep_tts = 2131755449;
        data_backed_up_watch = 2131755457;
        data_unified_dialog_1 = 2131755459;
        data_unified_dialog_2 = 2131755460;
        data_unified_dialog_2_your_location = 2131755461;
        data_unified_dialog_title = 2131755462;
        data_will_be_transferred_int_the_back_ground = 2131755463;
        degree_minus_tts = 2131755469;
        degree_plural_tts = 2131755470;
        degree_tts = 2131755471;
        delete_cities_txt = 2131755473;
        delete_city_txt = 2131755474;
        deleting_weather_apps_tpop_chn = 2131755481;
        dialog_Entire_cities_deleted = 2131755500;
        dialog_cancel_button = 2131755501;
        dialog_cities_deleted = 2131755502;
        dialog_connect_button = 2131755503;
        dialog_delete_message = 2131755504;
        dialog_deleteall_button = 2131755505;
        dialog_enable_button = 2131755506;
        dialog_gps_progressing = 2131755507;
        dialog_later_button = 2131755508;
        dialog_ok_button = 2131755509;
        // dialog_retry_button receives 2131755511 while dialog_ok_button just above has
        // 2131755509; 2131755510 is given to no field in this class.
        dialog_retry_button = 2131755511;
        dialog_title_charging = 2131755514;
        dialog_title_gps_info = 2131755515;
        disagree_txt = 2131755521;
        dismiss = 2131755525;
        double_tab_to_deselect_all_tts = 2131755532;
        double_tab_to_select_all_tts = 2131755533;
        double_tap_to_go_to_website_tts = 2131755534;
        downloading_update = 2131755546;
        email_sanitize = 2131755553;
        enable_current_location_message = 2131755555;
        enable_location_services = 2131755556;
        error_gps_off_widget_message_no_path_abb = 2131755563;
        error_text_input_filled = 2131755566;
        farenheit = 2131755586;
        fmg_unavailable_during_call = 2131755602;
        fota_failed_to_copy_update = 2131755612;
        fota_failed_to_copy_update_bt_disconnected = 2131755613;
        // The heavy_rain assignments store 2131755652 to 2131755662 on eleven consecutive lines,
        // matching the eleven declarations that precede hide_bottom_view_on_scroll_behavior.
        heavy_rain = 2131755652;
        heavy_rain_followed_by_intense_heat = 2131755653;
        heavy_rain_followed_by_light_rain = 2131755654;
        heavy_rain_followed_by_snow = 2131755655;
        heavy_rain_followed_by_sunshine = 2131755656;
        heavy_rain_then_still_cloudy = 2131755657;
        heavy_rain_with_hot_spells = 2131755658;
        heavy_rain_with_patchy_cloud = 2131755659;
        heavy_rain_with_some_light_rain = 2131755660;
        heavy_rain_with_some_snow = 2131755661;
        heavy_rain_with_sunny_intervals = 2131755662;
        high_accuracy = 2131755664;
        high_accuracy_chn = 2131755665;
        high_accuracy_chn_wlan = 2131755666;
        high_accuracy_vzw = 2131755667;
        high_accuracy_wifi = 2131755668;
        highest_tmep_tts = 2131755669;
        hint_search_cities = 2131755671;
        hot = 2131755676;
        index_state_chance_of_ice = 2131755689;
        index_state_chance_of_rain = 2131755690;
        index_state_chance_of_snow = 2131755691;
        index_state_precipitation_probability = 2131755692;
        indicator_noti_restoring = 2131755693;
        indicator_noti_subtitle = 2131755694;
        indicator_noti_to = 2131755695;
        indicator_noti_to_connect_bt = 2131755696;
        indicator_noti_to_connect_remotely = 2131755697;
        indicator_noti_to_disconnect = 2131755698;
        inform_enable_current_location = 2131755722;
        intense_heat_followed_by_clouds = 2131755734;
        intense_heat_followed_by_heavy_rain = 2131755735;
        intense_heat_followed_by_rain = 2131755736;
        intense_heat_with_patchy_cloud = 2131755737;
        intense_heat_with_some_heavy_rain = 2131755738;
        intense_heat_with_some_rain = 2131755739;
        knox_sanitize = 2131755751;
        last_updated_text = 2131755756;
        last_updated_tts = 2131755757;
        light_rain_followed_by_heavy_rain = 2131755773;
        light_rain_with_some_heavy_rain = 2131755774;
        loading_message = 2131755778;
        location_method_will_be_enabled_and_the_locationg = 2131755779;
        location_method_will_be_set_to_ps = 2131755780;
        location_state_change_popup_desc = 2131755783;
        location_state_change_popup_desc2 = 2131755784;
        locations = 2131755785;
        low_battery_body = 2131755791;
        low_battery_title = 2131755792;
        lowest_tmep_tts = 2131755794;
        mainly_clear_with_patchy_cloud = 2131755800;
        manage_your_health_data_from_band = 2131755806;
        max_item_saved_message = 2131755815;
        menu_current_city_show = 2131755825;
        menu_delete_title = 2131755826;
        menu_settings_title = 2131755840;
        message_data_connection = 2131755844;
        message_network_connnection_failed = 2131755846;
        message_network_unavailable = 2131755847;
        message_no_search_result_z = 2131755848;
        message_service_not_available = 2131755849;
        // n_selected receives 2131755906. Every other class reads it through this class at run
        // time, so this value can be edited without recompiling those readers, unlike an inline
        // constant such as navigate_up at 2131755908.
        n_selected = 2131755906;
        no_new_software_updates_available = 2131755922;
        not_selected = 2131755936;
        nothing_selected = 2131755938;
        noti = 2131755939;
        noti_title_gear_data_restore_completed = 2131755942;
        noti_title_prefix = 2131755943;
        notice_accurate_location_detection_msg_no_path = 2131755944;
        notice_accurate_location_detection_msg_wifi_no_path = 2131755945;
        notification_alarm = 2131755946;
        notification_email = 2131755960;
        notification_go_to_use_current_location = 2131755961;
        notification_incoming_call = 2131755962;
        notification_messages = 2131755964;
        notification_missed_call = 2131755965;
        notification_schedule = 2131755966;
        notification_title_update_policy = 2131755981;
        notification_touch_widget_popup_content = 2131755982;
        notification_touch_widget_popup_content_for_one_hour_interval = 2131755983;
        notification_voicemail = 2131755990;
        off_text = 2131755997;
        on_text = 2131756000;
        paint_stroke_width_1 = 2131756059;
        paint_stroke_width_2 = 2131756060;
        paint_stroke_width_3 = 2131756061;
        pop_continue = 2131756074;
        // rain and the eight fields after it receive 2131756117 through 2131756125 in order.
        rain = 2131756117;
        rain_followed_by_intense_heat = 2131756118;
        rain_followed_by_snow = 2131756119;
        rain_then_still_cloudy = 2131756120;
        rain_with_hot_spells = 2131756121;
        rain_with_patchy_cloud = 2131756122;
        rain_with_some_snow = 2131756123;
        rain_with_sunny_intervals = 2131756124;
        rainy_then_clearing = 2131756125;
        refresh_time_12h = 2131756129;
        refresh_time_24h = 2131756130;
        refresh_time_3h = 2131756131;
        refresh_time_6h = 2131756132;
        refresh_time_hour = 2131756133;
        refresh_time_none = 2131756134;
        reorder_tts = 2131756136;
        restoring_noti = 2131756162;
        restoring_noti_progress = 2131756163;
        runtime_location_permission_desc = 2131756190;
        runtime_location_permission_title = 2131756191;
        runtime_oem_grant_permission_desc = 2131756192;
        search_up_to_characters_allowed = 2131756256;
        select_city = 2131756263;
        select_location = 2131756266;
        selected = 2131756267;
        setting_go_to_locating_method_chn = 2131756327;
        setting_no = 2131756335;
        setting_yes = 2131756353;
        setup_wizard_chn_weather_forecast_p5 = 2131756371;
        setup_wizard_confirm = 2131756372;
        setup_wizard_eula_confirm = 2131756373;
        setup_wizard_location_confirm = 2131756374;
        shealth_card_stress = 2131756412;
        sleet = 2131756434;
        snow = 2131756437;
        snow_followed_by_cloudy_skies = 2131756438;
        snow_followed_by_heavy_rain = 2131756439;
        snow_followed_by_rain = 2131756440;
        snow_then_clearing = 2131756441;
        snow_with_clear_spells = 2131756442;
        snow_with_some_cloud = 2131756443;
        snow_with_some_heavy_rain = 2131756444;
        snow_with_some_rain = 2131756445;
        snow_with_sunny_intervals = 2131756446;
        software_update_nitice = 2131756451;
        software_updates_are_available = 2131756452;
        something_went_wrong = 2131756453;
        status_couldnt_restore_data = 2131756471;
        // sunny through sunshine_followed_by_snow receive 2131756499 to 2131756507 in nine
        // one-step increments, between the inline success at 2131756496 and swimming_item at
        // 2131756509.
        sunny = 2131756499;
        sunny_with_some_clouds = 2131756500;
        sunny_with_some_heavy_rain = 2131756501;
        sunny_with_some_rain = 2131756502;
        sunny_with_some_snow = 2131756503;
        sunshine_followed_by_clouds = 2131756504;
        sunshine_followed_by_heavy_rain = 2131756505;
        sunshine_followed_by_rain = 2131756506;
        sunshine_followed_by_snow = 2131756507;
        tap_retry_to_try_to_find_your_location_again = 2131756522;
        tick_box_tts = 2131756553;
        time_am = 2131756554;
        time_pm = 2131756555;
        timer_alert_dismiss_swipe_comment = 2131756557;
        travelling = 2131756627;
        try_samsung_health = 2131756629;
        try_shealth = 2131756630;
        turn_on_roaming_clock = 2131756657;
        twc_logo = 2131756660;
        unable_to_receive_info_msg = 2131756666;
        // update gets 2131756672 and update_postponed 2131756680, leaving 2131756673 to 2131756679
        // without a field here. The later update_ fields take 2131756683 to 2131756686 and
        // updating_band takes 2131756688.
        update = 2131756672;
        update_postponed = 2131756680;
        update_process_content4 = 2131756683;
        update_samsung_health = 2131756684;
        update_shealth = 2131756685;
        update_successful = 2131756686;
        updating_band = 2131756688;
        use_current_location_agree_popup = 2131756693;
        use_current_location_agree_popup_vzw = 2131756694;
        use_current_location_body_msg = 2131756697;
        use_current_location_body_msg_chn = 2131756698;
        use_current_location_off_alert_popup = 2131756702;
        // weather and weather_state_99 get 2131756760 and 2131756761, directly after the inline
        // water_skiing_item at 2131756759.
        weather = 2131756760;
        weather_state_99 = 2131756761;
        // At 2131756772 this is the last and largest value assigned in the block. Every other
        // blank field has been set before this statement, so once the block finishes, no field of
        // the class still holds its default of 0.
        widget_setting = 2131756772;
    }
}
