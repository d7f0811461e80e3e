/*
 * A settings row with a title and a custom switch, working in one of two modes read from the XML
 * attributes. Mode 0 is a plain list row with a rounded-corner ripple background. Mode 1 is a
 * master-switch bar whose inner container background follows the switch state. setupView reads
 * every attribute, inflates the layout for the mode and then wires the title and switch. The
 * stored mode is checked again by setBackgroundStyle, setEnabled and setStyle, so in mode 1 each
 * setChecked, setText or setEnabled call reapplies the on/off container background and title
 * color.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;


public class SettingSingleTextWithSwitchItem extends LinearLayout {
    /**
     * Set once in setupView from the attributes, defaulting to 0; the later methods treat only the
     * value 1 specially.
     */
    private int mode;
    /**
     * Assigned only by setEnabled in mode 1; setupView uses its own local container instead.
     */
    private RelativeLayout switchContainer;
    private TextView titleText;
    private CustomSwitchCompat switchButton = null;

    public SettingSingleTextWithSwitchItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithSwitchItem(Context context, AttributeSet attributes) {
        super(context, attributes);
        setupView(context, attributes);
    }

    public SettingSingleTextWithSwitchItem(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        setupView(context, attributes);
    }

    private void setupView(Context context, AttributeSet attributes) {
        String switchText;
        int topRoundedCornerType, enabledColor;
        int paddingLeft, paddingRight, paddingTop, paddingBottom;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributes, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            switchText = typedArray.getString(15);
            this.mode = typedArray.getInt(14, 0);
            topRoundedCornerType = typedArray.getInt(8, -1);
            // Integer.MAX_VALUE marks that no color was supplied, and only a supplied color tints
            // the master-switch container below.
            enabledColor = typedArray.getColor(0, Integer.MAX_VALUE);
            // The left padding default depends on the mode: mode 0 falls back to gap_left and mode
            // 1 to master_switch_gap_left. An explicit attribute value overrides both.
            paddingLeft = typedArray.getDimensionPixelSize(4, this.mode == 0 ? getResources().getDimensionPixelSize(R.dimen.gap_left) : getResources().getDimensionPixelSize(R.dimen.master_switch_gap_left));
            paddingRight = typedArray.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.gap_right));
            paddingTop = typedArray.getDimensionPixelSize(6, 0);
            paddingBottom = typedArray.getDimensionPixelSize(3, 0);
        } finally {
            // Recycled in finally so the pooled TypedArray is returned even if a read throws;
            // every value has already been copied into a local.
            typedArray.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        RelativeLayout switchContainer = null;

        switch (this.mode) {
            case 0:
                // Mode 0 applies the paddings and the rounded-corner background to the row itself.
                // Mode 1 applies them to the title and switch further down instead.
                layoutInflater.inflate(R.layout.setting_item_singleline_text_switch, this, true);
                setBackgroundWithRoundedCorner(topRoundedCornerType);
                setGravity(Gravity.CENTER_VERTICAL);
                setOrientation(LinearLayout.HORIZONTAL);
                setFocusable(true);
                setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                break;
            case 1:
                switchContainer = (RelativeLayout) layoutInflater.inflate(R.layout.setting_item_singleline_text_master_switch, this, true).findViewById(R.id.switch_container);
                if (enabledColor != Integer.MAX_VALUE) {
                    // SRC_IN keeps the shape of the container's background and replaces its color
                    // with enabledColor.
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
                    switchContainer.getBackground().setColorFilter(porterDuffColorFilter);
                    break;
                }
                break;
        }
        this.titleText = (TextView) findViewById(R.id.switch_text);
        if (this.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            this.titleText.setGravity(Gravity.RIGHT);
        this.switchButton = (CustomSwitchCompat) findViewById(R.id.switch_btn);
        this.titleText.setText(switchText);
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        if (this.mode == 1) {
            // In mode 1 the row itself got no padding. The start, top and bottom paddings go to
            // the title, and the end padding becomes the switch's end margin.
            this.titleText.setPaddingRelative(paddingLeft, paddingTop, 0, paddingBottom);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.switchButton.getLayoutParams();
            layoutParams.setMarginEnd(paddingRight);
            this.switchButton.setLayoutParams(layoutParams);

            // At construction only a checked switch swaps in the on ripple. An unchecked one keeps
            // the background from the inflated layout until setBackgroundStyle runs.
            if (switchContainer != null) {
                if (this.switchButton.isChecked())
                    switchContainer.setBackground(getResources().getDrawable(R.drawable.master_switch_ripple_effect));
                updateTextColor();
            }
        }
    }

    /**
     * Picks the master-switch on or off text color from the switch's current state, so it has to
     * run after any change to the checked state for the two to match.
     */
    private void updateTextColor() {
        setTextColor(getResources().getColor(this.switchButton.isChecked() ?
                R.color.notification_master_switch_text_on : R.color.notification_master_switch_text_off));
    }

    public boolean isChecked() {
        return this.switchButton.isChecked();
    }

    public CustomSwitchCompat getSwitch() {
        return this.switchButton;
    }

    /**
     * Does nothing in mode 0 or when the container is absent. In mode 1 it swaps the container
     * between the on and off ripple and refreshes the title color.
     */
    public void setBackgroundStyle() {
        RelativeLayout layout;
        if (this.mode == 1 && (layout = (RelativeLayout) super.findViewById(R.id.switch_container)) != null) {
            layout.setBackground(this.switchButton.isChecked() ? getResources().getDrawable(R.drawable.master_switch_ripple_effect)
                    : getResources().getDrawable(R.drawable.master_switch_ripple_effect_off));
            updateTextColor();
        }
    }

    /**
     * Maps 0 to the plain list ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully
     * rounded. Any other value, such as the -1 attribute default, returns early and leaves the
     * current background as it is.
     */
    public void setBackgroundWithRoundedCorner(int cornerType) {
        Drawable drawable;
        switch (cornerType) {
            case 0:
                drawable = getResources().getDrawable(R.drawable.list_ripple_effect);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.top_round_corner_ripple_effect);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.rounded_corner_ripple_effect);
                break;
            default:
                return;
        }
        setBackground(drawable);
    }

    /**
     * Calls setBackgroundStyle after changing the switch so that the mode 1 background and title
     * color reflect the new state.
     */
    public void setChecked(boolean checked) {
        this.switchButton.setChecked(checked);
        setBackgroundStyle();
    }

    public void setDividerVisibility(int visibility) {
        findViewById(R.id.text_switch_divider).setVisibility(visibility);
    }

    /**
     * In mode 1, once the container is found, updateTextColor overwrites the enabled/disabled
     * title color set here, so the title shows the switch's on/off color.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        this.switchButton.setEnabled(enabled);
        setTextColor(getResources().getColor(enabled ? R.color.daynight_dark_theme_text_color : R.color.list_text_disabled));
        if (this.mode == 1) {
            this.switchContainer = (RelativeLayout) super.findViewById(R.id.switch_container);
            if (this.switchContainer != null) {
                this.switchContainer.setEnabled(enabled);
                this.switchContainer.setBackground(this.switchButton.isChecked() ?
                        getResources().getDrawable(R.drawable.master_switch_ripple_effect)
                        : getResources().getDrawable(R.drawable.master_switch_ripple_effect_off));
                updateTextColor();
            }
        }
    }

    /**
     * Forwards selection to the title only, without calling the superclass, so the row's own
     * selected state is left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        this.titleText.setSelected(selected);
    }

    /**
     * Mode 1 only. enabledStyle picks the enabled-style rounded ripple. A later setBackgroundStyle,
     * setChecked or setEnabled replaces it.
     */
    public void setStyle(boolean enabledStyle) {
        RelativeLayout layout;
        if (this.mode == 1 && (layout = (RelativeLayout) super.findViewById(R.id.switch_container)) != null) {
            Drawable mDrawable = enabledStyle ? getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled)
                    : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect);
            layout.setBackground(mDrawable);
        }
    }

    /**
     * Also calls setBackgroundStyle, so in mode 1 the container background and title color are
     * refreshed from the switch state.
     */
    public void setText(int resId) {
        this.titleText.setText(resId);
        setBackgroundStyle();
    }

    public void setTextAllCaps(boolean allCaps) {
        this.titleText.setAllCaps(allCaps);
    }

    public void setTextColor(int color) {
        this.titleText.setTextColor(color);
    }
}
