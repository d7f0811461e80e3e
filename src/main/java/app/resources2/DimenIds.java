/*
 * Holds a flat table of named int identifiers as static final fields, with no methods and no
 * mutable state. The values rise strictly in declaration order and no two are equal. They are not
 * contiguous: runs of consecutive values are broken by gaps. Most fields are compile-time
 * constants. Some fields are blank finals, declared without an initializer and assigned in the
 * static block at the end. The two kinds differ in when and how callers obtain their values.
 */
package app.resources2;

/**
 * Final class with only static members, read as DimenIds.name. Each field's value is fixed by the
 * time class initialization finishes and never changes afterwards.
 */
public final class DimenIds {
  /**
   * A field with a constant initializer is a constant expression, so the compiler copies its value
   * into each caller's class file. Reading it never loads or initializes this class, and a changed
   * value reaches callers only when they are recompiled. The abc_ run covers 0x7f070000 to
   * 0x7f07000c in steps of one.
   */
  public static final int abc_cascading_menus_min_smallest_width = 0x7f070000;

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
   * The values jump from 0x7f07000c to 0x7f070040 here, so the ids cannot be found by offset
   * arithmetic from the first field. The compat_ run is consecutive from 0x7f070040 to 0x7f070046.
   */
  public static final int compat_button_inset_horizontal_material = 0x7f070040;

  public static final int compat_button_inset_vertical_material = 0x7f070041;

  public static final int compat_button_padding_horizontal_material = 0x7f070042;

  public static final int compat_button_padding_vertical_material = 0x7f070043;

  public static final int compat_control_corner_material = 0x7f070044;

  public static final int compat_notification_large_icon_max_height = 0x7f070045;

  public static final int compat_notification_large_icon_max_width = 0x7f070046;

  /**
   * Stands alone at 0x7f07004a, between 0x7f070046 above and 0x7f07016d below. 0x7f070047 to
   * 0x7f070049 are unused in this table.
   */
  public static final int def_drawer_elevation = 0x7f07004a;

  /**
   * The notification_ run starts at 0x7f07016d and is consecutive only to 0x7f070172. It then
   * skips 0x7f070173.
   */
  public static final int notification_action_icon_size = 0x7f07016d;

  public static final int notification_action_text_size = 0x7f07016e;

  public static final int notification_big_circle_margin = 0x7f07016f;

  public static final int notification_content_margin_start = 0x7f070170;

  public static final int notification_large_icon_height = 0x7f070171;

  public static final int notification_large_icon_width = 0x7f070172;

  /**
   * Takes 0x7f070174, and the next field resumes at 0x7f070179. 0x7f070175 to 0x7f070178 belong to
   * no field here.
   */
  public static final int notification_main_column_padding_top = 0x7f070174;

  public static final int notification_media_narrow_margin = 0x7f070179;

  public static final int notification_right_icon_size = 0x7f07017a;

  public static final int notification_right_side_padding_top = 0x7f07017b;

  public static final int notification_small_icon_background_padding = 0x7f07017c;

  public static final int notification_small_icon_size_as_large = 0x7f07017d;

  public static final int notification_subtext_size = 0x7f07017e;

  public static final int notification_top_pad = 0x7f07017f;

  public static final int notification_top_pad_large_text = 0x7f070180;

  /**
   * The sesl_ entries start at 0x7f0701c1 and make up most of the table. Within them, values
   * mostly advance by one per field, with occasional jumps.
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

  /**
   * Jumps from 0x7f0701d3 to 0x7f0701da, so the fields before and after are not neighbours by
   * value.
   */
  public static final int sesl_background_dim = 0x7f0701da;

  public static final int sesl_badge_additional_width = 0x7f0701db;

  public static final int sesl_badge_default_width = 0x7f0701dc;

  /**
   * Another gap: the value before is 0x7f0701dc and this one is 0x7f0701f8.
   */
  public static final int sesl_button_corner_radius = 0x7f0701f8;

  public static final int sesl_button_inset_horizontal = 0x7f0701f9;

  public static final int sesl_button_inset_vertical = 0x7f0701fa;

  public static final int sesl_button_padding_horizontal = 0x7f0701fb;

  public static final int sesl_button_padding_vertical = 0x7f0701fc;

  public static final int sesl_button_text_size = 0x7f0701fd;

  public static final int sesl_checked_text_padding = 0x7f0701fe;

  public static final int sesl_config_prefDialogWidth = 0x7f0701ff;

  /**
   * 0x7f070200 is skipped: the previous field holds 0x7f0701ff and this one holds 0x7f070201.
   */
  public static final int sesl_context_menu_title_bottom_padding = 0x7f070201;

  public static final int sesl_context_menu_title_end_padding = 0x7f070202;

  public static final int sesl_context_menu_title_start_padding = 0x7f070203;

  public static final int sesl_context_menu_title_text_size = 0x7f070204;

