/*
 * Shows the backup-and-restore screen, with three rows leading to the cloud storage management,
 * backup and restore pages. Each row's click handler reads the current BNR status from
 * HostManagerInterface and shows a toast if a conflicting operation is running. Otherwise it
 * starts one chain: checkNetworkStatusBeforeOpeningPage disables the rows and may show a
 * DataConnectionDialog, checkSALoginAndProcess asks SamsungAccountManager for an access token, and
 * a result of -1 makes processOpeningPage open the chosen page through Navigator. The chosen page
 * travels through the shared pageno field, read by the asynchronous token callback. onCreate can
 * start the same chain from an "isBackupOrRestore" intent extra.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndCloudActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.service.SamsungAccountManager;
import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import app.backup3.DataConnectionDialog;
public class HMBackupRestoreCloudFragment extends BaseFragment implements View.OnClickListener, ActionBarHelper.ActionBarListener {

    private static String TAG = HMBackupRestoreCloudFragment.class.getSimpleName();
    private Context mContext;
    /**
     * Page chosen by the latest call to checkNetworkStatusBeforeOpeningPage; the token callback
     * reads this field, so a second call made before the callback fires changes which page opens.
     */
    int pageno;
    private String mExtra = null;
    private SettingSingleTextItem mCloudStorage;
    private SettingSingleTextItem mBackupSettings;
    private SettingSingleTextItem mRestorePage;
    private DataConnectionDialog mDataConnectionDialog = null;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Request code for the account sign-in screens started by SALoginProcess; the web-view path
     * there uses 1998 instead.
     */
    private static final int REQUEST_CODE_SA_SIGNIN = 1999;
    private static final int RESULT_OK_SA_SIGNIN = -1;

    private String mConnBTAddrss;
    /**
     * Page numbers carried in pageno; processOpeningPage maps 1, 2 and 3 to the three target pages
     * and ignores any other value.
     */
    private int MCS = 1;
    private int BACKUP = 2;
    private int RESTORE = 3;
    private boolean isJapanModel = false;
    private boolean isUSModel = false;
    /**
     * Holds -1 until the first status read; it is refreshed in onStart and at the start of every
     * row click, so each toast reflects the status at click time.
     */
    private int currrentStatus = -1;

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        if(mHostManagerInterface!=null){
         currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
        }
        BackupUtils.initializeResourceIDs();
        // The device id is read again on every start, so the enable check below uses the current
        // device.
        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);
        // Rows are looked up in the activity's view tree here, not in onCreateView, so until the
        // first onStart these fields are null and disableItems and enableItems skip them.
        mCloudStorage = (SettingSingleTextItem) getActivity().findViewById(R.id.cloud_storage_gear);
        mBackupSettings = (SettingSingleTextItem) getActivity().findViewById(R.id.backup_settings);
        mRestorePage = (SettingSingleTextItem) getActivity().findViewById(R.id.restore_page);
        Log.d(TAG, "onStart currrentStatus ; "+currrentStatus);

        mCloudStorage.setBackgroundWithRoundedCorner(3);
        // The backup row takes the top-rounded background and the restore row the bottom-rounded
        // one.
        mBackupSettings.setBackground(mContext.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
        mRestorePage.setBackground(mContext.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));

        mCloudStorage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SALogUtil.insertSALog("743",7420L,"Manage cloud storage");
                if(mHostManagerInterface!=null){
                 currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
                }
                // A running restore is checked first; only when neither a restore nor a backup
                // status matches does the page flow start.
                if (isRestoreRunning(currrentStatus)) {
                    String toastMsg = getResources().getString(R.string.setting_restoring);
                    Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
                } else if(currrentStatus == 2
                        || currrentStatus == 13
                        || currrentStatus == 3
                        || currrentStatus == 14
                        ||currrentStatus == 17) {
                    // BNR statuses of a running backup
                    String toastMsg = getResources().getString(R.string.backing_up);
                    Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
                } else {
                	checkNetworkStatusBeforeOpeningPage(MCS);
                }
            }
        });
        
        mBackupSettings.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	SALogUtil.insertSALog("743",7430L,"Back up data");
                if(mHostManagerInterface!=null){
                    currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
                }
                // Only a running restore blocks this row; during a backup, a tap still goes on to
                // the network check and the backup page.
                if (isRestoreRunning(currrentStatus)) {
                    String toastMsg = getResources().getString(R.string.cant_backup_watch_while_restoring);
                    Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
                } else {
                 	checkNetworkStatusBeforeOpeningPage(BACKUP);
                 }
            }
        });
        

        mRestorePage.setOnClickListener(new View.OnClickListener() {
                                         
            public void onClick(View v) {
            	SALogUtil.insertSALog("743",7440L,"Restore data");
            	if(mHostManagerInterface!=null){
            	 currrentStatus = mHostManagerInterface.getCurrentBNRStatus();
            	}
                // BNR statuses of a running backup
                if (currrentStatus == 2
                        || currrentStatus == 13
                        || currrentStatus == 3
                        || currrentStatus == 14
                        || currrentStatus == 17) {
                    String toastMsg = getResources().getString(R.string.cant_restore_watch_while_backing_up);
                    Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
                } else {
                	checkNetworkStatusBeforeOpeningPage(RESTORE);
                }
            }
        });

        Log.d(TAG, "onStart() mConnBTAddrss : " + mConnBTAddrss + " isconnected : "
                + mHostManagerInterface.isConnected(mConnBTAddrss));

        // Without a device id or a live connection, all three rows are disabled; a later onStart
        // with a connection enables them again. enableItems only changes clickability.
        if (mConnBTAddrss == null || mConnBTAddrss.isEmpty() || !mHostManagerInterface.isConnected(mConnBTAddrss)) {
            mCloudStorage.setEnabled(false);
            mBackupSettings.setEnabled(false);
            mRestorePage.setEnabled(false);
        } else {
            mCloudStorage.setEnabled(true);
            mBackupSettings.setEnabled(true);
            mRestorePage.setEnabled(true);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.hostmanager_backup_restore_fragment, container, false);
        // The sales-code flags are set before initInfoText, which reads them to choose the
        // description text.
        isJapanModel = SystemInfo.isJapanSalesCode();
        isUSModel = SystemInfo.isUsCarrierSalesCode();
        getActivity().setTitle(R.string.setting_backup_restore2);
        initSubHeaders(rootView);
        initInfoText(rootView);

        return rootView;
    }

    private void initInfoText(View view) {
        TextView BackupRestoreDescription = (TextView) view.findViewById(R.id.BackupRestoreDescription);
        // Japan is tested first, so a device reporting both sales codes gets the Japanese text;
        // with neither flag set, the layout's own description stays.
        if (isJapanModel) {
            Log.d(TAG, "initInfoText() japan model");
            BackupRestoreDescription.setText(getResources().getText(R.string.cloud_you_can_backup_following_watch_data_jp));
        } else if (isUSModel) {
            Log.d(TAG, "initInfoText() US model");
            BackupRestoreDescription.setText(getResources().getText(R.string.cloud_you_can_backup_following_watch_data_us));
        }

        TextView BackupRestoreRestoreData_appDataAndSettings = (TextView) view.findViewById(R.id
                .BackupRestoreRestoreData_appDataAndSettings);
        BackupRestoreRestoreData_appDataAndSettings
                .setText("- " + getResources().getText(R.string.info_app_data_and_settings_for_preloaded_apps));

        TextView BackupRestoreRestoreData_listOfAllApps = (TextView) view.findViewById(R.id.BackupRestoreRestoreData_listOfAllApps);
        BackupRestoreRestoreData_listOfAllApps.setText("- "
                + getResources().getText(R.string.info_list_apps_downloaded_and_installed));

        TextView BackupRestoreRestoreData_watchfaceSettings = (TextView) view.findViewById(R.id.BackupRestoreRestoreData_watchfaceSettings);
        BackupRestoreRestoreData_watchfaceSettings
                .setText("- " + getResources().getText(R.string.info_watch_face_settings_current_watch_face_current_order));

        TextView BackupRestoreDescription_appAndWidgetSettings = (TextView) view.findViewById(R.id.BackupRestoreDescription_appAndWidgetSettings);
        BackupRestoreDescription_appAndWidgetSettings.setText("- " + getResources().getText(R.string.info_app_and_widget_settings));

        TextView BackupRestoreDescription_SystemSettings = (TextView) view.findViewById(R.id.BackupRestoreDescription_SystemSettings);
        BackupRestoreDescription_SystemSettings
                .setText("- " + getResources().getText(R.string.info_system_settings_display_input_sound_vibration_settings));

    }

    private void initSubHeaders(View view) {
        View backupHeaderView = view.findViewById(R.id.backupRestoreHeader);
        TextView subHeaderText = (TextView) backupHeaderView.findViewById(R.id.subHeaderText);

        // mContext is assigned in onCreateView before this runs.
        CharSequence header_label =  mContext.getResources().getText(R.string.setting_backup_restore2);
        subHeaderText.setAllCaps(false);
        subHeaderText.setText(header_label);
        // The spoken description is the header text, a comma, then the header TTS suffix string.
        backupHeaderView.setContentDescription(header_label +", "+ mContext.getResources().getText(R.string.text_header_tts));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        if (null != mActionBarHelper) {
            mActionBarHelper.setActionBarTitle(R.string.setting_backup_restore2);
            mActionBarHelper.setActionBarListener(this);
        }
    }

    @Override
    protected void setTalkbackToActionBarBtn(String label) {
        // Only the first child of the button container is labelled, and only when both the
        // container and that child exist.
        LinearLayout buttonContainer = mActionBarHelper.getActionBarButtonContainer();
        Button actionBtnView;
        if (buttonContainer != null) {
            actionBtnView = (Button) buttonContainer.getChildAt(0);

            Log.d(TAG, "Setting next focus down ID");
            if (null != actionBtnView) {
                actionBtnView.setContentDescription(label);
            }
        }
    }

    /**
     * The rows use their own listeners set in onStart; this interface method does nothing.
     */
    @Override
    public void onClick(View view) {

    }
    @Override
    public void onResume(){
    	// Rows left unclickable by a sign-in or page opening in progress become clickable again
    	// when the screen returns.
    	enableItems();
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mConnBTAddrss = HostManagerUtils.getCurrentDeviceID(mContext);
        Intent activityIntent = getActivity().getIntent();
        if (activityIntent != null) {
            Bundle bundle = activityIntent.getExtras();
            Log.d(TAG, "onCreate activityIntent.hasExtra(Constant.BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION_EXTRA) "
                            + activityIntent.hasExtra("isBackupOrRestore"));
            // onCreate runs before onStart, so a chain started here runs while the row fields are
            // still null. The extra is compared case-insensitively with "backup" and "restore";
            // any other value leaves the screen idle.
            if (activityIntent.hasExtra("isBackupOrRestore")) {
                String pageToLaunch = bundle.getString("isBackupOrRestore");
                Log.d(TAG, "isBackupOrRestore :::::  "+pageToLaunch);
                if (pageToLaunch.equalsIgnoreCase("backup")) {
                    checkNetworkStatusBeforeOpeningPage(BACKUP);
                } else if (pageToLaunch.equalsIgnoreCase("restore")) {
                	checkNetworkStatusBeforeOpeningPage(RESTORE);
                }
            }
        }
    }
    
    // BNR statuses of a running restore
    private static boolean isRestoreRunning(int status) {
        // True for exactly seven status codes. For example 15 returns true, while 13, one of the
        // backup statuses used by the click handlers, returns false.
        return status == 7 || status == 15 || status == 8 || status == 16
                || status == 18 || status == 21 || status == 23;
    }

    private boolean isBTConnected(String bluetoothAddress) {
        int connCheck = HostManagerUtils.getConnectedType(bluetoothAddress);
        // True only when ConnectionManager reports a connection and the device's connected type is
        // 1; if either check fails the result is false.
        if (ConnectionManager.getInstance().getConnectionStatus() && (connCheck == 1)) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public String getExtra() {
        return mExtra;
    }

    @Override
    public void setExtra(String tag) {
        this.mExtra = tag;
    }
    
    
    private void checkNetworkStatusBeforeOpeningPage(int pageNo) {
    	// Rows become unclickable first, so further taps cannot start a second chain while this
    	// one waits on the dialog or the token request.
    	disableItems();
        pageno = pageNo;
        // When the dialog is needed, nothing proceeds until the user taps a button: retry runs
        // this whole check again for the same page, and allow goes straight to the token request.
        if (DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningPages(mContext)) {
           mDataConnectionDialog = new DataConnectionDialog(mContext);

            mDataConnectionDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	checkNetworkStatusBeforeOpeningPage(pageNo);
                }
            });

            mDataConnectionDialog.setOnAllowListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSALoginAndProcess();
                }
            });
            // Rows are clickable again while the dialog is up; retry disables them again, but
            // allow reaches the token request with them still enabled.
            enableItems();
            mDataConnectionDialog.show();
        }else{
        	checkSALoginAndProcess();	
        }
    }
    
    private void checkSALoginAndProcess(){
    	Log.d(TAG, "checkSALoginAndProcess");
    	// The token request is asynchronous; onResult below reads the pageno field rather than a
    	// captured page number.
    	SamsungAccountManager.getInstance().requestAccessToken(this.mConnBTAddrss,this.getActivity(), new SamsungAccountManager.ITokenCallback() {
    		
			@Override
			public void onResult(int result, Bundle bundle) {
				// Result -1 opens the page and leaves the rows unclickable until onResume or
				// onStop re-enables them. Result 0 is logged as cancelled, -3 only re-enables the
				// rows, and any other value re-enables them and logs an unexpected failure.
				switch (result) {
				case 0:
					 enableItems();
                     HostManagerInterface.getInstance().logging(TAG, "RL::onActivityResult() Activity.RESULT_CANCELED");
					break;
				case -3:	
					enableItems();
					break;
				case -1:
					processOpeningPage(pageno);
					break;

				default:
					enableItems();
					HostManagerInterface.getInstance().logging(TAG, "RL::onActivityResult() sign in failed by unexpected reason");
					break;
				}
			}
		});
    }
    

    private void processOpeningPage(int pageNo) {
            // Each target opens as a second-level fragment through Navigator, using the stored
            // context.
            if (pageNo == MCS) {
                Navigator.startSecondLvlFragment(mContext, HMManageCloudStorageActivity.class);
            } else if (pageNo == BACKUP) {
                Navigator.startSecondLvlFragment(mContext, HMBackupCloudActivity.class);
            } else if (pageNo == RESTORE) {
                Navigator.startSecondLvlFragment(mContext, HMRestoreCloudActivity.class);
            } 
    }

    private void SALoginProcess() {
        Log.d(TAG, "SALoginProcess()");
        // On Samsung devices the popup sign-in intent is tried first, and any exception falls back
        // to the plain account intent; both use REQUEST_CODE_SA_SIGNIN. Other devices get the
        // web-view sign-in in GET_TOKEN_ALL mode.
        if (HostManagerUtils.isSamsungDevice()) {
            try {
                startActivityForResult(HostManagerUtils.getSamsungAccountIntentPopupInterface(), REQUEST_CODE_SA_SIGNIN);
            } catch (Exception e) {
                startActivityForResult(HostManagerUtils.getSamsungAccountIntent(), REQUEST_CODE_SA_SIGNIN);
            }
        } else {
            Intent in = new Intent(getActivity(), SAWebViewActivity.class);
            in.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(in, 1998);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() starts, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        // Every request code, result code and data intent is forwarded unfiltered, together with
        // the current device id and activity.
        SamsungAccountManager.getInstance().onActivityResultCallback(this.mConnBTAddrss,this.getActivity(),  requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen restores clickability, so rows left disabled by a chain that opened a
        // page are usable when the user comes back.
        enableItems();
    }

	@Override
	public void closeScreen() {
		Log.d(TAG, "closeScreen");
		// When the screen was opened from the info tab, the account-and-cloud page is opened
		// first; in either case the analytics event is logged and the activity finishes.
		if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
			Navigator.startSecondLvlFragment(mContext, HMAccountAndCloudActivity.class);
		}
		//send analytics
		SALogUtil.insertSALog("743", 1000L, "Up button");
		getActivity().finish();
	}
	
	private void disableItems(){
		// The null checks matter because this can run from onCreate, before onStart has found the
		// rows.
		if(null!=this.mCloudStorage){
			this.mCloudStorage.setClickable(false);
		}
		if(null!=this.mBackupSettings){
			this.mBackupSettings.setClickable(false);
		}
		if(null!=this.mRestorePage){
			this.mRestorePage.setClickable(false);
		}
	}
	
	private void enableItems(){
		if(null!=this.mCloudStorage){
			this.mCloudStorage.setClickable(true);
		}
		if(null!=this.mBackupSettings){
			this.mBackupSettings.setClickable(true);
		}
		if(null!=this.mRestorePage){
			this.mRestorePage.setClickable(true);
		}
	}
	

}
