package app.resources;

/**
 * Holds the integer IDs of color resources, one public static final int per name. Each ID follows
 * aapt's 0xPPTTEEEE layout: package byte 0x7f, type byte 0x06 for every entry here, and a 16-bit
 * entry index. For example, 0x7f0601c1 is entry 0x01c1, which is 449. In this listing the IDs rise
 * in step with the alphabetical order of the names, and no two names share an ID. Fields given a
 * literal initializer are compile-time constants. javac copies their values into every class that
 * reads them, so a changed value only reaches those classes after they are recompiled, and reading
 * one does not initialize this class.
 */
public final class ColorResources {
    // aapt resource value: 0x7f060001
    public static final int abc_tint_btn_checkable = 0x7f060001;
    // aapt resource value: 0x7f060008
    public static final int accent_material_dark = 0x7f060008;
    // aapt resource value: 0x7f060009
    public static final int accent_material_light = 0x7f060009;
    // aapt resource value: 0x7f06001b
    public static final int androidx_core_ripple_material_light = 0x7f06001b;
    // aapt resource value: 0x7f06001c
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001c;
    // aapt resource value: 0x7f06001e
    public static final int background_floating_material_dark = 0x7f06001e;
    // aapt resource value: 0x7f06001f
    public static final int background_floating_material_light = 0x7f06001f;
    // aapt resource value: 0x7f060020
    public static final int background_material_dark = 0x7f060020;
    // aapt resource value: 0x7f060021
    public static final int background_material_light = 0x7f060021;
    // aapt resource value: 0x7f06009c
    public static final int foreground_material_dark = 0x7f06009c;
    // aapt resource value: 0x7f06009d
    public static final int foreground_material_light = 0x7f06009d;
    // aapt resource value: 0x7f0600ab
    public static final int material_blue_grey_800 = 0x7f0600ab;
    // aapt resource value: 0x7f0600ac
    public static final int material_blue_grey_900 = 0x7f0600ac;
    // aapt resource value: 0x7f0600ad
    public static final int material_blue_grey_950 = 0x7f0600ad;
    // aapt resource value: 0x7f0600ae
    public static final int material_deep_teal_200 = 0x7f0600ae;
    // aapt resource value: 0x7f0600af
    public static final int material_deep_teal_500 = 0x7f0600af;
    // aapt resource value: 0x7f0600b0
    public static final int material_grey_100 = 0x7f0600b0;
    // aapt resource value: 0x7f0600b1
    public static final int material_grey_300 = 0x7f0600b1;
    // aapt resource value: 0x7f0600b2
    public static final int material_grey_50 = 0x7f0600b2;
    // aapt resource value: 0x7f0600b3
    public static final int material_grey_600 = 0x7f0600b3;
    // aapt resource value: 0x7f0600b4
    public static final int material_grey_800 = 0x7f0600b4;
    // aapt resource value: 0x7f0600b5
    public static final int material_grey_850 = 0x7f0600b5;
    // aapt resource value: 0x7f0600b6
    public static final int material_grey_900 = 0x7f0600b6;
    // aapt resource value: 0x7f0600f2
    public static final int notification_action_color_filter = 0x7f0600f2;
    // aapt resource value: 0x7f0600f3
    public static final int notification_icon_bg_color = 0x7f0600f3;
    // aapt resource value: 0x7f060103
    public static final int primary_dark_material_dark = 0x7f060103;
    // aapt resource value: 0x7f060104
    public static final int primary_dark_material_light = 0x7f060104;
    // aapt resource value: 0x7f060105
    public static final int primary_material_dark = 0x7f060105;
    // aapt resource value: 0x7f060106
    public static final int primary_material_light = 0x7f060106;
    // aapt resource value: 0x7f060107
    public static final int primary_text_default_material_dark = 0x7f060107;
    // aapt resource value: 0x7f060108
    public static final int primary_text_default_material_light = 0x7f060108;
    // aapt resource value: 0x7f060118
    public static final int secondary_text_default_material_dark = 0x7f060118;
    // aapt resource value: 0x7f060119
    public static final int secondary_text_default_material_light = 0x7f060119;
    // aapt resource value: 0x7f06011c
    public static final int sesl_action_bar_background_color_dark = 0x7f06011c;
    // aapt resource value: 0x7f06011d
    public static final int sesl_action_bar_background_color_light = 0x7f06011d;
    // aapt resource value: 0x7f06011e
    public static final int sesl_action_bar_ripple_color = 0x7f06011e;
    // aapt resource value: 0x7f06011f
    public static final int sesl_action_bar_text_color_menu_dark = 0x7f06011f;
    // aapt resource value: 0x7f060120
    public static final int sesl_action_bar_text_color_menu_light = 0x7f060120;
    // aapt resource value: 0x7f060121
    public static final int sesl_action_bar_text_color_subtitle_dark = 0x7f060121;
    // aapt resource value: 0x7f060122
    public static final int sesl_action_bar_text_color_subtitle_light = 0x7f060122;
    // aapt resource value: 0x7f060123
    public static final int sesl_action_bar_text_color_title_dark = 0x7f060123;
    // aapt resource value: 0x7f060124
    public static final int sesl_action_bar_text_color_title_light = 0x7f060124;
    // aapt resource value: 0x7f060125
    public static final int sesl_action_bar_toast_text_color_light = 0x7f060125;
    // aapt resource value: 0x7f060126
    public static final int sesl_action_menu_text_dark = 0x7f060126;
    // aapt resource value: 0x7f060127
    public static final int sesl_action_menu_text_light = 0x7f060127;
    // aapt resource value: 0x7f060128
    public static final int sesl_background_cache_hint_selector = 0x7f060128;
    // aapt resource value: 0x7f060129
    public static final int sesl_background_color_dark = 0x7f060129;
    // aapt resource value: 0x7f06012a
    public static final int sesl_background_color_light = 0x7f06012a;
    // aapt resource value: 0x7f06012b
    public static final int sesl_background_floating_dark = 0x7f06012b;
    // aapt resource value: 0x7f06012c
    public static final int sesl_background_floating_light = 0x7f06012c;
    // aapt resource value: 0x7f06012f
    public static final int sesl_black = 0x7f06012f;
    // aapt resource value: 0x7f060146
    public static final int sesl_btn_background_color_dark = 0x7f060146;
    // aapt resource value: 0x7f060147
    public static final int sesl_btn_background_color_light = 0x7f060147;
    // aapt resource value: 0x7f060148
    public static final int sesl_btn_colored_borderless_text = 0x7f060148;
    // aapt resource value: 0x7f060149
    public static final int sesl_btn_default_color_dark = 0x7f060149;
    // aapt resource value: 0x7f06014a
    public static final int sesl_btn_default_color_light = 0x7f06014a;
    // aapt resource value: 0x7f06014b
    public static final int sesl_btn_default_text_color_dark = 0x7f06014b;
    // aapt resource value: 0x7f06014c
    public static final int sesl_btn_default_text_color_light = 0x7f06014c;
    // aapt resource value: 0x7f06014d
    public static final int sesl_btn_text_color_dark = 0x7f06014d;
    // aapt resource value: 0x7f06014e
    public static final int sesl_btn_text_color_light = 0x7f06014e;
    // aapt resource value: 0x7f06014f
    public static final int sesl_check_off = 0x7f06014f;
    // aapt resource value: 0x7f060150
    public static final int sesl_check_on = 0x7f060150;
    // aapt resource value: 0x7f060151
    public static final int sesl_context_menu_title_text_color = 0x7f060151;
    // aapt resource value: 0x7f060152
    public static final int sesl_context_menu_title_text_color_dark = 0x7f060152;
    // aapt resource value: 0x7f060153
    public static final int sesl_control_activated_color = 0x7f060153;
    // aapt resource value: 0x7f060154
    public static final int sesl_control_normal_color_light = 0x7f060154;
    // aapt resource value: 0x7f060163
    public static final int sesl_description_text_color_dark = 0x7f060163;
    // aapt resource value: 0x7f060164
    public static final int sesl_description_text_color_light = 0x7f060164;
    // aapt resource value: 0x7f060167
    public static final int sesl_dialog_body_text_color_dark = 0x7f060167;
    // aapt resource value: 0x7f060168
    public static final int sesl_dialog_body_text_color_light = 0x7f060168;
    // aapt resource value: 0x7f060169
    public static final int sesl_dialog_button_text_color_dark = 0x7f060169;
    // aapt resource value: 0x7f06016a
    public static final int sesl_dialog_button_text_color_light = 0x7f06016a;
    // aapt resource value: 0x7f06016b
    public static final int sesl_dialog_divider_color_material_dark = 0x7f06016b;
    // aapt resource value: 0x7f06016c
    public static final int sesl_dialog_divider_color_material_light = 0x7f06016c;
    // aapt resource value: 0x7f06016d
    public static final int sesl_dialog_list_text_color_dark = 0x7f06016d;
    // aapt resource value: 0x7f06016e
    public static final int sesl_dialog_list_text_color_light = 0x7f06016e;
    // aapt resource value: 0x7f06016f
    public static final int sesl_dialog_scrollbar_handle_tint_color_mtrl_dark = 0x7f06016f;
    // aapt resource value: 0x7f060170
    public static final int sesl_dialog_scrollbar_handle_tint_color_mtrl_light = 0x7f060170;
    // aapt resource value: 0x7f060171
    public static final int sesl_dialog_show_button_background_color = 0x7f060171;
    // aapt resource value: 0x7f060172
    public static final int sesl_dialog_sub_text_color_material_dark = 0x7f060172;
    // aapt resource value: 0x7f060173
    public static final int sesl_dialog_sub_text_color_material_light = 0x7f060173;
    // aapt resource value: 0x7f060174
    public static final int sesl_dialog_text_body_color = 0x7f060174;
    // aapt resource value: 0x7f060175
    public static final int sesl_dialog_title_text_color_dark = 0x7f060175;
    // aapt resource value: 0x7f060176
    public static final int sesl_dialog_title_text_color_light = 0x7f060176;
    // aapt resource value: 0x7f060177
    public static final int sesl_dialog_window_background_color_material_dark = 0x7f060177;
    // aapt resource value: 0x7f060178
    public static final int sesl_dialog_window_background_color_material_light = 0x7f060178;
    // aapt resource value: 0x7f060179
    public static final int sesl_dropdown_scrollbar_handle_color_dark = 0x7f060179;
    // aapt resource value: 0x7f06017a
    public static final int sesl_dropdown_scrollbar_handle_color_light = 0x7f06017a;
    // aapt resource value: 0x7f06017b
    public static final int sesl_edit_text_color_dark = 0x7f06017b;
    // aapt resource value: 0x7f06017c
    public static final int sesl_edit_text_color_disabled_dark = 0x7f06017c;
    // aapt resource value: 0x7f06017d
    public static final int sesl_edit_text_color_disabled_light = 0x7f06017d;
    // aapt resource value: 0x7f06017e
    public static final int sesl_edit_text_color_light = 0x7f06017e;
    // aapt resource value: 0x7f06017f
    public static final int sesl_edit_text_dark = 0x7f06017f;
    // aapt resource value: 0x7f060180
    public static final int sesl_edit_text_hint_color_dark = 0x7f060180;
    // aapt resource value: 0x7f060181
    public static final int sesl_edit_text_hint_color_light = 0x7f060181;
    // aapt resource value: 0x7f060182
    public static final int sesl_edit_text_light = 0x7f060182;
    // aapt resource value: 0x7f060183
    public static final int sesl_edit_text_tint_color_disabled_dark = 0x7f060183;
    // aapt resource value: 0x7f060184
    public static final int sesl_edit_text_tint_color_disabled_light = 0x7f060184;
    // aapt resource value: 0x7f060185
    public static final int sesl_edit_text_tint_color_unfocused_dark = 0x7f060185;
    // aapt resource value: 0x7f060186
    public static final int sesl_edit_text_tint_color_unfocused_light = 0x7f060186;
    // aapt resource value: 0x7f060187
    public static final int sesl_error_color = 0x7f060187;
    // aapt resource value: 0x7f060188
    public static final int sesl_extended_appbar_subtitle_dark = 0x7f060188;
    // aapt resource value: 0x7f060189
    public static final int sesl_extended_appbar_subtitle_light = 0x7f060189;
    // aapt resource value: 0x7f06018a
    public static final int sesl_fragment_bgcolor = 0x7f06018a;
    // aapt resource value: 0x7f06018b
    public static final int sesl_fragment_fgcolor = 0x7f06018b;
    // aapt resource value: 0x7f06018c
    public static final int sesl_highlighted_text_color_dark = 0x7f06018c;
    // aapt resource value: 0x7f06018d
    public static final int sesl_highlighted_text_color_light = 0x7f06018d;
    // aapt resource value: 0x7f06018e
    public static final int sesl_input_method_navigation_guard;
    // aapt resource value: 0x7f06018f
    public static final int sesl_list_divider_color_dark = 0x7f06018f;
    // aapt resource value: 0x7f060190
    public static final int sesl_list_divider_color_light = 0x7f060190;
    // aapt resource value: 0x7f060191
    public static final int sesl_list_go_to_top_arrow_bottom_dark = 0x7f060191;
    // aapt resource value: 0x7f060192
    public static final int sesl_list_go_to_top_arrow_bottom_light = 0x7f060192;
    // aapt resource value: 0x7f060193
    public static final int sesl_list_go_to_top_arrow_top_dark = 0x7f060193;
    // aapt resource value: 0x7f060194
    public static final int sesl_list_go_to_top_arrow_top_light = 0x7f060194;
    // aapt resource value: 0x7f060195
    public static final int sesl_list_go_to_top_inner_round_dark = 0x7f060195;
    // aapt resource value: 0x7f060196
    public static final int sesl_list_go_to_top_inner_round_light = 0x7f060196;
    // aapt resource value: 0x7f060197
    public static final int sesl_list_go_to_top_outer_round_dark = 0x7f060197;
    // aapt resource value: 0x7f060198
    public static final int sesl_list_go_to_top_outer_round_light = 0x7f060198;
    // aapt resource value: 0x7f060199
    public static final int sesl_list_go_to_top_ripple_dark = 0x7f060199;
    // aapt resource value: 0x7f06019a
    public static final int sesl_list_go_to_top_ripple_light = 0x7f06019a;
    // aapt resource value: 0x7f06019b
    public static final int sesl_list_ripple_color_dark = 0x7f06019b;
    // aapt resource value: 0x7f06019c
    public static final int sesl_list_ripple_color_light = 0x7f06019c;
    // aapt resource value: 0x7f06019d
    public static final int sesl_list_subheader_text_color = 0x7f06019d;
    // aapt resource value: 0x7f06019e
    public static final int sesl_list_subheader_text_color_dark = 0x7f06019e;
    // aapt resource value: 0x7f06019f
    public static final int sesl_loading_progress_color1 = 0x7f06019f;
    // aapt resource value: 0x7f0601a0
    public static final int sesl_loading_progress_color2 = 0x7f0601a0;
    // aapt resource value: 0x7f0601a1
    public static final int sesl_menu_badge_background_color = 0x7f0601a1;
    // aapt resource value: 0x7f0601a2
    public static final int sesl_menu_badge_text_color = 0x7f0601a2;
    // aapt resource value: 0x7f0601a3
    public static final int sesl_menu_popup_background_color = 0x7f0601a3;
    // aapt resource value: 0x7f0601a4
    public static final int sesl_menu_popup_background_color_dark = 0x7f0601a4;
    // aapt resource value: 0x7f0601a5
    public static final int sesl_menu_popup_background_stroke_color = 0x7f0601a5;
    // aapt resource value: 0x7f0601a6
    public static final int sesl_menu_popup_background_stroke_color_dark = 0x7f0601a6;
    // aapt resource value: 0x7f0601a8
    public static final int sesl_popup_menu_item_text_color_checked_dark = 0x7f0601a8;
    // aapt resource value: 0x7f0601a9
    public static final int sesl_popup_menu_item_text_color_checked_light = 0x7f0601a9;
    // aapt resource value: 0x7f0601aa
    public static final int sesl_popup_menu_item_text_color_disabled_dark = 0x7f0601aa;
    // aapt resource value: 0x7f0601ab
    public static final int sesl_popup_menu_item_text_color_disabled_light = 0x7f0601ab;
    // aapt resource value: 0x7f0601ac
    public static final int sesl_popup_menu_item_text_color_normal = 0x7f0601ac;
    // aapt resource value: 0x7f0601ad
    public static final int sesl_popup_menu_item_text_color_normal_dark = 0x7f0601ad;
    // aapt resource value: 0x7f0601ae
    public static final int sesl_popup_menu_item_text_dark = 0x7f0601ae;
    // aapt resource value: 0x7f0601af
    public static final int sesl_popup_menu_item_text_light = 0x7f0601af;
    // aapt resource value: 0x7f0601b0
    public static final int sesl_primary_color_dark = 0x7f0601b0;
    // aapt resource value: 0x7f0601b1
    public static final int sesl_primary_color_light = 0x7f0601b1;
    // aapt resource value: 0x7f0601b2
    public static final int sesl_primary_dark_color_dark = 0x7f0601b2;
    // aapt resource value: 0x7f0601b3
    public static final int sesl_primary_dark_color_light = 0x7f0601b3;
    // aapt resource value: 0x7f0601b4
    public static final int sesl_primary_text_color_dark = 0x7f0601b4;
    // aapt resource value: 0x7f0601b5
    public static final int sesl_primary_text_color_light = 0x7f0601b5;
    // aapt resource value: 0x7f0601b6
    public static final int sesl_primary_text_dark = 0x7f0601b6;
    // aapt resource value: 0x7f0601b7
    public static final int sesl_primary_text_light = 0x7f0601b7;
    // aapt resource value: 0x7f0601b8
    public static final int sesl_progress_control_color_activated_dark = 0x7f0601b8;
    // aapt resource value: 0x7f0601b9
    public static final int sesl_progress_control_color_activated_light = 0x7f0601b9;
    // aapt resource value: 0x7f0601ba
    public static final int sesl_progress_control_color_normal_dark = 0x7f0601ba;
    // aapt resource value: 0x7f0601bb
    public static final int sesl_progress_control_color_normal_light = 0x7f0601bb;
    // aapt resource value: 0x7f0601bc
    public static final int sesl_progress_dialog_background_color_light = 0x7f0601bc;
    // aapt resource value: 0x7f0601bd
    public static final int sesl_progress_dialog_circle_text_color_light = 0x7f0601bd;
    // aapt resource value: 0x7f0601be
    public static final int sesl_progress_dialog_horizontal_text_color = 0x7f0601be;
    // aapt resource value: 0x7f0601bf
    public static final int sesl_ripple_color_dark = 0x7f0601bf;
    // aapt resource value: 0x7f0601c0
    public static final int sesl_ripple_color_light = 0x7f0601c0;
    // aapt resource value: 0x7f0601c1
    public static final int sesl_round_and_bgcolor_dark;
    // aapt resource value: 0x7f0601c2
    public static final int sesl_round_and_bgcolor_light;
    // aapt resource value: 0x7f0601c3
    public static final int sesl_scrollbar_handle_tint_color_dark = 0x7f0601c3;
    // aapt resource value: 0x7f0601c4
    public static final int sesl_scrollbar_handle_tint_color_light = 0x7f0601c4;
    // aapt resource value: 0x7f0601c5
    public static final int sesl_search_result_subtitle_text_color = 0x7f0601c5;
    // aapt resource value: 0x7f0601c6
    public static final int sesl_search_result_title_text_color = 0x7f0601c6;
    // aapt resource value: 0x7f0601c7
    public static final int sesl_search_textfield_color = 0x7f0601c7;
    // aapt resource value: 0x7f0601c8
    public static final int sesl_search_textfield_color_dark = 0x7f0601c8;
    // aapt resource value: 0x7f0601c9
    public static final int sesl_search_url_text = 0x7f0601c9;
    // aapt resource value: 0x7f0601ca
    public static final int sesl_search_url_text_default = 0x7f0601ca;
    // aapt resource value: 0x7f0601cb
    public static final int sesl_search_url_text_pressed = 0x7f0601cb;
    // aapt resource value: 0x7f0601cc
    public static final int sesl_search_url_text_selected = 0x7f0601cc;
    // aapt resource value: 0x7f0601cd
    public static final int sesl_search_view_background_hint_text_color_dark;
    // aapt resource value: 0x7f0601ce
    public static final int sesl_search_view_background_hint_text_color_light;
    // aapt resource value: 0x7f0601cf
    public static final int sesl_search_view_background_icon_color_dark;
    // aapt resource value: 0x7f0601d0
    public static final int sesl_search_view_background_icon_color_light;
    // aapt resource value: 0x7f0601d1
    public static final int sesl_search_view_background_text_color_dark;
    // aapt resource value: 0x7f0601d2
    public static final int sesl_search_view_background_text_color_light;
    // aapt resource value: 0x7f0601d3
    public static final int sesl_search_view_hint_text_color;
    // aapt resource value: 0x7f0601d4
    public static final int sesl_search_view_hint_text_color_dark;
    // aapt resource value: 0x7f0601d5
    public static final int sesl_search_view_icon_color;
    // aapt resource value: 0x7f0601d6
    public static final int sesl_search_view_icon_color_dark;
    // aapt resource value: 0x7f0601d7
    public static final int sesl_search_view_text_color;
    // aapt resource value: 0x7f0601d8
    public static final int sesl_search_view_text_color_dark;
    // aapt resource value: 0x7f0601d9
    public static final int sesl_secondary_text_color_dark = 0x7f0601d9;
    // aapt resource value: 0x7f0601da
    public static final int sesl_secondary_text_color_light = 0x7f0601da;
    // aapt resource value: 0x7f0601db
    public static final int sesl_secondary_text_dark = 0x7f0601db;
    // aapt resource value: 0x7f0601dc
    public static final int sesl_secondary_text_light = 0x7f0601dc;
    // aapt resource value: 0x7f0601dd
    public static final int sesl_seekbar_control_color_activated;
    // aapt resource value: 0x7f0601de
    public static final int sesl_seekbar_control_color_default;
    // aapt resource value: 0x7f0601df
    public static final int sesl_seekbar_control_color_secondary;
    // aapt resource value: 0x7f0601e0
    public static final int sesl_seekbar_disable_color_activated_dark;
    // aapt resource value: 0x7f0601e1
    public static final int sesl_seekbar_disable_color_activated_light;
    // aapt resource value: 0x7f0601e2
    public static final int sesl_seekbar_overlap_color_activated;
    // aapt resource value: 0x7f0601e3
    public static final int sesl_seekbar_overlap_color_default_dark;
    // aapt resource value: 0x7f0601e4
    public static final int sesl_seekbar_overlap_color_default_light;
    // aapt resource value: 0x7f0601e5
    public static final int sesl_seekbar_ripple_color = 0x7f0601e5;
    // aapt resource value: 0x7f0601e6
    public static final int sesl_select_dialog_list_item_text_dark = 0x7f0601e6;
    // aapt resource value: 0x7f0601e7
    public static final int sesl_select_dialog_list_item_text_light = 0x7f0601e7;
    // aapt resource value: 0x7f0601e8
    public static final int sesl_show_button_background_color = 0x7f0601e8;
    // aapt resource value: 0x7f0601e9
    public static final int sesl_show_button_background_stroke_color = 0x7f0601e9;
    // aapt resource value: 0x7f0601ea
    public static final int sesl_show_button_shapes_color_default = 0x7f0601ea;
    // aapt resource value: 0x7f0601eb
    public static final int sesl_show_button_shapes_color_disabled = 0x7f0601eb;
    // aapt resource value: 0x7f0601ec
    public static final int sesl_show_button_shapes_stroke_color_default = 0x7f0601ec;
    // aapt resource value: 0x7f0601ed
    public static final int sesl_show_button_shapes_stroke_color_disabled = 0x7f0601ed;
    // aapt resource value: 0x7f0601ef
    public static final int sesl_spinner_dropdown_item_checkmark = 0x7f0601ef;
    // aapt resource value: 0x7f0601f0
    public static final int sesl_spinner_dropdown_item_text_color_disabled_dark = 0x7f0601f0;
    // aapt resource value: 0x7f0601f1
    public static final int sesl_spinner_dropdown_item_text_color_disabled_light = 0x7f0601f1;
    // aapt resource value: 0x7f0601f2
    public static final int sesl_spinner_dropdown_item_text_color_normal_dark = 0x7f0601f2;
    // aapt resource value: 0x7f0601f3
    public static final int sesl_spinner_dropdown_item_text_color_normal_light = 0x7f0601f3;
    // aapt resource value: 0x7f0601f4
    public static final int sesl_spinner_dropdown_text_color_dark;
    // aapt resource value: 0x7f0601f5
    public static final int sesl_spinner_dropdown_text_color_light;
    // aapt resource value: 0x7f0601f6
    public static final int sesl_spinner_icon_color_default_dark = 0x7f0601f6;
    // aapt resource value: 0x7f0601f7
    public static final int sesl_spinner_icon_color_default_light = 0x7f0601f7;
    // aapt resource value: 0x7f0601f8
    public static final int sesl_spinner_icon_color_disabled_dark = 0x7f0601f8;
    // aapt resource value: 0x7f0601f9
    public static final int sesl_spinner_icon_color_disabled_light = 0x7f0601f9;
    // aapt resource value: 0x7f0601fa
    public static final int sesl_spinner_item_text_color_disabled_dark = 0x7f0601fa;
    // aapt resource value: 0x7f0601fb
    public static final int sesl_spinner_item_text_color_disabled_light = 0x7f0601fb;
    // aapt resource value: 0x7f0601fc
    public static final int sesl_spinner_item_text_color_normal_dark = 0x7f0601fc;
    // aapt resource value: 0x7f0601fd
    public static final int sesl_spinner_item_text_color_normal_light = 0x7f0601fd;
    // aapt resource value: 0x7f0601fe
    public static final int sesl_spinner_item_text_dark = 0x7f0601fe;
    // aapt resource value: 0x7f0601ff
    public static final int sesl_spinner_item_text_light = 0x7f0601ff;
    // aapt resource value: 0x7f060200
    public static final int sesl_status_bar_color_dark = 0x7f060200;
    // aapt resource value: 0x7f060201
    public static final int sesl_status_bar_color_light = 0x7f060201;
    // aapt resource value: 0x7f060202
    public static final int sesl_switch_divider_color_dark = 0x7f060202;
    // aapt resource value: 0x7f060203
    public static final int sesl_switch_divider_color_light = 0x7f060203;
    // aapt resource value: 0x7f060204
    public static final int sesl_switch_thumb_off_color = 0x7f060204;
    // aapt resource value: 0x7f060205
    public static final int sesl_switch_thumb_off_disabled_color = 0x7f060205;
    // aapt resource value: 0x7f060206
    public static final int sesl_switch_thumb_off_disabled_color_dark = 0x7f060206;
    // aapt resource value: 0x7f060207
    public static final int sesl_switch_thumb_off_disabled_stroke_color = 0x7f060207;
    // aapt resource value: 0x7f060208
    public static final int sesl_switch_thumb_off_disabled_stroke_color_dark = 0x7f060208;
    // aapt resource value: 0x7f060209
    public static final int sesl_switch_thumb_off_stroke_color = 0x7f060209;
    // aapt resource value: 0x7f06020a
    public static final int sesl_switch_thumb_on_color = 0x7f06020a;
    // aapt resource value: 0x7f06020b
    public static final int sesl_switch_thumb_on_disabled_color = 0x7f06020b;
    // aapt resource value: 0x7f06020c
    public static final int sesl_switch_thumb_on_disabled_color_dark = 0x7f06020c;
    // aapt resource value: 0x7f06020d
    public static final int sesl_switch_thumb_on_disabled_stroke_color = 0x7f06020d;
    // aapt resource value: 0x7f06020e
    public static final int sesl_switch_thumb_on_disabled_stroke_color_dark = 0x7f06020e;
    // aapt resource value: 0x7f06020f
    public static final int sesl_switch_thumb_on_stroke_color_light = 0x7f06020f;
    // aapt resource value: 0x7f060210
    public static final int sesl_switch_track_off_color = 0x7f060210;
    // aapt resource value: 0x7f060211
    public static final int sesl_switch_track_off_disabled_color = 0x7f060211;
    // aapt resource value: 0x7f060212
    public static final int sesl_switch_track_off_disabled_stroke_color = 0x7f060212;
    // aapt resource value: 0x7f060213
    public static final int sesl_switch_track_off_disabled_stroke_color_dark = 0x7f060213;
    // aapt resource value: 0x7f060214
    public static final int sesl_switch_track_off_stroke_color = 0x7f060214;
    // aapt resource value: 0x7f060215
    public static final int sesl_switch_track_off_stroke_color_dark = 0x7f060215;
    // aapt resource value: 0x7f060216
    public static final int sesl_switch_track_on_color_light = 0x7f060216;
    // aapt resource value: 0x7f060217
    public static final int sesl_switch_track_on_disabled_color = 0x7f060217;
    // aapt resource value: 0x7f060218
    public static final int sesl_switchbar_off_background_color_dark = 0x7f060218;
    // aapt resource value: 0x7f060219
    public static final int sesl_switchbar_off_background_color_light;
    // aapt resource value: 0x7f06021a
    public static final int sesl_switchbar_off_text_color_dark = 0x7f06021a;
    // aapt resource value: 0x7f06021b
    public static final int sesl_switchbar_off_text_color_light = 0x7f06021b;
    // aapt resource value: 0x7f06021c
    public static final int sesl_switchbar_on_background_color_dark = 0x7f06021c;
    // aapt resource value: 0x7f06021d
    public static final int sesl_switchbar_on_background_color_light;
    // aapt resource value: 0x7f06021e
    public static final int sesl_switchbar_on_text_color_light;
    // aapt resource value: 0x7f060239
    public static final int sesl_thumb_control_color_activated;
    // aapt resource value: 0x7f06023a
    public static final int sesl_thumb_tint_color_disabled = 0x7f06023a;
    // aapt resource value: 0x7f06023b
    public static final int sesl_tooltip_background_dark = 0x7f06023b;
    // aapt resource value: 0x7f06023c
    public static final int sesl_tooltip_background_light = 0x7f06023c;
    // aapt resource value: 0x7f06023d
    public static final int sesl_tooltip_foreground_dark = 0x7f06023d;
    // aapt resource value: 0x7f06023e
    public static final int sesl_tooltip_foreground_light = 0x7f06023e;
    // aapt resource value: 0x7f06023f
    public static final int sesl_white = 0x7f06023f;
    // aapt resource value: 0x7f060254
    public static final int switch_thumb_normal_material_dark = 0x7f060254;
    // aapt resource value: 0x7f060255
    public static final int switch_thumb_normal_material_light = 0x7f060255;

