/*
 * Maps names to int identifiers held as public static final constants; the class has no instance
 * state and no methods, so callers only read its fields. Values run from 2131230726 to 2131231371
 * and no two fields share one, but the run has gaps and the declaration order breaks numeric order
 * in places, so a value has to be looked up by field name rather than worked out from a neighbor.
 * Every value lies above the largest one in AnimResources, so the two tables do not overlap.
 */
package app.res;

/**
 * Each field has a constant initializer, so javac copies its value into every class that reads it;
 * after a value here changes, classes compiled against the old value keep the old number until
 * they are recompiled too. Being constant expressions, the fields can also serve as case labels in
 * a switch.
 */
public final class DrawableResources {

  /**
   * The first four fields take the consecutive values 2131230726 to 2131230729, and the next field
   * jumps to 2131230746, a step of 17, so adding 1 to an identifier does not reach the next field
   * in this list.
   */
  public static final int abc_btn_check_material_anim = 2131230726;

  public static final int abc_btn_radio_material_anim = 2131230727;

  public static final int abc_ic_star_black_16dp = 2131230728;

  public static final int abc_vector_test = 2131230729;

  public static final int avd_hide_password = 2131230746;

  public static final int avd_show_password = 2131230747;

  /**
   * From design_fab_background to design_snackbar_background the fields hold 2131230792 to
   * 2131230796 in declaration order, so within this group value order and source order agree.
   */
  public static final int design_fab_background = 2131230792;

  public static final int design_ic_visibility = 2131230793;

  public static final int design_ic_visibility_off = 2131230794;

  public static final int design_password_eye = 2131230795;

  public static final int design_snackbar_background = 2131230796;

  /**
   * Here the values stop being consecutive: 2131230911, 2131230914, 2131230918, 2131230921 and
   * 2131230922 skip numbers between declared fields even though the names follow each other
   * alphabetically.
   */
  public static final int ic_calendar_black_24dp = 2131230911;

  public static final int ic_clear_black_24dp = 2131230914;

  public static final int ic_edit_black_24dp = 2131230918;

  public static final int ic_keyboard_arrow_left_black_24dp = 2131230921;

  public static final int ic_keyboard_arrow_right_black_24dp = 2131230922;

  public static final int ic_menu_arrow_down_black_24dp = 2131230924;

  public static final int ic_menu_arrow_up_black_24dp = 2131230925;

  /**
   * The ic_mtrl_ fields carry on from the ic_menu_ values without a break, 2131230924 up to
   * 2131230929, and mtrl_dialog_background below restarts at 2131230983.
   */
  public static final int ic_mtrl_checked_circle = 2131230926;

  public static final int ic_mtrl_chip_checked_black = 2131230927;

  public static final int ic_mtrl_chip_checked_circle = 2131230928;

  public static final int ic_mtrl_chip_close_circle = 2131230929;

  /**
   * From mtrl_dialog_background at 2131230983 to notify_panel_notification_icon_bg at 2131231003,
   * each field is exactly one above the one before it, twenty-one values in a row.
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
   * The three sem_ fields take 2131231070 to 2131231072, and the sesl_ fields that follow continue
   * from 2131231073 without a gap.
   */
  public static final int sem_snackbar_action_button_background = 2131231070;

  public static final int sem_snackbar_action_frame_mtrl = 2131231071;

  public static final int sem_snackbar_frame_mtrl = 2131231072;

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

  /**
   * Source order and value order part ways here. sesl_bottom_navigation_item_background is
   * 2131231094, the four background fields below drop back to 2131231090 through 2131231093, the
   * ripple masks resume at 2131231095, and the two sesl_bottom_nav_ fields fill 2131231088 and
   * 2131231089, just above sesl_bottom_left_round at 2131231087. Sorted by value, these lines give
   * 2131231087 through 2131231099 with no gap.
   */
  public static final int sesl_bottom_navigation_item_background = 2131231094;

  public static final int sesl_bottom_navigation_background_dark = 2131231090;

  public static final int sesl_bottom_navigation_background_light = 2131231091;

  public static final int sesl_bottom_navigation_background_text_dark = 2131231092;

