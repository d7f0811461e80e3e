/*
 * Horizontal settings row showing a title, a start-to-end subtext line, seven day labels and a
 * switch. The attribute-taking constructors call initAttributes, which reads padding, title and a
 * background choice from the theme, inflates the row layout into this view and binds each child
 * view to a field. The remaining methods forward to those bound views. The switch stays private
 * and is reached through getSwitch and the checked, enabled and listener wrappers, so callers can
 * work with it without reaching into the layout.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.R;


public class DnDModeDayLayout extends LinearLayout {
    /**
     * Day labels one to seven, bound from the inflated layout; they are protected because no
     * method here sets their text.
     */
    protected TextView day1Text;
    protected TextView day2Text;
    protected TextView day3Text;
    protected TextView day4Text;
    protected TextView day5Text;
    protected TextView day6Text;
    protected TextView day7Text;
    protected LinearLayout dayContainer;
    protected TextView subTextEnd;
    protected TextView subTextStart;
    protected LinearLayout subTextContainer;
    protected TextView subTextTo;
    /**
     * Private, unlike the other views; callers reach it through getSwitch, isChecked and
     * setChecked.
     */
    private SwitchCompat switchButton;
    protected TextView titleText;

    public DnDModeDayLayout(Context context) {
        super(context);
    }

    public DnDModeDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DnDModeDayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Reads every attribute into locals before recycle, since the TypedArray must not be used
     * afterwards, and only then inflates, because the setters at the end need the fields bound.
     * Example: with no attributes set, the title is null, padding falls back to gap_left,
     * gap_right and the list-item top/bottom dimension, and background selector 0 picks the flat
     * list ripple.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        int paddingLeft = a.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.gap_left));
        int paddingRight = a.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.gap_right));
        int paddingTop = a.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
        int paddingBottom = a.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
        String title = "";
        int backgroundSelector = 0;
        try {
            title = a.getString(15);
            backgroundSelector = a.getInt(8, 0);
        } finally {
            a.recycle();
        }
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.setting_item_dnd_day_layout, this, true);
        this.titleText = (TextView) findViewById(R.id.text);
        // TextView only scrolls a marquee ellipsis while selected or focused, so the title is
        // selected up front.
        this.titleText.setSelected(true);
        this.subTextStart = (TextView) findViewById(R.id.subtext_st);
        this.subTextTo = (TextView) findViewById(R.id.subtext_to);
        this.subTextEnd = (TextView) findViewById(R.id.subtext_et);
        this.subTextContainer = (LinearLayout) findViewById(R.id.subtext_container);
        this.switchButton = (SwitchCompat) findViewById(R.id.switch_btn);
        this.day1Text = (TextView) findViewById(R.id.day1);
        this.day2Text = (TextView) findViewById(R.id.day2);
        this.day3Text = (TextView) findViewById(R.id.day3);
        this.day4Text = (TextView) findViewById(R.id.day4);
        this.day5Text = (TextView) findViewById(R.id.day5);
        this.day6Text = (TextView) findViewById(R.id.day6);
        this.day7Text = (TextView) findViewById(R.id.day7);
        this.dayContainer = (LinearLayout) findViewById(R.id.day_container);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setActivated(true);
        setText(title);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // Relative padding puts the left value at the start edge, so it lands on the right in
        // right-to-left layouts.
        setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setBackgroundWithRoundedCorner(backgroundSelector);
    }

    public boolean isChecked() {
        return this.switchButton.isChecked();
    }

    public LinearLayout getContainer() {
        return this.dayContainer;
    }

    public SwitchCompat getSwitch() {
        return this.switchButton;
    }

    /**
     * Maps 0 to the flat list ripple, 1 to top-rounded, 2 to bottom-rounded and 3 to fully rounded
     * corners; any other value leaves the current background untouched.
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

    public void setChecked(boolean checked) {
        this.switchButton.setChecked(checked);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        this.subTextStart.setEllipsize(where);
        this.subTextTo.setEllipsize(where);
        this.subTextEnd.setEllipsize(where);
    }

    /**
     * Disabling the row also disables the switch, so it cannot be toggled while the row shows as
     * disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.switchButton.setEnabled(enabled);
    }

    public void setSubText(String subTextStart, String subTextTo, String subTextEnd) {
        this.subTextStart.setText(subTextStart);
        this.subTextTo.setText(subTextTo);
        this.subTextEnd.setText(subTextEnd);
    }

    public void setSubTextColor(int color) {
        this.subTextStart.setTextColor(color);
        this.subTextTo.setTextColor(color);
        this.subTextEnd.setTextColor(color);
    }

    /**
     * The container and its three texts are all set, so each child's own visibility matches the
     * container's.
     */
    public void setSubTextVisibility(int visibility) {
        this.subTextContainer.setVisibility(visibility);
        this.subTextStart.setVisibility(visibility);
        this.subTextTo.setVisibility(visibility);
        this.subTextEnd.setVisibility(visibility);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Does nothing if the switch was never bound.
        if (this.switchButton != null) {
            this.switchButton.setOnCheckedChangeListener(listener);
        }
    }

    public void setSwitchClickable(boolean clickable) {
        if (this.switchButton != null) {
            this.switchButton.setClickable(clickable);
        }
    }

    public void setText(String text) {
        this.titleText.setText(text);
    }
}
