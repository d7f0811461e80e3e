/*
 * Integer ids for string resources, one constant per string, with values ascending alongside the
 * names. They are static final ints, so javac copies each value into any class that reads it, and
 * a changed value reaches such a class only when that class is recompiled.
 */
package app.resources2;

public final class StringResIds {
    /**
     * The abc_ ids run without a gap from 0x7f100015 to 0x7f10002f, one per line: 27 entries.
     */
    public static final int abc_action_bar_home_description = 0x7f100015;
    public static final int abc_action_bar_up_description = 0x7f100016;
    public static final int abc_action_menu_overflow_description = 0x7f100017;
    public static final int abc_action_mode_done = 0x7f100018;
    public static final int abc_activity_chooser_view_see_all = 0x7f100019;
    public static final int abc_activitychooserview_choose_application = 0x7f10001a;
    public static final int abc_capital_off = 0x7f10001b;
    public static final int abc_capital_on = 0x7f10001c;
    public static final int abc_menu_alt_shortcut_label = 0x7f10001d;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f10001e;
    public static final int abc_menu_delete_shortcut_label = 0x7f10001f;
    public static final int abc_menu_enter_shortcut_label = 0x7f100020;
    public static final int abc_menu_function_shortcut_label = 0x7f100021;
    public static final int abc_menu_meta_shortcut_label = 0x7f100022;
    public static final int abc_menu_shift_shortcut_label = 0x7f100023;
    public static final int abc_menu_space_shortcut_label = 0x7f100024;
    public static final int abc_menu_sym_shortcut_label = 0x7f100025;
    public static final int abc_prepend_shortcut_label = 0x7f100026;
    public static final int abc_search_hint = 0x7f100027;
    public static final int abc_searchview_description_clear = 0x7f100028;
    public static final int abc_searchview_description_query = 0x7f100029;
    public static final int abc_searchview_description_search = 0x7f10002a;
    public static final int abc_searchview_description_submit = 0x7f10002b;
    public static final int abc_searchview_description_voice = 0x7f10002c;
    public static final int abc_shareactionprovider_share_with = 0x7f10002d;
    public static final int abc_shareactionprovider_share_with_application = 0x7f10002e;
    public static final int abc_toolbar_collapse_description = 0x7f10002f;
    /**
     * search_menu_title sits alone between the two prefixed groups. Its value, 0x7f1004de, is
     * above every abc_ id and below every sesl_ id.
     */
    public static final int search_menu_title = 0x7f1004de;
    /**
     * The sesl_ ids are not all consecutive. 0x7f1004fa and 0x7f1004fb, and 0x7f100508 to
     * 0x7f10050a, do not appear, so a value cannot be inferred from an entry's position.
     */
    public static final int sesl_action_bar_home_description = 0x7f1004f0;
    public static final int sesl_action_bar_home_description_format = 0x7f1004f1;
    public static final int sesl_action_bar_home_subtitle_description_format = 0x7f1004f2;
    public static final int sesl_action_bar_up_description = 0x7f1004f3;
    public static final int sesl_action_menu_overflow_badge_description = 0x7f1004f4;
    public static final int sesl_action_menu_overflow_badge_text_n = 0x7f1004f5;
    public static final int sesl_action_menu_overflow_description = 0x7f1004f6;
    public static final int sesl_action_mode_done = 0x7f1004f7;
    public static final int sesl_activity_chooser_view_see_all = 0x7f1004f8;
    public static final int sesl_activitychooserview_choose_application = 0x7f1004f9;
    /**
     * Here the sequence resumes at 0x7f1004fc, two above the previous entry.
     */
    public static final int sesl_capital_off = 0x7f1004fc;
    public static final int sesl_capital_on = 0x7f1004fd;
    public static final int sesl_date_picker_day = 0x7f1004fe;
    public static final int sesl_date_picker_decrement_month = 0x7f1004ff;
    public static final int sesl_date_picker_increment_month = 0x7f100500;
    public static final int sesl_date_picker_month = 0x7f100501;
    public static final int sesl_date_picker_switch_to_calendar_description = 0x7f100502;
    public static final int sesl_date_picker_switch_to_wheel_description = 0x7f100503;
    public static final int sesl_date_picker_year = 0x7f100504;
    public static final int sesl_font_family_condensed = 0x7f100505;
    public static final int sesl_font_family_light = 0x7f100506;
    public static final int sesl_font_family_regular = 0x7f100507;
    /**
     * Here the sequence resumes at 0x7f10050b, after the last font family entry at 0x7f100507.
     */
    public static final int sesl_more_item_label = 0x7f10050b;
    public static final int sesl_number_picker_invalid_value_entered = 0x7f10050c;
    public static final int sesl_picker_cancel = 0x7f10050d;
    public static final int sesl_picker_done = 0x7f10050e;
    public static final int sesl_preferencecategory_added_title = 0x7f10050f;
    public static final int sesl_search_hint = 0x7f100510;
    public static final int sesl_search_menu_title = 0x7f100511;
    public static final int sesl_searchview_description_clear = 0x7f100512;
    public static final int sesl_searchview_description_query = 0x7f100513;
    public static final int sesl_searchview_description_search = 0x7f100514;
    public static final int sesl_searchview_description_submit = 0x7f100515;
    public static final int sesl_searchview_description_voice = 0x7f100516;
    public static final int sesl_shareactionprovider_share_with = 0x7f100517;
    public static final int sesl_shareactionprovider_share_with_application = 0x7f100518;
    public static final int sesl_switch_off = 0x7f100519;
    public static final int sesl_switch_on = 0x7f10051a;
    public static final int sesl_switchbar_off_text = 0x7f10051b;
    public static final int sesl_switchbar_on_text = 0x7f10051c;
    public static final int sesl_time_picker_hour = 0x7f10051d;
    public static final int sesl_time_picker_minute = 0x7f10051e;
    public static final int sesl_time_picker_set_title = 0x7f10051f;
    public static final int sesl_toolbar_collapse_description = 0x7f100520;
    /**
     * Holds the largest id in the class, 0x7f1005b3. Every id here shares the upper bits 0x7f10.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1005b3;
}
