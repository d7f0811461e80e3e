/*
 * Holds a flat table of named int identifiers, one public static final field per dimension-style
 * name, grouped loosely by name prefix such as compat_, abc_, notification_, item_touch_helper_,
 * fastscroll_ and sesl_. Most fields get their value where they are declared, which makes them
 * compile-time constants that referencing classes copy when they are compiled. A smaller set is
 * declared blank and assigned in the static initializer at the end, so each read of those goes
 * through the field at run time and first initializes this class. No method computes or checks
 * anything; callers only read the numbers.
 */
package app.resources4;

/**
 * Final and made only of static fields, so it is used through its name, as in
 * DimensionIds.sesl_tooltip_margin, and holds no per-instance state.
 */
public final class DimensionIds {

    /**
     * Declaration order does not follow numeric order: this field is 2131165258 while the next one
     * is 2131165254. Code that needs a group's range must look at the values, not at where the
     * fields sit.
     */
    public static final int def_drawer_elevation = 2131165258;

    /**
     * The numbers follow the alphabetical order of the names rather than the order here:
     * max_height is 2131165253, one below max_width at 2131165254, because "height" sorts before
     * "width".
     */
    public static final int compat_notification_large_icon_max_width = 2131165254;

    public static final int compat_control_corner_material = 2131165252;

    public static final int compat_notification_large_icon_max_height = 2131165253;

    /**
     * The four compat_button_ fields fill 2131165248 through 2131165251 in alphabetical order of
     * their tails: inset_horizontal 248, inset_vertical 249, padding_horizontal 250,
     * padding_vertical 251. The file declares them in a different order.
     */
    public static final int compat_button_inset_vertical_material = 2131165249;

    public static final int compat_button_inset_horizontal_material = 2131165248;

    public static final int compat_button_padding_vertical_material = 2131165251;

    public static final int compat_button_padding_horizontal_material = 2131165250;

    /**
     * Thirteen abc_ names fill the thirteen consecutive values 2131165184 through 2131165196. The
     * lowest is abc_cascading_menus_min_smallest_width and the highest is
     * abc_text_size_caption_material. Any code comparing ints cannot tell apart two names that
     * share a value, so a new entry must not reuse one of these.
     */
    public static final int abc_dialog_title_divider_material = 2131165192;

    public static final int abc_dialog_fixed_width_minor = 2131165190;

    public static final int abc_text_size_caption_material = 2131165196;

    public static final int abc_dialog_fixed_height_minor = 2131165188;

    public static final int abc_config_prefDialogWidth = 2131165185;

    public static final int abc_dialog_fixed_height_major = 2131165187;

    public static final int abc_dialog_padding_top_material = 2131165191;

    public static final int abc_text_size_button_material = 2131165195;

    public static final int abc_text_size_body_2_material = 2131165194;

    public static final int abc_text_size_body_1_material = 2131165193;

    public static final int abc_dialog_corner_radius_material = 2131165186;

    public static final int abc_dialog_fixed_width_major = 2131165189;

    public static final int abc_cascading_menus_min_smallest_width = 2131165184;

    /**
     * In the notification_ group, pairs that differ only in their last word sit next to each
     * other: large_icon_height is 2131165553 and large_icon_width is 2131165554, and top_pad is
     * 2131165567 with top_pad_large_text at 2131165568.
     */
    public static final int notification_action_text_size = 2131165550;

    public static final int notification_top_pad_large_text = 2131165568;

    public static final int notification_top_pad = 2131165567;

    public static final int notification_content_margin_start = 2131165552;

    public static final int notification_action_icon_size = 2131165549;

    public static final int notification_main_column_padding_top = 2131165556;

    public static final int notification_big_circle_margin = 2131165551;

    public static final int notification_small_icon_size_as_large = 2131165565;

    public static final int notification_small_icon_background_padding = 2131165564;

    public static final int notification_media_narrow_margin = 2131165561;

