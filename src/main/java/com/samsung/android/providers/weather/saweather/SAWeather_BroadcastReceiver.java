/*
 * Routes incoming broadcasts: some are forwarded as another broadcast, some record
 * accessory-notification state in shared preferences, and some read the cities and settings from
 * the weather database, turn them into JSON and pass it to the back service's consumer. Refresh
 * actions either register a one-shot callback on the internal retriever, which pushes the new data
 * when the refresh finishes, or bind to the external retriever. The context of the latest
 * broadcast is kept in a static field that callbacks and helpers read, so onReceive sets it before
 * anything else runs. Notification state written by one broadcast is read and then reset by a
 * later SEND_INFO_TO_CLOCK broadcast.
 */
package com.samsung.android.providers.weather.saweather;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.samsung.android.providers.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Constants;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.service.SAWeather_BackService;
import com.samsung.android.providers.weather.saweather.service.protocol.SAWeather_JsonUtil;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsUseCurrentLocation;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.ArrayList;
import java.util.List;

import app.resources3.DrawableIds;
import app.resources3.StringResources;

import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.android.hostmanager.service.ServiceHelper;

public class SAWeather_BroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static, so every instance shares the context of the most recent onReceive; callbacks that
	 * run after onReceive returns also read it.
	 */
	static Context mCtx;
	
	private InternalNetworkRetriever mInternalRetriever = null;
	/**
	 * Replaced in refresh(boolean) before registering; the callback unregisters whatever this
	 * field holds, so it must be the callback that was registered.
	 */
	private IWeatherCallback.Stub mRefreshListener = getRefreshCallback(true);

	private static final String WEATHER_POLICY_NOTIFICATION_CHANNEL_ID = "WeatherPolicyChannel";
	private static final int WEATHER_POLICY_NOTIFICATION_ID = 100;
	/**
	 * NONE, ADD and REMOVE are the notification types stored in shared preferences by
	 * setNotificationType.
	 */
	private static final int NOTIFY_NONE = 0;
	private static final int NOTIFY_ADD = 1;
	private static final int NOTIFY_REMOVE = 2;
	/**
	 * Window in milliseconds during which a stored ADD is still passed on: 300000 ms = 5 minutes.
	 */
	private static final int NOTIFY_AVAILABLE_INTERVAL = 300000; //5 minutes

	/**
	 * The filter limits responses to REFRESH; syncWithMother decides whether the widget update
	 * broadcast follows the data sent to the consumer.
	 */
	private IWeatherCallback.Stub getRefreshCallback(final boolean syncWithMother) {
		return new IWeatherCallback.Stub() {
			@Override
			public WeatherCallbackFilter getFilter() {
				WeatherCallbackFilter filter = new WeatherCallbackFilter();
				filter.addType(WeatherDataServiceConstant.TYPE.REFRESH);

				return filter;
			}

			@Override
			public void onResponse(Bundle bundle) {
				RetrieverData retrieverData  = new RetrieverData(bundle);
				int type = retrieverData.getType();

				// Responses of any other type are ignored and leave the callback registered.
				if(WeatherDataServiceConstant.TYPE.REFRESH.ordinal() == type) {
					try {
						SLog.d("", "refresh] success!!!");

						DBRetriever dbRetriever = DBRetriever.getInstance(mCtx);
						if (dbRetriever == null) {
							return;
						}
						final List<WeatherInfo> weatherInfoList = dbRetriever.getCities(false);
						final SettingInfo settingInfo = dbRetriever.getSettingInfo();
						// The cast requires getCities to return an ArrayList; if it does not, the
						// ClassCastException is caught below.
						JSONObject sendData = new SAWeather_JsonUtil().toJSON(mCtx, (ArrayList<WeatherInfo>) weatherInfoList, settingInfo);
						SAWeather_BackService.sendToConsumer(sendData);

						if (syncWithMother)
							SAWeather_Util.sendBroadcastToProviderAndWidget(mCtx, new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
					} catch(Exception e) {
						SLog.e("", "refresh] Exception : " + e.getMessage());
						e.printStackTrace();
					}

					// Placed after the catch, so the callback is removed even when reading or
					// converting the data throws.
					mInternalRetriever.unregisterCallback(mRefreshListener);
				}
			}

			@Override
			public void onError(String error, Bundle options) {
				// An error also ends the one-shot registration, so a later refresh starts with a
				// new callback.
				mInternalRetriever.unregisterCallback(mRefreshListener);
			}
		};
	}

	/**
	 * Builds a notification that opens the current-location settings screen; on Android O and
	 * later a channel must exist before posting, so it is created on first use.
	 */
	@SuppressLint("WrongConstant")
	private void notifyWeatherPolicy() {
		SLog.d("", "notifyWeatherPolicy");
		Notification notification;
		NotificationManager notificationManager = (NotificationManager)mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is created only when absent, so an existing channel and its settings are
			// kept.
			if (notificationManager.getNotificationChannel(WEATHER_POLICY_NOTIFICATION_CHANNEL_ID) == null) {
				NotificationChannel channel = new NotificationChannel(WEATHER_POLICY_NOTIFICATION_CHANNEL_ID, "Weather Policy", NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(channel);
			}
			notification = new NotificationCompat.Builder(mCtx, WEATHER_POLICY_NOTIFICATION_CHANNEL_ID)
				.setSmallIcon(DrawableIds.wear_indicator)
				.setAutoCancel(true)
				.setContentTitle(String.format(mCtx.getResources().getString(StringResources.notification_title_update_policy), mCtx.getResources().getString(StringResources.menu_current_city_show)))
				.setContentText(mCtx.getResources().getString(StringResources.notification_go_to_use_current_location))
				.setContentIntent(PendingIntent.getActivity(mCtx, 0, new Intent(mCtx, WeatherSettingsUseCurrentLocation.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		} else {
			notification = new Notification.Builder(mCtx)
				.setSmallIcon(DrawableIds.wear_indicator)
				.setAutoCancel(true)
				.setContentTitle(String.format(mCtx.getResources().getString(StringResources.notification_title_update_policy), mCtx.getResources().getString(StringResources.menu_current_city_show)))
				.setContentText(mCtx.getResources().getString(StringResources.notification_go_to_use_current_location))
				.setContentIntent(PendingIntent.getActivity(mCtx, 0, new Intent(mCtx, WeatherSettingsUseCurrentLocation.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		}

		// The fixed id 100 makes a repeated notice replace the visible one instead of adding
		// another.
		notificationManager.notify(WEATHER_POLICY_NOTIFICATION_ID, notification);
	}

	/**
	 * When Utils.isReAgreement returns false, no refresh happens; the consumer gets the
	 * single-argument toJSON payload and the user gets the policy notification.
	 */
	private void refresh() {
		if (Utils.isReAgreement(mCtx)) {
			refresh(true);
		} else {
			SLog.e("", "Need re-agreement");
			try {
				JSONObject sendData = new SAWeather_JsonUtil().toJSON(mCtx);
				SAWeather_BackService.sendToConsumer(sendData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			notifyWeatherPolicy();
		}
	}

	/**
	 * The callback is registered before refresh() is called, so a response cannot arrive before
	 * anyone listens; the retriever and callback are kept in fields for the later unregister.
	 */
	private void refresh(boolean syncWithMother) {
		SLog.d("", "refresh] start!!!");
		mInternalRetriever =  InternalNetworkRetriever.getInstance(mCtx);

		mRefreshListener = getRefreshCallback(syncWithMother);
		mInternalRetriever.registerCallback(mRefreshListener);

		mInternalRetriever.refresh();
	}

	/**
	 * The refresh is started as soon as the service connects, and the connection is released right
	 * after; results are not handled here.
	 */
	private void refreshExternal() {
		final ExternalNetworkRetriever retriever = ExternalNetworkRetriever.getInstance(mCtx);
		retriever.bind(new ExternalNetworkRetriever.IWeatherServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IWeatherDataService service) {
				SLog.d("", "refresh] onServiceConnected!!!");

				retriever.refresh();

				retriever.unbind(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		});
	}

	/**
	 * The time stored with the type is what the 5-minute check in SEND_INFO_TO_CLOCK measures
	 * against.
	 */
	private void setNotificationType(Context context, int alertType) {
		WeatherSharedPreferences.setNotification(context, alertType);
		WeatherSharedPreferences.setNotificationTime(context, System.currentTimeMillis());
	}

	private void startBackService(Context context){
		SLog.d("", "onReceive] start Backend Service for success state !! ");
		Intent alertIntent = new Intent(context, SAWeather_BackService.class);
		ServiceHelper.startService(context, alertIntent);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			// Must come first: the helpers and callbacks below all read the static mCtx.
			mCtx = context;

			String action = intent.getAction();
			SLog.d("", "onReceive] action="+action);

			String wellCpType = null;
			// A NullPointerException here is handled by initialising the app and calling again; a
			// second failure reaches the outer catch.
			try {
				wellCpType = DeviceUtil.getCPType();
			} catch (NullPointerException ne) {
				SAWeatherApp.init(context);
				wellCpType = DeviceUtil.getCPType();
			}

			if(action != null) {
				Utils.acquireWakeLock((PowerManager)context.getSystemService(Context.POWER_SERVICE), 1, 2000, "SAWeather_BroadcastReceiver");

				// This first chain and the one starting at SEND_INFO_TO_CLOCK are separate
				// if-chains, but their actions differ, so at most one branch in total matches.
				if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(action)) {
					Intent iBroadcast = new Intent("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
					iBroadcast.setPackage(context.getPackageName());
					context.sendBroadcast(iBroadcast);
				}
				else if ("com.samsung.android.providers.weather.saweather.launch.weathersetting".equals(action)) {
					BroadcastIntentUtil.launchSearch(context);
				}
				else if ("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM".equals(action)
						|| "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
					// On a Gear Fit the accessory notification actions are ignored.
					if (DeviceUtil.isGearFit(context)) return;
					// Without the package extra nothing is recorded, and no branch of the next
					// chain matches these actions.
					if (intent.hasExtra("NOTIFICATION_PACKAGE_NAME")) {
						String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");
						// Only packages whose name contains "weather" or "daemon" count; CHECK
						// stores REMOVE and makes sure the service runs, ALERT stores ADD.
						if (packageName.contains("weather") || packageName.contains("daemon")) {
							if ("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
								setNotificationType(context, NOTIFY_REMOVE);
								if (!SAWeather_BackService.isRunning(context))
									startBackService(context);
							} else {
								setNotificationType(context, NOTIFY_ADD);
							}
						} else {
							return;
						}
					}
				}

				if("com.samsung.android.providers.weather.saweather.SEND_INFO_TO_CLOCK".equals(action)) {
					SLog.d("", "onReceive] receive time : "+System.currentTimeMillis());

					if (!SAWeather_BackService.isRunning(context))
						startBackService(context);

					DBRetriever dbRetriever = DBRetriever.getInstance(mCtx);
					if (dbRetriever == null) {
						return;
					}

					// An external request with DB access type 0 gets its data through
					// refresh(false): the callback sends it to the consumer but skips the widget
					// broadcast.
					boolean internalRequest = intent.getBooleanExtra(SAWeather_Constants.EXTRA_INTERNAL_REQUEST, false);
					SLog.d("", "onReceive] internalRequest="+internalRequest);

					WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
					if (!internalRequest && config.getDBAccessType() == 0) {
						refresh(false);
						return;
					}

					SLog.d("", "onReceive] running SAP process");
					ArrayList<WeatherInfo> weatherInfoList = (ArrayList<WeatherInfo>)dbRetriever.getCities(false);
					final SettingInfo settingInfo = dbRetriever.getSettingInfo();

					int notification = WeatherSharedPreferences.getNotification(context);
					long notifyTime = WeatherSharedPreferences.getNotificationTime(context);
					long curTime = System.currentTimeMillis();
					// Example: ADD stored at t and checked at t+120000 gives a gap of 120000,
					// inside the window, so ADD is sent; at t+400000 the gap is at least 300000
					// and NONE is sent; a gap of 0 or less also gives NONE. REMOVE is sent
					// whatever its age.
					long timeGap = curTime - notifyTime;

					// an "add" notification is only passed on within 5 minutes
					if ((timeGap <= 0 || timeGap >= NOTIFY_AVAILABLE_INTERVAL) && notification == NOTIFY_ADD) {
						notification = NOTIFY_NONE;
					}
					// Clearing the stored state means each stored notification reaches the
					// consumer at most once.
					setNotificationType(context, NOTIFY_NONE);

					JSONObject sendData;
					// Both present gives the full payload; no settings gives the empty-data
					// payload; settings without a city list sends an empty list with the settings.
					if (weatherInfoList != null && settingInfo != null) {
						SLog.d("", "onReceive] send data is not null");
						sendData = new SAWeather_JsonUtil().toJSON(context, weatherInfoList, settingInfo, notification);
					} else {
						SLog.e("", "onReceive] send data is null");
						if (settingInfo == null) {
							sendData = new SAWeather_JsonUtil().emptyDataToJSON(context);
						} else {
							weatherInfoList = new ArrayList<>();
							sendData = new SAWeather_JsonUtil().toJSON(context, weatherInfoList, settingInfo, notification);
						}
					}

					// The service is checked again before sending, since starting it earlier in
					// this branch does not show it is running now.
					if (!SAWeather_BackService.isRunning(context)) {
						SLog.e("", "onReceive] running SAP = false");
						startBackService(context);
					}
					SLog.e("", "onReceive] running SAP = true");
					SAWeather_BackService.sendToConsumer(sendData);
				} else if(action.equals("com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK")) {
					SLog.d("", "onReceive] receive time : "+System.currentTimeMillis()
					+", start Backend Service for success state !!");

					if (!SAWeather_BackService.isRunning(context)) {
						SLog.e("", "onReceive] running SAP = false");
						startBackService(context);
					}
					SLog.e("", "onReceive] send error data");
					// The single-argument toJSON is the same payload the re-agreement path sends.
					JSONObject sendError = new SAWeather_JsonUtil().toJSON(context);
					SAWeather_BackService.sendToConsumer(sendError);
				} else if ( action.equals("com.samsung.android.providers.weather.saweather.UPDATE_BY_GEAR") ||
						action.equals("com.samsung.android.providers.weather.saweather.action.SAWEATHER_AUTO_REFRESH") ||
						( action.equals(Intent.ACTION_LOCALE_CHANGED) && ("KOR".equals(wellCpType) ||
								("ACC".equals(wellCpType) && RetrieverUtil.getDaemonDivision(mCtx) == null)))
					) {

					// A locale change triggers a refresh only for CP type KOR, or for ACC when no
					// daemon division is found.
					if (!SAWeather_BackService.isRunning(context))
						startBackService(context);

					int mode = SAWeatherApp.getWeatherWidgetGearMode(context);
					// Mode below 1 or checkOOSInternal uses the internal path, which is still
					// subject to the re-agreement check; any other mode uses the external
					// retriever.
					if(mode < 1 || SAWeatherApp.checkOOSInternal(context)) {
						// Start update SAWeather module
						refresh();
					} else {
						refreshExternal();
					}

				} else if (RetrieverUtil.getDaemonDivision(mCtx) != null &&
						"com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK".equals(action)) {

					// Forwarded only when a daemon division exists, as checked in the condition
					// above.
					BroadcastIntentUtil.sendBroadCastToProvider(mCtx, "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK");
				}
			}
		} catch (Exception ex) {
			// Any failure is printed and swallowed, so one bad broadcast does not crash the
			// receiver.
			ex.printStackTrace();
		}
	}
}
