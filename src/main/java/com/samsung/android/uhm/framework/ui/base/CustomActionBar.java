/*
 * Builds a custom bar from an inflated layout and hands it to the activity's framework ActionBar
 * as its custom view. The constructor inflates the layout, finds its child views and fetches the
 * ActionBar, which may be null. configure then wires the drawer click, sets the display options,
 * installs the view through addCustomView and clears the toolbar insets. addButtons fills the
 * button holder from ActionBarButtonInfo entries, with dividers between them, and the title and
 * up-button setters adjust the inflated views. Every call that touches the ActionBar is skipped
 * when it is null.
 */
package com.samsung.android.uhm.framework.ui.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButtonView;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import actionbar.ActionBarButtonInfo;

public class CustomActionBar {
    private static String TAG = "a";
    private Context context;
    private ActionCallback callback;

    private View rootView;
    private TextView titleView;
    private LinearLayout buttonHolder;
    private LinearLayout switchHolder;

    private final int dividerWidth;
    private final int dividerHeight;
    private final int buttonMargin;
    private final int buttonWidth;

    private boolean initialized = false;
    private boolean showDividers = true;

    private RelativeLayout actionBarButtonLayout;
    private LinearLayout drawerLayout;
    private ImageView upButton;

    private int buttonBackground = R.drawable.action_bar_button_background_selector_transparent;

