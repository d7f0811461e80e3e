/*
 * A single-line TextView used as a one-line settings row, with padding, height, marquee scrolling
 * and background shape taken from the item's XML or from dimension defaults. The two- and
 * three-argument constructors run loadAttributes after TextView's own setup, while the
 * one-argument constructor applies none of it. setBackgroundWithRoundedCorner maps a small code to
 * a ripple drawable, and setEnabled ties focus, clicks, marquee selection and text colour to the
 * enabled flag.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.Locale;


public class SettingSingleTextItem extends TextView {
    public SettingSingleTextItem(Context context) {
        super(context);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs) {
        // Passes simpleDividerStyle to TextView as the default style; loadAttributes reads the
        // custom attributes with no default style.
        this(context, attrs, R.attr.simpleDividerStyle);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        // Start padding comes from index 4, top from index 6 and bottom from index 3, each falling
        // back to a dimension resource; end padding is always gap_right.
        int padding_left = attributes.getDimensionPixelSize(
                4, getResources().getDimensionPixelSize(R.dimen.gap_left));
        int padding_top = attributes.getDimensionPixelSize(
                6, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_single_item_top_bottom_padding));
        int padding_bottom = attributes.getDimensionPixelSize(
                3, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_single_item_top_bottom_padding));

        // Index 8 picks the background shape; when it is absent, the -1 default reaches
        // setBackgroundWithRoundedCorner below.
        int backgroundWithRoundedCorner = attributes.getInt(8, -1);
        attributes.recycle();


        setGravity(Gravity.CENTER_VERTICAL);

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        // Being selected is what lets the marquee ellipsis scroll on a single-line TextView.
        setSelected(true);

        setMinHeight(this.getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setPaddingRelative(padding_left, padding_top, getResources().getDimensionPixelSize(R.dimen.gap_right), padding_bottom);
        setBackgroundWithRoundedCorner(backgroundWithRoundedCorner);

        // Right-align the text for right-to-left locales
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    /**
     * Codes 0 to 3 choose a plain, a top-rounded, a bottom-rounded or a fully rounded ripple
     * drawable. Any other value, such as the -1 default, leaves the current background as it is.
     */
    public void setBackgroundWithRoundedCorner(int rounded) {
        Resources res = getResources();
        switch (rounded) {
            case 0:
                this.setBackground(res.getDrawable(R.drawable.list_ripple_effect));
                return;
            case 1:
                this.setBackground(res.getDrawable(R.drawable.top_round_corner_ripple_effect));
                return;
            case 2:
                this.setBackground(res.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                return;
            case 3:
                this.setBackground(res.getDrawable(R.drawable.rounded_corner_ripple_effect));
            default:
                return;
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        super.setFocusable(enable);
        super.setClickable(enable);
        // Selection follows the enabled flag, so a disabled row, which also cannot take focus,
        // stops scrolling its marquee.
        super.setSelected(enable);

        Resources res = getResources();
        setTextColor(enable ? res.getColor(R.color.daynight_dark_theme_text_color) : res.getColor(R.color.list_text_disabled));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }
}