    // These values are assigned at class initialization, so they are not compile-time constants.
    static {
        // Because these fields are blank finals, Java requires each to be assigned exactly once in
        // this block. Dropping a line, repeating one, or also giving the field an initializer is a
        // compile error. Each number here must match the aapt comment above the field's
        // declaration, the only other place it appears. Callers read these values at run time
        // instead of having them copied in, so they cannot be used as switch case labels or
        // annotation element values, which need constant expressions. The first read of any of
        // them runs this whole block once, before the value is returned.
        sesl_input_method_navigation_guard = 0x7f06018e;
        // The _dark entry sits one below its _light partner, 0x7f0601c1 then 0x7f0601c2, because
        // "dark" sorts before "light". The same holds for every dark/light pair assigned in this
        // block.
        sesl_round_and_bgcolor_dark = 0x7f0601c1;
        sesl_round_and_bgcolor_light = 0x7f0601c2;
        sesl_search_view_background_hint_text_color_dark = 0x7f0601cd;
        sesl_search_view_background_hint_text_color_light = 0x7f0601ce;
        sesl_search_view_background_icon_color_dark = 0x7f0601cf;
        sesl_search_view_background_icon_color_light = 0x7f0601d0;
        sesl_search_view_background_text_color_dark = 0x7f0601d1;
        sesl_search_view_background_text_color_light = 0x7f0601d2;
        // Here a plain name and its _dark variant pair the other way round, because the plain name
        // sorts first. So 0x7f0601d3 is the plain hint color and 0x7f0601d4 its _dark form, and
        // the same order repeats for the icon and text colors below.
        sesl_search_view_hint_text_color = 0x7f0601d3;
        sesl_search_view_hint_text_color_dark = 0x7f0601d4;
        sesl_search_view_icon_color = 0x7f0601d5;
        sesl_search_view_icon_color_dark = 0x7f0601d6;
        sesl_search_view_text_color = 0x7f0601d7;
        sesl_search_view_text_color_dark = 0x7f0601d8;
        // 0x7f0601dd through 0x7f0601e4 is eight consecutive entries (0x1e4 - 0x1dd + 1 = 8), one
        // for each seekbar name on this and the next seven lines.
        sesl_seekbar_control_color_activated = 0x7f0601dd;
        sesl_seekbar_control_color_default = 0x7f0601de;
        sesl_seekbar_control_color_secondary = 0x7f0601df;
        sesl_seekbar_disable_color_activated_dark = 0x7f0601e0;
        sesl_seekbar_disable_color_activated_light = 0x7f0601e1;
        sesl_seekbar_overlap_color_activated = 0x7f0601e2;
        sesl_seekbar_overlap_color_default_dark = 0x7f0601e3;
        sesl_seekbar_overlap_color_default_light = 0x7f0601e4;
        // This pair, 0x7f0601f4 and 0x7f0601f5, falls between IDs set by initializers (0x7f0601f3
        // above, 0x7f0601f6 below). Run-time and constant fields therefore interleave in ID order,
        // and whether a field is a constant cannot be told from its ID.
        sesl_spinner_dropdown_text_color_dark = 0x7f0601f4;
        sesl_spinner_dropdown_text_color_light = 0x7f0601f5;
        // These switchbar light colors are assigned here, while their _dark partners (0x7f060218
        // and 0x7f06021c) are constants declared with initializers. Code that reads both IDs of
        // one pair gets one value inlined and the other read at run time.
        sesl_switchbar_off_background_color_light = 0x7f060219;
        sesl_switchbar_on_background_color_light = 0x7f06021d;
        sesl_switchbar_on_text_color_light = 0x7f06021e;
        // 0x7f060239 is the highest ID set in this block. Every entry declared after it in the
        // class, up to 0x7f060255, is a constant.
        sesl_thumb_control_color_activated = 0x7f060239;
    }
}
