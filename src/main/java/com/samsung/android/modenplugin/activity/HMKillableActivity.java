package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import com.samsung.android.uhm.framework.ui.base.BaseActivity;

/**
 * Base of the root screen: a device screen (BaseActivity) that keeps the current device id,
 * refreshes the device registry and can be asked to finish and kill its process
 * (killRequested).
 */
public abstract class HMKillableActivity extends BaseActivity {
    private static final String TAG = HMKillableActivity.class.getSimpleName();

    /** The drawer's scrim colour. */
    private static final int DRAWER_SCRIM_COLOR = 0x99000000;

    protected String currentDeviceId;
    protected boolean afterOnCreate = false;
    protected volatile boolean afterDbUpdate = false;
    protected boolean killRequested = false;
    protected int drawerBackground = DRAWER_SCRIM_COLOR;
    protected View menuButton;

    /**
     * The icon shown for this screen's device.
     */
    protected abstract Drawable getToolbarIcon();

    @Override
    protected Drawable getAppIcon() {
        return getToolbarIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuButton = navigationIconLayout;
    }

    @Override
    public void setDeviceId(String deviceId) {
        currentDeviceId = deviceId;
        super.setDeviceId(deviceId);
    }

    /**
     * Writes this app and the current device into the registry and drops the cached device
     * lists, so getDeviceList() reads them again. Runs off the main thread.
     */
    protected void loadDeviceList() {
        updateDeviceDB();
        afterDbUpdate = true;
    }

    /**
     * Shows the current device's name or logo in the toolbar.
     */
    protected void updateToolbar() {
        refreshActionBarTitle();
    }

    @Override
    protected boolean isFinishRequested() {
        return killRequested || super.isFinishRequested();
    }

    /**
     * Lets the keyboard's Home, End, Page Up and Page Down keys scroll the ScrollView with the
     * given id inside view.
     */
    public static void setKeyListener(View view, int scrollViewId, Activity activity) {
        if (view == null) {
            return;
        }
        final View found = view.findViewById(scrollViewId);
        if (!(found instanceof ScrollView)) {
            return;
        }
        final ScrollView scrollView = (ScrollView) found;
        scrollView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        scrollView.fullScroll(View.FOCUS_UP);
                        return true;
                    case KeyEvent.KEYCODE_MOVE_END:
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        return true;
                    case KeyEvent.KEYCODE_PAGE_UP:
                        scrollView.pageScroll(View.FOCUS_UP);
                        return true;
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        scrollView.pageScroll(View.FOCUS_DOWN);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
