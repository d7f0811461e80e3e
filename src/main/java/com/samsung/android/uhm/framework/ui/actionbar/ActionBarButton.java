package com.samsung.android.uhm.framework.ui.actionbar;

import android.view.View;

/**
 * One button of the custom action bar: an icon or a text (resource ids, 0 for none), its click
 * listener, an optional background and whether its text is shown in capitals.
 */
public class ActionBarButton {
    private final int mIconResId;
    private final int mTextResId;
    private final View.OnClickListener mListener;
    private int mBtnBackground = 0;
    private boolean mCapital = false;

    public ActionBarButton(int iconResId, View.OnClickListener listener) {
        this(iconResId, 0, listener);
    }

    public ActionBarButton(int iconResId, int textResId, View.OnClickListener listener) {
        mIconResId = iconResId;
        mTextResId = textResId;
        mListener = listener;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getTextResId() {
        return mTextResId;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public int getmBtnBackground() {
        return mBtnBackground;
    }

    public boolean isCapital() {
        return mCapital;
    }
}
