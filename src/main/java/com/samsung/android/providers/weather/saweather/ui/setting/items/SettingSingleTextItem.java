/*
 * Implements a one-line settings row as a TextView that styles itself during construction. The
 * two-argument constructor forwards R.attr.simpleDividerStyle as the default style, so both XML
 * constructors reach init; the one-argument constructor does not. init reads the left padding and
 * corner style from the custom attributes, then applies single-line marquee display, minimum
 * height, relative padding and a ripple background. Under a right-to-left locale it also
 * right-aligns the text.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import com.samsung.android.modenplugin.R;
import app.resources3.ColorResources;
import app.resources3.DimenRes;
import app.resources3.DrawableIds;

public class SettingSingleTextItem extends TextView {

    private static final String TAG = "SettingSingleTextItem";

    public SettingSingleTextItem(Context context) {
        super(context);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.simpleDividerStyle);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The defStyle parameter is not passed here; the attributes are read with a default style
        // of 0.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.WeatherPluginCustomsAttributes,
                0, 0);
        ta.getBoolean(R.styleable.WeatherPluginCustomsAttributes_rippleEffect, true);
        int paddingleft = ta.getDimensionPixelSize(R.styleable.WeatherPluginCustomsAttributes_paddingLeft,
                getResources().getDimensionPixelSize(DimenRes.gap_left));
        int paddingtop = getResources().getDimensionPixelSize(DimenRes.manager_winset_list_single_item_top_bottom_padding);
        int paddingbottom = getResources().getDimensionPixelSize(DimenRes.manager_winset_list_single_item_top_bottom_padding);
        // A missing attribute gives -1, which leaves the background untouched in
        // setBackgroundWithRoundedCorner.
        int roundedCornerStyle = ta.getInt(R.styleable.WeatherPluginCustomsAttributes_roundedCornerStyle, -1);
        ta.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        // Marquee scrolling in a TextView needs single-line mode and the selected state, which is
        // why setSelected(true) follows.
        setSingleLine();
        setEllipsize(TruncateAt.MARQUEE);
        setFocusable(true);
        setSelected(true);
        setMinHeight(getResources().getDimensionPixelSize(DimenRes.manager_winset_1_line_list_item_height));
        setPaddingRelative(
                paddingleft,
                paddingtop,
                getResources().getDimensionPixelSize(DimenRes.gap_right),
                paddingbottom);
        setBackgroundWithRoundedCorner(roundedCornerStyle);
        // Replaces the gravity set above with absolute RIGHT alignment when the default locale
        // reads right to left.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Same mapping as the other rows: 0 plain, 1 top-rounded, 2 bottom-rounded, 3 fully rounded,
     * and any other value does nothing.
     */
    public void setBackgroundWithRoundedCorner(int roundedCorner) {
        switch (roundedCorner) {
            case 0:
                setBackground(getResources().getDrawable(DrawableIds.list_ripple_effect));
                return;
            case 1:
                setBackground(getResources().getDrawable(DrawableIds.top_round_corner_ripple_effect));
                return;
            case 2:
                setBackground(getResources().getDrawable(DrawableIds.bottom_rounded_corner_ripple_effect));
                return;
            case 3:
                setBackground(getResources().getDrawable(DrawableIds.rounded_corner_ripple_effect));
                return;
            default:
                return;
        }
    }

    /**
     * Selection follows the enabled state, so disabling the row also clears the selected state
     * that marquee scrolling relies on.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        setTextColor(enabled ? getResources().getColor(ColorResources.daynight_dark_theme_text_color) : getResources().getColor(ColorResources.list_text_disabled));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }
}
