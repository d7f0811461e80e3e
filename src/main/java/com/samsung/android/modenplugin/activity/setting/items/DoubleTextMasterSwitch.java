/*
 * Settings master-switch row with a title, a subtext and a custom switch, inflated and bound in
 * initAttributes by the attribute-taking constructors. An optional theme color tints the switch
 * container's background, right-to-left layouts right-align both texts, and setEnabled keeps the
 * row's focus, click handling, switch and title color in step.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;


public class DoubleTextMasterSwitch extends LinearLayout {
    private CustomSwitchCompat switchButton = null;
    private TextView subText;
    private TextView titleText;

    public DoubleTextMasterSwitch(Context context) {
        super(context);
    }

    public DoubleTextMasterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DoubleTextMasterSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        String title = "";
        // Integer.MAX_VALUE marks that no color was given: getColor returns it when styleable
        // index 0 is absent, and the tint step below is then skipped.
        int switchBgColor = Integer.MAX_VALUE;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = a.getString(15);
            switchBgColor = a.getColor(0, Integer.MAX_VALUE);
        } finally {
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.setting_item_double_text_master_switch, this, true);
        if (switchBgColor != Integer.MAX_VALUE) {
            RelativeLayout switchLayout = (RelativeLayout) layout.findViewById(R.id.switch_container);
            // SRC_IN keeps the background's shape and alpha but paints its pixels in the given
            // color; the filter is applied to the existing drawable rather than replacing it.
            PorterDuffColorFilter bgColorFilter = new PorterDuffColorFilter(switchBgColor, PorterDuff.Mode.SRC_IN);
            switchLayout.getBackground().setColorFilter(bgColorFilter);
        }
        this.titleText = (TextView) findViewById(R.id.switch_text);
        this.subText = (TextView) findViewById(R.id.subtext);
        // In right-to-left layouts both texts align to the right edge.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            this.titleText.setGravity(Gravity.RIGHT);
            this.subText.setGravity(Gravity.RIGHT);
        }
        this.switchButton = (CustomSwitchCompat) findViewById(R.id.switch_btn);
        this.titleText.setText(title);
    }

    public TextView getSubText() {
        return this.subText;
    }

    public CustomSwitchCompat getSwitch() {
        return this.switchButton;
    }

    public void setChecked(boolean checked) {
        this.switchButton.setChecked(checked);
    }

    /**
     * Looks up the divider on each call rather than keeping it in a field.
     */
    public void setDividerVisibility(int visible) {
        findViewById(R.id.text_switch_divider).setVisibility(visible);
    }

    /**
     * Applies the enabled state to the row, its focus and click handling and the switch, then
     * swaps the title color between the normal and disabled colors; the subtext color is left
     * unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setFocusable(enabled);
        setClickable(enabled);
        this.switchButton.setEnabled(enabled);
        if (enabled) {
            setTextColor(getResources().getColor(R.color.normal_text_color));
        } else {
            setTextColor(getResources().getColor(R.color.list_text_disabled));
        }
    }

    /**
     * Only the title is selected; super is not called, so the row's own selected state stays as it
     * was.
     */
    @Override
    public void setSelected(boolean selected) {
        this.titleText.setSelected(selected);
    }

    public void setText(int resid) {
        this.titleText.setText(resid);
    }

    public void setTextColor(int color) {
        this.titleText.setTextColor(color);
    }
}
