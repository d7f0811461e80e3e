package app.res;

/**
 * The class is final and has only static fields, so callers read it as ColorResources.name without
 * creating or extending anything.
 */
public final class ColorResources {
  public static final int abc_tint_btn_checkable = 2131099649;

  /**
   * Dark and light variants sort next to each other because "dark" comes before "light". Here that
   * gives 2131099656 for dark and 2131099657 for light, a difference of one. The same adjacency
   * recurs through the file, for example background_material_dark and _light at 2131099680 and
   * 2131099681.
   */
  public static final int accent_material_dark = 2131099656;

  public static final int accent_material_light = 2131099657;

  /**
   * These two values, 2131099675 and 2131099676, follow a gap of seventeen unused numbers after
   * 2131099657. The gaps let the numbering keep following name order even where entries are
   * absent.
   */
  public static final int androidx_core_ripple_material_light = 2131099675;

  public static final int androidx_core_secondary_text_default_material_light = 2131099676;

  public static final int background_floating_material_dark = 2131099678;

  public static final int background_floating_material_light = 2131099679;

  public static final int background_material_dark = 2131099680;

  public static final int background_material_light = 2131099681;

  /**
   * The four cardview fields take the consecutive values 2131099700 to 2131099703, in the
   * character order of their suffixes.
   */
  public static final int cardview_dark_background = 2131099700;

  public static final int cardview_light_background = 2131099701;

  public static final int cardview_shadow_end_color = 2131099702;

  public static final int cardview_shadow_start_color = 2131099703;

  /**
   * After 2131099706 the next value is 2131099757, so fifty numbers in between are unassigned in
   * this class.
   */
  public static final int checkbox_themeable_attribute_color = 2131099706;

  /**
   * From 2131099757 the design_ names run without a break. The thirteen design_dark_default_color_
   * entries take 2131099758 to 2131099770, and the thirteen design_default_color_ entries take
   * 2131099771 to 2131099783.
   */
  public static final int design_box_stroke_color = 2131099757;

  public static final int design_dark_default_color_background = 2131099758;

  public static final int design_dark_default_color_error = 2131099759;

  public static final int design_dark_default_color_on_background = 2131099760;

  public static final int design_dark_default_color_on_error = 2131099761;

  public static final int design_dark_default_color_on_primary = 2131099762;

  public static final int design_dark_default_color_on_secondary = 2131099763;

  public static final int design_dark_default_color_on_surface = 2131099764;

  public static final int design_dark_default_color_primary = 2131099765;

  public static final int design_dark_default_color_primary_dark = 2131099766;

  public static final int design_dark_default_color_primary_variant = 2131099767;

  public static final int design_dark_default_color_secondary = 2131099768;

  public static final int design_dark_default_color_secondary_variant = 2131099769;

  public static final int design_dark_default_color_surface = 2131099770;

  /**
   * This family mirrors the dark family one name for one name, in the same order. So a dark
   * identifier and its counterpart always differ by thirteen; for example,
   * design_dark_default_color_primary 2131099765 pairs with design_default_color_primary
   * 2131099778.
   */
  public static final int design_default_color_background = 2131099771;

  public static final int design_default_color_error = 2131099772;

  public static final int design_default_color_on_background = 2131099773;

  public static final int design_default_color_on_error = 2131099774;

  public static final int design_default_color_on_primary = 2131099775;

  public static final int design_default_color_on_secondary = 2131099776;

  public static final int design_default_color_on_surface = 2131099777;

  public static final int design_default_color_primary = 2131099778;

  public static final int design_default_color_primary_dark = 2131099779;

  public static final int design_default_color_primary_variant = 2131099780;

  public static final int design_default_color_secondary = 2131099781;

  public static final int design_default_color_secondary_variant = 2131099782;

  /**
   * The next declared value after this one's 2131099783 is 2131099785. The number between,
   * 2131099784, is taken by design_error, which the static initializer sets because "design_error"
   * sorts between these two names.
   */
  public static final int design_default_color_surface = 2131099783;

  /**
   * The three shadow colors take 2131099785 to 2131099787. The values 2131099788 to 2131099791 go
   * to the four design_fab_stroke_ fields set in the static initializer, and the run resumes at
   * 2131099792 with design_icon_tint.
   */
  public static final int design_fab_shadow_end_color = 2131099785;

  public static final int design_fab_shadow_mid_color = 2131099786;

  public static final int design_fab_shadow_start_color = 2131099787;

  public static final int design_icon_tint = 2131099792;

  public static final int design_snackbar_background_color = 2131099793;

  /**
   * The foreground pair takes 2131099804 and 2131099805, again with dark one below light.
   */
  public static final int foreground_material_dark = 2131099804;

  public static final int foreground_material_light = 2131099805;

