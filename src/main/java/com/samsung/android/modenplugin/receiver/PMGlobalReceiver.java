package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.pm.activity.AppRatingPopUpActivity;
import com.samsung.android.modenplugin.pm.activity.CompanionAppsInstallNotiActivity;
import com.samsung.android.modenplugin.pm.activity.InstallMarketAppNoticeActivity;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.Log;

public class PMGlobalReceiver extends BroadcastReceiver {
    private static final String TAG = PMGlobalReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            if ("com.samsung.android.gearOplugin.nomarketapp_exists".equals(intent.getAction())) {
                Log.d(TAG, "InstallMarketAppNoticeActivity start");
                Intent installMarketAppNotiIntent = new Intent(context,
                        InstallMarketAppNoticeActivity.class);
                installMarketAppNotiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installMarketAppNotiIntent);
            } else if ("com.samsung.android.gearOplugin.nomarketapp_exists_device"
                    .equals(intent.getAction())) {
                Log.d(TAG, "CompanionAppsInstallNotiActivity start");
                Intent installCompanionAppsNotiIntent = new Intent(context,
                        CompanionAppsInstallNotiActivity.class);
                installCompanionAppsNotiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installCompanionAppsNotiIntent.putExtra("filePath", intent.getStringExtra("filePath"));
                installCompanionAppsNotiIntent.putExtra("packageName", intent.getStringExtra("packageName"));
                installCompanionAppsNotiIntent.putExtra("appName", intent.getStringExtra("appName"));
                context.startActivity(installCompanionAppsNotiIntent);
            } else if("com.samsung.android.gearOplugin.APP_RATING_POP_UP".equals(intent.getAction())) {
                Log.d(TAG, "SHOWN_APP_RATING_POP_UP ImpactValue - "
                                + intent.getBooleanExtra("impact_action_value", false));
                if (AppRatingSettings.canShow(context)) {
                    if (intent.getBooleanExtra("impact_action_value", false)) {

                        Intent AppRatingPopUpIntent = new Intent(context,
                                AppRatingPopUpActivity.class);
                        AppRatingPopUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(AppRatingPopUpIntent);
                    }
                }
            }
        }
    }
}
