/*
 * A horizontal settings row that holds a title and a badge count, both inflated from its own
 * layout. The two- and three-argument constructors read the title attribute, inflate the layout
 * and bind both text views. setEnabled recolours both texts, sets focus and click handling, and
 * calls setAccessibilityStatus so that the children are announced only while the row is enabled.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;


public class SettingSingleTextWithBadgeItem extends LinearLayout {
    /**
     * Both text views are set only by applyAttributes, so every setter here needs one of the
     * attribute-taking constructors to have run.
     */
    private TextView titleText;
    private TextView badgeCount;

    public SettingSingleTextWithBadgeItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithBadgeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SettingSingleTextWithBadgeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        String title;
        try {
            // Index 15 supplies the title; a missing attribute gives null, which setText shows as
            // empty text.
            title = attributes.getString(15);
        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this row puts the layout's views under it, so the findViewById calls below
        // can find them.
        inflater.inflate(R.layout.settings_items_single_text_w_badgeitem, this, true);

        this.titleText = findViewById(R.id.text);
        this.badgeCount = findViewById(R.id.badgecount);

        this.titleText.setText(title);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(
            getResources().getDimensionPixelSize(R.dimen.gap_left),
            getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding),
            getResources().getDimensionPixelSize(R.dimen.gap_right),
            getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    /**
     * Each call installs new delegates on both children, replacing the previous ones. The
     * importance is applied to each child at once and again whenever its node info is built.
     */
    public void setAccessibilityStatus(final boolean important) {
        ViewCompat.setAccessibilityDelegate(this.titleText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                host.setImportantForAccessibility(important ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        });
        ViewCompat.setAccessibilityDelegate(this.badgeCount, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                host.setImportantForAccessibility(important ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        });
        this.titleText.setImportantForAccessibility(important ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.badgeCount.setImportantForAccessibility(important ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Logs each enabled change under this class name.
        Logger.log("SettingSingleTextWithBadgeItem", "enable " + enabled);
        super.setEnabled(enabled);
        // A disabled row neither takes focus nor responds to clicks.
        super.setFocusable(enabled);
        super.setClickable(enabled);
        this.titleText.setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
        // While enabled, the badge text uses opaque_white and the title normal_text_color; when
        // disabled, both texts use list_text_disabled.
        this.badgeCount.setTextColor(enabled ? getResources().getColor(R.color.opaque_white) : getResources().getColor(R.color.list_text_disabled));
        // Disabling the row also marks both children as not important for accessibility, so screen
        // readers skip them, and enabling it marks them important again.
        setAccessibilityStatus(enabled);
    }


    public void setText(int stringResId) {
        this.titleText.setText(stringResId);
    }


    public void setTextColor(int color) {
        this.titleText.setTextColor(color);
    }


    /**
     * Takes a string resource id, so passing a plain count here would be looked up as a resource
     * id rather than shown as a number.
     */
    public void setbadgeText(int stringResId) {
        this.badgeCount.setText(stringResId);
    }
}
