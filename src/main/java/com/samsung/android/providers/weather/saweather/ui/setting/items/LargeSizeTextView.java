/*
 * Enlarges a text view's font by 20% when the global font-size setting is large. The constructors
 * that take an AttributeSet call init after the TextView has applied its XML size, so the scaling
 * works on the inflated size; the one-argument constructor skips init. In init, the current pixel
 * size is converted back to sp, multiplied by RATIO_LARGE and set again in sp. setScale only
 * affects later calls to init, because construction has already run it with the default value
 * true.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import app.provider2.ConfigProvider;

public class LargeSizeTextView extends TextView {
    public static final String TAG = "LargeSizeTextView";

    private static final int LARGE_SYSTEM_TEXT_SIZE = 5;
    private static final float RATIO_LARGE = 1.2f;

    private boolean allowScaling = true;

    public LargeSizeTextView(Context context) {
        super(context);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public LargeSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    private int getGlobalSettingFontSize(Context context) {
        String fontSizeName = ConfigProvider.getInstance().getFontSizeKey();
        // Falls back to -1 when the setting is absent, which is below LARGE_SYSTEM_TEXT_SIZE, so
        // no scaling happens.
        return Settings.Global.getInt(context.getContentResolver(), fontSizeName, -1);
    }

    // Logging is disabled in this build.
    private void log(String tag, String message) {
    }

    protected void init(Context context, AttributeSet attrs) {
        if (this.allowScaling) {
            if (getGlobalSettingFontSize(getContext()) >= LARGE_SYSTEM_TEXT_SIZE) {
                float originTS = getTextSize();
                log(TAG, "init, original text size [" + originTS + "] px");
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                log(TAG, "init, metrics [" + metrics + "]");
                // Example: 24 px at scaledDensity 2.0 gives 12 sp, then 14.4 sp, which renders as
                // 28.8 px at the same density.
                float s1 = originTS / metrics.scaledDensity;
                log(TAG, "init, original xml text size [" + s1 + "] sp");
                float newTextSize = RATIO_LARGE * s1;
                log(TAG, "init, new text size [" + newTextSize + "] sp");
                // Unit 2 is COMPLEX_UNIT_SP, so the system font scale divided out above is applied
                // again.
                setTextSize(2, newTextSize);
            }
            return;
        }
        log(TAG, "auto scaling is disabled");
    }

    public void setScale(boolean allowScaling) {
        this.allowScaling = allowScaling;
    }
}
