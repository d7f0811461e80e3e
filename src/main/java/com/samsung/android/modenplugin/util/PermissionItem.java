package com.samsung.android.modenplugin.util;

import android.graphics.drawable.Drawable;

/**
 * One permission group shown in the permission dialog: its icon (may be null) and label. Two
 * items with the same label are equal, so a set holds each group once.
 */
public class PermissionItem {
    private final Drawable mPermissionItemIcon;
    private final String mPermissionItemText;

    public PermissionItem(String text) {
        this(null, text);
    }

    public PermissionItem(Drawable icon, String text) {
        mPermissionItemIcon = icon;
        mPermissionItemText = text;
    }

    public Drawable getPermissionItemIcon() {
        return mPermissionItemIcon;
    }

    public String getPermissionItemText() {
        return mPermissionItemText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PermissionItem)) {
            return false;
        }
        String other = ((PermissionItem) o).mPermissionItemText;
        return mPermissionItemText == null ? other == null : mPermissionItemText.equals(other);
    }

    @Override
    public int hashCode() {
        return mPermissionItemText == null ? 0 : mPermissionItemText.hashCode();
    }
}
