/*
 * Shows details of the last successful update: size, version, install date and the localized
 * description. On every resume it reads three stored preference values in one batch through
 * Util.getFotaPreferencesList. It then formats size and version into two text views and the date
 * into a third. A missing value falls back to an empty string, so the screen still renders, with a
 * zero size and an empty version.
 */
package com.samsung.android.modenplugin.ralsanex.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ralsanex.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * HMSUOTALastUpdateFragment - displays the last update details
 */
public class HMSUOTALastUpdateFragment extends BaseFragment{

    private static final String TAG = HMSUOTALastUpdateFragment.class.getSimpleName();

    /**
     * Upper limit on the length of the version text. It applies only on devices where
     * Util.isModenDevice() is true.
     */
    private static final int DEVICE_SW_VERSION_INFO_TOTAL_LENGTH = 12;

    private Context mContext;

    private TextView mDeviceSwUpdateDescription;

    private TextView mSizeText;

    private TextView mVersionText;

    private TextView mDateText;

    private String mDeviceID;

    private RALSANEXData mUpdateContent;

    /**
     * Holds the unit first in the raw form from Util.getConvertedUnit and then in localized form.
     * The raw form is needed to compute the converted size.
     */
    private String convertedUnit;

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(getString(R.string.last_update_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_fota_lastupdate, container, false);
        mContext = HostManagerApplication.getAppContext();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        OTALOG.d(TAG, "onCreateView device bt address: " + mDeviceID);
        mDeviceSwUpdateDescription = (TextView) rootView.findViewById(R.id.what_new_content);
        mSizeText = (TextView) rootView.findViewById(R.id.size_text);
        mVersionText = (TextView) rootView.findViewById(R.id.version_text);
        mDateText = (TextView) rootView.findViewById(R.id.date_text);
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reading again on each resume keeps the screen in step with an update that finished while
        // it was in the background.
        showLastUpdateDetails();
    }

    private void showLastUpdateDetails() {
        String version;
        String date;
        String size;
        List<FotaPreferenceValues> preferenceList = new ArrayList<>();
        String[] keyArray = new String[] { String.valueOf(0), String.valueOf(1) };
        // All three entries use key "0", the string type and an empty default. Results come back
        // in the same order, so index 0 is size, 1 is version and 2 is date.
        preferenceList.add(new FotaPreferenceValues(keyArray[0], "preference_fota_process.fota_last_success_update_size", "string", ""));
        preferenceList.add(new FotaPreferenceValues(keyArray[0], "preference_fota_process.fota_last_success_update_version", "string", ""));
        preferenceList.add(new FotaPreferenceValues(keyArray[0], "preference_fota_process.fota_last_success_update_date", "string", ""));
        List<String> resultList = Util.getFotaPreferencesList(preferenceList);
        // A null result list or an empty entry becomes "", which the update methods treat as
        // absent.
        size = (resultList != null && !TextUtils.isEmpty(resultList.get(0))) ? resultList.get(0) : "";
        version = (resultList != null && !TextUtils.isEmpty(resultList.get(1))) ? resultList.get(1) : "";
        date = (resultList != null && !TextUtils.isEmpty(resultList.get(2))) ? resultList.get(2) : "";
        updateSizeAndVersion(size, version);
        updateDescription(date);
    }

    private void updateSizeAndVersion(String mSwUpdatefileSize, String mSwUpdatefileVersion) {
        // Trimming happens only when the version is non-empty, the device check passes and the
        // version is longer than 12 characters. For example, a 15-character version keeps its
        // first 12.
        if (!TextUtils.isEmpty(mSwUpdatefileVersion) && Util.isModenDevice() &&
                mSwUpdatefileVersion.length() > DEVICE_SW_VERSION_INFO_TOTAL_LENGTH) {
            Log.d(TAG, "Version is greater than 12 so trimming it for Moden device only.");
            mSwUpdatefileVersion = mSwUpdatefileVersion.substring(0, DEVICE_SW_VERSION_INFO_TOTAL_LENGTH);
        }
        long size = 0;
        // An empty size stays 0, so the screen shows a zero size instead of failing.
        if (!TextUtils.isEmpty(mSwUpdatefileSize)) {
            size = Long.parseLong(mSwUpdatefileSize);
        }
        convertedUnit = Util.getConvertedUnit(size);
        // The size is converted with the raw unit before that unit is replaced by its localized
        // name.
        String convertedSize = Util.getUnitConvertedSize(convertedUnit, size);
        OTALOG.d(TAG, "updateSizeAndVersion version: " + mSwUpdatefileVersion + " convertedUnit: " + convertedUnit + " convertedSize: " + convertedSize);
        convertedUnit = Util.getLanguageConvertedUnit(getActivity(), convertedUnit);
        String formattedSize = String.format(mContext.getString(R.string.download_update_size), convertedSize, convertedUnit);
        String sizeText = "- " + formattedSize;
        mSizeText.setText(sizeText);
        // Every space in the formatted version text is replaced by ": ", including any space
        // inside the version itself.
        String version = getResources().getString(R.string.app_version_text, mSwUpdatefileVersion).replaceAll(" ", ": ");
        mVersionText.setText("- " + version);
    }

    private void updateDescription(String date) {
        // The description is always set, whether or not a date was stored.
        mDeviceSwUpdateDescription.setText(Util.lastLocaledescription(HostManagerApplication.getAppContext()));
        // With no stored date, the date view keeps the text the layout gave it.
        if (!TextUtils.isEmpty(date)) {
            date = String.format(getString(R.string.installed_date_time), Util.getDateinStringFormat(date), Util.getTimeInStringFormat(date));
            mDateText.setText(date);
        }
    }
}
