/*
 * Integer ids for animation resources, one constant per entry, with values ascending alongside the
 * names. They are static final ints, so javac copies each value into any class that reads it, and
 * a changed value reaches such a class only when that class is recompiled.
 */
package app.resources3;

public final class AnimationResIds {
    /**
     * The first two ids are 0x7f010000 and 0x7f010001. The next value used is 0x7f01000c, so
     * 0x7f010002 to 0x7f01000b do not appear here.
     */
    public static final int activity_fade_in = 0x7f010000;
    public static final int activity_fade_out = 0x7f010001;
    public static final int design_bottom_sheet_slide_in = 0x7f01000c;
    public static final int design_bottom_sheet_slide_out = 0x7f01000d;
    public static final int design_snackbar_in = 0x7f01000e;
    public static final int design_snackbar_out = 0x7f01000f;
    public static final int fragment_close_enter = 0x7f010010;
    public static final int fragment_close_exit = 0x7f010011;
    public static final int fragment_fade_enter = 0x7f010012;
    public static final int fragment_fade_exit = 0x7f010013;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010014;
    public static final int fragment_open_enter = 0x7f010015;
    public static final int fragment_open_exit = 0x7f010016;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010017;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010018;
    public static final int mtrl_card_lowers_interpolator = 0x7f010019;
    /**
     * From here to the end the ids run without a gap. 0x7f01001a to 0x7f01001e, which lie between
     * mtrl_card_lowers_interpolator and this line, do not appear.
     */
    public static final int sesl_checkbox_to_checked_check_mark_anim = 0x7f01001f;
    public static final int sesl_checkbox_to_checked_circle_fill_anim = 0x7f010020;
    public static final int sesl_checkbox_to_checked_circle_outline_anim = 0x7f010021;
    public static final int sesl_checkbox_to_unchecked_check_mark_anim = 0x7f010022;
    public static final int sesl_checkbox_to_unchecked_circle_fill_anim = 0x7f010023;
    public static final int sesl_checkbox_to_unchecked_circle_outline_anim = 0x7f010024;
    public static final int sesl_date_picker_fade_in = 0x7f010025;
    public static final int sesl_date_picker_fade_out = 0x7f010026;
    public static final int sesl_dialog_enter = 0x7f010027;
    public static final int sesl_dialog_exit = 0x7f010028;
    public static final int sesl_fragment_close_enter = 0x7f010029;
    public static final int sesl_fragment_close_exit = 0x7f01002a;
    public static final int sesl_fragment_open_enter = 0x7f01002b;
    public static final int sesl_fragment_open_exit = 0x7f01002c;
    public static final int sesl_grow_fade_in_from_bottom = 0x7f01002d;
    /**
     * These six list_ checkbox entries repeat the six checkbox names above with list_ inserted, at
     * the next six ids.
     */
    public static final int sesl_list_checkbox_to_checked_check_mark_anim = 0x7f01002e;
    public static final int sesl_list_checkbox_to_checked_circle_fill_anim = 0x7f01002f;
    public static final int sesl_list_checkbox_to_checked_circle_outline_anim = 0x7f010030;
    public static final int sesl_list_checkbox_to_unchecked_check_mark_anim = 0x7f010031;
    public static final int sesl_list_checkbox_to_unchecked_circle_fill_anim = 0x7f010032;
    public static final int sesl_list_checkbox_to_unchecked_circle_outline_anim = 0x7f010033;
    public static final int sesl_list_popup_enter = 0x7f010034;
    public static final int sesl_list_popup_exit = 0x7f010035;
    public static final int sesl_menu_popup_enter = 0x7f010036;
    public static final int sesl_menu_popup_exit = 0x7f010037;
    public static final int sesl_progress_indeterminate_base = 0x7f010038;
    public static final int sesl_progress_indeterminate_horizontal_rect1 = 0x7f010039;
    public static final int sesl_progress_indeterminate_horizontal_rect2 = 0x7f01003a;
    public static final int sesl_progress_indeterminate_rot = 0x7f01003b;
    /**
     * Eight radio entries: for each of to_off and to_on there is an inner and an outline
     * animation, each with and without a group_ variant.
     */
    public static final int sesl_radio_to_off_circle_inner_anim = 0x7f01003c;
    public static final int sesl_radio_to_off_circle_inner_group_anim = 0x7f01003d;
    public static final int sesl_radio_to_off_circle_outline_anim = 0x7f01003e;
    public static final int sesl_radio_to_off_circle_outline_group_anim = 0x7f01003f;
    public static final int sesl_radio_to_on_circle_inner_anim = 0x7f010040;
    public static final int sesl_radio_to_on_circle_inner_group_anim = 0x7f010041;
    public static final int sesl_radio_to_on_circle_outline_anim = 0x7f010042;
    public static final int sesl_radio_to_on_circle_outline_group_anim = 0x7f010043;
    public static final int sesl_seekbar_thumb_pressed_to_unpressed_thumb_anim = 0x7f010044;
    public static final int sesl_seekbar_thumb_unpressed_to_pressed_thumb_anim = 0x7f010045;
    public static final int sesl_shrink_fade_out_from_bottom = 0x7f010046;
    public static final int sesl_tooltip_enter = 0x7f010047;
    /**
     * Holds the largest id here, 0x7f010048. Every id in this class shares the upper bits 0x7f01,
     * unlike the 0x7f10 string ids.
     */
    public static final int sesl_tooltip_exit = 0x7f010048;
}