    public static final int notification_large_icon_width = 2131165554;

    public static final int notification_large_icon_height = 2131165553;

    public static final int notification_right_icon_size = 2131165562;

    public static final int notification_right_side_padding_top = 2131165563;

    public static final int notification_subtext_size = 2131165566;

    /**
     * Blank final with no initializer: its only value, 2131165325, is set in the static block
     * below. Because it is not a constant variable, it cannot serve as a switch case label or as
     * part of another constant expression. Each read is a real field access that first runs
     * DimensionIds' initialization if that has not happened yet.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame;

    /**
     * Also assigned only in the static block, 2131165326, one above max_drag_scroll_per_frame. The
     * swipe_escape_velocity field below gets 2131165327.
     */
    public static final int item_touch_helper_swipe_escape_max_velocity;

    public static final int item_touch_helper_swipe_escape_velocity;

    /**
     * The three fastscroll_ fields are blank finals too, declared here as margin,
     * default_thickness, minimum_range but assigned alphabetically as 2131165297 for
     * default_thickness, 2131165298 for margin and 2131165299 for minimum_range. The order
     * difference does not matter, because each is assigned exactly once and no assignment reads
     * another field.
     */
    public static final int fastscroll_margin;

    public static final int fastscroll_default_thickness;

    public static final int fastscroll_minimum_range;

    /**
     * The sesl_ names make up the largest group, and their values are spread through the file
     * rather than kept in order. For example, description_text_size is 2131165727 while
     * list_subheader_text_size on the next entry is 2131165825.
     */
    public static final int sesl_description_text_size = 2131165727;

    public static final int sesl_list_subheader_text_size = 2131165825;

    /**
     * The seven tooltip fields are consecutive, 2131165967 through 2131165973, in alphabetical
     * order: horizontal_padding, margin, precise_anchor_extra_offset, precise_anchor_threshold,
     * vertical_padding, y_offset_non_touch, y_offset_touch.
     */
    public static final int sesl_tooltip_horizontal_padding = 2131165967;

    public static final int sesl_tooltip_margin = 2131165968;

    public static final int sesl_tooltip_precise_anchor_extra_offset = 2131165969;

    public static final int sesl_tooltip_precise_anchor_threshold = 2131165970;

    public static final int sesl_tooltip_vertical_padding = 2131165971;

    public static final int sesl_tooltip_y_offset_non_touch = 2131165972;

    public static final int sesl_tooltip_y_offset_touch = 2131165973;

    /**
     * Alphabetical numbering puts fixed_height_major 2131165762, fixed_height_minor 763,
     * fixed_width_major 764 and fixed_width_minor 765 before the list_padding names at 766 and
     * 767. The min_width_major and min_width_minor fields follow at 768 and 769.
     */
    public static final int sesl_dialog_fixed_height_major = 2131165762;

    public static final int sesl_dialog_fixed_height_minor = 2131165763;

    public static final int sesl_dialog_fixed_width_major = 2131165764;

    public static final int sesl_dialog_fixed_width_minor = 2131165765;

    public static final int sesl_dialog_min_width_major = 2131165768;

    public static final int sesl_dialog_min_width_minor = 2131165769;

    /**
     * The four select_dialog padding sides are numbered bottom 2131165900, end 901, start 902, top
     * 903, following the alphabet and not the top, start, end, bottom order a reader might expect.
     * Match them by name, never by offset.
     */
    public static final int sesl_select_dialog_padding_bottom = 2131165900;

    public static final int sesl_select_dialog_padding_start = 2131165902;

    public static final int sesl_select_dialog_padding_top = 2131165903;

    public static final int sesl_select_dialog_padding_end = 2131165901;

    public static final int sesl_select_dialog_item_padding_horizontal = 2131165895;

    public static final int sesl_select_dialog_item_padding_vertical = 2131165896;

    public static final int sesl_dropdown_list_item_min_width = 2131165779;

