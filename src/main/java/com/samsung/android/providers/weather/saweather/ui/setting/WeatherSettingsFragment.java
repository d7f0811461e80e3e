/*
 * Shows a settings screen with three rows (temperature unit, auto refresh interval and use of
 * current location), reading and writing their values through the DBRetriever passed to
 * setWeatherDataService. Tapping the unit or refresh row opens the popup of a hidden zero-size
 * Spinner, and only that tap attaches the Spinner's selection listener, which writes the changed
 * SettingInfo and finishes the host activity with -1 when the write returns -1. setValues rereads
 * the settings and refreshes the row subtexts on create, on later resumes, on each update
 * broadcast and after every location message. A Handler takes location lookup results: it saves
 * the found city, hides or shows the progress dialog and offers a retry or an error toast.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.samsung.android.providers.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.ui.citylist.CityListActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.providers.weather.saweather.ui.setting.items.WeatherDropDownAdapter;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import app.provider5.ProviderHolder;

import java.util.Date;

import app.resources3.ColorResources;
import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class WeatherSettingsFragment extends Fragment implements IActivityVisibleState
{
	private static final String LOG_TAG = "SETTING";
	
	private static final String KEY_UNIT = "unit";
	private static final String KEY_AUTOREFRESH = "autorefresh";
	private static final String KEY_SET_CURRENT_CITY = "setcurrentcity";
	public static final String KEY_SHOW_CITY_LIST = "showcitylistscreen";
	
	private DBRetriever mCP;
	private InternalNetworkRetriever mFP;	
	private SettingInfo mSettingsInfo;
	
	private SettingDoubleTextItem mItemUnit;
	private SettingDoubleTextItem mItemAutoRefresh;
	private SettingDoubleTextItem mItemCurrentLocation;
	private WeatherDropDownAdapter mAdapter_unit;
	private WeatherDropDownAdapter mAdapter_autorefresh;
	
	private Spinner mSpinner_unit;
	private Spinner mSpinner_autorefresh;

	/**
	 * Check-current-city flag from the last setValues, compared with ch_location in onPause.
	 */
	private int location;
	
	/**
	 * 99 means no changed location flag has been recorded, so onPause sets no result.
	 */
	private int ch_location=99;
	
	private int CheckType=0;	// last button clicked in the auto refresh dialog
	
	public Dialog  mLoadingDialog = null;
	public Dialog mPopupDialog = null;
	public Dialog mNetworkErrorDialog = null;
	private Handler getDataHandler = new Handler();
	
	private Handler mMoveHandler = new Handler();
	
	/**
	 * True from onCreate until the first onResume. That first resume then skips a second
	 * setValues, and the auto refresh listener ignores selections made meanwhile.
	 */
	private boolean isCreating = false;
	
	private String settingvalue=null;
	String settingMode=null;
	boolean globalSetting=false;
	/**
	 * Set false in onPause. The location handler checks it so it does not show dialogs or toasts
	 * while the screen is not in front.
	 */
	private boolean mIsVisible;

	public int getButtenTypeCheck(){
		return CheckType;
	}
	public void setButtenTypeCheck(int allValue){
		CheckType = allValue;
	}
	
	/**
	 * Needed before setValues can read settings. While the DBRetriever is null, setValues never
	 * loads a SettingInfo and returns early.
	 */
	public void setWeatherDataService(InternalNetworkRetriever fp, DBRetriever cp)
	{
		mFP = fp;
		mCP = cp;
	}

	public SettingInfo getSettingInfo() {
		SLog.d(LOG_TAG, "getSettingInfo]");
		return mCP.getSettingInfo();
	}
	
	public int setSettingInfo() {
		SLog.d(LOG_TAG, "setSettingInfo]");
		// Writes the fragment's current mSettingsInfo. The callers treat a return of -1 as failure
		// and finish the activity with that code.
		return mCP.setSettingInfo(mSettingsInfo);
	}
	
	public int getCityCount() {
		SLog.d(LOG_TAG, "getCityCount]");
		return mCP.getCityCount();
	}
	
	public void getGeoPosition(String lat, String lng, String timezone) {
		SLog.d(LOG_TAG, "getGeoPosition]");
		mFP.getGeoPosition(lat, lng, timezone);
	}
	
	/**
	 * performClick opens the hidden spinner's popup. The listener is attached only afterwards, so
	 * setSelection calls made by setValues before the first tap write nothing.
	 */
	private View.OnClickListener mUnitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			mSpinner_unit.setSoundEffectsEnabled(false);
			mSpinner_unit.performClick();
			mSpinner_unit.setOnItemSelectedListener(mUnitItemSelectedListener);
		}
	};
	
	private AdapterView.OnItemSelectedListener mUnitItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			SLog.d(LOG_TAG, "onItemSelected] start");
			if (mSettingsInfo != null) {
			    // For Temperature Unit
                Object value = mAdapter_unit.mValues.get(position);
                int from = mSettingsInfo.getTempScale();
                // The stored scale is the inverse of the item's value, matching setValues, which
                // shows scale 1 at position 0. If position 0 holds value 0, picking it stores 1,
                // and setValues maps 1 back to position 0.
                int to = (Integer.parseInt(value.toString()) == 0) ? 1 : 0;

                mSettingsInfo.setTempScale(to);
                int ret = setSettingInfo();
                SLog.d(LOG_TAG, "onItemSelected] from=" + from + " > to=" + to + ", Update Result=" + ret);

                // A failed write ends the screen with -1 as the activity result. Otherwise the
                // spinner and adapter move to the pick and the change flags are cleared.
                if (ret == -1) {
                    getActivity().setResult(ret);
                    getActivity().finish();
                } else {
                    mSpinner_unit.setSelection(position);
                    mAdapter_unit.setSelection(position);
                    mSettingsInfo.clearChanges();
                }

                // Rereads the stored settings so the row subtext shows what was actually saved.
                setValues();
			} else {
                SLog.d(LOG_TAG, "onItemSelected] SettingInfo is null");
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			SLog.d(LOG_TAG, "onItemSelected] onNothingSelected");
		}
	};
	
	private View.OnClickListener mAutoRefreshListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			mSpinner_autorefresh.setSoundEffectsEnabled(false);
			mSpinner_autorefresh.performClick();
			mSpinner_autorefresh.setOnItemSelectedListener(mAutoRefreshItemSelectedListener);
		}
	};
	
	private AdapterView.OnItemSelectedListener mAutoRefreshItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
			if (!isCreating && mSettingsInfo != null) {

				Object value = mAdapter_autorefresh.mValues.get(position);
				// The item's value is stored directly as the refresh setting. setValues later uses
				// that number as the spinner position, so values and positions must stay aligned.
				final int refreshTime = Integer.parseInt(value.toString());

				// Writes at once when the build is neither a local CP type nor a US vendor, when
				// no SIM is enabled, when turning refresh off, or when refresh is already on. Only
				// switching from off to on, on a local-type or US device with a SIM, goes through
				// dialog 1012 first.
				if ((!(isLocalAreaCPType() || DeviceUtil.isUSVender()) || !DeviceUtil.isSimEnabled(getActivity()))
						|| (Integer.parseInt(value.toString()) == 0)
						|| (mSettingsInfo.getAutoRefreshTime() != 0))
				{
					int ret = -1;

					mSettingsInfo.setAutoRefreshTime(refreshTime);

                    // After the interval is set, the next refresh time is computed and stored in
                    // the same write.
                    long ct = Utils.getNextTime(getActivity(), true, false);
					mSettingsInfo.setAutoRefNextTime(ct);//update the settings info

					ret = setSettingInfo();

					// The two branches differ only in the log tag and in the zero branch also
					// clearing the change flags.
					if (refreshTime == 0) {
						SLog.d(LOG_TAG, "mAutorefreshCallBack] #2 RefreshTime=" + refreshTime + ", Result=" + ret);
						if (ret != -1) {
							mSpinner_autorefresh.setSelection(position);
							mAdapter_autorefresh.setSelection(position);
							mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(position));
                            mSettingsInfo.clearChanges();
						} else {
							getActivity().setResult(ret);
							getActivity().finish();
						}
					} else {
						SLog.d(LOG_TAG, "mAutorefreshCallBack] #3 RefreshTime=" + refreshTime + ", Result=" + ret);
						if (ret != -1) {
							mSpinner_autorefresh.setSelection(position);
							mAdapter_autorefresh.setSelection(position);
							mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(position));
						} else {
							getActivity().setResult(ret);
							getActivity().finish();
						}
					}
				} else {
					CommonDialog.showDialog(getActivity(), 1012,
							new WeatherDialogInterface() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SLog.d(LOG_TAG, "mAutorefreshCallBack] " + which);
		
									setButtenTypeCheck(which);
		
									int ret = -1;
		
									// Declining resets the row to position 0 without writing
									// anything. The stored interval stays as it was.
									if (which == DialogInterface.BUTTON_NEUTRAL || which == DialogInterface.BUTTON_NEGATIVE) {
										mSpinner_autorefresh.setSelection(0);
										mAdapter_autorefresh.setSelection(0);
										mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(0));
									} else if(which == DialogInterface.BUTTON_POSITIVE) {
										
										// Confirming commits the picked interval the same way as
										// the direct path above.
										mSettingsInfo.setAutoRefreshTime(refreshTime);
		
                                        long ct = Utils.getNextTime(getActivity(), true, false);
		
										mSettingsInfo.setAutoRefNextTime(ct);
		
										ret = setSettingInfo();
		
										SLog.d(LOG_TAG, "mAutorefreshCallBack] #1 RefreshTime=" + refreshTime + ", Result=" + ret);
										if (ret != -1) {
											mSpinner_autorefresh.setSelection(position);
											mAdapter_autorefresh.setSelection(position);
											mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(position));
											mSettingsInfo.clearChanges();
		
										} else {
											getActivity().setResult(ret);
											getActivity().finish();
										}
									}
								}
								
								@Override
								public void onDismiss(DialogInterface dialog) {
								}
							});
				}
				// Runs right after the dialog is shown, before the user answers, so the row first
				// reverts to the stored value until a choice is made.
				setValues();
			} else {
				SLog.d(LOG_TAG, "mAutorefreshCallBack] " + isCreating + " || SettingInfo is null");
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	public boolean isLocalAreaCPType() 
	{
		// True only for the three listed CP codes. A null code counts as not local.
		String cp_type = DeviceUtil.getCPType();
		if(cp_type == null)
		{
			return false;
		}
		if (cp_type.equals("KOR")|| cp_type.equals("CMA") || cp_type.equals("JPN"))
		{
			SLog.d(LOG_TAG, "Local cp type");
			return true;
		}
		return false;
	}

		private View.OnClickListener mCurrentLocationListener=new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent mapintent=new Intent(getActivity(), WeatherSettingsUseCurrentLocation.class);
				// Without a PACKAGE extra and without the from_settings flag, the map screen
				// starts as a plain activity with no extras or new-task flag.
				if(settingvalue!=null || globalSetting){
					mapintent.putExtra("PACKAGE", settingvalue);
					mapintent.putExtra("from_settings", globalSetting);
					mapintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				getActivity().startActivity(mapintent);
			}
		};

	private void getCurrentLocation() 
	{
		// With no network, only a toast is shown and no lookup starts.
		if (!DeviceUtil.checkNetworkConnected(getActivity()))
		{
			ToastUtil.makeText(getActivity(), StringResources.message_network_unavailable);
			return;
		}
		getLocationInfo();
	}

	private void getLocationInfo() {
		hideAllDialog();
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// The progress dialog appears only when GPS or network location is enabled, but the lookup
		// is requested in either case. Its result comes back through getLocDataHandler.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			showLocatingDialog();
		}
		mFP.getCurrentLocation(true);
	}

	private void hideAllDialog() {
		hideLoadingDialog();
		if (mNetworkErrorDialog != null) {
			// Any exception from dismiss is ignored so the remaining dialogs are still dismissed.
			try {
				mNetworkErrorDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (mPopupDialog != null) {
			try {
				mPopupDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public void showLocatingDialog() {
		// Keeps the screen on while locating. The dismiss listener below clears this flag again.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // LCD Always On

		// The dialog is created once and reused. Its last two arguments make it indeterminate and
		// cancelable with back, while taps outside are blocked below.
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialog.show(getActivity(), null, getString(StringResources.dialog_gps_progressing), true,
					true);

			mLoadingDialog.setOnDismissListener(new Dialog.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// Clearing the field here lets the next showLocatingDialog build a fresh
					// dialog after any dismissal.
					mLoadingDialog = null;
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}

		mLoadingDialog.setCanceledOnTouchOutside(false);

		mLoadingDialog.show();
	}

	private void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				SLog.eng("", "AddCityActivity.hideLoadingDialog() " + e.getLocalizedMessage());
				e.printStackTrace();
			}
	        // The field is cleared even if dismiss threw.
	        mLoadingDialog = null;
        }
    }

	Handler getLocDataHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				// current location found
				case 200: {
					SLog.i(LOG_TAG, "GET_CURRENT_LOCATION_OK");
					// The Message object is expected to carry the found city as a WeatherInfo.
					final WeatherInfo info = (WeatherInfo) msg.obj;
					SLog.d(LOG_TAG, "MS@CityListCount : " + getCityCount());
					// Saves the city under the fixed current-location key, the same key
					// receiveSuccessResponse looks up.
					info.setKey("cityId:current");

					saveData(info);
					
					hideAllDialog();
					
					// Marks current-city use as on, then writes it and clears the change flags.
					// This runs even if saveData has already started finishing the activity.
					mSettingsInfo.setCheckCurrentCityLocation(1);
					setSettingInfo();
					mSettingsInfo.clearChanges();
				}
					break;
				// current location could not be found: offer a retry
				case 202: {
					hideLoadingDialog();
					if (isActivityVisible()) {
						// Dialog 1015 reruns the whole lookup on positive and only closes dialogs
						// on negative.
						mPopupDialog = CommonDialog.showDialog(getActivity(), 1015,
								new WeatherDialogInterface() {
									@Override
									public void onCancel(DialogInterface dialog) {
									}
		
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_NEGATIVE) {
											hideAllDialog();
										} else if (which == DialogInterface.BUTTON_POSITIVE) {
											getLocationInfo();
										}
									}
		
									@Override
									public void onDismiss(DialogInterface dialog) {
									}
								});
					}
				}
					break;
				// Code 1010 shows the connection-failed toast, but only while the screen is
				// visible.
				case 1010: {
					if (isActivityVisible()) {
						hideAllDialog();
						ToastUtil.makeText(getActivity(), StringResources.message_network_connnection_failed);
					}
				}
					break;
				// open the detail screen of the last selected location
				case 1011: {
					hideLoadingDialog();
					SettingInfo settingInfo = mCP.getSettingInfo();
					if (settingInfo == null) {
						SLog.e(LOG_TAG, "Setting information is null!");
					} else {
						Intent intent = IntentUtil.makeAppDetailIntent(getActivity().getApplicationContext(), settingInfo.getLastSelLocation());
						startActivity(intent);
						getActivity().finish();
					}
				}
					break;
				// Code 999 closes the screen and passes 999 back as its result.
				case 999: {
					hideAllDialog();
					getActivity().setResult(999, null);
					getActivity().finish();
				}
					break;
				default:
					break;
			}
			// Every message, including unknown codes, ends by rereading the intent extras and
			// refreshing the rows.
			init();
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts refresh the rows only
	 * while the fragment is resumed.
	 */
	private BroadcastReceiver mFPResponseReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			SLog.d(LOG_TAG, "mFPResponseReceiver onReceive");
			setValues();
		}
	};
	
	private int checkResultCode(int rCode) {
		// Maps -1 and 0 to 999 and any other code to 0. For example 5 gives 0 and -1 gives 999.
		return (-1 == rCode) || (0 == rCode) ? 999 : 0;
	}
	
	public String checkDateFormat(long lastApp) {
		// Formats a millisecond timestamp as a time of day in the device's 12- or 24-hour style.
		return DateFormat.getTimeFormat(getActivity()).format(new Date(lastApp));
	}
	
	public void cleanResource() {
		SLog.d(LOG_TAG, "cleanResource is called");
		
		mItemUnit = null;
		mItemAutoRefresh = null;
		mItemCurrentLocation = null;

		// Pending messages are dropped before the handler is nulled, so none run against a
		// destroyed fragment.
		if (getDataHandler != null) {
			// Remove the callbacks when the activity is destroyed
			getDataHandler.removeCallbacksAndMessages(null);
			getDataHandler = null;
		}
		
		if (getLocDataHandler != null) {
			// Remove the callbacks when the activity is destroyed
			getLocDataHandler.removeCallbacksAndMessages(null);
			getLocDataHandler = null;
		}
		
		if (mMoveHandler != null) {
			// Remove the callbacks when the activity is destroyed
			mMoveHandler.removeCallbacksAndMessages(null);
			mMoveHandler = null;
		}
		
		mLoadingDialog = null;
		mPopupDialog = null;
		mNetworkErrorDialog = null;
	}
	
	private void saveData(final WeatherInfo info) {
		int dbSaveReturnCode = Utils.insertInfo(getActivity(), mCP, info);
		// -90 from the insert ends the screen with result 999.
		if (-90 == dbSaveReturnCode) {
			getActivity().setResult(999, null);
			getActivity().finish();
		}
	}
	
	public void init() {
		// Extras come from the host activity's intent each time init runs.
		settingMode=getActivity().getIntent().getStringExtra("SETTING_MODE");
	    settingvalue=getActivity().getIntent().getStringExtra("PACKAGE");
		globalSetting=getActivity().getIntent().getBooleanExtra("from_settings", false);
		setValues();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so an OK result finishes this screen with that result too. The
		// checks below still run afterwards.
		if(resultCode == -1)
		{
			getActivity().setResult(resultCode);
			getActivity().finish();
		}	
		// Request code 0 rereads the intent extras and the settings.
		if(requestCode == 0)		
		{
			init();
		}
		if (1203 == requestCode) {					
			int locationValue = DeviceUtil.getLocationCheck(getActivity());
			// Location check value 3003 stops here without a lookup.
			if(locationValue == 3003)
				return;
			// A lookup starts only while current-city use is still off.
			if(mSettingsInfo.getCheckCurrentCityLocation() == 0){
				getCurrentLocation();
			}	
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before init so the refresh listener ignores selections made while the screen is
		// being built.
		isCreating = true;
		setActivityVisibleState(true);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		int layoutId = R.layout.fragment_setting;
        // A build flag picks the layout without the location row.
        if(SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY)
		{
        	layoutId = R.layout.fragment_setting_without_location;
		}
		
		View widgetSettingsLayout = inflater
		        .inflate(layoutId, container, false);
		
		// The three row views are looked up by id in the inflated layout.
		mItemUnit = (SettingDoubleTextItem) widgetSettingsLayout.findViewById(R.id.setting_unit);
		mItemAutoRefresh = (SettingDoubleTextItem) widgetSettingsLayout.findViewById(R.id.setting_autorefresh);
		mItemCurrentLocation = (SettingDoubleTextItem) widgetSettingsLayout.findViewById(R.id.setting_setcurrentcity);
		
		mItemUnit.setOnClickListener(mUnitClickListener);		
		mItemAutoRefresh.setOnClickListener(mAutoRefreshListener);
		mItemCurrentLocation.setOnClickListener(mCurrentLocationListener);

		// Both drop-downs use the platform's simple spinner item layout for their popups.
		mAdapter_unit = new WeatherDropDownAdapter(getActivity(), (android.R.layout.simple_spinner_dropdown_item));
		mAdapter_autorefresh = new WeatherDropDownAdapter(getActivity(), (android.R.layout.simple_spinner_dropdown_item));

		mAdapter_unit.clear();
		mAdapter_unit.add(getString(StringResources.centigrade), 0);
		mAdapter_unit.add(getString(StringResources.farenheit), 1);

		mAdapter_autorefresh.clear();
		// The order of these items must match the stored refresh values, because setValues selects
		// the position equal to the stored number. A stored 3 selects the 6 h item.
		mAdapter_autorefresh.add(getString(StringResources.refresh_time_none), 0);
		mAdapter_autorefresh.add(getString(StringResources.refresh_time_hour), 1);
		mAdapter_autorefresh.add(getString(StringResources.refresh_time_3h), 2);
		mAdapter_autorefresh.add(getString(StringResources.refresh_time_6h), 3);
		mAdapter_autorefresh.add(getString(StringResources.refresh_time_12h), 4);
		mAdapter_autorefresh.add(getString(StringResources.refresh_time_24h), 5);

		// hidden spinners provide the drop-down popups for the setting items
		mSpinner_unit = new Spinner(getActivity());
		mSpinner_unit.setVisibility(View.INVISIBLE);
		mSpinner_unit.getPopupBackground().setColorFilter(getResources().getColor(ColorResources.alarm_delete_selected_item_bg), PorterDuff.Mode.SRC_ATOP);

		mSpinner_autorefresh = new Spinner(getActivity());
		mSpinner_autorefresh.setVisibility(View.INVISIBLE);
		mSpinner_autorefresh.getPopupBackground().setColorFilter(getResources().getColor(ColorResources.alarm_delete_selected_item_bg), PorterDuff.Mode.SRC_ATOP);
		
		mSpinner_unit.setAdapter(mAdapter_unit);
		mSpinner_autorefresh.setAdapter(mAdapter_autorefresh);
		mAdapter_unit.notifyDataSetChanged();

		// Inserted at index 0 of the row, then shrunk to zero size below so only its popup is ever
		// seen.
		mItemUnit.addView(mSpinner_unit, 0);
		
		ViewGroup.LayoutParams lp1 = mSpinner_unit.getLayoutParams();
		lp1.height = 0;
		lp1.width = 0;
		mSpinner_unit.setLayoutParams(lp1);
		
		mItemAutoRefresh.addView(mSpinner_autorefresh, 0);
	
		ViewGroup.LayoutParams lp2 = mSpinner_autorefresh.getLayoutParams();
		lp2.height = 0;
		lp2.width = 0;
		mSpinner_autorefresh.setLayoutParams(lp2);
		
		mSpinner_unit.setEnabled(true);

		// Fills the new rows now. onCreate's call ran before the views existed and only loaded the
		// settings.
		setValues();
		return widgetSettingsLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cleanResource();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Returns result 19200 with the new flag only when a change was recorded and it differs
		// from the value last read.
		if((ch_location!=99) && (location != ch_location))
		{
			SLog.i(LOG_TAG, "onPause] location setting changed in menusettings");
			Intent intent = new Intent();
			intent.putExtra("flags", ch_location);
			getActivity().setResult(19200, intent);
		}
		setActivityVisibleState(false);
		// Matches the registration in onResume. Each pause must follow a resume, or unregistering
		// throws.
		getActivity().unregisterReceiver(mFPResponseReceiver);
	}

	public boolean onPreferenceChange(final Preference preference, Object newValue) {
		SLog.i(LOG_TAG, "onPreferenceChange");
		return false;
	}

	public boolean onPreferenceClick(final Preference preference) {
		SLog.d(LOG_TAG, "onPreferenceClick : " + preference.getKey());
		// The current-city key opens the map screen at once and returns, passing along the PACKAGE
		// and from_settings extras when they are present.
		if (preference.getKey().equals(KEY_SET_CURRENT_CITY)) {
			final Intent mapintent=new Intent(getActivity(), WeatherSettingsUseCurrentLocation.class);
			mapintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(settingvalue!=null || globalSetting){
				mapintent.putExtra("PACKAGE", settingvalue);
				mapintent.putExtra("from_settings", globalSetting);
			}
			startActivity(mapintent);
			return false;
		}
		if (preference.getKey().equals(KEY_SET_CURRENT_CITY)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final Intent mapintent=new Intent(getActivity(), WeatherSettingsUseCurrentLocation.class);
					mapintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mapintent);
				}
			}, 250);
		} else if (preference.getKey().equals(KEY_SHOW_CITY_LIST)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final Intent intent = new Intent(getActivity(), CityListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}, 250);
		}

		return false;
	}

	@Override
	public void onResume() {
		SLog.d(LOG_TAG, "onResume] " + isCreating);

		super.onResume();

		// The first resume after create skips this, since onCreateView already filled the rows.
		if (!isCreating) {
			setValues();
		}
		isCreating = false;
		setActivityVisibleState(true);
		// The broadcast receiver only refreshes the rows from stored settings, whatever the intent
		// holds.
		getActivity().registerReceiver(mFPResponseReceiver, new IntentFilter("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
	}

	@Override
	public boolean isActivityVisible() {
		return mIsVisible;
	}

	@Override
	public void setActivityVisibleState(boolean visible_state) {
		mIsVisible = visible_state;
	}

	public void receiveSuccessResponse(Bundle data)
	{
		RetrieverData local_data = new RetrieverData(data);
		final int type = local_data.getType();
		SLog.d(LOG_TAG, "receiveSuccessResponse] type=" + type);
		// The response type arrives as an ordinal of WeatherDataServiceConstant.TYPE, so these
		// checks depend on that enum's order.
		if (type == WeatherDataServiceConstant.TYPE.SETTING.ordinal()) {
			SettingInfo settingsInfo = (SettingInfo)local_data.unpackData(SettingInfo.class);
			if (settingsInfo != null) {
				SLog.d(LOG_TAG, "receiveSuccessResponse] SettingInfo is not null, " + isCreating);
				mSettingsInfo = settingsInfo;
				setValues();
				// Settings from the service replace the local copy, refresh the rows and notify
				// the provider.
				BroadcastIntentUtil.sendBroadCastToProvider(getActivity().getApplicationContext(), "WeatherSettingsFragment");
			}
		} else if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
			WeatherInfo cityData = (WeatherInfo)local_data.unpackData(WeatherInfo.class);

            BaseInfo prevCity = mCP.getCity("cityId:current", true);

			// Stores the current city only when none is saved or its location differs, so repeated
			// lookups of the same place add no new insert.
			if (prevCity == null || !prevCity.getLocation().equals(cityData.getLocation())) {
				SLog.d(LOG_TAG, "receiveSuccessResponse] save current location, "+ (prevCity != null ? prevCity.getLocation() + ", " + prevCity.getName() : "null"));
				Utils.insertInfo(this.getActivity().getApplicationContext(), mCP, cityData);
			} else {
				SLog.d(LOG_TAG, "receiveSuccessResponse] exist current location");
			}
		} else if (type == WeatherDataServiceConstant.TYPE.GEOPOSITION.ordinal()) {
		} else if (type == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
			SLog.d(LOG_TAG, "receiveSuccessResponse] type=WeatherDataServiceConstant.TYPE.LOCAL");
		}
	}
	
	public void setValues() {
		SLog.i(LOG_TAG, "setValues");

		// Both checks reread from the DBRetriever. A missing SettingInfo stops the refresh and
		// leaves the rows as they were.
		if (mFP != null) {
			mSettingsInfo = getSettingInfo();
		}
		if (mCP != null) {
			mSettingsInfo = getSettingInfo();
		}

		if (mSettingsInfo == null) {
			SLog.e(LOG_TAG, "setValues] settingInfo is null");
			return;
		}

		location = mSettingsInfo.getCheckCurrentCityLocation();

		int unit = mSettingsInfo.getTempScale();
		int autoRefreshTime = mSettingsInfo.getAutoRefreshTime();

		if (mItemUnit != null) {
			// Scale 1 shows position 0 and any other scale shows position 1, the inverse of what
			// the unit listener stores.
			int unitPosition = unit == 1 ? 0 : 1;
			mSpinner_unit.setSelection(unitPosition);
			mAdapter_unit.setSelection(unitPosition);
			mItemUnit.setSubText(mAdapter_unit.getItem(unitPosition));
		}
		if (mItemAutoRefresh != null) {
			// The stored refresh value is used directly as the position. A value outside 0 to 5
			// has no matching item.
			mSpinner_autorefresh.setSelection(autoRefreshTime);
			mAdapter_autorefresh.setSelection(autoRefreshTime);
			mItemAutoRefresh.setSubText(mAdapter_autorefresh.getItem(autoRefreshTime));
 		}

		if (mItemCurrentLocation != null) {
			// The row shows the agree label only when re-agreement holds and either the location
			// popup flag or the current-city flag is 1. Otherwise it shows the disagree label.
			if(Utils.isReAgreement(getActivity().getApplicationContext()) 
					&& (mSettingsInfo.getShowUseLocationPopup() == 1 || mSettingsInfo.getCheckCurrentCityLocation() == 1)){
				mItemCurrentLocation.setSubText(ResourceUtil.getEulaAgreeSwitchId(mItemCurrentLocation.getContext()));
			} else {
				mItemCurrentLocation.setSubText(ResourceUtil.getEulaDisagreeSwitchId(mItemCurrentLocation.getContext()));
			}
			
		}
	}

	private void setSummaryColor(final Preference pref, boolean isSAColor) {
		// Only on devices that DeviceUtil reports as the vendor's own.
		if (DeviceUtil.isSamsungDevice(getActivity().getApplicationContext())) {
			// Runs only on Samsung devices; where the platform lacks the summary colour method,
			// the summary colour is left unchanged.
			try {
				ProviderHolder.getInstance().onPreferenceChange(pref, isSAColor);
			} catch (NoSuchMethodError e) {
				// the summary colour method is missing
			}
		}
	}

	private void setView() {
	}
}
