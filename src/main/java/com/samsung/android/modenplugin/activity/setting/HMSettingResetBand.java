/*
 * Runs a two-step reset screen: the first tap swaps the description for a confirmation text, and
 * the next tap sends a reset message to the device. isConfirmTxt records which step is showing and
 * is shared by the click listener, the back check and the up button. Each tap and each up press is
 * logged through SALogUtil with the screen id of the current step.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.StatusCheck;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSettingResetBand extends BaseFragment implements StatusCheck, ActionBarHelper.ActionBarListener {

    private static String TAG = HMSettingResetBand.class.getSimpleName();
    private static final String SA_LOG_SCREEN_ID_RESET_BAND_FIRST = "260";
    private static final String SA_LOG_SCREEN_ID_RESET_BAND_SEC = "261";
    private static final long SA_LOGGING_EVENTID_RESET_BAND_SECOND_CLICK = 2323;
    private static final long SA_LOGGING_EVENTID_RESET_BAND_CLICK = 2322;
    private static final long SA_LOGGING_ACTION_BAR_BACK_KEY = 1000;
    private Button resetBtn;
    private TextView confirmText;
    private String mDeviceId = "Band";
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * false means the first step is showing and true means the confirmation step is showing.
     */
    private boolean isConfirmTxt = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The interface is fetched here, before onStart attaches the listener that uses it.
        mHostManagerInterface = HostManagerInterface.getInstance();
        return inflater.inflate(R.layout.activity_setting_reset_band, container, false);
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.reset_band_text);
        getActivity().setTitle(R.string.reset_band_text);
    }

    /**
     * Returns true only on the first step; on the confirmation step it restores the description,
     * clears the flag and returns false, so the back press after that returns true.
     */
    @Override
    public boolean isAvailable() {
        boolean isBackPress = false;

        if(isConfirmTxt){
            confirmText.setText(R.string.reset_band_description);
            isConfirmTxt = false;
        }else{
            isBackPress = true;
        }
        return isBackPress;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up in onStart because getView() is set only after onCreateView has
        // returned; the listener is attached again on each start.
        resetBtn = (Button) getView().findViewById(R.id.reset_band_button);
        confirmText = (TextView) getView().findViewById(R.id.reset_band_description);

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "on click");
                String message = "Reset band";
                // For example, the first tap logs screen 260 with event 2322 and shows the
                // confirmation, and the second logs screen 261 with event 2323 and sends the
                // message; the flag stays true, so each later tap sends again.
                if(!isConfirmTxt){
                    SALogUtil.insertSALog(SA_LOG_SCREEN_ID_RESET_BAND_FIRST, SA_LOGGING_EVENTID_RESET_BAND_CLICK , message);
                    confirmText.setText(R.string.reset_confirmation_txt);
                    isConfirmTxt = true;
                }else{
                    SALogUtil.insertSALog(SA_LOG_SCREEN_ID_RESET_BAND_SEC, SA_LOGGING_EVENTID_RESET_BAND_SECOND_CLICK , message);
                    mHostManagerInterface.sendSAMessageToBand(mDeviceId, 11, "RESET_BAND", null);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs back-key event 1000 under the current step's screen id, then finishes the activity at
     * either step, unlike isAvailable, which only steps back.
     */
    @Override
    public void closeScreen() {
        String message = "Up button";
        if(!isConfirmTxt){
            SALogUtil.insertSALog(SA_LOG_SCREEN_ID_RESET_BAND_FIRST, SA_LOGGING_ACTION_BAR_BACK_KEY , message);
        }else{
            SALogUtil.insertSALog(SA_LOG_SCREEN_ID_RESET_BAND_SEC, SA_LOGGING_ACTION_BAR_BACK_KEY , message);
        }
       getActivity().finish();
    }
}