    /**
     * Forwards drawer taps to onDrawerClick, which calls the ActionCallback.
     */
    private View.OnClickListener drawerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onDrawerClick();
        }
    };
    /**
     * Text size for text buttons in addButtons, read by setTextSize as scaled pixels.
     */
    private float titleTextSize = (float) 15;

    private ActionBar actionBar = null;

    /**
     * The context must be a FragmentActivity because of the cast. getActionBar returns null when
     * the theme has no bar, and then configure, addCustomView and hideActionBar leave the bar
     * untouched.
     */
    CustomActionBar(Context context) {
        this.context = context;

        dividerWidth = Math.round(context.getResources().getDimension(R.dimen.actionbar_divider_width));
        dividerHeight = Math.round(context.getResources().getDimension(R.dimen.actionbar_divider_height));
        buttonMargin = Math.round(context.getResources().getDimension(R.dimen.actionbar_button_margin));
        buttonWidth = Math.round(context.getResources().getDimension(R.dimen.actionbar_button_width));

        rootView = LayoutInflater.from(this.context).inflate(R.layout.plugin_custom_actionbar, null);

        actionBarButtonLayout = rootView.findViewById(R.id.ly_action_bar_button);
        buttonHolder = rootView.findViewById(R.id.ly_action_btn_holder);
        switchHolder = rootView.findViewById(R.id.ly_action_switch_holder);
        upButton = rootView.findViewById(R.id.action_up_button);
        drawerLayout = rootView.findViewById(R.id.layout_drawer);
        titleView = rootView.findViewById(R.id.tvActionTitle);

        actionBar = ((FragmentActivity) context).getActionBar();
    }

    /**
     * Appends a view sized by the divider dimensions, with the button margin above and below it,
     * right after the button most recently added to the holder.
     */
    private void addDivider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
        params.topMargin = params.bottomMargin = buttonMargin;

        View divider = new View(context);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.drawable.manager_divider_ab);
        buttonHolder.addView(divider);
    }

    private void setTitleContentDescription(String desc) {
        titleView.setContentDescription(desc);
    }

    /**
     * For each info, inflates a button and uses the info's background if its id is positive, or
     * the default buttonBackground otherwise. It then adds the button to the holder and applies
     * the icon, listener and text. If both the icon and text ids are positive, the later text
     * branch replaces the fixed-width params with wrap-content ones. A divider follows every
     * button except the last, so three buttons get two dividers, and no arguments adds nothing.
     */
    public void addButtons(ActionBarButtonInfo... buttonInfos) {
        for (int i = 0; i < buttonInfos.length; i++) {
            final ActionBarButtonView buttonView = (ActionBarButtonView) LayoutInflater.from(context).inflate(R.layout.action_bar_button, null);

            buttonView.setGravity(Gravity.CENTER);
            buttonView.setFocusable(true);
            buttonView.setBackgroundResource((buttonInfos[i].getBackgroundResId() > 0) ? buttonInfos[i].getBackgroundResId() : buttonBackground);

            // The button is added before any setLayoutParams call, so it keeps the holder's
            // default params unless it has an icon or text id.
            buttonHolder.addView(buttonView);

            if (buttonInfos[i].getIconResId() > 0) {
                buttonView.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, MATCH_PARENT));
                buttonView.setActionIcon(buttonInfos[i].getIconResId());
            }
            if (buttonInfos[i].getClickListener() != null) {
                buttonView.setOnClickListener(buttonInfos[i].getClickListener());
            }
            if (buttonInfos[i].getTextResId() > 0) {
                buttonView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, MATCH_PARENT));
                buttonView.setTextSize(titleTextSize);
                buttonView.setText(buttonInfos[i].getTextResId());
                buttonView.setTextAppearance(context, R.style.TextViewActionBarMoreButtonText);
                buttonView.setTextColor(context.getResources().getColor(R.color.actionbar_save_cancel_btn_color));
                buttonView.setPadding(buttonMargin, 0, buttonMargin, 0);
                buttonView.setAllCaps(buttonInfos[i].isAllCaps());
            }

            // The divider check runs after the button is added, so each divider sits between two
            // buttons and never after the last one.
            if (showDividers && (i != buttonInfos.length - 1)) {
                addDivider();
            }
        }
    }

    /**
     * Installs the root view through addCustomView, so the bar shows nothing custom until this
     * runs.
     */
    public void configure() {
        drawerLayout.setOnClickListener(drawerClickListener);
        buttonHolder.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // setDisplayOptions replaces the four flag calls above with custom view only, plus
            // home when HostManagerUtils reports the older OS version.
            actionBar.setDisplayOptions((HostManagerUtils.isVersionLowerThan_KK_OS()) ? ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME : ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        addCustomView();
        // Once addCustomView has run, the view may have a Toolbar as its parent, and zeroing that
        // toolbar's insets lets the layout start at the edge.
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null) {
            if (viewParent instanceof Toolbar) {
                ((Toolbar) viewParent).setContentInsetsAbsolute(0, 0);
            }
        }
        if (actionBar != null) {
            actionBar.setElevation(0);
        }

        // Uses buttonBackground as it stands at this point, so setButtonBackground must come
        // before configure to affect this layout.
        actionBarButtonLayout.setBackgroundResource(buttonBackground);
    }

    /**
     * Returns the measured width, which is 0 until the layout has been measured.
     */
    public int getActionBarWidth2() {
        int width = actionBarButtonLayout.getMeasuredWidth();
        Logger.e(TAG, "getActionBarWidth() : " + width);
        return width;
    }

    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Hides the drawer area and the up button and restores the title's start margin, which is 0 dp
     * on the older OS version and 24 dp otherwise.
     */
    public void resetLayout() {
        if (drawerLayout != null) {
            drawerLayout.setVisibility(View.GONE);
        }
        if (upButton != null) {
            upButton.setVisibility(View.GONE);
        }

        setTitleStartMargin((HostManagerUtils.isVersionLowerThan_KK_OS()) ? 0 : 24);
    }

    public void clearViews() {
        buttonHolder.removeAllViews();
        switchHolder.removeAllViews();
    }

    /**
     * The custom view spans the full width of the bar and wraps its content in height.
     */
    public void addCustomView() {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        setCustomView(rootView, params);
    }

    public void setButtonBackground(int background) {
        buttonBackground = background;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the text and content description but not the colour, unlike the String overload below.
     */
    public void setTitle(int titleId) {
        Logger.e(TAG, "setActionBarTitle()");
        titleView.setText(titleId);
        setTitleContentDescription(context.getResources().getString(titleId));
    }

    public void setTitle(String title) {
        Logger.e(TAG, "setActionBarTitle()");
        titleView.setText(title);
        titleView.setTextColor(context.getResources().getColor(R.color.daynight_dark_theme_text_color));
        setTitleContentDescription(title);
    }

    /**
     * Limits the title's width to the space left of the button and switch holders, minus 16 px.
     * For example, 1080 - (72 + 300 + 0) - 16 = 692 px. Before layout the widths are zero, and a
     * result that is not positive changes nothing.
     */
    public void updateTitlePadding() {
        Logger.e(TAG, "setActionBarTitleRightPadding()");

        int pixel = 16;//offset
        int x = (int) titleView.getX();

        int padding = rootView.getWidth() - (x + buttonHolder.getWidth() + switchHolder.getWidth()) - pixel;
        if (padding > 0) {
            titleView.setMaxWidth(padding);
        }
    }

    /**
     * The cast expects the title's parent here to be a RelativeLayout, and the margin is converted
     * from dp to pixels.
     */
    public void setTitleStartMargin(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        lp.setMarginStart(HostManagerUtils.convertDpToPx(context, margin));
        titleView.setLayoutParams(lp);
    }

    /**
     * Sets the button layout's width to addedWidth plus 16 px at full height, so 200 gives 216. A
     * value of -1 selects wrap content instead. The view is looked up again from the root, which
     * refreshes the field on each call.
     */
    public void setTitleWidth(int addedWidth) {
        Logger.e(TAG, "setActionBarTitleWidth()");
        actionBarButtonLayout = rootView.findViewById(R.id.ly_action_bar_button);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(addedWidth + 16, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (addedWidth == -1) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        actionBarButtonLayout.setLayoutParams(params);
    }

    /**
     * Does nothing when the layout has no up button. Otherwise it shows the icon with the
     * navigate-up description and mirrors it in RTL, because direction 1 times -1 gives scaleX -1.
     */
    public void setUpButtonIcon(int resId) {
        if (upButton == null) {
            return;
        }

        upButton.setVisibility(View.VISIBLE);
        upButton.setBackground(null);
        upButton.setImageResource(resId);
        upButton.setContentDescription(context.getResources().getString(R.string.navigate_up));

        // Mirror the up icon for right-to-left layouts
        int layoutDirrection = context.getResources().getConfiguration().getLayoutDirection();
        if (layoutDirrection == View.LAYOUT_DIRECTION_RTL) {
            upButton.setScaleX(layoutDirrection * -1);
        }

        // With the up button visible, the title's start margin is set to 0 dp until resetLayout
        // restores it.
        setTitleStartMargin(0);
    }

    /**
     * Skipped when the activity has no framework ActionBar.
     */
    public void setCustomView(View view, ActionBar.LayoutParams layoutParams) {
        if (actionBar != null) {
            actionBar.setCustomView(view, layoutParams);
        }
    }

    /**
     * Throws NullPointerException if the drawer area is tapped before setCallback has been called.
     */
    public void onDrawerClick() {
        callback.onAction();
    }

    public interface ActionCallback {
        void onAction();
    }
}
