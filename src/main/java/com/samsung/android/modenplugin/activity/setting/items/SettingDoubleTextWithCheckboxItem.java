/*
 * Builds a settings row that shows a title, a subtitle and a checkbox, inflated from its own
 * layout into this horizontal LinearLayout. initAttributes reads the title and subtitle from the
 * item's XML attributes, inflates the row, binds the inherited text views plus the checkbox, then
 * applies fixed look-and-feel defaults. Callers then drive the checkbox through setChecked and
 * isChecked, and setEnabled keeps the checkbox's enabled state in step with the row's.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextWithCheckboxItem extends SettingDoubleTextItem {
    private CheckBox checkBox;

    public SettingDoubleTextWithCheckboxItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithCheckboxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithCheckboxItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // Styleable index 15 is read as the title and index 10 as the subtitle; a missing
        // attribute gives null. The array is recycled in finally, so it is released even if a read
        // throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String title;
        String subtitle;
        try {
            title = attributes.getString(15);
            subtitle = attributes.getString(10);
        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_double_text_w_checkbox, this, true);

        // The three lookups must follow the inflate above, because these ids exist only in the
        // inflated layout. checkBox must be bound before any setChecked, isChecked or setEnabled
        // call.
        this.textView = findViewById(R.id.text);
        this.subTextView = findViewById(R.id.subtext);
        this.checkBox = findViewById(R.id.checkBox);

        setText(title);
        setSubText(subtitle);

        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting this layout also selects its child views, which a TextView marquee needs in
        // order to scroll.
        setSelected(true);

        // Default Values
        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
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
        this.checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return this.checkBox.isChecked();
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The checkbox is a separate view, so disabling only the row would leave it tappable; this
        // passes the same state on to it.
        this.checkBox.setEnabled(enabled);
    }

    @Override
    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }
}
