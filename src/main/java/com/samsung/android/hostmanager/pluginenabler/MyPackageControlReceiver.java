/*
 * Receives a broadcast that switches this app package's components on or off as a group. A missing
 * intent or action is only logged. Otherwise a boolean extra picks the enabled or disabled state,
 * and the context's own package name selects the target.
 */
package com.samsung.android.hostmanager.pluginenabler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.packages.PackageUtil;

import app.log2.PluginLog;

public class MyPackageControlReceiver extends BroadcastReceiver {


    private final String logTag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        PluginLog.logEnter(logTag, "onReceive");

        if (intent == null || intent.getAction() == null) {

            PluginLog.logMethodError(logTag, "onReceive", "intent or action is null");

        } else {

            // The extra defaults to true, so a broadcast that leaves it out enables the components
            // rather than disabling them.
            boolean isRequestEnable = intent.getBooleanExtra("request_enable", true);

            if (isRequestEnable) {

                PackageUtil.setComponentAllPosted(context, context.getPackageName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

            } else {

                PackageUtil.setComponentAllPosted(context, context.getPackageName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
            }

        }


    }
}
