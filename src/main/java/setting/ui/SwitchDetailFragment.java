/*
 * Shows one on/off advanced-feature setting, chosen by the "tag" and "type" extras of the
 * launching intent, and keeps its switch in step with the AdvancedFeatures values read from
 * HostManagerInterface. onStart reads the extras, finds the views in the Activity, wires the
 * switch, sets the title and then registers the message handler. Toggling the switch sends its new
 * state, re-reads the features through onHostManagerConnected so updateUI redraws, and logs an
 * analytics event. The inherited mode flag is 0 for user changes and 1 while a handler refresh
 * runs, so refreshes redraw without sending the state back.
 */
package setting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import app.backup.SaLogger;
import app.rating.AppRatingManager;
import app.resources5.HostManagerInterface;

public class SwitchDetailFragment extends MirroringSettingFragment {

    private String itemTag;
    private View rootView;

    private SettingSingleTextWithSwitchItem switchItem;
    private RelativeLayout switchContainer;
    private CustomSwitchCompat switchButton;
    /**
     * Last state read in updateUI; it is kept when the tag matches none of its cases.
     */
    private boolean checked;

    private TextView descriptionView;
    private static final String TAG = SwitchDetailFragment.class.getSimpleName();

    /**
     * Set by onHostManagerConnected; updateUI reads it, so it must be set first.
     */
    private AdvancedFeatures advancedFeatures = null;
    private int itemType;
    /**
     * Set in onActivated per tag; it stays empty for other tags, which suppresses the up-button
     * event in onAction.
     */
    private String analyticsId = "";