    public static final int sesl_progress_dialog_text_size = 2131165875;

    public static final int sesl_quick_controller_size = 2131165876;

    /**
     * The dialog_body_text_ names are scattered through this part of the file but take the
     * consecutive values 2131165737 through 2131165745. The plain dialog_body_text_size is
     * 2131165746, because "size" sorts after "scroll".
     */
    public static final int sesl_dialog_body_text_size = 2131165746;

    public static final int sesl_dialog_button_text_size = 2131165760;

    /**
     * The hover names run 2131165793 through 2131165804: hover_popup corner_radius, elevation, the
     * four paddings bottom, left, right, top, then text_size at 799, and then hover_tooltip_popup
     * area, bottom, left, right and top margins at 800 to 804.
     */
    public static final int sesl_hover_tooltip_popup_area_margin = 2131165800;

    public static final int sesl_dialog_title_padding_top = 2131165775;

    public static final int sesl_hover_popup_text_size = 2131165799;

    public static final int sesl_dialog_window_elevation = 2131165777;

    public static final int sesl_dialog_body_text_padding_bottom = 2131165740;

    public static final int sesl_dialog_body_text_padding_top = 2131165741;

    public static final int sesl_hover_tooltip_popup_bottom_margin = 2131165801;

    public static final int sesl_dialog_padding_vertical = 2131165773;

    public static final int sesl_dialog_body_text_line_spacing_extra = 2131165737;

    public static final int sesl_dialog_button_shape_corner = 2131165754;

    public static final int sesl_hover_popup_padding_left = 2131165796;

    public static final int sesl_hover_tooltip_popup_left_margin = 2131165802;

    public static final int sesl_hover_popup_padding_top = 2131165798;

    public static final int sesl_hover_popup_padding_bottom = 2131165795;

    public static final int sesl_menu_popup_bottom_padding = 2131165832;

    public static final int sesl_dialog_title_text_size = 2131165776;

    public static final int sesl_menu_popup_corner_radius = 2131165833;

    public static final int sesl_hover_popup_padding_right = 2131165797;

    public static final int sesl_hover_tooltip_popup_right_margin = 2131165803;

    public static final int sesl_hover_tooltip_popup_top_margin = 2131165804;

    public static final int sesl_dialog_body_text_scroll_margin_top = 2131165743;

    public static final int sesl_hover_popup_corner_radius = 2131165793;

    public static final int sesl_hover_popup_elevation = 2131165794;

    public static final int sesl_preference_switch_padding_vertical = 2131165862;

    public static final int sesl_preference_seekbar_value_width = 2131165861;

    public static final int sesl_dialog_padding_horizontal = 2131165771;

    public static final int sesl_dialog_button_shape_padding_horizontal = 2131165757;

    public static final int sesl_dialog_title_padding_bottom = 2131165774;

    public static final int sesl_dialog_button_padding_horizontal_with_three_button = 2131165752;

    public static final int sesl_dialog_button_shape_inset_horizontal = 2131165755;

    public static final int sesl_context_menu_title_bottom_padding = 2131165697;

    public static final int sesl_dialog_list_padding_bottom_no_buttons = 2131165766;

    public static final int sesl_dialog_list_padding_top_no_title = 2131165767;

    /**
     * Despite "alpha" in its name, this entry is an int identifier like its neighbours. Its value
     * 2131165897 falls between select_dialog_item_padding_vertical at 896 and
     * select_dialog_list_item_text_size at 898.
     */
    public static final int sesl_select_dialog_list_item_text_disabled_alpha = 2131165897;

    public static final int sesl_preference_item_padding_vertical = 2131165860;

    public static final int sesl_dialog_padding_top = 2131165772;

    public static final int sesl_dialog_padding = 2131165770;

    public static final int sesl_dialog_body_text_margin_start = 2131165739;

    public static final int sesl_dialog_body_text_scroll_padding_end = 2131165744;

    public static final int sesl_dialog_body_text_scroll_padding_start = 2131165745;

