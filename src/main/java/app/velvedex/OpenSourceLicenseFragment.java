/*
 * Shows the open-source license text for the current device and finishes its activity when the
 * action bar action fires. onStart fills in the activity, the device address and the host manager
 * on first use. It then reads a model string for that address and picks which description strings
 * to show.
 */
package app.velvedex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

public class OpenSourceLicenseFragment extends BaseFragment implements CustomActionBar.ActionCallback {
    private HostManagerInterface hostManager;
    private static String TAG = "HMOpenSourceLicenseFragment";
    private Activity activity = null;
    private String address = null;
    private TextView privacyText = null;

    @Override
    protected void onActivated() {
        // Resets the action bar and sets both it and the activity title to the license heading.
        actionBar.reset();
        actionBar.setTitle(R.string.setting_opensource);
        getActivity().setTitle(R.string.setting_opensource);
    }

    @Override
    public void onAction() {
        // The action bar action closes the whole activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_open_source_license, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.activity == null) {
            this.activity = getActivity();
        }
        if (this.address == null) {
            this.address = StatusUtils.getCurrentDeviceId(getContext());
        }
        if (this.hostManager == null) {
            this.hostManager = HostManagerInterface.getInstance();
        }
        this.hostManager.setActivity(this.activity);
        this.privacyText = (TextView) this.activity.findViewById(R.id.privacypolicy_text);
        // Reads the string stored under key 2 for this device and logs it as the model number.
        String modelNum = this.hostManager.getStringByIdAndKey(2, this.address);
        Logger.debug(TAG, "modelNum:" + modelNum);
        // Only for the one model string checked here, an extra description is placed before the
        // common license text. A null or any other value shows only the common text.
        if (modelNum != null && modelNum.equals("SM-R375")) {
            StringBuffer sb = new StringBuffer(getString(R.string.setting_opensoucelicences_desc_moden_lite));
            sb.append(getString(R.string.setting_opensoucelicencesdec));
            this.privacyText.setText(sb);
            return;
        }
        this.privacyText.setText(getString(R.string.setting_opensoucelicencesdec));
    }
}
