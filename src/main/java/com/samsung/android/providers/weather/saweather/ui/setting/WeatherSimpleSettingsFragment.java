/*
 * Fragment with two rows: one opens a city list in another package, and the other starts the
 * weather settings action. A build flag picks between two layouts; in the layout without location,
 * the settings button is a nested subbutton and the location row can be missing. Each click waits
 * 250 ms on a Handler before starting its activity, and mIsVisible follows onCreate, onResume and
 * onPause.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.providers.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

import com.samsung.android.modenplugin.R;

public class WeatherSimpleSettingsFragment extends Fragment implements IActivityVisibleState {

    private static final String LOG_TAG = "SETTING";

    public static final String KEY_SHOW_CITY_LIST ="showcitylistscreen";

    private static final String KEY_SETTING = "setting";

    /** Activity Visible Status*/
    private boolean mIsVisible = false;

    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityVisibleState(true);
    }

    /**
     * Set Activity Visible State
     *
     * @param state : Activity visible state value
     */
    @Override
    public void setActivityVisibleState(final boolean state) {
        mIsVisible = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        View mSettingView;

        // With the current-location-only flag, the settings target is the subbutton inside
        // setting_setting; otherwise it is setting_setting itself.
        if (SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            view = inflater.inflate(R.layout.fragment_setting_simple_without_location, container, false);
            mSettingView = view.findViewById(R.id.setting_setting);
            mSettingView = mSettingView.findViewById(R.id.subbutton);
        } else {
            view = inflater.inflate(R.layout.fragment_setting_simple, container, false);
            mSettingView = view.findViewById(R.id.setting_setting);
        }

        View mLocationView = view.findViewById(R.id.setting_location);
        // Null-checked because the chosen layout may not contain a location row.
        if(mLocationView != null){
            mLocationView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The Handler is created on the click's thread, so the runnable runs there
                    // after a 250 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DBRetriever database = DBRetriever.getInstance(getActivity());

                            List<WeatherInfo> cityList = database.getCities(false);

                            // Builds the city-list intent from the cities read from the database,
                            // then removes needForceRefresh, sets the where_from_to_details value,
                            // targets the com.sec.android.daemonapp package and starts a new task.
                            Intent i = IntentUtil.makeAppCityListIntent(getActivity(), cityList, null);

                            i.removeExtra("needForceRefresh");
                            i.putExtra("where_from_to_details", 264);
                            i.setPackage("com.sec.android.daemonapp");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            IntentUtil.startActivitySafe(getActivity(), i);
                        }
                    }, 250L);
                }
            });
        }
        if(mSettingView != null){
            mSettingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent appIntent = new Intent("com.sec.android.widgetapp.weather.setting");
                            // SINGLE_TOP together with CLEAR_TOP brings an existing settings
                            // activity to the front instead of stacking a new one.
                            appIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            final int res = IntentUtil.startActivitySafe(getActivity(), appIntent);
                            // startActivitySafe returns 0 on success; any other value is logged as
                            // the failure reason.
                            if( res != 0) {
                                SLog.e("", "Failed to start an activity: reason=" + res);
                            }
                        }
                    }, 250L);
                }
            });
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared on pause and set again on resume, so the flag is true only while the fragment is
        // in the foreground.
        setActivityVisibleState(false);
    }

    @Override
    public void onResume() {
        SLog.d(LOG_TAG, "onResume] ");

        super.onResume();

        setActivityVisibleState(true);
    }
}
