/*
 * Declares a fixed table of named int constants, grouped by name prefix, with every field a static
 * final int set from a literal. The values rise strictly in declaration order, so no two fields
 * share a value. The sequence has jumps between some groups, so the numbers do not form a dense
 * range. The class holds no state and no methods, and callers only read its fields. Because each
 * field is a constant variable, javac copies its value into every caller at compile time, so
 * changing a number here means the callers must be rebuilt to see it.
 */
package app.res;

/**
 * The class is final and declares no constructor, so it cannot be subclassed but still gets the
 * implicit public no-argument constructor. That means new DimenRes() compiles even though an
 * instance carries nothing, since every member is static and is read as DimenRes.name. Each field
 * qualifies as a constant variable, which lets callers use these names as case labels in a switch.
 * That only compiles while the values stay distinct, which every field here currently satisfies.
 */
public final class DimenRes {
  /**
   * This is the first and smallest value in the class, 2131165184. The abc_ fields from here down
   * to abc_text_size_caption_material rise by exactly one per field, so thirteen names cover
   * 2131165184 through 2131165196: the last minus the first is 12, one less than the count. Inside
   * such an unbroken run, the offset from this field equals the number of declarations between
   * them. That rule stops at the first jump below.
   */
  public static final int abc_cascading_menus_min_smallest_width = 2131165184;
  /**
   * This field shares its config_prefDialogWidth suffix with sesl_config_prefDialogWidth further
   * down, but the two hold different numbers: 2131165185 here and 2131165695 there. Swapping one
   * name for the other changes the value a caller passes along, even though the names read alike.
   */
  public static final int abc_config_prefDialogWidth = 2131165185;
  public static final int abc_dialog_corner_radius_material = 2131165186;
  public static final int abc_dialog_fixed_height_major = 2131165187;
  public static final int abc_dialog_fixed_height_minor = 2131165188;
  public static final int abc_dialog_fixed_width_major = 2131165189;
  public static final int abc_dialog_fixed_width_minor = 2131165190;
  public static final int abc_dialog_padding_top_material = 2131165191;
  public static final int abc_dialog_title_divider_material = 2131165192;
  public static final int abc_text_size_body_1_material = 2131165193;
  public static final int abc_text_size_body_2_material = 2131165194;
  public static final int abc_text_size_button_material = 2131165195;
  public static final int abc_text_size_caption_material = 2131165196;
  /**
   * The first run breaks here: the previous field is 2131165196 and this one is 2131165203, a step
   * of 7. No field in this class takes 2131165197 through 2131165202. A loop or range check that
   * walks these constants by adding one would land on numbers with no name here, so iterate over
   * the named fields rather than over arithmetic on them.
   */
  public static final int action_bar_size = 2131165203;
  /**
   * This field stands alone between two jumps: 2131165203 before it, 2131165223 here, and
   * 2131165237 after it. With a step of 20 in front and 14 behind, neighbours by position are not
   * neighbours by value plus one.
   */
  public static final int appcompat_dialog_background_inset = 2131165223;
  /**
   * The three cardview fields run 2131165237, 2131165238 and 2131165239 with no gap. The compat
   * fields that follow start at 2131165248, nine above the last of these.
   */
  public static final int cardview_compat_inset_shadow = 2131165237;
  public static final int cardview_default_elevation = 2131165238;
  public static final int cardview_default_radius = 2131165239;
  /**
   * The seven compat fields, 2131165248 through 2131165254, form one unbroken run: 2131165254
   * minus 2131165248 is 6, one less than the seven names. The two compat_notification fields at
   * the end of the run are distinct from notification_large_icon_height and
   * notification_large_icon_width further down, which hold 2131165553 and 2131165554.
   */
  public static final int compat_button_inset_horizontal_material = 2131165248;
  public static final int compat_button_inset_vertical_material = 2131165249;
  public static final int compat_button_padding_horizontal_material = 2131165250;
  public static final int compat_button_padding_vertical_material = 2131165251;
  public static final int compat_control_corner_material = 2131165252;
  public static final int compat_notification_large_icon_max_height = 2131165253;
  public static final int compat_notification_large_icon_max_width = 2131165254;
  /**
   * After a jump from 2131165254 to 2131165258, this field and default_dimension take consecutive
   * values and lead straight into the design_ fields. So 2131165258 through 2131165293 is one run
   * of 36 values with no gap, even though the name prefix changes twice along the way.
   */
  public static final int def_drawer_elevation = 2131165258;
  public static final int default_dimension = 2131165259;
  /**
   * The design_ group occupies 2131165260 through 2131165293, thirty-four fields in declaration
   * order. For example, design_snackbar_elevation further down is 2131165281: it is the
   * twenty-second field of the group, so its value is 2131165260 plus 21.
   */
  public static final int design_bottom_sheet_elevation = 2131165260;
  public static final int design_bottom_sheet_modal_elevation = 2131165261;
  public static final int design_bottom_sheet_peek_height_min = 2131165262;
  public static final int design_fab_border_width = 2131165263;
  public static final int design_fab_elevation = 2131165264;
  public static final int design_fab_image_size = 2131165265;
  public static final int design_fab_size_mini = 2131165266;
  public static final int design_fab_size_normal = 2131165267;
  public static final int design_fab_translation_z_hovered_focused = 2131165268;
  /**
   * Like-named pairs across prefixes hold different values. This field is 2131165269 while
   * mtrl_fab_translation_z_pressed is 2131165487, and design_fab_elevation at 2131165264 differs
   * from mtrl_fab_elevation at 2131165484. Replacing a design_ name with its mtrl_ twin therefore
   * hands callers another number.
   */
  public static final int design_fab_translation_z_pressed = 2131165269;
  public static final int design_navigation_elevation = 2131165270;
  public static final int design_navigation_icon_padding = 2131165271;
  public static final int design_navigation_icon_size = 2131165272;
  public static final int design_navigation_item_horizontal_padding = 2131165273;
  public static final int design_navigation_item_icon_padding = 2131165274;
  public static final int design_navigation_max_width = 2131165275;
  public static final int design_navigation_padding_bottom = 2131165276;
  public static final int design_navigation_separator_vertical_padding = 2131165277;
  public static final int design_snackbar_action_inline_max_width = 2131165278;
  /**
   * The name ends in alpha, but the field is an int like every other here, holding 2131165279, so
   * it stores no fractional amount itself. The similarly named
   * mtrl_snackbar_action_text_color_alpha further down holds a different value, 2131165507.
   */
  public static final int design_snackbar_action_text_color_alpha = 2131165279;
  public static final int design_snackbar_background_corner_radius = 2131165280;
  public static final int design_snackbar_elevation = 2131165281;
  public static final int design_snackbar_extra_spacing_horizontal = 2131165282;
  public static final int design_snackbar_max_width = 2131165283;
  public static final int design_snackbar_min_width = 2131165284;
  public static final int design_snackbar_padding_horizontal = 2131165285;
  public static final int design_snackbar_padding_vertical = 2131165286;
  public static final int design_snackbar_padding_vertical_2lines = 2131165287;
  public static final int design_snackbar_text_size = 2131165288;
  public static final int design_tab_max_width = 2131165289;
  public static final int design_tab_scrollable_min_width = 2131165290;
  public static final int design_tab_text_size = 2131165291;
  public static final int design_tab_text_size_2line = 2131165292;
  public static final int design_textinput_caption_translate_y = 2131165293;
  /**
   * The values jump from 2131165293 to 2131165297, and the three fastscroll fields then run
   * 2131165297 to 2131165299. The sesl_fast_scroll and sesl_fast_scroller fields further down are
   * separate entries at 2131165784 and above, not part of this run.
   */
  public static final int fastscroll_default_thickness = 2131165297;
  public static final int fastscroll_margin = 2131165298;
  public static final int fastscroll_minimum_range = 2131165299;
  /**
   * The three item_touch_helper fields, 2131165325 through 2131165327, come after a jump of 26
   * from 2131165299. Their names mention velocity and scroll per frame, but each holds only its
   * int.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165325;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165326;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165327;
  /**
   * The five material_ fields span 2131165365 to 2131165369, after a jump of 38 from 2131165327.
   * Two of them carry test in their names, but nothing in this class treats them differently from
   * the rest.
   */
  public static final int material_emphasis_disabled = 2131165365;
  public static final int material_emphasis_high_type = 2131165366;
  public static final int material_emphasis_medium = 2131165367;
  public static final int material_text_view_test_line_height = 2131165368;
  public static final int material_text_view_test_line_height_override = 2131165369;
  /**
   * This field opens the longest unbroken run in the class: the mtrl_ fields from 2131165376 here
   * to mtrl_textinput_start_icon_margin_end at 2131165519, 144 values, each one above the field
   * before it. Within this run a field's value is 2131165376 plus its position counting from zero.
   * For example, mtrl_fab_elevation, 108 declarations below, is 2131165484.
   */
  public static final int mtrl_alert_dialog_background_inset_bottom = 2131165376;
  public static final int mtrl_alert_dialog_background_inset_end = 2131165377;
  public static final int mtrl_alert_dialog_background_inset_start = 2131165378;
  public static final int mtrl_alert_dialog_background_inset_top = 2131165379;
  public static final int mtrl_alert_dialog_picker_background_inset = 2131165380;
  public static final int mtrl_badge_horizontal_edge_offset = 2131165381;
  public static final int mtrl_badge_long_text_horizontal_padding = 2131165382;
  public static final int mtrl_badge_radius = 2131165383;
  public static final int mtrl_badge_text_horizontal_edge_offset = 2131165384;
  public static final int mtrl_badge_text_size = 2131165385;
  public static final int mtrl_badge_with_text_radius = 2131165386;
  /**
   * This name mixes camel case into an otherwise underscore-separated identifier. It must be
   * referenced exactly as written, because Java names are case-sensitive and an all-lowercase
   * spelling would not resolve. Its value, 2131165387, simply follows mtrl_badge_with_text_radius
   * by one.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165387;
  public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165388;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165389;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165390;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165391;
  public static final int mtrl_bottomappbar_height = 2131165392;
  public static final int mtrl_btn_corner_radius = 2131165393;
  public static final int mtrl_btn_dialog_btn_min_width = 2131165394;
  public static final int mtrl_btn_disabled_elevation = 2131165395;
  public static final int mtrl_btn_disabled_z = 2131165396;
  public static final int mtrl_btn_elevation = 2131165397;
  public static final int mtrl_btn_focused_z = 2131165398;
  public static final int mtrl_btn_hovered_z = 2131165399;
  public static final int mtrl_btn_icon_btn_padding_left = 2131165400;
  public static final int mtrl_btn_icon_padding = 2131165401;
  public static final int mtrl_btn_inset = 2131165402;
  /**
   * Although named for letter spacing, this is still a plain int of 2131165403, fixed at compile
   * time. No spacing amount is computed or held in this class.
   */
  public static final int mtrl_btn_letter_spacing = 2131165403;
  public static final int mtrl_btn_padding_bottom = 2131165404;
  public static final int mtrl_btn_padding_left = 2131165405;
  public static final int mtrl_btn_padding_right = 2131165406;
  public static final int mtrl_btn_padding_top = 2131165407;
  public static final int mtrl_btn_pressed_z = 2131165408;
  public static final int mtrl_btn_stroke_size = 2131165409;
  public static final int mtrl_btn_text_btn_icon_padding = 2131165410;
  public static final int mtrl_btn_text_btn_padding_left = 2131165411;
  public static final int mtrl_btn_text_btn_padding_right = 2131165412;
  public static final int mtrl_btn_text_size = 2131165413;
  public static final int mtrl_btn_z = 2131165414;
  /**
   * The mtrl_calendar fields run from mtrl_calendar_action_height to mtrl_calendar_year_width,
   * 2131165415 through 2131165455. That is forty-one consecutive values with no gap, since
   * 2131165455 minus 2131165415 is 40.
   */
  public static final int mtrl_calendar_action_height = 2131165415;
  public static final int mtrl_calendar_action_padding = 2131165416;
  public static final int mtrl_calendar_bottom_padding = 2131165417;
  public static final int mtrl_calendar_content_padding = 2131165418;
  public static final int mtrl_calendar_day_corner = 2131165419;
  public static final int mtrl_calendar_day_height = 2131165420;
  public static final int mtrl_calendar_day_horizontal_padding = 2131165421;
  public static final int mtrl_calendar_day_today_stroke = 2131165422;
  public static final int mtrl_calendar_day_vertical_padding = 2131165423;
  public static final int mtrl_calendar_day_width = 2131165424;
  public static final int mtrl_calendar_days_of_week_height = 2131165425;
  public static final int mtrl_calendar_dialog_background_inset = 2131165426;
  public static final int mtrl_calendar_header_content_padding = 2131165427;
  public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165428;
  public static final int mtrl_calendar_header_divider_thickness = 2131165429;
  public static final int mtrl_calendar_header_height = 2131165430;
  public static final int mtrl_calendar_header_height_fullscreen = 2131165431;
  public static final int mtrl_calendar_header_selection_line_height = 2131165432;
  public static final int mtrl_calendar_header_text_padding = 2131165433;
  public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165434;
  public static final int mtrl_calendar_header_toggle_margin_top = 2131165435;
  public static final int mtrl_calendar_landscape_header_width = 2131165436;
  public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165437;
  public static final int mtrl_calendar_month_horizontal_padding = 2131165438;
  public static final int mtrl_calendar_month_vertical_padding = 2131165439;
  public static final int mtrl_calendar_navigation_bottom_padding = 2131165440;
  public static final int mtrl_calendar_navigation_height = 2131165441;
  public static final int mtrl_calendar_navigation_top_padding = 2131165442;
  public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165443;
  public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165444;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165445;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165446;
  public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165447;
  public static final int mtrl_calendar_text_input_padding_top = 2131165448;
  public static final int mtrl_calendar_title_baseline_to_top = 2131165449;
  public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165450;
  public static final int mtrl_calendar_year_corner = 2131165451;
  public static final int mtrl_calendar_year_height = 2131165452;
  public static final int mtrl_calendar_year_horizontal_padding = 2131165453;
  public static final int mtrl_calendar_year_vertical_padding = 2131165454;
  public static final int mtrl_calendar_year_width = 2131165455;
  public static final int mtrl_card_checked_icon_margin = 2131165456;
  public static final int mtrl_card_checked_icon_size = 2131165457;
  public static final int mtrl_card_corner_radius = 2131165458;
  public static final int mtrl_card_dragged_z = 2131165459;
  public static final int mtrl_card_elevation = 2131165460;
  public static final int mtrl_card_spacing = 2131165461;
  public static final int mtrl_chip_pressed_translation_z = 2131165462;
  public static final int mtrl_chip_text_size = 2131165463;
  public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131165464;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165465;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165466;
  /**
   * The seventeen mtrl_extended_fab fields take 2131165467 through 2131165483. mtrl_fab_elevation
   * follows directly at 2131165484, so the change of name prefix opens no gap in the values.
   */
  public static final int mtrl_extended_fab_bottom_padding = 2131165467;
  public static final int mtrl_extended_fab_corner_radius = 2131165468;
  public static final int mtrl_extended_fab_disabled_elevation = 2131165469;
  public static final int mtrl_extended_fab_disabled_translation_z = 2131165470;
  public static final int mtrl_extended_fab_elevation = 2131165471;
  public static final int mtrl_extended_fab_end_padding = 2131165472;
  public static final int mtrl_extended_fab_end_padding_icon = 2131165473;
  public static final int mtrl_extended_fab_icon_size = 2131165474;
  public static final int mtrl_extended_fab_icon_text_spacing = 2131165475;
  public static final int mtrl_extended_fab_min_height = 2131165476;
  public static final int mtrl_extended_fab_min_width = 2131165477;
  public static final int mtrl_extended_fab_start_padding = 2131165478;
  public static final int mtrl_extended_fab_start_padding_icon = 2131165479;
  public static final int mtrl_extended_fab_top_padding = 2131165480;
  public static final int mtrl_extended_fab_translation_z_base = 2131165481;
  public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165482;
  public static final int mtrl_extended_fab_translation_z_pressed = 2131165483;
  public static final int mtrl_fab_elevation = 2131165484;
  public static final int mtrl_fab_min_touch_target = 2131165485;
  public static final int mtrl_fab_translation_z_hovered_focused = 2131165486;
  public static final int mtrl_fab_translation_z_pressed = 2131165487;
  /**
   * The four high ripple fields at 2131165488 to 2131165491 and the four low ripple fields at
   * 2131165493 to 2131165496 are separated by mtrl_large_touch_target at 2131165492. So the two
   * sets of alpha names do not form one block of eight by value.
   */
  public static final int mtrl_high_ripple_default_alpha = 2131165488;
  public static final int mtrl_high_ripple_focused_alpha = 2131165489;
  public static final int mtrl_high_ripple_hovered_alpha = 2131165490;
  public static final int mtrl_high_ripple_pressed_alpha = 2131165491;
  public static final int mtrl_large_touch_target = 2131165492;
  public static final int mtrl_low_ripple_default_alpha = 2131165493;
  public static final int mtrl_low_ripple_focused_alpha = 2131165494;
  public static final int mtrl_low_ripple_hovered_alpha = 2131165495;
  public static final int mtrl_low_ripple_pressed_alpha = 2131165496;
  public static final int mtrl_min_touch_target_size = 2131165497;
  public static final int mtrl_navigation_elevation = 2131165498;
  public static final int mtrl_navigation_item_horizontal_padding = 2131165499;
  public static final int mtrl_navigation_item_icon_padding = 2131165500;
  public static final int mtrl_navigation_item_icon_size = 2131165501;
  public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165502;
  public static final int mtrl_navigation_item_shape_vertical_margin = 2131165503;
  public static final int mtrl_shape_corner_size_large_component = 2131165504;
  public static final int mtrl_shape_corner_size_medium_component = 2131165505;
  public static final int mtrl_shape_corner_size_small_component = 2131165506;
  public static final int mtrl_snackbar_action_text_color_alpha = 2131165507;
  public static final int mtrl_snackbar_background_corner_radius = 2131165508;
  public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165509;
  public static final int mtrl_snackbar_margin = 2131165510;
  public static final int mtrl_switch_thumb_elevation = 2131165511;
  public static final int mtrl_textinput_box_corner_radius_medium = 2131165512;
  public static final int mtrl_textinput_box_corner_radius_small = 2131165513;
  public static final int mtrl_textinput_box_label_cutout_padding = 2131165514;
  public static final int mtrl_textinput_box_stroke_width_default = 2131165515;
  public static final int mtrl_textinput_box_stroke_width_focused = 2131165516;
  public static final int mtrl_textinput_end_icon_margin_start = 2131165517;
  public static final int mtrl_textinput_outline_box_expanded_padding = 2131165518;
  /**
   * This is the last field of the 144-value mtrl_ run, at 2131165519. The next field,
   * notification_action_icon_size, jumps to 2131165549, 30 higher.
   */
  public static final int mtrl_textinput_start_icon_margin_end = 2131165519;
  /**
   * The six notification fields run 2131165549 through 2131165554.
   * notification_main_column_padding_top then sits at 2131165556, skipping 2131165555.
   * notification_media_narrow_margin at 2131165561 skips four more values before the run that
   * finishes this group.
   */
  public static final int notification_action_icon_size = 2131165549;
  public static final int notification_action_text_size = 2131165550;
  public static final int notification_big_circle_margin = 2131165551;
  public static final int notification_content_margin_start = 2131165552;
  public static final int notification_large_icon_height = 2131165553;
  public static final int notification_large_icon_width = 2131165554;
  public static final int notification_main_column_padding_top = 2131165556;
  public static final int notification_media_narrow_margin = 2131165561;
  /**
   * Seven consecutive notification values, 2131165562 through 2131165568, close the group that
   * began at 2131165549. Between the first and last notification fields the span is 19, but only
   * 15 names hold values in it.
   */
  public static final int notification_right_icon_size = 2131165562;
  public static final int notification_right_side_padding_top = 2131165563;
  public static final int notification_small_icon_background_padding = 2131165564;
  public static final int notification_small_icon_size_as_large = 2131165565;
  public static final int notification_subtext_size = 2131165566;
  public static final int notification_top_pad = 2131165567;
  public static final int notification_top_pad_large_text = 2131165568;
  /**
   * The sesl_ fields start here at 2131165633, 65 above the last notification value. They continue
   * without a break through sesl_control_padding at 2131165704, which makes 72 consecutive values,
   * even though blank lines appear further down.
   */
  public static final int sesl_action_bar_background_divider_height = 2131165633;
  public static final int sesl_action_bar_content_inset = 2131165634;
  public static final int sesl_action_bar_content_inset_with_nav = 2131165635;
  public static final int sesl_action_bar_default_height = 2131165636;
  public static final int sesl_action_bar_elevation = 2131165637;
  public static final int sesl_action_bar_height_with_padding = 2131165638;
  public static final int sesl_action_bar_overflow_padding_end = 2131165639;
  public static final int sesl_action_bar_overflow_padding_start = 2131165640;
  public static final int sesl_action_button_icon_size = 2131165641;
  public static final int sesl_action_button_min_width = 2131165642;
  public static final int sesl_action_button_padding_horizontal = 2131165643;
  public static final int sesl_action_item_icon_show_button_background_padding_horizontal = 2131165644;
  public static final int sesl_action_item_show_button_background_inset_horizontal = 2131165645;
  public static final int sesl_action_item_show_button_background_inset_vertical = 2131165646;
  public static final int sesl_action_item_show_button_background_padding_horizontal = 2131165647;
  public static final int sesl_alert_dialog_button_bar_height = 2131165648;
  /**
   * The dark and light ambient shadow alpha fields differ only by one, at 2131165649 and
   * 2131165650. Nothing in the int values marks which variant is which, so choose the field by its
   * name, not by comparing the numbers.
   */
  public static final int sesl_ambient_shadow_alpha_dark = 2131165649;
  public static final int sesl_ambient_shadow_alpha_light = 2131165650;
  public static final int sesl_appbar_bottom_padding = 2131165651;
  public static final int sesl_appbar_elevation = 2131165652;
  public static final int sesl_appbar_extended_title_padding = 2131165653;
  public static final int sesl_appbar_extended_title_text_size = 2131165654;
  public static final int sesl_appbar_extended_title_text_size_with_subtitle = 2131165655;
  public static final int sesl_appbar_extended_title_text_view_height = 2131165656;
  /**
   * Although named as a proportion, this field is declared int, so it cannot hold a fraction
   * itself. Its value, 2131165657, is just the next one in the sesl_ run.
   */
  public static final int sesl_appbar_height_proportion = 2131165657;
  public static final int sesl_background_dim = 2131165658;
  public static final int sesl_badge_additional_width = 2131165659;
  public static final int sesl_badge_default_width = 2131165660;
  /**
   * The capital N is part of this identifier and must be matched exactly. This field and its
   * top_margin companion hold 2131165661 and 2131165662.
   */
  public static final int sesl_bottom_navigation_N_badge_start_margin = 2131165661;
  public static final int sesl_bottom_navigation_N_badge_top_margin = 2131165662;
  public static final int sesl_bottom_navigation_active_item_max_width = 2131165663;
  public static final int sesl_bottom_navigation_active_item_min_width = 2131165664;
  public static final int sesl_bottom_navigation_baseline_margin_top = 2131165665;
  public static final int sesl_bottom_navigation_disabled_color_alpha = 2131165666;
  public static final int sesl_bottom_navigation_dot_badge_size = 2131165667;
  public static final int sesl_bottom_navigation_elevation = 2131165668;
  public static final int sesl_bottom_navigation_icon_inset = 2131165669;
  public static final int sesl_bottom_navigation_icon_mode_height = 2131165670;
  public static final int sesl_bottom_navigation_icon_mode_min_padding_horizontal = 2131165671;
  public static final int sesl_bottom_navigation_icon_mode_padding_horizontal = 2131165672;
  public static final int sesl_bottom_navigation_icon_mode_text_size = 2131165673;
  public static final int sesl_bottom_navigation_icon_size = 2131165674;
  public static final int sesl_bottom_navigation_item_max_width = 2131165675;
  public static final int sesl_bottom_navigation_item_min_width = 2131165676;
  public static final int sesl_bottom_navigation_label_padding_bottom = 2131165677;
  public static final int sesl_bottom_navigation_label_padding_horizontal = 2131165678;
  public static final int sesl_bottom_navigation_label_padding_vertical = 2131165679;
  public static final int sesl_bottom_navigation_margin = 2131165680;
  public static final int sesl_bottom_navigation_shadow_height = 2131165681;
  public static final int sesl_bottom_navigation_show_button_shapes_inset_vertical = 2131165682;
  public static final int sesl_bottom_navigation_show_button_shapes_padding_horizontal = 2131165683;

