/*
 * TextView subclass whose constructors that take attributes call the overridable applyAttributes
 * hook after the TextView is set up.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinkSpanTextView extends TextView {
    public static final String TAG = LinkSpanTextView.class.getSimpleName();
    /**
     * Starts as an empty string.
     */
    private String mLinkText = "";

    public LinkSpanTextView(Context context) {
        super(context);
    }

    public LinkSpanTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    public LinkSpanTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyAttributes(context, attributeSet);
    }

    /**
     * Hook for subclasses, called after the superclass has read the attributes; here it does
     * nothing.
     */
    protected void applyAttributes(Context context, AttributeSet attributeSet) {
    }
}
