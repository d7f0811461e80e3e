/*
 * Builds a settings row with a title and a subtitle from a layout that includes a divider.
 * initAttributes reads the two text attributes, inflates the layout into this view, binds the
 * inherited text views and sets gravity, minimum height and orientation. Unlike the checkbox,
 * image and radio rows, it sets no selector background and no padding, so those stay as the layout
 * and the parent leave them.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextWithDividerItem extends SettingDoubleTextItem {


    public SettingDoubleTextWithDividerItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithDividerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithDividerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String title;
        String subtitle;
        try {
            // Index 15 supplies the title and index 10 the subtitle; either is null when the
            // item's XML omits it.
            title = attributes.getString(15);
            subtitle = attributes.getString(10);
        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_double_text_divider, this, true);

        // These lookups depend on the inflate above, and setText and setSubText below write into
        // the views found here.
        this.textView = findViewById(R.id.text);
        this.subTextView = findViewById(R.id.subtext);

        setText(title);
        setSubText(subtitle);

        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);

        // Default Values
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }
}
