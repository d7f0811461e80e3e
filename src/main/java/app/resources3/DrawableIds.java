/*
 * Holds a flat table of named int constants, one per drawable name, that other code can refer to
 * by name instead of writing the numbers itself. The class has no methods and no mutable state.
 * Every member is a public static final int with a literal initializer, so each one is a
 * compile-time constant that javac copies into any class that reads it. The declarations run in
 * name order, and their values rise strictly from 2131230726 to 2131231499, so all 435 are
 * distinct. Because callers hold copies of the numbers, a value changed here reaches only the
 * classes that are recompiled with it.
 */
package app.resources3;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so the compiler adds
 * a public no-argument one, but an instance would carry no state because every member is static.
 * Reading one of these fields does not trigger initialization of the class, since each is a
 * constant variable fixed at compile time. Callers therefore have no load-order or setup step to
 * perform before using any value here.
 */
public final class DrawableIds
{
/**
 * This is the lowest value in the table. The first four constants take 2131230726 through
 * 2131230729 with no gap. The next constant jumps to 2131230734, so 2131230730 through 2131230733
 * have no name in this class. Code that maps a number back to a name must treat such a number as
 * having no entry rather than assume every value in the range is named.
 */
public static final int abc_btn_check_material_anim = 2131230726;
			public static final int abc_btn_radio_material_anim = 2131230727;
			public static final int abc_ic_star_black_16dp = 2131230728;
			public static final int abc_vector_test = 2131230729;
			public static final int actionbar_button_ripple_effect = 2131230734;
			/**
			 * The four alarm_ constants fill 2131230736 through 2131230739, and the four
			 * alert_sliding_tab_ constants follow at 2131230740 through 2131230743 without a
			 * break. Renaming any of them leaves already compiled callers running with the same
			 * number. Their source, however, stops compiling until each reference is changed to
			 * the new name.
			 */
			public static final int alarm_btn_clear_dismiss_left_bg = 2131230736;
			public static final int alarm_btn_snooze_right_bg = 2131230737;
			public static final int alarm_switch_thumb_selector = 2131230738;
			public static final int alarm_switch_track_selector = 2131230739;
			public static final int alert_sliding_tab_bg_press = 2131230740;
			public static final int alert_sliding_tab_bg_press_clear_cover = 2131230741;
			public static final int alert_sliding_tab_bg_press_sview_cover = 2131230742;
			public static final int alert_sliding_tab_left_mask_press = 2131230743;
			public static final int arrow_left = 2131230744;
			public static final int arrow_right = 2131230745;
			/**
			 * The hide and show password entries sit next to each other at 2131230746 and
			 * 2131230747. The show entry sorts after the hide entry by name, so it takes the
			 * higher value.
			 */
			public static final int avd_hide_password = 2131230746;
			public static final int avd_show_password = 2131230747;
			public static final int bottom_rounded_corner = 2131230748;
			public static final int bottom_rounded_corner_ripple_effect = 2131230749;
			/**
			 * After bottom_rounded_corner_ripple_effect at 2131230749, the sequence skips eleven
			 * values to 2131230761. Neighbouring names in this list do not imply neighbouring
			 * values.
			 */
			public static final int clear_ic_arrow_right = 2131230761;
			public static final int clock_alarm_alert_cancel = 2131230762;
			public static final int clock_alarm_alert_cancel_bg = 2131230763;
			public static final int clock_alarm_alert_cancel_right = 2131230764;
			public static final int clock_alarm_snooze_ic = 2131230765;
			public static final int common_dialog_background = 2131230766;
			public static final int common_full_open_on_phone = 2131230767;
			/**
			 * The eighteen constants that start here share one prefix and occupy 2131230768
			 * through 2131230785 without gaps. In each icon or text group, the _normal name is
			 * followed by a _normal_background name exactly one higher, for example 2131230770 and
			 * 2131230771. Code that derives one from the other by adding one relies on that layout
			 * holding.
			 */
			public static final int common_google_signin_btn_icon_dark = 2131230768;
			public static final int common_google_signin_btn_icon_dark_focused = 2131230769;
			public static final int common_google_signin_btn_icon_dark_normal = 2131230770;
			public static final int common_google_signin_btn_icon_dark_normal_background = 2131230771;
			public static final int common_google_signin_btn_icon_disabled = 2131230772;
			public static final int common_google_signin_btn_icon_light = 2131230773;
			public static final int common_google_signin_btn_icon_light_focused = 2131230774;
			public static final int common_google_signin_btn_icon_light_normal = 2131230775;
			public static final int common_google_signin_btn_icon_light_normal_background = 2131230776;
			public static final int common_google_signin_btn_text_dark = 2131230777;
			public static final int common_google_signin_btn_text_dark_focused = 2131230778;
			public static final int common_google_signin_btn_text_dark_normal = 2131230779;
			public static final int common_google_signin_btn_text_dark_normal_background = 2131230780;
			public static final int common_google_signin_btn_text_disabled = 2131230781;
			public static final int common_google_signin_btn_text_light = 2131230782;
			public static final int common_google_signin_btn_text_light_focused = 2131230783;
			public static final int common_google_signin_btn_text_light_normal = 2131230784;
			public static final int common_google_signin_btn_text_light_normal_background = 2131230785;
			/**
			 * The five design_ entries run from 2131230792 to 2131230796 consecutively. This is a
			 * small run between gaps of six values before it and six values after it, up to
			 * download_anim.
			 */
			public static final int design_fab_background = 2131230792;
			public static final int design_ic_visibility = 2131230793;
			public static final int design_ic_visibility_off = 2131230794;
			public static final int design_password_eye = 2131230795;
			public static final int design_snackbar_background = 2131230796;
			/**
			 * download_anim stands alone at 2131230803. It is separate from the six numbered
			 * stat_sys_download_anim frames further down, which have values of their own.
			 */
			public static final int download_anim = 2131230803;
			public static final int fmd_background = 2131230805;
			public static final int galaxy_wearable = 2131230810;
			public static final int gearmanager_alert_ic_device = 2131230818;
			public static final int gearmanager_alert_ic_device_old = 2131230819;
			public static final int googleg_disabled_color_18 = 2131230903;
			public static final int googleg_standard_color_18 = 2131230904;
			/**
			 * The ic_ entries show that a shared prefix does not mean contiguous values. They go
			 * 2131230911, then 2131230914, then 2131230918 through 2131230922, and then 2131230924
			 * through 2131230929, with unnamed values in between.
			 */
			public static final int ic_calendar_black_24dp = 2131230911;
			public static final int ic_clear_black_24dp = 2131230914;
			public static final int ic_edit_black_24dp = 2131230918;
			public static final int ic_gear_disconncected = 2131230919;
			public static final int ic_jog_dismiss = 2131230920;
			public static final int ic_keyboard_arrow_left_black_24dp = 2131230921;
			public static final int ic_keyboard_arrow_right_black_24dp = 2131230922;
			public static final int ic_menu_arrow_down_black_24dp = 2131230924;
			public static final int ic_menu_arrow_up_black_24dp = 2131230925;
			/**
			 * The four ic_mtrl_ entries fill 2131230926 through 2131230929. The two arrow entries
			 * just above them end at 2131230925, so the run from 2131230924 to 2131230929 has no
			 * holes.
			 */
			public static final int ic_mtrl_checked_circle = 2131230926;
			public static final int ic_mtrl_chip_checked_black = 2131230927;
			public static final int ic_mtrl_chip_checked_circle = 2131230928;
			public static final int ic_mtrl_chip_close_circle = 2131230929;
			/**
			 * The list_ entries take 2131230936, 2131230940 and 2131230941. The gap after
			 * list_divider is three values, while list_ripple_effect and list_shape are adjacent.
			 */
			public static final int list_divider = 2131230936;
			public static final int list_ripple_effect = 2131230940;
			public static final int list_shape = 2131230941;
			/**
			 * The three manager_action_item_background_ states are consecutive, from 2131230943 to
			 * 2131230945. The two arrow entries follow after a gap at 2131230949 and 2131230950.
			 */
			public static final int manager_action_item_background_focused = 2131230943;
			public static final int manager_action_item_background_pressed = 2131230944;
			public static final int manager_action_item_background_selected = 2131230945;
			public static final int manager_arrow_l = 2131230949;
			public static final int manager_arrow_r = 2131230950;
			/**
			 * The five check_off states and the five check_on states sit in matching order, so
			 * each on value is its off counterpart plus five. For example, check_off_focused is
			 * 2131230955 and check_on_focused is 2131230960. The disabled variant follows the same
			 * pattern: 2131230953 plus 5 gives 2131230958.
			 */
			public static final int manager_btn_check_off = 2131230952;
			public static final int manager_btn_check_off_disabled = 2131230953;
			public static final int manager_btn_check_off_disabled_focused = 2131230954;
			public static final int manager_btn_check_off_focused = 2131230955;
			public static final int manager_btn_check_off_pressed = 2131230956;
			public static final int manager_btn_check_on = 2131230957;
			public static final int manager_btn_check_on_disabled = 2131230958;
			public static final int manager_btn_check_on_disabled_focused = 2131230959;
			public static final int manager_btn_check_on_focused = 2131230960;
			public static final int manager_btn_check_on_pressed = 2131230961;
			/**
			 * The checkbox and radio button entries are far apart, at 2131230963 and 2131230974,
			 * with only manager_device_accept_close at 2131230966 between them.
			 */
			public static final int manager_checkbox_btn = 2131230963;
			public static final int manager_device_accept_close = 2131230966;
			public static final int manager_radio_btn = 2131230974;
			public static final int manager_tab_center_circle = 2131230976;
			/**
			 * From here through notify_panel_notification_icon_bg, twenty-one constants fill
			 * 2131230983 through 2131231003 with no gaps. In that run, the mtrl_ popup background
			 * and its _dark variant are adjacent at 2131230989 and 2131230990.
			 */
			public static final int mtrl_dialog_background = 2131230983;
			public static final int mtrl_dropdown_arrow = 2131230984;
			public static final int mtrl_ic_arrow_drop_down = 2131230985;
			public static final int mtrl_ic_arrow_drop_up = 2131230986;
			public static final int mtrl_ic_cancel = 2131230987;
			public static final int mtrl_ic_error = 2131230988;
			public static final int mtrl_popupmenu_background = 2131230989;
			public static final int mtrl_popupmenu_background_dark = 2131230990;
			public static final int navigation_empty_icon = 2131230991;
			/**
			 * The notification backgrounds come in base, _low and _normal forms, each followed by
			 * its pressed state where one exists. For example, notification_bg_low is 2131230994,
			 * notification_bg_low_normal is 2131230995 and notification_bg_low_pressed is
			 * 2131230996.
			 */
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
			/**
			 * Two isolated entries follow, at 2131231020 and 2131231023. Neither is adjacent to
			 * any other value in the table.
			 */
			public static final int plugin_winset_ic_ab_back = 2131231020;
			public static final int quickpanel_ic_gear01 = 2131231023;
			/**
			 * Each _enabled variant is one above its plain form: 2131231035 and 2131231036 for the
			 * ripple effect, and 2131231038 and 2131231039 for the shape. The value 2131231037
			 * between the two pairs has no name here.
			 */
			public static final int rounded_corner_ripple_effect = 2131231035;
			public static final int rounded_corner_ripple_effect_enabled = 2131231036;
			public static final int rounded_corner_shape = 2131231038;
			public static final int rounded_corner_shape_enabled = 2131231039;
			public static final int samsung_gear = 2131231044;
			public static final int search_cursor_drawable = 2131231045;
			public static final int searchfield_shape = 2131231046;
			public static final int selector_actionbar_button = 2131231052;
			/**
			 * The three sem_snackbar entries take 2131231070 through 2131231072. The sesl_ run
			 * begins directly after them at 2131231073 and continues without a single gap to
			 * 2131231289. That makes 217 sesl_ constants, the longest unbroken run in the table.
			 */
			public static final int sem_snackbar_action_button_background = 2131231070;
			public static final int sem_snackbar_action_frame_mtrl = 2131231071;
			public static final int sem_snackbar_frame_mtrl = 2131231072;
			/**
			 * Inside the sesl_ run, a _dark name sorts before its _light partner and so sits
			 * exactly one below it. For example, the action bar background pair is 2131231073 and
			 * 2131231074, and the menu copy icons further on are 2131231155 and 2131231156.
			 */
			public static final int sesl_action_bar_background_dark = 2131231073;
			public static final int sesl_action_bar_background_light = 2131231074;
			public static final int sesl_action_bar_background_stacked_dark = 2131231075;
			public static final int sesl_action_bar_background_stacked_light = 2131231076;
			public static final int sesl_action_bar_icon_current_location_mtrl = 2131231077;
			public static final int sesl_action_bar_item_background = 2131231078;
			public static final int sesl_action_bar_item_text_background_dark = 2131231079;
			public static final int sesl_action_bar_item_text_background_light = 2131231080;
			public static final int sesl_action_bar_stacked_divider = 2131231081;
			public static final int sesl_action_bar_stacked_divider_alpha = 2131231082;
			public static final int sesl_action_icon_button_show_button_shapes_background = 2131231083;
			public static final int sesl_action_icon_button_show_button_shapes_shape_mark = 2131231084;
			public static final int sesl_action_text_button_show_button_shapes_background = 2131231085;
			public static final int sesl_action_text_button_show_button_shapes_shape_mark = 2131231086;
			public static final int sesl_bottom_left_round = 2131231087;
			public static final int sesl_bottom_nav_show_button_shapes_background = 2131231088;
			public static final int sesl_bottom_nav_show_button_shapes_shape = 2131231089;
			public static final int sesl_bottom_navigation_background_dark = 2131231090;
			public static final int sesl_bottom_navigation_background_light = 2131231091;
			public static final int sesl_bottom_navigation_background_text_dark = 2131231092;
			public static final int sesl_bottom_navigation_background_text_light = 2131231093;
			public static final int sesl_bottom_navigation_item_background = 2131231094;
			public static final int sesl_bottom_navigation_ripple_mask_dark = 2131231095;
			public static final int sesl_bottom_navigation_ripple_mask_light = 2131231096;
			public static final int sesl_bottom_navigation_ripple_mask_text_dark = 2131231097;
			public static final int sesl_bottom_navigation_ripple_mask_text_light = 2131231098;
			public static final int sesl_bottom_right_round = 2131231099;
			/**
			 * The check frames after sesl_btn_check are suffixed 000, 001, 002, 024, 025 and 026,
			 * but their values are simply 2131231101 through 2131231106. The suffix is not an
			 * offset. Adding 24 to the 000 value gives 2131231125, which is a dialog button mask
			 * entry, not the 024 frame; that frame is 2131231104, the base plus three.
			 */
			public static final int sesl_btn_check = 2131231100;
			public static final int sesl_btn_check_to_on_000 = 2131231101;
			public static final int sesl_btn_check_to_on_001 = 2131231102;
			public static final int sesl_btn_check_to_on_002 = 2131231103;
			public static final int sesl_btn_check_to_on_024 = 2131231104;
			public static final int sesl_btn_check_to_on_025 = 2131231105;
			public static final int sesl_btn_check_to_on_026 = 2131231106;
			public static final int sesl_btn_colored = 2131231107;
			public static final int sesl_btn_default = 2131231108;
			public static final int sesl_btn_default_background = 2131231109;
			public static final int sesl_btn_default_mask = 2131231110;
			/**
			 * The radio frames repeat the same six suffixes at 2131231112 through 2131231117. Each
			 * radio frame is its check counterpart plus eleven, for example 2131231101 and
			 * 2131231112 for frame 000.
			 */
			public static final int sesl_btn_radio = 2131231111;
			public static final int sesl_btn_radio_to_on_000 = 2131231112;
			public static final int sesl_btn_radio_to_on_001 = 2131231113;
			public static final int sesl_btn_radio_to_on_002 = 2131231114;
			public static final int sesl_btn_radio_to_on_024 = 2131231115;
			public static final int sesl_btn_radio_to_on_025 = 2131231116;
			public static final int sesl_btn_radio_to_on_026 = 2131231117;
			public static final int sesl_control_background = 2131231118;
			public static final int sesl_date_picker_background = 2131231119;
			public static final int sesl_date_picker_header_background = 2131231120;
			public static final int sesl_date_picker_next = 2131231121;
			public static final int sesl_date_picker_prev = 2131231122;
			/**
			 * The dialog entries run consecutively from 2131231123 to 2131231132. In that run, the
			 * show_button_shapes variants come after the plain default borderless and mask
			 * entries, as name order dictates.
			 */
			public static final int sesl_dialog_background = 2131231123;
			public static final int sesl_dialog_btn_default_borderless = 2131231124;
			public static final int sesl_dialog_btn_default_ripple_shape_mask = 2131231125;
			public static final int sesl_dialog_btn_show_button_shapes_background = 2131231126;
			public static final int sesl_dialog_btn_show_button_shapes_borderless = 2131231127;
			public static final int sesl_dialog_btn_show_button_shapes_ripple_shape_mask = 2131231128;
			public static final int sesl_dialog_btn_show_button_shapes_shape_mask = 2131231129;
			public static final int sesl_dialog_button_disabled_anim = 2131231130;
			public static final int sesl_dialog_scrollbar_handle_dark = 2131231131;
			public static final int sesl_dialog_scrollbar_handle_light = 2131231132;
			public static final int sesl_dot_badge = 2131231133;
			public static final int sesl_dropdown_scrollbar_handle_dark = 2131231134;
			public static final int sesl_dropdown_scrollbar_handle_light = 2131231135;
			public static final int sesl_edit_text_background_dark = 2131231136;
			public static final int sesl_edit_text_background_light = 2131231137;
			public static final int sesl_fastscroll_label_left = 2131231138;
			public static final int sesl_fastscroll_label_right = 2131231139;
			/**
			 * The fast-scroll thumb and track each have an _alpha partner one higher: 2131231140
			 * and 2131231141 for the thumb, and 2131231142 and 2131231143 for the track.
			 */
			public static final int sesl_fastscroll_thumb = 2131231140;
			public static final int sesl_fastscroll_thumb_alpha = 2131231141;
			public static final int sesl_fastscroll_track = 2131231142;
			public static final int sesl_fastscroll_track_alpha = 2131231143;
			public static final int sesl_go_to_top_background_dark = 2131231144;
			public static final int sesl_go_to_top_background_light = 2131231145;
			public static final int sesl_go_to_top_dark = 2131231146;
			public static final int sesl_go_to_top_light = 2131231147;
			public static final int sesl_ic_ab_add_mtrl = 2131231148;
			public static final int sesl_ic_ab_app_info_mtrl = 2131231149;
			public static final int sesl_ic_ab_back_dark = 2131231150;
			public static final int sesl_ic_ab_back_light = 2131231151;
			public static final int sesl_ic_cab_done = 2131231152;
			public static final int sesl_ic_clear = 2131231153;
			public static final int sesl_ic_go_search_api = 2131231154;
			public static final int sesl_ic_menu_copy_dark = 2131231155;
			public static final int sesl_ic_menu_copy_light = 2131231156;
			public static final int sesl_ic_menu_cut_dark = 2131231157;
			public static final int sesl_ic_menu_cut_light = 2131231158;
			public static final int sesl_ic_menu_overflow_dark = 2131231159;
			public static final int sesl_ic_menu_overflow_light = 2131231160;
			public static final int sesl_ic_menu_paste_dark = 2131231161;
			public static final int sesl_ic_menu_paste_light = 2131231162;
			public static final int sesl_ic_menu_selectall_dark = 2131231163;
			public static final int sesl_ic_menu_selectall_light = 2131231164;
			public static final int sesl_ic_menu_share_dark = 2131231165;
			public static final int sesl_ic_menu_share_light = 2131231166;
			public static final int sesl_ic_search_api = 2131231167;
			public static final int sesl_ic_search_back = 2131231168;
			public static final int sesl_ic_search_more = 2131231169;
			public static final int sesl_ic_voice_search_api = 2131231170;
			public static final int sesl_list_choice_btn_check = 2131231171;
			public static final int sesl_list_choice_btn_radio = 2131231172;
			/**
			 * The list-choice check frames occupy 2131231173 through 2131231178, and the radio
			 * frames follow at 2131231179 through 2131231184. Each radio frame is therefore the
			 * matching check frame plus six. Here too, the 024 to 026 suffixes map to offsets
			 * three to five from the 000 entry.
			 */
			public static final int sesl_list_choice_check_to_on_000 = 2131231173;
			public static final int sesl_list_choice_check_to_on_001 = 2131231174;
			public static final int sesl_list_choice_check_to_on_002 = 2131231175;
			public static final int sesl_list_choice_check_to_on_024 = 2131231176;
			public static final int sesl_list_choice_check_to_on_025 = 2131231177;
			public static final int sesl_list_choice_check_to_on_026 = 2131231178;
			public static final int sesl_list_choice_radio_to_on_000 = 2131231179;
			public static final int sesl_list_choice_radio_to_on_001 = 2131231180;
			public static final int sesl_list_choice_radio_to_on_002 = 2131231181;
			public static final int sesl_list_choice_radio_to_on_024 = 2131231182;
			public static final int sesl_list_choice_radio_to_on_025 = 2131231183;
			public static final int sesl_list_choice_radio_to_on_026 = 2131231184;
			public static final int sesl_list_divider_dark = 2131231185;
			public static final int sesl_list_divider_light = 2131231186;
			public static final int sesl_list_go_to_top_dark = 2131231187;
			public static final int sesl_list_go_to_top_light = 2131231188;
			public static final int sesl_list_selector_dark = 2131231189;
			public static final int sesl_list_selector_light = 2131231190;
			public static final int sesl_menu_list_divider = 2131231191;
			public static final int sesl_menu_popup_background = 2131231192;
			public static final int sesl_menu_popup_background_dark = 2131231193;
			public static final int sesl_more_button_show_button_shapes_background = 2131231194;
			public static final int sesl_more_button_show_button_shapes_shape_mask = 2131231195;
			public static final int sesl_noti_badge = 2131231196;
			public static final int sesl_pen_block_selection = 2131231197;
			/**
			 * The progress entries fill 2131231198 through 2131231204 in name order. Because of
			 * that ordering, the two circle background shapes fall between sesl_progress_circle
			 * and sesl_progress_horizontal.
			 */
			public static final int sesl_progress = 2131231198;
			public static final int sesl_progress_bar = 2131231199;
			public static final int sesl_progress_circle = 2131231200;
			public static final int sesl_progress_dialog_circle_background_shape_dark = 2131231201;
			public static final int sesl_progress_dialog_circle_background_shape_light = 2131231202;
			public static final int sesl_progress_horizontal = 2131231203;
			public static final int sesl_progress_indeterminate_horizontal = 2131231204;
			public static final int sesl_screen_background_dark = 2131231205;
			public static final int sesl_screen_background_light = 2131231206;
			public static final int sesl_scrollbar_handle_alpha = 2131231207;
			public static final int sesl_scrollbar_handle_dark = 2131231208;
			public static final int sesl_scrollbar_handle_light = 2131231209;
			public static final int sesl_scrollbar_handle_mtrl_alpha = 2131231210;
			public static final int sesl_scrubber_control_anim_dark = 2131231211;
			public static final int sesl_scrubber_control_anim_light = 2131231212;
			public static final int sesl_scrubber_control_off_disabled_alpha_dark = 2131231213;
			public static final int sesl_scrubber_control_off_disabled_alpha_light = 2131231214;
			public static final int sesl_scrubber_progress_horizontal = 2131231215;
			public static final int sesl_scrubber_progress_vertical = 2131231216;
			public static final int sesl_search_icon_background_borderless = 2131231217;
			public static final int sesl_seek_bar_background_borderless = 2131231218;
			public static final int sesl_seekbar_background_borderless_expand = 2131231219;
			/**
			 * The seekbar thumb transitions come in pairs, with each plain entry followed by its
			 * _anim form one higher. pressed_to_unpressed is 2131231220 and 2131231221, and
			 * unpressed_to_pressed is 2131231222 and 2131231223.
			 */
			public static final int sesl_seekbar_thumb_pressed_to_unpressed = 2131231220;
			public static final int sesl_seekbar_thumb_pressed_to_unpressed_anim = 2131231221;
			public static final int sesl_seekbar_thumb_unpressed_to_pressed = 2131231222;
			public static final int sesl_seekbar_thumb_unpressed_to_pressed_anim = 2131231223;
			public static final int sesl_spinner_background_am_alpha_dark = 2131231224;
			public static final int sesl_spinner_background_am_alpha_light = 2131231225;
			public static final int sesl_spinner_background_dark = 2131231226;
			public static final int sesl_spinner_background_light = 2131231227;
			public static final int sesl_spinner_background_mask = 2131231228;
			public static final int sesl_spinner_checked_ic_selector = 2131231229;
			public static final int sesl_spinner_icon_check = 2131231230;
			public static final int sesl_spinner_mtrl_am_alpha = 2131231231;
			public static final int sesl_split_seekbar_background_progress = 2131231232;
			public static final int sesl_split_seekbar_primary_progress = 2131231233;
			public static final int sesl_split_seekbar_vertical_bar = 2131231234;
			public static final int sesl_switch_background = 2131231235;
			/**
			 * The switch thumb states span 2131231236 through 2131231243, and the track states
			 * continue from 2131231244 to 2131231251. Because the sort is by full name, the
			 * dark_disabled_off track at 2131231244 comes before the dark_off track at 2131231245.
			 */
			public static final int sesl_switch_thumb_dark_disabled_off = 2131231236;
			public static final int sesl_switch_thumb_dark_disabled_on = 2131231237;
			public static final int sesl_switch_thumb_disabled_off = 2131231238;
			public static final int sesl_switch_thumb_disabled_on = 2131231239;
			public static final int sesl_switch_thumb_off = 2131231240;
			public static final int sesl_switch_thumb_on = 2131231241;
			public static final int sesl_switch_thumb_selector_dark = 2131231242;
			public static final int sesl_switch_thumb_selector_light = 2131231243;
			public static final int sesl_switch_track_dark_disabled_off = 2131231244;
			public static final int sesl_switch_track_dark_off = 2131231245;
			public static final int sesl_switch_track_disabled_off = 2131231246;
			public static final int sesl_switch_track_disabled_on = 2131231247;
			public static final int sesl_switch_track_off = 2131231248;
			public static final int sesl_switch_track_on = 2131231249;
			public static final int sesl_switch_track_selector = 2131231250;
			public static final int sesl_switch_track_selector_dark = 2131231251;
			public static final int sesl_switchbar_background = 2131231252;
			public static final int sesl_tab_n_badge = 2131231253;
			public static final int sesl_tab_n_badge_mtrl = 2131231254;
			public static final int sesl_tablayout_maintab_indicator_opentheme_background = 2131231255;
			public static final int sesl_tablayout_maintab_touch_background_dark = 2131231256;
			public static final int sesl_tablayout_maintab_touch_background_light = 2131231257;
			public static final int sesl_tablayout_show_button_shapes_background = 2131231258;
			public static final int sesl_tablayout_show_button_shapes_shape = 2131231259;
			public static final int sesl_tablayout_subtab_indicator_background_dark = 2131231260;
			public static final int sesl_tablayout_subtab_indicator_background_light = 2131231261;
			public static final int sesl_tablayout_subtab_indicator_ripple_dark = 2131231262;
			public static final int sesl_tablayout_subtab_indicator_ripple_light = 2131231263;
			public static final int sesl_tablayout_subtab_indicator_shape_dark = 2131231264;
			public static final int sesl_tablayout_subtab_indicator_shape_light = 2131231265;
			public static final int sesl_tablayout_tab_background_dark = 2131231266;
			public static final int sesl_tablayout_tab_background_light = 2131231267;
			public static final int sesl_tablayout_tab_borderless = 2131231268;
			public static final int sesl_tablayout_tab_default_shape = 2131231269;
			public static final int sesl_tabs_default_indicator = 2131231270;
			public static final int sesl_text_cursor = 2131231271;
			/**
			 * Each text selection handle is followed by its _alpha form one higher. The pairs are
			 * 2131231272 and 2131231273 for left, 2131231274 and 2131231275 for middle, and
			 * 2131231276 and 2131231277 for right.
			 */
			public static final int sesl_text_select_handle_left = 2131231272;
			public static final int sesl_text_select_handle_left_alpha = 2131231273;
			public static final int sesl_text_select_handle_middle = 2131231274;
			public static final int sesl_text_select_handle_middle_alpha = 2131231275;
			public static final int sesl_text_select_handle_right = 2131231276;
			public static final int sesl_text_select_handle_right_alpha = 2131231277;
			public static final int sesl_textfield_activated_alpha = 2131231278;
			public static final int sesl_textfield_default_alpha = 2131231279;
			public static final int sesl_textfield_search_dark = 2131231280;
			public static final int sesl_textfield_search_light = 2131231281;
			public static final int sesl_toast_frame = 2131231282;
			public static final int sesl_toast_frame_alpha = 2131231283;
			public static final int sesl_tooltip_background = 2131231284;
			public static final int sesl_top_left_round = 2131231285;
			public static final int sesl_top_right_round = 2131231286;
			public static final int sesl_vector_drawable_progress = 2131231287;
			public static final int sesl_vector_drawable_progress_indeterminate_horizontal = 2131231288;
			/**
			 * This is the last member of the sesl_ run, at 2131231289. The next constant,
			 * spinner_popup_background, jumps to 2131231297, leaving seven unnamed values.
			 */
			public static final int sesl_vertical_bar_alpha = 2131231289;
			public static final int spinner_popup_background = 2131231297;
			/**
			 * The six download frames are consecutive, so frame n has the value 2131231298 plus n.
			 * For example, anim3 is 2131231301 and anim5 is 2131231303. This arithmetic holds only
			 * for the values as they are written here.
			 */
			public static final int stat_sys_download_anim0 = 2131231298;
			public static final int stat_sys_download_anim1 = 2131231299;
			public static final int stat_sys_download_anim2 = 2131231300;
			public static final int stat_sys_download_anim3 = 2131231301;
			public static final int stat_sys_download_anim4 = 2131231302;
			public static final int stat_sys_download_anim5 = 2131231303;
			public static final int sub_header_divider_background = 2131231304;
			/**
			 * test_custom_background sits alone at 2131231371, sixty-seven values above
			 * sub_header_divider_background at 2131231304. The two rounded-top entries that follow
			 * take 2131231376 and 2131231377.
			 */
			public static final int test_custom_background = 2131231371;
			public static final int top_round_corner_ripple_effect = 2131231376;
			public static final int top_rounded_corner = 2131231377;
			/**
			 * The sixteen to_off frames run from 2131231382 to 2131231397, so frame n of this set
			 * is 2131231382 plus n. Here the three-digit suffix does equal the offset, unlike the
			 * sesl_ frame sets.
			 */
			public static final int tw_btn_radio_to_off_mtrl_000 = 2131231382;
			public static final int tw_btn_radio_to_off_mtrl_001 = 2131231383;
			public static final int tw_btn_radio_to_off_mtrl_002 = 2131231384;
			public static final int tw_btn_radio_to_off_mtrl_003 = 2131231385;
			public static final int tw_btn_radio_to_off_mtrl_004 = 2131231386;
			public static final int tw_btn_radio_to_off_mtrl_005 = 2131231387;
			public static final int tw_btn_radio_to_off_mtrl_006 = 2131231388;
			public static final int tw_btn_radio_to_off_mtrl_007 = 2131231389;
			public static final int tw_btn_radio_to_off_mtrl_008 = 2131231390;
			public static final int tw_btn_radio_to_off_mtrl_009 = 2131231391;
			public static final int tw_btn_radio_to_off_mtrl_010 = 2131231392;
			public static final int tw_btn_radio_to_off_mtrl_011 = 2131231393;
			public static final int tw_btn_radio_to_off_mtrl_012 = 2131231394;
			public static final int tw_btn_radio_to_off_mtrl_013 = 2131231395;
			public static final int tw_btn_radio_to_off_mtrl_014 = 2131231396;
			public static final int tw_btn_radio_to_off_mtrl_015 = 2131231397;
			/**
			 * The sixteen to_on frames immediately follow the to_off frames, so each to_on frame
			 * is its to_off counterpart plus sixteen. For example, to_off 007 is 2131231389 and
			 * to_on 007 is 2131231405.
			 */
			public static final int tw_btn_radio_to_on_mtrl_000 = 2131231398;
			public static final int tw_btn_radio_to_on_mtrl_001 = 2131231399;
			public static final int tw_btn_radio_to_on_mtrl_002 = 2131231400;
			public static final int tw_btn_radio_to_on_mtrl_003 = 2131231401;
			public static final int tw_btn_radio_to_on_mtrl_004 = 2131231402;
			public static final int tw_btn_radio_to_on_mtrl_005 = 2131231403;
			public static final int tw_btn_radio_to_on_mtrl_006 = 2131231404;
			public static final int tw_btn_radio_to_on_mtrl_007 = 2131231405;
			public static final int tw_btn_radio_to_on_mtrl_008 = 2131231406;
			public static final int tw_btn_radio_to_on_mtrl_009 = 2131231407;
			public static final int tw_btn_radio_to_on_mtrl_010 = 2131231408;
			public static final int tw_btn_radio_to_on_mtrl_011 = 2131231409;
			public static final int tw_btn_radio_to_on_mtrl_012 = 2131231410;
			public static final int tw_btn_radio_to_on_mtrl_013 = 2131231411;
			public static final int tw_btn_radio_to_on_mtrl_014 = 2131231412;
			public static final int tw_btn_radio_to_on_mtrl_015 = 2131231413;
			/**
			 * The ten tw_btn_switch entries fill 2131231414 through 2131231423 consecutively. In
			 * name order, the list_ background and default states come before the off and on
			 * _delta entries.
			 */
			public static final int tw_btn_switch_disabled = 2131231414;
			public static final int tw_btn_switch_list_bg_disabled = 2131231415;
			public static final int tw_btn_switch_list_off_bg = 2131231416;
			public static final int tw_btn_switch_list_on_bg = 2131231417;
			public static final int tw_btn_switch_list_on_default = 2131231418;
			public static final int tw_btn_switch_list_on_default_delta = 2131231419;
			public static final int tw_btn_switch_off_default = 2131231420;
			public static final int tw_btn_switch_off_default_delta = 2131231421;
			public static final int tw_btn_switch_off_disabled_delta = 2131231422;
			public static final int tw_btn_switch_on_disabled_delta = 2131231423;
			/**
			 * The tw_ icon, badge, divider and sub action bar entries are spread out at
			 * 2131231429, 2131231436, 2131231438 and 2131231440, with unnamed values between each
			 * of them.
			 */
			public static final int tw_ic_ab_back_mtrl_weather = 2131231429;
			public static final int tw_noti_badge_mtrl = 2131231436;
			public static final int tw_section_divider_mtrl = 2131231438;
			public static final int tw_sub_action_bar_bg_mtrl = 2131231440;
			public static final int wear_indicator = 2131231448;
			/**
			 * The twenty-three citylist condition icons occupy 2131231449 through 2131231471 with
			 * no gaps, in the alphabetical order of their condition words. A caller that indexes
			 * them by offset from the first entry depends on both that order and the absence of
			 * gaps.
			 */
			public static final int weather_citylist_ic_40_clear_mtrl = 2131231449;
			public static final int weather_citylist_ic_40_cloudy_mtrl = 2131231450;
			public static final int weather_citylist_ic_40_cold_mtrl = 2131231451;
			public static final int weather_citylist_ic_40_flurries_mtrl = 2131231452;
			public static final int weather_citylist_ic_40_fog_mtrl = 2131231453;
			public static final int weather_citylist_ic_40_hail_mtrl = 2131231454;
			public static final int weather_citylist_ic_40_heavyrain_mtrl = 2131231455;
			public static final int weather_citylist_ic_40_hot_mtrl = 2131231456;
			public static final int weather_citylist_ic_40_hurricane_mtrl = 2131231457;
			public static final int weather_citylist_ic_40_ice_mtrl = 2131231458;
			public static final int weather_citylist_ic_40_mostlyclear_mtrl = 2131231459;
			public static final int weather_citylist_ic_40_partlysunny_mtrl = 2131231460;
			public static final int weather_citylist_ic_40_partlysunnywithflurries_mtrl = 2131231461;
			public static final int weather_citylist_ic_40_partlysunnywithshower_mtrl = 2131231462;
			public static final int weather_citylist_ic_40_partlysunnywiththundershower_mtrl = 2131231463;
			public static final int weather_citylist_ic_40_rain_mtrl = 2131231464;
			public static final int weather_citylist_ic_40_rainandsnowmixed_mtrl = 2131231465;
			public static final int weather_citylist_ic_40_sandstorm_mtrl = 2131231466;
			public static final int weather_citylist_ic_40_shower_mtrl = 2131231467;
			public static final int weather_citylist_ic_40_snow_mtrl = 2131231468;
			public static final int weather_citylist_ic_40_sunny_mtrl = 2131231469;
			public static final int weather_citylist_ic_40_thunderstorm_mtrl = 2131231470;
			public static final int weather_citylist_ic_40_windy_mtrl = 2131231471;
			/**
			 * The three weather_detail_ entries take 2131231472 through 2131231474. The weather_
			 * list entries and weather_reorder continue the run without a break up to 2131231480.
			 */
			public static final int weather_detail_ic_accuweather_mtrl = 2131231472;
			public static final int weather_detail_ic_china_logo_mtrl = 2131231473;
			public static final int weather_detail_ic_twc_mtrl = 2131231474;
			public static final int weather_ic_list_location = 2131231475;
			public static final int weather_ic_list_location_no = 2131231476;
			public static final int weather_ic_list_summertime = 2131231477;
			public static final int weather_ic_list_update = 2131231478;
			public static final int weather_list_divider = 2131231479;
			public static final int weather_reorder = 2131231480;
			/**
			 * The two winset_ entries are seven apart, at 2131231488 and 2131231495, and the final
			 * entry follows four values later.
			 */
			public static final int winset_ic_clear_search = 2131231488;
			public static final int winset_search_ic = 2131231495;
			/**
			 * This is the highest value in the table. Since 2131231499 minus 2131230726 is 773,
			 * the span covers 774 values, and the 435 names here account for a little over half of
			 * them. Every value is well below the int maximum of 2147483647, and because none
			 * repeats, any subset of these constants can serve together as case labels in one
			 * switch.
			 */
			public static final int wp_actionbar_button_ripple_effect = 2131231499;
}
