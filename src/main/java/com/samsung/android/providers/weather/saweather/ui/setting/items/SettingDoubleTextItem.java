/*
 * Builds a two-line settings row by inflating settings_items_double_text into this LinearLayout
 * and exposing its title (mText1) and subtitle (mText2). The constructors that take an
 * AttributeSet run init. init reads the custom attributes, recycles the array, inflates the
 * layout, looks up both views and then applies text, colors, layout, padding and background. Every
 * accessor and setter below works on mText1 or mText2, so init must have completed before any of
 * them is called. setEnabled changes only the title color, and the subtitle keeps the color it was
 * given.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.ColorResources;
import app.resources3.DimenRes;
import app.resources3.DrawableIds;
import com.samsung.android.modenplugin.R;

public class SettingDoubleTextItem extends LinearLayout {
    /**
     * Title view looked up by R.id.text after inflation; it stays null until init runs.
     */
    protected TextView mText1;
    /**
     * Subtitle view looked up by R.id.subtext; it receives setSubText, setSubTextColor,
     * setEllipsize and the line and visibility setters.
     */
    protected TextView mText2;

    public SettingDoubleTextItem(Context context) {
        super(context);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    /**
     * Colors only the title; the subtitle color is set through setSubTextColor.
     */
    private void setTextColor(int color) {
        this.mText1.setTextColor(color);
    }

    public String getSubText() {
        return this.mText2.getText().toString();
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
        // The default style attribute and resource are both 0, so values come only from the XML
        // attributes and the theme; the constructor's defStyle is not used here.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.WeatherPluginCustomsAttributes,
                0, 0);
        try {
            text = ta.getString(R.styleable.WeatherPluginCustomsAttributes_text);
            subText = ta.getString(R.styleable.WeatherPluginCustomsAttributes_subtext);
            // The default of -1 matches no case in setBackgroundWithRoundedCorner, so the
            // background is left as it is.
            roundedCornerStyle = ta.getInt(R.styleable.WeatherPluginCustomsAttributes_roundedCornerStyle, -1);
            paddingLeft = ta.getDimensionPixelSize(R.styleable.WeatherPluginCustomsAttributes_paddingLeft,
                    getResources().getDimensionPixelSize(DimenRes.gap_left));
            // Top and bottom padding always come from the dimension resource and cannot be set
            // from XML.
            paddingTop = getResources().getDimensionPixelSize(DimenRes.manager_winset_list_item_top_bottom_padding);
            paddingBottom = getResources().getDimensionPixelSize(DimenRes.manager_winset_list_item_top_bottom_padding);
            rippleEffect = ta.getBoolean(R.styleable.WeatherPluginCustomsAttributes_rippleEffect, true);
            subTextColor = ta.getColor(R.styleable.WeatherPluginCustomsAttributes_subtextColor,
                    getResources().getColor(ColorResources.choosed_subtext_orange));
        } finally {
            // Recycling in finally returns the TypedArray even if one of the getters above throws.
            ta.recycle();
        }
        ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_items_double_text, this, true);
        // The lookups must follow the inflate call, because the views exist only once the layout
        // is attached to this.
        this.mText1 = (TextView) findViewById(R.id.text);
        this.mText2 = (TextView) findViewById(R.id.subtext);
        setText(text);
        setSubText(subText);
        // The title gets a fixed theme color, while the subtitle uses the subtextColor attribute,
        // which defaults to the orange resource.
        setTextColor(getResources().getColor(ColorResources.daynight_dark_theme_text_color));
        setSubTextColor(subTextColor);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This calls the class's own setEllipsize, which acts on mText2, so it has to run after
        // the view lookups.
        setEllipsize(TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(DimenRes.manager_winset_2_line_list_item_height));
        setPaddingRelative(
                paddingLeft,
                paddingTop,
                getResources().getDimensionPixelSize(DimenRes.gap_right),
                paddingBottom);
        // When rippleEffect is false, no background is set, whatever roundedCornerStyle says.
        if (rippleEffect) {
            setBackgroundWithRoundedCorner(roundedCornerStyle);
        }
    }

    /**
     * Maps 0 to a plain list ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully rounded;
     * for example, a row whose style is 1 gets the top-rounded drawable. Any other value leaves
     * the background unchanged.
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
        this.mText2.setEllipsize(where);
    }

    /**
     * Besides the enabled state, this sets focusable, clickable and selected to the same value and
     * switches the title to the disabled color when false.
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

    /**
     * The int overload takes a string resource id, not a number to display.
     */
    public void setSubText(int text) {
        this.mText2.setText(text);
    }

    public void setSubText(String text) {
        this.mText2.setText(text);
    }

    public void setSubTextColor(int color) {
        this.mText2.setTextColor(color);
    }

    /**
     * setLines fixes the subtitle height at exactly this many lines.
     */
    public void setSubTextLine(int line) {
        this.mText2.setLines(line);
    }

    public void setSubTextVisibility(int visible) {
        this.mText2.setVisibility(visible);
    }

    public void setText(int text) {
        this.mText1.setText(text);
    }

    public void setText(String text) {
        this.mText1.setText(text);
    }
}
