/*
 * Card container whose look is fixed at construction: the one- and two-argument constructors
 * funnel into the three-argument one, which styles the card from theme attributes and resources.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.samsung.android.modenplugin.R;


public class CardFrameLayout extends CardView {
    public static final String CLASS_NAME;

    static {
        CLASS_NAME = CardFrameLayout.class.getSimpleName();
    }

    public CardFrameLayout(Context context) {
        this(context, null);
    }

    public CardFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The color at styleable index 0 overrides the card background, falling back to the
        // cardview background color resource; elevation is forced to zero and the corner radius
        // comes from a dimension resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            setCardBackgroundColor(a.getColor(0, getResources().getColor(R.color.cardview_background_color)));
            setElevation(0.0F);
            setRadius(getResources().getDimension(R.dimen.rounded_corner_radius));
        } finally {
            // Recycling in finally returns the TypedArray even if a resource lookup throws.
            a.recycle();
        }
    }
}
