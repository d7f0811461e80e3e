/*
 * Builds the plugin's about screen, which shows version text for the host, the plugin itself and
 * the accessory package, offers store links and an update button, and lists installed plugins
 * reported by a host service. onCreateView inflates the views and picks which rows to show by
 * install source. It also wires the click handlers, subscribes to update notifications and binds
 * to the plugin info service. onStart fills in versions, and onResume rereads the auto-update text
 * and asks again for the plugin list. Replies arrive in ServiceReplyHandler, which filters the
 * JSON list and hands it to showInstalledPluginList. onDestroy unbinds and unsubscribes, undoing
 * what onCreateView set up.
 */
package app.velvedex;

import app.legal.PermissionGuideFragment;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.setting.ApplicationUpdateSubscriber;
import com.samsung.android.modenplugin.activity.setting.IApplicationUpdateListener;
import com.samsung.android.modenplugin.activity.setting.CollectDump;
import com.samsung.android.modenplugin.activity.setting.HMOpenSourceLicenseFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.tUHMUtilities;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account3.DebugFlags;
import com.samsung.android.uhm.framework.ui.actionbar.ActionBarButton;
import app.appicon.WebStoreHelper;
import com.samsung.android.modenplugin.util.LoggerUtil;
import app.backup.Logger;
import androidx.core.content.ContextCompat;
import app.alreto.connection.ActivityStack;
import app.sysinfo.SystemInfo;
import messaging2.MessagePackageResolver;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithButtonItem;
import com.samsung.android.modenplugin.pm.webstore.MobileWebStoreConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends BaseFragment implements IApplicationUpdateListener {
    /**
     * Settings provider read by getAutoUpdateOption, which matches rows on keyField and reads
     * keyValue, the two names held in SETTINGS_COLUMNS.
     */
    private static final Uri SETTINGS_URI = Uri.parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Settings");
    private static final String[] SETTINGS_COLUMNS = {"keyField", "keyValue"};
    private TextView samsungGearVersionText;
    private TextView gearPluginVersionText;
    private TextView latestVersionText;
    private Button updateButton;
    private TextView openSourceLicenseText;
    private LinearLayout permissionsButtonLayout;
    private LinearLayout permissionButton;
    LinearLayout pluginListView;
    /**
     * Counts taps on the UHM row's text toward the hidden store menu. It is reset after the fifth
     * tap, in onCreateView and in onStop, so taps never carry across a stop.
     */
    private int clickCount;
    RecyclerView pluginListRecycler;
    private Context context = null;
    private HostManagerInterface pluginManager = null;
    private View actionBarView = null;
    private SettingDoubleTextWithButtonItem uhmItem;
    private SettingDoubleTextWithButtonItem pluginItem;
    private SettingDoubleTextWithButtonItem sapItem;
    private SettingDoubleTextItem appAutoUpdateItem;
    /**
     * Set when the plugin info service connects and cleared when it disconnects;
     * requestInstalledPluginList sends nothing while it is null.
     */
    private Messenger serviceMessenger = null;
    /**
     * True only when bindService reported success, so onDestroy unbinds only a connection that was
     * actually made.
     */
    private boolean serviceBound = false;
    /**
     * Passed as replyTo on each request, so the service's answers are delivered to
     * ServiceReplyHandler on the looper of the thread that built the fragment.
     */
    private Messenger callbackMessenger = new Messenger(new ServiceReplyHandler());
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.debug("HMAboutSamsungGear", "onServiceConnected");
            AboutFragment.this.serviceMessenger = new Messenger(service);
            // Requests the list as soon as the connection is up, because a request made from
            // onResume before binding finished found no messenger and was dropped.
            AboutFragment.this.requestInstalledPluginList();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.debug("HMAboutSamsungGear", "onServiceDisconnected");
            AboutFragment.this.serviceMessenger = null;
        }
    };
    /**
     * State of the five-quick-taps gesture, shared by every view given tapListener, so taps on
     * different views count toward the same five.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;

    /**
     * Opens the store details page for packageName through a market: URI, starting it in a fresh
     * task because of NEW_TASK with CLEAR_TASK. When no app handles the URI, the error is logged
     * and nothing else happens.
     */
    private void openStore(String packageName) {
        Logger.info("HMAboutSamsungGear", "checkStoreUpdate, packagename [" + packageName + "]");
        Intent storeUpdateIntent = new Intent("android.intent.action.VIEW");
        storeUpdateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        storeUpdateIntent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(storeUpdateIntent);
        } catch (ActivityNotFoundException e) {
            Logger.exception("HMAboutSamsungGear", "checkStoreUpdate()", e);
        }
    }

    /**
     * Handles replies from the plugin info service. The result string is a JSON array of objects,
     * each holding deviceId, packageName, pluginType and isEnabled as strings.
     */
    private class ServiceReplyHandler extends Handler {
        private ServiceReplyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String value = data.getString("result");
            // Other message codes are ignored, so the list changes only on a 2001 reply.
            if (msg.what != 2001) {
                return;
            }
            Logger.info("HMAboutSamsungGear", "ReceviedMSG_WHAT_GETTING_WATCH_PLUGIN_LIST_INFO_RESULT message from service ~ value :" + data.getString("result"));
            try {
                JSONArray jsonArray = new JSONArray(value);
                List<String> pluginList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String deviceId = jsonObject.getString("deviceId");
                    String packageName = jsonObject.getString("packageName");
                    String pluginType = jsonObject.getString("pluginType");
                    String isEnabled = jsonObject.getString("isEnabled");
                    Logger.info("HMAboutSamsungGear", "deviceId: " + deviceId + " // packageName : " + packageName + " // pluginType :" + pluginType + " // isEnabled :" + isEnabled);
                    // Keeps only the entry for this app's own package and stops at the first
                    // match, so the reply adds at most one row.
                    if (packageName.equals(AboutFragment.this.context.getPackageName())) {
                        pluginList.add(packageName);
                        break;
                    }
                }
                // When HostManagerUtils.isSamsungDevice() is false, the accessory package is
                // appended. Example: a reply containing this package yields the list [this
                // package, com.samsung.accessory].
                if (!HostManagerUtils.isSamsungDevice()) {
                    pluginList.add("com.samsung.accessory");
                }
                AboutFragment.this.showInstalledPluginList((ArrayList) pluginList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns an implicit service intent into an explicit one by copying it and setting the
     * component of the first service the package manager resolves. It returns null when nothing
     * matches. This is needed because bindService rejects implicit service intents on current
     * Android versions.
     */
    private Intent resolveServiceIntent(Context ctx, Intent intent) {
        List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentServices(intent, 0);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfos.get(0);
        ComponentName component = new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);
        Intent i = new Intent(intent);
        i.setComponent(component);
        return i;
    }

    /**
     * Reads the auto_update_option row from the settings provider and parses its value as an int.
     * It falls back to 1001 when the cursor is null or empty, when the value is null or blank,
     * when parsing fails, or when the query throws. The cursor is closed on every path, including
     * the one that rethrows a Throwable.
     */
    @SuppressLint({"Range"})
    private int getAutoUpdateOption() {
        Cursor cursor = null;
        int autoUpdateOption = 1001;
        try {
            cursor = this.context.getContentResolver().query(SETTINGS_URI, (String[]) null, SETTINGS_COLUMNS[0] + "=?", new String[]{"auto_update_option"}, (String) null);
            if (cursor == null || cursor.getCount() <= 0) {
                Logger.info("HMAboutSamsungGear", "getGWAutoUpdateOption: Invalid cursor");
            } else {
                // If several rows share the key, only the first is read.
                cursor.moveToFirst();
                String autoUpdateOptionString = cursor.getString(cursor.getColumnIndex(SETTINGS_COLUMNS[1]));
                if (autoUpdateOptionString == null || autoUpdateOptionString.isEmpty()) {
                    Logger.info("HMAboutSamsungGear", "getGWAutoUpdateOption: Field Entry not present in the DB for: " + SETTINGS_COLUMNS[1]);
                } else {
                    try {
                        autoUpdateOption = Integer.parseInt(autoUpdateOptionString);
                    } catch (Exception e) {
                        Logger.error("HMAboutSamsungGear", "getGWAutoUpdateOption: Failed to parse option as integer: " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.info("HMAboutSamsungGear", "getGWAutoUpdateOption: Exception occurs, can't execute requested query : Error : " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        Logger.info("HMAboutSamsungGear", "getGWAutoUpdateOption: " + autoUpdateOption);
        return autoUpdateOption;
    }

    /**
     * Maps the option to a label: 1002 gives the wifi text, 1003 the wifi-or-mobile-data text, and
     * every other value gives the never text. Example: an unparsable stored value falls back to
     * 1001 and shows never.
     */
    private String getAutoUpdateOptionText() {
        int autoUpdateOption = getAutoUpdateOption();
        if (autoUpdateOption == 1002) {
            return getResources().getString(R.string.auto_update_gw_option_wifi);
        }
        if (autoUpdateOption != 1003) {
            return getResources().getString(R.string.auto_update_gw_option_never);
        }
        return getResources().getString(R.string.auto_update_gw_option_wifi_or_mobile_data);
    }

    /**
     * Sends what 1001 with replyTo set to callbackMessenger, and the answer comes back as what
     * 2001 in ServiceReplyHandler. When the service is not yet connected this only logs, and
     * onServiceConnected sends the request itself later.
     */
    private void requestInstalledPluginList() {
        Logger.debug("HMAboutSamsungGear", "sendInstalledPackageListRequest");
        if (this.serviceMessenger != null) {
            Message msg = Message.obtain(null, 1001);
            msg.replyTo = this.callbackMessenger;
            try {
                Logger.debug("HMAboutSamsungGear", "Send MSG_GET_INSTALLED_PLUGIN_LIST_INFO message to Service");
                this.serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("HMAboutSamsungGear", "mtHUMServiceCallback nil");
        }
    }

    /**
     * Installs a new PluginInfoAdapter on each call, so every reply redraws the whole list.
     */
    private void showInstalledPluginList(ArrayList<String> rows) {
        Logger.info("HMAboutSamsungGear", "showInstalledPluginList: " + rows.toString());
        this.pluginListRecycler.setHasFixedSize(true);
        this.pluginListRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        this.pluginListRecycler.setAdapter(new PluginInfoAdapter(this.context, rows));
    }

    /**
     * Launches the update module activity with the current connection status, then finishes every
     * activity tracked by ActivityStack once 500 ms have passed after the launch call.
     */
    private void startUhm() {
        Logger.info("HMAboutSamsungGear", "startUHM");
        tUHMUtilities.startUpdateModuleActivity(getActivity(), ConnectionManager.getInstance().getConnectionStatus());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishAll();
            }
        }, 500);
    }

    /**
     * Shows the update button and hides the plugin list when ApplicationUpdateSubscriber reports a
     * pending update; otherwise it shows the latest-version text and the plugin list. The status
     * text is hidden in both cases when DebugFlags.isVersionCheckEnabled() is false. Runs at
     * creation and on each onChanged.
     */
    private void updateButtonState() {
        Logger.info("HMAboutSamsungGear", "updateButtonState");
        if (ApplicationUpdateSubscriber.getInstance().isExistGMUpdate()) {
            this.latestVersionText.setText(R.string.a_new_version_is_available);
            this.updateButton.setEnabled(true);
            this.updateButton.setText(R.string.update_button);
            this.updateButton.setVisibility(View.VISIBLE);
            this.pluginListView.setVisibility(View.GONE);
        } else {
            this.latestVersionText.setText(R.string.latest_version_is_installed);
            this.updateButton.setVisibility(View.GONE);
            this.pluginListView.setVisibility(View.VISIBLE);
        }
        if (!DebugFlags.isVersionCheckEnabled()) {
            this.latestVersionText.setVisibility(View.GONE);
        }
    }

    private void updatePluginVersion() {
        Logger.info("HMAboutSamsungGear", "updatePluginVersion");
        // Own package's version name goes into the plugin row.
        this.pluginItem.setSubText(SystemInfo.getPackageVersionName(this.context, this.context.getPackageName()));
    }

    private void updateSapVersion() {
        Logger.info("HMAboutSamsungGear", "updateSAPVersion");
        // Accessory package's version name goes into the SAP row.
        this.sapItem.setSubText(SystemInfo.getPackageVersionName(this.context, "com.samsung.accessory"));
    }

    private void updateUhmVersion() {
        Logger.info("HMAboutSamsungGear", "updateUHMVersion");
        // Version name of the package named by MessagePackageResolver.hostInfo goes into the UHM
        // row.
        this.uhmItem.setSubText(SystemInfo.getPackageVersionName(this.context, MessagePackageResolver.hostInfo));
    }

    @Override
    protected void customizeActionBar() {
        // Hides the up button and clears the title, leaving one info button. The info button logs
        // an SA event (screen 237, event 2203) and opens the system app-details page for
        // HostManagerApplication.getTuhmPackageName(). A failure to start is only logged.
        mActionBarHelper.hideActionBarUpButton();
        mActionBarHelper.setActionBarTitle("");
        mActionBarHelper.addActionButton(new ActionBarButton(R.drawable.about_galaxy_wearable_info_drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Logger.info("HMAboutSamsungGear", "mAppinfo onClick");
                    SALogUtil.insertSALog("237", 2203, "App info");
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", HostManagerApplication.getTuhmPackageName(), (String) null));
                    AboutFragment.this.context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error("HMAboutSamsungGear", "Exception e = " + e);
                }
            }
        }));
    }

    @Override
    public void onChanged(boolean newValue) {
        Logger.warn("HMAboutSamsungGear", "onChanged [" + newValue + "]");
        updateButtonState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("HMAboutSamsungGear", "onCreateView()");
        // This activity is the context used later by click handlers, the settings query and the
        // service reply handler.
        this.context = getActivity();
        this.pluginManager = HostManagerInterface.getInstance();
        this.pluginManager.init(this.context);
        View rootView = inflater.inflate(R.layout.activity_about_samsung_gear, container, false);
        this.actionBarView = inflater.inflate(R.layout.action_bar_about_galaxy_wearable, (ViewGroup) null);
        this.clickCount = 0;
        TextView samsungGear = (TextView) rootView.findViewById(R.id.samsunggear);
        TextView plugin = (TextView) rootView.findViewById(R.id.plugin);
        this.samsungGearVersionText = (TextView) rootView.findViewById(R.id.samsunggearversion);
        this.gearPluginVersionText = (TextView) rootView.findViewById(R.id.gearpluginversion);
        this.latestVersionText = (TextView) rootView.findViewById(R.id.latest_version_check_text);
        this.openSourceLicenseText = (TextView) rootView.findViewById(R.id.tv_open_source_license);
        this.permissionsButtonLayout = (LinearLayout) rootView.findViewById(R.id.btn_permissions);
        this.permissionButton = (LinearLayout) rootView.findViewById(R.id.permission_btn);
        this.updateButton = (Button) rootView.findViewById(R.id.update_button);
        View latestVersionLayout = rootView.findViewById(R.id.latest_version_layout);
        this.uhmItem = (SettingDoubleTextWithButtonItem) rootView.findViewById(R.id.uhm_view);
        this.pluginItem = (SettingDoubleTextWithButtonItem) rootView.findViewById(R.id.plugin_view);
        this.sapItem = (SettingDoubleTextWithButtonItem) rootView.findViewById(R.id.sap_view);
        View uhmDivider = rootView.findViewById(R.id.uhm_divider);
        View pluginDivider = rootView.findViewById(R.id.plugin_divider);
        this.pluginListView = (LinearLayout) rootView.findViewById(R.id.plugin_list_view);
        this.pluginListRecycler = (RecyclerView) rootView.findViewById(R.id.plugin_list_rv);
        this.uhmItem.setButtonText(getResources().getString(R.string.update_button_non_samsung));
        this.pluginItem.setButtonText(getResources().getString(R.string.update_button_non_samsung));
        this.sapItem.setButtonText(getResources().getString(R.string.update_button_non_samsung));
        this.appAutoUpdateItem = (SettingDoubleTextItem) rootView.findViewById(R.id.app_auto_update_layout);
        this.appAutoUpdateItem.setSubTextColor(ContextCompat.getColor(this.context, R.color.list_text_color_secondary_text));
        this.appAutoUpdateItem.setVisibility(View.GONE);
        // When DebugFlags.isPlayStoreInstall is false, the three store rows, their dividers and
        // their buttons are hidden, leaving the plain version texts and update button. Otherwise
        // the rows stay and the plain texts, update button and version layout are hidden. The
        // value 8 passed to setButtonVisibility equals View.GONE.
        boolean isNonSamsungPlugin = !DebugFlags.isPlayStoreInstall(this.context);
        Logger.info("HMAboutSamsungGear", "onCreateView(), isInstallFromSamsungServers [" + isNonSamsungPlugin + "]");
        if (isNonSamsungPlugin) {
            this.uhmItem.setVisibility(View.GONE);
            this.pluginItem.setVisibility(View.GONE);
            this.sapItem.setVisibility(View.GONE);
            uhmDivider.setVisibility(View.GONE);
            pluginDivider.setVisibility(View.GONE);
            this.uhmItem.setButtonVisibility(8);
            this.pluginItem.setButtonVisibility(8);
            this.sapItem.setButtonVisibility(8);
        } else {
            plugin.setVisibility(View.GONE);
            this.gearPluginVersionText.setVisibility(View.GONE);
            this.updateButton.setVisibility(View.GONE);
            latestVersionLayout.setVisibility(View.GONE);
        }
        this.uhmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Logger.info("HMAboutSamsungGear", "mUHM onClick");
                    AboutFragment.this.openStore(MessagePackageResolver.hostInfo);
                } catch (Exception e) {
                    Logger.error("HMAboutSamsungGear", "Exception e = " + e);
                }
            }
        });
        this.uhmItem.settextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("HMAboutSamsungGear", "mUHM text click.");
                AboutFragment.this.clickCount = AboutFragment.this.clickCount + 1;
                Logger.info("HMAboutSamsungGear", "mUHM mclickCount : " + AboutFragment.this.clickCount);
                // Five taps on the UHM text open the hidden store menu
                if (AboutFragment.this.clickCount >= 5) {
                    // The count resets after the fifth tap whether or not the menu opens. Where
                    // isSamsungDevice() is true, the fifth tap only resets the count; elsewhere it
                    // opens the web store with wearable id "debug".
                    Logger.warn("HMAboutSamsungGear", "open hidden menu for Galaxy apps in nonsamsung.");
                    if (!HostManagerUtils.isSamsungDevice()) {
                        MobileWebStoreConfig config = new MobileWebStoreConfig(AboutFragment.this.context);
                        config.setWearableId("debug");
                        WebStoreHelper.openWebStoreForNonSamsung2(AboutFragment.this.context, config);
                    }
                    AboutFragment.this.clickCount = 0;
                }
            }
        });
        this.pluginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Logger.info("HMAboutSamsungGear", "mPlugin onClick");
                    AboutFragment.this.openStore(AboutFragment.this.context.getPackageName());
                } catch (Exception e) {
                    Logger.error("HMAboutSamsungGear", "Exception e = " + e);
                }
            }
        });
        this.sapItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Logger.info("HMAboutSamsungGear", "mSAP onClick");
                    AboutFragment.this.openStore("com.samsung.accessory");
                } catch (Exception e) {
                    Logger.error("HMAboutSamsungGear", "Exception e = " + e);
                }
            }
        });
        // Must run after latestVersionText, updateButton and pluginListView are found, since it
        // changes all three.
        updateButtonState();
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an SA event (screen 237, event 2204) and a PM09 logger event before handing
                // off to startUhm.
                SALogUtil.insertSALog("237", 2204, "Checkupdate");
                try {
                    Logger.info("HMAboutSamsungGear", "mUpdateButton onClick");
                    new LoggerUtil.Builder(AboutFragment.this.context, "PM09").setExtra("GM update").buildAndSend();
                    AboutFragment.this.startUhm();
                } catch (Exception e) {
                    Logger.error("HMAboutSamsungGear", "Exception e = " + e);
                }
            }
        });
        // Lets onChanged refresh the update button while the screen lives; balanced by unsubscribe
        // in onDestroy.
        ApplicationUpdateSubscriber.getInstance().subscribe(this);
        // Five quick taps (each within 500 ms) open the dump collection screen
        View.OnClickListener tapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap more than 500 ms after the previous one restarts the count at 1. Example:
                // taps at 0, 300, 700, 1000 and 1400 ms open CollectDump, while a 600 ms pause
                // before the fourth tap restarts the count there. Because lastTapTime starts at 0,
                // the first tap always counts as 1.
                long nowMs = Calendar.getInstance().getTimeInMillis();
                if (nowMs - AboutFragment.this.lastTapTime <= 500) {
                    AboutFragment.this.tapCount = AboutFragment.this.tapCount + 1;
                    if (AboutFragment.this.tapCount == 5) {
                        AboutFragment.this.tapCount = 0;
                        Navigator.startSecondLvlFragment(AboutFragment.this.getActivity(), CollectDump.class);
                    }
                } else {
                    AboutFragment.this.tapCount = 1;
                }
                AboutFragment.this.lastTapTime = nowMs;
            }
        };
        this.pluginItem.settextOnClickListener(tapListener);
        this.gearPluginVersionText.setOnClickListener(tapListener);
        plugin.setOnClickListener(tapListener);
        // Turns off click sounds on the plain texts used for the gesture, so the taps make no
        // sound.
        this.gearPluginVersionText.setSoundEffectsEnabled(false);
        plugin.setSoundEffectsEnabled(false);
        this.samsungGearVersionText.setOnClickListener(tapListener);
        this.samsungGearVersionText.setSoundEffectsEnabled(false);
        this.openSourceLicenseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Logger.info("HMAboutSamsungGear", "mOpenSourceLicenseLink onClick");
                    Navigator.startSecondLvlFragment(AboutFragment.this.getActivity(), HMOpenSourceLicenseFragment.class);
                } catch (Exception e) {
                    Logger.error("HMAboutSamsungGear", "Exception e = " + e);
                }
            }
        });
        this.permissionsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("HMAboutSamsungGear", "mPermissionsButton onClick");
                Navigator.startSecondLvlFragment(AboutFragment.this.getActivity(), PermissionGuideFragment.class);
            }
        });
        Intent intent = resolveServiceIntent(this.context, new Intent("com.samsung.uhm.action.PLUGIN_INFO_SERVICE"));
        // Paired with unbindService in onDestroy. Without the host's plugin info service there
        // is nothing to bind, and the plugin list stays empty.
        if (intent != null) {
            // Flag 1 is BIND_AUTO_CREATE, which starts the service if needed. The result is
            // recorded for onDestroy.
            this.serviceBound = getContext().bindService(intent, this.serviceConnection, 1);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.info("HMAboutSamsungGear", "CM::HMAboutSamsungGear onDestory");
        super.onDestroy();
        // Unbinding a connection that was never bound throws IllegalArgumentException, which is
        // why this checks serviceBound.
        if (this.serviceBound) {
            getContext().unbindService(this.serviceConnection);
        }
        ApplicationUpdateSubscriber.getInstance().unsubscribe(this);
    }

    @Override
    public void onPause() {
        Logger.info("HMAboutSamsungGear", "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.info("HMAboutSamsungGear", "onResume()");
        super.onResume();
        // Rereads the auto-update text each time the screen returns and asks for the plugin list
        // again; before the first connection that request is dropped and onServiceConnected covers
        // it.
        this.appAutoUpdateItem.setSubText(getAutoUpdateOptionText());
        requestInstalledPluginList();
    }

    @Override
    public void onStart() {
        Logger.info("HMAboutSamsungGear", "onStart()");
        super.onStart();
        // Versions are reread on each start, so a package updated while the screen was stopped
        // shows its new version when it comes back.
        updateUhmVersion();
        updatePluginVersion();
        updateSapVersion();
        // Host version is formatted into the app_version_text template; the plugin's own version
        // goes into the plain text below it.
        this.samsungGearVersionText.setText(String.format(this.context.getResources().getString(R.string.app_version_text), new Object[]{SystemInfo.getPackageVersionName(this.context, MessagePackageResolver.hostInfo)}));
        this.gearPluginVersionText.setText(SystemInfo.getPackageVersionName(this.context, this.context.getPackageName()));
    }

    @Override
    public void onStop() {
        Logger.info("HMAboutSamsungGear", "onStop()");
        // All taps toward the hidden store menu must therefore fall within one visible session.
        this.clickCount = 0;
        super.onStop();
    }
}
