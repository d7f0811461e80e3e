/*
 * Double-text row with a trailing button, inflated by its own initAttributes in place of the
 * parent's. Clicks are split: setOnClickListener goes to the button and settextOnClickListener to
 * the text area, while setEnabled enables or disables the button along with the row.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


public class SettingDoubleTextWithButtonItem extends SettingDoubleTextItem {
    /**
     * Neither field has an initializer; both are set from the parent constructor through
     * initAttributes, and an initializer would run afterwards and clear them.
     */
    private Button button;
    private View textLayout;

    public SettingDoubleTextWithButtonItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingDoubleTextWithButtonItem(Context context, AttributeSet attrs, int defStyle) {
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
        inflater.inflate(R.layout.setting_item_doubleline_text_plus_button, this, true);
        this.textView = (TextView) findViewById(R.id.text);
        this.subTextView = (TextView) findViewById(R.id.subtext);
        this.button = (Button) findViewById(R.id.button);
        this.textLayout = findViewById(R.id.textLayout);
        // Turns off the click sound for the text area only.
        this.textLayout.setSoundEffectsEnabled(false);
        setText(title);
        setSubText(subText);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting the row also selects its children, so the subtext's marquee can scroll.
        setSelected(true);
        setFocusable(true);
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    public void setButtonText(String text) {
        this.button.setText(text);
    }

    public void setButtonVisibility(int visible) {
        this.button.setVisibility(visible);
    }

    /**
     * The parent's setEnabled updates the row and title color first; the button then follows the
     * same state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.button.setEnabled(enabled);
    }

    /**
     * Replaces the row's own click handling: the listener is attached to the button and the row
     * itself gets none.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.button.setOnClickListener(onClickListener);
    }

    @Override
    public void setSubTextColor(int color) {
        this.subTextView.setTextColor(color);
    }

    /**
     * Attaches the listener to the text area, not the button.
     */
    public void settextOnClickListener(View.OnClickListener onClickListener) {
        this.textLayout.setOnClickListener(onClickListener);
    }
}
