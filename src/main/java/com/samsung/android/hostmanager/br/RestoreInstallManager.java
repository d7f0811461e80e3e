/*
 * Drives the app and watch-face reinstall stage of a wearable restore. RestoreStart launches an
 * AsyncTask. Its onPreExecute loads the backed-up clock list, and its background step walks the
 * reinstall entries and then the preloaded watch faces in order. For each one it publishes a
 * running count, and it blocks on the task object's monitor whenever an entry needs an outside
 * response, which notifyAsyncTask delivers. Progress, completion and cancel go to the listener
 * from setListener, so that must be set before RestoreStart; a failure goes to the handler from
 * setHandler as message 6004. Separate helpers read or edit the wapplist.xml and clocklist.xml
 * files and their matching encrypted preferences.
 */
package com.samsung.android.hostmanager.br;

import app.backup4.CloudBackupManager;
import restore.BackupFileUtils;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ISetupManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.ICHostManager;
import app.hoststatus.StatusUtils;
import app.account3.ClocksListStore;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.log.Log;
import app.account3.PreferenceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements BackupRestoreListener so the inner task can call onUpdate, onProgressComplete and
 * onProgressCancel on it; each passes straight to mListener, which is used without a null check.
 */
public class RestoreInstallManager implements BackupRestoreListener{
	private static final String TAG = RestoreInstallManager.class.getSimpleName();
	private BackupRestoreListener mListener;
	private Context mContext;
	/**
	 * Counter published with each entry. It starts at 1, so the first entry reports 1, and it goes
	 * up after every reinstall entry and every preloaded watch face. onPreExecute does not reset
	 * it, so a second run keeps counting from where the first stopped.
	 */
	private long mInstalledPackage_count = 1;
	/**
	 * Reinstall entries plus watch-face entries, set in onPreExecute only when both lists exist;
	 * only a value above zero lets doInBackground enter the reinstall loop.
	 */
	private int mLenghOfTotalFile = 0;
	private IBackupRestoreManager mIBackupRestoreManager;
	private String mCurInstallingPackageName;
	private String mCurBInstallingPackageName; // Current installing package name in Gear
	/**
	 * Receives message 6004 when the restore fails; sendRestoreFail clears it after sending, so
	 * one handler gets the failure message at most once.
	 */
	private Handler mHMHandler = null;
	/**
	 * Static, so shared by all instances; true only after setRestoreMode saw an initialised device
	 * with mode 99 or 6, and cleared when doInBackground finishes normally.
	 */
	public static boolean mRestoreAfterReset = false;
	/**
	 * Static run flag that doubles as a stop signal: doInBackground sets it true, and if it is
	 * false when a waiting step wakes up, the task marks the restore as failed and returns.
	 */
	public static boolean mRestoreInstallProgress = false;
	private RestoreInstallProgress mRestoreProgress;
	private ArrayList<String> mInstalledBPackageList = new ArrayList<String>();
	/**
	 * Pairs of a package name and the name recorded for the watch side; getBPackageName returns
	 * the second name of the first pair that matches.
	 */
	private ArrayList<PackageNameInfo> mPackageNameInfo = new ArrayList<RestoreInstallManager.PackageNameInfo>();
	private ArrayList<ReinstallInfo> mReInstallList;
	private ArrayList<WatchAppsInfo> mRestoreAppsList;
	/**
	 * Passed to the listener on completion; when there was nothing to install and this list is
	 * empty, null is passed instead.
	 */
	private ArrayList<String> mDeletedPackageList = null;
	private boolean mIsRestoreRunning = false;
	private int mRestoreMode = 0;
	/**
	 * Set by the constructor from this manager's device.
	 */
	private boolean mSCloudBNRPHS2Supported;
	private boolean mDownloadGearPackages = false;
	private ArrayList<DetailedSetting> mReInstallWatchFaceList;
	/**
	 * Cross-device restore flag, read in the constructor and again in onPreExecute, so each run
	 * uses the value current when it starts.
	 */
	private boolean isCDR = false;

