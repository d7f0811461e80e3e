package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

/**
 * Row of the setup wizard's agreement list: a check box, a title (which can act as a link), an
 * optional description and an optional learn-more link. Tapping the row or the box turns the box
 * over and then calls the check box listener.
 */
public class SetupwizardCheckboxLayout extends LinearLayout {
    public static final String TAG = SetupwizardCheckboxLayout.class.getSimpleName();

    private RelativeLayout titleLayout;
    private CheckBox checkBox;
    private TextView titleText;
    private TextView descText;
    private TextView learnMoreButton;
    private View.OnClickListener checkBoxListener;

    public SetupwizardCheckboxLayout(Context context) {
        super(context);
        initViews(context);
    }

    public SetupwizardCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr));
    }

    public SetupwizardCheckboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr, defStyle, 0));
    }

    private void initViews(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.setupwizard_checkbox_layout, this, false));
        titleLayout = (RelativeLayout) findViewById(R.id.item_title_layout);
        checkBox = (CheckBox) findViewById(R.id.item_checkbox);
        titleText = (TextView) findViewById(R.id.item_title_text);
        descText = (TextView) findViewById(R.id.item_desc_text);
        learnMoreButton = (TextView) findViewById(R.id.item_learnmore_button);
        learnMoreButton.setPaintFlags(learnMoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxListener != null) {
                    checkBoxListener.onClick(v);
                }
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBoxListener != null) {
                    checkBoxListener.onClick(checkBox);
                }
            }
        });
    }

    private void setTypeArray(TypedArray typedArray) {
        // Same attribute indices as SetupwizardWithoutCheckboxLayout: 0 descText, 1 descVisible,
        // 2 learnMoreVisible, 4 titleText, 5 visible.
        setTitleText(typedArray.getString(4));
        setDescText(typedArray.getString(0));
        setVisible(typedArray.getBoolean(5, true));
        descText.setVisibility(typedArray.getBoolean(1, false) ? View.VISIBLE : View.GONE);
        learnMoreButton.setVisibility(typedArray.getBoolean(2, false) ? View.VISIBLE : View.GONE);
        typedArray.recycle();
    }

    public CheckBox getCheckbox() {
        return checkBox;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnClickCheckBoxListener(View.OnClickListener listener) {
        checkBoxListener = listener;
    }

    public void setOnClickTitleTextListener(View.OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        titleText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setUnderlineTitleText(boolean underline) {
        int flags = titleText.getPaintFlags();
        titleText.setPaintFlags(underline ? (flags | Paint.UNDERLINE_TEXT_FLAG) : (flags & ~Paint.UNDERLINE_TEXT_FLAG));
    }

    /**
     * A sub item of a row: its title is the given text, underlined, and tapping it calls the link
     * listener.
     */
    public void setSubCheckBoxText(int textResId, View.OnClickListener linkListener) {
        titleText.setText(textResId);
        setUnderlineTitleText(true);
        titleText.setOnClickListener(linkListener);
    }

    public void setDescText(String text) {
        descText.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        titleLayout.setClickable(enabled);
        titleText.setClickable(enabled);
    }
}
