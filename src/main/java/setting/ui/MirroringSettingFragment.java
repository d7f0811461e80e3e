/*
 * Abstract fragment base that runs the subclass hook onHostManagerConnected once the host manager
 * is connected. On each resume it calls the hook at once if a connection exists. Otherwise it puts
 * its own listener in the shared HostManagerInterface slot, starts connecting, and the listener
 * calls the hook later. onDestroy takes the listener out only if the slot still holds it. It also
 * stores mirroring flags in a private preferences file and shows a toast during calls.
 */
package setting.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.Logger;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;
import gear.hostmanager.BaseHostManagerInterface;

public abstract class MirroringSettingFragment extends BaseFragment implements CustomActionBar.ActionCallback {

    private static final String TAG2 = MirroringSettingFragment.class.getSimpleName();
    public Handler handler = null;
    public int mode = 0;
    public String category = "all";
    /**
     * The listener this fragment last installed, kept so onDestroy can tell whether the shared
     * slot still holds it.
     */
    private BaseHostManagerInterface.StartConnectedListener connectedListener2 = null;

    protected abstract void onHostManagerConnected();

    @Override
    public void onDestroy() {
        // Clears the shared slot only while it still holds this fragment's listener, so a listener
        // another fragment set in the meantime stays in place.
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
        if ((hostManager != null) && (hostManager.isConnected3())) {
            onHostManagerConnected();
        } else {
            Logger.debug(TAG2, "Hostmanager is null");
            connectHostManager();
        }
        // Registers this fragment as the action-bar callback on every resume.
        if (activeComponent != null) {
            activeComponent.setCallback(this);
        }
    }

    protected void connectHostManager() {
        Logger.debug(TAG2, "gearoplugin connectHostManager");
        connectedListener2 = new BaseHostManagerInterface.StartConnectedListener() {
            @Override
            public void onConnected() {
                Logger.debug(TAG2, "gearoplugin onConnected!");
                onHostManagerConnected();
            }
        };
        // The listener goes into the slot before connect is called, so it is in place whenever the
        // connection is reported.
        HostManagerInterface.getInstance3().connectedListener = connectedListener2;
        HostManagerInterface.getInstance3().connect(getActivity());
    }

    protected boolean getMirroringBoolean(String str) {
        // Reads from the same private (mode 0) file that putMirroringBoolean writes; a missing key
        // reads as false.
        return getActivity().getSharedPreferences("gear_setting_mirroring", 0).getBoolean(str, false);
    }

    protected void putMirroringBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("gear_setting_mirroring", 0).edit();
        editor.putBoolean(key, value);
        // apply writes to disk in the background, so a read right after sees the new value from
        // memory.
        editor.apply();
    }

    public void showDuringCallToast() {
        Logger.debug(TAG2, "showDuringCallToast");
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.can_not_play_during_call), Toast.LENGTH_LONG).show();
        }
    }

}