	/**
	 * Both flags come from outside state: the phase-2 feature is looked up by the device id the
	 * backup manager holds, so that id must already be set, and the cross-device flag comes from
	 * the cloud backup singleton.
	 */
	public RestoreInstallManager(Context context,
			IBackupRestoreManager iBackupRestoreManager) {
		mContext = context;
		mIBackupRestoreManager = iBackupRestoreManager;
		mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable2(mIBackupRestoreManager.mDeviceId, "support.scloudbackup.phase2");
		isCDR = CloudBackupManager.getInstance().isCrossDeviceRestore();
		Log.d(TAG, "reInstallCount : isCDR: "+isCDR);
	}
	
	public void setListener(BackupRestoreListener listener) {
		mListener = listener;
	}

	public void setHandler(Handler handler) {
		mHMHandler = handler;
	}
	
	/**
	 * mRestoreAfterReset becomes true only when the device reports it was initialised and the mode
	 * is 99 or 6. For example, initialised with mode 6 gives true, while initialised with mode 5,
	 * or uninitialised with mode 99, gives false. The mode itself is always stored.
	 */
	public void setRestoreMode(int mode)
	{
		Log.d(TAG,"setRestoreMode mode: "+mode);
		mRestoreAfterReset = false;
		boolean isReset=ICHostManager.getInstance().isGearInitialed(mIBackupRestoreManager.mDeviceId);
		Log.d(TAG, "ResetStart isInitialedGear:"+isReset);
		mRestoreAfterReset = isReset && (mode == 99 || mode == 6);
		mRestoreMode = mode;
	}