    public static final int sesl_dialog_button_bar_padding_bottom = 2131165747;

    public static final int sesl_dialog_button_bar_padding_horizontal = 2131165748;

    public static final int sesl_dialog_body_text_margin_end = 2131165738;

    public static final int sesl_dialog_body_text_scroll_margin_bottom = 2131165742;

    public static final int sesl_dialog_button_shape_inset_vertical = 2131165756;

    public static final int sesl_dialog_button_text_size_with_three_button = 2131165761;

    public static final int sesl_more_show_button_background_inset_right = 2131165844;

    public static final int sesl_dialog_button_padding_horizontal = 2131165751;

    public static final int sesl_dialog_button_min_width = 2131165750;

    public static final int sesl_more_show_button_background_inset_left = 2131165843;

    public static final int sesl_dialog_button_padding_vertical = 2131165753;

    public static final int sesl_dialog_button_min_height = 2131165749;

    /**
     * The sesl_text_size_ names fill 2131165938 through 2131165949 alphabetically: body_1,
     * display_1 to display_4 at 939 to 942, headline, large, medium, menu, small, subhead, title.
     * The display entries are declared much further down.
     */
    public static final int sesl_text_size_subhead = 2131165948;

    public static final int sesl_text_size_headline = 2131165943;

    public static final int sesl_text_size_small = 2131165947;

    public static final int sesl_text_size_body_1 = 2131165938;

    public static final int sesl_text_size_medium = 2131165945;

    public static final int sesl_text_size_large = 2131165944;

    public static final int sesl_text_size_menu = 2131165946;

    public static final int sesl_background_dim = 2131165658;

    public static final int sesl_text_size_title = 2131165949;

    public static final int sesl_alert_dialog_button_bar_height = 2131165648;

    public static final int sesl_dialog_background_inset_horizontal = 2131165735;

    public static final int sesl_button_padding_vertical = 2131165692;

    public static final int sesl_button_padding_horizontal = 2131165691;

    public static final int sesl_dialog_background_inset_vertical = 2131165736;

    public static final int sesl_button_inset_horizontal = 2131165689;

    public static final int sesl_button_inset_vertical = 2131165690;

    public static final int sesl_button_corner_radius = 2131165688;

    public static final int sesl_list_dropdown_item_start_padding = 2131165815;

    public static final int sesl_list_subheader_padding_top = 2131165824;

    public static final int sesl_list_divider_inset = 2131165814;

    public static final int sesl_list_preferred_item_height_small = 2131165819;

    public static final int sesl_list_preferred_item_height = 2131165818;

    public static final int sesl_list_subheader_padding_bottom = 2131165823;

    public static final int sesl_list_image_end_padding = 2131165816;

    public static final int sesl_list_item_padding_horizontal = 2131165817;

    public static final int sesl_list_widget_start_padding = 2131165826;

    public static final int sesl_list_subheader_min_height = 2131165822;

    public static final int sesl_list_primary_text_size = 2131165820;

    public static final int sesl_list_secondary_text_size = 2131165821;

    /**
     * Thirteen search-related names take 2131165877 through 2131165889, from
     * search_dropdown_item_icon_width to search_view_text_min_width. The preceding value,
     * 2131165876, belongs to sesl_quick_controller_size.
     */
    public static final int sesl_search_plate_radius_size = 2131165881;

    public static final int sesl_edit_textfield_cursor_width = 2131165782;

    public static final int sesl_search_margin_end = 2131165878;

    public static final int sesl_search_dropdown_item_icon_width = 2131165877;

    public static final int sesl_search_view_preferred_width = 2131165887;

    public static final int sesl_search_plate_height = 2131165880;

    public static final int sesl_search_view_preferred_height = 2131165886;

    public static final int sesl_edit_text_size = 2131165780;

    public static final int sesl_search_view_text_min_width = 2131165889;

    public static final int sesl_search_result_title_text_size = 2131165883;