  /**
   * Numeric suffixes in these names are ordered as text, not as numbers. For example,
   * material_grey_50 gets 2131099826, after material_grey_300 at 2131099825, because the character
   * '5' sorts after '3'. A new shade name would be placed by the same character rule.
   */
  public static final int material_blue_grey_800 = 2131099819;

  public static final int material_blue_grey_900 = 2131099820;

  public static final int material_blue_grey_950 = 2131099821;

  public static final int material_deep_teal_200 = 2131099822;

  public static final int material_deep_teal_500 = 2131099823;

  public static final int material_grey_100 = 2131099824;

  public static final int material_grey_300 = 2131099825;

  public static final int material_grey_50 = 2131099826;

  public static final int material_grey_600 = 2131099827;

  public static final int material_grey_800 = 2131099828;

  public static final int material_grey_850 = 2131099829;

  public static final int material_grey_900 = 2131099830;

  /**
   * The nine material_on_ fields, 2131099831 to 2131099839, form three groups of three. For
   * background, primary and surface, each group holds a disabled, an emphasis_high_type and an
   * emphasis_medium entry, in that order.
   */
  public static final int material_on_background_disabled = 2131099831;

  public static final int material_on_background_emphasis_high_type = 2131099832;

  public static final int material_on_background_emphasis_medium = 2131099833;

  public static final int material_on_primary_disabled = 2131099834;

  public static final int material_on_primary_emphasis_high_type = 2131099835;

  public static final int material_on_primary_emphasis_medium = 2131099836;

  public static final int material_on_surface_disabled = 2131099837;

  public static final int material_on_surface_emphasis_high_type = 2131099838;

  public static final int material_on_surface_emphasis_medium = 2131099839;

  /**
   * The mtrl_ run spans 2131099841 to 2131099883. Four numbers inside it are held by
   * static-initializer fields: 2131099866, 2131099879, 2131099880 and 2131099883.
   */
  public static final int mtrl_btn_bg_color_selector = 2131099841;

  public static final int mtrl_btn_ripple_color = 2131099842;

  public static final int mtrl_btn_stroke_color_selector = 2131099843;

  public static final int mtrl_btn_text_btn_bg_color_selector = 2131099844;

  public static final int mtrl_btn_text_btn_ripple_color = 2131099845;

  public static final int mtrl_btn_text_color_disabled = 2131099846;

  public static final int mtrl_btn_text_color_selector = 2131099847;

  public static final int mtrl_btn_transparent_bg_color = 2131099848;

  public static final int mtrl_calendar_item_stroke_color = 2131099849;

  public static final int mtrl_calendar_selected_range = 2131099850;

  public static final int mtrl_card_view_foreground = 2131099851;

  public static final int mtrl_card_view_ripple = 2131099852;

  /**
   * The chip fields take 2131099853 to 2131099857, followed by the three choice-chip fields at
   * 2131099858 to 2131099860, so plain chip names sort ahead of choice-chip names.
   */
  public static final int mtrl_chip_background_color = 2131099853;

  public static final int mtrl_chip_close_icon_tint = 2131099854;

  public static final int mtrl_chip_ripple_color = 2131099855;

  public static final int mtrl_chip_surface_color = 2131099856;

  public static final int mtrl_chip_text_color = 2131099857;

  public static final int mtrl_choice_chip_background_color = 2131099858;

  public static final int mtrl_choice_chip_ripple_color = 2131099859;

  public static final int mtrl_choice_chip_text_color = 2131099860;

  public static final int mtrl_error = 2131099861;

  public static final int mtrl_extended_fab_bg_color_selector = 2131099862;

  public static final int mtrl_extended_fab_ripple_color = 2131099863;

  public static final int mtrl_extended_fab_text_color_selector = 2131099864;

  public static final int mtrl_fab_ripple_color = 2131099865;

  /**
   * This value jumps from 2131099865 to 2131099867 because 2131099866 belongs to
   * mtrl_filled_background_color. In character order, "background" comes before "icon_tint".
   */
  public static final int mtrl_filled_icon_tint = 2131099867;

  public static final int mtrl_filled_stroke_color = 2131099868;

  public static final int mtrl_indicator_text_color = 2131099869;

  public static final int mtrl_navigation_item_background_color = 2131099870;

  public static final int mtrl_navigation_item_icon_tint = 2131099871;

  public static final int mtrl_navigation_item_text_color = 2131099872;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099873;

  public static final int mtrl_outlined_icon_tint = 2131099874;

  public static final int mtrl_outlined_stroke_color = 2131099875;

  public static final int mtrl_popupmenu_overlay_color = 2131099876;

  public static final int mtrl_scrim_color = 2131099877;

