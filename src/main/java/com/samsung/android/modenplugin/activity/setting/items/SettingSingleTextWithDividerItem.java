/*
 * A sub-header row that shows one title label over a divider layout. setupView sets all of its
 * state once from the XML attributes, and no method changes it afterwards.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


public class SettingSingleTextWithDividerItem extends LinearLayout {
    private TextView titleText;

    public SettingSingleTextWithDividerItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithDividerItem(Context context, AttributeSet attributes) {
        super(context, attributes);
        setupView(context, attributes);
    }

    public SettingSingleTextWithDividerItem(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        setupView(context, attributes);
    }

    /**
     * Runs only from the AttributeSet constructors. The TypedArray is recycled before inflation,
     * so the title has to be read inside the try block.
     */
    private void setupView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        String title = null;
        try {
            title = typedArray.getString(15);
        } finally {
            typedArray.recycle();
        }

        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.settings_items_single_text_subheader_divider, this, true);
        this.titleText = (TextView) findViewById(R.id.text);
        this.titleText.setText(title);
        // The row is marked selected and focusable right after the title is set. Unlike the other
        // rows, it sets no padding or background, only a minimum height taken from the divider
        // dimension.
        setSelected(true);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_sub_header_divider_min_height));
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