    public static final int sesl_search_view_icon_height = 2131165884;

    public static final int sesl_search_result_subtitle_text_size = 2131165882;

    public static final int sesl_search_margin_start = 2131165879;

    public static final int sesl_search_view_icon_width = 2131165885;

    public static final int sesl_edit_textfield_cursor_inset = 2131165781;

    public static final int sesl_search_view_search_text_size = 2131165888;

    public static final int sesl_navigation_bar_height = 2131165845;

    /**
     * The action_bar and action_button/action_item names occupy 2131165633 through 2131165647,
     * starting with action_bar_background_divider_height. The alert_dialog_button_bar_height entry
     * continues the sequence at 2131165648.
     */
    public static final int sesl_action_bar_content_inset = 2131165634;

    public static final int sesl_action_button_min_width = 2131165642;

    public static final int sesl_action_button_padding_horizontal = 2131165643;

    public static final int sesl_action_bar_default_height = 2131165636;

    public static final int sesl_action_bar_content_inset_with_nav = 2131165635;

    public static final int sesl_panel_menu_list_width = 2131165850;

    public static final int sesl_action_item_icon_show_button_background_padding_horizontal = 2131165644;

    public static final int sesl_action_bar_height_with_padding = 2131165638;

    public static final int sesl_action_button_icon_size = 2131165641;

    public static final int sesl_action_item_show_button_background_inset_horizontal = 2131165645;

    public static final int sesl_action_item_show_button_background_padding_horizontal = 2131165647;

    public static final int sesl_action_bar_elevation = 2131165637;

    public static final int sesl_action_item_show_button_background_inset_vertical = 2131165646;

    public static final int sesl_action_bar_background_divider_height = 2131165633;

    public static final int sesl_overflow_button_min_width = 2131165849;

    public static final int sesl_action_bar_overflow_padding_start = 2131165640;

    public static final int sesl_action_bar_overflow_padding_end = 2131165639;

    /**
     * The menu_popup names span 2131165831 (bottom_margin) through 2131165842 (top_padding). In
     * between, max_height at 835 is directly followed by max_height_mobile_keyboard at 836.
     */
    public static final int sesl_menu_popup_top_padding = 2131165842;

    public static final int sesl_menu_item_badge_end_margin = 2131165827;

    public static final int sesl_menu_item_badge_text_size = 2131165829;

    public static final int sesl_menu_item_badge_top_margin = 2131165830;

    public static final int sesl_popup_menu_item_min_width = 2131165856;

    public static final int sesl_popup_menu_item_end_padding = 2131165854;

    public static final int sesl_popup_menu_item_min_height = 2131165855;

    public static final int sesl_popup_menu_item_start_padding = 2131165857;

    public static final int sesl_popup_menu_item_top_padding = 2131165859;

    public static final int sesl_spinner_item_bottom_padding = 2131165906;

    public static final int sesl_popup_menu_item_bottom_padding = 2131165853;

    public static final int sesl_spinner_item_text_size = 2131165909;

    public static final int sesl_menu_popup_offset_horizontal = 2131165837;

    public static final int sesl_show_button_background_radius = 2131165904;

    public static final int sesl_spinner_item_end_padding = 2131165907;

    public static final int sesl_menu_popup_scale_anim_pivot_x = 2131165839;

    public static final int sesl_spinner_item_top_padding = 2131165910;

    public static final int sesl_menu_popup_offset_vertical = 2131165838;

    public static final int sesl_menu_popup_top_margin = 2131165841;

    public static final int sesl_menu_popup_elevation = 2131165834;

    public static final int sesl_show_button_background_stroke_width = 2131165905;

    public static final int sesl_menu_popup_stroke_width = 2131165840;

    public static final int sesl_spinner_item_start_padding = 2131165908;

    public static final int sesl_menu_popup_max_height = 2131165835;

    public static final int sesl_menu_popup_max_height_mobile_keyboard = 2131165836;