  /**
   * The next two numbers, 2131099879 and 2131099880, go to the static-initializer textinput
   * default-stroke and disabled fields. The declared filled and focused entries then take
   * 2131099881 and 2131099882.
   */
  public static final int mtrl_text_btn_text_color_selector = 2131099878;

  public static final int mtrl_textinput_filled_box_default_background_color = 2131099881;

  public static final int mtrl_textinput_focused_box_stroke_color = 2131099882;

  /**
   * The two notification values, 2131099890 and 2131099891, sit after a gap that starts past the
   * last mtrl_ number, 2131099883.
   */
  public static final int notification_action_color_filter = 2131099890;

  public static final int notification_icon_bg_color = 2131099891;

  /**
   * The six primary_ fields take 2131099907 to 2131099912 as three dark/light pairs. The
   * secondary_text pair follows at 2131099928 and 2131099929.
   */
  public static final int primary_dark_material_dark = 2131099907;

  public static final int primary_dark_material_light = 2131099908;

  public static final int primary_material_dark = 2131099909;

  public static final int primary_material_light = 2131099910;

  public static final int primary_text_default_material_dark = 2131099911;

  public static final int primary_text_default_material_light = 2131099912;

  public static final int secondary_text_default_material_dark = 2131099928;

  public static final int secondary_text_default_material_light = 2131099929;

  /**
   * The sesl_ run begins here at 2131099934. The two numbers just below it, 2131099932 and
   * 2131099933, belong to the action bar background fields set in the static initializer, because
   * "background" sorts before "ripple".
   */
  public static final int sesl_action_bar_ripple_color = 2131099934;

  public static final int sesl_action_bar_text_color_menu_dark = 2131099935;

  public static final int sesl_action_bar_text_color_menu_light = 2131099936;

  public static final int sesl_action_bar_text_color_subtitle_dark = 2131099937;

  public static final int sesl_action_bar_text_color_subtitle_light = 2131099938;

  public static final int sesl_action_bar_text_color_title_dark = 2131099939;

  public static final int sesl_action_bar_text_color_title_light = 2131099940;

  public static final int sesl_action_bar_toast_text_color_light = 2131099941;

  public static final int sesl_action_menu_text_dark = 2131099942;

  public static final int sesl_action_menu_text_light = 2131099943;

  /**
   * The five sesl_background_ entries take the consecutive values 2131099944 to 2131099948.
   */
  public static final int sesl_background_cache_hint_selector = 2131099944;

  public static final int sesl_background_color_dark = 2131099945;

  public static final int sesl_background_color_light = 2131099946;

  public static final int sesl_background_floating_dark = 2131099947;

  public static final int sesl_background_floating_light = 2131099948;

  public static final int sesl_badge_background_color = 2131099949;

  public static final int sesl_badge_text_color = 2131099950;

  public static final int sesl_black = 2131099951;

  /**
   * The sesl_bottom_nav_ names run from 2131099952 to 2131099960, and sesl_bottom_navigation_
   * resumes at 2131099963. The two numbers between are the static-initializer bottom navigation
   * background pair.
   */
  public static final int sesl_bottom_nav_color_dark = 2131099952;

  public static final int sesl_bottom_nav_color_light = 2131099953;

  public static final int sesl_bottom_nav_colored_item_tint = 2131099954;

  public static final int sesl_bottom_nav_colored_ripple_color = 2131099955;

  public static final int sesl_bottom_nav_icon_color_dark = 2131099956;

  public static final int sesl_bottom_nav_icon_color_light = 2131099957;

  public static final int sesl_bottom_nav_ripple_color = 2131099958;

  public static final int sesl_bottom_nav_text_color_dark = 2131099959;

  public static final int sesl_bottom_nav_text_color_light = 2131099960;

  public static final int sesl_bottom_navigation_icon_dark = 2131099963;

  public static final int sesl_bottom_navigation_icon_light = 2131099964;

  public static final int sesl_bottom_navigation_ripple_dark = 2131099965;

  public static final int sesl_bottom_navigation_ripple_light = 2131099966;

  public static final int sesl_bottom_navigation_shadow_color = 2131099967;

  public static final int sesl_bottom_navigation_text_dark = 2131099968;

  public static final int sesl_bottom_navigation_text_disable_dark = 2131099969;

  public static final int sesl_bottom_navigation_text_disable_light = 2131099970;

  public static final int sesl_bottom_navigation_text_light = 2131099971;

  public static final int sesl_bottom_navigation_text_text_dark = 2131099972;

  public static final int sesl_bottom_navigation_text_text_light = 2131099973;

  /**
   * The button fields take 2131099974 to 2131099982 with no gaps, mixing dark/light pairs with the
   * single colored_borderless_text entry.
   */
  public static final int sesl_btn_background_color_dark = 2131099974;

