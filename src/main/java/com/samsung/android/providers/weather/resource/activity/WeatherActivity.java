/*
 * Base activity that fetches the DB and network retriever singletons in onCreate, then calls its
 * own connection callback directly. Subclasses therefore get onServiceConnected(false)
 * synchronously during onCreate, not after a real service bind. onDestroy sends the matching
 * disconnect when mFP was set. Subclasses override the two empty hooks.
 */
package com.samsung.android.providers.weather.resource.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;

import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.base.sep.Sep;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherActivity extends Activity {
	protected DBRetriever mCP = null;
	protected InternalNetworkRetriever mFP = null;

    /**
     * Both callbacks ignore their arguments, so passing null from onCreate and onDestroy changes
     * nothing.
     */
    protected ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IWeatherDataService service) {

            WeatherActivity.this.onServiceConnected(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            WeatherActivity.this.onServiceDisConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());
        // Runs after mCP and mFP are assigned, so the subclass hook can use them. Any subclass
        // onCreate code placed after super.onCreate, such as setContentView, runs only after the
        // hook.
        mConn.onServiceConnected(null, null);
        Utils.unlockScreen(this);
    }

    protected void onServiceConnected(boolean servicebinded) {        
    }

    protected void onServiceDisConnected() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mFP != null) {
            mConn.onServiceDisconnected(null);
        }
    }
    
    /**
     * Asks the platform wrapper whether this activity is currently resumed.
     */
    public boolean isActivityResumed() {
        return Sep.Activity.isResumed(this);
    }
}
