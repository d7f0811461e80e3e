/*
 * Declares drawable resource ids: a family of notification background and icon drawables, a wear
 * indicator, and two more that are set in the static block.
 */
package gear.hostmanager;

/** Drawable resource ids. */
public final class DrawableIds {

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

    public static final int wear_indicator = 2131231448;

    /**
     * These two fields are assigned in the static block, so unlike the fields above they are not
     * compile-time constants. Callers read them at run time instead of having the values copied
     * in.
     */
    public static final int ic_gear_disconncected;

    public static final int samsung_gear;

    static {
        ic_gear_disconncected = 2131230919;
        samsung_gear = 2131231044;
    }

}
