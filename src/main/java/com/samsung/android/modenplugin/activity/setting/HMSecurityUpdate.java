/*
 * Builds the security update settings screen by reading and writing on/off values in
 * Settings.System. onStart looks up three rows, loads AEGIS_PROVIDER_AUTO_UPDATE and
 * AEGIS_PROVIDER_NETWORK_SETTINGS_STATE into two checkboxes, and wires click handlers. One row
 * sends the AEGIS_ACTION_MANUAL_UPDATE broadcast, and each checkbox row flips its own state and
 * writes it back as 1 or 0. isChinaModel swaps the wifi row's texts, and that row is hidden on
 * wifi-only setups or when SMLDM_BEARER is 1.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithCheckboxItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSecurityUpdate extends BaseFragment {
    private static final String TAG = HMSecurityUpdate.class.getSimpleName();
    private SettingDoubleTextItem layoutUpdate = null;
    private SettingDoubleTextWithCheckboxItem layoutAutoUpdate = null;
    private SettingDoubleTextWithCheckboxItem layoutWifiOnly = null;
    /**
     * Set in onStart to the hosting activity and read by the click handlers, so it is null until
     * onStart has run.
     */
    private Context mContext = null;
    public static final String AEGIS_PROVIDER_AUTO_UPDATE = "msaw_auto_update";
    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    public static final String AEGIS_PROVIDER_NETWORK_SETTINGS_STATE = "msaw_pref_network";
    public static final String AEGIS_ACTION_MANUAL_UPDATE = "msaw.action.MANUAL_UPDATE";
    public static final String AEGIS_PERMISSION_DIAG = "msaw.permission.DIAG";
    /**
     * Returns true only when the ro.csc.sales_code property exactly equals one of the six listed
     * codes; a null property gives false, and the match is case-sensitive, so "chz" gives false.
     */
    public static boolean isChinaModel() {
        String countryOrRegionCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        if (countryOrRegionCode != null) {
            return "CHZ".equals(countryOrRegionCode)
                    || "CHN".equals(countryOrRegionCode)
                    || "CHM".equals(countryOrRegionCode)
                    || "CHU".equals(countryOrRegionCode)
                    || "CTC".equals(countryOrRegionCode)
                    || "CHC".equals(countryOrRegionCode);
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_security_update, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are found through the activity rather than the fragment's own view, which relies
        // on the inflated layout being attached by onStart; everything below reruns on each start,
        // so the checkboxes are reloaded from Settings whenever the screen returns.
        mContext = getActivity();
        layoutUpdate = (SettingDoubleTextItem) getActivity().findViewById(R.id.watch_info_software_layout_update);
        layoutAutoUpdate = (SettingDoubleTextWithCheckboxItem) getActivity().findViewById(R.id.watch_info_software_layout_auto_update);
        layoutWifiOnly = (SettingDoubleTextWithCheckboxItem) getActivity().findViewById(R.id.watch_info_software_layout_wifi);
        if (isChinaModel()) {
            layoutWifiOnly.setText(R.string.wifi_only_chn);
            layoutWifiOnly.setSubText(R.string.wifi_only_summary_chn);
        }
        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent manualUpdateIntent = new Intent();
                // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in packages in the stopped state
                // also get the broadcast; AEGIS_PERMISSION_DIAG is handed to BroadcastSender with
                // it.
                manualUpdateIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                manualUpdateIntent.setAction(AEGIS_ACTION_MANUAL_UPDATE);
                BroadcastSender.sendBroadcast(mContext, manualUpdateIntent, AEGIS_PERMISSION_DIAG);
                Log.d(TAG, "sendBroadcast : " + AEGIS_ACTION_MANUAL_UPDATE);
            }
        });
        // Both keys default to 1 when absent, so a fresh setup shows both boxes checked; only
        // exactly 1 counts as checked, and any other stored value shows unchecked.
        int isAutoUpdate = Settings.System.getInt(mContext, AEGIS_PROVIDER_AUTO_UPDATE, 1);
        int isWifiPref = Settings.System.getInt(mContext, AEGIS_PROVIDER_NETWORK_SETTINGS_STATE, 1);
        layoutAutoUpdate.setChecked(isAutoUpdate == 1);
        layoutWifiOnly.setChecked(isWifiPref == 1);
        layoutAutoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onCheckedChanged : auto update");
                // The box is toggled first and the new state then stored, so a box checked before
                // the click ends up writing 0.
                layoutAutoUpdate.setChecked(!layoutAutoUpdate.isChecked());
                Settings.System.putInt(mContext, AEGIS_PROVIDER_AUTO_UPDATE, layoutAutoUpdate.isChecked() ? 1 : 0);
            }
        });
        layoutWifiOnly.setFocusable(true);
        layoutWifiOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onCheckedChanged : wifi only");
                layoutWifiOnly.setChecked(!layoutWifiOnly.isChecked());
                Settings.System.putInt(mContext, AEGIS_PROVIDER_NETWORK_SETTINGS_STATE, layoutWifiOnly.isChecked() ? 1 : 0);
            }
        });

        // SMLDM_BEARER defaults to 0, so the wifi row stays visible unless isWifiOnly is true or
        // the setting is exactly 1; the divider line3 is hidden with it so no stray separator
        // remains.
        if (HostManagerUtils.isWifiOnly(mContext) || (Settings.System.getInt(mContext, "SMLDM_BEARER", 0) == 1)) {
            LinearLayout layoutWifi = (LinearLayout) getActivity().findViewById(R.id.watch_info_software_layout_wifi);
            layoutWifi.setVisibility(View.GONE);
            getActivity().findViewById(R.id.line3).setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.settings_security_update);
    }
}
