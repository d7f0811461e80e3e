package com.samsung.android.modenplugin.pm.peppermint.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Page dots under a ViewPager: one image per page in the given frame, the dot of the current
 * page fully opaque and the others dimmed. Set the page count, size and spacing, then call show().
 * (Written from its caller, TutorialFragment.setIndicator; the first commit lacks it.)
 */
public class CustomIndicator implements ViewPager.OnPageChangeListener {

    private static final float ALPHA_SELECTED = 1.0f;
    private static final float ALPHA_UNSELECTED = 0.3f;

    private final Context mContext;
    private final LinearLayout mFrame;
    private final ViewPager mViewPager;
    private final int mDrawableRes;
    private int mPageCount;
    private int mSize;
    private int mSpacing;

    public CustomIndicator(Context context, LinearLayout frame, ViewPager viewPager, int drawableRes) {
        mContext = context;
        mFrame = frame;
        mViewPager = viewPager;
        mDrawableRes = drawableRes;
    }

    public void setPageCount(int count) {
        mPageCount = count;
    }

    /** @param dimenRes dimension resource of a dot's width and height */
    public void setSize(int dimenRes) {
        mSize = mContext.getResources().getDimensionPixelSize(dimenRes);
    }

    /** @param dimenRes dimension resource of the space between two dots */
    public void setSpacingRes(int dimenRes) {
        mSpacing = mContext.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Builds the dots and follows the pager from now on. */
    public void show() {
        if (mFrame == null) {
            return;
        }
        mFrame.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(mDrawableRes);
            LinearLayout.LayoutParams lp = mSize > 0
                    ? new LinearLayout.LayoutParams(mSize, mSize)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.setMarginStart(mSpacing);
            }
            mFrame.addView(dot, lp);
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
            select(mViewPager.getCurrentItem());
        } else {
            select(0);
        }
    }

    private void select(int position) {
        int count = mFrame.getChildCount();
        for (int i = 0; i < count; i++) {
            mFrame.getChildAt(i).setAlpha(i == position ? ALPHA_SELECTED : ALPHA_UNSELECTED);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
