/*
 * Maps each pair of view type and score state to a color resource and an opacity, and turns that
 * pair into an ARGB color int. The map is filled once in a static initializer and is only read
 * afterwards. getColor builds a Key from the pair and looks up the stored entry. It then passes
 * the entry's resource id and alpha to setAlphaComponent, which loads the color through the
 * Context and replaces its alpha byte.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

import java.util.HashMap;

public class StateColorManager {

    /**
     * Score states, used as the int half of each lookup key. STATE_DISABLED has an entry only for
     * SHORTCUT_BTN, so other view types return -1 for it.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_GOOD = 1;
    public static final int STATE_WARNING = 2;
    public static final int STATE_BAD = 3;

    /**
     * Kinds of view that can be colored; each one pairs with a state to form a Key.
     */
    public enum VIEWTYPE {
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
     * Declared before the static block so the map exists when that block runs, because static
     * initializers run in textual order; placed below it, addColorInfo would put into a null map.
     */
    private static HashMap<Key, StateColorInfo> sStateColorHashMap = new HashMap<>();
    static {
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_GOOD, R.color.score_state_warning_color_gm);
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_BAD, R.color.score_state_bad_color);
        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_GOOD, R.color.score_state_warning_color_gm);
        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_BAD, R.color.score_state_bad_color);
        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_GOOD, R.color.optimized_btn_color);
        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_WARNING, R.color.fix_now_warning_bg_color);
        addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_BAD, R.color.fix_now_bad_bg_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_DISABLED, R.color.shortcut_icon_disable_tint_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_GOOD, R.color.shortcut_icon_good_tint_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_BAD, R.color.score_state_bad_color);
        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_GOOD, R.color.score_state_good_color);
        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_WARNING, R.color.score_state_warning_color);
        addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_BAD, R.color.score_state_bad_color);
        // Ripple entries carry reduced opacity; 0.5f becomes alpha byte 127 after the truncation
        // in setAlphaComponent.
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_GOOD, R.color.score_state_good_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_WARNING, R.color.score_state_warning_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE1, STATE_BAD, R.color.score_state_bad_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_GOOD, R.color.score_state_good_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_WARNING, R.color.score_state_warning_color, 0.5f);
        addColorInfo(VIEWTYPE.RIPPLE2, STATE_BAD, R.color.score_state_bad_color, 0.5f);
        // Here the good state gets 0.8f (alpha byte 204) while warning and bad get 0.9f (alpha
        // byte 229).
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_GOOD, R.color.score_state_good_color, 0.8f);
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_WARNING, R.color.score_state_warning_color, 0.9f);
        addColorInfo(VIEWTYPE.RIPPLE3, STATE_BAD, R.color.score_state_bad_color, 0.9f);
    }

    /**
     * Value held for one map entry; getColor reads only colorId and alpha.
     */
    private static class StateColorInfo {
        private VIEWTYPE viewType;
        private int state;
        private int colorId;
        private float alpha;
        StateColorInfo(VIEWTYPE view, int state, int color, float op) {
            this.viewType = view;
            this.state = state;
            this.colorId = color;
            this.alpha = op;
        }
    }

    /**
     * Fully opaque variant: alpha 1.0f keeps the alpha byte at 255.
     */
    private static void addColorInfo(VIEWTYPE viewType, int state, int color) {
        addColorInfo(viewType, state, color, 1.0f);
    }

    /**
     * Adding the same view type and state twice replaces the earlier entry, since Key equality is
     * by value.
     */
    private static void addColorInfo(VIEWTYPE viewType, int state, int color, float op) {
        StateColorInfo sci = new StateColorInfo(viewType, state, color, op);
        sStateColorHashMap.put(new Key(viewType, state), sci);
    }

    /**
     * Returns -1, which as ARGB is opaque white, when the pair has no entry, for example
     * CIRCLE_PROGRESS with STATE_DISABLED; a missing pair does not throw.
     */
    public static int getColor(Context context, VIEWTYPE viewType, int state) {
        int color = -1;
        // A freshly built Key finds the stored entry because Key compares and hashes by value.
        StateColorInfo sci = sStateColorHashMap.get(new Key(viewType, state));
        if (sci != null) {
            color = setAlphaComponent(context, sci.colorId, sci.alpha);
        }
        return color;
    }

    /**
     * Overwrites the alpha byte of the resource color, discarding any alpha the resource had. An
     * alpha outside 0 to 1 throws before the color is loaded.
     */
    public static int setAlphaComponent(Context context, int colorId, float alpha) {
        if (alpha < 0f || alpha > 1f) {
            throw new IllegalArgumentException("alpha must be between 0f and 1f.");
        }

        // Truncates rather than rounds: 0.5f gives 127 and 1.0f gives 255.
        int decAlpha = (int) (alpha * 255);
        int color = ContextCompat.getColor(context, colorId);
        Log.d("StateColorManager"," getcolor " + ((decAlpha << 24) | (color & 0x00ffffff)));
        // Example: a resource color of 0xFF336699 with alpha 0.5f becomes 0x7F336699.
        return (decAlpha << 24) | (color & 0x00ffffff);
    }

    /**
     * Composite map key of view type and state, so lookups can use new instances.
     */
    private static class Key {
        private final VIEWTYPE viewType;
        private final int state;

        public Key(VIEWTYPE viewType, int state) {
            this.viewType = viewType;
            this.state = state;
        }

        @Override
        public boolean equals(Object o) {
            return this == o ||
                    o instanceof Key &&
                            viewType == ((Key) o).viewType &&
                            state == ((Key) o).state;
        }

        @Override
        public int hashCode() {
            // Combines the enum's hash with the state using the usual 31 multiplier, which matches
            // equals comparing both fields.
            int result = viewType.hashCode();
            result = 31 * result + state;
            return result;
        }
    }
}
