/*
 * A fragment-hosting activity whose content area is one container, with an action bar built by
 * AppCompatActionBarHelper. onCreate runs the layout hook, inflates the layout, configures the
 * helper (optional selector, up button, this activity as listener) and then calls onActionBarReady
 * for subclasses. It also recolours the system bars for a dark background, and after 100 ms it
 * adjusts the title padding. stateSaved follows the save/restore callbacks so showFragment can
 * choose a commit that won't throw after state has been saved.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;

import app.dialog.UiUtils;


public class AppCompatGeneralActivity extends AppCompatActivity implements AppCompatActionBarHelper.ActionBarListener {
    private static String logTag = AppCompatGeneralActivity.class.getSimpleName();
    private AppCompatActionBarHelper actionBarHelper;
    /**
     * True from onSaveInstanceState until onRestoreInstanceState; showFragment reads it.
     */
    protected boolean stateSaved = false;
    /**
     * Zero means the helper's default button selector. A subclass must set a nonzero value before
     * onCreate reaches the helper setup, for example in initLayoutHook, for it to take effect.
     */
    protected int displayOption = 0;

    @Override
    public void closeScreen() {
        // Called back by the action bar helper through ActionBarListener, because onCreate
        // registers this activity as the listener.
        finish();
    }

    @Override
    public void onBackPressed() {
        Logger.info(logTag, "onBackPressed starts");
        try {
            // An IllegalStateException from the default back handling is logged and swallowed, so
            // a back press never crashes the activity.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Logger.debug(logTag, "onBackPressed: error: " + e.toString());
        }
        Logger.info(logTag, "onBackPressed ends");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag, "onCreate");

        prepareState();

        initLayoutHook();

        setContentView(R.layout.app_compat_general_layout);

        // The helper is built only after setContentView, and every helper call below depends on
        // this instance.
        actionBarHelper = new AppCompatActionBarHelper(this);

        if (displayOption != 0) {
            actionBarHelper.setActionBarButtonSelectorId(displayOption);
        }

        actionBarHelper.createActionBar();

        // 'back' icon
        UiUtils.applyColorFilter(getResources().getColor(R.color.daynight_dark_theme_text_color),getResources().getDrawable(R.drawable.plugin_winset_ic_ab_back));
        actionBarHelper.setActionBarUpButton(R.drawable.plugin_winset_ic_ab_back);
        // callbacks
        actionBarHelper.setActionBarListener(this);

        // Runs only after the action bar is created and the listener is set, so overrides can use
        // getActionBarHelper safely.
        onActionBarReady();

        final Window window = getWindow();
        if (window != null) {
            final View view = window.getDecorView();
            // set navigation bar color
            window.setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
            if (view != null) {
                // change navigation bar icon color
                view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                // Clearing the light status bar flag makes the status bar icons light as well,
                // which matches the dark status bar colour set below.
                view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // set status bar color
            window.setStatusBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        }

        // The Handler binds to the looper of the thread running onCreate, the main thread. The
        // padding change therefore runs 100 ms after onCreate returns, not during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug(logTag, "action::postDelayed()");
                if (actionBarHelper != null) {
                    actionBarHelper.setActionBarTitleRightPadding();
                }
            }
        }, 100);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    @Override
    protected void onResume() {
        Logger.info(logTag, "onResume()");
        super.onResume();
        prepareState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    private void prepareState() {
    }

    /**
     * Package-private hook that runs before setContentView; only subclasses in this package can
     * override it.
     */
    void initLayoutHook() {
    }

    protected void onActionBarReady() {
    }

    public AppCompatActionBarHelper getActionBarHelper() {
        return actionBarHelper;
    }

    /**
     * Replaces whatever fragment occupies general_layout. Once state has been saved, a plain
     * commit throws IllegalStateException, so commitAllowingStateLoss is used; that change may be
     * lost if the activity is later restored.
     */
    public void showFragment(AppCompatBaseFragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.general_layout, targetFragment);
        if (stateSaved) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        transaction.show(targetFragment);
    }

}