  public static final int sesl_btn_background_color_light = 2131099975;

  public static final int sesl_btn_colored_borderless_text = 2131099976;

  public static final int sesl_btn_default_color_dark = 2131099977;

  public static final int sesl_btn_default_color_light = 2131099978;

  public static final int sesl_btn_default_text_color_dark = 2131099979;

  public static final int sesl_btn_default_text_color_light = 2131099980;

  public static final int sesl_btn_text_color_dark = 2131099981;

  public static final int sesl_btn_text_color_light = 2131099982;

  public static final int sesl_check_off = 2131099983;

  public static final int sesl_check_on = 2131099984;

  public static final int sesl_context_menu_title_text_color = 2131099985;

  public static final int sesl_context_menu_title_text_color_dark = 2131099986;

  /**
   * After sesl_control_normal_color_light at 2131099988, the next declared value is 2131100003.
   * That leaves fourteen numbers unassigned in this class.
   */
  public static final int sesl_control_activated_color = 2131099987;

  public static final int sesl_control_normal_color_light = 2131099988;

  public static final int sesl_description_text_color_dark = 2131100003;

  public static final int sesl_description_text_color_light = 2131100004;

  public static final int sesl_design_snackbar_action_text_color = 2131100005;

  public static final int sesl_design_snackbar_text_color = 2131100006;

  /**
   * The dialog entries run from 2131100007 to 2131100024 without a gap. Not every name here has a
   * dark and light sibling: for example, sesl_dialog_text_body_color at 2131100020 stands alone.
   */
  public static final int sesl_dialog_body_text_color_dark = 2131100007;

  public static final int sesl_dialog_body_text_color_light = 2131100008;

  public static final int sesl_dialog_button_text_color_dark = 2131100009;

  public static final int sesl_dialog_button_text_color_light = 2131100010;

  public static final int sesl_dialog_divider_color_material_dark = 2131100011;

  public static final int sesl_dialog_divider_color_material_light = 2131100012;

  public static final int sesl_dialog_list_text_color_dark = 2131100013;

  public static final int sesl_dialog_list_text_color_light = 2131100014;

  public static final int sesl_dialog_scrollbar_handle_tint_color_mtrl_dark = 2131100015;

  public static final int sesl_dialog_scrollbar_handle_tint_color_mtrl_light = 2131100016;

  public static final int sesl_dialog_show_button_background_color = 2131100017;

  public static final int sesl_dialog_sub_text_color_material_dark = 2131100018;

  public static final int sesl_dialog_sub_text_color_material_light = 2131100019;

  public static final int sesl_dialog_text_body_color = 2131100020;

  public static final int sesl_dialog_title_text_color_dark = 2131100021;

  public static final int sesl_dialog_title_text_color_light = 2131100022;

  public static final int sesl_dialog_window_background_color_material_dark = 2131100023;

  public static final int sesl_dialog_window_background_color_material_light = 2131100024;

  public static final int sesl_dropdown_scrollbar_handle_color_dark = 2131100025;

  public static final int sesl_dropdown_scrollbar_handle_color_light = 2131100026;

  /**
   * The edit-text fields take 2131100027 to 2131100038. The ordering puts "color_disabled" names
   * before the bare sesl_edit_text_dark and sesl_edit_text_light entries.
   */
  public static final int sesl_edit_text_color_dark = 2131100027;

  public static final int sesl_edit_text_color_disabled_dark = 2131100028;

  public static final int sesl_edit_text_color_disabled_light = 2131100029;

  public static final int sesl_edit_text_color_light = 2131100030;

  public static final int sesl_edit_text_dark = 2131100031;

  public static final int sesl_edit_text_hint_color_dark = 2131100032;

  public static final int sesl_edit_text_hint_color_light = 2131100033;

  public static final int sesl_edit_text_light = 2131100034;

  public static final int sesl_edit_text_tint_color_disabled_dark = 2131100035;

  public static final int sesl_edit_text_tint_color_disabled_light = 2131100036;

  public static final int sesl_edit_text_tint_color_unfocused_dark = 2131100037;

  public static final int sesl_edit_text_tint_color_unfocused_light = 2131100038;

  public static final int sesl_error_color = 2131100039;

  public static final int sesl_extended_appbar_subtitle_dark = 2131100040;

  public static final int sesl_extended_appbar_subtitle_light = 2131100041;

  public static final int sesl_fragment_bgcolor = 2131100042;

  public static final int sesl_fragment_fgcolor = 2131100043;

  public static final int sesl_highlighted_text_color_dark = 2131100044;

  public static final int sesl_highlighted_text_color_light = 2131100045;

  public static final int sesl_input_method_navigation_guard = 2131100046;

  public static final int sesl_list_divider_color_dark = 2131100047;

