/*
 * Divider label TextView that right-aligns its text when the default locale reads right-to-left.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.Locale;

public class SettingDividerTextItem extends TextView {
    private void applyLayoutDirection() {
        // Checks the default locale, not the view's resolved layout direction, and does so once at
        // construction.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // Applied when the default locale reads right-to-left.
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    public SettingDividerTextItem(Context context) {
        super(context);
    }

    public SettingDividerTextItem(Context context, AttributeSet attrs) {
        // Passes dividerTextStyle as the default style attribute, so a theme can style every
        // divider without per-view attributes.
        this(context, attrs, R.attr.dividerTextStyle);
    }

    public SettingDividerTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLayoutDirection();
    }
}
