/*
 * Drives a city list screen. It starts weather refreshes and current-location lookups, stores
 * returned cities, and hands the UI work to subclasses. Refresh and current-location requests go
 * through mFP, after agreement from EULAManager where the caller asks for it. Their results arrive
 * on mProviderCallback, are posted to the UI thread, are stored via mCP, and end in onRefresh. The
 * inRefresh flag links doRefresh, the callbacks and insertInfo, while mRetryDialog keeps the retry
 * popup to one instance. mProviderCallback is registered in onCreate and unregistered in
 * onDestroy, while mRemoveCallBack lives only from deleteInfo until the first REMOVE response or
 * error.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.providers.weather.resource.UIConstants;
import com.samsung.android.providers.weather.resource.activity.WeatherFragmentActivity;
import com.samsung.android.providers.weather.resource.eula.EULAManager;
import com.samsung.android.providers.weather.resource.eula.EULAManager.EULAListener;
import com.samsung.android.providers.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import app.featureprovider.FeatureFactory;

import java.util.ArrayList;
import java.util.List;

import app.resources3.StringResources;

/**
 * Subclasses supply the progress UI (showProgress, dismissProgress), list redraw (onRefresh) and
 * refreshCityList(); everything else routes through mFP and mCP from the parent activity.
 */
public abstract class BaseCityListActivity extends WeatherFragmentActivity {
    
    private static final String LOG_TAG = BaseCityListActivity.class
            .getSimpleName();
    /**
     * Created in onCreate and nulled in onDestroy; onResume and refreshCityList use it without a
     * null check, so they rely on running inside that window.
     */
    private EULAManager mEULAManager = null;

    /**
     * Non-null exactly while the retry popup exists; cleared by the dialog's onDismiss and by
     * onDestroy.
     */
    private AlertDialog mRetryDialog = null;
    /**
     * Set by doRefresh and cleared when a REFRESH or CURRENTLOC response is handled; insertInfo
     * reads it to hold back the list-full toast during a refresh.
     */
    private boolean inRefresh = false;
    
    /**
     * Receives only REFRESH and CURRENTLOC results, per getFilter below.
     */
    private IWeatherCallback.Stub mProviderCallback = new IWeatherCallback.Stub() {
        @Override
        public WeatherCallbackFilter getFilter() {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.REFRESH);
            filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
            return filter;
        }