  public static final int sesl_context_menu_title_top_padding = 0x7f070205;

  public static final int sesl_control_corner = 0x7f070206;

  public static final int sesl_control_inset = 0x7f070207;

  public static final int sesl_control_padding = 0x7f070208;

  /**
   * A blank final: it has no initializer and gets 0x7f070209 in the static block, which fits
   * between 0x7f070208 above and 0x7f07020a below. It is not a constant expression, so callers
   * read it at run time, and that read triggers initialization of this class. It cannot serve as a
   * switch case label or an annotation value, unlike the initialized fields.
   */
  public static final int sesl_date_picker_calendar_day_height;

  /**
   * Initialized fields and blank finals alternate through the date picker entries. Within this one
   * group, some values are copied into callers at compile time and others are read from this class
   * at run time.
   */
  public static final int sesl_date_picker_calendar_header_button_height = 0x7f07020a;

  public static final int sesl_date_picker_calendar_header_button_width = 0x7f07020b;

  /**
   * Opens a run of blank finals whose static-block values 0x7f07020c through 0x7f070213 follow the
   * declaration order here. The block itself assigns them in a different order.
   */
  public static final int sesl_date_picker_calendar_header_height;

  public static final int sesl_date_picker_calendar_header_month_text_size;

  public static final int sesl_date_picker_calendar_view_height;

  public static final int sesl_date_picker_calendar_view_margin;

  public static final int sesl_date_picker_calendar_view_padding;

  public static final int sesl_date_picker_calendar_view_width;

  public static final int sesl_date_picker_calendar_week_height;

  public static final int sesl_date_picker_day_number_text_size;

  /**
   * Holds 0x7f070214, between the blank final above at 0x7f070213 and the blank final below at
   * 0x7f070215.
   */
  public static final int sesl_date_picker_dialog_min_height = 0x7f070214;

  /**
   * Blank final set to 0x7f070215 in the static block. It keeps the ascending order between its
   * initialized neighbours 0x7f070214 and 0x7f070216.
   */
  public static final int sesl_date_picker_dialog_min_width;

  public static final int sesl_date_picker_dialog_padding_bottom = 0x7f070216;

  public static final int sesl_date_picker_dialog_padding_top = 0x7f070217;

  /**
   * Starts six blank finals that receive 0x7f070218 to 0x7f07021d, one per field in declaration
   * order. The spelling in the next field's name is kept as declared.
   */
  public static final int sesl_date_picker_gap_between_header_and_weekend;

  public static final int sesl_date_picker_gap_between_weekend_and_calender;

  public static final int sesl_date_picker_lunar_calendar_header_margin;

  public static final int sesl_date_picker_month_day_label_text_size;

  public static final int sesl_date_picker_selected_day_circle_radius;

  public static final int sesl_date_picker_selected_day_circle_stroke;

  /**
   * Resumes the initialized fields at 0x7f07021e, directly after the last blank final's
   * 0x7f07021d.
   */
  public static final int sesl_date_picker_spinner_height = 0x7f07021e;

  public static final int sesl_description_text_size = 0x7f07021f;

  /**
   * Jumps from 0x7f07021f to 0x7f070227. From here, the dialog entries run consecutively to
   * 0x7f070256 without a blank final.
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

  /**
   * A gap follows 0x7f070256, and this field holds 0x7f07025e.
   */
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

  /**
   * Jumps from 0x7f07026c to 0x7f070275. The list, menu and popup entries then advance by one
   * through 0x7f070295.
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

  /**
   * These three blank finals take 0x7f070296, 0x7f070297 and 0x7f070298 in declaration order. The
   * static block assigns the height first and this field last, yet this one holds the lowest of
   * the three.
   */
  public static final int sesl_number_picker_spinner_edit_text_height;

  public static final int sesl_number_picker_spinner_height;

  public static final int sesl_number_picker_spinner_width;

  /**
   * Resumes at 0x7f070299, directly after the blank finals above.
   */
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

  /**
   * Three blank finals holding 0x7f0702d7, 0x7f0702d8 and 0x7f0702d9 in declaration order. The
   * static block sets them in the reverse order.
   */
  public static final int sesl_spinning_date_picker_date_spinner_text_size;

  public static final int sesl_spinning_date_picker_height;

  public static final int sesl_spinning_date_picker_height_dialog;

  /**
   * Takes 0x7f0702da, one past the last of the blank finals above.
   */
  public static final int sesl_spinning_date_picker_margin_top = 0x7f0702da;

  public static final int sesl_spot_shadow_alpha_dark = 0x7f0702db;

  public static final int sesl_spot_shadow_alpha_light = 0x7f0702dc;

  public static final int sesl_switch_divider_height = 0x7f0702dd;

  public static final int sesl_switch_width = 0x7f0702de;

  public static final int sesl_switchbar_height = 0x7f0702df;

