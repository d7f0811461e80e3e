/*
 * Holds int resource IDs for dimension resources, covering button insets, corner and padding
 * sizes, drawer elevation, and notification icon sizes, margins and paddings. Each field with an
 * initializer is a compile-time constant that the compiler copies into every class that reads it.
 * Those classes keep the old number until they are recompiled, so these values must match the
 * resource table the app is built with.
 */
package app.res.ids;

public final class DimenIds {
    public static final int compat_button_inset_horizontal_material = 2131165248;
    public static final int compat_button_inset_vertical_material = 2131165249;
    public static final int compat_button_padding_horizontal_material = 2131165250;
    public static final int compat_button_padding_vertical_material = 2131165251;
    public static final int compat_control_corner_material = 2131165252;
    public static final int compat_notification_large_icon_max_height = 2131165253;
    public static final int compat_notification_large_icon_max_width = 2131165254;
    /**
     * A blank final that is set only in the static block below. It is therefore not a constant
     * expression, so readers fetch it at run time after class initialization, and it cannot be
     * used as a switch case label.
     */
    public static final int def_drawer_elevation;
    public static final int notification_action_icon_size = 2131165549;
    public static final int notification_action_text_size = 2131165550;
    public static final int notification_big_circle_margin = 2131165551;
    public static final int notification_content_margin_start = 2131165552;
    public static final int notification_large_icon_height = 2131165553;
    public static final int notification_large_icon_width = 2131165554;
    public static final int notification_main_column_padding_top = 2131165556;
    public static final int notification_media_narrow_margin = 2131165561;
    public static final int notification_right_icon_size = 2131165562;
    public static final int notification_right_side_padding_top = 2131165563;
    public static final int notification_small_icon_background_padding = 2131165564;
    public static final int notification_small_icon_size_as_large = 2131165565;
    public static final int notification_subtext_size = 2131165566;
    public static final int notification_top_pad = 2131165567;
    public static final int notification_top_pad_large_text = 2131165568;

    static {
        // This is the only assignment, and a final field must be given exactly one value before
        // class initialization ends.
        def_drawer_elevation = 2131165258;
    }
}