        @Override
        public void onError(final String id, Bundle data) {
            // Unlike onResponse, errors are also dropped while the app is in the background, so no
            // toast or popup is raised for a hidden screen.
            if (!Util.isAppOnForeground(getApplicationContext()) || isDestroyed() || isFinishing()) {
                SLog.d("", "activity has been destoryed");
                return;
            }
            RetrieverData res = new RetrieverData(data);
            final int type = res.getType();
            // RetrieverData exposes the type as an int, so it is compared against the enum's
            // ordinal.
            if (type == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
                // Callbacks arrive off the UI thread, so toasts and progress changes are posted
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The error id must be a decimal string, or parseInt throws
                        // NumberFormatException inside the posted runnable; only 3001 shows the
                        // network toast, and every refresh error still dismisses progress.
                        int req = Integer.parseInt(id);
                        if (3001 == req) {
                            Toast.makeText(getApplicationContext(),
                                    StringResources.message_network_unavailable,
                                    Toast.LENGTH_SHORT).show();
                        }
                        dismissProgress();
                    }
                });
            } else {
                // Any other error type, such as CURRENTLOC, closes progress and offers the retry
                // popup.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgress();
                        showRetryCurrentLocationPopup();
                    }
                });
            }
        }

        @Override
        public void onResponse(Bundle data) {
            if (isDestroyed() || isFinishing()) {
                SLog.d("", "activity has been destoryed");
                return;
            }
            RetrieverData res = new RetrieverData(data);
            final int type = res.getType();
            if (type == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The CITYLIST_REFRESH broadcast goes out before inRefresh is cleared and
                        // the list is redrawn.
                        BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "CITYLIST_REFRESH");
                        inRefresh = false;
                        onRefresh();
                    }
                });
            } else if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                // Unpacked on the callback thread and captured as final so the runnable can use
                // it.
                final WeatherInfo wInfo = (WeatherInfo) res.unpackData(WeatherInfo.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setLastSelectedInfo runs even when insertInfo's addCity result was not
                        // 1, so the found location becomes the selection either way. inRefresh is
                        // cleared only afterwards, so a pending refresh still suppresses the full
                        // toast.
                        insertInfo(wInfo);
                        setLastSelectedInfo(wInfo);
                        dismissProgress();
                        inRefresh = false;
                        onRefresh();
                    }
                });
            }
        }
    };

    /**
     * One-shot listener for REMOVE results; deleteInfo registers it before each removal.
     */
    private IWeatherCallback.Stub mRemoveCallBack = new IWeatherCallback.Stub() {

        @Override
        public WeatherCallbackFilter getFilter() {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.REMOVE);
            return filter;
        }

        @Override
        public void onResponse(Bundle data) {
            RetrieverData res = new RetrieverData(data);
            int type = res.getType();
            if (type == WeatherDataServiceConstant.TYPE.REMOVE.ordinal()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgress();
                        onRefresh();
                    }
                });
                // Unregisters itself right after posting the redraw, so each later deletion needs
                // deleteInfo to register it again.
                mFP.unregisterCallback(mRemoveCallBack);
            }
        }

        @Override
        public void onError(String id, Bundle data) {
            RetrieverData res = new RetrieverData(data);
            int type = res.getType();
            if (type == WeatherDataServiceConstant.TYPE.REMOVE.ordinal()) {
                mFP.unregisterCallback(mRemoveCallBack);
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgress();
                    }
                });
            }
        }
    };

    /**
     * Used for current-location lookups: on agreement it shows progress and asks mFP for the
     * current location, whose result comes back as CURRENTLOC on mProviderCallback.
     */
    private EULAListener mEULAListener = new EULAListener() {

        @Override
        public Activity getUIContext() {
            return BaseCityListActivity.this;
        }

        @Override
        public void onUserAgrrement() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // With mFP null, agreement does nothing, and progress is neither shown nor
                    // dismissed.
                    if (mFP != null) {
                        showProgress(false);
                        mFP.getCurrentLocation(true);
                    }
                }
                
            });
        }

        @Override
        public void onUserRefusal(int result) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissProgress();
                }
                
            });
        }
    };

    /**
     * Used by refreshCityList(true): agreement starts a refresh, and refusal code 3 only dismisses
     * progress.
     */
    private EULAListener mEULARefreshListener = new EULAListener() {
        @Override
        public Activity getUIContext() {
            return BaseCityListActivity.this;
        }

        @Override
        public void onUserAgrrement() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                }
            });
            // doRefresh runs on the calling thread, not in the posted runnable, so its own
            // showProgress(true) may run before the posted showProgress(false).
            doRefresh();
        }

        @Override
        public void onUserRefusal(int result) {
            if (3 == result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            } else {
                // Any refusal code other than 3 still refreshes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doRefresh();
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEULAManager = new EULAManager(getApplicationContext(), 0,
                InternalNetworkRetriever.getInstance(getApplicationContext()));
        // Registered for the activity's whole life; onDestroy removes it.
        mFP.registerCallback(mProviderCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEULAManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the activity is really finishing does the update action go to provider and
        // widget through SAWeather_Util.
        if(isFinishing()) {
            SAWeather_Util.sendBroadcastToProviderAndWidget(this,
                    new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        SLog.d("","Press hk");
        // Sends the same update action each time the user leaves the screen, whether or not it is
        // finishing.
        SAWeather_Util.sendBroadcastToProviderAndWidget(this,
                new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
    }

    @Override
    protected void onDestroy() {
        SLog.d("", "onDestroy]");
        // Closes the retry popup before the window goes away and clears the field so no callback
        // reuses it.
        if (mRetryDialog != null) {
            mRetryDialog.dismiss();
            mRetryDialog = null;
        }
        if (mFP != null) {
            mFP.unregisterCallback(mProviderCallback);
        }
        super.onDestroy();
        if (mEULAManager != null) {
            mEULAManager.destroy();
            mEULAManager = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mEULAManager != null) {
            // The EULA manager sees every result first, before the request-specific handling
            // below.
            mEULAManager.onActivityResult(this, requestCode, resultCode, data);
        }
        switch (requestCode) {
        case 1203:
            // For request 1203, the agreement flow for the current location restarts only when
            // getLocationservice returns 3006.
            if (DeviceUtil.getLocationservice(this) == 3006) {
                SLog.d("", "[oAR] try to find CL");
                if(mEULAManager != null) {
                    mEULAManager.getUserAgreement(this,
                            mEULAListener);
                }
            }
            break;
        // Requests 30999 and 52100 share this path: on RESULT_OK with a stored last-selected city,
        // a refresh starts; otherwise an error is logged.
        case 30999:
        case 52100:
            if (Activity.RESULT_OK == resultCode) {
                WeatherInfo wInfo = getLastSelectedInfo();
                if (wInfo != null) {
                    doRefresh();
                } else {
                    SLog.e("",
                            "Weather information of last selected city is null!");
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns an empty list when mFP is null. In widget mode 4001 it returns at most the single
     * "cityId:current" entry, and otherwise the list mCP.getCities returns.
     */
    protected List<WeatherInfo> getInfo() {
        List<WeatherInfo> list = new ArrayList<WeatherInfo>();
        if (mFP != null) {
            if (WeatherSharedPreferences.getWIdgetMode(this) == 4001) {
                WeatherInfo wInfo = mCP.getCity("cityId:current", true);
                if(wInfo != null) {
                    list.add(wInfo);
                }
            } else {
                list = mCP.getCities(true);
            }
        }
        return list;
    }
    
    
    protected WeatherInfo getLastSelectedInfo() {
        // A null or empty stored key yields null through getInfo(String) without querying mCP.
        return getInfo(mCP.getLastSelectedLocation());
    }

    protected WeatherInfo getInfo(String key) {
        if(key == null || key.isEmpty()) {
            return null;
        }
        return mCP.getCity(key, true);
    }

    protected SettingInfo getSettingInfo() {
        return mCP.getSettingInfo();
    }

    /**
     * addCity result 1 stores the city and selects it; -90 only shows the max-items toast; any
     * other result is silent.
     */
    protected void insertInfo(WeatherInfo wInfo) {
        String msg = null;
        switch (mCP.addCity(wInfo)) {
        case 1:
            SettingInfo settingInfo = mCP.getSettingInfo();
            // The check flag only moves from 0 to 1, and only for a current-location entry.
            if (wInfo.isCurrentLocation()
                    && settingInfo.getCheckCurrentCityLocation() == 0) {
                settingInfo.setCheckCurrentCityLocation(1);
            }
            setLastSelectedInfo(wInfo);

            SLog.d("", "insertInfo] saved City count="
                    + mCP.getCityCount());
            // After a successful add fills the list, the max-items toast shows, except while a
            // refresh is pending.
            if (mCP.isFull()) {
                if(inRefresh) {
                    break;
                }
                msg = String
                        .format(getResources().getString(
                                StringResources.max_item_saved_message),
                                10);
                ToastUtil.makeText(this, msg);
            }
            break;
        case -90:
            msg = String.format(
                    getResources().getString(
                            StringResources.max_item_saved_message),
                            10);
            ToastUtil.makeText(this, msg);
            break;
        default:
            break;
        }
    }

    protected abstract void dismissProgress();

    protected int deleteInfo(List<WeatherInfo> cities) {
        // Registered before removeCities so a fast REMOVE response is not missed; the return value
        // is whatever mCP.removeCities returns.
        mFP.registerCallback(mRemoveCallBack);
        return mCP.removeCities(cities);
    }

    protected boolean isEmpty() {
        // Any count of zero or below counts as empty.
        return mCP.getCityCount() <= 0 ? true : false;
    }

    protected boolean isFull() {
        return mCP.isFull();
    }

    /**
     * Returns false with a toast when there is no network, false silently when mFP is null, and
     * true once the refresh is requested. inRefresh is set before the request goes out.
     */
    protected boolean doRefresh() {
        boolean result = false;
        if(!DeviceUtil.checkNetworkConnected(getApplicationContext())){
            ToastUtil.makeText(getApplicationContext(), StringResources.message_network_unavailable);
            return result;
        }
        if(mFP != null) {
            result = true;
            inRefresh = true;
            mFP.refresh();
            showProgress(true);
        }
        
        return result;
    }

    /**
     * Empty hook that refreshCityList calls before each new request; subclasses may override it.
     */
    protected void cancelRequest(){
    }

    protected abstract void refreshCityList();

    protected boolean refreshCityList(boolean needAgreement) {
        boolean res = false;
        // In auto-capture support mode no refresh happens and false is returned.
        if (UIConstants.isAutoCaptureToolSupportMode) {
            return res;
        }
        cancelRequest();
        if (needAgreement) {
            // The result is getUserAgreement's return value; the refresh itself follows through
            // mEULARefreshListener.
            res = mEULAManager.getUserAgreement(this, mEULARefreshListener);
        } else {
            res = doRefresh();
        }
        return res;
    }

    protected void setLastSelectedInfo(WeatherInfo wInfo) {
        if (wInfo == null) {
            return;
        }
        // Selection is stored by the city's key, which getLastSelectedInfo later reads back.
        mCP.setLastSelectedLocation(wInfo.getKey());
    }

    protected void findCurrentLocation() {
        // The same agreement flow serves the retry popup's positive button and request 1203.
        if (mEULAManager != null) {
            mEULAManager.getUserAgreement(this, mEULAListener);
        }
    }

    protected void updateOrder(List<WeatherInfo> orderedCityList) {
        // A -1 result from updateCitiesOrder is only logged; the caller is not told.
        if (mCP.updateCitiesOrder(orderedCityList) == -1) {
            SLog.d("", "doChangeOrder DB_FULL_EXCEPTION_ERR");
        }
    }
    
    protected abstract void showProgress(boolean fromBackKey);
    
    protected abstract void onRefresh();

    /**
     * Shows the popup only when the activity is visible and none is already open, and returns
     * whether it was shown; the positive button reruns findCurrentLocation.
     */
    private boolean showRetryCurrentLocationPopup() {
        if (!FeatureFactory.getInstance().isActivityVisible(this)
                || mRetryDialog != null) {
            return false;
        }

        mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(this,
                new WeatherDialogInterface() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            findCurrentLocation();
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field here lets a later CURRENTLOC error show the popup
                        // again.
                        mRetryDialog = null;
                    }
                });
        mRetryDialog.show();
        return true;
    }

}