  public static final int sesl_list_divider_color_light = 2131100048;

  /**
   * The go-to-top entries form five dark/light pairs from 2131100049 to 2131100058, grouped by the
   * part they name: arrow bottom, arrow top, inner round, outer round and ripple.
   */
  public static final int sesl_list_go_to_top_arrow_bottom_dark = 2131100049;

  public static final int sesl_list_go_to_top_arrow_bottom_light = 2131100050;

  public static final int sesl_list_go_to_top_arrow_top_dark = 2131100051;

  public static final int sesl_list_go_to_top_arrow_top_light = 2131100052;

  public static final int sesl_list_go_to_top_inner_round_dark = 2131100053;

  public static final int sesl_list_go_to_top_inner_round_light = 2131100054;

  public static final int sesl_list_go_to_top_outer_round_dark = 2131100055;

  public static final int sesl_list_go_to_top_outer_round_light = 2131100056;

  public static final int sesl_list_go_to_top_ripple_dark = 2131100057;

  public static final int sesl_list_go_to_top_ripple_light = 2131100058;

  public static final int sesl_list_ripple_color_dark = 2131100059;

  public static final int sesl_list_ripple_color_light = 2131100060;

  public static final int sesl_list_subheader_text_color = 2131100061;

  public static final int sesl_list_subheader_text_color_dark = 2131100062;

  /**
   * The numeric suffixes 1 and 2 give consecutive values, 2131100063 and 2131100064.
   */
  public static final int sesl_loading_progress_color1 = 2131100063;

  public static final int sesl_loading_progress_color2 = 2131100064;

  public static final int sesl_menu_badge_background_color = 2131100065;

  public static final int sesl_menu_badge_text_color = 2131100066;

  public static final int sesl_menu_popup_background_color = 2131100067;

  public static final int sesl_menu_popup_background_color_dark = 2131100068;

  public static final int sesl_menu_popup_background_stroke_color = 2131100069;

  public static final int sesl_menu_popup_background_stroke_color_dark = 2131100070;

  /**
   * The value 2131100071 is skipped here, so this entry starts at 2131100072, after the popup
   * stroke field at 2131100070.
   */
  public static final int sesl_popup_menu_item_text_color_checked_dark = 2131100072;

  public static final int sesl_popup_menu_item_text_color_checked_light = 2131100073;

  public static final int sesl_popup_menu_item_text_color_disabled_dark = 2131100074;

  public static final int sesl_popup_menu_item_text_color_disabled_light = 2131100075;

  public static final int sesl_popup_menu_item_text_color_normal = 2131100076;

  public static final int sesl_popup_menu_item_text_color_normal_dark = 2131100077;

  public static final int sesl_popup_menu_item_text_dark = 2131100078;

  public static final int sesl_popup_menu_item_text_light = 2131100079;

  /**
   * The primary entries take 2131100080 to 2131100087 as four dark/light pairs.
   */
  public static final int sesl_primary_color_dark = 2131100080;

  public static final int sesl_primary_color_light = 2131100081;

  public static final int sesl_primary_dark_color_dark = 2131100082;

  public static final int sesl_primary_dark_color_light = 2131100083;

  public static final int sesl_primary_text_color_dark = 2131100084;

  public static final int sesl_primary_text_color_light = 2131100085;

  public static final int sesl_primary_text_dark = 2131100086;

  public static final int sesl_primary_text_light = 2131100087;

  public static final int sesl_progress_control_color_activated_dark = 2131100088;

  public static final int sesl_progress_control_color_activated_light = 2131100089;

  public static final int sesl_progress_control_color_normal_dark = 2131100090;

  public static final int sesl_progress_control_color_normal_light = 2131100091;

  public static final int sesl_progress_dialog_background_color_light = 2131100092;

  public static final int sesl_progress_dialog_circle_text_color_light = 2131100093;

  public static final int sesl_progress_dialog_horizontal_text_color = 2131100094;

  public static final int sesl_ripple_color_dark = 2131100095;

  public static final int sesl_ripple_color_light = 2131100096;

  public static final int sesl_round_and_bgcolor_dark = 2131100097;

  public static final int sesl_round_and_bgcolor_light = 2131100098;

  public static final int sesl_scrollbar_handle_tint_color_dark = 2131100099;

  public static final int sesl_scrollbar_handle_tint_color_light = 2131100100;

  /**
   * The search fields fill 2131100101 to 2131100120 without a gap. Some have a dark variant and a
   * plain variant rather than a dark/light pair, for example sesl_search_view_text_color and
   * _dark.
   */
  public static final int sesl_search_result_subtitle_text_color = 2131100101;

  public static final int sesl_search_result_title_text_color = 2131100102;

  public static final int sesl_search_textfield_color = 2131100103;

