/*
 * Static helpers that read theme attributes through ThemeResolver and blend colors through
 * ColorBlender.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import attr.ThemeResolver;
import color.ColorBlender;

public class ThemeAttrs {
    public static int getThemeAttrData(Context context, int attr, int defaultValue) {
        TypedValue value = ThemeResolver.resolve(context, attr);
        // When the attribute does not resolve, the caller's default is returned.
        return value != null ? value.data : defaultValue;
    }

    public static int getThemeColorByName(Context context, int attr, String str) {
        return ThemeResolver.resolveRequired(context, attr, str);
    }

    public static int getViewThemeAttr(View view, int attr) {
        return ThemeResolver.resolveRequired(view, attr);
    }

    public static int getViewThemeAttrOrDefault(View view, int attr, int defaultValue) {
        return getThemeAttrData(view.getContext(), attr, defaultValue);
    }

    // Draws the overlay color on top of the background color.
    public static int applyAlpha(int background, int overlay) {
        return ColorBlender.blend(overlay, background);
    }

    public static int blendAlphaColor(int background, int overlay, float alphaFactor) {
        // Scales the overlay's alpha by alphaFactor and rounds it, then blends. An alpha of 200
        // with a factor of 0.5 gives 100.
        return applyAlpha(background, ColorBlender.withAlpha(overlay, Math.round(Color.alpha(overlay) * alphaFactor)));
    }
}
