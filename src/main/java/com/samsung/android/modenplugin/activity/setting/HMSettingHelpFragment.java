/*
 * Shows the tutorial inside a help window. onCreateView locks the activity to portrait, inflates
 * the tutorial layout, and resizes the activity window to the full visible width and 80% of the
 * visible height, pinned to the top. It then calls init, which places a single TutorialFragment
 * into R.id.container with arguments carrying the current device address when one exists.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Help screen. Shows the tutorial in a dialog-sized window.
 */
public class HMSettingHelpFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {
    private static String TAG = HMSettingHelpFragment.class.getSimpleName();
    private Context mContext;
    private Fragment mFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        HostManagerUtils.setRequestedOrientation(getActivity(), Configuration.ORIENTATION_PORTRAIT);
        View contentView = inflater.inflate(R.layout.activity_setupwizard_tutorial, container, false);

        // Place the window at the top, at 80% of the visible height
        getActivity().getWindow().setGravity(Gravity.TOP);

        Rect displayRectangle = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Sizes come from the window's visible display frame, so a 1080x2000 frame gives a
        // 1080x1600 window.
        getActivity().getWindow().getAttributes().width = displayRectangle.width();
        getActivity().getWindow().getAttributes().height = (int) (displayRectangle.height() * 0.8f);
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.tutorial_dialog_background);

        mContext = getActivity();
        init();
        return contentView;
    }

    private void init() {
        // Stops a second tutorial from being added when onCreateView runs again while this
        // fragment instance still holds mFragment, such as after its view is recreated.
        if (mFragment != null) {
            Log.d(TAG, "init()::mFragment is not null");
            return;
        }
        mFragment = new TutorialFragment();
        // Uses the fragment manager this fragment belongs to; replace removes any fragment already
        // in R.id.container, and commit schedules the change instead of applying it at once.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        String address = HostManagerUtils.getCurrentDeviceID(getContext());
        Bundle bundle = new Bundle();
        // The tutorial always gets fromVelveDex=true. device_address is left out when there is no
        // current device id.
        bundle.putBoolean("fromVelveDex", true);
        if (address != null) {
            bundle.putString("device_address", address);
        }
        mFragment.setArguments(bundle);

        transaction.replace(R.id.container, mFragment);
        transaction.commit();
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.menu_help);
    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("257", 1000L, "Up button");
        // finish is skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