  public static final int sesl_switchbar_margin_end = 0x7f0702e0;

  public static final int sesl_switchbar_margin_start = 0x7f0702e1;

  public static final int sesl_switchbar_progress_margin_right = 0x7f0702e2;

  /**
   * Jumps from 0x7f0702e2 to 0x7f0702f2. The text size run then climbs by one through 0x7f0702fd.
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
   * Blank final at 0x7f0702fe, and the next field is a blank final at 0x7f0702ff. Both fill the
   * slots just before the initialized 0x7f070300.
   */
  public static final int sesl_time_picker_dialog_min_width;

  public static final int sesl_time_picker_spinner_am_pm_text_size;

  public static final int sesl_time_picker_spinner_dialog_padding_bottom = 0x7f070300;

  public static final int sesl_time_picker_spinner_dialog_padding_top = 0x7f070301;

  public static final int sesl_time_picker_spinner_divider_text_size = 0x7f070302;

  /**
   * Blank final at 0x7f070303, sitting between initialized 0x7f070302 and 0x7f070304.
   */
  public static final int sesl_time_picker_spinner_height;

  public static final int sesl_time_picker_spinner_text_size = 0x7f070304;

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

  public static final int sesl_tooltip_horizontal_padding = 0x7f07030f;

  public static final int sesl_tooltip_margin = 0x7f070310;

  public static final int sesl_tooltip_precise_anchor_extra_offset = 0x7f070311;

  public static final int sesl_tooltip_precise_anchor_threshold = 0x7f070312;

  public static final int sesl_tooltip_vertical_padding = 0x7f070313;

  public static final int sesl_tooltip_y_offset_non_touch = 0x7f070314;

  /**
   * Last and highest value in the table, 0x7f070315.
   */
  public static final int sesl_tooltip_y_offset_touch = 0x7f070315;

  static {
        // Runs once during class initialization, before any of the blank finals can be read from
        // outside. The compiler requires each blank final to be assigned exactly once here:
        // leaving one out or assigning it twice fails to compile. No assignment reads another
        // field, so the order of these lines has no effect on the resulting values.
        sesl_number_picker_spinner_height                  = 0x7f070297;
        sesl_number_picker_spinner_width                   = 0x7f070298;
        // Assigned after the height and width fields, yet it has the smallest of the three values.
        // This ordering only affects readability, not results.
        sesl_number_picker_spinner_edit_text_height        = 0x7f070296;
        sesl_date_picker_calendar_header_height            = 0x7f07020c;
        sesl_date_picker_calendar_header_month_text_size   = 0x7f07020d;
        // The am/pm size gets 0x7f0702ff, one above the dialog minimum width on the next line. So
        // the ascending order follows the declarations, not the assignment sequence here.
        sesl_time_picker_spinner_am_pm_text_size           = 0x7f0702ff;
        sesl_time_picker_dialog_min_width                  = 0x7f0702fe;
        sesl_time_picker_spinner_height                    = 0x7f070303;
        // These three lines assign 0x7f0702d9, 0x7f0702d8 and 0x7f0702d7, descending. Matched to
        // their fields, they still ascend in declaration order.
        sesl_spinning_date_picker_height_dialog            = 0x7f0702d9;
        sesl_spinning_date_picker_height                   = 0x7f0702d8;
        sesl_spinning_date_picker_date_spinner_text_size   = 0x7f0702d7;
        // 0x7f070215 slots between the initialized 0x7f070214 and 0x7f070216, keeping the table's
        // values unique.
        sesl_date_picker_dialog_min_width                  = 0x7f070215;
        sesl_date_picker_gap_between_header_and_weekend    = 0x7f070218;
        sesl_date_picker_gap_between_weekend_and_calender  = 0x7f070219;
        sesl_date_picker_lunar_calendar_header_margin      = 0x7f07021a;
        sesl_date_picker_month_day_label_text_size         = 0x7f07021b;
        sesl_date_picker_calendar_view_margin              = 0x7f07020f;
        sesl_date_picker_calendar_view_padding             = 0x7f070210;
        // The view height gets 0x7f07020e, below the margin and padding assigned just above it. In
        // declaration order, height is declared before margin, padding and width, which keeps the
        // values rising.
        sesl_date_picker_calendar_view_height              = 0x7f07020e;
        sesl_date_picker_calendar_view_width               = 0x7f070211;
        sesl_date_picker_calendar_week_height              = 0x7f070212;
        sesl_date_picker_day_number_text_size              = 0x7f070213;
        sesl_date_picker_selected_day_circle_radius        = 0x7f07021c;
        sesl_date_picker_selected_day_circle_stroke        = 0x7f07021d;
        // Assigned last in the block but holds 0x7f070209, the lowest value among the blank
        // finals. It lies between the initialized 0x7f070208 and 0x7f07020a.
        sesl_date_picker_calendar_day_height               = 0x7f070209;
  }
}
