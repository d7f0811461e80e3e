/*
 * Builds a custom title bar from an inflated layout and installs it in the activity's support
 * Toolbar, replacing whatever views that toolbar held. The constructor inflates the layout, finds
 * its child views and the activity's toolbar, and hides the framework action bar. attachToToolbar
 * must run before show and hide do anything, since both check the support action bar it stores.
 * The title, up-button and margin setters change the inflated views directly. Taps on the drawer
 * area reach the registered DrawerCallback through drawerClickListener.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class AppCompatActionBar {
    private static String TAG = "b";
    private Context context;
    private DrawerCallback callback;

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

    private RelativeLayout drawerLayout;
    private ImageView upButton;

    private int buttonBackground = R.drawable.action_bar_button_background_selector_transparent;
    private Toolbar toolbar;
    /**
     * Runs the optional extra listener first and then onDrawerClick, so a listener set through
     * setDrawerExtraListener sees each tap before the callback does.
     */
    private View.OnClickListener drawerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(null != drawerExtraListener){
                drawerExtraListener.onClick(view);
            }
            onDrawerClick();
        }
    };
    private View.OnClickListener drawerExtraListener = null;

    private ActionBar actionBar = null;

    /**
     * The context must be an AppCompatActivity because it is cast for the toolbar lookup and for
     * the action bar, and any other context throws ClassCastException. Dimension resources are
     * rounded to whole pixels, so 1.5 becomes 2.
     */
    AppCompatActionBar(Context context) {
        this.context = context;

        dividerWidth = Math.round(context.getResources().getDimension(R.dimen.actionbar_divider_width));
        dividerHeight = Math.round(context.getResources().getDimension(R.dimen.actionbar_divider_height));
        buttonMargin = Math.round(context.getResources().getDimension(R.dimen.actionbar_button_margin));
        buttonWidth = Math.round(context.getResources().getDimension(R.dimen.actionbar_button_width));

        // The view is inflated with no parent, so the root has no layout params until
        // attachToToolbar adds it to the toolbar.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.app_compat_plugin_custom_actionbar, null);

        buttonHolder = rootView.findViewById(R.id.ly_action_btn_holder);
        switchHolder = rootView.findViewById(R.id.ly_action_switch_holder);
        upButton = rootView.findViewById(R.id.action_up_button);
        drawerLayout = rootView.findViewById(R.id.layout_drawer);
        titleView = rootView.findViewById(R.id.tvActionTitle);
        toolbar = ((AppCompatActivity) context).findViewById(R.id.toolbar);

        // The framework action bar is hidden when present so it does not show alongside the
        // support toolbar.
        android.app.ActionBar bar = ((AppCompatActivity) context).getActionBar();
        if(bar != null){
            bar.hide();
        }
    }

    private void setTitleContentDescription(String desc) {
        titleView.setContentDescription(desc);
    }

    /**
     * The toolbar's children are cleared before the root view is added, so calling this twice
     * leaves one copy of the bar. setSupportActionBar must come before getSupportActionBar, or
     * actionBar stays null and show, hide and the display calls below are skipped.
     */
    public void attachToToolbar(){
        toolbar.setBackgroundColor(context.getResources().getColor(R.color.daynight_dark_theme_background));
        toolbar.removeAllViews();
        toolbar.addView(rootView);
        ((AppCompatActivity) context).setSupportActionBar(toolbar);

        actionBar = ((AppCompatActivity) context).getSupportActionBar();

        drawerLayout.setOnClickListener(drawerClickListener);

        if (actionBar != null) {
            actionBar.t(false);
            actionBar.u(false);
            actionBar.v(false);
        }

        // After addView the parent is the toolbar, so its content insets are zeroed and the custom
        // layout can start at the very edge.
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null) {
            if (viewParent instanceof Toolbar) {
                ((Toolbar) viewParent).setContentInsetsAbsolute(0, 0);
            }
         }

        if (actionBar != null) {
            actionBar.w(0);
        }
    }

    /**
     * Does nothing until attachToToolbar has stored a support action bar; hide follows the same
     * rule.
     */
    public void show() {
        if(actionBar != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hide() {
        if(actionBar != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the drawer area and the up button and restores the title's start margin, which is 0 dp
     * when HostManagerUtils reports the older OS version and 24 dp otherwise.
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

    public void setButtonBackground(int background) {
        buttonBackground = background;
    }

    public void setCallback(DrawerCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the String overload, this one sets the text and content description but not the text
     * colour, so the colour stays as the layout or an earlier String call left it.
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
     * Caps the title's width so it stops short of the button and switch holders to its right, with
     * 16 px to spare. The widths are zero before layout, and a result that is not positive leaves
     * the previous max width in place.
     */
    public void updateTitlePadding() {
        Logger.e(TAG, "setActionBarTitleRightPadding()");

        int pixel = 16;//offset
        int x = (int) titleView.getX();

        // For example, a root 1080 px wide, a title at x = 72, buttons 300 px wide and switches 0
        // px wide give 1080 - 372 - 16 = 692 px.
        int padding = rootView.getWidth() - (x + buttonHolder.getWidth() + switchHolder.getWidth()) - pixel;
        if (padding > 0) {
            titleView.setMaxWidth(padding);
        }
    }

    /**
     * The margin is given in dp and converted to pixels. The cast expects the title's parent to be
     * a LinearLayout, and any other parent would throw ClassCastException.
     */
    public void setTitleStartMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        lp.setMarginStart(HostManagerUtils.convertDpToPx(context, margin));
        titleView.setLayoutParams(lp);
    }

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
        // LAYOUT_DIRECTION_RTL is 1, so scaleX becomes -1 and the icon flips horizontally. A
        // left-to-right layout keeps whatever scale the icon already had.
        if (layoutDirrection == View.LAYOUT_DIRECTION_RTL) {
            upButton.setScaleX(layoutDirrection * -1);
        }

        // With the up button shown, the title's start margin is set to 0 dp; resetLayout puts it
        // back.
        setTitleStartMargin(0);
    }

    /**
     * Throws NullPointerException if the drawer area is tapped before setCallback has been called.
     */
    public void onDrawerClick() {
        callback.onDrawerClicked();
    }

    public interface DrawerCallback {
        void onDrawerClicked();
    }

    /**
     * This listener runs before the callback on each drawer tap, and passing null removes it.
     */
    public void setDrawerExtraListener(View.OnClickListener l){
        drawerExtraListener = l;
    }
}
