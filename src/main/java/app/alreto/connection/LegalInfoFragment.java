/*
 * Shows one legal text chosen by the ContentType extra of the host activity's intent: 0 for open
 * source licences, 1 for the terms from LegalNotice, 2 for the privacy notice. onCreateView
 * inflates the layout, resolves the current device address, initialises HostManagerInterface with
 * the activity and reads the wearable status. It then loads the matching text into contentView.
 * customizeActionBar builds the action bar title from the same content type.
 */
package app.alreto.connection;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import app.legal.LegalNotice;

public class LegalInfoFragment extends BaseFragment {
    private static String TAG = "LegalInformationContentFragment";
    private Activity activity = null;
    private String deviceAddress;
    private TextView contentView = null;
    private DeviceInfo deviceInfo;
    private HostManagerInterface deviceManager;
    /**
     * Holds 0 until onCreateView reads the extra. A missing extra gives -1, so no text loads and
     * customizeActionBar sets an empty title.
     */
    private int contentType = 0;

    /**
     * Prepends the lite description when HostManagerUtils.isModenLite accepts the Bluetooth name;
     * otherwise only the common description is shown.
     */
    private String getOpenSourceDescription() {
        if (HostManagerUtils.isModenLite(HostManagerUtils.getBTName(activity))) {
            Logger.info(TAG, "getOpenSourcesLicencesDescription MODEN_LITE");
            return getString(R.string.setting_opensoucelicences_desc_moden_lite) + getString(R.string.setting_opensoucelicencesdec);
        } else {
            Logger.info(TAG, "getOpenSourcesLicencesDescription MODEN");
            return getString(R.string.setting_opensoucelicencesdec);
        }
    }

    private void loadContents(int type) {
        Logger.debug(TAG, "loadContents: " + String.valueOf(type));
        // Any type outside 0 to 2 leaves contentView untouched.
        switch (type) {
            case 0:
                loadOpenSourceContents();
                break;
            case 1:
                loadEulaContents();
                break;
            case 2:
                loadPrivacyPolicyContents();
                break;
            default:
        }
    }

    private void loadOpenSourceContents() {
        Logger.debug(TAG, "loadOpenSourceContents");
        contentView.setText(getOpenSourceDescription());
    }

    private void loadEulaContents() {
        Logger.debug(TAG, "loadEULAContents");
        contentView.setText(LegalNotice.getTermsText(activity));
    }

    private void loadPrivacyPolicyContents() {
        Logger.debug(TAG, "loadPrivacyPolicyContents");
        contentView.setText(LegalNotice.getPrivacyNotice(activity, false));
    }

    @Override
    protected void customizeActionBar() {
        String title = "";
        // Uses the same 0, 1, 2 mapping as loadContents, but chooses title strings instead of body
        // text.
        switch (contentType) {
            case 0:
                title = getString(R.string.setting_opensource);
                break;
            case 1:
                title = getString(R.string.privacypolicy_eula_title);
                break;
            case 2:
                title = getString(R.string.new_eula_privacy_policy_title);
                break;
            default:
        }
        mActionBarHelper.createActionBar();
        mActionBarHelper.setActionBarTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_open_source_license, container, false);

        // The activity is cached once and later used for the Bluetooth name, the device id
        // fallback and the LegalNotice texts.
        if (activity == null) {
            activity = getActivity();
        }

        deviceAddress = HostManagerUtils.getCurrentDeviceID(getContext());

        // Falls back to the activity when getContext() yields no device id.
        if (deviceAddress == null) {
            deviceAddress = HostManagerUtils.getCurrentDeviceID(activity);
        }
        Logger.error(TAG, "mBTAddress : " + deviceAddress);

        if (deviceManager == null) {
            deviceManager = HostManagerInterface.getInstance();
        }
        deviceManager.init(activity);
        deviceInfo = deviceManager.getWearableStatus(deviceAddress);
        // contentView must be found before loadContents runs, since every load method writes to
        // it.
        contentView = (TextView) mView.findViewById(R.id.privacypolicy_text);
        contentType = getActivity().getIntent().getIntExtra("ContentType", -1);
        loadContents(contentType);
        return mView;
    }
}
