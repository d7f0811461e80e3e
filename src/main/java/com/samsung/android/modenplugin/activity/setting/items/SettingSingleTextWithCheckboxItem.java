/*
 * A horizontal settings row made of a title label and a checkbox, built from a layout resource
 * when the row is inflated from XML. setupView reads the title from the custom attributes,
 * inflates the child layout into the row and gives the row its list-item background, height and
 * padding. setChecked, setText and setEnabled then act on those two child views.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


public class SettingSingleTextWithCheckboxItem extends LinearLayout {
    private CheckBox checkBox;
    private TextView titleText;

    public SettingSingleTextWithCheckboxItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithCheckboxItem(Context context, AttributeSet attributes) {
        super(context, attributes);
        setupView(context, attributes);
    }

    public SettingSingleTextWithCheckboxItem(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        setupView(context, attributes);
    }

    /**
     * Only the constructors that receive an AttributeSet call this, so the title and checkbox
     * fields are assigned only on that path.
     */
    private void setupView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        String title = null;
        // The title is copied out inside try and the TypedArray is recycled in finally, so the
        // pooled array goes back even if the read throws.
        try {
            title = typedArray.getString(15);
        } finally {
            typedArray.recycle();
        }

        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.settings_items_single_text_w_checkbox, this, true);

        // These lookups must come after the inflate call above, which attaches the layout to this
        // row with attachToRoot true so that findViewById can find its children.
        this.titleText = (TextView) findViewById(R.id.text);
        this.checkBox = (CheckBox) findViewById(R.id.checkbox);
        this.titleText.setText(title);

        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    /**
     * Disabling clears focusable and clickable along with enabled so the whole row stops reacting,
     * and the title takes list_text_disabled; enabling restores normal_text_color.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        this.checkBox.setEnabled(enabled);
        setTextColor(getResources().getColor(enabled ? R.color.normal_text_color : R.color.list_text_disabled));
    }

    public void setText(int resId) {
        this.titleText.setText(resId);
    }

    public void setTextColor(int color) {
        this.titleText.setTextColor(color);
    }
}
