/*
 * A vertical settings row with a title and two sub-texts, read from the XML attributes together
 * with their colors, a left padding and an optional rounded-corner background. setupView reads
 * every attribute into locals, recycles the TypedArray and inflates the layout. It then passes the
 * values through the public setters, so construction and later calls share one path. The fields
 * are protected and setupView is overridable, so subclasses can reuse the same three views.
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


public class SettingTripleTextItem extends LinearLayout {
    protected TextView subText;
    protected TextView subText2;
    protected TextView titleText;

    public SettingTripleTextItem(Context context) {
        super(context);
    }

    public SettingTripleTextItem(Context context, AttributeSet attributes) {
        super(context, attributes);
        setupView(context, attributes);
    }

    public SettingTripleTextItem(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        setupView(context, attributes);
    }

    private void setTextColor(int color) {
        this.titleText.setTextColor(color);
    }

    /**
     * The top and bottom padding come from fixed resources and the right padding is always
     * gap_right; only the left padding is taken from the attributes.
     */
    protected void setupView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        String title = null;
        String subText = null;
        String subText2 = null;
        int roundedCorner;
        int paddingLeft;
        int paddingTop;
        int paddingBottom;
        boolean backgroundEnabled;
        int subTextColor;
        int subText2Color;
        try {
            title = typedArray.getString(15);
            subText = typedArray.getString(10);
            subText2 = typedArray.getString(11);

            // The -1 default means no background change, because setBackgroundWithRoundedCorner
            // acts only on 0 to 3.
            roundedCorner = typedArray.getInt(8, -1);
            paddingLeft = typedArray.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.gap_left));
            paddingTop = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding);

            // Defaults to true, so a background is applied unless the attribute turns it off. Even
            // when it is true, the -1 corner default sets nothing.
            backgroundEnabled = typedArray.getBoolean(7, true);
            subTextColor = typedArray.getColor(13, getResources().getColor(R.color.settings_card_subtext_color));
            // When the attributes are absent, the sub-text colors fall back to
            // settings_card_subtext_color and choosed_subtext_orange.
            subText2Color = typedArray.getColor(12, getResources().getColor(R.color.choosed_subtext_orange));
        } finally {
            typedArray.recycle();
        }
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.settings_items_triple_text, this, true);
        this.titleText = (TextView) findViewById(R.id.text);
        this.subText = (TextView) findViewById(R.id.subtext);
        this.subText2 = (TextView) findViewById(R.id.subtext2);
        setText(title);
        setSubText(subText);
        setSubText2(subText2);

        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        setSubTextColor(subTextColor);
        setSubText2Color(subText2Color);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Marquee applies to the first sub-text only; the title and second sub-text keep the
        // layout's own ellipsize setting.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        // Activated is switched on at setup, and no method here switches it off.
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        // Uses relative padding, so in right-to-left layouts the attribute-driven start padding
        // lands on the right edge.
        setPaddingRelative(paddingLeft, paddingTop, getResources().getDimensionPixelSize(R.dimen.gap_right), paddingBottom);
        if (backgroundEnabled)
            setBackgroundWithRoundedCorner(roundedCorner);
    }

    public String getSubText() {
        return this.subText.getText().toString();
    }

    public TextView getText() {
        return this.titleText;
    }

    public String getTextString() {
        return this.titleText.getText().toString();
    }

    /**
     * 1 gives top-rounded, 2 bottom-rounded, 3 fully rounded and 0 the plain list ripple; any
     * other value, such as the -1 default, keeps the current background.
     */
    public void setBackgroundWithRoundedCorner(int cornerType) {
        if (cornerType == 1) {
            setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
        } else if (cornerType == 2) {
            setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
        } else if (cornerType == 3) {
            setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        } else if (cornerType == 0) {
            setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
        }
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        this.subText.setEllipsize(where);
    }

    /**
     * Ties the selected state to enabled along with focus and click, and recolors only the title.
     * The sub-texts keep their colors when the row is disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        setTextColor(getResources().getColor(enabled ? R.color.daynight_dark_theme_text_color : R.color.list_text_disabled));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    /**
     * Sets the second sub-text from a resource id; setSubText2 covers the String case.
     */
    public void setSecondSubText(int resId) {
        this.subText2.setText(resId);
    }

    public void setSubText(int resId) {
        this.subText.setText(resId);
    }

    public void setSubText(String text) {
        this.subText.setText(text);
    }

    public void setSubText2(String text) {
        this.subText2.setText(text);
    }

    public void setSubText2Color(int color) {
        this.subText2.setTextColor(color);
    }

    public void setSubTextColor(int color) {
        this.subText.setTextColor(color);
    }

    /**
     * setLines fixes the sub-text height at exactly that many lines, even when the text is shorter.
     */
    public void setSubTextLine(int lines) {
        this.subText.setLines(lines);
    }

    public void setSubTextVisibility(int visibility) {
        this.subText.setVisibility(visibility);
    }

    public void setText(int resId) {
        this.titleText.setText(resId);
    }

    public void setText(String text) {
        this.titleText.setText(text);
    }
}
