/*
 * Lays out a settings row with a title and a button and gives both their colors, text and sizing.
 * init reads the same custom attributes as the double-text row, recycles them, inflates the layout
 * into this LinearLayout and then applies text, colors, layout, padding and the row background.
 * The colors are reversed compared with the double-text row: the subtextColor attribute colors the
 * title, and the theme text color goes to the button. The button always gets the fully rounded
 * ripple, while roundedCornerStyle shapes only the row behind it. setEnabled recolors the title
 * but leaves the button's own state and color as they are.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.ColorResources;
import app.resources3.DimenRes;
import app.resources3.DrawableIds;
import com.samsung.android.modenplugin.R;

/**
 * Settings row with a title (mText1) and a button (mButton) inflated from
 * settings_items_single_text_single_button. The "sub text" accessors all act on the button. The
 * one-argument constructor runs init with no attributes, so both fields are set.
 */
public class SettingSingleTextSingleButtonItem extends LinearLayout {
    /**
     * Button found by R.id.subbutton; it takes the text, color, line count, visibility and
     * ellipsize calls named for the sub text.
     */
    protected Button mButton;
    protected TextView mText1;

    public SettingSingleTextSingleButtonItem(Context context) {
        super(context);
        // With null attributes, every attribute getter returns its default, so the text is null,
        // the left padding is gap_left and no corner style is applied.
        init(context, null);
    }

    public SettingSingleTextSingleButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public SettingSingleTextSingleButtonItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Colors only the title; the button color is set through setSubTextColor.
     */
    private void setTextColor(int color) {
        this.mText1.setTextColor(color);
    }

    /**
     * Returns the button's label.
     */
    public String getSubText() {
        return this.mButton.getText().toString();
    }

    public TextView getText() {
        return this.mText1;
    }

    public String getTextString() {
        return this.mText1.getText().toString();
    }

    protected void init(Context context, AttributeSet attrs) {
        String text = null;
        String subText = null;
        int roundedCornerStyle = -1;
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        int subTextColor = 0;
        boolean rippleEffect = true;
        // Default style attribute and resource are both 0, so the constructor's defStyle has no
        // effect on these values.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.WeatherPluginCustomsAttributes,
                0, 0);
        try {
            text = ta.getString(R.styleable.WeatherPluginCustomsAttributes_text);
            subText = ta.getString(R.styleable.WeatherPluginCustomsAttributes_subtext);
            roundedCornerStyle = ta.getInt(R.styleable.WeatherPluginCustomsAttributes_roundedCornerStyle, -1);
            paddingLeft = ta.getDimensionPixelSize(R.styleable.WeatherPluginCustomsAttributes_paddingLeft,
                    getResources().getDimensionPixelSize(DimenRes.gap_left));
            paddingTop = getResources().getDimensionPixelSize(DimenRes.manager_winset_list_item_top_bottom_padding);
            paddingBottom = getResources().getDimensionPixelSize(DimenRes.manager_winset_list_item_top_bottom_padding);
            rippleEffect = ta.getBoolean(R.styleable.WeatherPluginCustomsAttributes_rippleEffect, true);
            subTextColor = ta.getColor(R.styleable.WeatherPluginCustomsAttributes_subtextColor,
                    getResources().getColor(ColorResources.choosed_subtext_orange));
        } finally {
            // Recycling in finally returns the TypedArray even if a getter throws.
            ta.recycle();
        }
        ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_items_single_text_single_button, this, true);
        // These lookups depend on the inflate call above and must stay after it.
        this.mText1 = (TextView) findViewById(R.id.text);
        this.mButton = (Button) findViewById(R.id.subbutton);
        // The button's background does not depend on roundedCornerStyle, which shapes only the
        // row.
        this.mButton.setBackground(getResources().getDrawable(DrawableIds.rounded_corner_ripple_effect));
        setText(text);
        setSubText(subText);
        // The title takes the subtextColor attribute, which defaults to the orange resource, and
        // the button takes the theme text color.
        setTextColor(subTextColor);
        setSubTextColor(getResources().getColor(ColorResources.daynight_dark_theme_text_color));

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Goes through this class's setEllipsize, so the marquee setting applies to the button,
        // not the title.
        setEllipsize(TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(DimenRes.manager_winset_2_line_list_item_height));
        setPaddingRelative(
                paddingLeft,
                paddingTop,
                getResources().getDimensionPixelSize(DimenRes.gap_right),
                paddingBottom);
        // When rippleEffect is false, the row keeps its existing background.
        if (rippleEffect) {
            setBackgroundWithRoundedCorner(roundedCornerStyle);
        }
    }

    /**
     * 0 gives a plain list ripple, 1 top-rounded, 2 bottom-rounded and 3 fully rounded; any other
     * value leaves the background unchanged.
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

    public void setEllipsize(TruncateAt where) {
        this.mButton.setEllipsize(where);
    }

    /**
     * Unlike the other rows, focusable and clickable are not touched here. Calling setEnabled on a
     * ViewGroup does not propagate to its children, so the button keeps its own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setSelected(enabled);
        // When enabled, the title switches to the theme text color, replacing the subtextColor
        // that init applied.
        setTextColor(enabled ? getResources().getColor(ColorResources.daynight_dark_theme_text_color) : getResources().getColor(ColorResources.list_text_disabled));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    public void setSubText(int text) {
        this.mButton.setText(text);
    }

    public void setSubText(String text) {
        this.mButton.setText(text);
    }

    public void setSubTextColor(int color) {
        this.mButton.setTextColor(color);
    }

    /**
     * Fixes the button's height at exactly this many text lines.
     */
    public void setSubTextLine(int line) {
        this.mButton.setLines(line);
    }

    /**
     * Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setSubTextVisibility(int visible) {
        this.mButton.setVisibility(visible);
    }

    /**
     * The int overload takes a string resource id.
     */
    public void setText(int text) {
        this.mText1.setText(text);
    }

    public void setText(String text) {
        this.mText1.setText(text);
    }
}
