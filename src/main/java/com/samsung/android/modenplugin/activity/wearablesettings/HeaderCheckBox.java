/*
 * A checkbox that recolours itself with its checked state and reports real state changes to
 * accessibility services. On API 21 and above, the constructor sets the "off" tint, and an
 * internal listener switches between the "on" and "off" tints. Below 21, a selector drawable is
 * set once and the listener changes nothing. setChecked acts only when the value really changes.
 */
package com.samsung.android.modenplugin.activity.wearablesettings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

// Custom checkbox
public class HeaderCheckBox extends CheckBox {
    public HeaderCheckBox(Context context) {
        this(context, null);
    }

    public HeaderCheckBox(Context context, AttributeSet attrs) {
        // Looks up the platform checkboxStyle attribute id by name, so the framework's usual
        // checkbox style is the default.
        this(context, attrs, Resources.getSystem().getIdentifier("checkboxStyle", "attr", "android"));
    }

    public HeaderCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("HeaderCheckBox", "Build.VERSION.SDK_INT >= 21");
            setButtonTintList(getResources().getColorStateList(R.color.select_all_list_checkbox_off));
        } else {
            Log.d("HeaderCheckBox", "Build.VERSION.SDK_INT < 21");
            setButtonDrawable(getResources().getDrawable(R.drawable.manager_checkbox_selector));
        }

        // A CompoundButton holds one listener, so a caller that sets its own replaces this one,
        // and the tint no longer follows the checked state.
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        setButtonTintList(getResources().getColorStateList(R.color.select_all_list_checkbox_on));
                } else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        setButtonTintList(getResources().getColorStateList(R.color.select_all_list_checkbox_off));
                }
            }

        });
    }

    @Override
    public void setChecked(boolean checked) {
        // accessibility
        boolean oldState = super.isChecked();
        // Setting the current value again does nothing: the listener is not called and no
        // TYPE_VIEW_CLICKED event is sent.
        if (oldState != checked) {
            super.setChecked(checked);
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
    }

}
