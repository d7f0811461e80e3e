/*
 * Holds twelve drawable resource ids for notification backgrounds and icons as compile-time int
 * constants. The values are consecutive, so each is exactly one more than the constant declared
 * before it.
 */
package app.resources.ids;

public final class NotificationDrawableIds {

  public static final int notification_action_background = 2131230992;

  public static final int notification_bg = 2131230993;

  public static final int notification_bg_low = 2131230994;

  public static final int notification_bg_low_normal = 2131230995;

  public static final int notification_bg_low_pressed = 2131230996;

  public static final int notification_bg_normal = 2131230997;

  public static final int notification_bg_normal_pressed = 2131230998;

  public static final int notification_icon_background = 2131230999;

  public static final int notification_template_icon_bg = 2131231000;

  public static final int notification_template_icon_low_bg = 2131231001;

  public static final int notification_tile_bg = 2131231002;

  public static final int notify_panel_notification_icon_bg = 2131231003;
}
