/*
 * Shows the tips and user manual settings screen: an embedded tutorial fragment in a resized
 * container and a user-manual item that opens an online manual. onCreateView sets the title, binds
 * the manual item's click to startUserManual, and hosts the tutorial through initTutorialFragment.
 * startUserManual opens the manual link with a view intent when connectivity is reported, and
 * shows a no-network dialog otherwise. The action bar shows only the title, and closeScreen
 * finishes the hosting activity.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class TipsAndUserManualFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {
    private static final String TAG = TipsAndUserManualFragment.class.getSimpleName();

    /**
     * Holds the tutorial child fragment; once set, later calls to initTutorialFragment on this
     * instance add no second tutorial.
     */
    private Fragment mFragment;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View v = inflater.inflate(R.layout.fragment_hm_settings_tips, container, false);
        mContext = getActivity();
        // getActivity can be null when the fragment is detached, so the title is set only when a
        // context exists.
        if (mContext != null) {
            getActivity().setTitle(mContext.getString(R.string.tips_and_user_manual_title));
        }

        SettingSingleTextItem item = v.findViewById(R.id.user_manual);
        item.setOnClickListener((view) -> startUserManual());
        initTutorialFragment(v);
        return v;
    }

    @Override
    protected void customizeActionBar() {
        // Clears any inherited action bar buttons so the bar shows only the title.
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.tips_and_user_manual_title);
    }

    @Override
    public void closeScreen() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void initTutorialFragment(View v) {
        RelativeLayout container = (RelativeLayout) v.findViewById(R.id.container);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // The container is resized before the mFragment check, so its height of 438 dp in pixels
        // and its background apply even when the tutorial is not added again.
        lp.height = HostManagerUtils.convertDpToPx(mContext, 438);
        container.setLayoutParams(lp);
        container.setBackgroundResource(R.drawable.tutorial_dialog_background);

        if(mFragment != null) {
            Log.d(TAG, "init()::mFragment is not null");
            return;
        }
        mFragment = new TutorialFragment();

        // With no child fragment manager the tutorial is not started, but mFragment stays set and
        // blocks later attempts.
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            Log.d(TAG, "initTutorialFragment: fm null! Can not start tutorial!");
            return;
        }
        FragmentTransaction t = fm.beginTransaction();
        String deviceID = HostManagerUtils.getCurrentDeviceID(getContext());
        Bundle bundle = new Bundle();
        // fromVelveDex is always true. device_address is added only when a current device ID
        // exists.
        bundle.putBoolean("fromVelveDex", true);
        if (deviceID != null) {
            bundle.putString("device_address", deviceID);
        }

        mFragment.setArguments(bundle);
        // replace swaps out whatever fragment already sits in the container rather than stacking a
        // second one.
        t.replace(R.id.container, mFragment);
        t.commit();
    }

    private void startUserManual() {
        Log.i(TAG, "startUserManual");
        // Only a reported connection leads to the browser intent; without one the user sees the
        // dialog instead.
        if (HostManagerUtils.getConnectivityStatus(mContext)) {
            // TipsSetting supplies the manual address for this context, which is parsed into a Uri
            // for ACTION_VIEW.
            String link = TipsSetting.getUserManual(mContext);

            Log.d(TAG, "launching url: " + link);
            Log.d(TAG, "Online Manual Access Success");
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            showNoNetworkDialog();
        }
    }

    private void showNoNetworkDialog() {
        // The dialog is created before its title and message are set, and those are set before
        // show.
        final CommonDialog dialog = new CommonDialog(mContext , 1, 7 , 1);
        dialog.createDialog();
        dialog.setTitle(mContext.getString(R.string.ss_no_network_connection));

        // The message string depends on SystemInfo.isChinaSalesCode().
        String NetworkDataIsDisabled = SystemInfo.isChinaSalesCode() ? mContext.getString(R.string.ss_mobile_data_is_disabled) :
                mContext.getString(R.string.ss_mobile_data_is_disabled2);
        dialog.setMessage(NetworkDataIsDisabled);

        // The OK button both dismisses and cancels the dialog, closing it when pressed.
        dialog.setOkBtnListener(view -> {
            dialog.dismiss();
            dialog.cancel();
        });
        dialog.show();
    }
}
