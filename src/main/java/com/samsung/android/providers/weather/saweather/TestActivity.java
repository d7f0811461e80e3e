/*
 * Test screen for the weather database and network retriever. On creation it finds which weather
 * package from a fixed table is installed, forces the CP type to match it, and preselects that
 * type in a spinner; changing the spinner overrides the CP type again and refreshes an information
 * line. Each button calls one database operation on the shared DBRetriever and prints the result
 * in the result view. The add-city button goes through the network retriever: it registers a
 * one-shot callback, requests weather for the typed key, and saves the returned WeatherInfo from
 * the UI thread. Callbacks are tracked so onDestroy can unregister them before the retriever
 * reference is dropped.
 */
package com.samsung.android.providers.weather.saweather;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.ArrayList;
import java.util.List;

import com.samsung.android.modenplugin.R;

public class TestActivity extends Activity implements View.OnClickListener {
    /**
     * Rows of package name and CP type, probed in order by getPackageIndex. Row 0 is the fallback
     * used when no package resolves, and the last row takes its CP type from
     * DeviceUtil.getCPType() once, when the class is initialised.
     */
    private final static String[][] PACKAGES = { // package name, CP type
            { "NOT INSTALL", "ACC" },
            { "com.sec.android.widgetapp.ap.hero.accuweather", "ACC" },
            { "com.sec.android.widgetapp.ap.hero.cmaweather", "CMA" },
            { "com.sec.android.widgetapp.ap.hero.kweather", "KOR" },
            { "com.sec.android.widgetapp.ap.hero.weathernewsjp", "JPN" },
            { "com.samsung.android.weather", DeviceUtil.getCPType() } };

    private Context mContext;

    /**
     * Result of RetrieverUtil.getDaemonDivision, captured once in onCreate and only shown in the
     * information text.
     */
    private String mDaemonVersion;
    private boolean mSamsungDevice;
    /**
     * Row of PACKAGES chosen at creation, from 0 to 5; it fixes the initial fake CP type and
     * spinner position.
     */
    private int mPackageIndex;

    private InternalNetworkRetriever mForecastProvider;
    /**
     * Every callback registered by save() is added here and never removed on completion, so
     * onDestroy unregisters all of them, including ones that already unregistered themselves.
     */
    private final List<IWeatherCallback> mPendingCallbacks = new ArrayList<IWeatherCallback>();
    private DBRetriever mContentProvider;
    /**
     * Locale language code, passed with each key to getLocalWeather.
     */
    private String language;

    private TextView mInformationView;
    private Spinner mCPSelect;
    private EditText mEditInputKey;
    private TextView mResultView;

    private Button mUpgradeUB, mGetCityCountAndIsFull, mAddCity, mRemoveCity,
            mRemoveAll, mGetCity, mGetCities, mGetLastSelLocation, mGetSetting,
            mSetSetting;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle("DB TEST");

        mInformationView = (TextView) findViewById(R.id.test_txt_infomation);
        mCPSelect = (Spinner) findViewById(R.id.test_cp_spinner);

        mEditInputKey = (EditText) findViewById(R.id.test_edit_input_key);
        mResultView = (TextView) findViewById(R.id.test_txt_result_view);

        mUpgradeUB = (Button) findViewById(R.id.test_btn_upgrade_db);
        mGetCityCountAndIsFull = (Button) findViewById(R.id.test_btn_get_citycount_and_is_full);
        mAddCity = (Button) findViewById(R.id.test_btn_add_city);
        mRemoveCity = (Button) findViewById(R.id.test_btn_remove_city);
        mRemoveAll = (Button) findViewById(R.id.test_btn_remove_all);
        mGetCity = (Button) findViewById(R.id.test_btn_get_city);
        mGetCities = (Button) findViewById(R.id.test_btn_get_cities);
        mGetLastSelLocation = (Button) findViewById(R.id.test_btn_get_last_sel_loc);
        mGetSetting = (Button) findViewById(R.id.test_btn_get_setting);
        mSetSetting = (Button) findViewById(R.id.test_btn_set_setting);

        mContext = this;

        mDaemonVersion = RetrieverUtil.getDaemonDivision(this);
        mSamsungDevice = DeviceUtil.isSamsungDevice(mContext);
        mPackageIndex = getPackageIndex();

