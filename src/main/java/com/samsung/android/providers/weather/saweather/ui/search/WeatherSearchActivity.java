package com.samsung.android.providers.weather.saweather.ui.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.providers.weather.resource.activity.WeatherFragmentActivity;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * City search screen, started from the city list (flags 12000) and when a city is to be added
 * (flags 2999). It hosts WeatherSearchFragment under a search field with a clear button; a city
 * picked from the results, or the current location, is stored in the city DB, the weather
 * provider is told, and the screen closes with RESULT_OK.
 */
public class WeatherSearchActivity extends WeatherFragmentActivity implements WeatherSearchBaseFragment.ListenerToActivity {
    private WeatherSearchFragment mFragment;
    private boolean mIsVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout searchBar = new LinearLayout(this);
        searchBar.setOrientation(LinearLayout.HORIZONTAL);
        AutoCompleteTextView searchText = new AutoCompleteTextView(this);
        searchText.setSingleLine(true);
        searchBar.addView(searchText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView closeButton = new ImageView(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(View.INVISIBLE);
        searchBar.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(searchBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mFragment = WeatherSearchFragment.newInstance();
        mFragment.setSearchView(searchText);
        mFragment.setSearchView(closeButton);
        setOptions();
        getSupportFragmentManager().beginTransaction().replace(container.getId(), mFragment).commitNow();
        // The fragment's location-consent manager, which its resume and current-location paths use
        mFragment.setCurrentLocationGetter(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
        if (mFragment != null && mFragment.getView() != null) {
            mFragment.onTabSelected(true);
        }
    }

    @Override
    protected void onPause() {
        mIsVisible = false;
        super.onPause();
    }

    @Override
    public boolean getActivityVisibleStatus() {
        return mIsVisible;
    }

    @Override
    public void onActionBarUpdate(int actionBarState) {
        SLog.d("SEARCH", "onActionBarUpdate] " + actionBarState);
    }

    /**
     * Stores the chosen city (an existing one keeps its place in the list), makes it the
     * selected city and tells the weather provider, then closes the screen.
     */
    @Override
    public void saveSearchInfo(WeatherInfo info) {
        if (info == null || mCP == null) {
            SLog.d("SEARCH", "saveSearchInfo] no city");
            return;
        }
        int result = mCP.addCity(info);
        SLog.d("SEARCH", "saveSearchInfo] " + info.getKey() + " result=" + result);
        if (result >= 0) {
            mCP.setLastSelectedLocation(info.getKey());
            BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "SEARCH_ADD");
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void setOptions() {
        if (mFragment == null) {
            return;
        }
        mFragment.setSearchController(new WeatherSearchDataController(mFP, mCP));
        mFragment.setFlags(getIntent().getIntExtra("flags", 0));
        mFragment.setCpType(DeviceUtil.getCPType());
    }
}