    public static final int sesl_menu_popup_bottom_margin = 2131165831;

    public static final int sesl_toolbar_menu_text_size = 2131165963;

    public static final int sesl_appbar_bottom_padding = 2131165651;

    public static final int sesl_toolbar_subtitle_text_size = 2131165965;

    public static final int sesl_toolbar_subtitle_margin_top = 2131165964;

    public static final int sesl_toolbar_content_inset = 2131165962;

    public static final int sesl_toolbar_title_text_size = 2131165966;

    public static final int sesl_checked_text_padding = 2131165694;

    public static final int sesl_config_prefDialogWidth = 2131165695;

    public static final int sesl_disabled_color_alpha = 2131165778;

    public static final int sesl_text_size_display_3 = 2131165941;

    public static final int sesl_text_size_display_4 = 2131165942;

    public static final int sesl_text_size_display_2 = 2131165940;

    /**
     * This sesl_ field is a blank final set in the static block, 2131165787, even though it sits
     * among initialized neighbours. Unlike those neighbours, it cannot be used in constant
     * expressions or case labels.
     */
    public static final int sesl_fast_scroller_additional_bottom_padding;

    public static final int sesl_fast_scroll_thumb_margin_end;

    public static final int sesl_text_size_display_1 = 2131165939;

    public static final int sesl_list_divider_height = 2131165813;

    public static final int sesl_fast_scroll_preview_margin_end;

    public static final int sesl_spot_shadow_alpha_dark = 2131165915;

    public static final int sesl_ambient_shadow_alpha_light = 2131165650;

    public static final int sesl_spot_shadow_alpha_light = 2131165916;

    public static final int sesl_progress_bar_size_small_title = 2131165867;

    public static final int sesl_fast_scroll_additional_touch_area;

    public static final int sesl_fast_scroller_track_padding;

    /**
     * The touch_target_min_size value 2131165788 is assigned right here, between two blank finals
     * numbered 787 and 789. A switch can use this one as a case label but not the
     * fast_scroller_track_padding value.
     */
    public static final int sesl_fast_scroller_touch_target_min_size = 2131165788;

    public static final int sesl_select_dialog_list_item_text_size_secondary = 2131165899;

    public static final int sesl_select_dialog_list_item_text_size = 2131165898;

    /**
     * The three go_to_top fields are all blank finals, assigned 2131165790 (elevation), 791
     * (scrollable_view_gap) and 792 (scrollable_view_size) in the static block.
     */
    public static final int sesl_go_to_top_scrollable_view_size;

    public static final int sesl_progress_bar_height = 2131165863;

    public static final int sesl_go_to_top_elevation;

    public static final int sesl_progress_bar_size_large = 2131165865;

    public static final int sesl_go_to_top_scrollable_view_gap;

    public static final int sesl_toast_padding_end = 2131165958;

    public static final int sesl_progress_bar_size_small = 2131165866;

    public static final int sesl_toast_padding_start = 2131165959;

    public static final int sesl_toast_padding_bottom = 2131165957;

    public static final int sesl_toast_padding_top = 2131165960;

    public static final int sesl_toast_text_size = 2131165961;

    public static final int sesl_progress_circle_thickness = 2131165869;

    /**
     * The seven index_tip fields are all blank finals, spread over this region. The static block
     * gives them 2131165806 through 2131165812, in alphabetical order from height to text_size.
     */
    public static final int sesl_index_tip_text_size;

    public static final int sesl_context_menu_title_top_padding = 2131165701;

    public static final int sesl_context_menu_title_end_padding = 2131165698;

    public static final int sesl_context_menu_title_text_size = 2131165700;

    public static final int sesl_progress_circle_size = 2131165868;

    public static final int sesl_index_tip_radius;

    public static final int sesl_switch_width = 2131165918;

    public static final int sesl_popup_menu_item_text_size = 2131165858;

    public static final int sesl_seekbar_thumb_radius = 2131165892;

