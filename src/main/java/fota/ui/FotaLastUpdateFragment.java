/*
 * Shows the size, version and install date of the last successful update, read from stored
 * preferences each time the fragment resumes. onCreateView binds the four text views. onResume
 * then builds three preference lookups in a fixed order, reads them through FotaUtils, and passes
 * the values to the two update methods, which format them into those views.
 */
package fota.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;

import fota.dialog.DeviceItem;
import fota.dialog.FotaUtils;

import log.FotaLogger;

import java.util.ArrayList;
import java.util.List;

public class FotaLastUpdateFragment extends BaseFragment {
	private static final String TAG = FotaLastUpdateFragment.class.getSimpleName();
	private String btAddress;
	/**
	 * First holds the unit from formatSizeUnit, then is replaced by the localized label for that
	 * unit.
	 */
	private String convertedUnit;
	private Context appContext;
	private TextView versionText;
	private TextView whatNewText;
	private TextView dateText;
	private TextView sizeText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_fota_lastupdate, container, false);
		this.appContext = HostManagerApplication.getAppContext();
		this.btAddress = StatusUtils.getCurrentDeviceId(this.appContext);
		FotaLogger.debug(TAG, "onCreateView device bt address: " + this.btAddress);
		this.whatNewText = rootView.findViewById(R.id.what_new_content);
		this.sizeText = rootView.findViewById(R.id.size_text);
		this.versionText = rootView.findViewById(R.id.version_text);
		this.dateText = rootView.findViewById(R.id.date_text);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadLastUpdateInfo();
	}

	@Override
	protected void onActivated() {
		actionBar.init();
		actionBar.setTitle(getString(R.string.last_update_title));
	}

	private void loadLastUpdateInfo() {
		List<DeviceItem> deviceItemList = new ArrayList<>();
		String deviceId1 = String.valueOf(0);
		String deviceId2 = String.valueOf(1);
		deviceItemList.add(new DeviceItem(deviceId1, "preference_fota_process.fota_last_success_update_size", "string", ""));
		deviceItemList.add(new DeviceItem(deviceId1, "preference_fota_process.fota_last_success_update_version", "string", ""));
		deviceItemList.add(new DeviceItem(deviceId1, "preference_fota_process.fota_last_success_update_date", "string", ""));
		// Results are read by position, so indexes 0, 1 and 2 depend on the order of the three
		// adds above (size, version, date).
		List<String> lastUpdateInfo = FotaUtils.getEntriesFromList(deviceItemList);
		String size = "";
		// With no result, size and version fall back to empty strings, which show as size 0 and a
		// blank version, and no date is written.
		if (lastUpdateInfo != null) {
			String size2 = lastUpdateInfo.get(0);
			// A null or empty size becomes "", which updateSizeAndVersion reads as 0.
			String str2 = !TextUtils.isEmpty(size2) ? size2 : "";
			String version = lastUpdateInfo.get(1);
			if (!TextUtils.isEmpty(version)) {
				size = version;
			}
			String date = lastUpdateInfo.get(2);
			updateSizeAndVersion(str2, size);
			// The date is passed on unchecked; updateInstalledDate treats null and empty alike.
			updateInstalledDate(date);
			return;
		}
		updateSizeAndVersion("", "");
		updateInstalledDate("");
	}

	private void updateInstalledDate(String date) {
		// The description is set whether or not a date exists.
		this.whatNewText.setText(FotaUtils.getDeviceDescription(HostManagerApplication.getAppContext()));
		// With no date, the date view keeps whatever text it already had.
		if (!TextUtils.isEmpty(date)) {
			this.dateText.setText(String.format(getString(R.string.installed_date_time),
					FotaUtils.formatDate(date), FotaUtils.formatTime(date)));
		}
	}

	private void updateSizeAndVersion(String str, String str2) {
		long fileSize;
		// On the device FotaUtils.isSpecificDevice reports, a version longer than 12 characters is
		// cut to its first 12, so a 15-character version shows only its first 12.
		if (!TextUtils.isEmpty(str2) && FotaUtils.isSpecificDevice() && str2.length() > 12) {
			Logger.debug(TAG, "Version is greater than 12 so trimming it for Moden device only.");
			str2 = str2.substring(0, 12);
		}
		if (TextUtils.isEmpty(str)) {
			fileSize = 0;
		} else {
			// The stored size must be a plain decimal integer string; otherwise Long.parseLong
			// throws NumberFormatException.
			fileSize = Long.parseLong(str);
		}
		this.convertedUnit = FotaUtils.formatSizeUnit(fileSize);
		// The unit chosen from the byte count decides how the number is scaled for display.
		String formatSize = FotaUtils.formatSize(this.convertedUnit, fileSize);
		FotaLogger.debug(TAG, "updateSizeAndVersion version: " + str2 + " convertedUnit: " + this.convertedUnit + " convertedSize: " + formatSize);
		this.convertedUnit = FotaUtils.getSizeUnitLabel(getActivity(), this.convertedUnit);
		String format = String.format(this.appContext.getString(R.string.download_update_size), formatSize, this.convertedUnit);
		TextView textView = this.sizeText;
		textView.setText("- " + format);
		// replaceAll changes every space in the formatted text, not just the first, so a two-word
		// text "A B" becomes "A: B".
		String format2 = getResources().getString(R.string.app_version_text, str2).replaceAll(" ", ": ");
		TextView textView2 = this.versionText;
		textView2.setText("- " + format2);
	}
}
