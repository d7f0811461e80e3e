/*
 * Test screen that sends numbered commands, paired with the current device id, to the host manager
 * and shows log lines that come back by broadcast. onActivityCreated reads the device id and binds
 * the buttons once the host manager is connected, right away if it already is and from the
 * connected listener otherwise. It also registers the log receiver. onClick maps each button to a
 * setStringInt code, and onDestroy sends code 2 and unregisters the receiver.
 */
package app.velvedex;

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

import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;
import app.sysinfo.SystemInfo;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import gear.hostmanager.BaseHostManagerInterface;

public class SaTokenTestFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SaTokenTestFragment.class.getSimpleName();
    private Context context;
    private View rootView;
    private String token;
    private TextView logView;
    /**
     * Appends each result_log extra to the console, adding a line separator when the text has none
     * so entries stay one per line. Example: "ok" is appended as "ok" plus the separator.
     * Broadcasts without the extra are ignored.
     */
    private BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("result_log")) {
                String log = intent.getStringExtra("result_log");
                Log.d(SaTokenTestFragment.TAG, "log : " + log);
                String nl = System.getProperty("line.separator");
                if (log.indexOf(nl) == -1) {
                    log = log + nl;
                }
                logView.append(log);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
        this.context = getActivity();
        // Device id sent as the first argument of every command.
        this.token = StatusUtils.getCurrentDeviceId(this.context);
        if (!HostManagerInterface.getInstance3().isConnected()) {
            // Bind the buttons once the host manager connection is up
            HostManagerInterface.getInstance3().connectedListener = new BaseHostManagerInterface.StartConnectedListener() {
                @Override
                public void onConnected() {
                    SaTokenTestFragment.this.bindViews();
                }
            };
            // Connects with the application context rather than this activity.
            HostManagerInterface.getInstance3().connect(HostManagerApplication.getAppContext());
        } else {
            bindViews();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG");
        // Unregistered in onDestroy, where the catch covers the case in which this line never ran.
        this.context.registerReceiver(this.logReceiver, filter);
    }

    /**
     * Makes this fragment the click handler of each command button and enables it. The
     * account-link button is used only when SystemInfo.isEngBuildSafe() is true and is otherwise
     * hidden (8 equals View.GONE). Relies on rootView set in onCreateView.
     */
    public void bindViews() {
        Button btn_kill = (Button) this.rootView.findViewById(R.id.btn_kill_hm_process);
        btn_kill.setOnClickListener(this);
        btn_kill.setEnabled(true);

        Button btn_clear = (Button) this.rootView.findViewById(R.id.btn_clear_scs_token_pref);
        btn_clear.setOnClickListener(this);
        btn_clear.setEnabled(true);

        Button btn_off = (Button) this.rootView.findViewById(R.id.btn_set_invalid_token);
        btn_off.setOnClickListener(this);
        btn_off.setEnabled(true);

        Button btn_test_off = (Button) this.rootView.findViewById(R.id.btn_test_mode_off);
        btn_test_off.setOnClickListener(this);
        btn_test_off.setEnabled(true);

        Button btn_link_req = (Button) this.rootView.findViewById(R.id.btn_account_link_req);
        if (SystemInfo.isEngBuildSafe()) {
            btn_link_req.setOnClickListener(this);
            btn_link_req.setEnabled(true);
        } else {
            btn_link_req.setVisibility(8);
        }

        this.logView = (TextView) this.rootView.findViewById(R.id.console_log);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_kill_hm_process:
                    HostManagerInterface.getInstance3().setStringInt(this.token, 4);
                    return;
                case R.id.btn_clear_scs_token_pref:
                    HostManagerInterface.getInstance3().setStringInt(this.token, 3);
                    return;
                case R.id.btn_set_invalid_token:
                    HostManagerInterface.getInstance3().setStringInt(this.token, 0);
                    return;
                case R.id.btn_test_mode_off:
                    HostManagerInterface.getInstance3().setStringInt(this.token, 2);
                    return;
                case R.id.btn_account_link_req:
                    HostManagerInterface.getInstance3().setStringInt(this.token, 6);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is kept so bindViews can find the buttons later. The console view is looked up
        // here so the receiver can append even before the buttons are bound.
        this.rootView = inflater.inflate(R.layout.sa_token_test_fragment, container, false);
        this.logView = (TextView) this.rootView.findViewById(R.id.console_log);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends code 2, the same one as the test-mode-off button, on every destroy.
        HostManagerInterface.getInstance3().setStringInt(this.token, 2);
        if (this.context != null) {
            try {
                this.context.unregisterReceiver(this.logReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Exception : " + e);
            }
        }
    }
}
