/*
 * Maps each color name to one fixed int in a final class that has no methods and no other state.
 * Callers pass these ints around instead of literals. Names are declared in ascending text order,
 * and the values rise with them, from 2131099649 to 2131100245. The values have gaps, so no id can
 * be found by counting from a neighbour. Most fields are constant variables, whose values Java
 * copies into every class that reads them. Eight date-picker fields are blank finals set by the
 * static block at the end, so reads of those go through this class at run time and first run that
 * block.
 */
package app.resources2;

/**
 * Only static fields live here, so an instance would carry nothing. Being final, the class cannot
 * be extended to add or shadow ids.
 */
public final class ColorIds {

    /**
     * Lowest id in the class. The next field jumps from 2131099649 to 2131099656, a step of 7. Ids
     * are therefore not consecutive, and each one must be referenced by its own name, never by
     * offset arithmetic.
     */
    public static final int abc_tint_btn_checkable = 2131099649;

    /**
     * The dark and light ids here differ by one (2131099656, 2131099657) only because "dark" sorts
     * before "light" and nothing lies between them. Many pairs below look the same, but nothing
     * ties one value to the other, so never compute a light id as dark plus one.
     */
    public static final int accent_material_dark = 2131099656;

    public static final int accent_material_light = 2131099657;

    /**
     * The gap from accent_material_light at 2131099657 to 2131099675 is 18. Ids skipped in this
     * class are simply not named here, so code must not assume every value in the range belongs to
     * a field.
     */
    public static final int androidx_core_ripple_material_light = 2131099675;

    public static final int androidx_core_secondary_text_default_material_light = 2131099676;

    /**
     * The floating and plain background ids run 2131099678 to 2131099681 without a break. Adding a
     * new name between them would leave no free value that keeps the order ascending.
     */
    public static final int background_floating_material_dark = 2131099678;

    public static final int background_floating_material_light = 2131099679;

    public static final int background_material_dark = 2131099680;

    public static final int background_material_light = 2131099681;

    /**
     * After background_material_light at 2131099681 the next value is 2131099804, a jump of 123,
     * the widest gap in the class. When adding a field, choose a value that keeps strict ascending
     * order with both neighbours; strict order also keeps every value distinct.
     */
    public static final int foreground_material_dark = 2131099804;

    public static final int foreground_material_light = 2131099805;

    public static final int material_blue_grey_800 = 2131099819;

    public static final int material_blue_grey_900 = 2131099820;

    public static final int material_blue_grey_950 = 2131099821;

    public static final int material_deep_teal_200 = 2131099822;

    public static final int material_deep_teal_500 = 2131099823;

    /**
     * The grey shades run 100, 300, 50, 600, 800, 850, 900 because names sort as text, not as
     * numbers. Their ids 2131099824 to 2131099830 follow that text order, so grey_50 gets
     * 2131099826, between grey_300 and grey_600.
     */
    public static final int material_grey_100 = 2131099824;

    public static final int material_grey_300 = 2131099825;

    public static final int material_grey_50 = 2131099826;

    public static final int material_grey_600 = 2131099827;

    public static final int material_grey_800 = 2131099828;

    public static final int material_grey_850 = 2131099829;

    public static final int material_grey_900 = 2131099830;

    /**
     * A gap of 60 separates material_grey_900 (2131099830) from this 2131099890. The two
     * notification ids sit side by side.
     */
    public static final int notification_action_color_filter = 2131099890;

    public static final int notification_icon_bg_color = 2131099891;

    /**
     * The four primary ids run 2131099907 to 2131099910 in the order dark_dark, dark_light,
     * plain_dark, plain_light. Mixing up primary_dark_material_light and primary_material_dark
     * gives a valid but different id, not a compile error.
     */
    public static final int primary_dark_material_dark = 2131099907;

    public static final int primary_dark_material_light = 2131099908;

    public static final int primary_material_dark = 2131099909;

    public static final int primary_material_light = 2131099910;

    public static final int primary_text_default_material_dark = 2131099911;

    public static final int primary_text_default_material_light = 2131099912;

