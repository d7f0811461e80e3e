/*
 * Shows, for one connected device, the list of apps whose notifications can be switched on or off,
 * with a "select all" switch in a header row above the app rows. onCreate resolves the device id,
 * onCreateView creates the presenter binder and asks it to load apps, onViewCreated finds the list
 * and header views, onStart creates the ListHandler, and onResume rebuilds the adapter and
 * attaches the header switch listeners. A user change of the header switch posts
 * MSG_SELECT_ALL_SWITCH_STATE to ListHandler, which sets every row and stores the mark-all flag
 * through NSHostManager. Single-row changes arriving through setState or updateItem go through
 * refreshSelectAllSwitch, so the header follows the rows. Enabling the "messages" entry while
 * another app is the default SMS app can raise a dialog offering to change the default. The static
 * flags singleAppClicked and appListChanged, and static fields on HMSecondFragmentActivity, are
 * shared across these paths, so the order in which they are set matters.
 */
package app.notification;

import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.activity.notification.NotificationListActivity;
import com.samsung.android.modenplugin.activity.notification.NotificationListAdapter;
import com.samsung.android.modenplugin.activity.notification.NotificationUtil;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.backup.Logger;
import app.dialog.PopupDialog;
import messaging2.MessagePackageResolver;
import tips2.TipManager;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import java.util.ArrayList;

/**
 * Its NotificationView methods (showApps, setState, updateItem, showLoading, hideLoading,
 * showRetrieveDialog, closeScreen) are the entry points through which outside code updates this
 * screen.
 */
public class NotificationManageFragment extends BaseFragment implements CustomActionBar.ActionCallback, NotificationView {

    private static final String logTag = NotificationManageFragment.class.getSimpleName();
    /**
     * Number of pinned apps in the last list built by showAppList2; being static, it is shared by
     * every instance of this class.
     */
    public static int defaultOnAppCount;
    /**
     * Raised when a single row changes the header switch in code, so the resulting
     * onCheckedChanged does not post a select-all message; user taps on the header,
     * refreshSelectAllSwitch and onSelectAllSwitchChanged clear it.
     */
    public static boolean singleAppClicked = false;
    /**
     * Set by every header switch change; onPause uses it to decide whether to save the checked
     * count and push the whole app list for deviceId, then clears it.
     */
    public static boolean appListChanged = false;
    /**
     * The app list, the mark-all flag and the full list update all go to this singleton keyed by
     * deviceId.
     */
    final NSHostManager settingsStore = NSHostManager.getInstance();
    Context context;
    /**
     * Resolved in onCreate from the launching intent, or from HostManagerUtils when neither extra
     * is present; every store call in this class passes it.
     */
    String deviceId;
    /**
     * Created in onStart and set to null in onDestroy; the header switch listener posts select-all
     * messages to it.
     */
    ListHandler handler;
    /**
     * Set to "messages" after the user accepts changing the default SMS app.
     */
    String pendingAppKey = null;
    FragmentActivity activity;
    PopupDialog enableAccessDialog = null;
    PopupDialog retrieveDialog = null;
    /**
     * True only between opening the system notification listener settings from the access dialog
     * and the next onResume, which then checks the permission.
     */
    boolean waitingForSettings = false;
    private NotificationAppPresenter presenter;
    private ListView listView;
    private HandlerThread handlerThread = null;
    private NotificationListAdapter adapter = null;
    /**
     * One list instance reused across refreshes: showAppList2 clears and refills it and passes it
     * to each new adapter.
     */
    private ArrayList<NotificationApp> apps = new ArrayList<>();
    /**
     * Allows checkDefaultApps2 to open the SMS dialog; raised before a full refresh or a mark-all,
     * cleared once the user accepts the dialog.
     */
    private boolean messagePopupNeeded = false;
    private View headerView;
    private TextView switchText;
    private ImageButton scrollToTopButton;
    private RelativeLayout selectAllLayout;
    private CustomSwitchCompat selectAllSwitch;
    private PopupDialog messageDialog = null;

