/*
 * Builds a settings row with a title, a subtitle and a radio button. initAttributes reads the two
 * text attributes, inflates the row layout, binds the inherited text views and the radio button,
 * and applies layout defaults and padding. setEnabled carries the enabled state to the row's focus
 * and click handling, to both text colours and to the radio button. setChecked changes only this
 * row's radio button; nothing in this class unchecks other rows.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextWithRadioItem extends SettingDoubleTextItem {
    private RadioButton radioButton;

    public SettingDoubleTextWithRadioItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithRadioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithRadioItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Private helper that colours only the title; setEnabled pairs it with setSubTextColor for the
     * subtitle.
     */
    private void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String title;
        String subtitle;
        try {
            // Index 15 gives the title and index 10 the subtitle, each null when absent.
            title = attributes.getString(15);
            subtitle = attributes.getString(10);
        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_double_text_w_radio, this, true);

        this.textView = findViewById(R.id.text);
        this.subTextView = findViewById(R.id.subtext);
        // radioButton must be bound here before setChecked or setEnabled use it.
        this.radioButton = findViewById(R.id.radio_btn);

        setText(title);
        setSubText(subtitle);

        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);

        // Default Values
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(
            getResources().getDimensionPixelSize(R.dimen.gap_left),
            getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
            getResources().getDimensionPixelSize(R.dimen.gap_right),
            getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }


    public void setChecked(boolean checked) {
        this.radioButton.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Focusable and clickable follow the enabled flag, so a disabled row takes neither focus
        // nor clicks.
        super.setFocusable(enabled);
        super.setClickable(enabled);

        Resources res = getResources();
        // Both texts switch between their normal colours and the shared disabled colour; for
        // example, setEnabled(false) gives the title and the subtitle list_text_disabled.
        setTextColor(enabled ? res.getColor(R.color.daynight_dark_theme_text_color) : res.getColor(R.color.list_text_disabled));
        setSubTextColor(enabled ? getResources().getColor(R.color.desc) : getResources().getColor(R.color.list_text_disabled));
        this.radioButton.setEnabled(enabled);
    }

    @Override
    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }
}
