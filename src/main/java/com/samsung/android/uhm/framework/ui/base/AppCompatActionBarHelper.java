/*
 * Builds and runs a custom Toolbar-based action bar for an AppCompatActivity. The constructor
 * inflates a custom layout, finds its up button, title, button container and switch container, and
 * hides the framework action bar. createActionBar then puts that layout into the activity's
 * Toolbar and makes it the support action bar. Later calls add buttons with dividers and switches,
 * set the title and its margins, and enable or disable buttons by their position among Button
 * children. A click on the up-button area runs an optional listener and then
 * ActionBarListener.closeScreen, so setActionBarListener must be called before the first click.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButton;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButtonView;

public class AppCompatActionBarHelper {

    private static String TAG = AppCompatActionBarHelper.class.getSimpleName();


    /**
     * Callback that closes the hosting screen; setOriginTitleClick calls it after every click on
     * the up-button area.
     */
    public interface ActionBarListener {
        void closeScreen();
    }

    /**
     * Pixel sizes read once from dimension resources and rounded to the nearest int; they size
     * dividers, set button margins and padding, and give icon buttons a fixed width.
     */
    private final int ACTIONBAR_DIVIDER_WIDTH;
    private final int ACTIONBAR_DIVIDER_HEIGHT;
    private final int ACTIONBAR_BUTTON_MARGIN;
    private final int ACTIONBAR_BUTTON_WIDTH;

    private View mActionBarLayout;
    private LinearLayout mActionBarButtonContainer;
    private LinearLayout mActionBarSwitchContainer;
    private ImageView mUpButton;
    private RelativeLayout mUpButtonLayout;
    private TextView mTitleText;
    private Toolbar mToolbar;

    private ActionBar mActionBar = null;

    private Context mContext;
    /**
     * Only stored and returned through setDisabelDefaultButton and getDisableDefaultButton;
     * nothing else in this class reads it.
     */
    private boolean mDisableDefaultButton = false;
    private boolean mDividerSet = true;
    /**
     * Background for a new button whose own background id is not positive; changing it affects
     * only buttons added afterwards.
     */
    private int mActionBarButtonSelectorId = R.drawable.action_bar_button_background_selector_transparent;
    private ActionBarListener mActionBarListener;

    /**
     * Attached to the up-button layout in createActionBar. closeScreen runs even when a custom up
     * listener is set, after that listener returns.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mUpButtonClickListener != null) {
                mUpButtonClickListener.onClick(v);
            }
            setOriginTitleClick();
        }
    };

    private View.OnClickListener mUpButtonClickListener = null;

    /**
     * The context must be an AppCompatActivity, or the casts throw. Its content view must already
     * contain a view with id toolbar, or mToolbar is null and createActionBar throws. The inflated
     * layout has no parent until createActionBar adds it.
     */
    AppCompatActionBarHelper(Context context) {
        mContext = context;
        ACTIONBAR_DIVIDER_WIDTH = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_divider_width));
        ACTIONBAR_DIVIDER_HEIGHT = Math.round(mContext.getResources().getDimension(com.samsung.android.hostmanager.R.dimen.actionbar_divider_height));
        ACTIONBAR_BUTTON_MARGIN = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_button_margin));
        ACTIONBAR_BUTTON_WIDTH = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_button_width));

        mActionBarLayout = LayoutInflater.from(mContext).inflate(R.layout.app_compat_plugin_custom_actionbar, null);
        mActionBarButtonContainer = (LinearLayout)mActionBarLayout.findViewById(R.id.ly_action_btn_holder);
        mActionBarSwitchContainer = (LinearLayout)mActionBarLayout.findViewById(R.id.ly_action_switch_holder);
        mUpButton = (ImageView) mActionBarLayout.findViewById(R.id.action_up_button);
        mUpButtonLayout = (RelativeLayout) mActionBarLayout.findViewById(R.id.layout_drawer);
        mTitleText = (TextView)mActionBarLayout.findViewById(R.id.tvActionTitle);
        mToolbar = (Toolbar) ((AppCompatActivity)mContext).findViewById(R.id.toolbar);

        // The framework action bar is hidden so that only the Toolbar-based bar is shown.
        android.app.ActionBar frameworkActionBar = ((AppCompatActivity)mContext).getActionBar();
        if (frameworkActionBar != null) {
            frameworkActionBar.hide();
        }
    }

    public void setUpButtonClickListener(View.OnClickListener listener) {
        mUpButtonClickListener = listener;
    }

    public void setOriginTitleClick() {
        // Requires setActionBarListener to have been called first; otherwise a
        // NullPointerException is thrown here.
        mActionBarListener.closeScreen();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void createActionBar() {
        mToolbar.setBackgroundColor(mContext.getResources().getColor(com.samsung.android.hostmanager.R.color.daynight_dark_theme_background));
        // Clears the toolbar first, because mActionBarLayout can have only one parent and repeated
        // calls would otherwise stack views.
        mToolbar.removeAllViews();
        mToolbar.addView(mActionBarLayout);

        ((AppCompatActivity)mContext).setSupportActionBar(mToolbar);
        // After setSupportActionBar, this returns the wrapper around mToolbar; methods that check
        // mActionBar do nothing before this call.
        mActionBar = ((AppCompatActivity)mContext).getSupportActionBar();

        mUpButtonLayout.setOnClickListener(mOnClickListener);

        // Turns off the built-in home, up and title so that only the custom layout's up button and
        // title are shown.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        // API 19 and lower get an icon. API 21 and higher get zero content insets, so the layout
        // starts at the toolbar edge, and zero elevation, so the bar has no shadow.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (mActionBar != null) {
                mActionBar.setIcon(mContext.getResources().getDrawable(R.drawable.root_activity_icon));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The parent is the toolbar that the layout was added to above.
            ViewParent parent = mActionBarLayout.getParent();
            if (parent != null && parent instanceof Toolbar) {
                ((Toolbar)parent).setContentInsetsAbsolute(0,0);
            }

            if (mActionBar != null) {
                mActionBar.setElevation(0);
            }
        }
    }

    public void addSwitchView(View view) {
        // Index 0 puts the newest switch first in the container.
        mActionBarSwitchContainer.addView(view,0);
    }

    /**
     * Reinstalls the default layout at full width and wrapped height; it does nothing before
     * createActionBar.
     */
    public void restoreDefaultCustomView() {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setActionCustomView(mActionBarLayout,layoutParams);
    }

    public void setActionCustomView(View view, ActionBar.LayoutParams layoutParams) {
        if (mActionBar != null) {
            mActionBar.setCustomView(view, layoutParams);
        }
    }

    /**
     * Adds a divider of the configured width and height, with top and bottom margins equal to the
     * button margin.
     */
    private void addDivider() {
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(ACTIONBAR_DIVIDER_WIDTH, ACTIONBAR_DIVIDER_HEIGHT);
        dividerLp.topMargin = dividerLp.bottomMargin = ACTIONBAR_BUTTON_MARGIN;

        View divider = new View(mContext);
        divider.setLayoutParams(dividerLp);
        divider.setBackgroundResource(R.drawable.manager_divider_ab);
        mActionBarButtonContainer.addView(divider);
    }

    /**
     * Each button is inflated, given a background and appended, then sized by kind. When both the
     * icon id and the text id are positive, the text branch's WRAP_CONTENT params replace the
     * fixed width because that branch runs later. Three buttons give five children: button,
     * divider, button, divider, button. A later call appends with no divider between the old last
     * button and the new first one.
     */
    public void addActionButton(ActionBarButton... actionBarButtons) {

        for (int i = 0; i < actionBarButtons.length; i++) {
            ActionBarButtonView actionBarButton = (ActionBarButtonView) LayoutInflater.from(mContext).inflate(R.layout.action_bar_button, null);
            actionBarButton.setGravity(Gravity.CENTER);
            actionBarButton.setFocusable(true);

            // A background id of zero or less falls back to mActionBarButtonSelectorId.
            if(actionBarButtons[i].getmBtnBackground() > 0) {
                actionBarButton.setBackgroundResource(actionBarButtons[i].getmBtnBackground());
            } else {
                actionBarButton.setBackgroundResource(mActionBarButtonSelectorId);
            }

            mActionBarButtonContainer.addView(actionBarButton);

            if (actionBarButtons[i].getIconResId() > 0) {
                actionBarButton.setLayoutParams(new LinearLayout.LayoutParams(ACTIONBAR_BUTTON_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));

                actionBarButton.setActionIcon(actionBarButtons[i].getIconResId());
            }

            if (actionBarButtons[i].getListener() != null) {
                actionBarButton.setOnClickListener(actionBarButtons[i].getListener());
            }

            if (actionBarButtons[i].getTextResId() > 0) {
                actionBarButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // setTextSize(float) uses sp. setTextColor runs after setTextAppearance, so its
                // color wins over any color the style sets.
                actionBarButton.setTextSize(15);
                actionBarButton.setText(actionBarButtons[i].getTextResId());
                actionBarButton.setTextAppearance(mContext, R.style.TextViewActionBarMoreButtonText);
                actionBarButton.setTextColor(mContext.getResources().getColor(R.color.actionbar_save_cancel_btn_color));
                actionBarButton.setPadding(ACTIONBAR_BUTTON_MARGIN, 0, ACTIONBAR_BUTTON_MARGIN, 0);
                actionBarButton.setAllCaps(actionBarButtons[i].isCapital());
            }

            if (mDividerSet && i != actionBarButtons.length - 1) {
                addDivider();
            }
        }
    }

    public void setActionBarUpButton(int resId) {
        // If the layout has no up button, nothing changes.
        if (mUpButton == null) {
            return;
        }

        if (mUpButtonLayout != null) {
            mUpButtonLayout.setVisibility(View.VISIBLE);
        }
        mUpButton.setVisibility(View.VISIBLE);
        mUpButton.setBackground(null);
        mUpButton.setImageResource(resId);
        mUpButton.setContentDescription(mContext.getResources().getString(com.samsung.android.hostmanager.R.string.navigate_up));

        // LAYOUT_DIRECTION_RTL is 1, so scaleX becomes -1 and the icon is mirrored for
        // right-to-left layouts; in left-to-right layouts the scale is left alone.
        int direction = mContext.getResources().getConfiguration().getLayoutDirection();
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            mUpButton.setScaleX(direction * -1);
        }
        // The start margin is 0 because the up button already occupies the start edge.
        setActionBarTitleStartMargin(0);
    }

    public void hideActionBarUpButton() {
        if (mUpButtonLayout != null) {
            mUpButtonLayout.setVisibility(View.GONE);
        }
        if (mUpButton != null) {
            mUpButton.setVisibility(View.GONE);
        }
        // With the up button hidden, the title gets a 24dp start margin, except where
        // isVersionLowerThan_KK_OS returns true, in which case it gets 0.
        if (HostManagerUtils.isVersionLowerThan_KK_OS()) {
            setActionBarTitleStartMargin(0);
        } else {
            setActionBarTitleStartMargin(24);
        }
    }

    public void removeAllActionBarButtons() {
        mActionBarButtonContainer.removeAllViews();
        mActionBarSwitchContainer.removeAllViews();
    }

    public void removeActionBarButtons() {
        mActionBarSwitchContainer.removeAllViews();

        // Removes every child except the last. With five children the loop runs from index 3 down
        // to 0, so only the final button stays. With zero or one child nothing is removed. Going
        // downward keeps the indexes still to be visited valid.
        for (int i = mActionBarButtonContainer.getChildCount() - 2 ; i >= 0 ; i--) {
            mActionBarButtonContainer.removeViewAt(i);
        }
    }

    /**
     * Alpha 0.4 dims the button. An index with no matching Button does nothing.
     */
    public void disableActionBarButton(int btnIndex) {
        Button btn = getButtonByIndex(btnIndex);
        if (btn != null) {
            btn.setAlpha(0.4f);
            btn.setEnabled(false);
        }
    }

    public void disableActionBarButtonNoAlpha(int btnIndex) {
        Button btn = getButtonByIndex(btnIndex);
        if (btn != null) {
            btn.setEnabled(false);
        }
    }

    public void enableActionBarButton(int btnIndex) {
        Button btn = getButtonByIndex(btnIndex);
        if (btn != null) {
            btn.setAlpha(1.0f);
            btn.setEnabled(true);
        }
    }

    /**
     * Counts only Button children, so divider Views are skipped. For children button, divider,
     * button, btnIndex 1 returns the child at position 2. Returns null if there are too few
     * Buttons.
     */
    private Button getButtonByIndex(int btnIndex) {
        Button btn = null;
        int index = -1;
        int totalButton = mActionBarButtonContainer.getChildCount();
        for (int i = 0 ; i < totalButton ; i ++ ) {
            View view = mActionBarButtonContainer.getChildAt(i);
            if (view instanceof Button) {
                index++;
                if (index == btnIndex) {
                    btn = (Button)view;
                    break;
                }
            }
        }
        return btn;
    }

    public void setActionBarTitleVisibility(int value) {
        Log.i(TAG, "setActionBarTitleVisibility()::value = " + value);
        if(mTitleText != null) {
            mTitleText.setVisibility(value);
        }
    }

    public void setActionBarTitleFont(boolean value) {
        Log.i(TAG, "setActionBarTitleFont()::value = " + value);
        if (mTitleText != null) {
            mTitleText.setAllCaps(value);
        }
    }

    /**
     * Sets the text and the content description; unlike the String overload, it leaves the text
     * color unchanged.
     */
    public void setActionBarTitle(int resId) {
        Log.i(TAG, "setActionBarTitle()");
        mTitleText.setText(resId);
        String title = mContext.getResources().getString(resId);
        setActionBarTitleTalkBack(title);
    }

    public void setActionBarTitle(String title) {
        Log.i(TAG, "setActionBarTitle()");
        mTitleText.setText(title);
        // The String overload also applies the dark-theme text color.
        mTitleText.setTextColor(mContext.getResources().getColor(R.color.daynight_dark_theme_text_color));
        setActionBarTitleTalkBack(title);
    }

    private void setActionBarTitleTalkBack(String title) {
        mTitleText.setContentDescription(title);
    }

    /**
     * Limits the title to the width left after its x position and both containers, minus 16 raw
     * pixels. For example, layout 1080, title x 150, buttons 300 and switch 0 give 630, so the max
     * width is 614. It needs a finished layout pass for real widths. If 16 or less remains, the
     * max width stays as it was.
     */
    public void setActionBarTitleRightPadding() {
        Log.i(TAG, "setActionBarTitleRightPadding()");
        int rightMargin = 16;
        int xPos = (int) mTitleText.getX();
        int width = mActionBarLayout.getWidth() - (xPos + mActionBarButtonContainer.getWidth() + mActionBarSwitchContainer.getWidth());

        if ((width - rightMargin) > 0) {
            mTitleText.setMaxWidth(width - rightMargin);
        }
    }

    public void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    /**
     * Hides only the custom layout, not the bar itself; it does nothing before createActionBar.
     */
    public void hideActionBarLayout() {
        if(mActionBar != null) {
            mActionBarLayout.setVisibility(View.GONE);
        }
    }

    public void displayActionBarLayout() {
        if (mActionBar != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setActionBarListener(ActionBarListener listener) {
        mActionBarListener = listener;
    }

    /**
     * Converts dp with HostManagerUtils.convertDpToPx. The cast requires the title's parent to be
     * a LinearLayout, and setting the params again triggers a new layout.
     */
    public void setActionBarTitleStartMargin(int valueInDp) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTitleText.getLayoutParams();
        layoutParams.setMarginStart(HostManagerUtils.convertDpToPx(mContext, valueInDp));
        mTitleText.setLayoutParams(layoutParams);
    }

    public void setDisabelDefaultButton(boolean value) {
        mDisableDefaultButton = value;
    }

    public boolean getDisableDefaultButton() {
        return mDisableDefaultButton;
    }

    public void setActionBarButtonSelectorId(int id) {
        mActionBarButtonSelectorId = id;
    }

    /**
     * Views that callers add here shift the positions used by getButtonByIndex and
     * removeActionBarButtons.
     */
    public LinearLayout getActionBarButtonContainer() {
        return mActionBarButtonContainer;
    }
}
