/*
 * Settings screen that toggles an auto switch option and lists the devices it covers. onStart
 * binds the widgets and reads the stored option from a settings content store under auto_switch,
 * defaulting to false. It mirrors that value into the switch, the container background and an
 * on/off label. A switch change logs analytics, writes the value back and forwards it to the host
 * manager for the current device id; a tap on the container flips the switch through the same
 * listener. onStart also fills a list adapter from StatusUtils.getAutoSwitchDevices.
 */
package app.companion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import app.backup.AnalyticsLogger;
import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.registry.DeviceRegistryData;
import app.resources5.HostManagerInterface;
import app.settings.SystemSettings.ContentValueReader;
import tips2.TipManager;

import java.util.List;
import java.util.Objects;

public class AutoSwitchFragment extends BaseFragment {
    public static final String TAG50 = AutoSwitchFragment.class.getSimpleName();
    /**
     * The value is stored as String.valueOf(state) and read back with Boolean.valueOf, so only
     * "true", in any letter case, reads as on.
     */
    private final String prefKey = "auto_switch";
    private String deviceId;
    private HostManagerInterface prefManager = HostManagerInterface.getInstance3();
    private LargeSizeTextView autoSwitchText;
    private Context context = getActivity();
    /**
     * Paired by index with deviceIcons: name i selects drawable i, so both arrays need the same
     * length and order.
     */
    private final String[] deviceNames = {"Gear S2", "Gear Fit2", "Gear C", "Gear S3", "Gear POP", "Gear Sport", "Gear S4", "Galileo", "Galaxy Watch", "Galaxy Fit"};
    private final int[] deviceIcons = {R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_band, R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_watch, R.drawable.oobe_list_device_band};
    private RelativeLayout switchContainer;
    private Switch masterSwitch;
    private View rootView;

    /**
     * Keeps the icon of the last name that the model name contains, so later matches overwrite
     * earlier ones: if the names at indices 3 and 8 both match, icon 8 is used. No match, or null
     * data or a null model name, yields the watch drawable.
     */
    private int getDeviceImageResourceId(DeviceRegistryData deviceRegistryData) {
        int deviceImageResourceId = -1;
        int i = 0;
        while (true) {
            String[] strArr = this.deviceNames;
            if (i >= strArr.length) {
                break;
            }
            if (!(deviceRegistryData == null || deviceRegistryData.modelName == null || !deviceRegistryData.modelName.contains(strArr[i]))) {
                deviceImageResourceId = this.deviceIcons[i];
            }
            i++;
        }
        return deviceImageResourceId == -1 ? R.drawable.oobe_list_device_watch : deviceImageResourceId;
    }

    /** set background according to switch state **/
    private void updateSwitchBackground(boolean isChecked) {
        RelativeLayout relativeLayout = switchContainer;
        if (relativeLayout != null) {
            // A null container, which is the case before onStart binds it, is skipped.
            relativeLayout.setBackground(getResources().getDrawable(isChecked ? R.drawable.rounded_corner_ripple_effect_enabled : R.drawable.rounded_corner_ripple_effect));
        }
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        activeComponent.show();
        activeComponent.setTitle(getActivity().getString(R.string.auto_switch_title));
    }

    public void onActivityCreated(Bundle bundle) {
        Logger.info(TAG50, "onActivityCreated()");
        super.onActivityCreated(bundle);
        // onStart and the switch listener read this field, so it must hold the attached activity
        // before they run.
        context = getActivity();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger.info(TAG50, "onCreateView()");
        rootView = layoutInflater.inflate(R.layout.activity_auto_switch_setting, viewGroup, false);
        return rootView;
    }

    public void onDestroy() {
        Logger.debug(TAG50, "onDestroy() : release the listeners");
        super.onDestroy();
    }

    public void onResume() {
        Logger.debug(TAG50, "onResume()");
        super.onResume();
    }

    /** init the data and widgets, show toggle, image, deviceName **/
    public void onStart() {
        Logger.debug(TAG50, "onStart()");
        super.onStart();
        // Runs on every start: the views are looked up again and both listeners are replaced, not
        // stacked.
        deviceId = StatusUtils.getCurrentDeviceId(context);
        switchContainer = (RelativeLayout) rootView.findViewById(R.id.switch_container);
        masterSwitch = (Switch) rootView.findViewById(R.id.master_switch);
        autoSwitchText = (LargeSizeTextView) rootView.findViewById(R.id.auto_switch_textView_switch);
        boolean booleanValue = Boolean.valueOf(ContentValueReader.getString(context.getContentResolver(), prefKey, "false")).booleanValue();
        // Set before the listener is attached, so restoring the stored state neither logs
        // analytics nor writes the value back.
        masterSwitch.setChecked(booleanValue);
        updateSwitchBackground(booleanValue);
        LargeSizeTextView largeSizeTextView = autoSwitchText;
        int i = R.string.on_text;
        if (!masterSwitch.isChecked()) {
            i = R.string.off_text;
        }
        largeSizeTextView.setText(i);
        masterSwitch.setClickable(true);
        // Every change, whether from the switch or from a container tap, is saved to the settings
        // store and sent to the host manager for the deviceId read in onStart.
        masterSwitch.setOnCheckedChangeListener((compoundButton, z) -> {
            Logger.debug(TAG50, "AutoSwitch::onCheckedChanged = " + z);
            Context context = AutoSwitchFragment.this.context;
            String str = "Off->On";
            if (z) {
                AnalyticsLogger.logEvent(context, "H007", "off_to_on");
                autoSwitchText.setText(R.string.on_text);
            } else {
                AnalyticsLogger.logEvent(context, "H007", "on_to_off");
                autoSwitchText.setText(R.string.off_text);
                str = "On->Off";
            }
            SaLogger.logEventWithDetail("201", 1078L, "AutoSwitch_Detail", str);
            ContentValueReader.putString(context.getContentResolver(), prefKey, String.valueOf(z));
            updateSwitchBackground(z);
            prefManager.setAutoSwitch(deviceId, z);
        });
        // setChecked fires the listener above, which saves the state and sets the background
        // again.
        switchContainer.setOnClickListener(view -> {
            boolean z = !masterSwitch.isChecked();
            updateSwitchBackground(z);
            masterSwitch.setChecked(z);
        });
        // A new adapter on each start shows the current devices without keeping rows from earlier
        // starts.
        AutoSwitchAdapter autoSwitchAdapter = new AutoSwitchAdapter();
        ((ListView) Objects.requireNonNull(getActivity()).findViewById(R.id.listview1)).setAdapter(autoSwitchAdapter);
        List<DeviceRegistryData> autoSwitchDevices = StatusUtils.getAutoSwitchDevices(getActivity());
        // A null device list leaves the list empty.
        if (autoSwitchDevices != null) {
            for (DeviceRegistryData deviceRegistryData : autoSwitchDevices) {
                autoSwitchAdapter.addItem(getDeviceImageResourceId(deviceRegistryData), deviceRegistryData.deviceName);
            }
        }
        TipManager.setFlag(getContext(), false, 2);
    }
}