  public static final int sesl_search_textfield_color_dark = 2131100104;

  public static final int sesl_search_url_text = 2131100105;

  public static final int sesl_search_url_text_default = 2131100106;

  public static final int sesl_search_url_text_pressed = 2131100107;

  public static final int sesl_search_url_text_selected = 2131100108;

  public static final int sesl_search_view_background_hint_text_color_dark = 2131100109;

  public static final int sesl_search_view_background_hint_text_color_light = 2131100110;

  public static final int sesl_search_view_background_icon_color_dark = 2131100111;

  public static final int sesl_search_view_background_icon_color_light = 2131100112;

  public static final int sesl_search_view_background_text_color_dark = 2131100113;

  public static final int sesl_search_view_background_text_color_light = 2131100114;

  public static final int sesl_search_view_hint_text_color = 2131100115;

  public static final int sesl_search_view_hint_text_color_dark = 2131100116;

  public static final int sesl_search_view_icon_color = 2131100117;

  public static final int sesl_search_view_icon_color_dark = 2131100118;

  public static final int sesl_search_view_text_color = 2131100119;

  public static final int sesl_search_view_text_color_dark = 2131100120;

  public static final int sesl_secondary_text_color_dark = 2131100121;

  public static final int sesl_secondary_text_color_light = 2131100122;

  public static final int sesl_secondary_text_dark = 2131100123;

  public static final int sesl_secondary_text_light = 2131100124;

  /**
   * The seekbar entries take 2131100125 to 2131100133. Three control colors come first, then the
   * disable, overlap and ripple entries in character order.
   */
  public static final int sesl_seekbar_control_color_activated = 2131100125;

  public static final int sesl_seekbar_control_color_default = 2131100126;

  public static final int sesl_seekbar_control_color_secondary = 2131100127;

  public static final int sesl_seekbar_disable_color_activated_dark = 2131100128;

  public static final int sesl_seekbar_disable_color_activated_light = 2131100129;

  public static final int sesl_seekbar_overlap_color_activated = 2131100130;

  public static final int sesl_seekbar_overlap_color_default_dark = 2131100131;

  public static final int sesl_seekbar_overlap_color_default_light = 2131100132;

  public static final int sesl_seekbar_ripple_color = 2131100133;

  public static final int sesl_select_dialog_list_item_text_dark = 2131100134;

  public static final int sesl_select_dialog_list_item_text_light = 2131100135;

  public static final int sesl_show_button_background_color = 2131100136;

  public static final int sesl_show_button_background_stroke_color = 2131100137;

  public static final int sesl_show_button_shapes_color_default = 2131100138;

  public static final int sesl_show_button_shapes_color_disabled = 2131100139;

  public static final int sesl_show_button_shapes_stroke_color_default = 2131100140;

  public static final int sesl_show_button_shapes_stroke_color_disabled = 2131100141;

  public static final int sesl_snackbar_action_ripple_color = 2131100142;

  /**
   * The spinner fields run from 2131100143 to 2131100159, all consecutive.
   */
  public static final int sesl_spinner_dropdown_item_checkmark = 2131100143;

  public static final int sesl_spinner_dropdown_item_text_color_disabled_dark = 2131100144;

  public static final int sesl_spinner_dropdown_item_text_color_disabled_light = 2131100145;

  public static final int sesl_spinner_dropdown_item_text_color_normal_dark = 2131100146;

  public static final int sesl_spinner_dropdown_item_text_color_normal_light = 2131100147;

  public static final int sesl_spinner_dropdown_text_color_dark = 2131100148;

  public static final int sesl_spinner_dropdown_text_color_light = 2131100149;

  public static final int sesl_spinner_icon_color_default_dark = 2131100150;

  public static final int sesl_spinner_icon_color_default_light = 2131100151;

  public static final int sesl_spinner_icon_color_disabled_dark = 2131100152;

  public static final int sesl_spinner_icon_color_disabled_light = 2131100153;

  public static final int sesl_spinner_item_text_color_disabled_dark = 2131100154;

  public static final int sesl_spinner_item_text_color_disabled_light = 2131100155;

  public static final int sesl_spinner_item_text_color_normal_dark = 2131100156;

  public static final int sesl_spinner_item_text_color_normal_light = 2131100157;

  public static final int sesl_spinner_item_text_dark = 2131100158;

  public static final int sesl_spinner_item_text_light = 2131100159;

  public static final int sesl_status_bar_color_dark = 2131100160;

  public static final int sesl_status_bar_color_light = 2131100161;

  public static final int sesl_switch_divider_color_dark = 2131100162;

  public static final int sesl_switch_divider_color_light = 2131100163;