	/**
	 * Each call creates a new task and runs it on the shared thread-pool executor rather than the
	 * serial one. mIsRestoreRunning stays true until onPostExecute or onCancelled clears it.
	 */
	public void RestoreStart() {
		Log.d(TAG, "RestoreStart");
		mIsRestoreRunning = true;
		mRestoreProgress = new RestoreInstallProgress(mContext);
		mRestoreProgress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Does nothing before RestoreStart has created a task. Otherwise it cancels with interruption,
	 * which breaks a background wait through InterruptedException, so the loop reaches its
	 * isCancelled check and returns.
	 */
	public void onForceStop() {
		Log.d(TAG, "onForceStop");
		if (mRestoreProgress != null) {
			mRestoreProgress.onForceStop();
		}
	}

	@Override
	public void onProgressComplete(int type, ArrayList<String> failList) {
		mListener.onProgressComplete(type, failList);
	}

	@Override
	public void onProgressRetry(int type) {
		mListener.onProgressRetry(type);
	}

	@Override
	public void onProgressError(int type, int err) {
		mListener.onProgressError(type, err);
	}

	@Override
	public void onProgressCancel(int type) {
		Log.d(TAG, "onProgressCancel");
		mListener.onProgressCancel(type);
	}

	public boolean isRunning() {
		return mIsRestoreRunning;
	}
	/**
	 * Appends one DetailedSetting per clock in the backup copy of clocklist.xml, creating the list
	 * on first use. It does not clear the list; onPreExecute does that beforehand. Any exception,
	 * such as an unreadable file, is printed, and the entries already added stay.
	 */
	private void reInstallWatchFaceCount() {
		try {
			String filePath = BackupFileUtils
					.getInternalPathForDeviceTypeBackup(
							mContext,
							mIBackupRestoreManager);
			filePath += "clocklist.xml";
			Log.i(TAG, "reInstallWatchFaceCount() - filePath : "
					+ filePath);
			if (mReInstallWatchFaceList == null) {
				mReInstallWatchFaceList = new ArrayList<DetailedSetting>();
			}
			ArrayList<ClocksSetup> backupInstallClockList = ClocksListStore.readClockList(filePath);
			int reInstallClockList_count = backupInstallClockList.size();
		
			com.samsung.android.hostmanager.log.Log.d(TAG, "reInstallClockList_count ="
					+ reInstallClockList_count);
	
			for (int i = 0; i < reInstallClockList_count; i++) {
				DetailedSetting clockItem = new DetailedSetting();
				clockItem.PackageName = backupInstallClockList.get(i).getPackageName();
				clockItem.settingFileName = backupInstallClockList.get(i).getSettingFileName();
				clockItem.appName = backupInstallClockList.get(i).getClockName();
				clockItem.clockType = backupInstallClockList.get(i).getClockType();
				mReInstallWatchFaceList.add(clockItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the package manager for the application's info: NameNotFoundException means the package
	 * is not installed and returns false, and a normal return gives true.
	 */
	private boolean isInstalledApplication(String packageName) {
		PackageManager packageManager = mContext.getPackageManager();
		try {
			packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Wakes the background task blocked in wait() for an install response. It synchronizes on the
	 * task object, so RestoreStart must have run. To stop the run instead of continuing it,
	 * mRestoreInstallProgress must be set false before this call.
	 */
	private void notifyAsyncTask() {
		Log.d(TAG, "notifyAsyncTask()");
		synchronized (mRestoreProgress) {
			mRestoreProgress.notify();
		}
	}

	class RestoreInstallProgress extends AsyncTask<String, String, String> {
		/**
		 * Set when a wait ends with the run flag cleared; onPostExecute then sends the failure
		 * message instead of reporting completion.
		 */
		boolean bRestoreFail = false;
		boolean isNoInstallApp = false;

		public RestoreInstallProgress(Context context) {
			// Replaces the outer manager's context with the one given.
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			/** Empty package lists */
			mInstalledBPackageList.clear();
			mPackageNameInfo.clear();
			if (mReInstallList != null) {
				mReInstallList.clear();
			}
			
			if (mReInstallWatchFaceList != null) {
				mReInstallWatchFaceList.clear();
			}
			// The watch-face list is loaded only when phase-2 cloud backup is unsupported or this
			// is a cross-device restore; otherwise it stays empty, or null if never created, and
			// no watch faces are restored.
			isCDR = CloudBackupManager.getInstance().isCrossDeviceRestore();
			if(mSCloudBNRPHS2Supported && (!isCDR)) {
				Log.d(TAG, "No restore in case or GM side restore in Phase 2!!");
			} else {
				reInstallWatchFaceCount();
			}

			// If either list is null the total keeps its earlier value, so on a fresh manager it
			// stays 0 and the run counts as having nothing to install.
			if ((mReInstallList != null) && (mReInstallWatchFaceList != null)) {
				mLenghOfTotalFile = (mReInstallList.size())
					+ (mReInstallWatchFaceList.size());
			}
			Log.d(TAG, "Total Reinstall = "+mLenghOfTotalFile);
			if (mLenghOfTotalFile > 0) {
				isNoInstallApp = false;
			} else {
				isNoInstallApp = true;
			}

			super.onPreExecute();
		}

		/**
		 * Sends message 6004 carrying description "Error" and progress -1 to the handler, if one
		 * is set, then drops the handler.
		 */
		private void sendRestoreFail() {
			Log.d(TAG, "sendRestoreFail()");
			if (mHMHandler != null) {
				Message msg = Message.obtain(mHMHandler, 6004);

				Bundle data = new Bundle();
				data.putString("desc", "Error");
				data.putInt("progress", -1);
				msg.setData(data);
				msg.sendToTarget();
				mHMHandler = null;
			}
		}

		@Override
		protected String doInBackground(String... params) {

			int result;
			Thread.currentThread().setName("AST:RestoreInstallProgress");
			mRestoreInstallProgress = true;
			// The reinstall loop reads mReInstallList directly, so that list must be non-null
			// whenever the total is positive.
			if (mLenghOfTotalFile > 0) {
				int packageCount = mReInstallList.size();
				for (int i = 0; i < packageCount; i++) {
					com.samsung.android.hostmanager.log.Log.d( TAG, "Reinstall Start = "
									+ (mReInstallList.get(i)).getName());
					mCurInstallingPackageName = (mReInstallList.get(i)).getPackageName();
					mCurBInstallingPackageName = (mReInstallList.get(i)).getbPackageName();
					Log.i(TAG, "HPackage " + mCurInstallingPackageName +
						" BPackage =" + mCurBInstallingPackageName);
					// Two retail-mode packages finish without waiting: each gets result 1 and a
					// name pair is recorded. addBPackageList then looks that pair up, so the pair
					// must be added first. Every other package gets -1 and waits below.
					if (mCurInstallingPackageName.equals("kr.co.rightbrain.RetailModeB2Provider")) {
						result = 1;
						PackageNameInfo pinfo = new PackageNameInfo(
								mCurInstallingPackageName, "E7ySa6930D");
						mPackageNameInfo.add(pinfo);
						addBPackageList("kr.co.rightbrain.RetailModeB2Provider");

					} else if (mCurInstallingPackageName.equals(DebugFlags
							.getLduPackageName())) {
						result = 1;
						PackageNameInfo pinfo = new PackageNameInfo(
								mCurInstallingPackageName, "com.samsung.retailmodeplayer" + "\n");
						mPackageNameInfo.add(pinfo);
						addBPackageList(DebugFlags.getLduPackageName());
					} else {
						result = -1;
					}

					Log.i(TAG, "Result of Restore App Case " + result);
					// The counter is published as text, and onProgressUpdate parses it back to an
					// int.
					publishProgress(((mReInstallList.get(i)).getName()), ""+ mInstalledPackage_count);

					if (result != 1) {

						// Wait until notifyAsyncTask() reports the install response
						synchronized (mRestoreProgress) {
							try {
								Log.i(TAG,"doInBackground() Wait for install response");
								mRestoreProgress.wait();

								// A wake-up with the run flag cleared is a stop request: the task
								// marks failure, restores the thread name and returns, so
								// onPostExecute sends the failure message.
								if (!mRestoreInstallProgress) {
									Log.i(TAG, "STOP Install");
									bRestoreFail = true;
									Thread.currentThread().setName("AST:BNR");
									return null;
								}
							} catch (InterruptedException e) {
								// cancel(true) lands here. The loop then raises the counter, and
								// the isCancelled check below ends the task.
								e.printStackTrace();
							}
						}
					}
					Log.i(TAG,"doInBackground() proceed to install next app");
					// Raised after the wait, so the next entry publishes the next number.
					mInstalledPackage_count++;
					if (isCancelled()) {
						Log.i(TAG, "Cancelled. Exit the DoInBackground method");
						Thread.currentThread().setName("AST:BNR");
						return null;
					}
				}

			}

			// Restore settings of preloaded watch faces
			if (mReInstallWatchFaceList != null) {
				int reInstallWatchFaceList_count = mReInstallWatchFaceList.size();
				Log.d(TAG, "reInstallWatchFaceList_count : "+ reInstallWatchFaceList_count);
				for (int fast_count2 = 0; fast_count2 < reInstallWatchFaceList_count; fast_count2++) {

					// Only faces typed "pre-watchface" or "pre-watchface-single" are handled;
					// other types are neither published nor counted.
					if (("pre-watchface").equals(mReInstallWatchFaceList.get(fast_count2).clockType)
							|| ("pre-watchface-single").equals(mReInstallWatchFaceList.get(fast_count2).clockType)) {
						ISetupManager setupManager = null;
						int result_clock = -1;
						try {
							setupManager = WearableDeviceFactory.getInstance().getDeviceManager(
									mIBackupRestoreManager.mDeviceId).getSetupManager();
						} catch (DeviceNotSupportedException e) {
							e.printStackTrace();
						}

						// The settings file is looked up under the internal device path, not the
						// backup path used to read clocklist.xml.
						String filePath = BackupFileUtils
								.getInternalPathForDeviceType(mContext,
										mIBackupRestoreManager);
						filePath += (File.separator + mReInstallWatchFaceList
								.get(fast_count2).settingFileName);

						// A face whose settings file lacks the settings tag is neither restored
						// nor published, but still advances the counter below.
						boolean hasSettings = ClocksListStore.hasSettingsTag2(filePath);

						if (hasSettings) {
							// Without a setup manager (unsupported device), result_clock stays -1
							// and the task moves on to the next watch face.
							if (setupManager != null) {
								result_clock = setupManager
										.restoreClockSettingsForPreType(
												mIBackupRestoreManager.mDeviceId,
												mReInstallWatchFaceList.get(
														fast_count2).appName,
												mReInstallWatchFaceList.get(
														fast_count2).PackageName,
												mReInstallWatchFaceList.get(
														fast_count2).settingFileName,
												mReInstallWatchFaceList.get(
														fast_count2).clockType);
							}
							// Progress shows the face's app name, falling back to its package name
							// when the app name is null or empty.
							String pkgName = mReInstallWatchFaceList
									.get(fast_count2).appName;

							if (pkgName == null || pkgName.isEmpty()) {
								pkgName = mReInstallWatchFaceList
										.get(fast_count2).PackageName;
							}

							publishProgress(pkgName, mInstalledPackage_count+"");

							// The setup manager applies the settings before it returns (0 when set,
							// -1 when not) and nothing notifies for a watch face, so only another
							// result waits.
							if (result_clock != 1 && result_clock != 0 && result_clock != -1) {

								synchronized (mRestoreProgress) {
									try {
										Log.i(TAG,
												"doInBackground() Wait for install response");
										mRestoreProgress.wait();

										if (!mRestoreInstallProgress) {
											Log.i(TAG, "STOP Install");
											bRestoreFail = true;
											Thread.currentThread().setName(
													"AST:BNR");
											return null;
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							}
							Log.i(TAG, "doInBackground() proceed to install next app");

						}
						// Counted for every preloaded face, whether or not its settings were
						// restored.
						mInstalledPackage_count++;

						if (isCancelled()) {
							Log.d(TAG, "Cancelled. Exit the DoInBackground");
							Thread.currentThread().setName("AST:BNR");
							return null;
						}
					}
				}
			}
			// Only a normal finish clears both static flags here; the stop and cancel returns
			// above skip this.
			mRestoreAfterReset = false;
			mRestoreInstallProgress = false;
			Thread.currentThread().setName("AST:BNR");
			return null;
		}

		/**
		 * Runs on the UI thread. Both publishProgress calls send the counter as decimal text, so
		 * the parse succeeds.
		 */
		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d(
					TAG,
					"onProgressUpdate() - progress[0] : " + progress[0]
							+ " / progress[1] : " + Integer.parseInt(progress[1]));
			onUpdate(progress[0], Integer.parseInt(progress[1]));
		}

		@Override
		protected void onCancelled() {
			// Runs once after the task is cancelled by onForceStop(), and the listener gets a
			// cancel of type 2.
			super.cancel(true);
			Log.d(TAG, "onCancelled()");
			onProgressCancel(2);
			mIsRestoreRunning = false;
		}

		/**
		 * Clears the running flags first, then reports one outcome: cancel of type 2, the failure
		 * message, or completion of type 2. With nothing to install, an empty deleted list becomes
		 * null; otherwise the list is passed as it is, null included.
		 */
		@Override
		protected void onPostExecute(String result) {
			mIsRestoreRunning = false;
			mRestoreInstallProgress = false;

			com.samsung.android.hostmanager.log.Log.d(TAG, "onPostExecute bRestoreFail = " + bRestoreFail
							+ " isCancelled() = " + isCancelled());
			if (isCancelled()) {
				onProgressCancel(2);
			} else if (bRestoreFail) {
				Log.d(TAG, "bRestoreFail = true");
				sendRestoreFail();
			} else {
				if (isNoInstallApp) {
					if (mDeletedPackageList != null
							&& mDeletedPackageList.size() > 0) {
						onProgressComplete(
								2,mDeletedPackageList);
					} else {
						onProgressComplete(
								2,null);
					}
				} else {
					onProgressComplete(
							2,mDeletedPackageList);
				}

			}
		}

		public void onForceStop() {
			// mRestoreProgress is this task when it was started through RestoreStart, so this
			// cancels itself with interruption.
			mRestoreProgress.cancel(true);
		}
	}

	/**
	 * Immutable pair of a package name and its watch-side name; in this class it is built only for
	 * the two retail-mode packages in doInBackground.
	 */
	private static class PackageNameInfo {

		private String mHPkgName;
		private String mBPkgName;

		public PackageNameInfo(String HPkgName, String BPkgName) {
			mHPkgName = HPkgName;
			mBPkgName = BPkgName;
		}

		public String getHPackageName() {
			return mHPkgName;
		}

		public String getBPackageName() {
			return mBPkgName;
		}
	}

	/**
	 * One watch face read from clocklist.xml; clockType decides whether doInBackground restores
	 * its settings.
	 */
	private static class DetailedSetting{
		public String PackageName;
		public String appName;
		public String settingFileName;
		public String clockType;

	}

	/**
	 * Callback for per-package download results and for download URL results.
	 */
	public interface RestoreInstallListener {
		void downloadResult(String packageName, int result, int progress);

		void downloadUrlResult(String url, boolean success);
	}

	/**
	 * Removes items from the internal wapplist.xml and rewrites the file in place. An item is
	 * removed when it is not preloaded and its package name maps to hPackageName in the
	 * _bnr_installed_wapp_app preferences, and that package's entries are deleted from those
	 * preferences too. The preference file name is prefixed with the MODELNAME value stored for
	 * the connected Gear device.
	 */
	private void reMakeWappXML(String hPackageName) {
		InputStream is = null;
		Log.d(TAG, "reMakeWappXML hPackageName = " + hPackageName);
		String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		String filename = PreferenceUtils.getStringFromFile(
				mContext, deviceId,
				"bnr_wearableinfoforsamsungapps",
				"MODELNAME");
		String filePath = BackupFileUtils
				.getInternalPathForDeviceType(mContext,
						mIBackupRestoreManager);
		filePath += "wapplist.xml";
		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			is = new BufferedInputStream(new FileInputStream(filePath));
			Document doc = db.parse(is);

			NodeList nodelist = doc.getElementsByTagName("item");
			int nodeLength = nodelist.getLength();
			// Walks backward because the item list is live: removing item i shifts only later
			// items, which were already visited. With 3 items, removing index 2 and then index 0
			// skips none.
			for (int i = nodeLength - 1; i >= 0; i--) {
				Element item = (Element) nodelist.item(i);
				NodeList preload_list = item.getElementsByTagName("PreLoad");
				Node preload_node = preload_list.item(0);
				// A missing PreLoad or PackageName tag throws here; the catch below logs it, and
				// the file is then not rewritten.
				if (preload_node.getTextContent().equalsIgnoreCase("false")) {
					SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext)
							.getSharedPreferences(filename + "_bnr_installed_wapp_app",
									Activity.MODE_PRIVATE);
					NodeList packagename_list = item
							.getElementsByTagName("PackageName");
					Node packagename_node = packagename_list.item(0);
					String hPackageNamePref = pref.getString(
							packagename_node.getTextContent(), "empty");
					Log.d(TAG, "reMakeWappXML hPackageNamePref = "
							+ hPackageNamePref);
					// The first lookup maps the listed package to hPackageName, and the second
					// maps hPackageName to another name. When that second name is found, both the
					// hPackageName key and the key named by the second name are removed.
					if (hPackageNamePref.equals(hPackageName)) {// xml and
																// _pref file
																// are same
						String bPackageName = pref.getString(hPackageName,
								"empty");
						SharedPreferences.Editor editor = pref.edit();
						if (!bPackageName.equals("empty")) {
							editor.remove(hPackageName);
							editor.remove(bPackageName);
							editor.apply();
							Log.d(TAG,
									"pref_log reInstallCount() edit pref installed_wapp_app bPackageName = "
											+ bPackageName);
						}

						Node parent = item.getParentNode();
						parent.removeChild(item);
					}
				}

			}
			// Runs even when nothing was removed, rewriting the file unchanged; a parse failure
			// skips it.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.transform(new DOMSource(doc), new StreamResult(new File(filePath)));
		} catch (ParserConfigurationException e) {
			Log.e(TAG, "ParserConfigurationException e = " + e);
		} catch (Exception e) {
			Log.e(TAG, "Exception e = " + e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removes the first item in the internal clocklist.xml whose PackageName equals hPackageName,
	 * drops that package's entries from the model's _bnr_installed_clock_app preferences, and
	 * rewrites the file. With no match the file is rewritten unchanged.
	 */
	private void reMakeClockXML(String hPackageName) {
		InputStream is = null;
		Log.d(TAG, "reMakeClockXML hPackageName = " + hPackageName);
		String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		String filename = PreferenceUtils.getStringFromFile(
				mContext, deviceId,
				"bnr_wearableinfoforsamsungapps", "MODELNAME");
		String filePath = BackupFileUtils
				.getInternalPathForDeviceType(mContext,
						mIBackupRestoreManager);
		filePath += "clocklist.xml";
		try {
			is = new BufferedInputStream(new FileInputStream(filePath));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			NodeList nodelist = doc.getElementsByTagName("item");
			int nodeLength = nodelist.getLength();
			for (int i = 0; i < nodeLength; i++) {
				Element item = (Element) nodelist.item(i);
				NodeList packagename_list = item.getElementsByTagName("PackageName");
				Node packagename_node = packagename_list.item(0);
				if (packagename_node.getTextContent().equals(hPackageName)) {
					SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext)
							.getSharedPreferences(filename + "_bnr_installed_clock_app",
									Activity.MODE_PRIVATE);
					// "empty" is the not-found default; in that case no preference entries are
					// removed, but the item is still dropped.
					String bPackageName = pref.getString(hPackageName, "empty");
					SharedPreferences.Editor editor = pref.edit();
					if (!bPackageName.equals("empty")) {
						editor.remove(hPackageName);
						editor.remove(bPackageName);
						editor.apply();
						Log.d(TAG,
								"pref_log reMakeClockXML() edit pref installed_clock_app bPackageName = "
										+ bPackageName);
					}
					Node parent = item.getParentNode();
					parent.removeChild(item);
					// The node list is live, so stop after removing the item
					break;
				}
			}

			// Write errors are logged here so the outer finally still runs. The stream is closed
			// here and again there; closing an already closed stream has no effect.
			try {
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
			    Transformer transformer = transformerFactory.newTransformer();
			    DOMSource source = new DOMSource(doc);
			    StreamResult result = new StreamResult(new File(filePath));
			    transformer.transform(source, result);
			    is.close();
			} catch (RuntimeException re) {
				re.printStackTrace();
			} catch (Exception e) {
				Log.d("Settings", "XML file Close FAIL!!!");
			}


		} catch (ParserConfigurationException e) {
			Log.e(TAG, "ParserConfigurationException e = " + e);
		} catch (Exception e) {
			Log.e(TAG, "Exception e = " + e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends one WatchAppsInfo per item in the given file to the caller's list, and returns
	 * without change when the file does not exist. Nine tags are required; if one is missing the
	 * lookup throws, the error is logged, and entries added for earlier items stay in the list.
	 * The throws clause covers the close in finally.
	 */
	private void readWappListXML(
			String filepath, ArrayList<WatchAppsInfo> installedWatchAppList) throws Exception {
		File file = new File(filepath);
		Log.d(TAG, "readXML file = " + file);
		if (!file.exists()) {
			return;
		}
		InputStream is = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			is = new BufferedInputStream(new FileInputStream(file));
			Document doc = db.parse(is);
			NodeList nl = doc.getElementsByTagName("item");
			Log.d(TAG, "nodelist size = " + nl.getLength());

			int nodeLength = nl.getLength();
			for (int i = 0; i < nodeLength; i++) {
				Element item = (Element) nl.item(i);
				String appName = item
						.getElementsByTagName("AppName").item(0)
						.getTextContent();
				String className = item.getElementsByTagName("ClassName").item(0).getTextContent();
				String hPackageName = item.getElementsByTagName("PackageName").item(0).getTextContent();
				String ImageFileName = item.getElementsByTagName("ImageFileName").item(0).getTextContent();
				String SettingFileName = item.getElementsByTagName("SettingFileName").item(0).getTextContent();
				String preload = item.getElementsByTagName("PreLoad").item(0).getTextContent();
				String version = item.getElementsByTagName("Version").item(0).getTextContent();
				String isAppWidget = item.getElementsByTagName("IsAppWidget").item(0).getTextContent();

				// These flags are true only for the text "true" in any letter case; for example,
				// "yes" gives false. isWapp comes from the PreLoad tag.
				boolean isWapp = "true".equalsIgnoreCase(preload);
				boolean isAppwidget = "true".equalsIgnoreCase(isAppWidget);
				boolean isPrecheckSettings=false;

				// PreCheckSettingsCondition and AppCategory are optional and default to false and
				// "unused".
				NodeList preCheckList=item.getElementsByTagName("PreCheckSettingsCondition");
				if(preCheckList.getLength()>0){
					isPrecheckSettings="true".equalsIgnoreCase(preCheckList.item(0).getTextContent());
				}

				String appCategory ="unused";
				NodeList appCategoryList=item.getElementsByTagName("AppCategory");
				if(appCategoryList != null && appCategoryList.getLength() >0 && appCategoryList.item(0)!=null )
					appCategory=item.getElementsByTagName("AppCategory").item(0).getTextContent();

				boolean removeWapp = "true".equalsIgnoreCase(item.getElementsByTagName("IsRemovable").item(0).getTextContent());
				installedWatchAppList.add(new WatchAppsInfo(appName, hPackageName, className,
						ImageFileName,SettingFileName, isAppwidget, isWapp, isPrecheckSettings, version, appCategory, removeWapp));
			}

			Log.d(TAG,
					"readXML() installedClockList size = "
							+ installedWatchAppList.size());
			is.close();

		} catch (ParserConfigurationException e) {
			Log.e(TAG, "ParserConfigurationException e = " + e);
		} catch (Exception e) {
			Log.e(TAG, "Exception e = " + e);
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return;
	}

	/**
	 * Adds the watch-side name paired with hPackageName if a pair was recorded earlier; otherwise
	 * nothing is added.
	 */
	private void addBPackageList(String hPackageName) {
		String bPackageName = getBPackageName(hPackageName);

		if (bPackageName != null) {
			mInstalledBPackageList.add(bPackageName);
		}
	}

	/**
	 * Linear search that returns the second name of the first matching pair, or null when none
	 * matches; HPackageName must not be null, since equals is called on it.
	 */
	private String getBPackageName(String HPackageName) {
		String BPackageName = null;
		int cnt = mPackageNameInfo.size();

		for (int i = 0; i < cnt; i++) {
			if (HPackageName.equals(mPackageNameInfo.get(i).getHPackageName())) {
				BPackageName = mPackageNameInfo.get(i).getBPackageName();
				break;
			}
		}
		return BPackageName;
	}

	@Override
	public void onUpdate(String packageName, int progress) {
		mListener.onUpdate(packageName, progress);	
	}

	/**
	 * Fills in mContext from DataSyncManager when it is null, then returns the device type for the
	 * id, or an empty string when the lookup gives null, so callers never receive null.
	 */
	private String getDeviceType(String mDeviceID) {
		Log.d(TAG, "getDeviceType("+mDeviceID+")");
		if(mContext == null){
			mContext = DataSyncManager.getContext();
		}
		String model_name = StatusUtils.getDeviceType(mDeviceID);

		if (model_name == null) {
			model_name = "";
		}
		Log.d(TAG,"getDeviceType()-->"+ model_name);
		return model_name;
	}

}