    /**
     * Assigns the field from the call's result. With features present and an Activity attached,
     * the UI is redrawn; with no features, the screen closes. With no Activity attached, nothing
     * happens.
     */
    @Override
    protected void onHostManagerConnected() {
        if ((advancedFeatures = HostManagerInterface.getInstance3().getAdvancedFeatures()) != null && getActivity() != null) {
            updateUI();
        } else if (advancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    private void registerMessageHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 9900 refreshes from the current features, 9902 shows the during-call toast,
                    // and 9903 closes the screen when its "result" is "all" or "advancedfeatures";
                    // any other what is ignored.
                    case 9900:
                        // Refresh without sending the switch state back to the watch
                        mode = 1;
                        onHostManagerConnected();
                        // Restored right after, because onHostManagerConnected runs synchronously
                        // and the switch listener checks mode within that call.
                        mode = 0;
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    case 9903: {
                        category = msg.getData().getString("result");
                        if (category != null && (category.equals("all") || category.equals("advancedfeatures"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                }
            }
        };
        // Passes this main-looper handler to HostManagerInterface as its setting handler.
        HostManagerInterface.getInstance3().setSettingHandler(handler);
    }

    /**
     * Picks the title and analytics id from the tag. itemType 370 selects the touch wording for
     * touchWakeUp, and any other value the tap wording. Unknown tags leave the title null.
     */
    @Override
    protected void onActivated() {

        String title = null;
        switch (itemTag) {
            case "touchWakeUp":
                if (itemType == 370) {
                    title = getString(R.string.touch_wake_up_title_text);
                } else {
                    title = getString(R.string.tap_to_wake_up_title_text);
                }
                analyticsId = "250";
                break;
            case "wakeUpGesture":
                title = getString(R.string.wake_up_gesture_title_text);
                analyticsId = "228";
                break;
            case "goodNightMode":
                title = getString(R.string.goodnight_mode_title_text);
                analyticsId = "236";
                break;
            default:
                break;
        }
        if(customActionBar != null){
            customActionBar.setTitle(title);
        }
        getActivity().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_fragment, container, false);

        return rootView;
    }

    /**
     * State arrives as a string; Boolean.parseBoolean yields true only for "true" in any case,
     * false for null or anything else. Tags other than these three keep the previous checked value.
     */
    protected void updateUI() {
        Log.d(TAG, "updateUI()");

        switch (itemTag) {
            // Only two tags set the description; goodNightMode leaves the view's text as it is.
            case "wakeUpGesture":
                descriptionView.setText(R.string.wake_up_gesture_desc);
                checked = Boolean.parseBoolean(advancedFeatures.getGroup());
                break;
            case "touchWakeUp":
                if (itemType == 370) {
                    descriptionView.setText(R.string.touch_wake_up_desc);
                } else {
                    descriptionView.setText(R.string.tap_to_wake_up_desc);
                }
                checked = Boolean.parseBoolean(advancedFeatures.getKind());
                break;
            case "goodNightMode":
                checked = Boolean.parseBoolean(advancedFeatures.getIsGoodNightMode());
                break;
        }

        // setChecked calls the change listener only when the state actually differs, so
        // re-applying an unchanged value does not re-enter the listener.
        switchButton.setChecked(checked);
        if (switchButton.isChecked())
            switchItem.setText(R.string.on_text);
        else
            switchItem.setText(R.string.off_text);
    }

    @Override
    public void onAction() {
        // analyticsId stays empty for tags onActivated does not know, and then no event is logged.
        if (!TextUtils.isEmpty(analyticsId)) {
            SaLogger.logEventWithValue(analyticsId, 1000L, "Up button");
        }
        getActivity().finish();
    }

    @Override
    public void onStart() {
        // Without extras the screen is closed, yet the flow continues: itemTag keeps its earlier
        // value, and the null check below returns when it is unset.
        if(getActivity() != null && (getActivity().getIntent()!=null) && (getActivity().getIntent().getExtras()!=null)) {
            itemTag = getActivity().getIntent().getStringExtra("tag");
            // A missing "type" falls back to 370, the touch wording.
            itemType = getActivity().getIntent().getIntExtra("type", 370);
        }else{
            getActivity().finish();
        }
        super.onStart();
        if (itemTag == null) {
            getActivity().finish();
            return;
        }

        // Views are looked up on the Activity rather than rootView, so the Activity's layout must
        // hold these ids once super.onStart has run.
        switchItem = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.select_switch);
        switchContainer = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        switchButton = (CustomSwitchCompat) getActivity().findViewById(R.id.switch_btn);

        descriptionView = (TextView) getActivity().findViewById(R.id.description_textview);

        // A tap anywhere in the container counts toward app rating and flips the switch, which
        // then fires the checked-change listener below.
        switchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRatingManager.addRatingCount(getActivity(), 1, false);
                switchButton.setChecked(!switchButton.isChecked());
            }
        });

        switchButton.setClickable(true);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user-driven changes (mode 0) send the state; a 9900 refresh sets mode to 1
                // to skip it.
                if (mode == 0) {
                    HostManagerInterface.getInstance3().sendRequestWithStrings(21, itemTag, "advancedFeatures", String.valueOf(switchButton.isChecked()));

                }

                // Re-reads the features so the switch and its On/Off label follow the stored
                // value, not just the tap.
                onHostManagerConnected();

                long eventValue;
                String screenId = null;
                String eventDetail = null;
                String analyticsDetail = null;
                switch (itemTag) {
                    case "wakeUpGesture":
                        screenId = "228";
                        eventValue = 2182L;
                        eventDetail = "Wake up_Switch";
                        // Read after the change, so a checked switch means the user went from Off
                        // to On.
                        analyticsDetail = switchButton.isChecked() ? "Off->On" : "On->Off";
                        break;
                    case "touchWakeUp":
                        screenId = "250";
                        eventValue = 2253L;
                        eventDetail = "Touch_Switch";
                        analyticsDetail = switchButton.isChecked() ? "Off->On" : "On->Off";
                        break;
                    case "goodNightMode":
                        screenId = "236";
                        eventValue = 2196L;
                        eventDetail = "Good night_Switch";
                        analyticsDetail = switchButton.isChecked() ? "Off->On" : "On->Off";
                        break;
                    // Unknown tags return before logging, so no event is sent for them.
                    default:
                        return;

                }
                SaLogger.logEventWithDetail(screenId, eventValue, eventDetail, analyticsDetail);
            }
        });
        // The handler is registered last, after the views and listeners exist, so a refresh
        // message finds them ready.
        onActivated();
        registerMessageHandler();
    }
}
