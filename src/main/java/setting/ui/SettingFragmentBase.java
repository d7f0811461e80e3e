/*
 * Abstract fragment base that calls the subclass hook onHostManagerConnected once the host manager
 * is connected. Each resume calls the hook at once if a connection exists. Otherwise it puts its
 * own listener in HostManagerInterface's shared connectedListener slot and calls connect, and the
 * listener calls the hook later. onDestroy clears the slot only if it still holds that listener.
 * It also shows a toast during calls.
 */
package setting.ui;

import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.Logger;
import app.fragment.AppFragment;
import app.resources5.HostManagerInterface;
import gear.hostmanager.BaseHostManagerInterface;

public abstract class SettingFragmentBase extends AppFragment implements CustomActionBar.ActionCallback {

    private static final String TAG = "GearSettingFragment";
    public Handler handler = null;
    public int mode = 0;
    public String category = "all";
    /**
     * The listener this fragment installed; onDestroy compares it with the shared slot.
     */
    private BaseHostManagerInterface.StartConnectedListener connectedListener2 = null;

    protected abstract void onHostManagerConnected();

    @Override
    public void onDestroy() {
        // Leaves the slot alone if another fragment has replaced the listener since, so that
        // fragment still gets its callback.
        if (connectedListener2 != null && HostManagerInterface.getInstance3().connectedListener == connectedListener2) {
            HostManagerInterface.getInstance3().connectedListener = null;
        }
        connectedListener2 = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface hostManager = BaseHostManagerInterface.getInstance();
        // Connected: the hook runs now. Missing or disconnected: it runs from the listener once
        // connect succeeds.
        if ((hostManager != null) && (hostManager.isConnected3())) {
            onHostManagerConnected();
        } else {
            Logger.debug(TAG, "Hostmanager is null");
            Logger.debug(TAG, "Hostmanager is null");
            connectHostManager();
        }
    }

    protected void connectHostManager() {
        Logger.debug(TAG, "gearoplugin connectHostManager");
        Logger.debug(TAG, "gearoplugin connectHostManager");
        connectedListener2 = new BaseHostManagerInterface.StartConnectedListener() {
            @Override
            public void onConnected() {
                Logger.debug(TAG, "gearoplugin onConnected!");
                Logger.debug(TAG, "gearoplugin onConnected!");
                onHostManagerConnected();
            }
        };
        // Set before connect so the listener is in place when the connection is reported.
        HostManagerInterface.getInstance3().connectedListener = connectedListener2;
        HostManagerInterface.getInstance3().connect(getActivity());
    }

    public void showDuringCallToast() {
        Logger.debug(TAG, "showDuringCallToast");
        // Skipped when the fragment is detached, since there is no activity to show the toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.can_not_play_during_call), Toast.LENGTH_LONG).show();
        }
    }
}
