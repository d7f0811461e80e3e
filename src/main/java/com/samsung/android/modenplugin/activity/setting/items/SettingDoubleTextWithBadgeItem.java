/*
 * Double-text row that adds a badge count text. Its initAttributes replaces the parent's, so the
 * parent's constructors inflate the badge layout instead, and only the title and subtext are read
 * from attributes.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextWithBadgeItem extends SettingDoubleTextItem {
    /**
     * Has no initializer, which matters: it is set from the parent constructor through
     * initAttributes, and an initializer would run afterwards and reset it to null.
     */
    private TextView badgeCountView;

    public SettingDoubleTextWithBadgeItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithBadgeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithBadgeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        String title = "";
        String subText = "";
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            title = a.getString(15);
            subText = a.getString(10);
        } finally {
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.settings_items_double_text_w_badge, this, true);
        this.textView = (TextView) findViewById(R.id.text);
        this.subTextView = (TextView) findViewById(R.id.subtext);
        this.badgeCountView = (TextView) findViewById(R.id.badgecount);
        setText(title);
        setSubText(subText);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting the row also selects its children, which lets the marquee set just above
        // scroll.
        setSelected(true);
        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Uses absolute padding, so gap_left stays on the left even in right-to-left layouts,
        // unlike the parent's relative padding.
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    @Override
    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }

    /**
     * Takes a string resource id, not a count.
     */
    public void setbadgeText(int resid) {
        this.badgeCountView.setText(resid);
    }
}
