/*
 * Runs the backup and restore menu screen, with three setting items for cloud storage, backup and
 * restore. onStart finds the items in the activity, styles them, and attaches click handlers. Each
 * handler reads the current status from HostManagerInterface and either shows a toast for a
 * conflicting operation or calls startBackupFlow with a page constant. That flow disables the
 * items, may first show a data-connection dialog, then requests an account access token and opens
 * the page on success. The items are re-enabled by the failure callbacks, onResume and onStop. On
 * a China sales code, backup first needs the agreement dialog. An intent extra can start the flow
 * straight from onCreate.
 */
package app.backup3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.account2.SamsungAccountManager;
import app.velvedex.AccountAndCloudFragment;
import app.backup.AgreementDialog;
import app.backup.BackupUtils;
import app.backup.DetailType;
import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.backup.TncDetailDialogFragment;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;
import app.sysinfo.SystemInfo;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

public class BackupRestoreFragment extends BaseFragment implements View.OnClickListener, CustomActionBar.ActionCallback {
    private static String TAG = BackupRestoreFragment.class.getSimpleName();
    /**
     * Holds the data-connection dialog that startBackupFlow created last; a new one is created on
     * every flow that needs it.
     */
    private DataConnectionDialog agreementDialog = null;
    private SettingSingleTextItem backupItem;
    private SettingSingleTextItem cloudGearItem;
    private String btAddress;
    /**
     * Remembers the page of the running flow, because the token callback opens currentRequest
     * instead of receiving the page itself.
     */
    int currentRequest;
    /**
     * Starts at -1 and is refreshed from the device manager in onStart and at the start of each
     * click. If the manager is null, the last value read is kept.
     */
    private int currentStatus = -1;
    private HostManagerInterface deviceManager;
    private Context context;
    private boolean isJapanModel = false;
    private boolean isUsModel = false;
    private boolean pendingAgree = false;
    private String pendingAddress = null;
    /**
     * Page codes passed to startBackupFlow and compared in openPage; any other value opens
     * nothing.
     */
    private int PAGE_SETTINGS = 1;
    private int PAGE_BACKUP = 2;
    private int PAGE_RESTORE = 3;
    /**
     * Callbacks of the China agreement dialog that the backup item shows when that model has not
     * yet agreed.
     */
    private final AgreementDialog.Callback agreementListener = new AgreementDialog.Callback() {
        @Override // app.backup.AgreementDialog.Callback
        public void onDismissed() {
            Logger.e(BackupRestoreFragment.TAG, "disAgree Button is Clicked");
            BackupRestoreFragment.this.pendingAgree = false;
        }

        @Override // app.backup.AgreementDialog.Callback
        public void onAgreed() {
            Logger.e(BackupRestoreFragment.TAG, "Agree Button is Clicked");
            // The agreement is recorded with HostManagerInterface before anything else. The backup
            // flow then starts only if pendingAgree was false; if it was true, the flag is just
            // cleared.
            HostManagerInterface.getInstance().setUserAgreementStatusForChinaModel(true, "");
            if (BackupRestoreFragment.this.pendingAgree) {
                BackupRestoreFragment.this.pendingAgree = false;
            } else {
                BackupRestoreFragment fragment = BackupRestoreFragment.this;
                fragment.startBackupFlow(fragment.PAGE_BACKUP);
            }
        }

        @Override // app.backup.AgreementDialog.Callback
        public void onDetailsClicked() {
            Logger.e(BackupRestoreFragment.TAG, "doAction() is called.");
            // Shows the personal-information detail dialog on the activity's fragment manager, on
            // top of the agreement dialog.
            new TncDetailDialogFragment(DetailType.BNR_COLLECTION_PERSONAL_INFORMATION).H(BackupRestoreFragment.this.getActivity().getSupportFragmentManager(), "");
        }
    };
    private SettingSingleTextItem restoreItem;

    // Backup/restore statuses of a running restore
    private static boolean isRestoreRunning(int status) {
        // The same set is checked by the cloud storage and backup handlers, so both refuse to act
        // while any of these statuses is current.
        return status == 7 || status == 15 || status == 8 || status == 16 || status == 18 || status == 21 || status == 23;
    }