        // The spinner order must match the indexes computed at the end of onCreate: 0 ACC, 1 CMA,
        // 2 KOR, 3 JPN.
        String[] spinnerItems = new String[] { "ACC", "CMA", "KOR", "JPN" };
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerItems);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCPSelect.setAdapter(spinnerAdapter);
        mCPSelect
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
                        // Selecting an item overrides the CP type globally through DeviceUtil, so
                        // later retriever and database calls see the chosen type.
                        String sel = parent.getItemAtPosition(position).toString();
                        SLog.d("", "cp select] select " + sel);

                        DeviceUtil.setFakeCPType(sel);

                        // Reads mForecastProvider, which is assigned further down in onCreate
                        // before the initial setSelection call.
                        String information = "CP : "
                                + DeviceUtil.getCPType()
                                + "\nDaemonVersion : "
                                + mDaemonVersion
                                + "\nSamsungDevice : "
                                + mSamsungDevice
                                + "\nPackage : "
                                + PACKAGES[mPackageIndex][0]
                                + "\nForecastProvider : "
                                + mForecastProvider
                                        .getClass()
                                        .getSimpleName();

                        mInformationView.setText(information);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        SLog.d("", "cp select] nothing!!");
                    }

                });

        mUpgradeUB.setOnClickListener(this);
        mGetCityCountAndIsFull.setOnClickListener(this);
        mAddCity.setOnClickListener(this);
        mRemoveCity.setOnClickListener(this);
        mRemoveAll.setOnClickListener(this);
        mGetCity.setOnClickListener(this);
        mGetCities.setOnClickListener(this);
        mGetLastSelLocation.setOnClickListener(this);
        mGetSetting.setOnClickListener(this);
        mSetSetting.setOnClickListener(this);

        // Both retrievers are obtained through getInstance; the database one is given the
        // application context rather than the activity.
        mForecastProvider = InternalNetworkRetriever.getInstance(this);
        mContentProvider = DBRetriever
                .getInstance(getApplicationContext());

        language = getResources()
                .getConfiguration().locale
                .getLanguage();

        // Forces the CP type of the detected package before the spinner is positioned, so the
        // first information text reflects it.
        DeviceUtil.setFakeCPType(PACKAGES[mPackageIndex][1]);
        int cpType = 0;
        // Maps the package row to a spinner position. Row 0 maps to 0 (ACC); rows 1 to 4 map to
        // row minus one, matching the spinner order, so the kweather row 3 gives position 2, KOR.
        if (mPackageIndex == 0) {
            cpType = 0;
        } else {
            int tempIndex = mPackageIndex - 1;
            // the last package follows the device CP type
            if (mPackageIndex == 5) {
                // The last row has no fixed type, so its CP string is matched by name; any value
                // other than ACC, CMA or KOR falls through to position 3, JPN.
                String cptype = PACKAGES[mPackageIndex][1];
                if ("ACC".equals(cptype)) {
                    tempIndex = 0;
                } else if ("CMA".equals(cptype)) {
                    tempIndex = 1;
                } else if ("KOR".equals(cptype)) {
                    tempIndex = 2;
                } else {
                    tempIndex = 3;
                }
            }
            cpType = tempIndex;
        }
        mCPSelect.setSelection(cpType);
    }

    @Override
    protected void onDestroy() {
        // Unregisters each tracked callback while the retriever reference still exists, then
        // clears the list and drops the reference.
        super.onDestroy();
        for (IWeatherCallback cb : mPendingCallbacks) {
            mForecastProvider.unregisterCallback(cb);
        }
        mPendingCallbacks.clear();
        mForecastProvider = null;
    }

    /**
     * Returns the first row whose package name PackageManager can resolve, so when several are
     * installed the earliest row wins. A null PackageInfo or NameNotFoundException counts as not
     * found; if no row resolves, 0 is returned.
     */
    private int getPackageIndex() {
        PackageManager pm = getPackageManager();
        for (int i = 0; i < PACKAGES.length; i++) {
            boolean isFind = true;
            try {
                PackageInfo info = pm.getPackageInfo(PACKAGES[i][0],
                        PackageManager.GET_META_DATA);
                if (info == null) {
                    isFind = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                isFind = false;
            }
            if (isFind) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id, one branch per button registered in onCreate; an id
        // matching no branch is ignored.
        int resid = v.getId();
        if (resid == R.id.test_btn_upgrade_db) {
            upgradeDBInternal();
            return;
        }

        if (resid == R.id.test_btn_get_citycount_and_is_full) {
            getCityCountAndIsFull();
            return;
        }

        if (resid == R.id.test_btn_add_city) {
            save();
            return;
        }

        if (resid == R.id.test_btn_remove_city) {
            removeCity();
            return;
        }

        if (resid == R.id.test_btn_remove_all) {
            removeAll();
            return;
        }

        if (resid == R.id.test_btn_get_city) {
            getCity();
            return;
        }

        if (resid == R.id.test_btn_get_cities) {
            getCities();
            return;
        }

        if (resid == R.id.test_btn_get_last_sel_loc) {
            getLastSelectLocation();
            return;
        }

        if (resid == R.id.test_btn_get_setting) {
            getSetting();
            return;
        }

        if (resid == R.id.test_btn_set_setting) {
            setSetting();
            return;
        }
    }

    /**
     * Asynchronous add: the city is not saved here but when the retriever answers through the
     * callback. An empty or whitespace-only key stops before anything is registered.
     */
    private void save() {
        String key = mEditInputKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            mResultView.setText("input key");
            return;
        }

        // Copied to a final local so the callback can unregister from the same retriever even
        // after onDestroy has set the field to null.
        final InternalNetworkRetriever provider = mForecastProvider;
        IWeatherCallback callback = new IWeatherCallback.Stub() {
            @Override
            public void onResponse(final Bundle b) {
                // Unregisters first so the callback handles a single response; the work then moves
                // to the UI thread because it touches views and the database retriever.
                provider.unregisterCallback(this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Bundle is wrapped in RetrieverData and unpacked as WeatherInfo; a
                        // null result is only logged, and the result view keeps its previous text.
                        WeatherInfo info = (WeatherInfo) (new RetrieverData(b))
                                .unpackData(WeatherInfo.class);
                        String message = null;
                        if (info != null) {
                            // addCity's integer result is shown as it is, with the key and name of
                            // the received city.
                            int saveResult = mContentProvider.addCity(info);
                            mResultView.setText("Save Result > " + saveResult
                                    + ", \n" + info.getKey() + ", \n"
                                    + info.getName());
                            message = "save] end!!!";
                        } else {
                            message = "save] fail!!! info is null";
                        }
                        SLog.d("", message);
                    }
                });
            }

            @Override
            public void onError(String error, Bundle b) {
                SLog.d("", "save] Error!! " + error);
                provider.unregisterCallback(this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultView.setText("Save Fail, Error");
                    }
                });
            }

            @Override
            public WeatherCallbackFilter getFilter() {
                return null;
            }
        };

        // The callback is registered before the request is issued, so a response arriving at once
        // still finds a listener.
        mPendingCallbacks.add(callback);
        mForecastProvider.registerCallback(callback);
        mForecastProvider.getLocalWeather(key, language);
    }

    /**
     * Only logs; no database work is done for this button.
     */
    private void upgradeDBInternal() {
        SLog.d("", "upgradeDBInternal] ");
    }

    private void getCityCountAndIsFull() {
        // Count and full state come from two separate calls, so they are read one after the other
        // and not as one snapshot.
        int count = mContentProvider.getCityCount();
        boolean isFull = mContentProvider.isFull();
        mResultView.setText("saved City Count : " + count + "\nis Full : "
                + isFull);
    }

    private void removeCity() {
        // Same trimmed, non-empty key check as save(); removeCity's integer result is displayed
        // with the key.
        String key = mEditInputKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            mResultView.setText("input key");
            return;
        }
        int result = mContentProvider.removeCity(key);
        mResultView.setText("Remove Result > " + result + ", \n" + key);
    }

    private void removeAll() {
        // Deletes every saved city and shows removeAllCities' integer result.
        int removeResult = mContentProvider.removeAllCities();
        mResultView.setText("Remove All Result > " + removeResult);
    }

    private void getCity() {
        // Loads the stored city for the key with getCity(key, true); a null result gives the
        // failure line in place of the field dump.
        String key = mEditInputKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            mResultView.setText("input key");
            return;
        }
        WeatherInfo info = mContentProvider.getCity(key, true);
        String information = "[Get WeatherInfo : " + key + "]\n";
        if (info != null) {
            information += "KEY : " + info.getKey();
            information += "\nLOCATION : " + info.getLocation();
            information += "\nNAME : " + info.getName();
            information += "\nSTATE : " + info.getState();
            // The list sizes are read without null checks, so these lines rely on getCity
            // returning non-null lists for a found city; the life index list is the one at index
            // 0.
            information += "\nHOURY LIST SIZE : " + info.getHourlyInfoList().size();
            information += "\nDAILY LIST SIZE : " + info.getDailyInfoList().size();
            information += "\nLIFE INDEX LIST SIZE : " + info.getLifeIndexInfoList(0).size();
        } else {
            information += "Fail !! Get + " + key;
        }
        mResultView.setText(information);
    }

    private void getCities() {
        // A null list is reported as failure; an empty list takes the other branch and shows Size
        // = 0 with no entries.
        List<WeatherInfo> infoList = mContentProvider.getCities(true);
        String information = null;
        if (infoList == null) {
            information = "[Get WeatherInfo List]\n";
            information += "Fail!!! list is empty";
        } else {
            information = "[Get WeatherInfo List]\n";
            information += "Size = " + infoList.size()
                    + "\n-------------------------------------------\n";
            // Each city is appended to one string, ending with a separator line, and the whole
            // text is set once after the loop.
            for (WeatherInfo info : infoList) {
                information += "KEY : " + info.getKey();
                information += "\nLOCATION : " + info.getLocation();
                information += "\nNAME : " + info.getName();
                information += "\nSTATE : " + info.getState();
                information += "\nHOURY LIST SIZE : " + info.getHourlyInfoList().size();
                information += "\nDAILY LIST SIZE : " + info.getDailyInfoList().size();
                information += "\nLIFE INDEX LIST SIZE : " + info.getLifeIndexInfoList(0).size();
                information += "\n-------------------------------------------\n";
            }
        }
        mResultView.setText(information);
    }

    private void getLastSelectLocation() {
        // Two-step lookup: the stored last-selected location is used as the key for getCity, so
        // the dump shows that city's record and a failed lookup prints Fail.
        String location = mContentProvider.getLastSelectedLocation();
        WeatherInfo info = mContentProvider.getCity(location, true);
        String information;
        if (info == null) {
            information = "[Last Select Location]\n";
            information += "Fail!!";
        } else {
            information = "[Last Select Location]\n";
            information += "KEY : " + info.getKey();
            information += "\nLOCATION : " + info.getLocation();
            information += "\nNAME : " + info.getName();
            information += "\nSTATE : " + info.getState();
            information += "\nHOURY LIST SIZE : " + info.getHourlyInfoList().size();
            information += "\nDAILY LIST SIZE : " + info.getDailyInfoList().size();
            information += "\nLIFE INDEX LIST SIZE : " + info.getLifeIndexInfoList(0).size();
        }
        mResultView.setText(information);
    }

    /*==========SETTING===================*/
    private void getSetting() {
        // Shows a fixed subset of SettingInfo fields followed by an ellipsis; a null SettingInfo
        // prints Fail.
        SettingInfo settingInfo = mContentProvider.getSettingInfo();
        String information;
        if (settingInfo == null) {
            information = "[Get Setting]\n";
            information += "Fail!!";
        } else {
            information = "[Get Setting]\n";
            information += "TEMP SCALE : " + settingInfo.getTempScale();
            information += "\nAUTO REF TIME : " + settingInfo.getAutoRefreshTime();
            information += "\nAUTO REF NEXT TIME : " + settingInfo.getAutoRefNextTime();
            information += "\nCHECK CURRENT CITY LOC : "
                    + settingInfo.getCheckCurrentCityLocation();
            information += "\nLAST SELECT LOCATION : " + settingInfo.getLastSelLocation();
            information += "\nDAEMON VERSION : " + settingInfo.getDaemonDivisionCheck();
            information += "\nWIDGET COUNT : " + settingInfo.getWidgetCount();
            information += "\n...";
        }
        mResultView.setText(information);
    }

    private void setSetting() {
        // Read-modify-write of the settings row: it loads the current SettingInfo, changes two
        // fields and writes the whole object back, so fields not touched keep their loaded values.
        SettingInfo settingInfo = mContentProvider.getSettingInfo();
        if (settingInfo == null) {
            mResultView.setText("set Setting > Fail!!");
            return;
        }
        // The next auto-refresh time is set to the current time in milliseconds, and the widget
        // count goes up by one per press, for example from 2 to 3.
        settingInfo.setAutoRefNextTime(System.currentTimeMillis());
        settingInfo.setWidgetCount(settingInfo.getWidgetCount() + 1);
        // setSettingInfo's integer result is shown as it is; a null SettingInfo stops earlier with
        // a failure message and writes nothing.
        int result = mContentProvider.setSettingInfo(settingInfo);
        mResultView.setText("set Setting > " + result);
    }

}
