/*
 * Shows an install choice screen with two buttons, each opening a confirmation dialog through a
 * dialog manager, and turns the dismissal of those dialogs into stored settings and the end of the
 * hosting activity. The manager is created in onActivityCreated with this fragment as its
 * listener, and every later dialog result comes back through onDialogDismissed. Between onStart
 * and onStop a message handler is registered on the shared HostManagerInterface singleton. A
 * message from it can open the file error dialog, whose dismissal also finishes the activity.
 */
package fota.ui;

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

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;

import fota.dialog.DialogEventListener;
import fota.dialog.FotaDialogManager;

import log.FotaLogger;

import java.lang.ref.WeakReference;

public class FotaInstallFragment extends BaseFragment
		implements DialogEventListener, CustomActionBar.ActionCallback {
	private static final String TAG = FotaInstallFragment.class.getSimpleName();
	/**
	 * Captured in onActivityCreated and used to finish the activity after the file error and
	 * schedule dialogs.
	 */
	private Activity hostActivity;
	/**
	 * Stays null until onActivityCreated runs, which is why onStop checks it before use.
	 */
	private FotaDialogManager dialogController;
	private String btAddress;
	/**
	 * Rebuilt on every onStart and unregistered in onStop, so it is only registered while the
	 * fragment is started.
	 */
	private FotaFilesErrorHandler errorHandler;
	private Button scheduleInstallButton;
	private Button installNowButton;
	private Context appContext;
	private View rootView;

	@Override
	public void onAction() {
		SaLogger.logEventWithValue("704", 1000L, "Up button");
	}

	@Override
	public void onDialogCancelled(int i) {
		FotaLogger.debug(TAG, "onCancelFOTADialog type: " + i);
		SaLogger.logEventWithValue("704", 7012L, "Popup_cancel");
	}

	@Override
	public void onDialogDismissed(int i) {
		FotaLogger.debug(TAG, "onDismissFOTADialog type: " + i);
		// 11: install now, 17: FOTA files error, 22: schedule install
		if (i == 11) {
			// Both buttons stop taking clicks so no second dialog can open while the activity is
			// closing.
			this.installNowButton.setClickable(false);
			this.scheduleInstallButton.setClickable(false);
			HostManagerInterface.getInstance().setSettingInt(57350);
			HostManagerInterface.getInstance().clearPreferences();
			// The setting and preference writes above have already run, so they take effect even
			// when the fragment is detached and nothing is finished.
			if (getActivity() == null) {
				return;
			}
			FotaLogger.debug(TAG, "After clicking ok on install now, going to finish the activity");
			getActivity().finish();
			return;
		} else if (i == 17) {
			// Uses the activity captured in onActivityCreated rather than calling getActivity
			// again.
			this.hostActivity.finish();
			return;
		} else if (i == 22) {
			// Stores the schedule flag before the activity is finished.
			HostManagerInterface.getInstance().setDeviceBoolean("preference_fota_process.fota_schedule_set", true);
			HostManagerInterface.getInstance().setBooleanFlag(true);
			this.hostActivity.finish();
			return;
		} else {
			FotaLogger.debug(TAG, "type is invalid: " + i);
			return;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.hostActivity = getActivity();
		// The host activity must be a FragmentActivity, or this cast throws ClassCastException.
		this.dialogController = new FotaDialogManager((FragmentActivity) this.hostActivity);
		this.dialogController.setListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.activity_fota_install, container, false);
		this.appContext = HostManagerApplication.getAppContext();
		this.btAddress = StatusUtils.getCurrentDeviceId(this.appContext);
		this.scheduleInstallButton = this.rootView.findViewById(R.id.schedule_install_button);
		this.installNowButton = this.rootView.findViewById(R.id.install_now_button);
		((TextView) this.rootView.findViewById(R.id.install_content)).setText(getContext().getResources()
				.getQuantityString(R.plurals.fota_install_disclaimer, 30, Integer.valueOf(30)));
		this.scheduleInstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SaLogger.logEventWithValue("704", 7010L, "Schedule install");
				FotaLogger.debug(FotaInstallFragment.TAG, "onClick - mScheduleInstall");
				FotaInstallFragment.this.dialogController.showSelectedDialog(22);
			}
		});
		this.installNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SaLogger.logEventWithValue("704", 7011L, "Install now");
				FotaInstallFragment.this.dialogController.showSelectedDialog(11);
			}
		});
		return this.rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The handler is built here and registered on the shared singleton, so messages sent to it
		// reach this fragment's dialog manager.
		this.errorHandler = new FotaFilesErrorHandler(this.appContext);
		HostManagerInterface.getInstance().setFotaFilesErrorHandler(this.errorHandler);
	}

	@Override
	public void onStop() {
		FotaDialogManager dialogController = this.dialogController;
		// Only an open schedule dialog is closed on stop; any other open dialog is left as it is.
		if (dialogController != null && dialogController.getCurrentDialogType() == 22) {
			this.dialogController.dismissDialog();
		}
		// Clearing the registration stops later error messages from opening a dialog after the
		// fragment has stopped.
		HostManagerInterface.getInstance().setFotaFilesErrorHandler(null);
		super.onStop();
	}

	@Override
	public void onDialogBackRequested(int i) {
		FotaLogger.debug(TAG, "onBackPressFOTADialog type: " + i);
	}

	@Override
	protected void onActivated() {
		actionBar.init();
		actionBar.setTitle(getString(R.string.force_wifi_install));
	}

	private class FotaFilesErrorHandler extends Handler {
		/**
		 * Holds the application context weakly and only checks whether it is still reachable
		 * before acting on a message.
		 */
		private final WeakReference<Context> contextRef;

		FotaFilesErrorHandler(Context context) {
			this.contextRef = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message message) {
			if (this.contextRef.get() == null) {
				FotaLogger.warn(FotaInstallFragment.TAG, "FotaFilesErrorHandler handleMessage() activity is finishing...");
			} else {
				FotaLogger.info(FotaInstallFragment.TAG, "FotaFilesErrorHandler() - " + message.what);
				// Only message 6 opens the file error dialog; every other value is just logged.
				if (message.what == 6) {
					FotaInstallFragment.this.dialogController.showSelectedDialog(17);
				}
			}
		}
	}
}
