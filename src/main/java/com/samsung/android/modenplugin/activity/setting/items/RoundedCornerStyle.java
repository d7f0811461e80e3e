/*
 * Int constants that say which corners of an item are rounded, with NOT_SET meaning no choice yet.
 */
package com.samsung.android.modenplugin.activity.setting.items;

public class RoundedCornerStyle {

    public static final int NOT_SET = -1;
    public static final int NONE = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int ALL = 3;
}
