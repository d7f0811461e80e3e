/*
 * TextView that enlarges its text by a fifth when the global setting named by ConfigProvider's
 * font-size key holds 5 or more; only the attribute-taking constructors apply it.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.provider2.ConfigProvider;

public class LargeSizeTextView extends TextView {
    private boolean scaleEnabled = true;

    public LargeSizeTextView(Context context) {
        super(context);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLargeSize(context, attrs);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLargeSize(context, attrs);
    }

    private int getFontSizeLevel(Context context) {
        // Returns -1 when the setting is missing, which stays below the threshold so no scaling
        // happens.
        return Settings.Global.getInt(context.getContentResolver(), ConfigProvider.getInstance().getFontSizeKey(), -1);
    }

    protected void applyLargeSize(Context context, AttributeSet attrs) {
        if (this.scaleEnabled && getFontSizeLevel(getContext()) >= 5) {
            // getTextSize is in pixels; dividing by scaledDensity converts back to sp before
            // multiplying. Example: 48px at scaledDensity 3 is 16sp, which is set as 19.2sp.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, (getTextSize() / getResources().getDisplayMetrics().scaledDensity) * 1.2f);
        }
    }

    public void setScale(boolean scale) {
        this.scaleEnabled = scale;
    }
}
