/*
 * SwitchCompat subclass whose only change is that it refuses to become clickable while it is
 * disabled.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitchCompat extends SwitchCompat {
    public CustomSwitchCompat(Context context) {
        super(context);
    }

    public CustomSwitchCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomSwitchCompat(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The switch becomes clickable only if the caller asks for it and the switch is enabled.
     */
    @Override
    public void setClickable(boolean clickable) {
        if (!clickable || !isEnabled()) {
            clickable = false;
        }
        super.setClickable(clickable);
    }
}
