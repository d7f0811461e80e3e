/*
 * Gives 604 names each a fixed int value, so that other code can refer to a value by field name
 * instead of by number. There are no methods and no instance state; every field is public, static
 * and final, so reading a field is the only thing callers can do. Most fields get their value in
 * the declaration and are therefore compile-time constants. Seven fields are blank finals that the
 * static block fills in when the class is initialized. All values share the upper half 0x7f07, and
 * they rise in declaration order without repeats but with gaps, so no value can be worked out from
 * a neighbour by arithmetic.
 */
package app.resources3;

/**
 * Declared final, so no subclass can add fields or hide these ones. No constructor is written, so
 * the compiler supplies a public no-argument one. An instance would still carry nothing, because
 * every field is static.
 */
public final class DimenRes
{
  /**
   * The first group, thirteen fields through abc_text_size_caption_material, takes the unbroken
   * values 0x7f070000 to 0x7f07000c, the lowest in the class. In decimal 0x7f070000 is 2131165184.
   * The leading byte 0x7f leaves the sign bit clear, so this value and every value after it is a
   * positive int.
   */
  public static final int abc_cascading_menus_min_smallest_width = 0x7f070000;
  /**
   * This field, like every field initialized in its own declaration, is a constant variable, so
   * javac copies the number into each class that reads it. After a number here is changed, every
   * class that reads it must be recompiled, or it keeps the old number.
   */
  public static final int abc_config_prefDialogWidth = 0x7f070001;
  public static final int abc_dialog_corner_radius_material = 0x7f070002;
  public static final int abc_dialog_fixed_height_major = 0x7f070003;
  public static final int abc_dialog_fixed_height_minor = 0x7f070004;
  public static final int abc_dialog_fixed_width_major = 0x7f070005;
  public static final int abc_dialog_fixed_width_minor = 0x7f070006;
  public static final int abc_dialog_padding_top_material = 0x7f070007;
  public static final int abc_dialog_title_divider_material = 0x7f070008;
  public static final int abc_text_size_body_1_material = 0x7f070009;
  public static final int abc_text_size_body_2_material = 0x7f07000a;
  public static final int abc_text_size_button_material = 0x7f07000b;
  public static final int abc_text_size_caption_material = 0x7f07000c;
  /**
   * Numbering jumps from 0x7f07000c to 0x7f070013 here, leaving the six values 0x7f07000d to
   * 0x7f070012 unused in this class. Code must never step from one field's value to reach the next
   * field.
   */
  public static final int action_bar_size = 0x7f070013;
  public static final int action_bar_title_font_size = 0x7f070014;
  public static final int actionbar_divider_height = 0x7f070017;
  public static final int actionbar_ripple_radius = 0x7f070019;
  /**
   * Declared with no initializer, so it is a blank final that the static block must assign exactly
   * once. Its value is set at run time rather than at compile time. Reading it therefore starts
   * initialization of this class, and it cannot be used as a switch case label or as an annotation
   * element value, as the fields with initializers can.
   */
  public static final int alarm_tap_circle_size;
  /**
   * Ascending order still holds across the blank final above. The value 0x7f070023 that the static
   * block assigns to it lies between 0x7f070019 on the previous declared field and 0x7f070027
   * here.
   */
  public static final int appcompat_dialog_background_inset = 0x7f070027;
  /**
   * The three cardview_ fields take the consecutive values 0x7f070035 to 0x7f070037. The next
   * field jumps to 0x7f07003b, skipping three values.
   */
  public static final int cardview_compat_inset_shadow = 0x7f070035;
  public static final int cardview_default_elevation = 0x7f070036;
  public static final int cardview_default_radius = 0x7f070037;
  public static final int city_list_layout_bottom_bar_height = 0x7f07003b;
  /**
   * The three clock_alert_ fields run 0x7f07003c to 0x7f07003e, directly after
   * city_list_layout_bottom_bar_height at 0x7f07003b. The value 0x7f07003f is then skipped before
   * the compat_ group.
   */
  public static final int clock_alert_arrow_margin = 0x7f07003c;
  public static final int clock_alert_press_circle_size = 0x7f07003d;
  public static final int clock_alert_press_circle_size_sview_cover = 0x7f07003e;
  /**
   * The seven compat_ fields hold the unbroken run 0x7f070040 to 0x7f070046. The field after them
   * jumps to 0x7f07004a, skipping three values.
   */
  public static final int compat_button_inset_horizontal_material = 0x7f070040;
  public static final int compat_button_inset_vertical_material = 0x7f070041;
  public static final int compat_button_padding_horizontal_material = 0x7f070042;
  public static final int compat_button_padding_vertical_material = 0x7f070043;
  public static final int compat_control_corner_material = 0x7f070044;
  public static final int compat_notification_large_icon_max_height = 0x7f070045;
  public static final int compat_notification_large_icon_max_width = 0x7f070046;
  public static final int def_drawer_elevation = 0x7f07004a;
  public static final int default_dimension = 0x7f07004b;
  /**
   * The design_ group is 34 unbroken fields from 0x7f07004c to 0x7f07006d: 0x6d minus 0x4c is 33,
   * plus one because both ends are included. Three values, 0x7f07006e to 0x7f070070, are then
   * skipped before the fastscroll_ fields.
   */
  public static final int design_bottom_sheet_elevation = 0x7f07004c;
  public static final int design_bottom_sheet_modal_elevation = 0x7f07004d;
  public static final int design_bottom_sheet_peek_height_min = 0x7f07004e;
  public static final int design_fab_border_width = 0x7f07004f;
  public static final int design_fab_elevation = 0x7f070050;
  public static final int design_fab_image_size = 0x7f070051;
  public static final int design_fab_size_mini = 0x7f070052;
  public static final int design_fab_size_normal = 0x7f070053;
  public static final int design_fab_translation_z_hovered_focused = 0x7f070054;
  public static final int design_fab_translation_z_pressed = 0x7f070055;
  public static final int design_navigation_elevation = 0x7f070056;
  public static final int design_navigation_icon_padding = 0x7f070057;
  public static final int design_navigation_icon_size = 0x7f070058;
  public static final int design_navigation_item_horizontal_padding = 0x7f070059;
  public static final int design_navigation_item_icon_padding = 0x7f07005a;
  public static final int design_navigation_max_width = 0x7f07005b;
  public static final int design_navigation_padding_bottom = 0x7f07005c;
  public static final int design_navigation_separator_vertical_padding = 0x7f07005d;
  public static final int design_snackbar_action_inline_max_width = 0x7f07005e;
  public static final int design_snackbar_action_text_color_alpha = 0x7f07005f;
  public static final int design_snackbar_background_corner_radius = 0x7f070060;
  public static final int design_snackbar_elevation = 0x7f070061;
  public static final int design_snackbar_extra_spacing_horizontal = 0x7f070062;
  public static final int design_snackbar_max_width = 0x7f070063;
  public static final int design_snackbar_min_width = 0x7f070064;
  public static final int design_snackbar_padding_horizontal = 0x7f070065;
  public static final int design_snackbar_padding_vertical = 0x7f070066;
  public static final int design_snackbar_padding_vertical_2lines = 0x7f070067;
  public static final int design_snackbar_text_size = 0x7f070068;
  public static final int design_tab_max_width = 0x7f070069;
  public static final int design_tab_scrollable_min_width = 0x7f07006a;
  public static final int design_tab_text_size = 0x7f07006b;
  public static final int design_tab_text_size_2line = 0x7f07006c;
  public static final int design_textinput_caption_translate_y = 0x7f07006d;
  /**
   * The three fastscroll_ fields take 0x7f070071 to 0x7f070073. Eight values, 0x7f070074 to
   * 0x7f07007b, are then unused before the focus_ui_ pair at 0x7f07007c and 0x7f07007d.
   */
  public static final int fastscroll_default_thickness = 0x7f070071;
  public static final int fastscroll_margin = 0x7f070072;
  public static final int fastscroll_minimum_range = 0x7f070073;
  public static final int focus_ui_dialog_rounded_corner_radius = 0x7f07007c;
  public static final int focus_ui_rounded_corner_radius = 0x7f07007d;
  /**
   * Another blank final, assigned 0x7f070089 in the static block, with the same run-time rules as
   * alarm_tap_circle_size: no inlining, no switch labels and no annotation values.
   */
  public static final int gap_left;
  /**
   * Also a blank final. The static block gives it 0x7f07008b, two above gap_left with 0x7f07008a
   * unused, so code that handles the pair must not take this value as gap_left plus one.
   */
  public static final int gap_right;
  /**
   * The three item_touch_helper_ fields run 0x7f07008d to 0x7f07008f, after 0x7f07008c is skipped.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07008d;
  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07008e;
  public static final int item_touch_helper_swipe_escape_velocity = 0x7f07008f;
  /**
   * The six list_ fields are not contiguous. Their values 0x7f070091, 0x7f070094, 0x7f07009a,
   * 0x7f0700a1, 0x7f0700a2 and 0x7f0700a5 step by 3, 6, 7, 1 and 3, so an index within the group
   * cannot be turned into a value.
   */
  public static final int list_divider_height = 0x7f070091;
  public static final int list_first_line_desc_text_size = 0x7f070094;
  public static final int list_main_category_height = 0x7f07009a;
  public static final int list_padding_top_bottom = 0x7f0700a1;
  public static final int list_second_line_desc_text_size = 0x7f0700a2;
  public static final int list_subheader_height = 0x7f0700a5;
  /**
   * These four are blank finals with no initializer. The static block assigns 0x7f0700a8,
   * 0x7f0700a9, 0x7f0700ab and 0x7f0700ad, steps of 1, 2 and 2. If any one of those assignments is
   * removed, compilation fails because the final field would be left unassigned.
   */
  public static final int manager_winset_1_line_list_item_height;
  public static final int manager_winset_2_line_list_item_height;
  public static final int manager_winset_list_item_top_bottom_padding;
  public static final int manager_winset_list_single_item_top_bottom_padding;
  /**
   * Four values, 0x7f0700ae to 0x7f0700b1, are skipped after the last static-block value
   * 0x7f0700ad, so this field takes 0x7f0700b2.
   */
  public static final int master_switch_gap_left = 0x7f0700b2;
  /**
   * The five material_ fields run unbroken from 0x7f0700b5 to 0x7f0700b9, and
   * menusetting_use_current_loc_padding continues at 0x7f0700ba. Five values, 0x7f0700bb to
   * 0x7f0700bf, are then unused.
   */
  public static final int material_emphasis_disabled = 0x7f0700b5;
  public static final int material_emphasis_high_type = 0x7f0700b6;
  public static final int material_emphasis_medium = 0x7f0700b7;
  public static final int material_text_view_test_line_height = 0x7f0700b8;
  public static final int material_text_view_test_line_height_override = 0x7f0700b9;
  public static final int menusetting_use_current_loc_padding = 0x7f0700ba;
  /**
   * The mtrl_ group runs unbroken for 144 fields, from 0x7f0700c0 to 0x7f07014f: 0x14f minus 0xc0
   * is 0x8f, which is 143, plus one for the included end. Within this span every value is taken
   * exactly once.
   */
  public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f0700c0;
  public static final int mtrl_alert_dialog_background_inset_end = 0x7f0700c1;
  public static final int mtrl_alert_dialog_background_inset_start = 0x7f0700c2;
  public static final int mtrl_alert_dialog_background_inset_top = 0x7f0700c3;
  public static final int mtrl_alert_dialog_picker_background_inset = 0x7f0700c4;
  public static final int mtrl_badge_horizontal_edge_offset = 0x7f0700c5;
  public static final int mtrl_badge_long_text_horizontal_padding = 0x7f0700c6;
  public static final int mtrl_badge_radius = 0x7f0700c7;
  public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f0700c8;
  public static final int mtrl_badge_text_size = 0x7f0700c9;
  public static final int mtrl_badge_with_text_radius = 0x7f0700ca;
  /**
   * The name mixes camelCase into the underscore style, and Java names are case-sensitive, so it
   * must be referenced exactly as spelled here. In character order the capital O sorts before the
   * underscore, which is why this field comes just before mtrl_bottomappbar_fab_bottom_margin.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0700cb;
  public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f0700cc;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0700cd;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0700ce;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0700cf;
  public static final int mtrl_bottomappbar_height = 0x7f0700d0;
  /**
   * The 22 mtrl_btn_ fields fill 0x7f0700d1 to 0x7f0700e6 without a break (0xe6 minus 0xd1 is 21,
   * plus one).
   */
  public static final int mtrl_btn_corner_radius = 0x7f0700d1;
  public static final int mtrl_btn_dialog_btn_min_width = 0x7f0700d2;
  public static final int mtrl_btn_disabled_elevation = 0x7f0700d3;
  public static final int mtrl_btn_disabled_z = 0x7f0700d4;
  public static final int mtrl_btn_elevation = 0x7f0700d5;
  public static final int mtrl_btn_focused_z = 0x7f0700d6;
  public static final int mtrl_btn_hovered_z = 0x7f0700d7;
  public static final int mtrl_btn_icon_btn_padding_left = 0x7f0700d8;
  public static final int mtrl_btn_icon_padding = 0x7f0700d9;
  public static final int mtrl_btn_inset = 0x7f0700da;
  public static final int mtrl_btn_letter_spacing = 0x7f0700db;
  public static final int mtrl_btn_padding_bottom = 0x7f0700dc;
  public static final int mtrl_btn_padding_left = 0x7f0700dd;
  public static final int mtrl_btn_padding_right = 0x7f0700de;
  public static final int mtrl_btn_padding_top = 0x7f0700df;
  public static final int mtrl_btn_pressed_z = 0x7f0700e0;
  public static final int mtrl_btn_stroke_size = 0x7f0700e1;
  public static final int mtrl_btn_text_btn_icon_padding = 0x7f0700e2;
  public static final int mtrl_btn_text_btn_padding_left = 0x7f0700e3;
  public static final int mtrl_btn_text_btn_padding_right = 0x7f0700e4;
  public static final int mtrl_btn_text_size = 0x7f0700e5;
  public static final int mtrl_btn_z = 0x7f0700e6;
  /**
   * The 41 mtrl_calendar_ fields fill 0x7f0700e7 to 0x7f07010f (0x10f minus 0xe7 is 0x28, which is
   * 40, plus one).
   */
  public static final int mtrl_calendar_action_height = 0x7f0700e7;
  public static final int mtrl_calendar_action_padding = 0x7f0700e8;
  public static final int mtrl_calendar_bottom_padding = 0x7f0700e9;
  public static final int mtrl_calendar_content_padding = 0x7f0700ea;
  public static final int mtrl_calendar_day_corner = 0x7f0700eb;
  public static final int mtrl_calendar_day_height = 0x7f0700ec;
  public static final int mtrl_calendar_day_horizontal_padding = 0x7f0700ed;
  public static final int mtrl_calendar_day_today_stroke = 0x7f0700ee;
  public static final int mtrl_calendar_day_vertical_padding = 0x7f0700ef;
  public static final int mtrl_calendar_day_width = 0x7f0700f0;
  public static final int mtrl_calendar_days_of_week_height = 0x7f0700f1;
  public static final int mtrl_calendar_dialog_background_inset = 0x7f0700f2;
  public static final int mtrl_calendar_header_content_padding = 0x7f0700f3;
  public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f0700f4;
  public static final int mtrl_calendar_header_divider_thickness = 0x7f0700f5;
  public static final int mtrl_calendar_header_height = 0x7f0700f6;
  public static final int mtrl_calendar_header_height_fullscreen = 0x7f0700f7;
  public static final int mtrl_calendar_header_selection_line_height = 0x7f0700f8;
  public static final int mtrl_calendar_header_text_padding = 0x7f0700f9;
  public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f0700fa;
  public static final int mtrl_calendar_header_toggle_margin_top = 0x7f0700fb;
  public static final int mtrl_calendar_landscape_header_width = 0x7f0700fc;
  public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0700fd;
  public static final int mtrl_calendar_month_horizontal_padding = 0x7f0700fe;
  public static final int mtrl_calendar_month_vertical_padding = 0x7f0700ff;
  /**
   * The value here crosses from 0x7f0700ff on the previous line to 0x7f070100. The low half just
   * keeps counting, so the extra hex digit does not mark any boundary between groups.
   */
  public static final int mtrl_calendar_navigation_bottom_padding = 0x7f070100;
  public static final int mtrl_calendar_navigation_height = 0x7f070101;
  public static final int mtrl_calendar_navigation_top_padding = 0x7f070102;
  public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070103;
  public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070104;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070105;
  public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070106;
  public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f070107;
  public static final int mtrl_calendar_text_input_padding_top = 0x7f070108;
  public static final int mtrl_calendar_title_baseline_to_top = 0x7f070109;
  public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f07010a;
  public static final int mtrl_calendar_year_corner = 0x7f07010b;
  public static final int mtrl_calendar_year_height = 0x7f07010c;
  public static final int mtrl_calendar_year_horizontal_padding = 0x7f07010d;
  public static final int mtrl_calendar_year_vertical_padding = 0x7f07010e;
  public static final int mtrl_calendar_year_width = 0x7f07010f;
  public static final int mtrl_card_checked_icon_margin = 0x7f070110;
  public static final int mtrl_card_checked_icon_size = 0x7f070111;
  public static final int mtrl_card_corner_radius = 0x7f070112;
  public static final int mtrl_card_dragged_z = 0x7f070113;
  public static final int mtrl_card_elevation = 0x7f070114;
  public static final int mtrl_card_spacing = 0x7f070115;
  public static final int mtrl_chip_pressed_translation_z = 0x7f070116;
  public static final int mtrl_chip_text_size = 0x7f070117;
  public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070118;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070119;
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07011a;
  /**
   * The 17 mtrl_extended_fab_ fields fill 0x7f07011b to 0x7f07012b (0x12b minus 0x11b is 16, plus
   * one).
   */
  public static final int mtrl_extended_fab_bottom_padding = 0x7f07011b;
  public static final int mtrl_extended_fab_corner_radius = 0x7f07011c;
  public static final int mtrl_extended_fab_disabled_elevation = 0x7f07011d;
  public static final int mtrl_extended_fab_disabled_translation_z = 0x7f07011e;
  public static final int mtrl_extended_fab_elevation = 0x7f07011f;
  public static final int mtrl_extended_fab_end_padding = 0x7f070120;
  public static final int mtrl_extended_fab_end_padding_icon = 0x7f070121;
  public static final int mtrl_extended_fab_icon_size = 0x7f070122;
  public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070123;
  public static final int mtrl_extended_fab_min_height = 0x7f070124;
  public static final int mtrl_extended_fab_min_width = 0x7f070125;
  public static final int mtrl_extended_fab_start_padding = 0x7f070126;
  public static final int mtrl_extended_fab_start_padding_icon = 0x7f070127;
  public static final int mtrl_extended_fab_top_padding = 0x7f070128;
  public static final int mtrl_extended_fab_translation_z_base = 0x7f070129;
  public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07012a;
  public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07012b;
  public static final int mtrl_fab_elevation = 0x7f07012c;
  public static final int mtrl_fab_min_touch_target = 0x7f07012d;
  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07012e;
  public static final int mtrl_fab_translation_z_pressed = 0x7f07012f;
  /**
   * The four mtrl_high_ripple_ fields, 0x7f070130 to 0x7f070133, and the four mtrl_low_ripple_
   * fields, 0x7f070135 to 0x7f070138, are split by mtrl_large_touch_target at 0x7f070134. The
   * eight therefore do not form one contiguous block.
   */
  public static final int mtrl_high_ripple_default_alpha = 0x7f070130;
  public static final int mtrl_high_ripple_focused_alpha = 0x7f070131;
  public static final int mtrl_high_ripple_hovered_alpha = 0x7f070132;
  public static final int mtrl_high_ripple_pressed_alpha = 0x7f070133;
  public static final int mtrl_large_touch_target = 0x7f070134;
  public static final int mtrl_low_ripple_default_alpha = 0x7f070135;
  public static final int mtrl_low_ripple_focused_alpha = 0x7f070136;
  public static final int mtrl_low_ripple_hovered_alpha = 0x7f070137;
  public static final int mtrl_low_ripple_pressed_alpha = 0x7f070138;
  public static final int mtrl_min_touch_target_size = 0x7f070139;
  public static final int mtrl_navigation_elevation = 0x7f07013a;
  public static final int mtrl_navigation_item_horizontal_padding = 0x7f07013b;
  public static final int mtrl_navigation_item_icon_padding = 0x7f07013c;
  public static final int mtrl_navigation_item_icon_size = 0x7f07013d;
  public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f07013e;
  public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f07013f;
  public static final int mtrl_shape_corner_size_large_component = 0x7f070140;
  public static final int mtrl_shape_corner_size_medium_component = 0x7f070141;
  public static final int mtrl_shape_corner_size_small_component = 0x7f070142;
  public static final int mtrl_snackbar_action_text_color_alpha = 0x7f070143;
  public static final int mtrl_snackbar_background_corner_radius = 0x7f070144;
  public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f070145;
  public static final int mtrl_snackbar_margin = 0x7f070146;
  public static final int mtrl_switch_thumb_elevation = 0x7f070147;
  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070148;
  public static final int mtrl_textinput_box_corner_radius_small = 0x7f070149;
  public static final int mtrl_textinput_box_label_cutout_padding = 0x7f07014a;
  public static final int mtrl_textinput_box_stroke_width_default = 0x7f07014b;
  public static final int mtrl_textinput_box_stroke_width_focused = 0x7f07014c;
  public static final int mtrl_textinput_end_icon_margin_start = 0x7f07014d;
  public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07014e;
  public static final int mtrl_textinput_start_icon_margin_end = 0x7f07014f;
  /**
   * After the mtrl_ group ends at 0x7f07014f, 29 values (0x7f070150 to 0x7f07016c) go unused. The
   * 15 notification_ fields then span the 20 values 0x7f07016d to 0x7f070180, with five of them
   * skipped.
   */
  public static final int notification_action_icon_size = 0x7f07016d;
  public static final int notification_action_text_size = 0x7f07016e;
  public static final int notification_big_circle_margin = 0x7f07016f;
  public static final int notification_content_margin_start = 0x7f070170;
  public static final int notification_large_icon_height = 0x7f070171;
  public static final int notification_large_icon_width = 0x7f070172;
  /**
   * This value is 0x7f070174, not 0x7f070173, because 0x7f070173 is skipped after
   * notification_large_icon_width.
   */
  public static final int notification_main_column_padding_top = 0x7f070174;
  /**
   * Four more values, 0x7f070175 to 0x7f070178, are skipped here, which brings the notification_
   * group's total of unused values to five.
   */
  public static final int notification_media_narrow_margin = 0x7f070179;
  public static final int notification_right_icon_size = 0x7f07017a;
  public static final int notification_right_side_padding_top = 0x7f07017b;
  public static final int notification_small_icon_background_padding = 0x7f07017c;
  public static final int notification_small_icon_size_as_large = 0x7f07017d;
  public static final int notification_subtext_size = 0x7f07017e;
  public static final int notification_top_pad = 0x7f07017f;
  public static final int notification_top_pad_large_text = 0x7f070180;
  /**
   * The widest gap in the class comes before this line: 58 values unused, from 0x7f070181 to
   * 0x7f0701ba (0x1ba minus 0x181 is 0x39, plus one, which is 0x3a, or 58). The six search_ fields
   * then run unbroken to 0x7f0701c0.
   */
  public static final int search_list_divider_height = 0x7f0701bb;
  public static final int search_list_item_padding_start_end = 0x7f0701bc;
  public static final int search_list_min_height = 0x7f0701bd;
  public static final int search_list_padding_start_end = 0x7f0701be;
  public static final int search_notice_text_size = 0x7f0701bf;
  public static final int search_tab_searchview_divider_height = 0x7f0701c0;
  /**
   * The sesl_ group starts at 0x7f0701c1, directly after the search_ fields. It runs unbroken
   * through 0x7f070315 for 341 fields (0x315 minus 0x1c1 is 0x154, which is 340, plus one), more
   * than half of the 604 fields in the class.
   */
  public static final int sesl_action_bar_background_divider_height = 0x7f0701c1;
  public static final int sesl_action_bar_content_inset = 0x7f0701c2;
  public static final int sesl_action_bar_content_inset_with_nav = 0x7f0701c3;
  public static final int sesl_action_bar_default_height = 0x7f0701c4;
  public static final int sesl_action_bar_elevation = 0x7f0701c5;
  public static final int sesl_action_bar_height_with_padding = 0x7f0701c6;
  public static final int sesl_action_bar_overflow_padding_end = 0x7f0701c7;
  public static final int sesl_action_bar_overflow_padding_start = 0x7f0701c8;
  public static final int sesl_action_button_icon_size = 0x7f0701c9;
  public static final int sesl_action_button_min_width = 0x7f0701ca;
  public static final int sesl_action_button_padding_horizontal = 0x7f0701cb;
  public static final int sesl_action_item_icon_show_button_background_padding_horizontal = 0x7f0701cc;
  public static final int sesl_action_item_show_button_background_inset_horizontal = 0x7f0701cd;
  public static final int sesl_action_item_show_button_background_inset_vertical = 0x7f0701ce;
  public static final int sesl_action_item_show_button_background_padding_horizontal = 0x7f0701cf;
  public static final int sesl_alert_dialog_button_bar_height = 0x7f0701d0;
  public static final int sesl_ambient_shadow_alpha_dark = 0x7f0701d1;
  public static final int sesl_ambient_shadow_alpha_light = 0x7f0701d2;
  public static final int sesl_appbar_bottom_padding = 0x7f0701d3;
  public static final int sesl_appbar_elevation = 0x7f0701d4;
  public static final int sesl_appbar_extended_title_padding = 0x7f0701d5;
  public static final int sesl_appbar_extended_title_text_size = 0x7f0701d6;
  public static final int sesl_appbar_extended_title_text_size_with_subtitle = 0x7f0701d7;
  public static final int sesl_appbar_extended_title_text_view_height = 0x7f0701d8;
  public static final int sesl_appbar_height_proportion = 0x7f0701d9;
  public static final int sesl_background_dim = 0x7f0701da;
  public static final int sesl_badge_additional_width = 0x7f0701db;
  public static final int sesl_badge_default_width = 0x7f0701dc;
  /**
   * The capital N is part of the name, so sesl_bottom_navigation_n_badge_start_margin would not
   * resolve against this class. Capital N sorts before lowercase letters, which is why this field
   * and the next one precede the active_item fields.
   */
  public static final int sesl_bottom_navigation_N_badge_start_margin = 0x7f0701dd;
  public static final int sesl_bottom_navigation_N_badge_top_margin = 0x7f0701de;
  public static final int sesl_bottom_navigation_active_item_max_width = 0x7f0701df;
  public static final int sesl_bottom_navigation_active_item_min_width = 0x7f0701e0;
  public static final int sesl_bottom_navigation_baseline_margin_top = 0x7f0701e1;
  public static final int sesl_bottom_navigation_disabled_color_alpha = 0x7f0701e2;
  public static final int sesl_bottom_navigation_dot_badge_size = 0x7f0701e3;
  public static final int sesl_bottom_navigation_elevation = 0x7f0701e4;
  public static final int sesl_bottom_navigation_icon_inset = 0x7f0701e5;
  public static final int sesl_bottom_navigation_icon_mode_height = 0x7f0701e6;
  public static final int sesl_bottom_navigation_icon_mode_min_padding_horizontal = 0x7f0701e7;
  public static final int sesl_bottom_navigation_icon_mode_padding_horizontal = 0x7f0701e8;
  public static final int sesl_bottom_navigation_icon_mode_text_size = 0x7f0701e9;
  public static final int sesl_bottom_navigation_icon_size = 0x7f0701ea;
  public static final int sesl_bottom_navigation_item_max_width = 0x7f0701eb;
  public static final int sesl_bottom_navigation_item_min_width = 0x7f0701ec;
  public static final int sesl_bottom_navigation_label_padding_bottom = 0x7f0701ed;
  public static final int sesl_bottom_navigation_label_padding_horizontal = 0x7f0701ee;
  public static final int sesl_bottom_navigation_label_padding_vertical = 0x7f0701ef;
  public static final int sesl_bottom_navigation_margin = 0x7f0701f0;
  public static final int sesl_bottom_navigation_shadow_height = 0x7f0701f1;
  public static final int sesl_bottom_navigation_show_button_shapes_inset_vertical = 0x7f0701f2;
  public static final int sesl_bottom_navigation_show_button_shapes_padding_horizontal = 0x7f0701f3;
  public static final int sesl_bottom_navigation_text_mode_height = 0x7f0701f4;
  public static final int sesl_bottom_navigation_text_mode_padding_horizontal = 0x7f0701f5;
  public static final int sesl_bottom_navigation_text_mode_text_size = 0x7f0701f6;
  public static final int sesl_bottom_navigation_width_proportion = 0x7f0701f7;
  public static final int sesl_button_corner_radius = 0x7f0701f8;
  public static final int sesl_button_inset_horizontal = 0x7f0701f9;
  public static final int sesl_button_inset_vertical = 0x7f0701fa;
  public static final int sesl_button_padding_horizontal = 0x7f0701fb;
  public static final int sesl_button_padding_vertical = 0x7f0701fc;
  public static final int sesl_button_text_size = 0x7f0701fd;
  public static final int sesl_checked_text_padding = 0x7f0701fe;
  /**
   * This camelCase name is separate from abc_config_prefDialogWidth at 0x7f070001. The two names
   * share a suffix but hold different values, so using one in place of the other gives a different
   * number.
   */
  public static final int sesl_config_prefDialogWidth = 0x7f0701ff;
  public static final int sesl_config_prefSnackWidth = 0x7f070200;
  public static final int sesl_context_menu_title_bottom_padding = 0x7f070201;
  public static final int sesl_context_menu_title_end_padding = 0x7f070202;
  public static final int sesl_context_menu_title_start_padding = 0x7f070203;
  public static final int sesl_context_menu_title_text_size = 0x7f070204;
  public static final int sesl_context_menu_title_top_padding = 0x7f070205;
  public static final int sesl_control_corner = 0x7f070206;
  public static final int sesl_control_inset = 0x7f070207;
  public static final int sesl_control_padding = 0x7f070208;
  /**
   * The 22 sesl_date_picker_ fields fill 0x7f070209 to 0x7f07021e (0x15 is 21, plus one).
   */
  public static final int sesl_date_picker_calendar_day_height = 0x7f070209;
  public static final int sesl_date_picker_calendar_header_button_height = 0x7f07020a;
  public static final int sesl_date_picker_calendar_header_button_width = 0x7f07020b;
  public static final int sesl_date_picker_calendar_header_height = 0x7f07020c;
  public static final int sesl_date_picker_calendar_header_month_text_size = 0x7f07020d;
  public static final int sesl_date_picker_calendar_view_height = 0x7f07020e;
  public static final int sesl_date_picker_calendar_view_margin = 0x7f07020f;
  public static final int sesl_date_picker_calendar_view_padding = 0x7f070210;
  public static final int sesl_date_picker_calendar_view_width = 0x7f070211;
  public static final int sesl_date_picker_calendar_week_height = 0x7f070212;
  public static final int sesl_date_picker_day_number_text_size = 0x7f070213;
  public static final int sesl_date_picker_dialog_min_height = 0x7f070214;
  public static final int sesl_date_picker_dialog_min_width = 0x7f070215;
  public static final int sesl_date_picker_dialog_padding_bottom = 0x7f070216;
  public static final int sesl_date_picker_dialog_padding_top = 0x7f070217;
  public static final int sesl_date_picker_gap_between_header_and_weekend = 0x7f070218;
  public static final int sesl_date_picker_gap_between_weekend_and_calender = 0x7f070219;
  public static final int sesl_date_picker_lunar_calendar_header_margin = 0x7f07021a;
  public static final int sesl_date_picker_month_day_label_text_size = 0x7f07021b;
  public static final int sesl_date_picker_selected_day_circle_radius = 0x7f07021c;
  public static final int sesl_date_picker_selected_day_circle_stroke = 0x7f07021d;
  public static final int sesl_date_picker_spinner_height = 0x7f07021e;
  public static final int sesl_description_text_size = 0x7f07021f;
  /**
   * Names beginning sesl_design_snackbar_ are distinct from the design_snackbar_ fields at
   * 0x7f07005e to 0x7f070068. The shared words do not link their values.
   */
  public static final int sesl_design_snackbar_action_padding_left = 0x7f070220;
  public static final int sesl_design_snackbar_action_padding_right = 0x7f070221;
  public static final int sesl_design_snackbar_action_padding_top = 0x7f070222;
  public static final int sesl_design_snackbar_action_text_size = 0x7f070223;
  public static final int sesl_design_snackbar_layout_padding_bottom = 0x7f070224;
  public static final int sesl_design_snackbar_text_padding_left = 0x7f070225;
  public static final int sesl_design_snackbar_text_padding_right = 0x7f070226;
  /**
   * The 43 sesl_dialog_ fields fill 0x7f070227 to 0x7f070251 (0x2a is 42, plus one). This makes
   * them the largest single-prefix block inside the sesl_ run.
   */
  public static final int sesl_dialog_background_inset_horizontal = 0x7f070227;
  public static final int sesl_dialog_background_inset_vertical = 0x7f070228;
  public static final int sesl_dialog_body_text_line_spacing_extra = 0x7f070229;
  public static final int sesl_dialog_body_text_margin_end = 0x7f07022a;
  public static final int sesl_dialog_body_text_margin_start = 0x7f07022b;
  public static final int sesl_dialog_body_text_padding_bottom = 0x7f07022c;
  public static final int sesl_dialog_body_text_padding_top = 0x7f07022d;
  public static final int sesl_dialog_body_text_scroll_margin_bottom = 0x7f07022e;
  public static final int sesl_dialog_body_text_scroll_margin_top = 0x7f07022f;
  public static final int sesl_dialog_body_text_scroll_padding_end = 0x7f070230;
  public static final int sesl_dialog_body_text_scroll_padding_start = 0x7f070231;
  public static final int sesl_dialog_body_text_size = 0x7f070232;
  public static final int sesl_dialog_button_bar_padding_bottom = 0x7f070233;
  public static final int sesl_dialog_button_bar_padding_horizontal = 0x7f070234;
  public static final int sesl_dialog_button_min_height = 0x7f070235;
  public static final int sesl_dialog_button_min_width = 0x7f070236;
  public static final int sesl_dialog_button_padding_horizontal = 0x7f070237;
  public static final int sesl_dialog_button_padding_horizontal_with_three_button = 0x7f070238;
  public static final int sesl_dialog_button_padding_vertical = 0x7f070239;
  public static final int sesl_dialog_button_shape_corner = 0x7f07023a;
  public static final int sesl_dialog_button_shape_inset_horizontal = 0x7f07023b;
  public static final int sesl_dialog_button_shape_inset_vertical = 0x7f07023c;
  public static final int sesl_dialog_button_shape_padding_horizontal = 0x7f07023d;
  public static final int sesl_dialog_button_show_background_inset_horizontal = 0x7f07023e;
  public static final int sesl_dialog_button_show_background_inset_vertical = 0x7f07023f;
  public static final int sesl_dialog_button_text_size = 0x7f070240;
  public static final int sesl_dialog_button_text_size_with_three_button = 0x7f070241;
  public static final int sesl_dialog_fixed_height_major = 0x7f070242;
  public static final int sesl_dialog_fixed_height_minor = 0x7f070243;
  public static final int sesl_dialog_fixed_width_major = 0x7f070244;
  public static final int sesl_dialog_fixed_width_minor = 0x7f070245;
  public static final int sesl_dialog_list_padding_bottom_no_buttons = 0x7f070246;
  public static final int sesl_dialog_list_padding_top_no_title = 0x7f070247;
  public static final int sesl_dialog_min_width_major = 0x7f070248;
  public static final int sesl_dialog_min_width_minor = 0x7f070249;
  public static final int sesl_dialog_padding = 0x7f07024a;
  public static final int sesl_dialog_padding_horizontal = 0x7f07024b;
  public static final int sesl_dialog_padding_top = 0x7f07024c;
  public static final int sesl_dialog_padding_vertical = 0x7f07024d;
  public static final int sesl_dialog_title_padding_bottom = 0x7f07024e;
  public static final int sesl_dialog_title_padding_top = 0x7f07024f;
  public static final int sesl_dialog_title_text_size = 0x7f070250;
  public static final int sesl_dialog_window_elevation = 0x7f070251;
  public static final int sesl_disabled_color_alpha = 0x7f070252;
  public static final int sesl_dropdown_list_item_min_width = 0x7f070253;
  public static final int sesl_edit_text_size = 0x7f070254;
  public static final int sesl_edit_textfield_cursor_inset = 0x7f070255;
  public static final int sesl_edit_textfield_cursor_width = 0x7f070256;
  public static final int sesl_extended_appbar_bottom_padding = 0x7f070257;
  public static final int sesl_fast_scroll_additional_touch_area = 0x7f070258;
  public static final int sesl_fast_scroll_preview_margin_end = 0x7f070259;
  public static final int sesl_fast_scroll_thumb_margin_end = 0x7f07025a;
  public static final int sesl_fast_scroller_additional_bottom_padding = 0x7f07025b;
  public static final int sesl_fast_scroller_touch_target_min_size = 0x7f07025c;
  public static final int sesl_fast_scroller_track_padding = 0x7f07025d;
  public static final int sesl_go_to_top_elevation = 0x7f07025e;
  public static final int sesl_go_to_top_scrollable_view_gap = 0x7f07025f;
  public static final int sesl_go_to_top_scrollable_view_size = 0x7f070260;
  public static final int sesl_hover_popup_corner_radius = 0x7f070261;
  public static final int sesl_hover_popup_elevation = 0x7f070262;
  public static final int sesl_hover_popup_padding_bottom = 0x7f070263;
  public static final int sesl_hover_popup_padding_left = 0x7f070264;
  public static final int sesl_hover_popup_padding_right = 0x7f070265;
  public static final int sesl_hover_popup_padding_top = 0x7f070266;
  public static final int sesl_hover_popup_text_size = 0x7f070267;
  public static final int sesl_hover_tooltip_popup_area_margin = 0x7f070268;
  public static final int sesl_hover_tooltip_popup_bottom_margin = 0x7f070269;
  public static final int sesl_hover_tooltip_popup_left_margin = 0x7f07026a;
  public static final int sesl_hover_tooltip_popup_right_margin = 0x7f07026b;
  public static final int sesl_hover_tooltip_popup_top_margin = 0x7f07026c;
  public static final int sesl_immersive_height_proportion = 0x7f07026d;
  public static final int sesl_index_tip_height = 0x7f07026e;
  public static final int sesl_index_tip_margin_top = 0x7f07026f;
  public static final int sesl_index_tip_max_width = 0x7f070270;
  public static final int sesl_index_tip_min_width = 0x7f070271;
  public static final int sesl_index_tip_padding = 0x7f070272;
  public static final int sesl_index_tip_radius = 0x7f070273;
  public static final int sesl_index_tip_text_size = 0x7f070274;
  /**
   * list_divider_height is 0x7f070091, search_list_divider_height is 0x7f0701bb and this field is
   * 0x7f070275. Three similar names therefore hold three unrelated values, and replacing one with
   * another silently changes the number callers receive.
   */
  public static final int sesl_list_divider_height = 0x7f070275;
  public static final int sesl_list_divider_inset = 0x7f070276;
  public static final int sesl_list_dropdown_item_start_padding = 0x7f070277;
  public static final int sesl_list_image_end_padding = 0x7f070278;
  public static final int sesl_list_item_padding_horizontal = 0x7f070279;
  public static final int sesl_list_preferred_item_height = 0x7f07027a;
  public static final int sesl_list_preferred_item_height_small = 0x7f07027b;
  public static final int sesl_list_primary_text_size = 0x7f07027c;
  public static final int sesl_list_secondary_text_size = 0x7f07027d;
  public static final int sesl_list_subheader_min_height = 0x7f07027e;
  public static final int sesl_list_subheader_padding_bottom = 0x7f07027f;
  public static final int sesl_list_subheader_padding_top = 0x7f070280;
  public static final int sesl_list_subheader_text_size = 0x7f070281;
  public static final int sesl_list_widget_start_padding = 0x7f070282;
  public static final int sesl_menu_item_badge_end_margin = 0x7f070283;
  public static final int sesl_menu_item_badge_size = 0x7f070284;
  public static final int sesl_menu_item_badge_text_size = 0x7f070285;
  public static final int sesl_menu_item_badge_top_margin = 0x7f070286;
  /**
   * The twelve sesl_menu_popup_ fields fill 0x7f070287 to 0x7f070292.
   */
  public static final int sesl_menu_popup_bottom_margin = 0x7f070287;
  public static final int sesl_menu_popup_bottom_padding = 0x7f070288;
  public static final int sesl_menu_popup_corner_radius = 0x7f070289;
  public static final int sesl_menu_popup_elevation = 0x7f07028a;
  public static final int sesl_menu_popup_max_height = 0x7f07028b;
  public static final int sesl_menu_popup_max_height_mobile_keyboard = 0x7f07028c;
  public static final int sesl_menu_popup_offset_horizontal = 0x7f07028d;
  public static final int sesl_menu_popup_offset_vertical = 0x7f07028e;
  public static final int sesl_menu_popup_scale_anim_pivot_x = 0x7f07028f;
  public static final int sesl_menu_popup_stroke_width = 0x7f070290;
  public static final int sesl_menu_popup_top_margin = 0x7f070291;
  public static final int sesl_menu_popup_top_padding = 0x7f070292;
  public static final int sesl_more_show_button_background_inset_left = 0x7f070293;
  public static final int sesl_more_show_button_background_inset_right = 0x7f070294;
  public static final int sesl_navigation_bar_height = 0x7f070295;
  public static final int sesl_number_picker_spinner_edit_text_height = 0x7f070296;
  public static final int sesl_number_picker_spinner_height = 0x7f070297;
  public static final int sesl_number_picker_spinner_width = 0x7f070298;
  public static final int sesl_overflow_button_min_width = 0x7f070299;
  public static final int sesl_panel_menu_list_width = 0x7f07029a;
  public static final int sesl_picker_dialog_width = 0x7f07029b;
  public static final int sesl_picker_spinner_height = 0x7f07029c;
  public static final int sesl_popup_menu_item_bottom_padding = 0x7f07029d;
  public static final int sesl_popup_menu_item_end_padding = 0x7f07029e;
  public static final int sesl_popup_menu_item_min_height = 0x7f07029f;
  public static final int sesl_popup_menu_item_min_width = 0x7f0702a0;
  public static final int sesl_popup_menu_item_start_padding = 0x7f0702a1;
  public static final int sesl_popup_menu_item_text_size = 0x7f0702a2;
  public static final int sesl_popup_menu_item_top_padding = 0x7f0702a3;
  public static final int sesl_preference_item_padding_vertical = 0x7f0702a4;
  public static final int sesl_preference_seekbar_value_width = 0x7f0702a5;
  public static final int sesl_preference_switch_padding_vertical = 0x7f0702a6;
  /**
   * The 13 sesl_progress_ fields, both bar and dialog, fill 0x7f0702a7 to 0x7f0702b3 (0x2b3 minus
   * 0x2a7 is 12, plus one).
   */
  public static final int sesl_progress_bar_height = 0x7f0702a7;
  public static final int sesl_progress_bar_min_height = 0x7f0702a8;
  public static final int sesl_progress_bar_size_large = 0x7f0702a9;
  public static final int sesl_progress_bar_size_small = 0x7f0702aa;
  public static final int sesl_progress_bar_size_small_title = 0x7f0702ab;
  public static final int sesl_progress_circle_size = 0x7f0702ac;
  public static final int sesl_progress_circle_thickness = 0x7f0702ad;
  public static final int sesl_progress_dialog_circle_message_text_size = 0x7f0702ae;
  public static final int sesl_progress_dialog_circle_message_width = 0x7f0702af;
  public static final int sesl_progress_dialog_circle_size = 0x7f0702b0;
  public static final int sesl_progress_dialog_padding_horizontal = 0x7f0702b1;
  public static final int sesl_progress_dialog_padding_vertical = 0x7f0702b2;
  public static final int sesl_progress_dialog_text_size = 0x7f0702b3;
  public static final int sesl_quick_controller_size = 0x7f0702b4;
  /**
   * The 13 sesl_search_ fields fill 0x7f0702b5 to 0x7f0702c1, right after
   * sesl_quick_controller_size at 0x7f0702b4.
   */
  public static final int sesl_search_dropdown_item_icon_width = 0x7f0702b5;
  public static final int sesl_search_margin_end = 0x7f0702b6;
  public static final int sesl_search_margin_start = 0x7f0702b7;
  public static final int sesl_search_plate_height = 0x7f0702b8;
  public static final int sesl_search_plate_radius_size = 0x7f0702b9;
  public static final int sesl_search_result_subtitle_text_size = 0x7f0702ba;
  public static final int sesl_search_result_title_text_size = 0x7f0702bb;
  public static final int sesl_search_view_icon_height = 0x7f0702bc;
  public static final int sesl_search_view_icon_width = 0x7f0702bd;
  public static final int sesl_search_view_preferred_height = 0x7f0702be;
  public static final int sesl_search_view_preferred_width = 0x7f0702bf;
  public static final int sesl_search_view_search_text_size = 0x7f0702c0;
  public static final int sesl_search_view_text_min_width = 0x7f0702c1;
  /**
   * The five sesl_seekbar_ fields take 0x7f0702c2 to 0x7f0702c6.
   */
  public static final int sesl_seekbar_padding_horizontal = 0x7f0702c2;
  public static final int sesl_seekbar_ripple_radius = 0x7f0702c3;
  public static final int sesl_seekbar_thumb_radius = 0x7f0702c4;
  public static final int sesl_seekbar_track_height = 0x7f0702c5;
  public static final int sesl_seekbar_track_height_expand = 0x7f0702c6;
  public static final int sesl_select_dialog_item_padding_horizontal = 0x7f0702c7;
  public static final int sesl_select_dialog_item_padding_vertical = 0x7f0702c8;
  public static final int sesl_select_dialog_list_item_text_disabled_alpha = 0x7f0702c9;
  public static final int sesl_select_dialog_list_item_text_size = 0x7f0702ca;
  public static final int sesl_select_dialog_list_item_text_size_secondary = 0x7f0702cb;
  public static final int sesl_select_dialog_padding_bottom = 0x7f0702cc;
  public static final int sesl_select_dialog_padding_end = 0x7f0702cd;
  public static final int sesl_select_dialog_padding_start = 0x7f0702ce;
  public static final int sesl_select_dialog_padding_top = 0x7f0702cf;
  public static final int sesl_show_button_background_radius = 0x7f0702d0;
  public static final int sesl_show_button_background_stroke_width = 0x7f0702d1;
  public static final int sesl_spinner_item_bottom_padding = 0x7f0702d2;
  public static final int sesl_spinner_item_end_padding = 0x7f0702d3;
  public static final int sesl_spinner_item_start_padding = 0x7f0702d4;
  public static final int sesl_spinner_item_text_size = 0x7f0702d5;
  public static final int sesl_spinner_item_top_padding = 0x7f0702d6;
  public static final int sesl_spinning_date_picker_date_spinner_text_size = 0x7f0702d7;
  public static final int sesl_spinning_date_picker_height = 0x7f0702d8;
  public static final int sesl_spinning_date_picker_height_dialog = 0x7f0702d9;
  public static final int sesl_spinning_date_picker_margin_top = 0x7f0702da;
  public static final int sesl_spot_shadow_alpha_dark = 0x7f0702db;
  public static final int sesl_spot_shadow_alpha_light = 0x7f0702dc;
  public static final int sesl_switch_divider_height = 0x7f0702dd;
  public static final int sesl_switch_width = 0x7f0702de;
  public static final int sesl_switchbar_height = 0x7f0702df;
  public static final int sesl_switchbar_margin_end = 0x7f0702e0;
  public static final int sesl_switchbar_margin_start = 0x7f0702e1;
  public static final int sesl_switchbar_progress_margin_right = 0x7f0702e2;
  public static final int sesl_tab_badge_dot_size = 0x7f0702e3;
  public static final int sesl_tab_badge_number_height = 0x7f0702e4;
  public static final int sesl_tab_badge_number_min_width = 0x7f0702e5;
  public static final int sesl_tab_badge_offset_y = 0x7f0702e6;
  public static final int sesl_tab_icon_size = 0x7f0702e7;
  public static final int sesl_tab_max_width = 0x7f0702e8;
  public static final int sesl_tab_scrollable_min_width = 0x7f0702e9;
  public static final int sesl_tab_text_size = 0x7f0702ea;
  public static final int sesl_tab_text_size_2line = 0x7f0702eb;
  public static final int sesl_tablayout_subtab_dot_badge_offset_x = 0x7f0702ec;
  public static final int sesl_tablayout_subtab_indicator_height = 0x7f0702ed;
  public static final int sesl_tablayout_subtab_indicator_radius = 0x7f0702ee;
  public static final int sesl_tablayout_subtab_indicator_stroke_width = 0x7f0702ef;
  public static final int sesl_tablayout_subtab_n_badge_xoffset = 0x7f0702f0;
  public static final int sesl_tablayout_subtab_side_space = 0x7f0702f1;
  /**
   * The twelve sesl_text_size_ fields fill 0x7f0702f2 to 0x7f0702fd. They are separate from the
   * four abc_text_size_ fields at 0x7f070009 to 0x7f07000c.
   */
  public static final int sesl_text_size_body_1 = 0x7f0702f2;
  public static final int sesl_text_size_display_1 = 0x7f0702f3;
  public static final int sesl_text_size_display_2 = 0x7f0702f4;
  public static final int sesl_text_size_display_3 = 0x7f0702f5;
  public static final int sesl_text_size_display_4 = 0x7f0702f6;
  public static final int sesl_text_size_headline = 0x7f0702f7;
  public static final int sesl_text_size_large = 0x7f0702f8;
  public static final int sesl_text_size_medium = 0x7f0702f9;
  public static final int sesl_text_size_menu = 0x7f0702fa;
  public static final int sesl_text_size_small = 0x7f0702fb;
  public static final int sesl_text_size_subhead = 0x7f0702fc;
  public static final int sesl_text_size_title = 0x7f0702fd;
  /**
   * The seven sesl_time_picker_ fields fill 0x7f0702fe to 0x7f070304.
   */
  public static final int sesl_time_picker_dialog_min_width = 0x7f0702fe;
  public static final int sesl_time_picker_spinner_am_pm_text_size = 0x7f0702ff;
  public static final int sesl_time_picker_spinner_dialog_padding_bottom = 0x7f070300;
  public static final int sesl_time_picker_spinner_dialog_padding_top = 0x7f070301;
  public static final int sesl_time_picker_spinner_divider_text_size = 0x7f070302;
  public static final int sesl_time_picker_spinner_height = 0x7f070303;
  public static final int sesl_time_picker_spinner_text_size = 0x7f070304;
  /**
   * The five sesl_toast_ fields fill 0x7f070305 to 0x7f070309.
   */
  public static final int sesl_toast_padding_bottom = 0x7f070305;
  public static final int sesl_toast_padding_end = 0x7f070306;
  public static final int sesl_toast_padding_start = 0x7f070307;
  public static final int sesl_toast_padding_top = 0x7f070308;
  public static final int sesl_toast_text_size = 0x7f070309;
  public static final int sesl_toolbar_content_inset = 0x7f07030a;
  public static final int sesl_toolbar_menu_text_size = 0x7f07030b;
  public static final int sesl_toolbar_subtitle_margin_top = 0x7f07030c;
  public static final int sesl_toolbar_subtitle_text_size = 0x7f07030d;
  public static final int sesl_toolbar_title_text_size = 0x7f07030e;
  /**
   * The seven sesl_tooltip_ fields fill 0x7f07030f to 0x7f070315, and the last of them ends the
   * unbroken sesl_ run.
   */
  public static final int sesl_tooltip_horizontal_padding = 0x7f07030f;
  public static final int sesl_tooltip_margin = 0x7f070310;
  public static final int sesl_tooltip_precise_anchor_extra_offset = 0x7f070311;
  public static final int sesl_tooltip_precise_anchor_threshold = 0x7f070312;
  public static final int sesl_tooltip_vertical_padding = 0x7f070313;
  public static final int sesl_tooltip_y_offset_non_touch = 0x7f070314;
  public static final int sesl_tooltip_y_offset_touch = 0x7f070315;
  /**
   * Three values, 0x7f070316 to 0x7f070318, are skipped after the sesl_ run, so this field takes
   * 0x7f070319.
   */
  public static final int sub_appbar_bottom_divider_height = 0x7f070319;
  /**
   * This is the highest value in the class. It sits 21 values past the previous field, because
   * 0x7f07031a to 0x7f07032e are unused (0x32e minus 0x31a is 0x14, plus one).
   */
  public static final int test_mtrl_calendar_day_cornerSize = 0x7f07032f;

