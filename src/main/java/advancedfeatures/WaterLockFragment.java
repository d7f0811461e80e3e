/*
 * Screen for turning on water lock mode. onStart binds the turn-on button and registers a
 * main-thread handler. Handler messages and user actions end in onHostManagerConnected, which
 * re-reads AdvancedFeatures and calls refreshLayout to show either the button or the "on" content
 * and to attach the button listener. A click either shows a confirmation dialog or, once the user
 * chose not to see it again, sends the enable request directly. The dialog's buttons and the back
 * key send the chosen state and dismiss, and dismissing refreshes the screen.
 */
package advancedfeatures;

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
import com.samsung.android.modenplugin.R;

import app.backup.SaLogger;
import app.dialog.PopupDialog;
import app.resources5.HostManagerInterface;
import setting.ui.MirroringSettingFragment;

public class WaterLockFragment extends MirroringSettingFragment {
    private static final String TAG52 = WaterLockFragment.class.getSimpleName();

    private View rootView;
    private Button turnOnButton;
    private PopupDialog dialog;

    /**
     * Replaced on every onHostManagerConnected. Dialog handlers call setState on it; the dialog
     * opens only from the listener set in refreshLayout, which runs only when this value is
     * non-null.
     */
    private AdvancedFeatures advancedFeatures = null;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.waterlock_mode, viewGroup, false);
        this.rootView = inflate;
        return inflate;
    }


    @Override
    public void onStart() {
        super.onStart();
        this.turnOnButton = (Button) getActivity().findViewById(R.id.turn_on);
        if (this.actionBar != null) {
            this.actionBar.setTitle(getString(R.string.water_lock_mode_title_text));
        }
        getActivity().setTitle(getString(R.string.water_lock_mode_title_text));
        registerMessageHandler();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // register host manager callback
    private void registerMessageHandler() {
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        // Mode is 1 only while this refresh runs; the click handler opens the
                        // dialog or sends a request only when mode is 0.
                        WaterLockFragment.this.mode = 1;
                        WaterLockFragment.this.onHostManagerConnected();
                        WaterLockFragment.this.mode = 0;
                        break;

                    case 9903:
                        WaterLockFragment.this.category = msg.getData().getString("result");
                        // Only the results "all" or "advancedfeatures" close the screen; a null
                        // result or any other category is ignored.
                        if ((WaterLockFragment.this.category != null) && (WaterLockFragment.this.category.equals("all") || WaterLockFragment.this.category.equals("advancedfeatures")) && WaterLockFragment.this.getActivity() != null) {
                            WaterLockFragment.this.getActivity().finish();
                        }
                        break;
                    case 9902:
                        WaterLockFragment.this.showDuringCallToast();
                        break;
                }
            }
        };
        HostManagerInterface.getInstance3().setSettingHandler(this.handler);
    }

    private void setupSwitchListener() {
        turnOnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG52, "onCheckedChanged FROM_WHERE :" + WaterLockFragment.this.mode);
                // Until the user confirms the dialog with its checkbox ticked, every click opens
                // the dialog. After that, a click sends "true" at once and refreshes, and the
                // event is logged as "Off->On" either way.
                if (!WaterLockFragment.this.getMirroringBoolean("water_lock_do_not_show_again")) {
                    if (WaterLockFragment.this.mode == 0) {
                        WaterLockFragment.this.showWaterLockDialog();
                    }
                } else {
                    if (WaterLockFragment.this.mode == 0) {
                        HostManagerInterface.getInstance3().sendRequestWithStrings(21, "waterLockMode", "advancedFeatures", "true");
                    }
                    WaterLockFragment.this.onHostManagerConnected();
                }
                SaLogger.logEventWithDetail("230", 2184L, "Water lock_Switch", "Off->On");
            }
        });
    }

    @Override
    protected void onHostManagerConnected() {
        this.advancedFeatures = HostManagerInterface.getInstance3().getAdvancedFeatures();
        if (this.advancedFeatures != null && getActivity() != null) {
            refreshLayout();
        } else if (this.advancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showWaterLockDialog() {
        // A dialog already on screen is reused and its texts are set again. Otherwise a new one is
        // created, because onDismiss clears the field.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = new PopupDialog(getActivity(), 1, 1, 3);
            this.dialog.create();
        }
        String dialogMsg = getActivity().getString(R.string.water_lock_mode_description_text) + "\n\n" + getActivity().getString(R.string.water_lock_mode_second_text);
        this.dialog.setTitle(getActivity().getString(R.string.water_lock_mode_dialog_text));
        this.dialog.setMessage(dialogMsg);
        this.dialog.setCheckBoxText(getActivity().getString(R.string.donot_show_again));
        // Not cancelable, so back does not dismiss the dialog by itself; the key listener below
        // handles back and sends "false", like the negative button.
        this.dialog.setCancelable(false);
        this.dialog.show();
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    WaterLockFragment.this.advancedFeatures.setState(String.valueOf(false));
                    HostManagerInterface.getInstance3().sendRequestWithStrings(21, "waterLockMode", "advancedFeatures", String.valueOf(false));
                    WaterLockFragment.this.dialog.dismiss();
                }
                // Returning false leaves the key event to the dialog's own handling.
                return false;
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, whichever button caused it, re-reads the host manager state and
                // redraws. It then clears the field so the next call builds a fresh dialog.
                WaterLockFragment.this.onHostManagerConnected();
                WaterLockFragment.this.dialog = null;
            }
        });
        this.dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stores the checkbox state under the key that setupSwitchListener reads, so a
                // ticked box makes later clicks skip this dialog. The state is also set locally
                // before the dismissal triggers the refresh.
                WaterLockFragment.this.putMirroringBoolean("water_lock_do_not_show_again", WaterLockFragment.this.dialog.isCheckBoxChecked());
                WaterLockFragment.this.advancedFeatures.setState(String.valueOf(true));
                HostManagerInterface.getInstance3().sendRequestWithStrings(21, "waterLockMode", "advancedFeatures", String.valueOf(true));
                if (WaterLockFragment.this.dialog != null) {
                    WaterLockFragment.this.dialog.dismiss();
                }
            }
        });
        this.dialog.setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WaterLockFragment.this.advancedFeatures.setState(String.valueOf(false));
                HostManagerInterface.getInstance3().sendRequestWithStrings(21, "waterLockMode", "advancedFeatures", String.valueOf(false));
                if (WaterLockFragment.this.dialog != null) {
                    WaterLockFragment.this.dialog.dismiss();
                }
            }
        });
        this.dialog.setNeutralListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (WaterLockFragment.this.dialog != null) {
                    // The neutral button calls show again on the same dialog instead of dismissing
                    // it.
                    WaterLockFragment.this.dialog.show();
                }
            }
        });
    }

    protected void refreshLayout() {
        Log.d(TAG52, "updateUI()");
        // A state of "true" in any letter case shows the image and extra text and hides the
        // button. Anything else, including null, shows only the button.
        if (Boolean.parseBoolean(this.advancedFeatures.getState())) {
            getActivity().findViewById(R.id.image_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.water_lock_subtext_4).setVisibility(View.VISIBLE);
            this.turnOnButton.setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.image_container).setVisibility(View.GONE);
            getActivity().findViewById(R.id.water_lock_subtext_4).setVisibility(View.GONE);
            this.turnOnButton.setVisibility(View.VISIBLE);
        }
        // The listener is attached here on every refresh, so until the first refresh with non-null
        // features a click does nothing. Each call replaces the previous listener.
        setupSwitchListener();
    }

    @Override
    public void onAction() {
        SaLogger.logEventWithValue("230", 1000L, "Up button");
        getActivity().finish();
    }
}
