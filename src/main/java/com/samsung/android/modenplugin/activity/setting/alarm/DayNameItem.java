/*
 * A day-name toggle used for weekly repeat. Its text and unselected color come from styled
 * attributes, and each tap flips a private selected flag, which sets the background drawable and
 * text color.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import com.samsung.android.modenplugin.util.SALogUtil;


public class DayNameItem extends LinearLayout {
    /**
     * Default unselected color. The attribute constructors may replace it through init, and
     * setOriginalColor may change it later.
     */
    private int originalColor = getResources().getColor(R.color.day_item_unclicked);
    protected TextView textView;
    /**
     * Tracks selection separately. setSelected does not call super.setSelected, so the View's own
     * selected state is not updated.
     */
    private boolean selected = false;

    public DayNameItem(Context context) {
        super(context);
    }

    public DayNameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DayNameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is released even if a read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        String text;
        try {
            // Text and color are read by styleable index. A missing color falls back to the
            // unclicked color.
            text = array.getString(15);
            this.originalColor = array.getColor(16, getResources().getColor(R.color.day_item_unclicked));
        } finally {
            array.recycle();
        }

        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.day_name_item, this, true);
        this.textView = (TextView) findViewById(R.id.text);
        setText(text);
        setTextColor(this.originalColor);
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SALogUtil.insertSALog("812", 8106L, "Repeat weekly");
                // Each tap logs an analytics event, then inverts the current flag through
                // setSelected.
                DayNameItem.this.setSelected(!DayNameItem.this.selected);
            }
        });
    }

    public TextView getText() {
        return this.textView;
    }

    public String getTextString() {
        return this.textView.getText().toString();
    }

    /**
     * Returns the private flag instead of the View's selected state.
     */
    public boolean isSelected() {
        return this.selected;
    }

    public void setFocusable(boolean isFocusable) {
        super.setFocusable(isFocusable);
    }

    /**
     * Affects the next deselection only; the current text color is left unchanged.
     */
    public void setOriginalColor(int originalColor) {
        this.originalColor = originalColor;
    }

    /**
     * Selected applies the drawable and clicked color. Unselected removes the background and
     * restores originalColor. The flag is updated after the visuals change.
     */
    public void setSelected(boolean selected) {
        int color = this.originalColor;
        if (selected) {
            setBackground(getResources().getDrawable(R.drawable.day_bg));
            color = getResources().getColor(R.color.day_item_clicked);
        } else {
            setBackground(null);
        }
        setTextColor(color);
        this.selected = selected;
    }

    public void setText(int id) {
        this.textView.setText(id);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }
}