    /**
     * When the "messages" entry is enabled while another app is the default SMS app, opens the
     * change-default dialog (only if messagePopupNeeded is set and no such dialog is showing) and
     * then calls adapter.checkItem on that entry. Both callers pass adapter.getApps(), so the
     * index found in infos is also the adapter position given to checkItem; an index of -1 means
     * no "messages" entry and nothing happens.
     */
    private void checkDefaultApps2(ArrayList<NotificationApp> infos) {

        Logger.debug(logTag, "checkDefaultApps()");

        if (adapter == null) {
            Logger.error(logTag, "checkDefaultApps() gearNotificationAdapter is null.");
            return;
        }

        int infoIndex = NotificationUtil.indexOfApp(infos, "messages");
        if (infoIndex != -1) {
            if (adapter != null) {
                if (infos.get(infoIndex).isEnabled() && NotificationUtil.isOtherDefaultSmsApp(context)) {
                    Logger.debug(logTag, "checked message but default message is not examplevendor, mMessagePopupNeeded: "
                            + messagePopupNeeded);
                    if (messagePopupNeeded && (messageDialog == null || !messageDialog.isShowing())) {
                        showMessageDialog2(getActivity());
                    }
                    adapter.checkItem(infoIndex);
                }
            }
        }
    }

    /**
     * A showing retrieve dialog is dismissed first, so it is not left on screen when the field is
     * overwritten by the new one.
     */
    private PopupDialog createRetrieveDialog() {
        if ((retrieveDialog != null) && (retrieveDialog.isShowing())) {
            retrieveDialog.dismiss();
        }

        retrieveDialog = new PopupDialog(context, 0, 4, 0);
        retrieveDialog.create();
        retrieveDialog.setMessage(getString(R.string.retrieve_dialog_desc));
        return retrieveDialog;
    }

