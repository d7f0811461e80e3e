/*
 * Builds a settings row with a title, a subtitle and an image view whose background colour callers
 * set at run time. initAttributes reads the title and subtitle attributes, inflates the row layout
 * into this view, and binds the inherited text views and the image view. It then applies the
 * list-item selector background, a two-line minimum height and padding taken from dimension
 * resources.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextWithImageviewItem extends SettingDoubleTextItem {
    private ImageView imageView;

    public SettingDoubleTextWithImageviewItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithImageviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithImageviewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String title;
        String subtitle;
        try {
            // Only the two text attributes are read here; padding and height come from fixed
            // dimensions, so an item's XML cannot change them.
            title = attributes.getString(15);
            subtitle = attributes.getString(10);
        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_double_text_imageview, this, true);

        this.textView = findViewById(R.id.text);
        this.subTextView = findViewById(R.id.subtext);
        // imageView is assigned only here, so setImageColor depends on this lookup having run.
        this.imageView = findViewById(R.id.imageView);

        setText(title);
        setSubText(subtitle);

        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting the row is passed on to its children, which lets a marquee title scroll.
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

    @Override
    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }

    /**
     * Paints the image view's background rather than its drawable, so any drawable set in the
     * layout is still drawn on top of the colour.
     */
    public void setImageColor(int color) {
        imageView.setBackgroundColor(color);
    }
}
