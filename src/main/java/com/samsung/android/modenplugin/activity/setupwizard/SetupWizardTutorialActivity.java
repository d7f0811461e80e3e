/*
 * Shows the setup tutorial as a dialog-like window with a TutorialFragment inside it. The boolean
 * "fromVelveDex" extra controls the window's anchoring and the action bar. onCreate reads that
 * flag, sizes and places the window, and sets up the action bar before calling initFragment.
 * initFragment builds the fragment with the flag and an optional device address. finish adds a
 * slide-down exit animation.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;

public class SetupWizardTutorialActivity extends GeneralActivity {
    private static final String logTag = SetupWizardTutorialActivity.class.getSimpleName();

    protected ActionBarHelper baseHelper = null;
    private Fragment tutorialFragment;

    /**
     * Builds the fragment only when this instance has none yet. The flag goes into the arguments
     * as "fromVelveDex", and "device_address" is added only when the launch intent carries one.
     */
    private void initFragment(boolean isFromGEAR) {
        if (tutorialFragment != null) {
            Logger.info(logTag, "init()::mFragment is not null");
            return;
        }
        tutorialFragment = new TutorialFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        final String deviceId = getIntent().getStringExtra("device_address");

        Bundle bundle = new Bundle();
        bundle.putBoolean("fromVelveDex", isFromGEAR);
        if (deviceId != null) {
            bundle.putString("device_address", deviceId);
        }
        tutorialFragment.setArguments(bundle);

        // replace removes whatever fragment is currently in the container before adding the
        // tutorial.
        fragmentTransaction.replace(R.id.container, tutorialFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, which leaves the next screen unanimated and slides this one
        // down.
        overridePendingTransition(R.anim.no_change, R.anim.slide_down_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(logTag, "onCreate()");
        boolean isFromVelveDex = getIntent().getBooleanExtra("fromVelveDex", false);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_tutorial);

        // With fromVelveDex the window is pinned to the top; otherwise it is pinned to the bottom.
        if (isFromVelveDex) {
            getWindow().setGravity(Gravity.TOP);
        } else {
            getWindow().setGravity(Gravity.BOTTOM);
        }


        Rect size = new Rect();
        // Sizes the window from the visible display frame. For example, a 1080×2000 frame gives a
        // window 1080 wide and 1600 tall, which is 80% of the height.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(size);
        getWindow().getAttributes().width = size.width();
        getWindow().getAttributes().height = (int) (size.height() * 0.8f);
        getWindow().setBackgroundDrawableResource(R.drawable.tutorial_dialog_background);

        baseHelper = getActionBarHelper();
        // The action bar is hidden unless fromVelveDex is set, in which case it stays and shows
        // the menu_help title.
        if (!isFromVelveDex) {
            baseHelper.hideActionBar();
        } else {
            baseHelper.setActionBarTitle(R.string.menu_help);
        }

        initFragment(isFromVelveDex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
