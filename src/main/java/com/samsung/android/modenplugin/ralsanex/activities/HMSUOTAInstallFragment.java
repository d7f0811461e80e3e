/*
 * Shows the install screen for an available update with two choices, install now or schedule. Each
 * choice opens a confirmation dialog through FOTADialogManager instead of acting at once. Because
 * the fragment is the dialog manager's listener, the real work happens in onDismissFOTADialog
 * after the user confirms: scheduling stores a preference and a schedule flag, installing sets a
 * status and starts the device activity, and each path then finishes the host activity. From
 * onStart until onStop a handler is registered with HostManagerInterface, so an error message of
 * type 6 can open dialog 17, and dismissing that dialog also closes the screen.
 */
package com.samsung.android.modenplugin.ralsanex.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ralsanex.utils.FOTADialogManager;
import com.samsung.android.modenplugin.ralsanex.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * HMSUOTAInstallFragment - Manages user interaction for installing the available fota update.
 */
public class HMSUOTAInstallFragment extends BaseFragment implements IFOTADialogManagerListener, ActionBarHelper.ActionBarListener {

    private static final String TAG = HMSUOTAInstallFragment.class.getSimpleName();

    private Context mContext;

    private Button mInstallNow;

    private Button mScheduleInstall;

    private String mDeviceID;

    private FOTADialogManager mFOTADialogManager;

    private Activity mActivity;

    private FotaFilesErrorHandler mFotaFilesErrorHandler;

    private View mRootView;

    /**
     * Receives file-error messages through HostManagerInterface while the fragment is started. It
     * holds the context only weakly, so a pending message does not keep the context alive.
     */
    private class FotaFilesErrorHandler extends Handler {
        private final WeakReference<Context> contextRef;

        FotaFilesErrorHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the context is gone, so the message is dropped without
            // touching the dialog manager.
            if (contextRef.get() == null) {
                OTALOG.e(TAG, "FotaFilesErrorHandler handleMessage() activity is finishing...");
                return;
            }
            OTALOG.i(TAG, "FotaFilesErrorHandler() - " + msg.what);
            // Only message 6 is acted on; any other value is logged and ignored. Dialog 17 is the
            // one whose dismissal finishes the activity.
            if (msg.what == 6) {
                mFOTADialogManager.showSelectedDialog(17);
            }
        }
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(getString(R.string.force_wifi_install));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_fota_install, container, false);
        // The application context is used rather than the activity, so it outlives this fragment's
        // views.
        mContext = HostManagerApplication.getAppContext();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        mScheduleInstall = (Button) mRootView.findViewById(R.id.schedule_install_button);
        mInstallNow = (Button) mRootView.findViewById(R.id.install_now_button);
        TextView contentText = (TextView) mRootView.findViewById(R.id.install_content);
        // The disclaimer format string is filled with the number 30.
        contentText.setText(String.format(getString(R.string.fota_install_disclaimer), 30));
        mScheduleInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("704", 7010L,
                        "Schedule install");
                OTALOG.d(TAG, "onClick - mScheduleInstall");
                // The dialog manager is created in onActivityCreated, which runs after
                // onCreateView, so it exists by the time a click can arrive.
                mFOTADialogManager.showSelectedDialog(22);
            }
        });
        mInstallNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("704", 7011L,
                        "Install now");
                // Nothing is installed here; the install starts only when dialog 11 is dismissed
                // and onDismissFOTADialog handles it.
                mFOTADialogManager.showSelectedDialog(11);
            }
        });
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mFOTADialogManager = new FOTADialogManager(mActivity);
        // Registering the fragment as listener sends the dismiss, cancel and back-press events of
        // the dialogs this manager shows back into this class.
        mFOTADialogManager.setListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler is built on each start, matching the null registration in onStop. With no
        // Looper argument it binds to the thread that runs onStart.
        mFotaFilesErrorHandler = new FotaFilesErrorHandler(mContext);
        HostManagerInterface.getInstance().setFotaFilesErrorHandler(mFotaFilesErrorHandler);
    }

    @Override
    public void onStop() {
        // Only the schedule dialog (22) is dismissed when the screen stops; any other open dialog
        // is left as it is.
        if (mFOTADialogManager != null &&
                mFOTADialogManager.getCurrentDialog() == 22) {
            mFOTADialogManager.dismiss();
        }
        // Clearing the registration stops error messages from reaching this fragment while it is
        // stopped.
        HostManagerInterface.getInstance().setFotaFilesErrorHandler(null);
        super.onStop();
    }

    @Override
    public void onDismissFOTADialog(int type) {
        OTALOG.d(TAG, "onDismissFOTADialog type: " + type);
        // Each case matches the type of the dialog that was dismissed: 17 is the file-error
        // dialog, 22 the schedule dialog and 11 the install-now dialog.
        switch (type) {
            case 17:
                mActivity.finish();
                break;
            case 22:
                // The schedule is saved both as a stored boolean preference and through
                // setScheduleFota before the screen closes.
                HostManagerInterface.getInstance()
                        .setFotaBooleanPreference("preference_fota_process.fota_schedule_set", true);
                HostManagerInterface.getInstance().setScheduleFota(true);
                mActivity.finish();
                break;
            case 11:
                // Both buttons are disabled first, so no second dialog can be opened while the
                // install is being started.
                mInstallNow.setClickable(false);
                mScheduleInstall.setClickable(false);
                HostManagerInterface.getInstance().setFOTAStatus(57350);
                HostManagerInterface.getInstance().initDeviceActivity();
                // The activity is looked up again and checked for null, since the fragment may
                // already be detached when this dialog closes.
                if(getActivity() != null) {
                    OTALOG.d(TAG, "After clicking ok on install now, going to finish the activity");
                    getActivity().finish();
                }
                break;
            default:
                OTALOG.d(TAG, "type is invalid: " + type);
                break;
        }
    }

    @Override
    public void onCancelFOTADialog(int type) {
        OTALOG.d(TAG, "onCancelFOTADialog type: "+type);
        // Cancelling is only logged; the screen stays open and no state changes.
        SALogUtil.insertSALog("704", 7012L,
                "Popup_cancel");
    }

    @Override
    public void onBackPressFOTADialog(int type) {
        OTALOG.d(TAG,"onBackPressFOTADialog type: "+type );
    }

    @Override
    public void closeScreen() {
        // Called for the action bar up button; this method only records a log event.
        SALogUtil.insertSALog("704", 1000L, "Up button");
    }
}