  /**
   * The switch thumb and track entries take 2131100164 to 2131100183 without a gap. Pairings are
   * uneven: sesl_switch_thumb_on_stroke_color_light at 2131100175 has no _dark field in this
   * class. Code picking a variant by suffix cannot assume that both exist.
   */
  public static final int sesl_switch_thumb_off_color = 2131100164;

  public static final int sesl_switch_thumb_off_disabled_color = 2131100165;

  public static final int sesl_switch_thumb_off_disabled_color_dark = 2131100166;

  public static final int sesl_switch_thumb_off_disabled_stroke_color = 2131100167;

  public static final int sesl_switch_thumb_off_disabled_stroke_color_dark = 2131100168;

  public static final int sesl_switch_thumb_off_stroke_color = 2131100169;

  public static final int sesl_switch_thumb_on_color = 2131100170;

  public static final int sesl_switch_thumb_on_disabled_color = 2131100171;

  public static final int sesl_switch_thumb_on_disabled_color_dark = 2131100172;

  public static final int sesl_switch_thumb_on_disabled_stroke_color = 2131100173;

  public static final int sesl_switch_thumb_on_disabled_stroke_color_dark = 2131100174;

  public static final int sesl_switch_thumb_on_stroke_color_light = 2131100175;

  public static final int sesl_switch_track_off_color = 2131100176;

  public static final int sesl_switch_track_off_disabled_color = 2131100177;

  public static final int sesl_switch_track_off_disabled_stroke_color = 2131100178;

  public static final int sesl_switch_track_off_disabled_stroke_color_dark = 2131100179;

  public static final int sesl_switch_track_off_stroke_color = 2131100180;

  public static final int sesl_switch_track_off_stroke_color_dark = 2131100181;

  public static final int sesl_switch_track_on_color_light = 2131100182;

  public static final int sesl_switch_track_on_disabled_color = 2131100183;

  /**
   * The switchbar fields take 2131100184 to 2131100190. Only a light on-text entry is present, at
   * 2131100190.
   */
  public static final int sesl_switchbar_off_background_color_dark = 2131100184;

  public static final int sesl_switchbar_off_background_color_light = 2131100185;

  public static final int sesl_switchbar_off_text_color_dark = 2131100186;

  public static final int sesl_switchbar_off_text_color_light = 2131100187;

  public static final int sesl_switchbar_on_background_color_dark = 2131100188;

  public static final int sesl_switchbar_on_background_color_light = 2131100189;

  public static final int sesl_switchbar_on_text_color_light = 2131100190;

  /**
   * The tablayout entries take 2131100191 to 2131100195 and then resume at 2131100198. The two
   * numbers between are the static-initializer subtab background stroke pair, since "background"
   * sorts before "text".
   */
  public static final int sesl_tablayout_badge_text_color = 2131100191;

  public static final int sesl_tablayout_selected_indicator_color = 2131100192;

  public static final int sesl_tablayout_selected_text_color = 2131100193;

  public static final int sesl_tablayout_show_button_text_color = 2131100194;

  public static final int sesl_tablayout_show_button_text_color_dark = 2131100195;

  public static final int sesl_tablayout_subtab_text_color_dark = 2131100198;

  public static final int sesl_tablayout_subtab_text_color_default = 2131100199;

  public static final int sesl_tablayout_subtab_text_color_default_dark = 2131100200;

  public static final int sesl_tablayout_subtab_text_color_disabled = 2131100201;

  public static final int sesl_tablayout_subtab_text_color_disabled_dark = 2131100202;

  public static final int sesl_tablayout_subtab_text_color_light = 2131100203;

  public static final int sesl_tablayout_subtab_text_color_selected = 2131100204;

  public static final int sesl_tablayout_subtab_text_color_selected_dark = 2131100205;

  public static final int sesl_tablayout_text_color = 2131100206;

  public static final int sesl_tablayout_text_color_dark = 2131100207;

  public static final int sesl_tablayout_text_color_default = 2131100208;

  public static final int sesl_tablayout_text_color_default_dark = 2131100209;

  public static final int sesl_tablayout_text_color_disabled = 2131100210;

  public static final int sesl_tablayout_text_color_disabled_dark = 2131100211;

  /**
   * The four sesl_tabs_ entries take 2131100212 to 2131100215, immediately after the last
   * tablayout value, 2131100211.
   */
  public static final int sesl_tabs_colored_ripple_color = 2131100212;

  public static final int sesl_tabs_icon_color_selector = 2131100213;

  public static final int sesl_tabs_icon_color_selector_colored = 2131100214;

  public static final int sesl_tabs_ripple_color = 2131100215;

  public static final int sesl_text_input_layout_hint_text_color = 2131100216;

  public static final int sesl_thumb_control_color_activated = 2131100217;

  public static final int sesl_thumb_tint_color_disabled = 2131100218;

