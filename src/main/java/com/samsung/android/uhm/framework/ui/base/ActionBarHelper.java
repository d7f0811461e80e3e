/*
 * Builds and manages a custom action bar view for a FragmentActivity. The constructor inflates one
 * layout, caches its child views and pixel dimensions, and fetches the activity's ActionBar.
 * createActionBar then installs that layout as the ActionBar's custom view and routes clicks on
 * the up area to the registered ActionBarListener. Later calls add or remove action buttons,
 * dividers and switch views in two LinearLayout containers, and enable or disable buttons by their
 * position among Button children. Other calls adjust the title's text, width, gravity and margins.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButton;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButtonView;

public class ActionBarHelper {
    private static String TAG;

    private Context mContext;
    private ActionBar mActionBar = null;
    private View mActionBarLayout;
    private ImageView mUpButton;
    private LinearLayout mUpButtonLayout;
    private TextView mTitleText;
    private LinearLayout mActionBarButtonContainer;
    private LinearLayout mActionBarSwitchContainer;
    private RelativeLayout mButtonLayout ;
    private boolean mDisableDefaultButton  = false;
    private boolean mDividerSet  = true;
    private ActionBarListener mActionBarListener;
    private int mActionBarButtonSelectorId = R.drawable.action_bar_button_background_selector_transparent;
    /**
     * Divider and button sizes, rounded to whole pixels from dimension resources once in the
     * constructor.
     */
    private final int ACTIONBAR_DIVIDER_WIDTH;
    private final int ACTIONBAR_DIVIDER_HEIGHT;
    private final int ACTIONBAR_BUTTON_MARGIN;
    private final int ACTIONBAR_BUTTON_WIDTH;

    /**
     * One listener shared by the up-button area; createActionBar attaches it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setOriginTitleClick();
        }
    };
    /**
     * Passed to TextView.setTextSize(float), so it is read as scaled pixels.
     */
    private float mActionButtonTextSize = 15;

    static
    {
        TAG = "ActionBarHelper";
    }

    /**
     * The context must be a FragmentActivity, or the cast below throws ClassCastException. The
     * layout is inflated with no parent, so its size comes from the params given in
     * restoreDefaultCustomView.
     */
    ActionBarHelper(Context context) {
        mContext = context;
        ACTIONBAR_DIVIDER_WIDTH = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_divider_width));
        ACTIONBAR_DIVIDER_HEIGHT = Math.round(mContext.getResources()
                .getDimension(com.samsung.android.hostmanager.R.dimen.actionbar_divider_height));
        ACTIONBAR_BUTTON_MARGIN = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_button_margin));
        ACTIONBAR_BUTTON_WIDTH = Math.round(mContext.getResources().getDimension(R.dimen.actionbar_button_width));
        mActionBarLayout = LayoutInflater.from(mContext).inflate(R.layout.plugin_custom_actionbar, null);

        mButtonLayout = (RelativeLayout) mActionBarLayout.findViewById(R.id.ly_action_bar_button);
        mActionBarButtonContainer = (LinearLayout) mActionBarLayout.findViewById(R.id.ly_action_btn_holder);
        mActionBarSwitchContainer = (LinearLayout) mActionBarLayout.findViewById(R.id.ly_action_switch_holder);
        mUpButton = (ImageView) mActionBarLayout.findViewById(R.id.action_up_button);
        mUpButtonLayout = (LinearLayout) mActionBarLayout.findViewById(R.id.layout_drawer);
        mTitleText = (TextView) mActionBarLayout.findViewById(R.id.tvActionTitle);

        // The framework getActionBar may return null, which is why every later ActionBar call is
        // guarded.
        mActionBar = ((FragmentActivity) mContext).getActionBar();
    }

    public void setOriginTitleClick() {
        // Calls closeScreen on the listener with no null check, so setActionBarListener must run
        // before the up area can be clicked.
        mActionBarListener.closeScreen();
    }

    public void createActionBar() {
        mUpButtonLayout.setOnClickListener(mOnClickListener);

        mActionBarButtonContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
            // Below KitKat the home flag is kept next to the custom flag; otherwise only the
            // custom view is shown.
            if(HostManagerUtils.isVersionLowerThan_KK_OS()) {
                mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
            } else {
                mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            }
        }

        // The layout is attached here, before the Lollipop branch reads its parent, because
        // getParent is null until setCustomView adds it.
        restoreDefaultCustomView();

        // Only one branch can run. API 20 (KitKat watch) falls between KITKAT (19) and LOLLIPOP
        // (21), so neither branch runs there.
        if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.KITKAT) {
            if (mActionBar != null) {
                mActionBar.setIcon(mContext.getResources().getDrawable(R.drawable.root_activity_icon));
            }
        }
        else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewParent parent = mActionBarLayout.getParent();
            // The instanceof test also rejects null. Zero insets let the custom view span the
            // Toolbar edge to edge.
            if ((parent != null) && (parent instanceof Toolbar)) {
                Toolbar toolbar = (Toolbar) parent;
                toolbar.setContentInsetsAbsolute(0, 0);
            }
            if (mActionBar != null) {
                mActionBar.setElevation(0);
            }
        }

        // Reads the selector id current at this moment, so setActionBarButtonSelectorId only
        // affects this when it is called first.
        mButtonLayout.setBackgroundResource(mActionBarButtonSelectorId);
    }

    public void addSwitchView(View actionBarSwitch) {
        // Index 0 places each new switch before the ones already added.
        mActionBarSwitchContainer.addView(actionBarSwitch, 0);
    }

    public void restoreDefaultCustomView() {
        final ActionBar.LayoutParams customLp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

        setActionCustomView(mActionBarLayout, customLp);
    }

    public void setActionCustomView(View view , ActionBar.LayoutParams customLp) {
        if(mActionBar != null) {
            mActionBar.setCustomView(view, customLp);
        }
    }

    /**
     * Adds a fixed-size divider below the last child, with the button margin above and below it.
     */
    private void addDivider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ACTIONBAR_DIVIDER_WIDTH, ACTIONBAR_DIVIDER_HEIGHT);
        params.topMargin = ACTIONBAR_BUTTON_MARGIN;
        params.bottomMargin = ACTIONBAR_BUTTON_MARGIN;

        View divider = new View(mContext);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.drawable.manager_divider_ab);

        mActionBarButtonContainer.addView(divider);
    }

    /**
     * Inflates one view per argument and appends it to the button container. A text resource
     * overrides an icon's fixed-width params because it is applied later. Dividers go only between
     * buttons of the same call: three buttons give button, divider, button, divider, button. Two
     * separate calls with one button each get no divider between them.
     */
    public void addActionButton(ActionBarButton... actionBarButton) {
        for(int i = 0; i< actionBarButton.length; i++) {
            ActionBarButtonView action =
                    (ActionBarButtonView) LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.action_bar_button, null);
            action.setGravity(Gravity.CENTER);
            action.setFocusable(true);

            // A positive per-button background wins; otherwise the shared selector drawable is
            // used.
            if(actionBarButton[i].getmBtnBackground() > 0) {
                action.setBackgroundResource(actionBarButton[i].getmBtnBackground());
            } else {
                action.setBackgroundResource(mActionBarButtonSelectorId);
            }
            // The view is added before its layout params are set; the later setLayoutParams calls
            // still replace the container's default params.
            mActionBarButtonContainer.addView(action);

            if(actionBarButton[i].getIconResId() > 0) {
                action.setLayoutParams(new LinearLayout.LayoutParams(ACTIONBAR_BUTTON_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT));
                action.setActionIcon(actionBarButton[i].getIconResId());
            }

            if(actionBarButton[i].getListener() != null) {
                action.setOnClickListener(actionBarButton[i].getListener());
            }

            if(actionBarButton[i].getTextResId() > 0) {
                action.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                action.setTextSize(mActionButtonTextSize);
                action.setText(actionBarButton[i].getTextResId());
                action.setTextAppearance(mContext, R.style.TextViewActionBarMoreButtonText);
                action.setTextColor(mContext.getResources().getColor(R.color.actionbar_save_cancel_btn_color));

                action.setPadding(ACTIONBAR_BUTTON_MARGIN, 0, ACTIONBAR_BUTTON_MARGIN, 0);
                action.setAllCaps(actionBarButton[i].isCapital());
            }

            if (mDividerSet && i != (actionBarButton.length - 1)) {
                addDivider();
            }
        }
    }

    /**
     * Shows the up button with the given image and a "navigate up" content description. The
     * title's start margin is set to 0.
     */
    public void setActionBarUpButton(int id) {
        if (mUpButton == null) {
            return;
        }
        if (mUpButtonLayout != null) {
            mUpButtonLayout.setVisibility(View.VISIBLE);
        }
        mUpButton.setVisibility(View.VISIBLE);
        mUpButton.setBackground(null);
        mUpButton.setImageResource(id);
        mUpButton.setContentDescription(mContext.getResources()
                .getString(com.samsung.android.hostmanager.R.string.navigate_up));
        // getLayoutDirection returns LAYOUT_DIRECTION_RTL, which is 1, so the scale becomes -1 and
        // the arrow is mirrored horizontally.
        int rtlFlag = mContext.getResources().getConfiguration().getLayoutDirection();
        if (rtlFlag == View.LAYOUT_DIRECTION_RTL) {
            mUpButton.setScaleX(-1 * rtlFlag);
        }

        setActionBarTitleStartMargin(0);
    }

    public void hideActionBarUpButton() {
        if(mUpButtonLayout != null) {
            mUpButtonLayout.setVisibility(View.GONE);
        }

        if(mUpButton != null) {
            mUpButton.setVisibility(View.GONE);
        }

        // The title start margin is 0 dp below KitKat and 24 dp otherwise, converted to pixels by
        // setActionBarTitleStartMargin.
        if(HostManagerUtils.isVersionLowerThan_KK_OS()) {
            setActionBarTitleStartMargin(0);
        } else {
            setActionBarTitleStartMargin(24);
        }
    }
    public void removeAllActionBarButtons() {
        mActionBarButtonContainer.removeAllViews();
        mActionBarSwitchContainer.removeAllViews();
    }

    /**
     * Clears all switches and every button-container child except the last. With 5 children,
     * indices 3 down to 0 are removed. Going backwards keeps the remaining indices valid. With an
     * empty container the loop starts at -2 and does nothing.
     */
    public void removeActionBarButtons() {
        mActionBarSwitchContainer.removeAllViews();

        for (int index = mActionBarButtonContainer.getChildCount() - 2; index >=0; index--) {
            mActionBarButtonContainer.removeViewAt(index);
        }
    }

    public void disableActionBarButton(int virtualID) {
        Button button = getButtonByIndex(virtualID);
        if (button != null) {
            // An alpha of 0.4 dims the button; the NoAlpha variant below only disables it.
            button.setAlpha(0.4f);
            button.setEnabled(false);
        }
    }
    public void disableActionBarButtonNoAlpha(int virtualID) {
        Button button = getButtonByIndex(virtualID);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    public void enableActionBarButton(int virtualID) {
        Button button = getButtonByIndex(virtualID);
        if (button != null) {
            button.setAlpha(1.0f);
            button.setEnabled(true);
        }
    }

    /**
     * virtualID counts only Button children, so dividers (plain Views) are skipped. With children
     * button, divider, button, id 1 returns the third child. A negative or too-large id returns
     * null, and the callers then do nothing.
     */
    private Button getButtonByIndex(int virtualID) {
        int count = mActionBarButtonContainer.getChildCount();
        Button button = null;
        int buttonCount = -1;

        for (int i = 0; i < count; i++) {
            View div = mActionBarButtonContainer.getChildAt(i);
            if(div instanceof Button) {
                buttonCount++;
                if (buttonCount == virtualID) {
                    button = (Button) div;
                    break;
                }
            }
        }
        return button;
    }

    // ==================== ACTION BAR TITLE ==================== //

    public void setActionBarTitleGravity(int gravity) {
        // Looks up the same view the constructor already cached, then sets its gravity.
        mButtonLayout = (RelativeLayout) mActionBarLayout.findViewById(R.id.ly_action_bar_button);

        mButtonLayout.setGravity(gravity);
    }

    public void setActionBarTitleWidth(int dp) {
        Log.i(TAG, "setActionBarTitleWidth()");

        mButtonLayout = (RelativeLayout) mActionBarLayout.findViewById(R.id.ly_action_bar_button);
        // dp + 16 is used directly as a pixel width, so 200 gives 216 px. Passing MATCH_PARENT
        // (-1) switches the width to wrap content instead.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dp + 16,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        if(dp == RelativeLayout.LayoutParams.MATCH_PARENT) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
        }
        mButtonLayout.setLayoutParams(params);
    }

    public int getActionBarWidth() {
        // The measured width stays 0 until the layout has been through a measure pass.
        int width = mButtonLayout.getMeasuredWidth();

        Log.i(TAG, "getActionBarWidth() : " + width);

        return width;
    }

    public void setActionBarTitleVisibility(int value) {
        Log.i(TAG, "setActionBarTitleVisibility()::value = " + value);

        if (mTitleText != null) {
            mTitleText.setVisibility(value);
        }
    }

    public void setActionBarTitleFont(boolean value) {
        Log.i(TAG, "setActionBarTitleFont()::value = " + value);

        if (mTitleText != null) {
            mTitleText.setAllCaps(value);
        }
    }

    public void setActionBarTitle(int titleID) {
        Log.i(TAG, "setActionBarTitle()");

        mTitleText.setText(titleID);
        setActionBarTitleTalkBack(mContext.getResources().getString(titleID));
    }

    public void setActionBarTitle(String title) {
        Log.i(TAG, "setActionBarTitle()");

        mTitleText.setText(title);
        // Unlike the resource-id overload, this overload also forces the text color.
        mTitleText.setTextColor(mContext.getResources().getColor(R.color.daynight_dark_theme_text_color));
        setActionBarTitleTalkBack(title);
    }

    private void setActionBarTitleTalkBack(String title) {
        mTitleText.setContentDescription(title);
    }

    /**
     * Caps the title's width to the space left of the button and switch containers, minus 16 px.
     * Example: layout 1080, title x 100, containers 300 and 0 give 1080 - 400 - 16 = 664. Before
     * layout all widths are 0, the result is -16, and the max width is left unchanged, so call
     * this after layout.
     */
    public void setActionBarTitleRightPadding() {
        Log.i(TAG, "setActionBarTitleRightPadding()");

        int x = (int) mTitleText.getX();
        int width = mActionBarButtonContainer.getWidth();
        width += mActionBarSwitchContainer.getWidth();
        int titleWidth = mActionBarLayout.getWidth();

        int margin = 8 * 2;
        titleWidth = titleWidth - (x + width) - margin;

        if (titleWidth > 0 ) {
            mTitleText.setMaxWidth(titleWidth);
        }
    }


    public void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    public interface ActionBarListener {
        public void closeScreen();
    }

    public void setActionBarListener(ActionBarListener listener) {
        mActionBarListener = listener;
    }

    public void setActionBarTitleStartMargin(int dp) {
        // The cast requires the title's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleText.getLayoutParams();

        params.setMarginStart(HostManagerUtils.convertDpToPx(mContext, dp));
        mTitleText.setLayoutParams(params);
    }

    /**
     * The flag is only stored here and returned by getDisableDefaultButton.
     */
    public void setDisabelDefaultButton(boolean disable) {
        mDisableDefaultButton = disable;
    }

    public boolean getDisableDefaultButton() {
        return mDisableDefaultButton;
    }

    /**
     * Used by later createActionBar and addActionButton calls; views that already exist keep their
     * background.
     */
    public void setActionBarButtonSelectorId(int id) {
        mActionBarButtonSelectorId = id;
    }

    /**
     * Views added through this container also count in getButtonByIndex if they are Buttons, and
     * are removed by removeActionBarButtons.
     */
    public LinearLayout getActionBarButtonContainer() {
        return mActionBarButtonContainer;
    }
}
