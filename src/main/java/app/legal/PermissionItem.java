package app.legal;

import android.graphics.drawable.Drawable;

/** One row of the permission guide: an icon (or none), a title and a description. */
public class PermissionItem {
    public final Drawable icon;
    public final String title;
    public final String subtitle;

    public PermissionItem(Drawable icon, String title, String subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