    /**
     * Another gap, 16 this time, from 2131099912 to 2131099928. The secondary_text pair is
     * consecutive.
     */
    public static final int secondary_text_default_material_dark = 2131099928;

    public static final int secondary_text_default_material_light = 2131099929;

    /**
     * The sesl_ names start here and fill most of the class, from 2131099932 up to sesl_white at
     * 2131100223.
     */
    public static final int sesl_action_bar_background_color_dark = 2131099932;

    public static final int sesl_action_bar_background_color_light = 2131099933;

    public static final int sesl_action_bar_ripple_color = 2131099934;

    public static final int sesl_action_bar_text_color_menu_dark = 2131099935;

    public static final int sesl_action_bar_text_color_menu_light = 2131099936;

    public static final int sesl_action_bar_text_color_subtitle_dark = 2131099937;

    public static final int sesl_action_bar_text_color_subtitle_light = 2131099938;

    public static final int sesl_action_bar_text_color_title_dark = 2131099939;

    public static final int sesl_action_bar_text_color_title_light = 2131099940;

    /**
     * Has a light form but no dark partner, so code choosing by theme cannot build a matching dark
     * name here.
     */
    public static final int sesl_action_bar_toast_text_color_light = 2131099941;

    public static final int sesl_action_menu_text_dark = 2131099942;

    public static final int sesl_action_menu_text_light = 2131099943;

    public static final int sesl_background_cache_hint_selector = 2131099944;

    public static final int sesl_background_color_dark = 2131099945;

    public static final int sesl_background_color_light = 2131099946;

    public static final int sesl_background_floating_dark = 2131099947;

    public static final int sesl_background_floating_light = 2131099948;

    /**
     * sesl_black at 2131099951 skips two values after 2131099948, and the next field skips 22
     * more, up to 2131099974.
     */
    public static final int sesl_black = 2131099951;

    public static final int sesl_btn_background_color_dark = 2131099974;

    public static final int sesl_btn_background_color_light = 2131099975;

    public static final int sesl_btn_colored_borderless_text = 2131099976;

    public static final int sesl_btn_default_color_dark = 2131099977;

    public static final int sesl_btn_default_color_light = 2131099978;

    public static final int sesl_btn_default_text_color_dark = 2131099979;

    public static final int sesl_btn_default_text_color_light = 2131099980;

    public static final int sesl_btn_text_color_dark = 2131099981;

    public static final int sesl_btn_text_color_light = 2131099982;

    /**
     * check_off and check_on are consecutive (2131099983, 2131099984), with off first because it
     * sorts first. Swapping them in a caller gives the other state's id silently.
     */
    public static final int sesl_check_off = 2131099983;

    public static final int sesl_check_on = 2131099984;

    /**
     * An unsuffixed name next to a _dark one with no _light, unlike most pairs. The plain id
     * 2131099985 stands in where a light variant would be.
     */
    public static final int sesl_context_menu_title_text_color = 2131099985;

    public static final int sesl_context_menu_title_text_color_dark = 2131099986;

    public static final int sesl_control_activated_color = 2131099987;

    public static final int sesl_control_normal_color_light = 2131099988;

    public static final int sesl_date_picker_button_tint_color_dark = 2131099989;

    /**
     * Blank final with no initializer. Java demands exactly one assignment to it in the static
     * block, and the block supplies 2131099990, one above the inline dark id 2131099989. Because
     * it is not a constant variable, it cannot serve as a switch case label or an annotation
     * element value, whereas its dark partner can.
     */
    public static final int sesl_date_picker_button_tint_color_light;

    public static final int sesl_date_picker_normal_day_number_text_color_dark = 2131099991;

    /**
     * Set to 2131099992 in the static block, between the inline dark ids 2131099991 and
     * 2131099993. Ascending order thus holds across inline and block assignments.
     */
    public static final int sesl_date_picker_normal_day_number_text_color_light;

    public static final int sesl_date_picker_normal_text_color_dark = 2131099993;

    /**
     * Receives 2131099994 from the static block. The next two blank finals take 2131099995 and
     * 2131099996.
     */
    public static final int sesl_date_picker_normal_text_color_light;

