/*
 * Abstract base for settings fragments built on BaseFragment, which HMWaterLockFragment extends.
 * Each resume refreshes through updateSettingValue when the host manager object is available, or
 * else registers a connection callback that refreshes once the host connects. It then attaches
 * this fragment as the action bar listener. Destroy releases that callback, and helper methods
 * store values in one private preferences file and show a during-call toast.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public abstract class GearSettingFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {
    private static final String TAG = GearSettingFragment.class.getSimpleName();
    /**
     * Assigned by subclasses; HMWaterLockFragment builds it in onStart and registers it with
     * HostManagerInterface.
     */
    public Handler mSettingHandler = null;
    /**
     * Read by subclass listeners as a flag; HMWaterLockFragment holds it at 1 only while a
     * message-driven refresh runs.
     */
    public int FROM_WHERE = 0;
    public String mCategory = "all";
    /**
     * Protected so subclasses can see the callback this fragment has installed in
     * HostManagerInterface.
     */
    protected BaseHostManagerInterface.OnConnectedCb mConnectedCb = null;

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface bb = BaseHostManagerInterface.getObject();
        if (bb != null && bb.IsAvailable()) {
            updateSettingValue();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
        // The listener is set on every resume, after the refresh has either run or been deferred.
        if (this.mActionBarHelper != null) {
            mActionBarHelper.setActionBarListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // The slot is cleared before super.onDestroy, and only when it still holds this fragment's
        // callback.
        if (mConnectedCb != null && HostManagerInterface.getInstance().connectCallback == mConnectedCb) {
            HostManagerInterface.getInstance().connectCallback = null;
        }
        mConnectedCb = null;
        super.onDestroy();
    }

    protected abstract void updateSettingValue();

    protected abstract void updateUI();

    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        mConnectedCb = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                updateSettingValue();
            }
        };
        HostManagerInterface.getInstance().connectCallback = mConnectedCb;
        // init receives the current activity, so this must run while the fragment is attached.
        HostManagerInterface.getInstance().init(getActivity());
    }

    protected void setPrefString(final String key, final String value) {
        // The file name matches AppCompatGearSettingFragment, so both families of fragments see
        // the same keys, such as water_lock_do_not_show_again.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("gear_setting_mirroring",
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    protected void setPrefBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("gear_setting_mirroring",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    protected String getPrefString(final String key) {
        final SharedPreferences pref = getActivity().getSharedPreferences("gear_setting_mirroring",
                Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    protected boolean getPrefBoolean(final String key) {
        final SharedPreferences pref = getActivity().getSharedPreferences("gear_setting_mirroring",
                Context.MODE_PRIVATE);
        // Unset keys read as false, while getPrefString returns an empty string for them.
        return pref.getBoolean(key, false);
    }

    public void showDuringCallToast() {
        Log.d(TAG, "showDuringCallToast");
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.can_not_play_during_call), Toast.LENGTH_LONG).show();
        }
    }

}
