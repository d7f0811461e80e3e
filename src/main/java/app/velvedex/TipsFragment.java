/*
 * Shows a tips screen that embeds a tutorial fragment and has a user-manual item. The manual opens
 * in a browser-style view when the device has connectivity, and otherwise a no-network dialog is
 * shown. onCreateView sets the context, the title and the click listener before initLayout sizes
 * the container and adds the tutorial.
 */
package app.velvedex;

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

import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.dialog.UiUtils;
import app.fragment.BaseFragment;
import app.sysinfo.SystemInfo;
import app.tutorial.TutorialFragment;
import tips2.TipManager;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

public class TipsFragment extends BaseFragment implements CustomActionBar.ActionCallback {
    private static final String TAG = TipsFragment.class.getSimpleName();
    private Context context = null;
    /**
     * Child tutorial fragment; once set, initLayout does not add another.
     */
    private Fragment fragment;

    /**
     * Sizes and styles the container, then embeds a TutorialFragment into it through the child
     * fragment manager.
     */
    private void initLayout(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // 438 dp is converted to pixels for this screen's density; for example, at density 2.0 it
        // gives 876 px.
        layoutParams.height = UiUtils.dpToPx(this.context, 438);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundResource(R.drawable.tutorial_dialog_background);
        if (this.fragment != null) {
            Log.i(TAG, "init()::mFragment is not null");
            return;
        }
        this.fragment = new TutorialFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        // With no child fragment manager, no tutorial is added, but the fragment field stays set,
        // so later calls also skip adding one.
        if (fragmentManager == null) {
            Log.i(TAG, "initTutorialFragment: fm null! Can not start tutorial!");
            return;
        }
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        String currentDeviceId = StatusUtils.getCurrentDeviceId(getContext());
        // The tutorial receives "fromVelveDex" = true and, only when a current device id exists,
        // "device_address".
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromVelveDex", true);
        if (currentDeviceId != null) {
            bundle.putString("device_address", currentDeviceId);
        }
        this.fragment.setArguments(bundle);
        // replace removes any fragment already in the container before adding the tutorial.
        beginTransaction.replace(R.id.container, this.fragment);
        beginTransaction.commit();
    }

    private void onUserManualClicked(View view) {
        openUserManual();
    }

    /**
     * Closes the dialog and releases it; the clicked view is not used.
     */
    private static void dismissNetworkDialog(PopupDialog popupDialog, View view) {
        popupDialog.dismiss();
        popupDialog.release();
    }

    private void showNoNetworkDialog() {
        // Titled no-network dialog whose single positive button closes and releases it.
        PopupDialog popupDialog = new PopupDialog(this.context, 1, 7, 1);
        popupDialog.init();
        popupDialog.setTitleText(this.context.getString(R.string.ss_no_network_connection));
        // The message text depends on whether the sales code is a China one.
        if (SystemInfo.isChinaSalesCode()) {
            popupDialog.setMessageText(this.context.getString(R.string.ss_mobile_data_is_disabled));
        } else {
            popupDialog.setMessageText(this.context.getString(R.string.ss_mobile_data_is_disabled2));
        }
        popupDialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipsFragment.dismissNetworkDialog(popupDialog, view);
            }
        });
        popupDialog.show();
    }

    /**
     * Opens the manual address from TipManager with an ACTION_VIEW intent when StatusUtils reports
     * connectivity; otherwise it shows the no-network dialog.
     */
    private void openUserManual() {
        Log.i(TAG, "startUserManual");
        if (StatusUtils.getConnectivityStatus(this.context)) {
            String userManual = TipManager.getUserManual(this.context);
            Log.i(TAG, "launching url: " + userManual);
            Log.i(TAG, "Online Manual Access Success");
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(userManual)));
            return;
        }
        showNoNetworkDialog();
    }

    @Override
    protected void onActivated() {
        actionBar.reset();
        actionBar.setTitle(R.string.tips_and_user_manual_title);
    }

    @Override
    public void onAction() {
        // Finishes the activity only if the fragment is still attached to one.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.i(TAG, "onCreateView()");
        View inflate = layoutInflater.inflate(R.layout.fragment_hm_settings_tips, viewGroup, false);
        // The context must be set before initLayout, because dpToPx and the dialogs read it.
        this.context = getActivity();
        if (getActivity() != null) {
            getActivity().setTitle(this.context.getString(R.string.tips_and_user_manual_title));
        }
        ((SettingSingleTextItem) inflate.findViewById(R.id.user_manual)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipsFragment.this.onUserManualClicked(view);
            }
        });
        initLayout(inflate);
        return inflate;
    }
}