  /**
   * The blank lines around this field do not affect numbering. It holds 2131165684, one above
   * sesl_bottom_navigation_show_button_shapes_padding_horizontal, and the next field holds
   * 2131165685.
   */
  public static final int sesl_bottom_navigation_text_mode_height = 2131165684;

  public static final int sesl_bottom_navigation_text_mode_padding_horizontal = 2131165685;
  public static final int sesl_bottom_navigation_text_mode_text_size = 2131165686;
  public static final int sesl_bottom_navigation_width_proportion = 2131165687;
  public static final int sesl_button_corner_radius = 2131165688;
  public static final int sesl_button_inset_horizontal = 2131165689;
  public static final int sesl_button_inset_vertical = 2131165690;
  public static final int sesl_button_padding_horizontal = 2131165691;
  public static final int sesl_button_padding_vertical = 2131165692;
  public static final int sesl_button_text_size = 2131165693;
  public static final int sesl_checked_text_padding = 2131165694;
  /**
   * This field holds 2131165695, not the 2131165185 of abc_config_prefDialogWidth. The shared
   * suffix does not make the two fields equal, so comparing one against the other with == yields
   * false.
   */
  public static final int sesl_config_prefDialogWidth = 2131165695;
  public static final int sesl_config_prefSnackWidth = 2131165696;
  public static final int sesl_context_menu_title_bottom_padding = 2131165697;
  public static final int sesl_context_menu_title_end_padding = 2131165698;
  public static final int sesl_context_menu_title_start_padding = 2131165699;
  public static final int sesl_context_menu_title_text_size = 2131165700;
  public static final int sesl_context_menu_title_top_padding = 2131165701;
  public static final int sesl_control_corner = 2131165702;
  public static final int sesl_control_inset = 2131165703;
  public static final int sesl_control_padding = 2131165704;
  /**
   * The values jump 23 from sesl_control_padding at 2131165704 to 2131165727 here. They then run
   * without a gap to sesl_navigation_bar_height at 2131165845, 119 consecutive values. For
   * example, sesl_dialog_window_elevation, 50 declarations below, is 2131165727 plus 50, or
   * 2131165777.
   */
  public static final int sesl_description_text_size = 2131165727;
  public static final int sesl_design_snackbar_action_padding_left = 2131165728;
  public static final int sesl_design_snackbar_action_padding_right = 2131165729;
  public static final int sesl_design_snackbar_action_padding_top = 2131165730;
  public static final int sesl_design_snackbar_action_text_size = 2131165731;
  public static final int sesl_design_snackbar_layout_padding_bottom = 2131165732;
  public static final int sesl_design_snackbar_text_padding_left = 2131165733;
  public static final int sesl_design_snackbar_text_padding_right = 2131165734;
  public static final int sesl_dialog_background_inset_horizontal = 2131165735;
  public static final int sesl_dialog_background_inset_vertical = 2131165736;
  public static final int sesl_dialog_body_text_line_spacing_extra = 2131165737;
  public static final int sesl_dialog_body_text_margin_end = 2131165738;
  public static final int sesl_dialog_body_text_margin_start = 2131165739;
  public static final int sesl_dialog_body_text_padding_bottom = 2131165740;
  public static final int sesl_dialog_body_text_padding_top = 2131165741;
  public static final int sesl_dialog_body_text_scroll_margin_bottom = 2131165742;
  public static final int sesl_dialog_body_text_scroll_margin_top = 2131165743;
  public static final int sesl_dialog_body_text_scroll_padding_end = 2131165744;
  public static final int sesl_dialog_body_text_scroll_padding_start = 2131165745;
  public static final int sesl_dialog_body_text_size = 2131165746;
  public static final int sesl_dialog_button_bar_padding_bottom = 2131165747;
  public static final int sesl_dialog_button_bar_padding_horizontal = 2131165748;
  public static final int sesl_dialog_button_min_height = 2131165749;
  public static final int sesl_dialog_button_min_width = 2131165750;
  public static final int sesl_dialog_button_padding_horizontal = 2131165751;
  public static final int sesl_dialog_button_padding_horizontal_with_three_button = 2131165752;
  public static final int sesl_dialog_button_padding_vertical = 2131165753;
  public static final int sesl_dialog_button_shape_corner = 2131165754;
  public static final int sesl_dialog_button_shape_inset_horizontal = 2131165755;
  public static final int sesl_dialog_button_shape_inset_vertical = 2131165756;
  public static final int sesl_dialog_button_shape_padding_horizontal = 2131165757;
  public static final int sesl_dialog_button_show_background_inset_horizontal = 2131165758;
  public static final int sesl_dialog_button_show_background_inset_vertical = 2131165759;
  public static final int sesl_dialog_button_text_size = 2131165760;
  public static final int sesl_dialog_button_text_size_with_three_button = 2131165761;
  /**
   * The four sesl_dialog_fixed fields, 2131165762 to 2131165765, share suffixes with the four
   * abc_dialog_fixed fields at 2131165187 to 2131165190, and each pair differs by 575. Nothing in
   * this class ties the two groups together beyond their names, so do not derive one field from
   * the other by adding 575.
   */
  public static final int sesl_dialog_fixed_height_major = 2131165762;
  public static final int sesl_dialog_fixed_height_minor = 2131165763;
  public static final int sesl_dialog_fixed_width_major = 2131165764;
  public static final int sesl_dialog_fixed_width_minor = 2131165765;
  public static final int sesl_dialog_list_padding_bottom_no_buttons = 2131165766;
  public static final int sesl_dialog_list_padding_top_no_title = 2131165767;
  public static final int sesl_dialog_min_width_major = 2131165768;
  public static final int sesl_dialog_min_width_minor = 2131165769;
  public static final int sesl_dialog_padding = 2131165770;
  public static final int sesl_dialog_padding_horizontal = 2131165771;
  public static final int sesl_dialog_padding_top = 2131165772;
  public static final int sesl_dialog_padding_vertical = 2131165773;
  public static final int sesl_dialog_title_padding_bottom = 2131165774;
  public static final int sesl_dialog_title_padding_top = 2131165775;
  public static final int sesl_dialog_title_text_size = 2131165776;
  public static final int sesl_dialog_window_elevation = 2131165777;
  public static final int sesl_disabled_color_alpha = 2131165778;
  public static final int sesl_dropdown_list_item_min_width = 2131165779;
  public static final int sesl_edit_text_size = 2131165780;
  public static final int sesl_edit_textfield_cursor_inset = 2131165781;
  public static final int sesl_edit_textfield_cursor_width = 2131165782;
  public static final int sesl_extended_appbar_bottom_padding = 2131165783;
  public static final int sesl_fast_scroll_additional_touch_area = 2131165784;
  public static final int sesl_fast_scroll_preview_margin_end = 2131165785;
  public static final int sesl_fast_scroll_thumb_margin_end = 2131165786;
  public static final int sesl_fast_scroller_additional_bottom_padding = 2131165787;
  public static final int sesl_fast_scroller_touch_target_min_size = 2131165788;
  public static final int sesl_fast_scroller_track_padding = 2131165789;
  public static final int sesl_go_to_top_elevation = 2131165790;
  public static final int sesl_go_to_top_scrollable_view_gap = 2131165791;
  public static final int sesl_go_to_top_scrollable_view_size = 2131165792;
  public static final int sesl_hover_popup_corner_radius = 2131165793;
  public static final int sesl_hover_popup_elevation = 2131165794;
  public static final int sesl_hover_popup_padding_bottom = 2131165795;
  public static final int sesl_hover_popup_padding_left = 2131165796;
  public static final int sesl_hover_popup_padding_right = 2131165797;
  public static final int sesl_hover_popup_padding_top = 2131165798;
  public static final int sesl_hover_popup_text_size = 2131165799;
  public static final int sesl_hover_tooltip_popup_area_margin = 2131165800;
  public static final int sesl_hover_tooltip_popup_bottom_margin = 2131165801;
  public static final int sesl_hover_tooltip_popup_left_margin = 2131165802;
  public static final int sesl_hover_tooltip_popup_right_margin = 2131165803;
  public static final int sesl_hover_tooltip_popup_top_margin = 2131165804;
  public static final int sesl_immersive_height_proportion = 2131165805;
  public static final int sesl_index_tip_height = 2131165806;
  public static final int sesl_index_tip_margin_top = 2131165807;
  public static final int sesl_index_tip_max_width = 2131165808;
  public static final int sesl_index_tip_min_width = 2131165809;
  public static final int sesl_index_tip_padding = 2131165810;
  public static final int sesl_index_tip_radius = 2131165811;
  public static final int sesl_index_tip_text_size = 2131165812;
  public static final int sesl_list_divider_height = 2131165813;
  public static final int sesl_list_divider_inset = 2131165814;
  public static final int sesl_list_dropdown_item_start_padding = 2131165815;
  public static final int sesl_list_image_end_padding = 2131165816;
  public static final int sesl_list_item_padding_horizontal = 2131165817;
  public static final int sesl_list_preferred_item_height = 2131165818;
  public static final int sesl_list_preferred_item_height_small = 2131165819;
  public static final int sesl_list_primary_text_size = 2131165820;
  public static final int sesl_list_secondary_text_size = 2131165821;
  public static final int sesl_list_subheader_min_height = 2131165822;
  public static final int sesl_list_subheader_padding_bottom = 2131165823;
  public static final int sesl_list_subheader_padding_top = 2131165824;
  public static final int sesl_list_subheader_text_size = 2131165825;
  public static final int sesl_list_widget_start_padding = 2131165826;
  public static final int sesl_menu_item_badge_end_margin = 2131165827;
  public static final int sesl_menu_item_badge_size = 2131165828;
  public static final int sesl_menu_item_badge_text_size = 2131165829;
  public static final int sesl_menu_item_badge_top_margin = 2131165830;
  public static final int sesl_menu_popup_bottom_margin = 2131165831;
  public static final int sesl_menu_popup_bottom_padding = 2131165832;
  public static final int sesl_menu_popup_corner_radius = 2131165833;
  public static final int sesl_menu_popup_elevation = 2131165834;
  public static final int sesl_menu_popup_max_height = 2131165835;
  public static final int sesl_menu_popup_max_height_mobile_keyboard = 2131165836;
  public static final int sesl_menu_popup_offset_horizontal = 2131165837;
  public static final int sesl_menu_popup_offset_vertical = 2131165838;
  public static final int sesl_menu_popup_scale_anim_pivot_x = 2131165839;
  public static final int sesl_menu_popup_stroke_width = 2131165840;
  public static final int sesl_menu_popup_top_margin = 2131165841;
  public static final int sesl_menu_popup_top_padding = 2131165842;
  public static final int sesl_more_show_button_background_inset_left = 2131165843;
  public static final int sesl_more_show_button_background_inset_right = 2131165844;
  public static final int sesl_navigation_bar_height = 2131165845;
  /**
   * After a jump from 2131165845 to 2131165849, this field and sesl_panel_menu_list_width form a
   * pair at 2131165849 and 2131165850. Another jump of three follows, to 2131165853.
   */
  public static final int sesl_overflow_button_min_width = 2131165849;
  public static final int sesl_panel_menu_list_width = 2131165850;
  /**
   * The sesl_popup_menu_item fields open a run from 2131165853 to sesl_spinner_item_top_padding at
   * 2131165910, 58 consecutive values. The run covers popup menu, preference, progress, search,
   * seekbar, select dialog, show button and spinner names without a gap.
   */
  public static final int sesl_popup_menu_item_bottom_padding = 2131165853;
  public static final int sesl_popup_menu_item_end_padding = 2131165854;
  public static final int sesl_popup_menu_item_min_height = 2131165855;
  public static final int sesl_popup_menu_item_min_width = 2131165856;
  public static final int sesl_popup_menu_item_start_padding = 2131165857;
  public static final int sesl_popup_menu_item_text_size = 2131165858;
  public static final int sesl_popup_menu_item_top_padding = 2131165859;
  public static final int sesl_preference_item_padding_vertical = 2131165860;
  public static final int sesl_preference_seekbar_value_width = 2131165861;
  public static final int sesl_preference_switch_padding_vertical = 2131165862;
  public static final int sesl_progress_bar_height = 2131165863;
  public static final int sesl_progress_bar_min_height = 2131165864;
  public static final int sesl_progress_bar_size_large = 2131165865;
  public static final int sesl_progress_bar_size_small = 2131165866;
  public static final int sesl_progress_bar_size_small_title = 2131165867;
  public static final int sesl_progress_circle_size = 2131165868;
  public static final int sesl_progress_circle_thickness = 2131165869;
  public static final int sesl_progress_dialog_circle_message_text_size = 2131165870;
  public static final int sesl_progress_dialog_circle_message_width = 2131165871;
  public static final int sesl_progress_dialog_circle_size = 2131165872;
  public static final int sesl_progress_dialog_padding_horizontal = 2131165873;
  public static final int sesl_progress_dialog_padding_vertical = 2131165874;
  public static final int sesl_progress_dialog_text_size = 2131165875;
  public static final int sesl_quick_controller_size = 2131165876;
  public static final int sesl_search_dropdown_item_icon_width = 2131165877;
  public static final int sesl_search_margin_end = 2131165878;
  public static final int sesl_search_margin_start = 2131165879;
  public static final int sesl_search_plate_height = 2131165880;
  public static final int sesl_search_plate_radius_size = 2131165881;
  public static final int sesl_search_result_subtitle_text_size = 2131165882;
  public static final int sesl_search_result_title_text_size = 2131165883;
  public static final int sesl_search_view_icon_height = 2131165884;
  public static final int sesl_search_view_icon_width = 2131165885;
  public static final int sesl_search_view_preferred_height = 2131165886;
  public static final int sesl_search_view_preferred_width = 2131165887;
  public static final int sesl_search_view_search_text_size = 2131165888;
  public static final int sesl_search_view_text_min_width = 2131165889;
  public static final int sesl_seekbar_padding_horizontal = 2131165890;
  public static final int sesl_seekbar_ripple_radius = 2131165891;
  public static final int sesl_seekbar_thumb_radius = 2131165892;
  public static final int sesl_seekbar_track_height = 2131165893;
  public static final int sesl_seekbar_track_height_expand = 2131165894;
  public static final int sesl_select_dialog_item_padding_horizontal = 2131165895;
  public static final int sesl_select_dialog_item_padding_vertical = 2131165896;
  public static final int sesl_select_dialog_list_item_text_disabled_alpha = 2131165897;
  public static final int sesl_select_dialog_list_item_text_size = 2131165898;
  public static final int sesl_select_dialog_list_item_text_size_secondary = 2131165899;
  public static final int sesl_select_dialog_padding_bottom = 2131165900;
  public static final int sesl_select_dialog_padding_end = 2131165901;
  public static final int sesl_select_dialog_padding_start = 2131165902;
  public static final int sesl_select_dialog_padding_top = 2131165903;
  public static final int sesl_show_button_background_radius = 2131165904;
  public static final int sesl_show_button_background_stroke_width = 2131165905;
  public static final int sesl_spinner_item_bottom_padding = 2131165906;
  public static final int sesl_spinner_item_end_padding = 2131165907;
  public static final int sesl_spinner_item_start_padding = 2131165908;
  public static final int sesl_spinner_item_text_size = 2131165909;
  public static final int sesl_spinner_item_top_padding = 2131165910;
  /**
   * After a jump of 5 from 2131165910, the run resumes here at 2131165915 and goes to
   * sesl_text_size_title at 2131165949, 35 values. The dark and light spot shadow alpha fields at
   * its head mirror the ambient pair near the start of the sesl_ fields, but they hold different
   * numbers.
   */
  public static final int sesl_spot_shadow_alpha_dark = 2131165915;
  public static final int sesl_spot_shadow_alpha_light = 2131165916;
  public static final int sesl_switch_divider_height = 2131165917;
  public static final int sesl_switch_width = 2131165918;
  public static final int sesl_switchbar_height = 2131165919;
  public static final int sesl_switchbar_margin_end = 2131165920;
  public static final int sesl_switchbar_margin_start = 2131165921;
  public static final int sesl_switchbar_progress_margin_right = 2131165922;
  public static final int sesl_tab_badge_dot_size = 2131165923;
  public static final int sesl_tab_badge_number_height = 2131165924;
  public static final int sesl_tab_badge_number_min_width = 2131165925;
  public static final int sesl_tab_badge_offset_y = 2131165926;
  public static final int sesl_tab_icon_size = 2131165927;
  public static final int sesl_tab_max_width = 2131165928;
  public static final int sesl_tab_scrollable_min_width = 2131165929;
  public static final int sesl_tab_text_size = 2131165930;
  public static final int sesl_tab_text_size_2line = 2131165931;
  public static final int sesl_tablayout_subtab_dot_badge_offset_x = 2131165932;
  public static final int sesl_tablayout_subtab_indicator_height = 2131165933;
  public static final int sesl_tablayout_subtab_indicator_radius = 2131165934;
  public static final int sesl_tablayout_subtab_indicator_stroke_width = 2131165935;
  public static final int sesl_tablayout_subtab_n_badge_xoffset = 2131165936;
  public static final int sesl_tablayout_subtab_side_space = 2131165937;
  /**
   * The twelve sesl_text_size fields sit at 2131165938 through 2131165949, in the alphabetical
   * order of their suffixes: body_1, display_1 to display_4, headline, large, medium, menu, small,
   * subhead and title. So comparing these ints says nothing about which named size is larger.
   */
  public static final int sesl_text_size_body_1 = 2131165938;
  public static final int sesl_text_size_display_1 = 2131165939;
  public static final int sesl_text_size_display_2 = 2131165940;
  public static final int sesl_text_size_display_3 = 2131165941;
  public static final int sesl_text_size_display_4 = 2131165942;
  public static final int sesl_text_size_headline = 2131165943;
  public static final int sesl_text_size_large = 2131165944;
  public static final int sesl_text_size_medium = 2131165945;
  public static final int sesl_text_size_menu = 2131165946;
  public static final int sesl_text_size_small = 2131165947;
  public static final int sesl_text_size_subhead = 2131165948;
  public static final int sesl_text_size_title = 2131165949;
  /**
   * The values jump 8 from 2131165949 to 2131165957. The last sesl_ run covers
   * sesl_toast_padding_bottom through sesl_tooltip_y_offset_touch, 2131165957 to 2131165973,
   * seventeen consecutive values.
   */
  public static final int sesl_toast_padding_bottom = 2131165957;
  public static final int sesl_toast_padding_end = 2131165958;
  public static final int sesl_toast_padding_start = 2131165959;
  public static final int sesl_toast_padding_top = 2131165960;
  public static final int sesl_toast_text_size = 2131165961;
  public static final int sesl_toolbar_content_inset = 2131165962;
  public static final int sesl_toolbar_menu_text_size = 2131165963;
  public static final int sesl_toolbar_subtitle_margin_top = 2131165964;
  public static final int sesl_toolbar_subtitle_text_size = 2131165965;
  public static final int sesl_toolbar_title_text_size = 2131165966;
  public static final int sesl_tooltip_horizontal_padding = 2131165967;
  public static final int sesl_tooltip_margin = 2131165968;
  public static final int sesl_tooltip_precise_anchor_extra_offset = 2131165969;
  public static final int sesl_tooltip_precise_anchor_threshold = 2131165970;
  public static final int sesl_tooltip_vertical_padding = 2131165971;
  public static final int sesl_tooltip_y_offset_non_touch = 2131165972;
  public static final int sesl_tooltip_y_offset_touch = 2131165973;
  /**
   * This is the largest value in the class, 2131165999, reached by a jump of 26 from 2131165973.
   * It sits 16317648 below Integer.MAX_VALUE (2147483647), while the smallest field, 2131165184,
   * has 16318463 of headroom. So adding any offset above 16317648 to this field in int arithmetic
   * wraps to a negative number.
   */
  public static final int test_mtrl_calendar_day_cornerSize = 2131165999;
}