    /**
     * Light-only, with no dark field anywhere in the class. Like the other blank finals it is read
     * at run time, so a stale copy in another class is not a concern for it.
     */
    public static final int sesl_date_picker_saturday_text_color_light;

    public static final int sesl_date_picker_saturday_week_text_color_light;

    /**
     * The inline dark id 2131099997 sits between the block-assigned 2131099996 and 2131099998.
     * Moving a value from one style to the other changes inlining but not the number.
     */
    public static final int sesl_date_picker_selected_day_number_text_color_dark = 2131099997;

    public static final int sesl_date_picker_selected_day_number_text_color_light;

    /**
     * Light-only, set to 2131099999 in the block. It precedes the inline sunday_text_dark at
     * 2131100000 because "number" sorts before "text".
     */
    public static final int sesl_date_picker_sunday_number_text_color_light;

    public static final int sesl_date_picker_sunday_text_color_dark = 2131100000;

    public static final int sesl_date_picker_sunday_text_color_light;

    /**
     * At 2131100002 this ends the date-picker run that began at 2131099989. The whole run is
     * fourteen consecutive values split between inline and block assignment.
     */
    public static final int sesl_date_picker_weekday_number_text_color = 2131100002;

    public static final int sesl_description_text_color_dark = 2131100003;

    public static final int sesl_description_text_color_light = 2131100004;

    /**
     * Two values are skipped after 2131100004 before the dialog ids begin at 2131100007. The
     * dialog group then runs unbroken to 2131100024.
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

    /**
     * Carries neither _dark nor _light, so it is a single id shared by whatever code references
     * it.
     */
    public static final int sesl_dialog_text_body_color = 2131100020;

    public static final int sesl_dialog_title_text_color_dark = 2131100021;

    public static final int sesl_dialog_title_text_color_light = 2131100022;

    public static final int sesl_dialog_window_background_color_material_dark = 2131100023;

    public static final int sesl_dialog_window_background_color_material_light = 2131100024;

    public static final int sesl_dropdown_scrollbar_handle_color_dark = 2131100025;

    public static final int sesl_dropdown_scrollbar_handle_color_light = 2131100026;

    public static final int sesl_edit_text_color_dark = 2131100027;

    public static final int sesl_edit_text_color_disabled_dark = 2131100028;

    public static final int sesl_edit_text_color_disabled_light = 2131100029;

    public static final int sesl_edit_text_color_light = 2131100030;

    /**
     * Distinct from sesl_edit_text_color_dark above (2131100031 versus 2131100027). The two names
     * differ only by "color_", so a typo yields a different, still valid id.
     */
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
     * The ten go_to_top ids occupy 2131100049 to 2131100058 in five dark/light pairs ordered by
     * part name. Each part must be referenced by name.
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

    /**
     * The unsuffixed and _dark forms exist with no _light, as with the context menu title above.
     */
    public static final int sesl_list_subheader_text_color = 2131100061;

    public static final int sesl_list_subheader_text_color_dark = 2131100062;

    /**
     * The trailing digits are part of the name. color1 and color2 hold 2131100063 and 2131100064.
     */
    public static final int sesl_loading_progress_color1 = 2131100063;

    public static final int sesl_loading_progress_color2 = 2131100064;

    public static final int sesl_menu_badge_background_color = 2131100065;

    public static final int sesl_menu_badge_text_color = 2131100066;

    public static final int sesl_menu_popup_background_color = 2131100067;

    public static final int sesl_menu_popup_background_color_dark = 2131100068;

    public static final int sesl_menu_popup_background_stroke_color = 2131100069;

    public static final int sesl_menu_popup_background_stroke_color_dark = 2131100070;

    public static final int sesl_number_picker_text_color = 2131100071;

    public static final int sesl_popup_menu_item_text_color_checked_dark = 2131100072;

    public static final int sesl_popup_menu_item_text_color_checked_light = 2131100073;

    public static final int sesl_popup_menu_item_text_color_disabled_dark = 2131100074;

    public static final int sesl_popup_menu_item_text_color_disabled_light = 2131100075;

    /**
     * normal (2131100076) has a _dark form but no _light one, so the unsuffixed id is the
     * light-side counterpart only by convention of the callers.
     */
    public static final int sesl_popup_menu_item_text_color_normal = 2131100076;