    /**
     * Entry point for all three pages. Items are disabled first so repeated taps cannot start a
     * second flow.
     */
    private void startBackupFlow(final int currentPageRequest) {
        disableClickable();
        currentRequest = currentPageRequest;
        // When a data-connection dialog is required, the flow stops here. Retry re-runs
        // startBackupFlow with the same page, and Allow skips straight to the account check.
        if (DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningPages(this.context)) {
            this.agreementDialog = new DataConnectionDialog(this.context);
            this.agreementDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startBackupFlow(currentPageRequest);
                }
            });
            this.agreementDialog.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkAccountAndProcess();
                }
            });
            // Items are re-enabled before the dialog shows, so they are not left unclickable if
            // the dialog is closed without choosing either button.
            enableClickable();
            this.agreementDialog.show();
            return;
        }
        checkAccountAndProcess();
    }

    /**
     * Asks the account manager for an access token for btAddress. Only result -1 opens
     * currentRequest; -3, 0 and any other code re-enable the items, and 0 and the other codes also
     * write a log line.
     */
    private void checkAccountAndProcess() {
        Logger.e(TAG, "checkSALoginAndProcess");
        SamsungAccountManager.getInstance().requestAccessToken(this.btAddress, getActivity(), new SamsungAccountManager.AccessTokenCallback() {
            @Override
            public void onResult(int resultMessage, Bundle extra) {
                if (resultMessage == -3) {
                    enableClickable();
                } else if (resultMessage == -1) {
                    // The items stay disabled after this; onStop or onResume re-enables them when
                    // the opened page covers or leaves this screen.
                    openPage(currentRequest);
                } else if (resultMessage != 0) {
                    enableClickable();
                    HostManagerInterface.getInstance().logMessage(BackupRestoreFragment.TAG, "RL::onActivityResult() sign in failed by unexpected reason");
                } else {
                    enableClickable();
                    HostManagerInterface.getInstance().logMessage(BackupRestoreFragment.TAG, "RL::onActivityResult() Activity.RESULT_CANCELED");
                }
            }
        });
    }

    /**
     * The null checks matter because startBackupFlow can run from onCreate, before onStart has
     * looked the items up.
     */
    private void disableClickable() {
        SettingSingleTextItem cloudGearItem = this.cloudGearItem;
        if (cloudGearItem != null) {
            cloudGearItem.setClickable(false);
        }
        SettingSingleTextItem backupItem = this.backupItem;
        if (backupItem != null) {
            backupItem.setClickable(false);
        }
        SettingSingleTextItem restoreItem = this.restoreItem;
        if (restoreItem != null) {
            restoreItem.setClickable(false);
        }
    }

    private void enableClickable() {
        SettingSingleTextItem cloudGearItem = this.cloudGearItem;
        if (cloudGearItem != null) {
            cloudGearItem.setClickable(true);
        }
        SettingSingleTextItem backupItem = this.backupItem;
        if (backupItem != null) {
            backupItem.setClickable(true);
        }
        SettingSingleTextItem restoreItem = this.restoreItem;
        if (restoreItem != null) {
            restoreItem.setClickable(true);
        }
    }

    /**
     * Japan takes precedence over US. Models that are neither keep the description text from the
     * layout, while the five bullets are always filled with a "- " prefix.
     */
    private void initInfoText(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.BackupRestoreDescription);
        if (this.isJapanModel) {
            Logger.e(TAG, "initInfoText() japan model");
            textView.setText(getResources().getText(R.string.cloud_you_can_backup_following_watch_data_jp));
        } else if (this.isUsModel) {
            Logger.e(TAG, "initInfoText() US model");
            textView.setText(getResources().getText(R.string.cloud_you_can_backup_following_watch_data_us));
        }
        ((TextView) rootView.findViewById(R.id.BackupRestoreRestoreData_appDataAndSettings)).setText("- " + ((Object) getResources().getText(R.string.info_app_data_and_settings_for_preloaded_apps)));
        ((TextView) rootView.findViewById(R.id.BackupRestoreRestoreData_listOfAllApps)).setText("- " + ((Object) getResources().getText(R.string.info_list_apps_downloaded_and_installed)));
        ((TextView) rootView.findViewById(R.id.BackupRestoreRestoreData_watchfaceSettings)).setText("- " + ((Object) getResources().getText(R.string.info_watch_face_settings_current_watch_face_current_order)));
        ((TextView) rootView.findViewById(R.id.BackupRestoreDescription_appAndWidgetSettings)).setText("- " + ((Object) getResources().getText(R.string.info_app_and_widget_settings)));
        ((TextView) rootView.findViewById(R.id.BackupRestoreDescription_SystemSettings)).setText("- " + ((Object) getResources().getText(R.string.info_system_settings_display_input_sound_vibration_settings)));
    }

    private void initHeader(View rootView) {
        View headerView = rootView.findViewById(R.id.backupRestoreHeader);
        TextView textView = (TextView) headerView.findViewById(R.id.subHeaderText);
        CharSequence text = this.context.getResources().getText(R.string.setting_backup_restore2);
        textView.setAllCaps(false);
        textView.setText(text);
        // The header's spoken description is its text followed by the header label, joined by a
        // comma.
        headerView.setContentDescription(((Object) text) + ", " + ((Object) this.context.getResources().getText(R.string.text_header_tts)));
    }

    /**
     * Each page constant launches its own fragment through SecondFragmentLauncher. The launch uses
     * the cached context, so it needs onCreate or onStart to have run.
     */
    private void openPage(int page) {
        if (page == this.PAGE_SETTINGS) {
            SecondFragmentLauncher.startHMFragment(this.context, CloudRestoreFragment.class);
        } else if (page == this.PAGE_BACKUP) {
            SecondFragmentLauncher.startHMFragment(this.context, CloudBackupFragment.class);
        } else if (page == this.PAGE_RESTORE) {
            SecondFragmentLauncher.startHMFragment(this.context, RestoreCloudFragment.class);
        }
    }

    @Override // app.fragment.BaseFragment
    protected void onActivated() {
        super.onActivated();
        CustomActionBar customActionBar = this.activeComponent;
        if (customActionBar != null) {
            customActionBar.setTitle(R.string.setting_backup_restore2);
            this.activeComponent.setCallback(this);
        }
    }

    @Override // app.fragment.BaseFragment
    public void setDeviceAddress(String address) {
        this.pendingAddress = address;
    }

    @Override // com.samsung.android.uhm.framework.ui.base.CustomActionBar.ActionCallback
    public void onAction() {
        Logger.e(TAG, "closeScreen");
        // When the screen was reached from the info tab, the account-and-cloud screen is launched
        // before the activity finishes, so the user lands back there.
        if (StatusUtils.isFromInfoTab(getActivity())) {
            SecondFragmentLauncher.startHMFragment(this.context, AccountAndCloudFragment.class);
        }
        SaLogger.logEventWithValue("743", 1000L, "Up button");
        getActivity().finish();
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(TAG, "onActivityResult() starts, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        // Every result is handed to the account manager together with the device id.
        SamsungAccountManager.getInstance().handleActivityResult(this.btAddress, getActivity(), requestCode, resultCode, data);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.btAddress = StatusUtils.getCurrentDeviceId(this.context);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Logger.e(TAG, "onCreate activityIntent.hasExtra(Constant.BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION_EXTRA) " + intent.hasExtra("isBackupOrRestore"));
            // The extra value "backup" or "restore" (any case) starts that flow at once. Any other
            // value does nothing. The status checks and the China agreement dialog of the click
            // handlers are not applied on this path.
            if (intent.hasExtra("isBackupOrRestore")) {
                String string = extras.getString("isBackupOrRestore");
                Logger.e(TAG, "isBackupOrRestore :::::  " + string);
                if (string.equalsIgnoreCase("backup")) {
                    startBackupFlow(this.PAGE_BACKUP);
                } else if (string.equalsIgnoreCase("restore")) {
                    startBackupFlow(this.PAGE_RESTORE);
                }
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e(TAG, "onCreateView()");
        this.context = getActivity();
        View view = inflater.inflate(R.layout.hostmanager_backup_restore_fragment, container, false);
        // Both sales-code flags must be read before initInfoText, which picks the description from
        // them.
        this.isJapanModel = SystemInfo.isJapanSalesCode();
        this.isUsModel = SystemInfo.isUsCarrierSalesCode();
        getActivity().setTitle(R.string.setting_backup_restore2);
        initHeader(view);
        initInfoText(view);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy");
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e(TAG, "onDestroyView");
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        Logger.e(TAG, "onDetach");
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        // Re-enables items still disabled by a flow that opened another page.
        enableClickable();
        super.onResume();
        Logger.e(TAG, "onResume");
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
        this.context = getActivity();
        HostManagerInterface instance = HostManagerInterface.getInstance();
        this.deviceManager = instance;
        if (instance != null) {
            // The status is read once here for logging and is then read again on every click.
            this.currentStatus = instance.getBackupRestoreStatus();
        }
        // Looks up resource ids through BackupUtils once per onStart, before the items are set up.
        BackupUtils.initializeResourceIds();
        this.btAddress = StatusUtils.getCurrentDeviceId(this.context);
        // The items are found in the activity's view, not in this fragment's own view. They are
        // looked up again on every start, so the fields always point at the current views.
        this.cloudGearItem = (SettingSingleTextItem) getActivity().findViewById(R.id.cloud_storage_gear);
        this.backupItem = (SettingSingleTextItem) getActivity().findViewById(R.id.backup_settings);
        this.restoreItem = (SettingSingleTextItem) getActivity().findViewById(R.id.restore_page);
        Logger.e(TAG, "onStart currrentStatus ; " + this.currentStatus);
        // The cloud storage item is styled on its own, while backup and restore get top- and
        // bottom-rounded backgrounds, so the two read as one group.
        this.cloudGearItem.setBackgroundWithRoundedCorner(3);
        this.backupItem.setBackground(this.context.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
        this.restoreItem.setBackground(this.context.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
        this.cloudGearItem.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                SaLogger.logEventWithValue("743", 7420L, "Manage cloud storage");
                if (BackupRestoreFragment.this.deviceManager != null) {
                    BackupRestoreFragment fragment = BackupRestoreFragment.this;
                    fragment.currentStatus = fragment.deviceManager.getBackupRestoreStatus();
                }
                // Restoring statuses are checked first. Statuses 2, 13, 3, 14 and 17 get a
                // backing-up toast, and any other status proceeds to the flow. For example, status
                // 15 gives the restoring toast.
                if (isRestoreRunning(BackupRestoreFragment.this.currentStatus)) {
                    Toast.makeText(BackupRestoreFragment.this.context, BackupRestoreFragment.this.getResources().getString(R.string.setting_restoring), 1).show();
                } else if (BackupRestoreFragment.this.currentStatus == 2 || BackupRestoreFragment.this.currentStatus == 13 || BackupRestoreFragment.this.currentStatus == 3 || BackupRestoreFragment.this.currentStatus == 14 || BackupRestoreFragment.this.currentStatus == 17) {
                    Toast.makeText(BackupRestoreFragment.this.context, BackupRestoreFragment.this.getResources().getString(R.string.backing_up), 1).show();
                } else {
                    BackupRestoreFragment fragment = BackupRestoreFragment.this;
                    fragment.startBackupFlow(fragment.PAGE_SETTINGS);
                }
            }
        });
        this.backupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaLogger.logEventWithValue("743", 7430L, "Back up data");
                if (BackupRestoreFragment.this.deviceManager != null) {
                    BackupRestoreFragment fragment = BackupRestoreFragment.this;
                    fragment.currentStatus = fragment.deviceManager.getBackupRestoreStatus();
                }
                // Backup is refused for the same seven statuses the storage item treats as
                // restoring.
                if (isRestoreRunning(BackupRestoreFragment.this.currentStatus)) {
                    Toast.makeText(BackupRestoreFragment.this.context, BackupRestoreFragment.this.getResources().getString(R.string.cant_backup_watch_while_restoring), 1).show();
                    return;
                }
                // The agreement dialog appears only on a China sales code without a recorded
                // agreement. Otherwise the backup page flow starts directly.
                boolean isChinaSalesCode = StatusUtils.isChinaSalesCode(BackupRestoreFragment.this.context);
                boolean isTncAgreed = HostManagerInterface.getInstance().isUserConfirmationAgreedForChinaModel("mDeviceId");
                Logger.e(BackupRestoreFragment.TAG, "isChinaModel = " + isChinaSalesCode + "isTNCAgreedForChinaModel = " + isTncAgreed);
                if (isChinaSalesCode && !isTncAgreed) {
                    new AgreementDialog(BackupRestoreFragment.this.context, BackupRestoreFragment.this.agreementListener).show();
                } else {
                    BackupRestoreFragment fragment = BackupRestoreFragment.this;
                    fragment.startBackupFlow(fragment.PAGE_BACKUP);
                }
            }
        });
        this.restoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaLogger.logEventWithValue("743", 7440L, "Restore data");
                if (BackupRestoreFragment.this.deviceManager != null) {
                    BackupRestoreFragment fragment = BackupRestoreFragment.this;
                    fragment.currentStatus = fragment.deviceManager.getBackupRestoreStatus();
                }
                // Restore is refused only for the five statuses the storage item treats as backing
                // up. A restoring status such as 7 does not stop this handler.
                if (BackupRestoreFragment.this.currentStatus == 2 || BackupRestoreFragment.this.currentStatus == 13 || BackupRestoreFragment.this.currentStatus == 3 || BackupRestoreFragment.this.currentStatus == 14 || BackupRestoreFragment.this.currentStatus == 17) {
                    Toast.makeText(BackupRestoreFragment.this.context, BackupRestoreFragment.this.getResources().getString(R.string.cant_restore_watch_while_backing_up), 1).show();
                    return;
                }
                BackupRestoreFragment fragment = BackupRestoreFragment.this;
                fragment.startBackupFlow(fragment.PAGE_RESTORE);
            }
        });
        Logger.e(TAG, "onStart() mConnBTAddrss : " + this.btAddress + " isconnected : " + this.deviceManager.isConnected(this.btAddress));
        String address = this.btAddress;
        // A null or empty address, or a device that is not connected, disables all three items.
        // setEnabled follows the connection, while setClickable separately tracks a running flow.
        if (address == null || address.isEmpty() || !this.deviceManager.isConnected(this.btAddress)) {
            this.cloudGearItem.setEnabled(false);
            this.backupItem.setEnabled(false);
            this.restoreItem.setEnabled(false);
        } else {
            this.cloudGearItem.setEnabled(true);
            this.backupItem.setEnabled(true);
            this.restoreItem.setEnabled(true);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // Leaving the screen re-enables the items, so a flow that opened another page does not
        // leave them locked.
        enableClickable();
    }
}