    public static final int sesl_index_tip_padding;

    public static final int sesl_seekbar_track_height_expand = 2131165894;

    public static final int sesl_index_tip_height;

    public static final int sesl_seekbar_padding_horizontal = 2131165890;

    public static final int sesl_context_menu_title_start_padding = 2131165699;

    public static final int sesl_seekbar_track_height = 2131165893;

    public static final int sesl_index_tip_margin_top;

    public static final int sesl_seekbar_ripple_radius = 2131165891;

    public static final int sesl_control_inset = 2131165703;

    public static final int sesl_progress_dialog_padding_horizontal = 2131165873;

    public static final int sesl_menu_item_badge_size = 2131165828;

    public static final int sesl_progress_dialog_padding_vertical = 2131165874;

    public static final int sesl_index_tip_max_width;

    public static final int sesl_switch_divider_height = 2131165917;

    public static final int sesl_dialog_button_show_background_inset_horizontal = 2131165758;

    public static final int sesl_index_tip_min_width;

    public static final int sesl_control_padding = 2131165704;

    public static final int sesl_progress_dialog_circle_size = 2131165872;

    public static final int sesl_dialog_button_show_background_inset_vertical = 2131165759;

    public static final int sesl_badge_additional_width = 2131165659;

    public static final int sesl_control_corner = 2131165702;

    public static final int sesl_badge_default_width = 2131165660;

    public static final int sesl_ambient_shadow_alpha_dark = 2131165649;

    public static final int sesl_progress_dialog_circle_message_width = 2131165871;

    public static final int sesl_progress_dialog_circle_message_text_size = 2131165870;

    public static final int sesl_progress_bar_min_height = 2131165864;

    public static final int sesl_switchbar_margin_start = 2131165921;

    public static final int sesl_switchbar_progress_margin_right = 2131165922;

    public static final int sesl_switchbar_height = 2131165919;

    public static final int sesl_button_text_size = 2131165693;

    public static final int sesl_switchbar_margin_end = 2131165920;

    static {
        // Runs once, when DimensionIds is first initialized, after the field initializers above in
        // textual order. Each blank final receives its only value here; before that, the fields
        // hold the default 0. The compiler requires every blank final to be assigned exactly once,
        // so a new blank field must be added here. Removing an assignment stops compilation.
        fastscroll_default_thickness = 2131165297;
        fastscroll_margin = 2131165298;
        fastscroll_minimum_range = 2131165299;
        item_touch_helper_max_drag_scroll_per_frame = 2131165325;
        item_touch_helper_swipe_escape_max_velocity = 2131165326;
        item_touch_helper_swipe_escape_velocity = 2131165327;
        // Within the sesl_ fast-scroll block the values run 2131165784 to 2131165789, skipping
        // 788, which is assigned at the declaration of sesl_fast_scroller_touch_target_min_size.
        sesl_fast_scroll_additional_touch_area = 2131165784;
        sesl_fast_scroll_preview_margin_end = 2131165785;
        sesl_fast_scroll_thumb_margin_end = 2131165786;
        sesl_fast_scroller_additional_bottom_padding = 2131165787;
        sesl_fast_scroller_track_padding = 2131165789;
        sesl_go_to_top_elevation = 2131165790;
        sesl_go_to_top_scrollable_view_gap = 2131165791;
        sesl_go_to_top_scrollable_view_size = 2131165792;
        // The index_tip assignments rise one by one: height 2131165806, margin_top 807, max_width
        // 808, min_width 809, padding 810, radius 811, text_size 812.
        sesl_index_tip_height = 2131165806;
        sesl_index_tip_margin_top = 2131165807;
        sesl_index_tip_max_width = 2131165808;
        sesl_index_tip_min_width = 2131165809;
        sesl_index_tip_padding = 2131165810;
        sesl_index_tip_radius = 2131165811;
        sesl_index_tip_text_size = 2131165812;
    }
}