    /**
     * Empty here; the 500 ms callback queued by MSG_LIST_REFRESH calls this method.
     */
    @Override
    public void dismiss() {
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Every branch returns the single list adapter; the more, blocked, gear and alert categories
     * only add an error log, so callers receive the same adapter (null before showAppList2 has
     * run) whatever category they pass.
     */
    private NotificationListAdapter getAdapterForCategory(NotificationCategory category) {
        NotificationListAdapter gearNotificationAdapter = adapter;

        switch (category) {
            case CATEGORY_MORE:
            case CATEGORY_BLOCKED:
            case CATEGORY_GEAR:
            case CATEGORY_ALERT:
                Logger.error(logTag, "No Adapter for the category : " + category.name());
                break;
            default:
                gearNotificationAdapter = adapter;
                break;
        }
        return gearNotificationAdapter;
    }

    /**
     * Counts pinned entries; for a list where 3 of 10 apps are pinned the result is 3, which
     * showAppList2 stores in defaultOnAppCount and passes to the adapter.
     */
    private int countDefaultOnApps(ArrayList<NotificationApp> apps) {
        int result = 0;
        for (NotificationApp app : apps) {
            if (app.isPinned()) {
                Logger.debug(logTag, "showAppList - iterator " + app.getTitle());
                result++;
            }
        }
        return result;
    }

    /**
     * Looks up the default SMS package through Telephony and turns it into its user-visible label;
     * returns null when the package is not found, which makes showMessageDialog2 skip the dialog.
     */
    @TargetApi(19)
    private static String getDefaultSmsAppName(Context context) {
        String smsApplication = Telephony.Sms.getDefaultSmsPackage(context);
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(smsApplication, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (applicationInfo != null) {
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } else {
            return null;
        }
    }

    /**
     * Returns the list backing the adapter, so an entry's index here matches its adapter position.
     */
    private ArrayList<NotificationApp> getAppsForCategory(NotificationCategory category) {
        return getAdapterForCategory(category).getApps();
    }

    /**
     * Listener the adapter calls on row actions: an action on the "messages" row opens the SMS
     * dialog unless one is already showing, and each state change logs the checked count and
     * brings the header switch in line with the rows.
     */
    private NotificationAppAdapter.ActionListener createAdapterListener() {

        return new NotificationAppAdapter.ActionListener() {

            @Override
            public void onPackageAction(Context context, String name) {

                if (name.equalsIgnoreCase("messages") && (messageDialog == null
                        || !messageDialog.isShowing())) {
                    showMessageDialog2(getActivity());
                }
            }

            @Override
            public void onStateChanged(int enabled) {
                adapter.getCount();
                int selected = adapter.countChecked();

                // Reports how many apps are checked after the change.
                SALogUtil.logPage(getActivity(), "6605", selected);

                refreshSelectAllSwitch();
            }
        };
    }

    /**
     * Called from ListHandler for MSG_SELECT_ALL_SWITCH_STATE. Unless a single row triggered the
     * switch, a partial selection is always turned into "all on": with 3 of 5 rows checked,
     * isChecked becomes true even if false was requested, so only a fully checked list can be
     * switched off. singleAppClicked is cleared at the end on both paths.
     */
    private void onSelectAllSwitchChanged(boolean isChecked) {

        Logger.debug(logTag, "onSelectAllSwitchStatusChange isChecked " + isChecked + " isSingleAppClicked " + singleAppClicked);
        if (singleAppClicked == false) {
            // isResumed stays true while rows are set and the header is refreshed, so any
            // onCheckedChanged fired in between passes its user-driven check; it is reset to false
            // afterwards.
            HMSecondFragmentActivity.isResumed = true;
            if (adapter == null) { return; }
            int total = adapter.getCount();
            if (adapter.countChecked() != total) {
                isChecked = true;
            }
            Logger.debug(logTag, "isMarkAll:" + isChecked + " count:" + total);
            if (activity == null) { activity = getActivity(); }
            setAllAppsChecked(isChecked);
            // Takes the count after the change, e.g. 5 after marking all five rows.
            HMSecondFragmentActivity.instanceCount = adapter.countChecked();
            refreshSelectAllSwitch();
            HMSecondFragmentActivity.isResumed = false;
            updateSelectAllLayout(isChecked);
        }

        Logger.debug(logTag, "selectAll CheckChange  isSingleAppClicked = false");
        singleAppClicked = false;
    }

    /**
     * Sets up the inherited action bar with this screen's title and routes its callbacks to this
     * fragment.
     */
    @Override
    protected void onActivated() {

        activeComponent.init();
        activeComponent.setTitle(R.string.manage_notifications);
        activeComponent.setActionCallback(this);

    }

    /**
     * Builds the dialog once and reuses it; a call while it is showing returns without showing it
     * again. Back and outside touches do not close it, so the user must choose: enabling opens the
     * system notification listener settings, cancelling closes the activity.
     */
    void showEnableAccessDialog() {

        if (enableAccessDialog == null) {
            enableAccessDialog = new PopupDialog(context, 1, 0, 3);

            enableAccessDialog.create();
            enableAccessDialog.setTitle(context.getString(R.string.enable_notification_access, context.getString(R.string.samsung_gear)));
            enableAccessDialog.setMessage(context.getString(R.string.enable_notification_access_desc, context.getString(R.string.samsung_gear)));
            enableAccessDialog.setPositiveText(context.getString(R.string.enable_notification_access_ok));
            enableAccessDialog.setCancelable(false);

            enableAccessDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug(logTag, "Enable More Notification Dialog is chosen ENABLE, so close Popup and show List");
                    enableAccessDialog.dismiss();
                    try {
                        // Set before starting the settings screen so that onResume, on return,
                        // finishes the activity if the permission is still missing.
                        waitingForSettings = true;
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            enableAccessDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug(logTag, "Enable More Notification Dialog is chosen CANCEL, so close it");
                    enableAccessDialog.dismiss();
                    // Declining access leaves nothing to show, so the hosting activity is closed.
                    finishActivity();
                }
            });
            enableAccessDialog.setCanceledOnTouchOutside(false);
        } else if (enableAccessDialog.isShowing()) {
            return;
        }
        enableAccessDialog.show();

    }

    /**
     * Logs the exit, reopens NotificationListActivity when HostManagerUtils.shouldReturnToSettings
     * is true, then finishes the current activity.
     */
    @Override
    public void closeScreen() {
        Logger.debug(logTag, "closeScreen");
        SALogUtil.logEventWithValue("661", 1000L, "");
        if (HostManagerUtils.shouldReturnToSettings(getActivity())) {
            SecondFragmentLauncher.startHMFragment(context, NotificationListActivity.class);
        }
        getActivity().finish();
    }