  public static final int sesl_bottom_navigation_background_text_light = 2131231093;

  public static final int sesl_bottom_navigation_ripple_mask_dark = 2131231095;

  public static final int sesl_bottom_navigation_ripple_mask_light = 2131231096;

  public static final int sesl_bottom_navigation_ripple_mask_text_dark = 2131231097;

  public static final int sesl_bottom_navigation_ripple_mask_text_light = 2131231098;

  public static final int sesl_bottom_nav_show_button_shapes_background = 2131231088;

  public static final int sesl_bottom_nav_show_button_shapes_shape = 2131231089;

  public static final int sesl_bottom_right_round = 2131231099;

  public static final int sesl_btn_check = 2131231100;

  /**
   * The numeric suffixes are not offsets. The six to_on fields are consecutive, so _000 is
   * 2131231101 and _024 is 2131231104, three above it and not twenty-four. The same six-suffix
   * pattern repeats for sesl_btn_radio_to_on_ at 2131231112 to 2131231117 and for the two
   * sesl_list_choice_ series at 2131231173 to 2131231184.
   */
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

  public static final int sesl_btn_radio = 2131231111;

  public static final int sesl_btn_radio_to_on_000 = 2131231112;

  public static final int sesl_btn_radio_to_on_001 = 2131231113;

  public static final int sesl_btn_radio_to_on_002 = 2131231114;

  public static final int sesl_btn_radio_to_on_024 = 2131231115;

  public static final int sesl_btn_radio_to_on_025 = 2131231116;

  public static final int sesl_btn_radio_to_on_026 = 2131231117;

  /**
   * sesl_control_background is 2131231118, and the next field, sesl_dialog_background, is
   * 2131231123, a step of 5 with no field of this class between them.
   */
  public static final int sesl_control_background = 2131231118;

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

  /**
   * In pairs like this one the dark variant comes first and the light variant is one higher, here
   * 2131231136 and 2131231137; the pairing exists only in the values, and nothing in the class
   * enforces it.
   */
  public static final int sesl_edit_text_background_dark = 2131231136;

  public static final int sesl_edit_text_background_light = 2131231137;

  public static final int sesl_fastscroll_label_left = 2131231138;

  public static final int sesl_fastscroll_label_right = 2131231139;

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

  /**
   * sesl_menu_popup_background is 2131231192 and its _dark partner is 2131231193, so here the
   * unsuffixed name comes first; a suffix alone does not tell which way round a pair is numbered.
   */
  public static final int sesl_menu_popup_background = 2131231192;

  public static final int sesl_menu_popup_background_dark = 2131231193;

  public static final int sesl_more_button_show_button_shapes_background = 2131231194;

  public static final int sesl_more_button_show_button_shapes_shape_mask = 2131231195;

  public static final int sesl_noti_badge = 2131231196;

  public static final int sesl_pen_block_selection = 2131231197;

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
   * Each seekbar thumb transition is followed by its _anim variant one value higher, for example
   * 2131231220 and 2131231221, so the four thumb fields form the run 2131231220 to 2131231223.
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

  /**
   * The switch fields from sesl_switch_background to sesl_switchbar_background cover 2131231235 to
   * 2131231252 in declaration order, with each thumb and track state given its own constant.
   */
  public static final int sesl_switch_background = 2131231235;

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
   * Each text selection handle is followed by its _alpha variant one value higher: 2131231272 and
   * 2131231273 for the left handle, up to 2131231277 for the right one, so the six handle fields
   * form one unbroken run.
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

  /**
   * From sesl_dialog_background at 2131231123 down to sesl_vertical_bar_alpha at 2131231289, each
   * field is exactly one above the field declared before it.
   */
  public static final int sesl_vector_drawable_progress = 2131231287;

  public static final int sesl_vector_drawable_progress_indeterminate_horizontal = 2131231288;

  public static final int sesl_vertical_bar_alpha = 2131231289;

  /**
   * test_custom_background holds the largest value, 2131231371, which is 82 above
   * sesl_vertical_bar_alpha; it does not continue the run above and sets the top of the class's
   * range.
   */
  public static final int test_custom_background = 2131231371;
}
