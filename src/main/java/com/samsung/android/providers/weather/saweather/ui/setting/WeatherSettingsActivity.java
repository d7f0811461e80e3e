/*
 * Hosts the weather settings screen. At creation it picks one of two fragments from a mode value
 * and an internal check kept in SAWeatherApp, and puts a custom view in the action bar. Only the
 * full fragment gets the base class's mFP and mCP. Once the service connects, a binder callback is
 * registered on mFP; its replies are posted to the UI thread and passed to that full fragment. A
 * broadcast receiver lives from onCreate to onDestroy and closes the screen, and onResume
 * re-initializes the app when the database type changes.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.providers.weather.resource.activity.WeatherActivity;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class WeatherSettingsActivity extends WeatherActivity {

    private static final String LOG_TAG = "SETTING";
    private static final int DBTYPE_NOT_DETERMINED = -1;
    private static final int DBTYPE_INTERNAL = 0;
    private static final int DBTYPE_CONTENTRESOLVER = 1;

    /**
     * Database type seen at the last resume. It stays -1 until the first onResume reads it, and
     * that value is what tells the first read apart from later change checks.
     */
    private int mPrevDBtype = DBTYPE_NOT_DETERMINED;

    /**
     * Registered on mFP in onServiceConnected and removed in onDestroy. Its methods run on a
     * binder thread, so each one checks that the activity is alive before posting work to the UI
     * thread.
     */
    IWeatherCallback.Stub mCallback = new IWeatherCallback.Stub() {

        @Override
        public WeatherCallbackFilter getFilter() throws RemoteException {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            // The filter carries the single SETTING type.
            filter.addType(WeatherDataServiceConstant.TYPE.SETTING);
            return filter;
        }

        @Override
        public void onError(final String error, final Bundle bundle) throws RemoteException {
            // Checking before posting keeps runnables from being queued for an activity that is
            // finishing or destroyed.
            if (isFinishing() || isDestroyed()) {
                SLog.d(LOG_TAG, "onErrorResponse] activity has been destoryed");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveErrorResponse(error, bundle);
                }
            });
        }

        @Override
        public void onResponse(final Bundle bundle) throws RemoteException {
            if (isFinishing() || isDestroyed()) {
                SLog.d(LOG_TAG, "onResponse] activity has been destoryed");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiveSuccessResponse(bundle);
                }
            });
        }
    };

    private WeatherSettingsFragment mSettingsFragment;
    private WeatherSimpleSettingsFragment mSimpleSettingsFragment;

    /**
     * Any broadcast that matches the filter built in registerFinishReceiver closes this activity.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "onReceive]" + "mFinishReceiver" + intent.getAction());
            finish();
        }
    };

    /**
     * Builds the custom action bar view with a marquee title and a tappable up area. onCreate
     * calls it last, after setContentView, so getActionBar sees the installed layout.
     */
    private void initActionBar() {
        final LayoutInflater inflater = getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout
                .actionbar_weather, null);
        final TextView titleView = (TextView) layout.findViewById(R.id.actionbar_title);
        final LinearLayout upLayoutView = (LinearLayout) layout.findViewById(R.id.actionbar_up_layout);

        /* set text */
        titleView.setText(StringResources.action_bar_title);
        titleView.setEllipsize(TruncateAt.MARQUEE);
        // A marquee only scrolls while its TextView is selected.
        titleView.setSelected(true);
        /* Relative with language*/
        Configuration config = getResources().getConfiguration();
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // In right-to-left layouts, a 180 degree turn makes the up area point the other way.
            upLayoutView.setRotation(180);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            actionBar.setDisplayShowCustomEnabled(true);
            // This replaces the whole display-option mask with DISPLAY_SHOW_CUSTOM alone, so home,
            // title and up stay cleared.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(layout, new ActionBar.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        // This casts the custom view's parent to Toolbar to remove its padding and insets. A
        // parent that is missing or not a Toolbar throws, the exception is only logged, and the
        // default insets stay.
        try {
            Toolbar toolbar = (Toolbar) layout.getParent();
            toolbar.setPadding(0,0,0,0);
            toolbar.setContentInsetsAbsolute(0, 0);
        } catch (Exception e) {
            SLog.d("", "Exception : " + e.toString());
        }

        upLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result as android.R.id.home in onOptionsItemSelected.
                finish();
            }
        });
    }

    private void receiveErrorResponse(String error, Bundle bundle) {
        // The bundle is wrapped in RetrieverData only so its type can be logged; nothing is
        // forwarded to the fragments.
        RetrieverData data = new RetrieverData(bundle);
        SLog.d(LOG_TAG, "receiveErrorResponse] type=" + data.getType());

        WeatherDataServiceConstant.TYPE.SETTING.ordinal();
    }

    private void receiveSuccessResponse(Bundle bundle) {
        // Checked again because the activity can finish between posting the runnable and its run.
        if (this.isFinishing() || this.isDestroyed()) {
            SLog.d(LOG_TAG, "receiveSuccessResponse] activity has been destoryed");
            return;
        }

        // Only the full fragment receives replies. In simple mode this field is null and the reply
        // is dropped.
        if (mSettingsFragment != null) {
            mSettingsFragment.receiveSuccessResponse(bundle);
        }
    }

    /**
     * Paired with unregisterFinishReceiver in onDestroy. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so both calls stay tied to the same lifecycle.
     */
    private void registerFinishReceiver() {
        Log.d(LOG_TAG, "registerFinishReceiver]");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        registerReceiver(mFinishReceiver, intentFilter);
    }

    /**
     * Sets window mode, not the action bar. A PACKAGE extra or from_settings=true leads to
     * orientation-based fullscreen; otherwise the screen is locked to portrait unless the
     * support_rotation resource is true. Example: opened with from_settings=true in landscape, so
     * FLAG_FULLSCREEN is set.
     */
    @TargetApi(value = 22)
    private  void setupActionBar(int orientation) {
        Intent intent = getIntent();
        getIntent().getStringExtra("SETTING_MODE");
        String pkgName = intent.getStringExtra("PACKAGE");
        boolean globalSetting = intent.getBooleanExtra("from_settings",
                false);

        SLog.d(LOG_TAG, "setupActionBar] settingvalue: " + pkgName + ", globalSetting: "
                + globalSetting);
        if (pkgName != null || globalSetting) {
            showFullScreenOnEntering(orientation);
        } else {
            if (!this.getResources().getBoolean(R.bool.support_rotation)){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showFullScreenOnEntering(int orientation) {
        // Portrait clears fullscreen and landscape sets it. Any other orientation value leaves the
        // window flags untouched.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void unregisterFinishReceiver() {
        Log.d(LOG_TAG, "unregisterFinishReceiver]");
        unregisterReceiver(mFinishReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only defers to super, so fullscreen flags chosen in onCreate are not recomputed when the
        // orientation changes here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerFinishReceiver();

        setContentView(R.layout.settings_activity);
        SLog.d(LOG_TAG, "onCreate");

        // Uses the orientation at creation time.
        setupActionBar(getResources().getConfiguration().orientation);

        // Example: a mode value of 0 fails the first test, so the full fragment is shown. A value
        // of 1 with checkOOSInternal false selects the simple fragment. The unused fragment field
        // is nulled in each branch.
        if (SAWeatherApp.getWeatherWidgetGearMode(this)
                >= 1 && !SAWeatherApp.checkOOSInternal(this)) {
            mSettingsFragment = null;
            mSimpleSettingsFragment = new WeatherSimpleSettingsFragment();
            // Display the fragment as the main content.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            mSimpleSettingsFragment)
                    .commitAllowingStateLoss();
        } else {
            mSimpleSettingsFragment = null;
            mSettingsFragment = new WeatherSettingsFragment();
            // Only the full fragment is handed the service objects inherited from WeatherActivity.
            mSettingsFragment.setWeatherDataService(mFP, mCP);
            // Display the fragment as the main content.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            mSettingsFragment)
                    .commitAllowingStateLoss();
        }
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        SLog.d("", "onDestroy");

        // The callback is removed from the service before the receiver is unregistered and the
        // base teardown runs.
        if (mFP != null) {
            mFP.unregisterCallback(mCallback);
        }
        unregisterFinishReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result from super is ignored. Only the home item is handled here; every other item
        // returns false.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When DB type is not determined
        if (mPrevDBtype == DBTYPE_NOT_DETERMINED) {
            SLog.d("", "dbtype is not determined");
            mPrevDBtype = SAWeatherApp.getDBType(this);
            // When DB type is determined
        } else {
            SLog.d("", "dbtype is defined");
            int newDBType = SAWeatherApp.getDBType(this);
            if (newDBType != mPrevDBtype) {
                SLog.d("", "dbtype is changed from " + mPrevDBtype
                        + " to " + newDBType);
                SAWeatherApp.init(this);
                mPrevDBtype = newDBType;
            }
        }
    }

    @Override
    protected void onServiceConnected(boolean needListRefresh) {
        // Runs on each service connection. The needListRefresh flag is not used here.
        mFP.registerCallback(mCallback);
    }
}
