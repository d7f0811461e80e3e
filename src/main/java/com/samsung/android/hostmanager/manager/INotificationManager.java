/*
 * Contract for one device's notification handling, in three groups: the list of apps that may
 * forward notifications and their marked state, switches for notification features, and
 * backup/restore hooks. GearDeviceManager gets the instance through
 * NotificationManager.getInstance, and before returning a cached one it checks isInitialized and
 * calls initNotificationManager if the result is false. Every feature setter here declares
 * RemoteException, so callers must catch or rethrow it.
 */
package com.samsung.android.hostmanager.manager;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.providers.notification.define.NotiCapabilities;

import java.io.PrintWriter;
import java.util.ArrayList;

public interface INotificationManager {

    /*Notification package related APIs*/
	ArrayList<NotificationApp> getNotificationList(int sortingType, boolean isCapitalized);
	NotificationApp getNotificationAppByAppId(int appID);
	NotificationSettings 	 getNotificationSettings();
	NotificationInfo 		 getNotificationInfo(int appID, String pkgName, int priority);
	String 					 getPackageName(int appID);
	int 					 getMarkedAppsCount();
	NotificationApp 		 isExistAndMarked(int details, String pkgName, int priority);
	boolean 				 isNotificationEnabled(int details, String pkgName, int priority);
	/**
	 * GearDeviceManager uses this to decide whether a cached instance needs
	 * initNotificationManager before it is handed out.
	 */
	boolean                  isInitialized();
	boolean                  setAppMarked(int appID, boolean mark, boolean notify);
	void     				 markAll(boolean enable);
	void 					 updateAppList(int appID, boolean enable, int priority);
	void 					 updateAppName(Context context);
	void 					 prepareAppList(boolean forceReload);
	void 					 initNotificationManager();
	void 					 reinitializeNotificationManager();
	void 				 	 checkAndAddPackage(NotificationApp packageInfo);
	void 					 checkAndRemovePackage(String pkgName, int priority);
	void 					 dumpNotificationData(PrintWriter output);

	/*Notification features related APIs*/
	NotiCapabilities getNotiCapabilities();
	boolean 		 getShowWhileUsingPhone();
	boolean          getShowWhileWearingGear();
	boolean          isListCreated();
	/**
	 * This setter and the six after it all declare RemoteException.
	 */
	void 			 setShowWhileUsingPhone(boolean enabled) throws RemoteException;
	void 			 setSilentPhoneAlert(boolean enabled) throws RemoteException;
	void 			 setNotificationOnOff(boolean enabled) throws RemoteException;
	void 			 setShowWhileWearingGear(boolean enabled) throws RemoteException;
	void 			 setNotiIndication(boolean enabled) throws RemoteException;
	void 			 setNotificationScreenOnOff(boolean enabled) throws RemoteException;
	void 			 setDetailByGesture(boolean enabled) throws RemoteException;
	void 			 reset(Context context);

	void clearNotiCapabilities();
	void setNotiCapabilities(NotiCapabilities notiCapabilities);

	//Backup & Restore API
	void 					 restore();
	void 					 onRestoreCompleted();

	void updateAppListAll();
}
