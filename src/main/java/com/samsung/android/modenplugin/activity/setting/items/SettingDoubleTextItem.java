/*
 * Two-line settings row, a title above a subtext, with padding, colors and a rounded background
 * chosen from theme attributes. The attribute-taking constructors call initAttributes, which
 * subclasses override to inflate their own layouts while still using the textView and subTextView
 * fields and the setters here. setEnabled ties focus, click handling, selection and title color to
 * the enabled state.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextItem extends LinearLayout {
    /**
     * Protected so subclass initAttributes overrides can bind them to views from their own
     * layouts.
     */
    protected TextView subTextView;
    protected TextView textView;

    public SettingDoubleTextItem(Context context) {
        super(context);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    /**
     * Attribute values go into locals and the TypedArray is recycled before inflating; the setters
     * that follow need textView and subTextView bound first. Right, top and bottom padding come
     * only from resources; only the left padding reads an attribute. Example: with no attributes,
     * the subtext is colored from choosed_subtext_orange, the background selector is -1 and
     * useRoundedBackground is true, so setBackgroundWithRoundedCorner runs but leaves the
     * background unchanged.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        String title = "";
        String subText = "";
        int subTextColor;
        boolean useRoundedBackground = true;
        int backgroundSelector = -1;
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = a.getString(15);
            subText = a.getString(10);
            backgroundSelector = a.getInt(8, -1);
            paddingLeft = a.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.gap_left));
            paddingTop = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
            useRoundedBackground = a.getBoolean(7, true);
            subTextColor = a.getColor(13, getResources().getColor(R.color.choosed_subtext_orange));
        } finally {
            a.recycle();
        }
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.settings_items_double_text, this, true);
        this.textView = (TextView) findViewById(R.id.text);
        this.subTextView = (TextView) findViewById(R.id.subtext);
        setText(title);
        setSubText(subText);
        // Starts the title in the enabled color; setEnabled switches it later.
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        setSubTextColor(subTextColor);
        // Vertical stacks the title over the subtext.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setPaddingRelative(paddingLeft, paddingTop, getResources().getDimensionPixelSize(R.dimen.gap_right), paddingBottom);
        // When styleable index 7 is false the background step is skipped entirely, whatever index
        // 8 holds.
        if (useRoundedBackground) {
            setBackgroundWithRoundedCorner(backgroundSelector);
        }
    }

    /**
     * Converts the TextView's CharSequence with toString.
     */
    public String getSubText() {
        return this.subTextView.getText().toString();
    }

    public TextView getText() {
        return this.textView;
    }

    public String getTextString() {
        return this.textView.getText().toString();
    }

    /**
     * Maps 0 to the flat list ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully rounded
     * corners; other values, including the -1 default, leave the background as it is.
     */
    public void setBackgroundWithRoundedCorner(int backgroundSelector) {
        switch (backgroundSelector) {
            case 0:
                setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                return;
            case 1:
                setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                return;
            case 2:
                setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                return;
            case 3:
                setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
                return;
            default:
                return;
        }
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        this.subTextView.setEllipsize(where);
    }

    /**
     * Calls the LinearLayout versions of the focus, click and selection setters, bypassing any
     * override, then swaps the title color; the subtext color is not touched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        if (enabled) {
            setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        } else {
            setTextColor(getResources().getColor(R.color.list_text_disabled));
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    /**
     * Ignored until textView is bound.
     */
    public void setMaxLines(int maxlines) {
        if (this.textView != null) {
            this.textView.setMaxLines(maxlines);
        }
    }

    public void setSubText(int resid) {
        this.subTextView.setText(resid);
    }

    public void setSubText(String subText) {
        this.subTextView.setText(subText);
    }

    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }

    /**
     * Fixes the subtext at exactly that many lines, whereas setMaxLines only caps the title.
     */
    public void setSubTextLine(int line) {
        this.subTextView.setLines(line);
    }

    public void setSubTextVisibility(int visible) {
        this.subTextView.setVisibility(visible);
    }

    public void setText(int resid) {
        this.textView.setText(resid);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }
}