    public static final int sesl_popup_menu_item_text_color_normal_dark = 2131100077;

    public static final int sesl_popup_menu_item_text_dark = 2131100078;

    public static final int sesl_popup_menu_item_text_light = 2131100079;

    public static final int sesl_primary_color_dark = 2131100080;

    public static final int sesl_primary_color_light = 2131100081;

    public static final int sesl_primary_dark_color_dark = 2131100082;

    public static final int sesl_primary_dark_color_light = 2131100083;

    public static final int sesl_primary_text_color_dark = 2131100084;

    public static final int sesl_primary_text_color_light = 2131100085;

    /**
     * Unlike sesl_primary_text_color_dark two fields above, this name lacks "color_". The values
     * 2131100086 and 2131100084 are different ids.
     */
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

    public static final int sesl_search_result_subtitle_text_color = 2131100101;

    public static final int sesl_search_result_title_text_color = 2131100102;

    public static final int sesl_search_textfield_color = 2131100103;

    public static final int sesl_search_textfield_color_dark = 2131100104;

    /**
     * The base id 2131100105 is followed by default, pressed and selected at 2131100106 to
     * 2131100108. Each state has its own separate constant.
     */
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

    /**
     * The checkmark takes 2131100143, so 2131100142 is skipped here. That is another value no
     * field in this class names.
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
     * The switch ids from 2131100162 to 2131100183 have irregular suffixes: some names have only
     * _dark, some only _light, some neither. Look each one up by exact name.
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

    public static final int sesl_switchbar_off_background_color_dark = 2131100184;

    public static final int sesl_switchbar_off_background_color_light = 2131100185;

    public static final int sesl_switchbar_off_text_color_dark = 2131100186;

    public static final int sesl_switchbar_off_text_color_light = 2131100187;

    public static final int sesl_switchbar_on_background_color_dark = 2131100188;

    public static final int sesl_switchbar_on_background_color_light = 2131100189;

    public static final int sesl_switchbar_on_text_color_light = 2131100190;

    /**
     * The value jumps 27, from 2131100190 to 2131100217, between the last switchbar id and this
     * one.
     */
    public static final int sesl_thumb_control_color_activated = 2131100217;

    public static final int sesl_thumb_tint_color_disabled = 2131100218;

    public static final int sesl_tooltip_background_dark = 2131100219;

    public static final int sesl_tooltip_background_light = 2131100220;

    public static final int sesl_tooltip_foreground_dark = 2131100221;

    public static final int sesl_tooltip_foreground_light = 2131100222;

    /**
     * 2131100223 is the highest sesl_ id. The two remaining fields lie 21 and 22 above it.
     */
    public static final int sesl_white = 2131100223;

    /**
     * Together with the next field this holds the highest ids in the class, 2131100244 and
     * 2131100245, because "switch_" sorts after every "sesl_" name.
     */
    public static final int switch_thumb_normal_material_dark = 2131100244;

    public static final int switch_thumb_normal_material_light = 2131100245;

    // Assigned here rather than inline, so these ids are not compile-time constants
    static {
        // Runs once, when this class is initialized, and that happens before another class can
        // read any of these eight fields. Each blank final must be assigned exactly once: dropping
        // a line or repeating one is rejected by Java.
        sesl_date_picker_button_tint_color_light = 2131099990;
        sesl_date_picker_normal_day_number_text_color_light = 2131099992;
        sesl_date_picker_normal_text_color_light = 2131099994;
        // The saturday pair gets 2131099995 and 2131099996, matching their declaration order,
        // which Java does not itself require.
        sesl_date_picker_saturday_text_color_light = 2131099995;
        sesl_date_picker_saturday_week_text_color_light = 2131099996;
        sesl_date_picker_selected_day_number_text_color_light = 2131099998;
        sesl_date_picker_sunday_number_text_color_light = 2131099999;
        // The last assignment, 2131100001, is one above the inline sunday_text_dark at 2131100000.
        // That keeps the class's ascending order intact to its end.
        sesl_date_picker_sunday_text_color_light = 2131100001;
    }
}
