/*
 * Watches a settings Uri and on each change logs the connection type and device type. Only for
 * device type 370 does it reset the last-modified value to 0 and sync do-not-disturb with argument
 * 2. The duration is synced as well only when the changed Uri contains "zen_duration".
 */
package app.settings;

import com.samsung.android.hostmanager.setting.SettingManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.providers.fullsettings.FullSettingLog;

import app.resources3.DataSyncManager;

public class ZenDurationObserver extends ContentObserver {
	private Context context;
	private final static String tag = ZenDurationObserver.class.getSimpleName();
	public ZenDurationObserver(Context context) {
		// With no Handler, onChange is called directly rather than posted to a looper.
		super(null);
		this.context = context;
	}

	@Override
	public boolean deliverSelfNotifications(){
		return true;
	}

	@Override
	public void onChange(boolean selfChanged, Uri uri) {
		super.onChange(selfChanged, uri);
		String peerAgentId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
		FullSettingLog.i(tag, "Connection type = "+ SAPHolder.getConnectType(peerAgentId) );
		int status = IUHostManager.getInstance().getConnectedDeviceTypeInt();
		FullSettingLog.i(tag, "deviceType = "+ status);

		// Settings are only synced for device type 370
		if(status == 370){
			SettingManager.getInstance().saveLastModified(context, 0);

			SettingManager.getInstance().syncDoNotDisturb(context, 2);
			// The Uri can be null, so it is checked before the substring test; do-not-disturb has
			// already been synced either way.
			if(uri != null && uri.toString() != null){
				if (uri.toString()
						.contains("zen_duration")) {
					SettingManager.getInstance().syncDuration(context);
				}
			}
		}

	}
}
