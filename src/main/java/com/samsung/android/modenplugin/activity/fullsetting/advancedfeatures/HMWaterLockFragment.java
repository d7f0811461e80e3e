/*
 * Drives the water lock mode settings screen. It inflates its layout, sets the screen title in
 * onStart, and registers a main-looper handler with HostManagerInterface so host messages can
 * refresh the screen, close it or show a toast. The base class calls updateSettingValue on resume,
 * or once the host connects. That call fetches AdvancedFeatures, closes the screen when none is
 * returned, and otherwise lets updateUI show either the active-mode views or the turn-on button.
 * Pressing the button either syncs the mode on at once, when the do-not-show-again preference is
 * set, or opens a confirmation dialog whose OK, cancel and back actions sync true or false and
 * whose dismissal refreshes the screen.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;

public class HMWaterLockFragment extends GearSettingFragment {
    private static final String TAG = HMWaterLockFragment.class.getSimpleName();
    private CommonDialog mCommonDialog;
    private View mRootView;
    private Button mTurnOnButton;
    /**
     * Snapshot stored by updateSettingValue. updateUI and the dialog actions read and write it, so
     * both assume a refresh has already stored a non-null value.
     */
    private AdvancedFeatures mAdvancedFeatures = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.waterlock_mode, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button is looked up on the activity, so the fragment's view must already be
        // attached. onStart runs before onResume, which is where the base class first triggers
        // updateUI and its use of this field.
        mTurnOnButton = (Button) getActivity().findViewById(R.id.turn_on);
        final ActionBarHelper mActionBarHelper = this.mActionBarHelper;
        if (mActionBarHelper != null) {
            mActionBarHelper.setActionBarTitle(getString(R.string.water_lock_mode_title_text));
        }
        getActivity().setTitle(getString(R.string.water_lock_mode_title_text));
        // A new handler is created and registered on every start, replacing whatever handler
        // HostManagerInterface held before.
        addSettingHandler();
    }

    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Message 9900 refreshes, 9903 may close the screen depending on the category, and
                // 9902 shows the during-call toast; any other code is ignored.
                switch (msg.what) {
                    case 9900:
                        // FROM_WHERE is 1 only while this refresh runs and is reset to 0
                        // afterwards; the button listener syncs or opens the dialog only when it
                        // reads 0.
                        HMWaterLockFragment.this.FROM_WHERE = 1;
                        updateSettingValue();
                        HMWaterLockFragment.this.FROM_WHERE = 0;
                        break;
                    case 9903:
                        // The category is kept in the shared mCategory field. A null result, or
                        // any value other than "all" or "advancedfeatures", leaves the screen
                        // open.
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals("advancedfeatures"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setOnClickListener() {
        mTurnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onCheckedChanged FROM_WHERE :" + FROM_WHERE);
                // When "do not show again" was chosen, turn the mode on without the dialog
                if (getPrefBoolean("water_lock_do_not_show_again")) {
                    // With the preference set, the mode is synced on directly and the screen is
                    // refreshed here, since no dialog dismissal will trigger the refresh.
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21,
                                "waterLockMode", "advancedFeatures", "true");
                    }
                    updateSettingValue();
                } else {
                    if (FROM_WHERE == 0) {
                        showDialog();

                    }
                }
                // The Off->On event is logged on each click, before any dialog outcome is known.
                SALogUtil.insertSALog("230", 2184L, "Water lock_Switch",
                        "Off->On");
            }
        });
    }

    @Override
    protected void updateSettingValue() {
        // Each call fetches a fresh AdvancedFeatures. With no activity attached nothing happens; a
        // null result with an activity closes the screen.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // Boolean.parseBoolean treats only "true", in any letter case, as true, so null or any
        // other string gives the off state. For example, "TRUE" hides the button and shows the
        // image and fourth subtext, while "false" does the reverse.
        if (Boolean.parseBoolean(mAdvancedFeatures.getIsWaterLockMode())) {
            getActivity().findViewById(R.id.image_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.water_lock_subtext_4).setVisibility(View.VISIBLE);
            mTurnOnButton.setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.image_container).setVisibility(View.GONE);
            getActivity().findViewById(R.id.water_lock_subtext_4).setVisibility(View.GONE);
            mTurnOnButton.setVisibility(View.VISIBLE);
        }
        // The listener is reattached on every refresh, replacing the previous one on the same
        // button.
        setOnClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showDialog() {
        // A dialog that is still showing is reused and only has its texts and listeners set again;
        // otherwise a new one is built.
        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 1, 3);
            mCommonDialog.createDialog();
        }
        String msg = getActivity().getString(R.string.water_lock_mode_description_text) + "\n\n"
                + getActivity().getString(R.string.water_lock_mode_second_text);
        mCommonDialog.setTitle(getActivity().getString(R.string.water_lock_mode_dialog_text));
        mCommonDialog.setMessage(msg);
        mCommonDialog.setTextToCheckBox(getActivity().getString(R.string.donot_show_again));
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setCheckCB();

        // Back marks the mode off locally, syncs false and dismisses. Returning false leaves the
        // key event unconsumed.
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mAdvancedFeatures.setWaterLockMode(String.valueOf(false));
                    HostManagerInterface.getInstance().settingSync(21,
                            "waterLockMode", "advancedFeatures",
                            String.valueOf(false));
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });

        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismissal ends here. The screen is refreshed from the host state, and the
                // reference is cleared so the next showDialog builds a new dialog.
                updateSettingValue();
                mCommonDialog = null;
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The checkbox state is saved before syncing, so a checked box makes later button
                // presses skip this dialog.
                setPrefBoolean("water_lock_do_not_show_again", mCommonDialog.isCheckedCB());
                mAdvancedFeatures.setWaterLockMode(String.valueOf(true));
                HostManagerInterface.getInstance().settingSync(21,
                        "waterLockMode", "advancedFeatures", String.valueOf(true));
                if (mCommonDialog != null)
                    mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel mirrors the back key: the local copy and the host are both set to false.
                mAdvancedFeatures.setWaterLockMode(String.valueOf(false));
                HostManagerInterface.getInstance().settingSync(21,
                        "waterLockMode", "advancedFeatures",
                        String.valueOf(false));
                if (mCommonDialog != null)
                    mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setCheckBoxListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checkbox clicks are passed on to setCheckCB while the dialog still exists.
                if (mCommonDialog != null) {
                    mCommonDialog.setCheckCB();
                }
            }
        });
    }

    @Override
    public void closeScreen() {
        // The up-button event is logged before the activity finishes.
        SALogUtil.insertSALog("230", 1000L, "Up button");
        getActivity().finish();
    }
}
