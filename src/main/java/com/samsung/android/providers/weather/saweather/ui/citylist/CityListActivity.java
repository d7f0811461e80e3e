/*
 * Hosts the city list screen. It builds a custom action bar, puts a CityListFragment in the layout
 * container, and keeps the fragment and the last-update view in step with the list that getInfo()
 * returns. onRefresh is the central path: it runs on create, on each resume, after deletions and
 * when the fragment asks. It picks a last selected city, hands the list to the fragment, rebinds
 * the last-update view with mUpdateViewEventHandler, rebuilds the menu and may start a refresh.
 * The fragment reaches the activity only through the FragmentListener made in initFragment, and a
 * receiver registered in onCreate and removed in onDestroy closes the screen on one internal
 * action.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.BaseWeatherFragment;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.CityListFragment;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.FragmentListener;
import com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco.LastUpdateViewDeco;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;

import java.util.List;

import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class CityListActivity extends BaseCityListActivity {
    private static final String LOG_TAG = "CityListActivity";
    /**
     * Set once in initFragment during onCreate. showProgress, dismissProgress and onBackPressed
     * check it for null, but refreshCityList and onRefresh call it directly, so they depend on
     * initViews having run first.
     */
    private BaseWeatherFragment<WeatherInfo> mFragment;

    /**
     * Closes the screen on any broadcast it gets; only the action added in registerFinishReceiver
     * is delivered to it.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "onReceive]mFinishReceiver" + intent.getAction());
            finish();
        }
    };

    /**
     * Handed to LastUpdateViewDeco.modifyView with each rebind. Code 100 opens the URI from
     * getCpHomeUri in a new task, code 101 refreshes the city list, and other codes are ignored.
     */
    private Handler mUpdateViewEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 100:
                {
                    try {
                        Uri uri = getCpHomeUri();
                        // A null URI means no city is selected or its URL is empty, so nothing is
                        // launched.
                        if (uri != null) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(uri);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentUtil.startActivitySafe(CityListActivity.this, i);
                        }
                    }catch (ActivityNotFoundException e) {

                    }
                    break;
                }
                case 101:
                    refreshCityList();
                    break;
            }
        }
    };

    /**
     * Refreshes only when a last selected city exists and Utils.checkRefreshCondition accepts its
     * update time, which is turned into text by concatenating it with an empty string.
     */
    private void runConditionRefresh() {
        WeatherInfo weatherInfo = getLastSelectedInfo();
        if (weatherInfo != null) {
            String sUpdatetime = weatherInfo.getUpdateTime() + "";
            if (Utils.checkRefreshCondition(sUpdatetime)) {
                refreshCityList();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // instance state is intentionally not saved
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout_a);
        initActionBar();
        // Order matters: initViews creates mFragment and the last-update view, and the onRefresh
        // call that follows fills both.
        initViews();
        onRefresh();
        registerFinishReceiver();
    }

    @Override
    protected void onResume() {
        // Sets the fade animations before the base resume, then reloads the list so each return to
        // the screen shows current data.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onResume();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    @Override
    public void onBackPressed() {
        // The fragment handles Back first, and the activity closes only when the fragment returns
        // false.
        if (mFragment != null && mFragment.onBackPressed()) {
            // consumed.
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When adding cities is disabled, no options menu is shown at all.
        if (SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            return false;
        }
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.city_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The Add item is removed when isFull() is true or adding is disabled. onRefresh calls
        // invalidateOptionsMenu, so this check runs again after every list change.
        if (isFull() || SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            menu.removeItem(R.id.menu_Add);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SLog.d("DHL", "onOptionsItemSelected is called, item :" + item.getTitle());
        // Respond to the action bar's Up/Home button

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_Add) {
            // Opens the search screen for a result under request code 30999. CLEAR_TOP with
            // SINGLE_TOP reuse a search activity already on top of the task instead of stacking a
            // second one.
            Intent newActivity = new Intent(this, WeatherSearchActivity.class);
            newActivity.putExtra("flags", 12000);
            newActivity.putExtra("fromDetail", true);
            newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(newActivity, 30999);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any progress shown when leaving the screen, by way of cancelRequest.
        cancelRequest();
    }

    @Override
    protected void showProgress(boolean updateTime) {
        if (mFragment != null) {
            mFragment.showCurrentLocationProgress();
        }
        if (updateTime) {
            // Sends action 0 to the last-update view only when updateTime is true; dismissProgress
            // always sends action 1, whether or not progress was shown.
            LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(), 0);
        }
    }

    @Override
    protected void cancelRequest() {
        dismissProgress();
    }

    @Override
    protected void dismissProgress() {
        if (mFragment != null) {
            mFragment.hideCurrentLocationProgress();
        }
        LastUpdateViewDeco.getInstance().doAction(getWindow().getDecorView(), 1);
    }

    @Override
    protected void refreshCityList() {
        // Tells the base-class refresh whether the fragment now holds a current-location entry.
        refreshCityList(mFragment.hasCurrentLocation());
    }

    @Override
    protected void onRefresh() {
        // A null list skips the fragment and the last-update view, but the menu is still
        // invalidated and the conditional refresh still runs.
        List<WeatherInfo> list = getInfo();
        if (list != null) {
            WeatherInfo last = getLastSelectedInfo();
            // An existing selection is kept; with none, the first city is chosen. For example, [A,
            // B] with no selection selects A, while an empty list with no selection stores null.
            if (last == null && list.size() > 0) {
                last = list.get(0);
            }
            setLastSelectedInfo(last);

            mFragment.refresh(list);

            // The last-update view always shows the first city in the list, not the selected one;
            // it gets null when the list is empty.
            if (list.isEmpty()) {
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(),
                        null,
                        mUpdateViewEventHandler);
            } else {
                LastUpdateViewDeco.getInstance().modifyView(getWindow().getDecorView(),
                        list.get(0),
                        mUpdateViewEventHandler);
            }
        }
        invalidateOptionsMenu();
        // Runs last so that the update time checked is the one from the selection just stored.
        runConditionRefresh();
    }


    private void initViews() {
        LastUpdateViewDeco.getInstance()
                .createView(getWindow().getDecorView());
        initFragment();

    }

    private void initFragment() {
        mFragment = CityListFragment.newInstance(new Bundle());
        // Each callback forwards to this activity or its base class. onRefresh re-enters the
        // activity's full refresh path, and getCity looks a city up by the ids string.
        mFragment.setWeatherFragmentEventListener(new FragmentListener() {

            @Override
            public void onRefresh() {
                CityListActivity.this.onRefresh();
            }

            @Override
            public void onChangeOrder(List<WeatherInfo> list) {
                updateOrder(list);
            }

            @Override
            public void onDeleteCities(List<WeatherInfo> list) {
                deleteCity(list);
            }

            @Override
            public void onSelectCity(WeatherInfo info) {
                setLastSelectedInfo(info);
            }

            @Override
            public void onFindCurrentLocation() {
                findCurrentLocation();
            }

            @Override
            public WeatherInfo getCity(String cityIds) {
                return getInfo(cityIds);
            }

            @Override
            public SettingInfo getSettingInfo() {
                return CityListActivity.this.getSettingInfo();
            }
        });

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Using replace rather than add keeps a single fragment in the container.
        transaction.replace(R.id.city_list_layout_fragment, mFragment);
        transaction.commit();
    }

    private void deleteCity(List<WeatherInfo> resultItems) {
        SLog.d("", "Delete city");

        // An empty selection returns before any progress or request state is changed.
        if (resultItems.isEmpty()) //in case of nothing checked
            return;

        // Pending current-location and refresh requests are cancelled by their TYPE ordinals
        // before deleteInfo runs. If mFP is null nothing is deleted, but the UI is still refreshed
        // and the broadcast is still sent.
        dismissProgress();
        if (mFP != null) {
            mFP.cancel(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal());
            mFP.cancel(WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
            deleteInfo(resultItems);
        }

        onRefresh();//update UI...

        //update last update view...
        List<WeatherInfo> list = getInfo();
        // Rebinds the last-update view to the first remaining city, or to null when none remain.
        if (list != null) {
            if (list.isEmpty()) {
                LastUpdateViewDeco.getInstance()
                        .modifyView(getWindow().getDecorView(),
                                null,
                                mUpdateViewEventHandler);
            } else {
                LastUpdateViewDeco.getInstance()
                        .modifyView(getWindow().getDecorView(),
                                list.get(0),
                                mUpdateViewEventHandler);
            }
        }

        // Broadcasts the CITYLIST_DELETE event to the provider side after the local list and views
        // are updated.
        BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(),
                "CITYLIST_DELETE");
    }

    /**
     * Builds the page URI from the last selected city's URL plus query parameters. It returns null
     * when no city is selected or its URL is empty.
     */
    private Uri getCpHomeUri() {
        Uri uri = null;

        WeatherInfo lastSelectedItem = getLastSelectedInfo();
        if (lastSelectedItem != null) {
            if (!TextUtils.isEmpty(lastSelectedItem.getUrl())) {
                Uri mobileCPUri = Uri.parse(lastSelectedItem.getUrl());
                if (mobileCPUri == null)
                    return null;
                Uri.Builder builder = mobileCPUri.buildUpon();

                // For CP types ACC and TWC a unit parameter is added: temp scale 1 gives c and any
                // other value gives f, so p?a=1 becomes p?a=1&unit=c.
                if (DeviceUtil.getCPType().equals("ACC")||DeviceUtil.getCPType().equals("TWC")){
                    final char tempUnit = getSettingInfo().getTempScale() == 1 ? 'c' : 'f';
                    builder.appendQueryParameter("unit", "" + tempUnit);
                }

                String partnerCode = Util.getPartnerCode();
                // An empty partner code adds no partner parameter.
                if (!partnerCode.isEmpty())
                    builder.appendQueryParameter("partner", partnerCode);

                uri = builder.build();
            }
        }

        return uri;
    }

    private void initActionBar() {
        // Inflates a custom title layout that becomes the only action bar content. The title
        // scrolls as a marquee when it is too long to fit.
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_weather, null);
        TextView actionbarTitle = (TextView)root.findViewById(R.id.actionbar_title);
        LinearLayout actionbarUpLayout = (LinearLayout) root.findViewById(R.id.actionbar_up_layout);

        actionbarTitle.setText(StringResources.locations);
        actionbarTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionbarTitle.setSelected(true);
        // In right-to-left layouts the up area is mirrored by a 180-degree rotation.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            actionbarUpLayout.setRotation(180f);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            final android.app.ActionBar.LayoutParams alp = new android.app.ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(root, alp);
        }
        // Clears the toolbar padding and content insets so the custom view spans the bar. If the
        // parent is null or not a Toolbar, the exception is logged and setup continues.
        try {
            Toolbar parent = (Toolbar) root.getParent();
            parent.setPadding(0,0,0,0);
            parent.setContentInsetsAbsolute(0,0);
        } catch (Exception e) {
            SLog.d("", "Exception : " + e.toString());
        }

        // Tapping the custom up area closes the screen, the same as android.R.id.home does in
        // onOptionsItemSelected.
        actionbarUpLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Called at the end of onCreate and paired with the unregister in onDestroy, so the receiver
     * stays active for the activity's whole life.
     */
    private void registerFinishReceiver() {
        Log.d(LOG_TAG, "registerFinishReceiver]");
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        registerReceiver(mFinishReceiver, iFilter);
    }

    private void unregisterFinishReceiver() {
        Log.d(LOG_TAG, "unregisterFinishReceiver]");
        unregisterReceiver(mFinishReceiver);
    }
}
