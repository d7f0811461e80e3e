/*
 * Holds resource ids whose names describe notification and compat button sizes, so callers can
 * pass them to Resources lookups as plain int constants. Being static final primitives, the values
 * are copied into each caller when it is compiled. Editing a value here therefore changes nothing
 * in callers that were already built.
 */
package app.resources.ids;

public final class NotificationDimenIds {

  /**
   * The seven compat_ ids form an unbroken run, each one more than the one before. The
   * notification_ ids below start in a separate, higher range.
   */
  public static final int compat_button_inset_horizontal_material = 2131165248;

  public static final int compat_button_inset_vertical_material = 2131165249;

  public static final int compat_button_padding_horizontal_material = 2131165250;

  public static final int compat_button_padding_vertical_material = 2131165251;

  public static final int compat_control_corner_material = 2131165252;

  public static final int compat_notification_large_icon_max_height = 2131165253;

  public static final int compat_notification_large_icon_max_width = 2131165254;

  public static final int notification_action_icon_size = 2131165549;

  public static final int notification_action_text_size = 2131165550;

  public static final int notification_big_circle_margin = 2131165551;

  public static final int notification_content_margin_start = 2131165552;

  public static final int notification_large_icon_height = 2131165553;

  public static final int notification_large_icon_width = 2131165554;

  /**
   * The notification_ ids are not evenly spaced: this one is two above the previous value, and the
   * next is five above this. No id can be found by adding a fixed offset to another.
   */
  public static final int notification_main_column_padding_top = 2131165556;

  public static final int notification_media_narrow_margin = 2131165561;

  public static final int notification_right_icon_size = 2131165562;

  public static final int notification_right_side_padding_top = 2131165563;

  public static final int notification_small_icon_background_padding = 2131165564;

  public static final int notification_small_icon_size_as_large = 2131165565;

  public static final int notification_subtext_size = 2131165566;

  public static final int notification_top_pad = 2131165567;

  public static final int notification_top_pad_large_text = 2131165568;
}