  public static final int sesl_tooltip_background_dark = 2131100219;

  public static final int sesl_tooltip_background_light = 2131100220;

  public static final int sesl_tooltip_foreground_dark = 2131100221;

  public static final int sesl_tooltip_foreground_light = 2131100222;

  /**
   * After this value, 2131100223, the run skips twenty numbers and resumes at 2131100244.
   */
  public static final int sesl_white = 2131100223;

  public static final int switch_thumb_normal_material_dark = 2131100244;

  public static final int switch_thumb_normal_material_light = 2131100245;

  /**
   * The two calendar-day fields, 2131100252 and 2131100253, are the highest values in the class
   * and end the ascending run.
   */
  public static final int test_mtrl_calendar_day = 2131100252;

  public static final int test_mtrl_calendar_day_selected = 2131100253;

  /**
   * From here on the fields have no initializer, so each is a blank final. Java requires exactly
   * one assignment to each, made in the static initializer below. Because they are not constant
   * variables, readers fetch their values from this class at run time after it is initialized, and
   * the values cannot serve as switch case labels elsewhere.
   */
  public static final int design_error;

  /**
   * The four stroke fields receive 2131099788 to 2131099791 in the static initializer. Ordered by
   * value, they run end_inner, end_outer, top_inner, top_outer, which matches the character order
   * of their names.
   */
  public static final int design_fab_stroke_end_inner_color;

  public static final int design_fab_stroke_end_outer_color;

  public static final int design_fab_stroke_top_inner_color;

  public static final int design_fab_stroke_top_outer_color;

  /**
   * This field is set to 2131099866, the number between mtrl_fab_ripple_color at 2131099865 and
   * mtrl_filled_icon_tint at 2131099867.
   */
  public static final int mtrl_filled_background_color;

  /**
   * The three textinput fields get 2131099879, 2131099880 and 2131099883. The first two lie just
   * below the declared filled-box entry at 2131099881, and the hovered one lies just above the
   * focused entry at 2131099882.
   */
  public static final int mtrl_textinput_default_box_stroke_color;

  public static final int mtrl_textinput_disabled_color;

  public static final int mtrl_textinput_hovered_box_stroke_color;

  /**
   * The two action bar background fields get 2131099932 and 2131099933, just before the first
   * declared sesl_ value, 2131099934.
   */
  public static final int sesl_action_bar_background_color_dark;

  public static final int sesl_action_bar_background_color_light;

  /**
   * The bottom navigation background pair gets 2131099961 and 2131099962, the two numbers between
   * sesl_bottom_nav_text_color_light at 2131099960 and sesl_bottom_navigation_icon_dark at
   * 2131099963.
   */
  public static final int sesl_bottom_navigation_background_dark;

  public static final int sesl_bottom_navigation_background_light;

  /**
   * The subtab stroke pair gets 2131100196 and 2131100197, between the tablayout show-button entry
   * at 2131100195 and the subtab text entry at 2131100198.
   */
  public static final int sesl_tablayout_subtab_background_stroke_color_dark;

  public static final int sesl_tablayout_subtab_background_stroke_color_light;

  static {
    // These assignments are listed in a different order from the declarations. The order does not
    // matter, because none of them reads another field. Each blank final must be assigned here
    // exactly once: dropping an assignment or repeating one stops the class from compiling.
    sesl_action_bar_background_color_dark = 2131099932;
    sesl_action_bar_background_color_light = 2131099933;
    sesl_bottom_navigation_background_dark = 2131099961;
    sesl_bottom_navigation_background_light = 2131099962;
    sesl_tablayout_subtab_background_stroke_color_dark = 2131100196;
    sesl_tablayout_subtab_background_stroke_color_light = 2131100197;
    // The value 2131099883 places the hovered stroke one step above
    // mtrl_textinput_focused_box_stroke_color at 2131099882, because "hovered" sorts after
    // "focused".
    mtrl_textinput_hovered_box_stroke_color = 2131099883;
    mtrl_textinput_default_box_stroke_color = 2131099879;
    mtrl_textinput_disabled_color = 2131099880;
    mtrl_filled_background_color = 2131099866;
    // These four assignments run from the highest value, 2131099791, down to the lowest,
    // 2131099788. Read upward, they show the same name order as the other fields.
    design_fab_stroke_top_outer_color = 2131099791;
    design_fab_stroke_top_inner_color = 2131099790;
    design_fab_stroke_end_outer_color = 2131099789;
    design_fab_stroke_end_inner_color = 2131099788;
    // The value 2131099784 fills the single gap between design_default_color_surface at 2131099783
    // and design_fab_shadow_end_color at 2131099785. No other field in this class uses that
    // number.
    design_error = 2131099784;
  }
}
