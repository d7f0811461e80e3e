/*
 * Builds a settings row with a title, a subtitle and a switch, and keeps the row's accessibility
 * description in step with them. initAttributes reads padding, texts, a background shape and a
 * subtitle colour from the item's XML, inflates the layout, binds five child views and then
 * applies those values. setChecked, setSubText and setEnabled each rebuild the content description
 * through updateContentDescription, which reads the title, subtitle, switch state and enabled
 * flag. Callers can also reach the switch directly for listeners, clickability and focus, or
 * enable it apart from the row with setEnabledSwitchOnly.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextWithSwitchItem extends SettingDoubleTextItem {
    private LinearLayout switchContainer;
    private SwitchCompat switchButton;
    private LinearLayout textLayoutContainer;

    public SettingDoubleTextWithSwitchItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithSwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Joins the title, then a comma and the subtitle if there is one, then the switch state, then
     * a disabled note. For a checked, enabled row titled Sound with subtitle Vibrate, the result
     * is "Sound,Vibrate,\nON " followed by the switch_tts string.
     */
    private void updateContentDescription() {
        String subtitle = "";
        if (!TextUtils.isEmpty(this.subTextView.getText().toString())) {
            subtitle = "," + this.subTextView.getText().toString();
        }

        // ON and OFF are fixed English words; only the text after them comes from the switch_tts
        // resource.
        String switchText = this.switchButton.isChecked() ? "ON" : "OFF";
        switchText += " " + getResources().getString(R.string.switch_tts);

        String disabled = "";
        if (!isEnabled()) {
            disabled = "\n," + getResources().getString(R.string.tts_disabled);
        }

        setContentDescription(
                textView.getText().toString()
                        + subtitle
                        + ",\n" + switchText
                        + disabled
        );
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        // Each padding side falls back to a dimension resource when its attribute is absent:
        // indices 4 and 5 give start and end, and indices 6 and 3 give top and bottom.
        int padding_start = attributes.getDimensionPixelSize(
                4, getResources().getDimensionPixelSize(R.dimen.gap_left));
        int padding_end = attributes.getDimensionPixelSize(
                5, getResources().getDimensionPixelSize(R.dimen.gap_right));
        int padding_top = attributes.getDimensionPixelSize(
                6, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
        int padding_bottom = attributes.getDimensionPixelSize(
                3, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));

        String title;
        String subtitle;
        int backgroundWithRoundedCorner;
        int color;
        try {
            title = attributes.getString(15);
            subtitle = attributes.getString(10);
            // Index 8 selects the background shape and is -1 when absent; that value is passed
            // unchanged to setBackgroundWithRoundedCorner. Index 13 gives the subtitle colour,
            // defaulting to choosed_subtext_orange.
            backgroundWithRoundedCorner = attributes.getInt(8, -1);
            color = attributes.getColor(13, getResources().getColor(R.color.choosed_subtext_orange));
        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.setting_item_doubleline_text_switch, this, true);

        // All five lookups must come before setText, setSubText and setEnabled below, because the
        // overridden setSubText and setEnabled use the switch, the containers and the text views.
        this.textView = (TextView) findViewById(R.id.text);
        // The title is selected directly so that its marquee can scroll, while the row itself is
        // only activated.
        this.textView.setSelected(true);
        this.subTextView = (TextView) findViewById(R.id.subtext);
        this.switchButton = (SwitchCompat) findViewById(R.id.switch_btn);
        this.switchContainer = (LinearLayout) findViewById(R.id.switch_container);
        this.textLayoutContainer = (LinearLayout) findViewById(R.id.textlayout_container);

        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setActivated(true);

        // Default Values
        setText(title);
        setSubText(subtitle);

        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setPaddingRelative(padding_start, padding_top, padding_end, padding_bottom);
        setSubTextColor(color);
        // Re-applies the current enabled state so that the alpha, the children's enabled state and
        // the content description match it once all views exist.
        setEnabled(isEnabled());
        setBackgroundWithRoundedCorner(backgroundWithRoundedCorner);

        View dividerView = findViewById(R.id.text_switch_divider);
        // With no divider, the switch is not announced on its own and the row's content
        // description reports its state.
        if (dividerView.getVisibility() == View.GONE) {
            this.switchButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public boolean isChecked() {
        return this.switchButton.isChecked();
    }

    /**
     * Unlike setChecked, this does not rebuild the content description.
     */
    public void toggleSwitch() {
        this.switchButton.toggle();
    }

    public TextView getSubTextView() {
        return this.subTextView;
    }

    public SwitchCompat getSwitch() {
        return this.switchButton;
    }

    public void setChecked(boolean checked) {
        this.switchButton.setChecked(checked);
        updateContentDescription();
    }

    public void setDividerVisibility(int visibility) {
        final View dividerView = findViewById(R.id.text_switch_divider);
        dividerView.setVisibility(visibility);
        // Hiding the divider again does not change the switch's accessibility importance back.
        if (visibility == View.VISIBLE) {
            this.switchButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchContainer.setEnabled(enabled);
        switchButton.setEnabled(enabled);
        textLayoutContainer.setEnabled(enabled);
        // Disabled text is dimmed to 40% opacity instead of being recoloured.
        textView.setAlpha(enabled ? 1f : 0.4f);
        subTextView.setAlpha(enabled ? 1f : 0.4f);
        updateContentDescription();
    }

    /**
     * Changes only the switch and its container; the row, the texts and the content description
     * keep their state.
     */
    public void setEnabledSwitchOnly(boolean enabled) {
        switchContainer.setEnabled(enabled);
        switchButton.setEnabled(enabled);
    }

    @Override
    public void setSubText(int stringResId) {
        this.subTextView.setText(stringResId);
        updateContentDescription();
    }

    @Override
    public void setSubText(String subtext) {
        this.subTextView.setText(subtext);
        updateContentDescription();
    }

    @Override
    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        final SwitchCompat switchCompat = this.switchButton;
        // Passing null clears the switch's checked-change listener.
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(listener);
        }
    }

    public void setSwitchClickable(boolean clickable) {
        this.switchButton.setClickable(clickable);
    }

    public void setSwitchFocusable(boolean focusable) {
        this.switchButton.setFocusable(focusable);
    }

    public void setSwitchOnClickListener(OnClickListener listener) {
        this.switchButton.setOnClickListener(listener);
    }
}
