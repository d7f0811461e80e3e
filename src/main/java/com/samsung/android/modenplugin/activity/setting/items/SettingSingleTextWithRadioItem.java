/*
 * A settings row that pairs a title label with a radio button and a settings-icon area that can be
 * shown or hidden, inflated from a layout resource when created from XML. setupView wires the
 * three child views and sizes the row. setChecked, setEnabled and setVisibleSettingIcon each act
 * on one of those children, and setEnabled also recolors the title.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


public class SettingSingleTextWithRadioItem extends LinearLayout {
    private RadioButton radioButton;
    /**
     * Looked up by the application_setting id; setVisibleSettingIcon is the only method that
     * touches it.
     */
    private RelativeLayout settingContainer;
    private TextView titleText;

    public SettingSingleTextWithRadioItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithRadioItem(Context context, AttributeSet attributes) {
        super(context, attributes);
        setupView(context, attributes);
    }

    public SettingSingleTextWithRadioItem(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        setupView(context, attributes);
    }

    /**
     * Reads the title and recycles the TypedArray, then inflates with attachToRoot true so the
     * findViewById lookups below resolve against the newly added children.
     */
    private void setupView(Context context, AttributeSet attributes) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributes, R.styleable.PluginCustomsAttributes, 0, 0);
        String title = null;
        try {
            title = typedArray.getString(15);
        } finally {
            typedArray.recycle();
        }

        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.settings_items_single_text_w_radio, this, true);
        this.titleText = (TextView) findViewById(R.id.text);
        this.radioButton = (RadioButton) findViewById(R.id.radio_btn);
        this.settingContainer = (RelativeLayout) findViewById(R.id.application_setting);
        this.titleText.setText(title);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    private void setTextColor(int color) {
        this.titleText.setTextColor(color);
    }

    public void setChecked(boolean checked) {
        this.radioButton.setChecked(checked);
    }

    /**
     * Turns enabled, focusable and clickable on or off together and recolors the title. For
     * example, false gives list_text_disabled and true gives daynight_dark_theme_text_color. The
     * radio button follows the same state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        setTextColor(getResources().getColor(enabled ? R.color.daynight_dark_theme_text_color : R.color.list_text_disabled));
        this.radioButton.setEnabled(enabled);
    }

    public void setText(int resId) {
        this.titleText.setText(resId);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon area takes no space in the layout.
     */
    public void setVisibleSettingIcon(boolean visible) {
        if (visible)
            this.settingContainer.setVisibility(View.VISIBLE);
        else
            this.settingContainer.setVisibility(View.GONE);
    }
}
