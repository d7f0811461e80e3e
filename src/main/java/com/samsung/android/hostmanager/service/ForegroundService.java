package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the notification-access notification in the foreground from API 26 on.
 * ServiceHelper.startGearForegroundService starts it and stopGearForegroundService stops it.
 */
public class ForegroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceHelper.startForeground(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