  /**
   * Runs once, when the class is initialized, before any code outside this class can read the
   * seven blank finals. The language requires each of them to be assigned exactly once here, so
   * deleting an assignment or adding a second one for the same field both fail compilation.
   */
  static
  {
    // 0x7f070023 is 2131165219 in decimal (2131165184 plus 35). It fits between the declared
    // neighbours 0x7f070019 and 0x7f070027.
    alarm_tap_circle_size = 0x7f070023;
    // 0x7f070089 is 2131165321 in decimal (2131165184 plus 137). It falls between
    // focus_ui_rounded_corner_radius at 0x7f07007d and item_touch_helper_max_drag_scroll_per_frame
    // at 0x7f07008d.
    gap_left = 0x7f070089;
    // 0x7f07008b is 2131165323, two more than gap_left, with 0x7f07008a left unused between them.
    gap_right = 0x7f07008b;
    // 0x7f0700a8 is 2131165352, three above list_subheader_height at 0x7f0700a5.
    manager_winset_1_line_list_item_height = 0x7f0700a8;
    // 0x7f0700a9 is 2131165353, exactly one above the field assigned on the previous line.
    manager_winset_2_line_list_item_height = 0x7f0700a9;
    // 0x7f0700ab is 2131165355. It skips 0x7f0700aa, so the four manager_winset_ values are not
    // consecutive.
    manager_winset_list_item_top_bottom_padding = 0x7f0700ab;
    // 0x7f0700ad is 2131165357, skipping 0x7f0700ac. It stays below master_switch_gap_left at
    // 0x7f0700b2, which keeps the ascending order across the whole class.
    manager_winset_list_single_item_top_bottom_padding = 0x7f0700ad;
  }
}
