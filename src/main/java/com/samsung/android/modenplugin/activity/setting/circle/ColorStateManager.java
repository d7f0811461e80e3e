/*
 * A static table that maps a colour role and state level to a colour resource and alpha, filled
 * once when the class loads and read through getColor. getColor looks up the pair and turns the
 * resource into an ARGB int whose alpha byte comes from the table, not from the resource. Levels 1
 * to 3 are registered for every role, and level 0 only for SHORTCUT_BTN; any other pair yields -1.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.content.Context;

import com.samsung.android.modenplugin.R;

import androidx.core.content.ContextCompat;
import app.backup.Logger;

import java.util.HashMap;

public class ColorStateManager {
    /**
     * Keyed by value through ColorKey's equals and hashCode, so the fresh key built in getColor
     * finds the stored entry.
     */
    private static HashMap<ColorKey, ColorSpec> colorMap;

    static {
        colorMap = new HashMap<>();
        ColorRole state = ColorRole.CIRCLE_PROGRESS;
        registerColor(state, 1, R.color.score_state_warning_color_gm);
        registerColor(state, 2, R.color.score_state_warning_color);
        registerColor(state, 3, R.color.score_state_bad_color);

        state = ColorRole.SCORE_TEXT;
        registerColor(state, 1, R.color.score_state_warning_color_gm);
        registerColor(state, 2, R.color.score_state_warning_color);
        registerColor(state, 3, R.color.score_state_bad_color);

        state = ColorRole.FIXNOW_BTN;
        registerColor(state, 1, R.color.optimized_btn_color);
        registerColor(state, 2, R.color.fix_now_warning_bg_color);
        registerColor(state, 3, R.color.fix_now_bad_bg_color);

        state = ColorRole.SHORTCUT_BTN;
        registerColor(state, 0, R.color.shortcut_icon_disable_tint_color);
        registerColor(state, 1, R.color.shortcut_icon_good_tint_color);
        registerColor(state, 2, R.color.score_state_warning_color);
        registerColor(state, 3, R.color.score_state_bad_color);

        state = ColorRole.SHORTCUT_2ND_TEXT;
        registerColor(state, 1, R.color.score_state_good_color);
        registerColor(state, 2, R.color.score_state_warning_color);
        registerColor(state, 3, R.color.score_state_bad_color);

        state = ColorRole.RIPPLE1;
        registerColorWithAlpha(state, 1, R.color.score_state_good_color, 0.5f);
        registerColorWithAlpha(state, 2, R.color.score_state_warning_color, 0.5f);
        registerColorWithAlpha(state, 3, R.color.score_state_bad_color, 0.5f);

        state = ColorRole.RIPPLE2;
        registerColorWithAlpha(state, 1, R.color.score_state_good_color, 0.5f);
        registerColorWithAlpha(state, 2, R.color.score_state_warning_color, 0.5f);
        registerColorWithAlpha(state, 3, R.color.score_state_bad_color, 0.5f);

        state = ColorRole.RIPPLE3;
        registerColorWithAlpha(state, 1, R.color.score_state_good_color, 0.8f);
        registerColorWithAlpha(state, 2, R.color.score_state_warning_color, 0.9f);
        registerColorWithAlpha(state, 3, R.color.score_state_bad_color, 0.9f);

    }


    /**
     * Registers the colour at full opacity.
     */
    private static void registerColor(ColorRole state, int level, int colorRes) {
        registerColorWithAlpha(state, level, colorRes, 1.0f);
    }

    /**
     * A second registration for the same role and level replaces the first.
     */
    private static void registerColorWithAlpha(ColorRole state, int level, int colorRes,
                                               float alpha) {
        ColorSpec colorSpec = new ColorSpec(state, level, colorRes, alpha);
        colorMap.put(new ColorKey(state, level), colorSpec);
    }

    public static int getColor(Context context, ColorRole state, int level) {
        ColorSpec colorSpec = colorMap.get(new ColorKey(state, level));
        if (colorSpec != null) {
            return resolveColor(context, colorSpec.colorRes, colorSpec.alpha);
        }
        return -1;
    }

    /**
     * Replaces the resource colour's own alpha with the given fraction, truncated: 0.5 gives 127
     * and 0.9 gives 229. It keeps the low 24 RGB bits and shifts the alpha into the top byte. A
     * fraction outside 0 to 1 throws before the resource is read.
     */
    public static int resolveColor(Context context, int colorRes, float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            throw new IllegalArgumentException("alpha must be between 0f and 1f.");
        }
        int color = ContextCompat.getColor(context, colorRes);
        int resultColor = (color & 0xFFFFFF) | (((int) (alpha * 255.0f)) << 24);


        Logger.log("StateColorManager", " getcolor " + resultColor);
        return resultColor;
    }

    public enum ColorRole {
        CIRCLE_PROGRESS,
        SCORE_TEXT,
        FIXNOW_BTN,
        SHORTCUT_BTN,
        SHORTCUT_2ND_TEXT,
        RIPPLE1,
        RIPPLE2,
        RIPPLE3
    }

    /**
     * Role and level pair whose hash, role hash times 31 plus level, agrees with equals.
     */
    private static class ColorKey {
        private final ColorRole state;
        private final int level;

        public ColorKey(ColorRole state, int level) {
            this.state = state;
            this.level = level;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ColorKey)) {
                return false;
            }
            final ColorKey colorKey = (ColorKey) o;
            return state == colorKey.state && level == colorKey.level;
        }

        @Override
        public int hashCode() {
            return state.hashCode() * 31 + level;
        }
    }

    /**
     * Stores the role and level as well, but getColor reads only colorRes and alpha.
     */
    private static class ColorSpec {
        private ColorRole state;
        private int level;
        private int colorRes;
        private float alpha;

        ColorSpec(ColorRole state, int level, int colorRes, float alpha) {
            this.state = state;
            this.level = level;
            this.colorRes = colorRes;
            this.alpha = alpha;
        }
    }
}