    @Override
    public ListHandler getListHandler() {
        return handler;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void setPresenter(NotificationAppPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Background follows the isChecked argument, while the text colour follows the switch's own
     * state via updateSelectAllTextColor; the callers set the switch before calling, so the two
     * agree.
     */
    public void updateSelectAllLayout(boolean isChecked) {
        if (selectAllLayout != null) {
            selectAllLayout.setBackground(isChecked ? getResources().getDrawable(R.drawable.master_switch_ripple_effect) : this
                    .getResources().getDrawable(R.drawable.master_switch_ripple_effect_off));

            updateSelectAllTextColor();
        }
    }

    /**
     * Dismisses and drops the retrieve dialog only if it is showing; a created but hidden dialog
     * is kept for reuse by showRetrieveDialog.
     */
    @Override
    public void hideLoading() {
        if ((retrieveDialog != null) && (retrieveDialog.isShowing())) {
            retrieveDialog.dismiss();
            retrieveDialog = null;
        }
    }

    /**
     * Only queries the presenter with the current list and logs the result.
     */
    @Override
    public void showLoading() {
        boolean enabled = presenter.isNotificationEnabled(settingsStore, deviceId, apps);
        Logger.debug(logTag, "[loc] LocaleAST ret = " + enabled);
    }

    /**
     * Rebuilds the adapter from the presenter for deviceId; if the presenter returns null the
     * current adapter and rows stay as they are. Called from onResume and on MSG_LIST_REFRESH.
     */
    void showAppList2() {
        Logger.debug(logTag, "showAppList() - mDeviceId: " + deviceId);

        ArrayList<NotificationApp> infos = presenter.getApps(settingsStore, deviceId);

        if (infos == null) { return; }
        // Cleared and refilled in place rather than replaced, since each adapter is given this
        // same list.
        apps.clear();
        apps.addAll(infos);
        defaultOnAppCount = countDefaultOnApps(infos);
        Logger.debug(logTag, "showAppList() - nDefaultOnAppCnt : " + defaultOnAppCount);

        adapter = new NotificationListAdapter(getActivity(), apps, createAdapterListener(), defaultOnAppCount);
        // Removing before adding keeps exactly one header, although this method runs on every
        // resume and refresh.
        listView.removeHeaderView(headerView);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        ArrayList<NotificationApp> normalApps = getAppsForCategory(NotificationCategory.CATEGORY_NORMAL);
        // Runs after the adapter is set because checkDefaultApps2 needs the adapter and may change
        // a row.
        checkDefaultApps2(normalApps);

        refreshSelectAllSwitch();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reuses the existing dialog and does nothing if it is already showing; createRetrieveDialog
     * also stores the new dialog itself, so the assignment below stores the same reference again.
     */
    @Override
    public void showRetrieveDialog() {
        PopupDialog dialogToShow;

        if (retrieveDialog == null) {
            dialogToShow = createRetrieveDialog();
            retrieveDialog = dialogToShow;
        } else {
            if (retrieveDialog.isShowing()) { return; }
            dialogToShow = retrieveDialog;
        }

        dialogToShow.show();
    }

    /**
     * Shown only when the default SMS app's label resolves; a new dialog is built on each call and
     * stored in messageDialog, which callers check before calling again.
     */
    void showMessageDialog2(final Context ctx) {
        Logger.debug(logTag, "showMessageDialog()");
        String appName = getDefaultSmsAppName(ctx);
        if (appName != null) {
            Logger.debug(logTag, "showMessageDialog :: appName : " + appName);

            String format = String.format(getString(R.string.popup_attention_message_msg), appName);
            messageDialog = new PopupDialog(context, 1, 0, 3);
            messageDialog.create();
            messageDialog.setTitle(getResources().getString(R.string.notification_message_no_default_title));
            messageDialog.setMessage(format);
            messageDialog.setPositiveListener(new View.OnClickListener() {
                @TargetApi(19)
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        // Asks the system to make the package from MessagePackageResolver the
                        // default SMS app; a missing handler activity is only logged.
                        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, MessagePackageResolver.getMessagePackage(ctx));
                        ctx.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    pendingAppKey = "messages";
                    // Cleared so checkDefaultApps2 does not raise the dialog again until a refresh
                    // or a mark-all sets the flag anew.
                    messagePopupNeeded = false;
                    messageDialog.dismiss();
                }
            });
            messageDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On decline, checkItem is called for the "messages" row only while that row
                    // is checked; the dialog is cancelled only when an adapter exists.
                    if (adapter != null) {
                        ArrayList<NotificationApp> messageApps = adapter.getApps();
                        int infoIndex = NotificationUtil.indexOfApp(messageApps, "messages");
                        if (adapter.isAppChecked(infoIndex)) { adapter.checkItem(infoIndex); }
                        messageDialog.cancel();
                    }
                }
            });
            messageDialog.show();
        }
    }

    /**
     * Sets every app's enabled flag in the model and sets the switches of row views the list
     * currently holds, with adapter.userClicked raised before each change. When enabling,
     * messagePopupNeeded is raised and the SMS check runs, which can open the dialog.
     */
    public void setAllAppsChecked(boolean isChecked) {
        ArrayList<NotificationApp> apps = adapter.getApps();
        Logger.debug(logTag, "[tid " + this.getId() + "] created");
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // getChildAt returns null where the list has no child view at that index, so only
            // existing row views get their switch set here; the model update below covers every
            // entry.
            View viewToCheck = listView.getChildAt(i);
            if (viewToCheck != null) {
                SwitchCompat switchButton = (CustomSwitchCompat)
                        viewToCheck.findViewById(R.id.appSwitch);
                if (switchButton != null) {
                    adapter.userClicked = true;
                    switchButton.setChecked(isChecked);
                }
            }
            apps.get(i).setEnabled(isChecked);
        }
        // The SMS check applies only when turning apps on.
        if (isChecked) {
            messagePopupNeeded = true;
            ArrayList<NotificationApp> normalApps = getAppsForCategory(NotificationCategory.CATEGORY_NORMAL);
            checkDefaultApps2(normalApps);
        }

        // Stored for the device whose list is shown.
        settingsStore.setNotificationMarkAll(deviceId, isChecked);
    }

    /**
     * Prefers the "device_address" extra, then "deviceid", then
     * HostManagerUtils.getCurrentDeviceId; context and activity are captured here for the dialogs
     * and handlers used later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = getActivity();
        this.activity = getActivity();

        Intent intent = getActivity().getIntent();
        String currentDeviceId = null;
        if ((intent != null) && intent.hasExtra("device_address")){
            currentDeviceId = intent.getStringExtra("device_address");
        }else if ((intent !=null) && intent.hasExtra("deviceid")){
            currentDeviceId = intent.getStringExtra("deviceid");
        }
        Logger.debug(logTag, "devideId: " + currentDeviceId);
        this.deviceId = currentDeviceId != null ? currentDeviceId : HostManagerUtils.getCurrentDeviceId(context);

    }

    /**
     * The layout and scroll-to-top button are set up only when the activity has an intent;
     * otherwise null is returned as the view. presenter.loadApps() is called right after the
     * binder is constructed, so presenter must be assigned by that point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;

        Logger.debug(logTag, "onCreateView()");

        SALogUtil.logEvent("661");

        if (getActivity().getIntent() != null) {

            contentView = inflater.inflate(R.layout.notification_manage_activity, container, false);
            scrollToTopButton = (ImageButton) contentView.findViewById(R.id.widget_scroll_to_top);
            scrollToTopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    listView.smoothScrollToPosition(0);
                }
            });
        }

        new NotificationPresenterBinder(this, context);

        presenter.loadApps();

        if (getActivity() != null) {
            getActivity().setTitle(getActivity().getResources().getString(R.string.manage_notifications));
        }

        return contentView;
    }

    /**
     * A null context skips all cleanup below and only calls the superclass. Otherwise the
     * presenter is reset, both dialogs are closed, the background thread is stopped, the adapter
     * is released and the list detached before context is cleared.
     */
    @Override
    public void onDestroy() {
        Logger.debug(logTag, "onDestroy()");

        if (context == null) {
            super.onDestroy();
            return;
        }
        if(presenter != null){
            presenter.reset();
        }
        if ((enableAccessDialog != null) && (enableAccessDialog.isShowing())) { enableAccessDialog.dismiss(); }
        enableAccessDialog = null;

        if (handlerThread != null) {
            Logger.debug(logTag, "NotificationListActivity stops HandlerThread at onDestroy");
            // quitSafely lets messages already due in the queue be handled before the looper
            // stops.
            handlerThread.quitSafely();
            handlerThread = null;
        }
        // handleMessage separately ignores messages once the fragment is no longer added.
        handler = null;

        if ((retrieveDialog != null) && (retrieveDialog.isShowing())) { retrieveDialog.dismiss(); }
        retrieveDialog = null;

        if (adapter != null) {
            adapter.destroyAdapter2();
            adapter = null;
        }

        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        context = null;

        System.gc();

        super.onDestroy();
    }

    /**
     * Saves only when the header switch changed since the last save: the checked count goes to
     * NotificationUtil and the whole list is pushed for deviceId, then the flag is cleared so
     * another pause does not repeat it.
     */
    @Override
    public void onPause() {
        super.onPause();

        Logger.debug(logTag, "onPause() - isAppListChanged : " + appListChanged);
        if (appListChanged) {
            int selected = adapter.countChecked();
            NotificationUtil.saveSelectedAppCount(context, selected);
            appListChanged = false;
            persistAppList();
        }
    }

    private void persistAppList() {
        settingsStore.updateAppListAll(deviceId);
    }


    /**
     * Order matters: the permission check after returning from settings comes first and may finish
     * the activity, then the access dialog, then the list is rebuilt before the header listeners
     * are attached. The listeners are set again on every resume, replacing the earlier ones.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (waitingForSettings) {
            if (!NotiPermissionUtil.hasNotificationPermission(context)) {
                Logger.debug(logTag, "Read Notification permission not given");
                finishActivity();
            }

        }
        waitingForSettings = false;

        HMSecondFragmentActivity.isVisible = false;
        // An access state of 0 opens the enable dialog; the list is still built behind it.
        if (NotiPermissionUtil.getNotificationAccessState(context) == 0) {
            showEnableAccessDialog();
        }
        showAppList2();

        // A tap anywhere on the header row flips the switch as a user action: singleAppClicked is
        // cleared and isResumed raised so onCheckedChanged posts the select-all message.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i(logTag, "selectAllSwitchLayout.setOnClickListener:" + !selectAllSwitch.isChecked());

                singleAppClicked = false;
                HMSecondFragmentActivity.isResumed = true;
                selectAllSwitch.setChecked(!selectAllSwitch.isChecked());
                updateSelectAllBackground();
            }
        });

        selectAllSwitch.setClickable(true);
        // Returns false so the switch still handles the touch itself; on finger up the same flags
        // as a header tap are set before the switch toggles.
        selectAllSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    singleAppClicked = false;
                    HMSecondFragmentActivity.isResumed = true;
                }
                return false;
            }
        });

        // Every change, whether from the user or from code, marks the list as changed and is
        // logged; the select-all message is posted only when isResumed is true or singleAppClicked
        // is false.
        selectAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appListChanged = true;
                Logger.debug(logTag, "mSelectAllSwitch onCheckedChanged  isChecked:" + isChecked + " isSingleAppClicked:" + singleAppClicked);
                SALogUtil.logPageWithDetail(getActivity(), "6604", isChecked ? "1" : "0");
                SALogUtil.logEventWithDetail("661", 6602L, "All apps", isChecked ? "Off->On" : "On->Off");
                if (HMSecondFragmentActivity.isResumed || !singleAppClicked) {
                    // Earlier pending select-all messages are dropped so only the latest state is
                    // applied; on, off, on in quick succession applies only "on".
                    if (handler.hasMessages(ListHandler.MSG_SELECT_ALL_SWITCH_STATE)) {
                        Logger.debug(logTag, "removing eariler msgs MSG_SELECT_ALL_SWITCH_STATE");
                        handler.removeMessages(ListHandler.MSG_SELECT_ALL_SWITCH_STATE);
                    }
                    Message msg = new Message();
                    msg.arg1 = isChecked ? 1 : 0;
                    msg.what = ListHandler.MSG_SELECT_ALL_SWITCH_STATE;
                    if (isChecked) {
                        // An app rating action is recorded only when switching on.
                        AppRatingSettings.recordAction(context, 1, false);
                    }
                    TipManager.setFlag(context, false, 3);
                    handler.sendMessage(msg);
                }

                singleAppClicked = false;
            }
        });

    }

    /**
     * Creates the background HandlerThread once, until onDestroy clears it, and the ListHandler
     * only if the thread reports alive right after start. ListHandler uses the no-argument Handler
     * constructor, so its messages run on the looper of the thread calling onStart, not on
     * handlerThread's looper.
     */
    @Override
    public void onStart() {
        super.onStart();
        String tag;
        if (handlerThread == null) {
            tag = logTag;
            handlerThread = new HandlerThread(tag, Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();

            if (handlerThread.isAlive()) {
                Logger.debug(tag, "handler thread  alive - got retrieve handler");
                handler = new ListHandler();

            } else {
                Logger.debug(tag, "handler thread not alive - cant get retrieve handler");
            }
        }
    }


    /**
     * The header is inflated without a parent and added to the list later in showAppList2; its
     * initial background follows the switch's current state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.NotificationsAppsList);
        // The scroll-to-top listener is installed only when HostManagerUtils enables the feature.
        if (HostManagerUtils.isScrollToTopEnabled()) {
            setupScrollListener();
        }
        headerView = getActivity().getLayoutInflater().inflate(R.layout.notification_list_header, null, false);
        selectAllLayout = (RelativeLayout) headerView.findViewById(R.id.switch_container);
        switchText = (TextView) headerView.findViewById(R.id.switch_text);
        selectAllSwitch = (CustomSwitchCompat) headerView.findViewById(R.id.switch_one);
        updateSelectAllBackground();
    }

    /**
     * The header switch is on only when every row is checked: 5 of 5 gives on, 4 of 5 gives off,
     * and an empty list (0 of 0) also gives on. isVisible is true, and instanceCount updated, only
     * at the two extremes of all or none checked. Needs the adapter and header views to exist.
     */
    private void refreshSelectAllSwitch() {
        int total = adapter.getCount();
        int selected = adapter.countChecked();

        Logger.debug(logTag, "in refresh - selected / total :" + selected + " / " + total);

        // setChecked fires onCheckedChanged only when the state actually changes; the caller's
        // singleAppClicked decides whether that posts a select-all message, and it is cleared
        // right after.
        if (selected == total) {
            selectAllSwitch.setChecked(true);
            updateSelectAllLayout(true);
        } else {
            selectAllSwitch.setChecked(false);
            updateSelectAllLayout(false);
        }

        if (singleAppClicked) {
            singleAppClicked = false;
        }

        if ((selected == total) || (selected == 0)) {
            HMSecondFragmentActivity.isVisible = true;
            HMSecondFragmentActivity.instanceCount = selected;

        } else {
            HMSecondFragmentActivity.isVisible = false;
        }

    }

    /**
     * The scroll-to-top button appears whenever the first visible row changes or the last row is
     * reached, disappears at the top, and hides itself 6000 ms after scrolling goes idle.
     */
    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int prevFirstVisibleItem;
            private final Runnable hideRunnable = new Runnable() {

                @Override
                public void run() {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            };

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any change of the first visible item, up or down, counts as scrolling; moving
                // from item 4 to 3 shows the button.
                if ((prevFirstVisibleItem < firstVisibleItem) || (prevFirstVisibleItem > firstVisibleItem)) {
                    Logger.debug(logTag, " Scrolling TRUE");
                    scrollToTopButton.setVisibility(View.VISIBLE);
                }
                prevFirstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                Logger.debug(logTag, " scrollState = " + scrollState + " getCount = " + view.getCount());
                Logger.debug(logTag, " getLastVisiblePosition = " + view.getLastVisiblePosition());
                Logger.debug(logTag, " getFirstVisiblePosition = " + view.getFirstVisiblePosition());
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                }

                // Checked after the last-row rule, so when the whole list fits on screen the
                // button ends up hidden.
                if (view.getFirstVisiblePosition() == 0) {
                    scrollToTopButton.setVisibility(View.GONE);
                }
                // Hide the scroll-to-top button a while after scrolling stops
                listView.removeCallbacks(hideRunnable);
                // The earlier pending hide is removed just above, so at most one delayed hide is
                // queued and any new scroll state cancels it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    listView.postDelayed(hideRunnable, 6000);
                }
            }
        });
    }

    /**
     * Finds rows by title, trimmed on both sides, and updates every match. The child index
     * converts an adapter position into an on-screen child: with 1 header, first visible position
     * 3 and app index 5, the child is 5 + 1 - 3 = 3; off-screen rows give null and only the model
     * changes. singleAppClicked is raised before refreshing so the header's change in code does
     * not by itself mark all apps.
     */
    @Override
    public void setState(String key, boolean state) {

        if (adapter != null) {
            ArrayList<NotificationApp> apps = adapter.getApps();
            int size = apps.size();
            for (int i = 0; i < size; i++) {
                NotificationApp tmpApp = apps.get(i);
                if (key.trim().equals(tmpApp.getTitle().trim())) {
                    tmpApp.setEnabled(state);
                    View viewToCheck = listView.getChildAt(i + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
                    if (viewToCheck != null) {
                        SwitchCompat switchButton = (CustomSwitchCompat)
                                viewToCheck.findViewById(R.id.appSwitch);
                        if (switchButton != null) {
                            switchButton.setChecked(state);
                        }
                    }
                }
            }
            singleAppClicked = true;
            refreshSelectAllSwitch();
        }
    }

    /**
     * Unlike updateSelectAllLayout, takes the state from the switch itself.
     */
    private void updateSelectAllBackground() {
        if (selectAllLayout != null) {

            selectAllLayout.setBackground(selectAllSwitch.isChecked() ? getResources().getDrawable(R.drawable.master_switch_ripple_effect) : this
                    .getResources().getDrawable(R.drawable.master_switch_ripple_effect_off));
            updateSelectAllTextColor();
        }
    }

    /**
     * Reads the switch's current state, so it must run after any setChecked that should be
     * reflected.
     */
    private void updateSelectAllTextColor() {
        if (selectAllSwitch.isChecked()) {
            switchText.setTextColor(getResources().getColor(R.color.notification_master_switch_text_on));
        } else {
            switchText.setTextColor(getResources().getColor(R.color.notification_master_switch_text_off));
        }

    }

    /**
     * Assumes showAppList2 has already created the adapter.
     */
    @Override
    public void showApps(ArrayList<NotificationApp> apps) {
        adapter.setApps(apps);
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates entries whose getCount() equals itemId; ids of 0 or below are ignored.
     * singleAppClicked is raised after the header refresh, so it stays raised until a header tap,
     * touch or select-all handling clears it.
     */
    @Override
    public void updateItem(int itemId, boolean isChecked) {
        if ((itemId > 0) && (adapter != null)) {
            ArrayList<NotificationApp> arr = adapter.getApps();
            int size = arr.size();

            for (int i = 0; i < size; i++) {
                NotificationApp app = arr.get(i);
                if (app.getCount() == itemId) {
                    app.setEnabled(isChecked);
                    adapter.notifyDataSetChanged();
                }
            }
            refreshSelectAllSwitch();
            singleAppClicked = true;
        }
    }

    /**
     * Dispatches three kinds of message on the looper it was created on: retrieve state changes,
     * full list refresh and select-all changes. retrieveState keeps the last state received.
     */
    public final class ListHandler extends Handler {

        private static final int MSG_RETRIEVE_CHANGE_STATE = 0;
        private static final int MSG_LIST_REFRESH = 1;
        private static final int MSG_SELECT_ALL_SWITCH_STATE = 2;

        private int retrieveState;

        ListHandler() {
        }

        public void sendMessageWhat(int message) {
            sendMessage(Message.obtain(this, message));
        }

        void setRetrieveState(int newState) {
            Logger.debug(logTag, "setRetrieveMoreNotiListState with new_State[" + newState + "]");
            this.retrieveState = newState;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment is detached; they are dropped rather than
            // touching views.
            if ((getActivity() == null) || (!isAdded())) {
                Logger.error(logTag, "cannot handle message: " + msg.what + ", fragment no more exists");
                return;
            }
            switch (msg.what) {
                case NotificationManageFragment.ListHandler.MSG_RETRIEVE_CHANGE_STATE:
                    int newState = msg.arg1;
                    Logger.debug(logTag, "Handler takes MSG_RETRIEVE_CHANGE_STATE and New State is : [" + newState + "]");

                    switch (newState) {
                        // State 103 saves the app settings if notification permission is granted
                        // and otherwise closes the screen; 104 queues a list refresh through the
                        // outer handler field; any other state is only recorded.
                        case 103:
                            if (NotiPermissionUtil.hasNotificationPermission(context)) {
                                presenter.saveAppSettings(settingsStore, deviceId);
                            } else {
                                finishActivity();
                            }
                            break;
                        case 104:
                            Logger.debug(logTag, "Handler takes RETRIEVE_STATE_UPDATELIST");
                            NotificationManageFragment.this.handler.sendMessageWhat(NotificationManageFragment.ListHandler.MSG_LIST_REFRESH);
                            break;
                    }
                    setRetrieveState(newState);
                    break;
                case NotificationManageFragment.ListHandler.MSG_LIST_REFRESH:
                    Logger.debug(logTag, "Handler takes MSG_LIST_REFRESH");
                    // Raised so the SMS check inside the refresh may open the dialog.
                    messagePopupNeeded = true;
                    showAppList2();
                    // new Handler() binds to the looper of the thread running handleMessage; after
                    // 500 ms it calls dismiss.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(logTag, "MSG_LIST_REFRESH, 500ms passed : force show list");
                            dismiss();
                        }
                    }, 500);
                    break;
                case NotificationManageFragment.ListHandler.MSG_SELECT_ALL_SWITCH_STATE:
                    Logger.debug(logTag, "Handler takes MSG_SELECT_ALL_SWITCH_STATE");
                    // arg1 is 1 for on, as set in onCheckedChanged.
                    boolean isChecked = msg.arg1 == 1;
                    onSelectAllSwitchChanged(isChecked);

                    break;
            }
        }
    }


}
