/*
 * Shows the open source license notice on a settings screen, choosing the text by the connected
 * device's model. onCreateView only inflates the layout. onStart fills the host activity, device
 * ID and shared HostManagerInterface the first time they are missing, initializes the interface,
 * then asks it for the model number. A device reporting MODEN_LITE gets a model-specific notice
 * placed before the common license text; any other device gets only the common text. The action
 * bar is cleared and titled, and closeScreen finishes the host activity.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMOpenSourceLicenseFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {
    private static String TAG = HMOpenSourceLicenseFragment.class.getSimpleName();

    private static final String MODEN_LITE = "SM-R375";

    private Activity mContext = null;
    private String mDeviceId = null;
    private HostManagerInterface hostManagerInterface;

    private TextView openSourceDesc = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_open_source_license, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // These fields survive onStop/onStart cycles, so each is looked up only when still unset.
        if (mContext == null) {
            mContext = getActivity();
        }

        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        }

        if (hostManagerInterface == null) {
            hostManagerInterface = HostManagerInterface.getInstance();
        }
        // init is called on every onStart, even when the instance was kept from an earlier start.
        hostManagerInterface.init(mContext);

        // The view is found through the activity, not a fragment view reference, so the inflated
        // layout must already be attached to the activity by onStart.
        openSourceDesc = (TextView) mContext.findViewById(R.id.privacypolicy_text);

        // 2 requests the model number
        String modelNum = hostManagerInterface.getInfo(2, mDeviceId);

        Log.d(TAG, "modelNum:" + modelNum);

        // A null model falls through to the common text instead of throwing.
        if (modelNum != null && modelNum.equals(MODEN_LITE)) {
            // For "SM-R375" the lite notice comes first and the common text is appended right
            // after it, with no separator added.
            StringBuffer openSourceText = new StringBuffer(getString(R.string.setting_opensoucelicences_desc_moden_lite));
            openSourceText.append(getString(R.string.setting_opensoucelicencesdec));
            openSourceDesc.setText(openSourceText);
        } else {
            openSourceDesc.setText(getString(R.string.setting_opensoucelicencesdec));
        }

    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.setting_opensource);
        // The activity title is set as well as the action bar title.
        getActivity().setTitle(R.string.setting_opensource);
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
