/*
 * Provides a test screen that sends token test-mode commands for the current device to the host
 * manager and shows the log lines that come back as broadcasts. onCreateView inflates the layout.
 * onActivityCreated resolves the device ID and registers a receiver for result-log broadcasts. It
 * also wires the buttons through init, either at once or after the host manager interface
 * connects. onClick maps each button to a mode value sent with the device ID, and onDestroy sends
 * mode 2 and unregisters the receiver.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class SATokenTestFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SATokenTestFragment.class.getSimpleName();
    private Context mContext;
    private View mRootView;
    private String mDeviceId;
    private TextView mTvConsoleLog;
    /**
     * Appends each result_log extra to the console view, so it relies on mTvConsoleLog having been
     * set in onCreateView before onActivityCreated registers this receiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("result_log")) {
                String strLog = intent.getStringExtra("result_log");
                Log.d(TAG, "log : " + strLog);

                // A separator is added only when the text contains none anywhere, so "done"
                // becomes "done" plus a line break, while "a", line break, "b" is appended as is
                // and the next entry follows its last line directly.
                String separator = System.getProperty("line.separator");
                if (strLog.indexOf(separator) == -1) {
                    strLog = strLog + separator;
                }
                mTvConsoleLog.append(strLog);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = inflater.inflate(R.layout.sa_token_test_fragment, container, false);
        mTvConsoleLog = (TextView) mRootView.findViewById(R.id.console_log);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
        mContext = getActivity();
        // mDeviceId is read once here and reused by every command sent from onClick and onDestroy.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        // When the interface is not yet available, init runs only once onConnected fires after
        // init(appContext); otherwise the buttons are wired immediately.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    SATokenTestFragment.this.init();
                }
            };
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            init();
        }

        // Registration happens whether or not the host manager is connected yet, so log lines can
        // reach the console before the buttons are wired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        if(view != null) {
            // A view whose id matches no case falls through the switch and sends no command.
            switch(view.getId()) {
                case R.id.btn_kill_hm_process:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 4);
                    break;
                case R.id.btn_clear_scs_token_pref:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 3);
                    break;
                case R.id.btn_set_invalid_token:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 0);
                    break;
                case R.id.btn_test_mode_off:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 2);
                    break;
                case R.id.btn_account_link_req:
                    HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 6);
                    break;
            }
        }
    }

    /**
     * Needs mRootView from onCreateView. The account-link button is hidden unless
     * SystemInfo.isEngBuildSafe() is true, so mode 6 can only be sent from this screen in that case.
     */
    public void init() {
        // Each button gets this fragment as its click listener, so all presses land in onClick's
        // switch on view id.
        Button btnKillHMProcess = mRootView.findViewById(R.id.btn_kill_hm_process);
        btnKillHMProcess.setOnClickListener(this);
        btnKillHMProcess.setEnabled(true);

        Button btnClearScsTokenPref = mRootView.findViewById(R.id.btn_clear_scs_token_pref);
        btnClearScsTokenPref.setOnClickListener(this);
        btnClearScsTokenPref.setEnabled(true);

        Button btnSetInvalidToken = mRootView.findViewById(R.id.btn_set_invalid_token);
        btnSetInvalidToken.setOnClickListener(this);
        btnSetInvalidToken.setEnabled(true);

        Button btnTestModeOff = mRootView.findViewById(R.id.btn_test_mode_off);
        btnTestModeOff.setOnClickListener(this);
        btnTestModeOff.setEnabled(true);

        Button btnAccountLinkReq = mRootView.findViewById(R.id.btn_account_link_req);
        if (SystemInfo.isEngBuildSafe()) {
            btnAccountLinkReq.setOnClickListener(this);
            btnAccountLinkReq.setEnabled(true);
        } else {
            btnAccountLinkReq.setVisibility(View.GONE);
        }

        // Looks up the same console view already stored by onCreateView, from the same root view.
        mTvConsoleLog = (TextView) mRootView.findViewById(R.id.console_log);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Switch the test mode off when leaving the screen
        HostManagerInterface.getInstance().cmdSATokenTestMode(mDeviceId, 2);

        // mContext is set only in onActivityCreated, so a null here means the receiver was never
        // registered; the catch covers unregistering a receiver that is not registered.
        if (null != mContext) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Exception : " + e);
            }
        }
    }
}
